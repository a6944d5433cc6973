/*
 * Checks an order's follow-up screen. followup() launches that screen with the order's id and
 * returns it once no load is pending and the order number is drawn. The first test enters through
 * SignedActivity, stops it while the follow-up is on top, sets a deliveryman on the people screen,
 * then restarts SignedActivity and expects a newly opened follow-up to show both people. The
 * second test edits the order and checks that the save rewrites it in place, keeping its images.
 * The third test seeds log entries until the log needs a second page.
 */
package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Table;

public class FollowupActivityTest extends SupplierTestBase {

    /** The follow-up of an order as SignedActivity opens it. */
    private static Activity followup(JsonObject order) {
        Activity f = launch(new Intent(RuntimeEnvironment.getApplication(), FollowupActivity.class)
                .putExtra("orderid", Table.str(order, "Id")));
        // Both conditions must hold, so the screen is returned only after the order's data has
        // been drawn and nothing is still loading.
        idleUntil("the order", () -> !loading() && !text(f, R.id.followup_orderNo).isEmpty());
        return f;
    }

    @Test
    public void peopleChangedOnAnOrderShowInItsFollowUp() {
        JsonObject boss = friend("13600000002", "张总");
        JsonObject driver = friend("13600000003", "小王");
        JsonObject c = customer("王先生", "13712345678", "0");
        JsonObject o = order(c, "客厅地砖", "8000");
        // The boss is bound before SignedActivity opens, so the follow-up shows 张总 as manager from
        // its first load.
        call("Suppliers/BindServicePersonal", "customerOrderId", Table.str(o, "Id"), "bossId", Table.str(boss, "UserId"));
        ActivityController<SignedActivity> signed = Robolectric.buildActivity(SignedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignedActivity.class).putExtra("myownerbean", bean(c))).setup();
        PullToRefreshListView orders = signed.get().findViewById(R.id.intent_lst);
        idleUntil("the order", () -> rows(orders) == 1);
        tapRow(orders, 0);
        // SignedActivity is paused and stopped, as when the follow-up covers it; its restart below
        // is expected to load the orders again.
        signed.pause().stop();
        Activity f = next(signed.get());
        idleUntil("the order's people and log", () -> !loading() && text(f, R.id.followup_manager_tv).equals("张总"));
        // The 8000 order amount shows as "8,000.00", and the log holds the creation and the
        // service-people entries.
        assertTrue(texts(f.findViewById(R.id.followup_sv)).containsAll(List.of(Table.str(o, "OrderNo"), "8,000.00",
                "下单", "验收", "创建订单：客厅地砖", "设置服务人员")));
        assertEquals(1, ((ListView) f.findViewById(R.id.followup_img_lst)).getAdapter().getCount());

        f.findViewById(R.id.followup_mo).performClick();
        Activity people = next(f);
        idleUntil("the people so far", () -> text(people, R.id.service_manager_tv).equals("张总"));
        people.findViewById(R.id.service_deliveryman_im).performClick();
        // Index 1 is the friend the assertions below expect as deliveryman, 小王.
        pick(people, 1);
        people.findViewById(R.id.service_btn).performClick();
        // Saving the people closes both the people screen and the follow-up under it.
        idleUntil("the people to be saved", () -> people.isFinishing() && f.isFinishing());
        // Setting a deliveryman leaves the boss bound earlier in place.
        assertEquals(Table.str(boss, "UserId"), Table.str(o, "BossId"));
        assertEquals(Table.str(driver, "UserId"), Table.str(o, "SongHuoYuanId"));

        signed.restart().resume();
        idleUntil("the order", () -> rows(orders) == 1);
        tapRow(orders, 0);
        Activity again = next(signed.get());
        // A new follow-up reads the order afresh, so it shows the deliveryman saved above.
        idleUntil("the new deliveryman", () -> text(again, R.id.followup_deliveryman_tv).equals("小王"));
        assertEquals("张总", text(again, R.id.followup_manager_tv));
    }

    @Test
    public void theEditFormComesFilledAndSavesWithoutUploadingAgain() {
        JsonObject c = customer("王先生", "13712345678", "0");
        JsonObject o = order(c, "客厅地砖", "8000");
        // The images are kept from before the edit, to prove the save does not upload them again.
        String images = Table.str(o, "Images");
        Activity f = followup(o);
        f.findViewById(R.id.include_rl_right).performClick();
        Activity form = next(f);
        int[] ids = {R.id.addorder_name, R.id.addorder_brand_tv, R.id.addorder_money, R.id.addorder_payedmoney,
                R.id.addorder_delivery_tv, R.id.addorder_prepare_tv, R.id.addorder_pic_remain};
        // The values the form must show from the seeded order, in the same order as ids; the
        // picture counter reads "1/6".
        String[] shown = {"客厅地砖", "东鹏", "8000", "2000", "2026-12-28", "2026-12-20", "1/6"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(form, ids[i]));
        }
        type(form, R.id.addorder_money, "9000");
        form.findViewById(R.id.add_order_submit).performClick();
        idleUntil("the edit to be saved", () -> form.isFinishing() && f.isFinishing());
        assertEquals("9000", Table.str(o, "Money"));
        assertEquals(images, Table.str(o, "Images"));
        // The edit rewrites the existing order instead of adding one.
        assertEquals(1, backend.table("orders").all().size());
        // Entry 0 is the creation log, so the edit's entry is at index 1.
        assertEquals("修改订单：客厅地砖", Table.str(backend.table("orderlogs").all().get(1), "Des"));
    }

    @Test
    public void theOrderLogPagesTenAtATime() throws ReflectiveOperationException {
        JsonObject o = order(customer("王先生", "13712345678", "0"), "客厅地砖", "8000");
        // Eleven calls with no bossId, each adding one log entry; with the creation entry that
        // makes 12, which is 10 on the first page and 2 on the second.
        for (int i = 0; i < 11; i++) {
            call("Suppliers/BindServicePersonal", "customerOrderId", Table.str(o, "Id"));
        }
        Activity f = followup(o);
        ListView log = f.findViewById(R.id.followup_lst);
        assertEquals(10, log.getAdapter().getCount());
        // The log list sits inside a pull-to-refresh scroll view, so the scroll view is pulled to
        // ask for the next page.
        pullUp((PullToRefreshScrollView) f.findViewById(R.id.followup_sv));
        idleUntil("the second page", () -> log.getAdapter().getCount() == 12);
    }
}
