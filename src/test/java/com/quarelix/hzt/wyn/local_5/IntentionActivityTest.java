/*
 * Checks the detail screen of a self-built intention customer. open() launches it with the
 * customer's bean and waits until nothing is loading. The tests cover adding a visit from the
 * customer list and finding it in the log, and the dialog that sends a customer with no salesman
 * ("0") to the edit form to link one. They also check phone validation and keeping a salesman when
 * the picker is left without a choice. The last test pages a visit log of twelve entries in tens,
 * newest first.
 */
package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Table;

public class IntentionActivityTest extends SupplierTestBase {

    /** The customer's detail as MyOwnerActivity opens it for a self-built intention customer. */
    private IntentionActivity open(JsonObject customer) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IntentionActivity.class);
        IntentionActivity detail = launch(i.putExtra("myownerbean", bean(customer)));
        idleUntil("the visit log", () -> !loading());
        return detail;
    }

    @Test
    public void aVisitAddedShowsInTheLog() {
        JsonObject salesman = friend("13600000001", "小李");
        customer("王先生", "13712345678", Table.str(salesman, "UserId"));
        // The customer list is opened on its intention-buyer button, and its first row leads to
        // this customer's detail.
        ActivityController<MyOwnerActivity> list = myCustomers(R.id.Interested_buyers_tv);
        tapRow(list.get().findViewById(R.id.myowner_lst), 0);
        Activity detail = next(list.get());
        PullToRefreshListView log = detail.findViewById(R.id.intent_lst);
        idleUntil("the salesman", () -> text(detail, R.id.intention_salesman_name).equals("小李"));
        // The customer's own fields are drawn inside the log list, so the list's texts include
        // them.
        assertTrue(texts(log).containsAll(List.of("王先生", "13712345678", "3幢2单元501室", "幸福小区", "120")));

        detail.findViewById(R.id.intention_add_mission).performClick();
        Activity visit = next(detail);
        // The visit form comes with the customer's address already filled in.
        assertEquals("3幢2单元501室", text(visit, R.id.intention_address));
        type(visit, R.id.intention_title, "上门量房");
        type(visit, R.id.assignment_et, "客厅约30平，想要浅色地砖");
        visit.findViewById(R.id.assignment_submit).performClick();
        idleUntil("the visit to be saved", visit::isFinishing);
        // Hands the visit screen's result back to the detail, which then shows the new visit.
        result(detail, visit);
        idleUntil("the visit in the log", () -> rowTexts(log).contains("上门量房"));
        assertTrue(rowTexts(log).contains("客厅约30平，想要浅色地砖"));
        // The saved visit's Plan is its title, found through the customer looked up by phone.
        assertEquals("上门量房", Table.str(backend.table("visits").first("CustomerId", Table.str(
                backend.table("customers").first("Tel", "13712345678"), "Id")), "Plan"));
    }

    @Test
    public void withoutASalesmanTheTaskOffersTheEditThatLinksOne() {
        friend("13600000001", "小李");
        // Salesman id "0" means the customer has none.
        JsonObject c = customer("王先生", "13712345678", "0");
        IntentionActivity detail = open(c);
        detail.findViewById(R.id.intention_add_mission).performClick();
        // Confirming the dialog opens the edit form, not the visit form.
        tapInDialog("确定");
        Activity edit = next(detail);
        assertEquals("王先生", text(edit, R.id.createnickname_et));
        edit.findViewById(R.id.createsalesman_ll).performClick();
        pick(edit, 0);
        edit.findViewById(R.id.submit_btn).performClick();
        idleUntil("the edit to be saved", edit::isFinishing);
        result(detail, edit);
        // The salesman block shows only once a salesman is linked.
        idleUntil("the salesman", () -> detail.findViewById(R.id.intentuib_ll).getVisibility() == View.VISIBLE);
        assertEquals("小李", text(detail, R.id.intention_salesman_name));
        detail.findViewById(R.id.intention_add_mission).performClick();
        // With a salesman linked, the same button goes straight to AddAssignmentActivity.
        assertEquals(AddAssignmentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The edit form refuses a bad phone number; a save without picking again keeps the salesman. */
    @Test
    public void anEditKeepsTheSalesman() {
        JsonObject salesman = friend("13600000001", "小李");
        JsonObject c = customer("王先生", "13712345678", Table.str(salesman, "UserId"));
        IntentionActivity detail = open(c);
        idleUntil("the salesman", () -> text(detail, R.id.intention_salesman_name).equals("小李"));
        detail.findViewById(R.id.include_rl_right).performClick();
        Activity edit = next(detail);
        // Ten digits, one short, so the save is refused with a toast and the form stays open.
        type(edit, R.id.createphonenum_et, "1371234567");
        edit.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.createsalesman_ll).performClick();
        Activity picker = next(edit);
        idleUntil("the friends", () -> !loading());
        // The picker's left button leaves without a choice, and the form keeps the salesman it
        // had.
        picker.findViewById(R.id.include_rl_left).performClick();
        result(edit, picker);
        assertEquals("小李", text(edit, R.id.createsalesman_tv));
        type(edit, R.id.createphonenum_et, "13712345679");
        type(edit, R.id.community_et, "阳光花园");
        edit.findViewById(R.id.submit_btn).performClick();
        idleUntil("the edit to be saved", edit::isFinishing);
        result(detail, edit);
        idleUntil("the new community", () -> text(detail, R.id.intention_plot).equals("阳光花园"));
        assertEquals("小李", text(detail, R.id.intention_salesman_name));
        assertEquals("13712345679", Table.str(c, "Tel"));
        // The salesman link is unchanged even though the save changed the phone and community.
        assertEquals(Table.str(salesman, "UserId"), Table.str(c, "YanWuYuanId"));
        // The edit updates the customer in place instead of adding one.
        assertEquals(1, backend.table("customers").all().size());
    }

    @Test
    public void theVisitLogPagesTenAtATimeNewestFirst() throws ReflectiveOperationException {
        JsonObject c = customer("王先生", "13712345678", "0");
        // Twelve visits, from 回访1 (oldest) to 回访12 (newest).
        for (int i = 1; i <= 12; i++) {
            call("Suppliers/CustomerVisit", "customerId", Table.str(c, "Id"), "plan", "回访" + i, "report", "记录" + i);
        }
        IntentionActivity detail = open(c);
        PullToRefreshListView log = detail.findViewById(R.id.intent_lst);
        idleUntil("the first page", () -> rows(log) == 10);
        // The newest visit appears first, at index 1 of the row texts.
        assertEquals("回访12", rowTexts(log).get(1));
        // 回访2 and 回访1 are left for the second page.
        assertFalse(rowTexts(log).contains("回访2"));
        pullUp(log);
        // Ten rows plus the two older ones gives 12.
        idleUntil("the second page", () -> rows(log) == 12);
    }
}
