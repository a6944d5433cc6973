/*
 * Checks the owner's own sites screen: three tabs filter my sites by State 0, 1 and 2, a swipe
 * deletes a site, and the create form builds a new site. The test fills the form through chains of
 * picker activities, a date dialog and a picture upload, and checks every field that reaches the
 * projects table. It also checks that validation stops at the first missing field, and that an
 * edit opened from a site's detail comes back filled in. Child activities are reached through the
 * intents their parents started for a result. Results are handed back by hand, and that is what
 * makes a screen reload.
 */
package com.quarelix.hzt.wyn.local_1;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.base.CCPFormInputView;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Table;

/** My sites: the three state tabs, deleting, creating and editing a site. */
public class MySitesTest extends SiteTestBase {

    /**
     * The list of the given tab activity, whose id is R.id.listview.
     */
    private static ListView list(Activity tab) {
        return tab.findViewById(R.id.listview);
    }

    /**
     * A TabActivity keeps each tab as a child activity, and the current one is the tab chosen by
     * the last click.
     */
    private static Activity tab(TabActivity host) {
        return host.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void theTabsListMySitesByStateAndTheFirstDeletesOnASwipe() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        // One site of mine in each State, 0, 1 and 2, plus a State 0 site of another user that
        // must not appear in my tabs.
        JsonObject talk = site(me, "金色家园", "0");
        site(me, "银色家园", "1");
        site(me, "铜色家园", "2");
        site(friend(me, "1", "13900000002", "业主乙"), "别人家园", "0");
        TabActivity host = launch(intent(hz_my_local.class));

        // Only the State 0 site is listed. Its row ends with my UserId and the first ten
        // characters of CreateTime.
        assertEquals(Arrays.asList("金色家园 1 " + Table.str(me, "UserId") + " " + Table.str(talk, "CreateTime").substring(0, 10)),
                rows(list(tab(host)), 1));
        host.findViewById(R.id.change_tab_btn02).performClick();
        assertTrue(rows(list(tab(host)), 1).get(0).startsWith("银色家园"));
        host.findViewById(R.id.change_tab_btn03).performClick();
        assertTrue(rows(list(tab(host)), 1).get(0).startsWith("铜色家园"));

        // The first tab is chosen again before the swipe, because list(tab(host)) reads the
        // current tab's list.
        host.findViewById(R.id.change_tab_btn01).performClick();
        swipeDelete(list(tab(host)), "金色家园");
        toast("删除成功");
        assertEquals(0, rows(list(tab(host))).size());
        // The delete also removes the record from the projects table, not just the row from the
        // list.
        assertNull(backend.table("projects").get(Table.str(talk, "Id")));
    }

    @Test
    public void anEmptyNegotiatingTabSaysSo() {
        loginAs("1", "13900000001", "业主甲");
        launch(intent(hz_my_local.class));
        toast("洽谈中数据为空");
    }

    /** Starts the picker that the form's row opens, taps the list row that shows choice, back on the form. */
    private void pick(ActivityController<hz_create_local> form, int row, String... choices) {
        // Each choice is tapped in the activity started by the one before it. A region therefore
        // takes three taps, for province, city and county, while a room type takes one.
        form.get().findViewById(row).performClick();
        Activity from = form.get();
        for (String choice : choices) {
            Activity picker = next(from);
            tap(picker.findViewById(R.id.listview), choice);
            from = picker;
        }
        // Pausing and resuming runs the form's onResume as a return from the pickers would; the
        // form's texts are read only after this.
        form.pause().resume();
    }

    @Test
    public void aSiteCreatedFromTheFormShowsInTheNegotiatingTab() throws Exception {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        JsonObject company = friend(me, "2", "13900000002", "好家装修");
        JsonObject designer = friend(me, "4", "13900000004", "设计师丙");
        JsonObject manager = friend(me, "3", "13900000003", "经理丁");
        site(me, "旧家园", "0");
        TabActivity host = launch(intent(hz_my_local.class));
        // Waits for the seeded site so that the list has loaded before the create button is used.
        rows(list(tab(host)), 1);

        host.findViewById(R.id.create_button).performClick();
        // The form is built from the intent the host started for a result, so that the host can
        // later receive that result with this same intent.
        Intent create = shadowOf((Activity) host).getNextStartedActivityForResult().intent;
        ActivityController<hz_create_local> form = Robolectric.buildActivity(hz_create_local.class, create).setup();
        pick(form, R.id.select_address_tv, "浙江省", "金华市", "金东区");
        ((CCPFormInputView) form.get().findViewById(R.id.local_name)).setText("新家园");
        ((CCPFormInputView) form.get().findViewById(R.id.local_address)).setText("3幢303");
        pick(form, R.id.select_room_type, "二室一厅");
        pick(form, R.id.select_room_style, "欧式");
        ((EditText) form.get().findViewById(R.id.et_local_area)).setText("89");
        ((EditText) form.get().findViewById(R.id.et_local_money)).setText("150000");
        form.get().findViewById(R.id.select_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the month argument 3 is shown as 4 in the form's
        // text.
        date.updateDate(2027, 3, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(form, R.id.select_company, "好家装修");
        pick(form, R.id.select_designers, "设计师丙");
        pick(form, R.id.select_manager, "经理丁");
        form.get().findViewById(R.id.select_pic_upload).performClick();
        PublishActivity publish = (PublishActivity) next(form.get());
        publish.findViewById(R.id.publish_add).performClick();
        // A small temporary file is put in the application's item list as the chosen picture. Then
        // the OK result for the picker that publish_add started is delivered.
        File picture = File.createTempFile("site", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.setSourcePath(picture.getPath());
        ECApplication.getInstance().setItems(new ArrayList<>(List.of(item)));
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The right title button starts the upload; the test waits for PublishActivity to finish
        // before going back to the form.
        publish.findViewById(R.id.include_rl_right).performClick();
        idleUntil("the upload", publish::isFinishing);
        form.pause().resume();
        // The inspector was never picked, so its label is followed only by spaces; the upload
        // success text confirms the picture step.
        assertEquals(Arrays.asList("返回", "创建工地", "浙江省金华市金东区", "新家园", "3幢303", "房型  二室一厅", "风格  欧式", "89", "150000",
                "预计装修时间  2027-4-5", "装修公司  好家装修", "设计师  设计师丙", "项目经理  经理丁", "巡检员  ", "图片上传成功！", "立即创建"),
                texts(form.get().getWindow().getDecorView()));

        form.get().findViewById(R.id.create_now).performClick();
        idleUntil("the form closes", form.get()::isFinishing);
        // The form finishes after create_now. A cancelled result for the create intent is then how
        // the host comes back and reloads the list.
        shadowOf((Activity) host).receiveResult(create, Activity.RESULT_CANCELED, null);

        List<String> shown = rows(list(tab(host)), 2);
        // The new site is listed before the old one, and both show 1 after the community name.
        assertTrue(shown.get(0).startsWith("新家园 2 ") && shown.get(1).startsWith("旧家园 1 "));
        // The new record has Id 2, because one site was seeded before it.
        JsonObject made = backend.table("projects").get("2");
        // The region codes belong to the three tapped entries; 二室一厅 is sent as HouseType 3 and 欧式
        // as StyleId 2. ExpectTime is sent with a zero-padded month and day, unlike the form's
        // text. Inspector is sent empty.
        String[][] expected = {{"OwnerId", Table.str(me, "UserId")}, {"Province", "330000"}, {"City", "330700"},
                {"County", "330702"}, {"Position", "浙江省金华市金东区"}, {"Address", "3幢303"}, {"HouseType", "3"},
                {"StyleId", "2"}, {"Area", "89"}, {"Budget", "150000"}, {"ExpectTime", "2027-04-05"}, {"State", "0"},
                {"RenovationCompanyId", Table.str(company, "UserId")}, {"DesignerId", Table.str(designer, "UserId")},
                {"ProjectManagerId", Table.str(manager, "UserId")}, {"Inspector", ""}};
        for (String[] f : expected) {
            assertEquals(f[0], f[1], Table.str(made, f[0]));
        }
        // Images holds the URL of the uploaded file, 1.jpg, under the local files path, on
        // whatever port the local server took.
        assertTrue(Table.str(made, "Images").matches("http://127\\.0\\.0\\.1:\\d+/files/1\\.jpg"));
    }

    @Test
    public void theFormAsksForTheFirstMissingFieldAndSendsNothing() {
        // Validation asks for the first empty field only: first the region, then, once a region is
        // picked, the community name.
        loginAs("1", "13900000001", "业主甲");
        ActivityController<hz_create_local> form = Robolectric.buildActivity(hz_create_local.class,
                intent(hz_create_local.class, "from_where", "create")).setup();
        form.get().findViewById(R.id.create_now).performClick();
        toast("请选择所在地区");
        pick(form, R.id.select_address_tv, "北京市", "北京市", "朝阳区");
        form.get().findViewById(R.id.create_now).performClick();
        toast("请填写小区名称");
        // backend.log shows that no ProjectAdd call was made while validation failed.
        assertFalse(backend.log.toString().contains("ProjectAdd"));
    }

    @Test
    public void anEditFromTheDetailComesFilledAndTheDetailShowsTheChange() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        JsonObject company = friend(me, "2", "13900000002", "好家装修");
        // The site names a company, and a brand created by that company is linked to the site
        // through a spreads row.
        JsonObject site = site(me, "金色家园", "1", "RenovationCompanyId", Table.str(company, "UserId"));
        JsonObject brand = new JsonObject();
        brand.addProperty("CreatorId", Table.str(company, "UserId"));
        backend.table("brands").add(brand);
        JsonObject spread = new JsonObject();
        spread.addProperty("ProjectId", Table.str(site, "Id"));
        spread.addProperty("BrandId", Table.str(brand, "Id"));
        backend.table("spreads").add(spread);
        Activity detail = launch(intent(hz_local_detail.class, "local_id", Table.str(site, "Id")));
        TextView address = detail.findViewById(R.id.tv_owner_address);
        // The address text fills in only after the site loads; clicking before that would open the
        // form on an empty detail.
        idleUntil("the site", () -> address.getText().length() > 0);

        detail.findViewById(R.id.include_rl_right).performClick();
        // The edit form is launched from the intent the detail started for a result, so the result
        // can be returned with that intent.
        Intent change = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity form = launch(change);
        // The form is filled from the values site() seeds: HouseType 5 shows as 三室二厅 and StyleId 1
        // as 现代. ExpectTime is zero-padded here even though it was seeded without padding.
        assertEquals(Arrays.asList("返回", "修改工地-1", "浙江省金华市婺城区", "金色家园", "1幢101", "房型  三室二厅", "风格  现代", "120", "200000",
                "预计装修时间  2027-03-01", "装修公司  好家装修", "设计师  ", "项目经理  ", "巡检员  ", "确认修改"),
                texts(form.getWindow().getDecorView()));
        ((CCPFormInputView) form.findViewById(R.id.local_address)).setText("2幢202");
        form.findViewById(R.id.create_now).performClick();
        toast("修改成功");
        // The cancelled result is what makes the detail reload, and the address then joins
        // Position and the new Address with a dash.
        shadowOf(detail).receiveResult(change, Activity.RESULT_CANCELED, null);

        idleUntil("the change", () -> address.getText().toString().equals("浙江省金华市婺城区-2幢202"));
        // The seeded object shows the new Address, while the company and ExpectTime the form did
        // not touch keep their values.
        assertEquals("2幢202", Table.str(site, "Address"));
        assertEquals(Table.str(company, "UserId"), Table.str(site, "RenovationCompanyId"));
        assertEquals("2027-03-01", Table.str(site, "ExpectTime"));
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.house_pic_container)).getChildCount());
    }
}
