/*
 * Drives the customer list screen and the customer creation form under Robolectric, as the
 * supplier that SupplierTestBase logs in before each test. The first test goes from the list's
 * create button into CreatActivity, fills every field and picker, submits, and then checks both
 * the refreshed list and the saved backend row. The second seeds customers and orders through the
 * backend API, then checks paging, the source and type tabs, and search. While a child screen
 * runs, the parent's controller is paused and stopped, and it is restarted and resumed once the
 * child is done.
 */
package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Table;

public class MyOwnerActivityTest extends SupplierTestBase {

    @Test
    public void aCustomerCreatedThroughTheFormShowsInTheList() {
        // Runs before the list screen is built, so the empty-list assertion below sees whatever
        // state this call leaves.
        hz_delete_all_data.delete_all();
        // Row 0 of the salesman picker is later expected to be this friend, as the 小李 assertion on
        // the form shows.
        JsonObject salesman = friend("13600000001", "小李");
        ActivityController<MyOwnerActivity> list = myCustomers(R.id.Interested_buyers_tv);
        PullToRefreshListView rows = list.get().findViewById(R.id.myowner_lst);
        assertEquals(0, rows(rows));

        list.get().findViewById(R.id.myonwer_create_btn).performClick();
        // The form is built from this same intent, so it receives the need=create extra that the
        // list put on it.
        Intent create = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("create", create.getStringExtra("need"));
        list.pause().stop();
        ActivityController<CreatActivity> form = Robolectric.buildActivity(CreatActivity.class, create).setup();
        CreatActivity c = form.get();
        type(c, R.id.createnickname_et, "王先生");
        type(c, R.id.create_realname_et, "王大明");
        type(c, R.id.createphonenum_et, "13712345678");
        type(c, R.id.community_et, "幸福小区");
        type(c, R.id.createaddress_et, "3");
        type(c, R.id.createaddress_et2, "2");
        type(c, R.id.createaddress_et3, "501");
        type(c, R.id.createarea_et, "120");
        type(c, R.id.createremark_et, "周末来店");
        c.findViewById(R.id.creategender_ll).performClick();
        tapInDialog("女");
        // Each of these four views opens a picker screen: the form is stopped while the picker
        // runs, and pick hands the picker's result back before the form resumes.
        for (int id : new int[]{R.id.createarea_ll, R.id.createstyle_tv, R.id.createhouse_type_tv, R.id.createsalesman_ll}) {
            c.findViewById(id).performClick();
            form.pause().stop();
            // Picks style row 4 and house-type row 1, and row 0 everywhere else; the saved Style
            // "5" and HouseType "3" below are what those two rows lead to.
            Activity picker = pick(c, id == R.id.createstyle_tv ? 4 : id == R.id.createhouse_type_tv ? 1 : 0);
            // The area picker goes three levels deep: its first pick opens a city list, and the
            // pick there opens a district list, with row 0 taken at each level.
            if (id == R.id.createarea_ll) {
                pick(pick(picker, 0), 0); // 浙江省 → 金华市 → 婺城区
            }
            form.restart().resume();
        }
        assertEquals("浙江省金华市婺城区", ((TextView) c.findViewById(R.id.createarea_tv)).getText().toString());
        assertEquals("小李", ((TextView) c.findViewById(R.id.createsalesman_tv)).getText().toString());

        c.findViewById(R.id.submit_btn).performClick();
        // Saving is asynchronous, so the test idles until the form finishes itself rather than
        // asserting right away.
        idleUntil("the form to close", c::isFinishing);
        // The list only shows the new customer after it is restarted and resumed.
        list.restart().resume();
        idleUntil("the new customer in the list", () -> texts(rows).contains("王大明"));
        assertTrue(texts(rows).contains("13712345678"));

        JsonObject saved = backend.table("customers").first("Tel", "13712345678");
        assertEquals(Table.str(me, "UserId"), Table.str(saved, "Creator"));
        assertEquals("自建客户", Table.str(saved, "Source"));
        // Gender "0" comes from tapping 女 in the gender dialog.
        assertEquals("0", Table.str(saved, "Gender"));
        // The three address fields, 3, 2 and 501, are joined into one string with building, unit
        // and room markers.
        assertEquals("3幢2单元501室", Table.str(saved, "Address"));
        assertEquals("330701", Table.str(saved, "County"));
        assertEquals("5", Table.str(saved, "Style"));
        assertEquals("3", Table.str(saved, "HouseType"));
        assertEquals(Table.str(salesman, "UserId"), Table.str(saved, "YanWuYuanId"));
    }

    @Test
    public void theListFiltersBySourceAndTypeSearchesAndPages() throws ReflectiveOperationException {
        // Phones run from 13700000011 to 13700000021; eleven customers is one more than a page of
        // ten, so the last one only arrives on page two.
        for (int i = 1; i <= 11; i++) {
            customer("意向" + i, "137000000" + (10 + i), "0");
        }
        // The order moves this customer out of the intention rows, so it must show under the
        // signed tab only.
        order(customer("签约客户", "13800000001", "0"), "地砖", "8000");
        // This customer is expected to appear only after the grabbed-customer tab is chosen, never
        // among the self-built rows checked after paging.
        customer("抢单客户", "13800000002", "0").addProperty("Source", "抢单客户");
        ActivityController<MyOwnerActivity> c = myCustomers(R.id.Interested_buyers_tv);
        PullToRefreshListView rows = c.get().findViewById(R.id.myowner_lst);
        assertEquals(10, rows(rows));
        // Calls the list's pull-up listener directly, since no touch gesture is simulated.
        pullUp(rows);
        idleUntil("the second page", () -> rows(rows) == 11);
        assertFalse(rowTexts(rows).contains("签约客户本人") || rowTexts(rows).contains("抢单客户本人"));

        c.get().findViewById(R.id.sign_bill_tv).performClick();
        idleUntil("the signed customers", () -> !loading());
        // One signed row, which contributes three texts: real name, phone and community.
        assertEquals(List.of("签约客户本人", "13800000001", "幸福小区"), rowTexts(rows));
        c.get().findViewById(R.id.recommend_buyers_tv).performClick();
        idleUntil("the grabbed signed customers", () -> !loading());
        assertEquals(0, rows(rows));
        c.get().findViewById(R.id.Interested_buyers_tv).performClick();
        idleUntil("the grabbed customers", () -> !loading());
        assertEquals("抢单客户本人", rowTexts(rows).get(0));

        c.get().findViewById(R.id.buildself_bill_tv).performClick();
        idleUntil("the self-built customers", () -> !loading());
        c.get().findViewById(R.id.myowner_btn).performClick();
        // A search with an empty box is refused with a toast, and no request is made.
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        type(c.get(), R.id.myowner_et, "意向1");
        c.get().findViewById(R.id.myowner_btn).performClick();
        idleUntil("the found customers", () -> !loading());
        // "意向1" matches 意向1, 意向10 and 意向11; each row gives three texts, so indexes 0, 3 and 6 are
        // the first text of each row, with the newest first.
        assertEquals(3, rows(rows));
        assertEquals(List.of("意向11本人", "意向10本人", "意向1本人"), List.of(rowTexts(rows).get(0), rowTexts(rows).get(3), rowTexts(rows).get(6)));
    }
}
