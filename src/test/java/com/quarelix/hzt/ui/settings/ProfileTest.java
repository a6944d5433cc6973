/*
 * Tests SettingPersionInfoActivity in both of its uses. Opened from the contacts tab with
 * from_where set to contacts, it shows a friend's details, saves a remark, opens a chat and
 * deletes the friend. Opened from the head of the My tab, it edits one's own nickname, signature,
 * gender, head picture and area, then saves them. The me and friend fields hold backend user
 * records that the tests read after each action. Child screens are launched from the intents the
 * profile started, and their results are delivered by hand through the shadow.
 */
package com.quarelix.hzt.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.chatting.ChattingActivity;
import com.quarelix.hzt.ui.hz_ContactsAct;
import com.quarelix.hzt.ui.hz_MyAct;
import com.quarelix.hzt.ui.hz_new_LauncherAct;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.FriendApi;
import standin.backend.Table;

/** SettingPersionInfoActivity: a friend's profile from the contacts tab, and one's own from the My tab's head. */
public class ProfileTest extends AppTestBase {

    /**
     * Set by friends() or by the own-profile test; the assertions made after a save read these
     * same objects, so they are the records the backend changes.
     */
    private JsonObject me;
    private JsonObject friend;

    /** I and a designer friend of mine, with her details set. */
    private void friends() {
        me = loginAs("1", "13800000001", "业主一");
        friend = AccountApi.addUser(backend, "13800000004", "x", "4", "王设计");
        // Gender 0 appears on the profile as 女.
        friend.addProperty("Gender", "0");
        friend.addProperty("Signature", "用心设计");
        friend.addProperty("Area", "浙江省金华市婺城区");
        FriendApi.befriend(backend, me, friend);
    }

    /** The contacts tab with the friend's row tapped: her profile, as the tab opens it. */
    private Activity friendProfile() {
        hz_ContactsAct tab = launch(new Intent(RuntimeEnvironment.getApplication(), hz_ContactsAct.class));
        ExpandableListView list = tab.findViewById(R.id.main_expandablelistview);
        // The contacts list fills in after launch, so the test waits for all five groups before it
        // expands group 3.
        idleUntil("the friends", () -> list.getExpandableListAdapter().getGroupCount() == 5);
        list.expandGroup(3);
        // With groups 0 to 3 collapsed ahead of it, flat positions 0 to 3 are their headers and 4
        // is the first child of group 3, the friend's row.
        list.performItemClick(null, 4, 0);
        Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("contacts", intent.getStringExtra("from_where"));
        return launch(intent);
    }

    @Test
    public void aFriendsProfileSetsARemarkOpensTheChatAndDeletesTheFriend() {
        friends();
        Activity profile = friendProfile();
        // The friend's id is read from her record because the backend assigns it.
        assertEquals(List.of("返回", "详细资料", "删除好友", "王设计", friend.get("UserId").getAsString(), "女",
                "浙江省金华市婺城区", "用心设计", "发消息"), texts(profile.getWindow().getDecorView()));

        profile.findViewById(R.id.tv_friend_remark).performClick();
        // The intent is kept so a result can be delivered to the profile after the remark screen
        // has finished.
        Intent toRemark = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity remark = launch(toRemark);
        ((TextView) remark.findViewById(R.id.et_person_remark)).setText("王工");
        remark.findViewById(R.id.btn_ok).performClick();
        idleUntil("the remark to be saved", remark::isFinishing);
        // Even a cancelled result makes the profile show the saved remark.
        shadowOf(profile).receiveResult(toRemark, Activity.RESULT_CANCELED, null);
        assertEquals("王工", ((TextView) profile.findViewById(R.id.tv_friend_remark)).getText().toString());
        assertEquals("王工", Table.str(backend.table("friends").first("Owner", me.get("UserId").getAsString()), "RemarkName"));

        profile.findViewById(R.id.btn_ok).performClick();
        // The chat is started without a result; it is addressed to the friend's phone number and
        // carries the remark, not her nickname, as the contact name.
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000004", chat.getStringExtra(ChattingActivity.RECIPIENTS));
        assertEquals("王工", chat.getStringExtra(ChattingActivity.CONTACT_USER));

        profile.findViewById(R.id.include_rl_right).performClick();
        // The delete waits for confirmation in this dialog, and the test presses its positive
        // button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该好友？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the delete", profile::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("friends").all().isEmpty());
    }

    @Test
    public void aFailedDeleteSaysSoAndKeepsTheProfileOpen() {
        friends();
        Activity profile = friendProfile();
        // the friend has gone meanwhile: the backend's word shows
        backend.table("friends").all().forEach(backend.table("friends")::remove);
        profile.findViewById(R.id.include_rl_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast carries the backend's own message about the missing friend.
        idleUntil("the answer", () -> "该好友不存在".equals(ShadowToast.getTextOfLatestToast()));
        // no answer at all: the delete's own failure text, not the profile save's
        BaseParam.URL_HOST = "http://127.0.0.1:1/";
        profile.findViewById(R.id.include_rl_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the failure", () -> "删除好友失败".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the profile is still open.
        assertTrue(!profile.isFinishing());
    }

    /** Taps the row of the picker's list that reads name. */
    private static void pick(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.listview);
        // Waits until the picker's list has rows before it scans them.
        idleUntil(name, () -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in " + picker.getClass().getSimpleName());
    }

    @Test
    public void ownProfileIsSavedAndShowsOnTheMyTab() throws Exception {
        me = loginAs("1", "13800000001", "业主一");
        // The real launcher is built so that the My tab runs inside its LocalActivityManager,
        // where a later result can refresh the name it shows.
        hz_new_LauncherAct launcher = Robolectric.buildActivity(hz_new_LauncherAct.class,
                new Intent(RuntimeEnvironment.getApplication(), hz_new_LauncherAct.class)).setup().get();
        // This switches to the fourth tab, whose current activity is then cast to hz_MyAct.
        launcher.findViewById(R.id.main_ll_four).performClick();
        hz_MyAct my = (hz_MyAct) launcher.getLocalActivityManager().getCurrentActivity();
        TextView name = my.findViewById(R.id.tv_my_name);
        idleUntil("my name", () -> "业主一".equals(name.getText().toString()));

        my.findViewById(R.id.rl_logined_account_head).performClick();
        Intent toProfile = shadowOf(my).getNextStartedActivityForResult().intent;
        // Built through a controller rather than launch, so the test can pause and resume it
        // around the area pickers.
        ActivityController<SettingPersionInfoActivity> screen =
                Robolectric.buildActivity(SettingPersionInfoActivity.class, toProfile).setup();
        Activity profile = screen.get();
        TextView nickname = profile.findViewById(R.id.et_nickname);
        idleUntil("my details", () -> "业主一".equals(nickname.getText().toString()));

        // a new head picture, uploaded by the picture picker
        profile.findViewById(R.id.ll_change_head).performClick();
        // The head picture goes through the publish screen, where publish_add starts an album
        // picker whose answer is supplied below.
        Intent toPublish = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity publish = launch(toPublish);
        publish.findViewById(R.id.publish_add).performClick();
        File photo = File.createTempFile("head", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.setSourcePath(photo.getPath());
        ECApplication.getInstance().setItems(new ArrayList<>(List.of(item))); // as the album picker leaves it
        // The OK result for the album request carries no data, because the chosen item travels
        // through ECApplication.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        publish.findViewById(R.id.include_rl_right).performClick();
        idleUntil("the upload", publish::isFinishing);
        // back from the picker the screen reads my details again, the new picture kept
        int asked = backend.log.size();
        shadowOf(profile).receiveResult(toPublish, Activity.RESULT_OK, null);
        // Waiting also for the progress dialog to close ensures the edits below are made after the
        // reload has filled the fields.
        idleUntil("my details again", () -> backend.log.size() > asked && !ShadowDialog.getLatestDialog().isShowing());
        // An empty nickname is refused on the device before any save.
        nickname.setText("");
        profile.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("业主老王");
        ((TextView) profile.findViewById(R.id.et_signature)).setText("住得舒服");
        ((Spinner) profile.findViewById(R.id.spinner_sex)).setSelection(0);

        // the area, through the province, city and county pickers
        profile.findViewById(R.id.tv_address).performClick();
        // The profile is paused while the pickers are on top; resuming it afterwards is when it
        // shows the chosen area.
        screen.pause();
        // Each pick starts the next picker and all three finish, so the county choice returns
        // straight to the profile.
        Activity province = launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        pick(province, "浙江省");
        Activity city = next(province);
        pick(city, "金华市");
        Activity county = next(city);
        pick(county, "婺城区");
        assertTrue(province.isFinishing() && city.isFinishing() && county.isFinishing());
        screen.resume();
        // The area text is the three names joined with no separator.
        assertEquals("浙江省金华市婺城区", ((TextView) profile.findViewById(R.id.tv_address)).getText().toString());

        profile.findViewById(R.id.btn_ok).performClick();
        idleUntil("the save", profile::isFinishing);
        assertEquals("用户信息保存成功", ShadowToast.getTextOfLatestToast());
        // Besides the joined Area text, the save writes a code for each of the three picks, and
        // Gender 0 for spinner position 0.
        assertEquals(List.of("业主老王", "住得舒服", "0", "浙江省金华市婺城区", "330000", "330700", "330701"),
                List.of("NikeName", "Signature", "Gender", "Area", "Provice", "City", "County").stream()
                        .map(f -> Table.str(me, f)).toList());
        // The uploaded head picture is stored as a files address on the backend's own host.
        assertTrue(Table.str(me, "Portrait").startsWith(backend.url() + "files/"));

        // The My tab reloads the name on a result from the profile, even a cancelled one.
        shadowOf(my).receiveResult(toProfile, Activity.RESULT_CANCELED, null);
        idleUntil("my new name", () -> "业主老王".equals(name.getText().toString()));
    }
}
