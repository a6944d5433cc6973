/*
 * Drives the contacts tab inside the main screen's tabs. contactsTab builds the main screen, taps
 * its third tab cell and takes the tab's activity from the LocalActivityManager; it also keeps the
 * main screen's controller for later badge checks and pause/resume. The first test reads the five
 * identity groups, with their counts and member rows, before and after a search, and checks which
 * screens the header button and the "new friends" row start. The second test seeds two friend
 * requests, sees the badge appear, accepts one and refuses the other on the requests screen, and
 * then checks the tab, the friends table and the badge.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.friends.hz_get_apply_me;
import com.quarelix.hzt.wyn.friends.hz_search_friends;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.FriendApi;
import standin.backend.Table;

/** The contacts tab of the main screen, and the friend requests that its "new friends" row opens. */
public class ContactsTabTest extends AppTestBase {

    /**
     * Set by contactsTab; the tests use it to reach the request badge and to pause and resume the
     * main screen.
     */
    private ActivityController<hz_new_LauncherAct> launcher;

    /** The main screen after login, switched to its contacts tab by a tap on the tab bar. */
    private hz_ContactsAct contactsTab() {
        launcher = Robolectric.buildActivity(hz_new_LauncherAct.class,
                new Intent(RuntimeEnvironment.getApplication(), hz_new_LauncherAct.class)).setup();
        // The third cell of the tab bar switches to contacts, and the manager's current activity
        // is then that tab.
        launcher.get().findViewById(R.id.main_ll_three).performClick();
        return (hz_ContactsAct) launcher.get().getLocalActivityManager().getCurrentActivity();
    }

    /** The group labels, each followed by its members' rows as they show. */
    private static List<String> shown(hz_ContactsAct tab) {
        // Child rows are built with no view to reuse, so each call reflects the adapter's current
        // data.
        ExpandableListView list = tab.findViewById(R.id.main_expandablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            out.add((String) adapter.getGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.add(String.join(" ", texts(adapter.getChildView(g, c, false, null, list))));
            }
        }
        return out;
    }

    private static void waitForList(hz_ContactsAct tab) {
        // All five identity groups are listed even when empty, so a count of five means the list
        // has been filled.
        idleUntil("the friend groups", () -> ((ExpandableListView) tab.findViewById(R.id.main_expandablelistview))
                .getExpandableListAdapter().getGroupCount() == 5);
    }

    @Test
    public void friendsShowInTheirIdentityGroupsAndTheSearchNarrowsThem() {
        // Friends are grouped by identity: the identity 2 account lands in the second group and
        // the identity 4 account in the fourth, each label followed by its count, e.g. one member
        // gives a count of 1.
        JsonObject me = loginAs("1", "13800000001", "业主一");
        JsonObject company = AccountApi.addUser(backend, "13800000002", "x", "2", "美家装饰");
        JsonObject designer = AccountApi.addUser(backend, "13800000004", "x", "4", "王设计");
        FriendApi.befriend(backend, me, company);
        FriendApi.befriend(backend, me, designer);
        // A remark name on my friends row replaces the friend's nickname in the row, so the
        // designer shows under the remark.
        backend.table("friends").first("UserId", designer.get("UserId").getAsString()).addProperty("RemarkName", "小王");

        hz_ContactsAct tab = contactsTab();
        waitForList(tab);
        assertEquals(List.of("普通用户   0", "装修公司   1", "美家装饰 惠装号：" + company.get("UserId").getAsString(),
                "项目经理   0", "设计师   1", "小王 惠装号：" + designer.get("UserId").getAsString(), "材料商   0"), shown(tab));

        ((TextView) tab.findViewById(R.id.et_search_friend)).setText("美家");
        tab.findViewById(R.id.bt_search).performClick();
        waitForList(tab);
        assertEquals(List.of("普通用户   0", "装修公司   1", "美家装饰 惠装号：" + company.get("UserId").getAsString(),
                "项目经理   0", "设计师   0", "材料商   0"), shown(tab));

        // The header's right button starts the friend search for a result, and the "new friends"
        // row starts the request list.
        tab.findViewById(R.id.include_rl_right).performClick();
        assertEquals(hz_search_friends.class.getName(),
                shadowOf(tab).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tab.findViewById(R.id.rl_new_friends).performClick();
        assertEquals(hz_get_apply_me.class.getName(),
                shadowOf(tab).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A request from this user to me, as user/ApplyFriend leaves one. */
    private JsonObject request(JsonObject from, JsonObject to) {
        // The request carries the sender, the receiver and a greeting made of the sender's
        // nickname.
        JsonObject a = new JsonObject();
        a.addProperty("SourceId", from.get("UserId").getAsString());
        a.addProperty("TargetId", to.get("UserId").getAsString());
        a.addProperty("ApplyStr", "我是" + from.get("NikeName").getAsString());
        return backend.table("applies").add(a);
    }

    /**
     * Builds a fresh view for the row, so it shows the current item at that position.
     */
    private static View row(Activity requests, int position) {
        ListView list = requests.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The adapter's count is the number of requests still waiting.
     */
    private static int waiting(Activity requests) {
        return ((ListView) requests.findViewById(R.id.listview)).getAdapter().getCount();
    }

    @Test
    public void requestsAreAcceptedOrRefusedAndTheBadgeGoesWhenNoneWait() {
        JsonObject me = loginAs("3", "13800000003", "李经理");
        JsonObject owner = AccountApi.addUser(backend, "13800000001", "x", "1", "业主一");
        JsonObject supplier = AccountApi.addUser(backend, "13800000005", "x", "5", "建材商");
        // Two requests to me, both waiting when the main screen opens.
        request(owner, me);
        request(supplier, me);

        hz_ContactsAct tab = contactsTab();
        // The badge sits on the main screen, not on the tab, and shows once waiting requests are
        // found.
        View badge = launcher.get().findViewById(R.id.main_noread_add);
        idleUntil("the request badge", () -> badge.getVisibility() == View.VISIBLE);
        waitForList(tab);

        tab.findViewById(R.id.rl_new_friends).performClick();
        Intent opened = shadowOf(tab).getNextStartedActivityForResult().intent;
        Activity requests = launch(opened);
        idleUntil("two requests", () -> waiting(requests) == 2);
        // Each row shows the sender's name, their account number and the accept and refuse
        // buttons.
        assertEquals(List.of("业主一", "惠装号:" + owner.get("UserId").getAsString(), "同意", "拒绝"), texts(row(requests, 0)));

        // Accepting drops the request, so the supplier's request moves up to row 0 for the refusal
        // below.
        row(requests, 0).findViewById(R.id.bt_apply_me).performClick();
        idleUntil("the accepted request to drop out",
                () -> "该好友添加成功".equals(ShadowToast.getTextOfLatestToast()) && waiting(requests) == 1);
        row(requests, 0).findViewById(R.id.bt_refuse_me).performClick();
        idleUntil("the refused request to drop out",
                () -> "已拒绝该好友申请".equals(ShadowToast.getTextOfLatestToast()) && waiting(requests) == 0);

        // back on the tab: the new friend shows, and the owner has me in his list too
        shadowOf(tab).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // Handing a result back makes the tab load its friends again, and the accepted owner now
        // shows.
        idleUntil("the new friend", () -> shown(tab).contains("业主一 惠装号：" + owner.get("UserId").getAsString()));
        // The supplier's group stays empty because the refused request added no friend.
        assertTrue(shown(tab).contains("材料商   0"));
        // Accepting adds the friendship in both directions: the owner's friend list now holds me.
        assertEquals(me.get("UserId").getAsString(),
                Table.str(backend.table("friends").first("Owner", owner.get("UserId").getAsString()), "UserId"));
        assertTrue(backend.table("friends").where("Owner", supplier.get("UserId").getAsString()).isEmpty());

        // After the pause and resume the waiting requests are checked again, and with none left
        // the badge goes.
        launcher.pause().resume();
        idleUntil("the badge to go", () -> badge.getVisibility() == View.GONE);
    }
}
