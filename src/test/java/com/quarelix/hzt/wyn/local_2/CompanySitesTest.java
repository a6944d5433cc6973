/*
 * Drives the company side of the site screens through Robolectric against the backend held by the
 * base class. Each test logs in as user 2, seeds friends and sites, then opens the tab host, the
 * detail or a form. It acts on the views and checks both the texts on screen and the stored rows.
 * When a screen has started another for a result, the test hands back a cancelled result by hand,
 * and the list or detail is expected to reload at that point. Site ids in the projects table
 * follow creation order, so the first seeded site is "1".
 */
package com.quarelix.hzt.wyn.local_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.base.CCPFormInputView;
import com.quarelix.hzt.ui.chatting.ChattingActivity;
import com.quarelix.hzt.wyn.camera.camera_home;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Table;

/** A company's sites: the state tabs, deleting, the detail, creating and editing a site, its people. */
public class CompanySitesTest extends CompanyTestBase {

    /**
     * Finds the list on whichever activity the tab host shows now, so it must be called again
     * after each tab switch. The pull-to-refresh wrapper is not itself a ListView, so its inner
     * refreshable list is returned; a plain ListView is cast as it is.
     */
    private static ListView list(TabActivity host) {
        View v = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    @Test
    public void theTabsListTheCompanysSitesByStateAndTheFirstDeletesOnASwipe() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject owner = friend(me, "1", "13900000001", "业主甲");
        JsonObject talk = site(me, "金色家园", "0", "OwnerId", id(owner));
        // Made by the owner, yet listed for the company because RenovationCompanyId names it.
        site(owner, "银色家园", "1", "RenovationCompanyId", id(me));
        site(me, "铜色家园", "2", "OwnerId", "0");
        // A state-0 site of the owner's with no link to the company; the first tab still holds one
        // row, so it is left out.
        site(owner, "别人家园", "0");
        TabActivity host = launch(intent(hz_my_local_2.class));

        // A row's texts run name, a number, owner id and the first 10 characters of CreateTime,
        // the date part of a yyyy-MM-dd HH:mm:ss stamp; states 0, 1 and 2 show as 1, 2 and 3 on
        // the three tabs.
        assertEquals(Arrays.asList("金色家园 1 " + id(owner) + " " + Table.str(talk, "CreateTime").substring(0, 10)),
                rows(list(host), 1));
        host.findViewById(R.id.change_tab_btn02).performClick();
        assertTrue(rows(list(host), 1).get(0).startsWith("银色家园 2 " + id(owner)));
        host.findViewById(R.id.change_tab_btn03).performClick();
        // An owner id of "0" is shown as given, not turned into a name or a blank.
        assertTrue(rows(list(host), 1).get(0).startsWith("铜色家园 3 0"));

        host.findViewById(R.id.change_tab_btn01).performClick();
        // The deleted site was seeded first, so its backend id is "1" and that row must be gone
        // from projects.
        swipeDelete(list(host), "金色家园");
        toast("删除成功");
        assertEquals(0, rows(list(host)).size());
        assertNull(backend.table("projects").get("1"));
    }

    @Test
    public void theDetailShowsTheSiteItsPeopleAndOpensChatAndCameras() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject owner = friend(me, "1", "13900000001", "业主甲");
        JsonObject designer = friend(me, "4", "13900000004", "设计师丙");
        // Images is comma-separated; its two entries become the two pages of the photo pager.
        site(me, "金色家园", "1", "OwnerId", id(owner), "DesignerId", id(designer),
                "Images", "http://203.0.113.10:8081/Test/a.jpg,http://203.0.113.10:8081/Test/b.jpg");
        TabActivity host = launch(intent(hz_my_local_2.class));
        host.findViewById(R.id.change_tab_btn02).performClick();
        tap(list(host), "金色家园");
        Activity detail = next(host.getLocalActivityManager().getCurrentActivity());
        GridView people = detail.findViewById(R.id.gridview2);
        // The grid fills after an asynchronous load; three cells are owner, company and designer,
        // the order the texts below list them in.
        idleUntil("the people", () -> people.getCount() == 3);

        assertEquals(2, ((ViewPager) detail.findViewById(R.id.image_photo_vp)).getAdapter().getCount());
        // The title carries the site id after a dash, and the address joins region and unit with a
        // dash; only the first 19 texts take part in the check.
        assertEquals(Arrays.asList("返回", "工地-1", "修改工地", "装修公司：好家装修", "业主:业主甲", "房型:三室二厅", "风格:现代", "面积:120m²",
                "浙江省金华市婺城区-1幢101", "工地相关人员（点此修改）", "业主:", "业主甲", "装修公司:", "好家装修", "设计师:", "设计师丙",
                "其他人员", "工作人员", "创建工序"), texts(detail.getWindow().getDecorView()).subList(0, 19));
        // Cell 0 is the owner, and chat opens with the owner's phone number as recipient, not the
        // user id.
        people.performItemClick(people.getChildAt(0), 0, 0);
        Intent chat = started(detail);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000001", chat.getStringExtra(ChattingActivity.RECIPIENTS));
        detail.findViewById(R.id.iv_camera_open).performClick();
        Intent cameras = started(detail);
        assertEquals(camera_home.class.getName(), cameras.getComponent().getClassName());
        // The from extra tells the camera screen it was opened from the company side.
        assertEquals("装修公司", cameras.getStringExtra("from"));
    }

    @Test
    public void aSiteCreatedFromTheFormShowsInTheNegotiatingTab() throws Exception {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject owner = friend(me, "1", "13900000001", "业主甲");
        // The inspector gets the same role code as the owner, yet the inspector picker still
        // offers it by name.
        JsonObject inspector = friend(me, "1", "13900000006", "巡检戊");
        JsonObject designer = friend(me, "4", "13900000004", "设计师丙");
        JsonObject manager = friend(me, "3", "13900000003", "经理丁");
        site(me, "旧家园", "0", "OwnerId", id(owner));
        TabActivity host = launch(intent(hz_my_local_2.class));
        // Waits for the one seeded site first, so the two-row wait after creating can only pass on
        // a reload.
        rows(list(host), 1);

        host.findViewById(R.id.create_button).performClick();
        // Taken as a for-result start so the same intent can be handed back through receiveResult
        // once the form closes.
        Intent create = shadowOf((Activity) host).getNextStartedActivityForResult().intent;
        // Built through a controller rather than launched, because pick pauses and resumes the
        // form so it shows what the pickers chose.
        ActivityController<hz_create_local_2> form = Robolectric.buildActivity(hz_create_local_2.class, create).setup();
        // Three chained pickers: province, then city, then county.
        pick(form, R.id.select_address_tv, "浙江省", "金华市", "金东区");
        pick(form, R.id.select_local_owner, "业主甲");
        ((CCPFormInputView) form.get().findViewById(R.id.local_name)).setText("新家园");
        ((CCPFormInputView) form.get().findViewById(R.id.local_address)).setText("3幢303");
        pick(form, R.id.select_room_type, "二室一厅");
        pick(form, R.id.select_room_style, "欧式");
        ((EditText) form.get().findViewById(R.id.et_local_area)).setText("89");
        ((EditText) form.get().findViewById(R.id.et_local_money)).setText("150000");
        form.get().findViewById(R.id.select_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 3 is the fourth month: the form shows it
        // unpadded as 4 and the backend stores 04.
        date.updateDate(2027, 3, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(form, R.id.select_company, "巡检戊");
        pick(form, R.id.select_designers, "设计师丙");
        pick(form, R.id.select_manager, "经理丁");
        form.get().findViewById(R.id.select_pic_upload).performClick();
        upload(form.get());
        // Resuming makes the form show the upload's outcome text, which the expected list
        // includes.
        form.pause().resume();
        assertEquals(Arrays.asList("返回", "创建工地", "浙江省金华市金东区", "新家园", "3幢303", "该工地业主  业主甲", "房型  二室一厅", "风格  欧式",
                "89", "150000", "预计装修时间  2027-4-5", "巡检员  巡检戊", "设计师  设计师丙", "项目经理  经理丁", "图片上传成功！", "立即创建"),
                texts(form.get().getWindow().getDecorView()));

        form.get().findViewById(R.id.create_now).performClick();
        toast("创建成功");
        // The form closes itself after creating, but not at once, hence the wait.
        idleUntil("the form closes", form.get()::isFinishing);
        // The result is cancelled, yet the host must still reload: two rows, the new site on top.
        shadowOf((Activity) host).receiveResult(create, Activity.RESULT_CANCELED, null);
        List<String> shown = rows(list(host), 2);
        assertTrue(shown.get(0).startsWith("新家园 2 " + id(owner)));
        JsonObject made = backend.table("projects").get("2");
        // Choices picked as text are stored as codes and user ids, and State 0 is what the first
        // tab lists.
        String[][] expected = {{"OwnerId", id(owner)}, {"RenovationCompanyId", id(me)}, {"County", "330702"},
                {"Position", "浙江省金华市金东区"}, {"HouseType", "3"}, {"StyleId", "2"}, {"State", "0"}, {"ExpectTime", "2027-04-05"},
                {"Inspector", id(inspector)}, {"DesignerId", id(designer)}, {"ProjectManagerId", id(manager)}};
        for (String[] f : expected) {
            // The field name is the assertion message, so a failure says which field differs.
            assertEquals(f[0], f[1], Table.str(made, f[0]));
        }
        // The stored URL points at the uploaded copy on the local server, file 1; the port differs
        // from run to run, so any digits match.
        assertTrue(Table.str(made, "Images").matches("http://127\\.0\\.0\\.1:\\d+/files/1\\.jpg"));
    }

    @Test
    public void anEditFromTheDetailComesFilledAndTheDetailShowsTheChange() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject owner = friend(me, "1", "13900000001", "业主甲");
        JsonObject site = site(me, "金色家园", "0", "OwnerId", id(owner), "Images", "http://203.0.113.10:8081/Test/a.jpg");
        // Opened straight from the site id, without the tab host.
        Activity detail = launch(intent(hz_local_2_detail.class, "local_id", "1"));
        TextView address = detail.findViewById(R.id.tv_owner_address);
        TextView ownerName = detail.findViewById(R.id.tv_owner_name);
        // Edit is pressed only after the owner's name has loaded, so the form is filled from a
        // complete site.
        idleUntil("the site and its owner", () -> ownerName.getText().toString().equals("业主:业主甲"));

        detail.findViewById(R.id.include_rl_right).performClick();
        Intent change = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity form = launch(change);
        // Each field comes filled from the site; the inspector, designer and manager rows stay
        // empty because the site names none.
        assertEquals(Arrays.asList("返回", "修改工地-1", "浙江省金华市婺城区", "金色家园", "1幢101", "该工地业主  业主甲", "房型  三室二厅", "风格  现代",
                "120", "200000", "预计装修时间  2027-03-01", "巡检员  ", "设计师  ", "项目经理  ", "确认修改"),
                texts(form.getWindow().getDecorView()));
        // Once a site has an owner, the form refuses to change it and no picker opens.
        form.findViewById(R.id.select_local_owner).performClick();
        toast("业主已存在，无法修改");
        ((CCPFormInputView) form.findViewById(R.id.local_address)).setText("2幢202");
        form.findViewById(R.id.create_now).performClick();
        toast("修改成功");
        // A cancelled result still makes the detail reload, which the wait on the address proves.
        shadowOf(detail).receiveResult(change, Activity.RESULT_CANCELED, null);

        idleUntil("the change", () -> address.getText().toString().equals("浙江省金华市婺城区-2幢202"));
        // The held site object shows the new address, so the save changed that stored object
        // itself, and OwnerId kept its value.
        assertEquals("2幢202", Table.str(site, "Address"));
        assertEquals(id(owner), Table.str(site, "OwnerId"));
        // Still one image: changing the address leaves the pictures as they were.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.image_photo_vp)).getAdapter().getCount());
    }

    @Test
    public void theSitesPeopleChangeFromTheDetailOwnerToo() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject owner = friend(me, "1", "13900000001", "业主甲");
        JsonObject designer = friend(me, "4", "13900000004", "设计师丙");
        // OwnerId "0" leaves the people grid with one cell before the change.
        JsonObject site = site(me, "金色家园", "1", "OwnerId", "0");
        Activity detail = launch(intent(hz_local_2_detail.class, "local_id", "1"));
        GridView people = detail.findViewById(R.id.gridview2);
        idleUntil("the people", () -> people.getCount() == 1);

        detail.findViewById(R.id.rl_local_change_friends).performClick();
        Intent change = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActivityController<hz_create_local_2_change_friends> form =
                Robolectric.buildActivity(hz_create_local_2_change_friends.class, change).setup();
        pick(form, R.id.select_owner, "业主甲");
        pick(form, R.id.select_designers, "设计师丙");
        // The owner row joins label and name with one space where the other rows use two, so the
        // exact strings matter.
        assertEquals(Arrays.asList("返回", "修改工地相关人员", "巡检员  ", "设计师  设计师丙", "项目经理  ", "业主 业主甲"),
                texts(form.get().getWindow().getDecorView()).subList(0, 6));
        form.get().findViewById(R.id.create_now).performClick();
        toast("修改成功");
        // The save is checked in the backend before the detail gets its result.
        assertEquals(id(owner), Table.str(site, "OwnerId"));
        assertEquals(id(designer), Table.str(site, "DesignerId"));
        shadowOf(detail).receiveResult(change, Activity.RESULT_CANCELED, null);
        // After the reload the grid holds owner, company and designer.
        idleUntil("the new people", () -> people.getCount() == 3);
    }

    @Test
    public void theFormAsksForTheFirstMissingFieldAndSendsNothing() {
        loginAs("2", "13900000002", "好家装修");
        // The from_where extra of create opens the form for a new site, and only the address is
        // then filled in.
        ActivityController<hz_create_local_2> form = Robolectric.buildActivity(hz_create_local_2.class,
                intent(hz_create_local_2.class, "from_where", "create")).setup();
        pick(form, R.id.select_address_tv, "北京市", "北京市", "朝阳区");
        form.get().findViewById(R.id.create_now).performClick();
        // The community name is the first empty field after the address, so its prompt is the one
        // shown.
        toast("请填写小区名称");
        // The backend's call log must hold no ProjectAdd request at all.
        assertFalse(backend.log.toString().contains("ProjectAdd"));
    }
}
