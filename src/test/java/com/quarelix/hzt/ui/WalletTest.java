/*
 * Runs the wallet, top-up, spending-history and coupon screens under Robolectric against the test
 * backend from MarketingTestBase. Each test first seeds balances, spending rows or coupons through
 * WalletApi and the backend tables. It then taps views and waits with idleUntil before it checks
 * views, the latest toast and backend rows. The top-up tests hold that a top-up only records an
 * order, and that the balance changes only after WalletApi.paid reports it.
 */
package com.quarelix.hzt.ui;

import static com.quarelix.hzt.ui.VipTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.WalletApi;

/** 我的钱包 and its top-up, 我的消费记录 and 我的优惠券. */
public class WalletTest extends MarketingTestBase {

    @Test
    public void myWalletFromTheMyTabTopsUpThroughAlipayWhichLeavesTheBalanceAsItWas() {
        // The balance is credited before any screen opens, so the wallet's first load already
        // reads 120.
        WalletApi.credit(backend, me, new BigDecimal(120));
        Activity my = launch(intent(hz_MyAct.class));
        // The row click below waits until the tab's load has come back and filled in the name.
        idleUntil("my name", () -> text(my, R.id.tv_my_name).equals("建材王"));
        ((ListView) my.findViewById(R.id.lv_my)).performItemClick(null, 6, 6);
        // next returns the activity that the click on row 6 started, which is the wallet screen.
        Activity wallet = next(my);
        idleUntil("the balance", () -> text(wallet, R.id.show_money).equals("120"));
        assertEquals(List.of("建材王", "(材料商)", "13900000005"), List.of(text(wallet, R.id.mywallet_my_name),
                text(wallet, R.id.mywallet_my_role), text(wallet, R.id.mywallet_phonenum)));

        // The top-up screen is opened from the wallet and shows the same balance with 元 appended.
        tap(wallet, R.id.show_recharge_btn);
        Activity topUp = next(wallet);
        assertEquals("120元", text(topUp, R.id.mywallet_balance));
        tap(topUp, R.id.recharge_btn);
        // Tapping with the amount still empty only shows this toast and creates no order.
        assertEquals("请选输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) topUp.findViewById(R.id.mywallet_recharge_et)).setText("200");
        ((ListView) topUp.findViewById(R.id.mywallet_pagway)).performItemClick(null, 1, 0);
        // Row 1 of the payment list is picked. Without answerPaidForTest(true), the PayTask
        // answers with a cancel, which shows 支付取消.
        tap(topUp, R.id.recharge_btn);
        idleUntil("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // Even when cancelled, the order stays as a recharge of 200 with State "0", the balance
        // stays 120 and the top-up screen stays open.
        JsonObject order = backend.table("orders").all().get(0);
        assertEquals(List.of("recharge", "200", "0"), List.of(order.get("Kind").getAsString(),
                order.get("Money").getAsString(), order.get("State").getAsString()));
        assertEquals("120", me.get("Balance").getAsString());
        assertFalse(topUp.isFinishing());
    }

    @Test
    public void aBadAmountMakesNoOrderAndAPaidTopUpCountsOnlyOnceAlipayNotifiesIt() {
        WalletApi.credit(backend, me, new BigDecimal(120));
        // A controller is kept so the wallet can be taken through stop and restart later, which
        // makes it read the balance again.
        ActivityController<ShowMyWalletActivity> c = Robolectric.buildActivity(ShowMyWalletActivity.class,
                intent(ShowMyWalletActivity.class)).setup();
        idleUntil("the balance", () -> text(c.get(), R.id.show_money).equals("120"));
        tap(c.get(), R.id.show_recharge_btn);
        Activity topUp = next(c.get());
        EditText amount = topUp.findViewById(R.id.mywallet_recharge_et);
        amount.setText("0");
        tap(topUp, R.id.recharge_btn);
        // An amount of 0 still reaches Coin/Recharge, as the backend log shows, but the backend
        // refuses it and no order row appears.
        idleUntil("the refusal", () -> backend.log.toString().contains("Coin/Recharge"));
        loaded();
        assertTrue(backend.table("orders").all().isEmpty());

        // From here on, the PayTask answers that the payment went through.
        PayTask.answerPaidForTest(true);
        amount.setText("200");
        tap(topUp, R.id.recharge_btn);
        // A paid answer finishes the top-up screen with 支付成功, yet the stored balance stays 120
        // until the payment notice arrives.
        idleUntil("the top-up paid", topUp::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("120", me.get("Balance").getAsString());
        // Marking the recorded order paid is what credits it: 120 + 200 gives the 320 expected
        // below.
        WalletApi.paid(backend, backend.table("orders").all().get(0).get("OrderNo").getAsString());
        // Going from pause through restart to resume brings the wallet back to the front, and it
        // then shows the new balance.
        c.pause().stop().restart().start().resume();
        idleUntil("the new balance", () -> text(c.get(), R.id.show_money).equals("320"));
    }

    @Test
    public void mySpendingComesTenAPageNewestFirstAndMyCouponsReloadWithoutRepeats() throws Exception {
        // Twelve spending rows dated May 1 to 12 belong to me. One newer row belongs to another
        // user and must never appear in my list.
        JsonObject someoneElse = AccountApi.addUser(backend, "13900000006", "abc123", "5", "别家");
        for (int i = 1; i <= 12; i++) {
            spent(me, "小区" + i, String.format("2024-05-%02d 10:00:00", i));
        }
        spent(someoneElse, "别家小区", "2024-06-01 10:00:00");
        Activity spending = launch(intent(MyConsumeActivity.class));
        PullToRefreshListView list = spending.findViewById(R.id.myconsume_lst);
        ListView rows = list.getRefreshableView();
        // The first page holds 10 of the 12 rows, newest first, so 小区12 is on top with its time
        // cut to minutes.
        idleUntil("the first page", () -> column(rows, R.id.myconsume_item_plot).size() == 10);
        assertEquals("小区12", column(rows, R.id.myconsume_item_plot).get(0));
        assertEquals("50", column(rows, R.id.myconsume_item_money).get(0));
        assertEquals("2024-05-12 10:00", column(rows, R.id.myconsume_item_time).get(0));
        // Swapping the saved session id for a bad one makes the next page request fail with 请先登录.
        // The real id is put back afterwards, and the list stays at 10 rows.
        String uuid = BaseParam.uuid;
        BaseParam.uuid = "expired"; // the next page is refused: 请先登录
        pull(list, false);
        idleUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        BaseParam.uuid = uuid;
        // A pull-up with the good id appends the last two rows. That gives 12, with the oldest,
        // 小区1, at index 11.
        pull(list, false);
        idleUntil("the second page", () -> column(rows, R.id.myconsume_item_plot).size() == 12);
        assertEquals("小区1", column(rows, R.id.myconsume_item_plot).get(11));
        // A pull-down reloads from page one, so the list holds 10 rows again rather than 10 added
        // to 12.
        pull(list, true);
        idleUntil("page one again", () -> column(rows, R.id.myconsume_item_plot).size() == 10);

        coupon(me, "20", "2024-12-31T00:00:00");
        coupon(me, "50", "2025-01-31T00:00:00");
        coupon(someoneElse, "99", "2025-01-31T00:00:00");
        Activity coupons = launch(intent(MyDiscountCouponActivity.class));
        PullToRefreshListView couponList = coupons.findViewById(R.id.listview);
        ListView couponRows = couponList.getRefreshableView();
        // Only my two coupons show, 20 then 50; the other user's 99 is left out.
        shows(couponRows, R.id.coupon_money_tv, "20", "50");
        assertEquals("2024-12-31 00:00", column(couponRows, R.id.couponcuttime_tv).get(0));
        pull(couponList, true);
        // The wait lasts until Coupon/GetCoupon has been asked twice, once on opening and once for
        // the reload. The list then still has two rows, not four.
        idleUntil("the reload", () -> backend.log.stream().filter(l -> l.startsWith("Coupon/GetCoupon")).count() == 2);
        shows(couponRows, R.id.coupon_money_tv, "20", "50");
    }

    /** A row of the spending history, as a paid promotion leaves one. */
    private void spent(JsonObject user, String community, String time) {
        JsonObject c = new JsonObject();
        // f holds name and value pairs: f[i] is a field name and f[i+1] its value. Its 14 entries
        // therefore give 7 properties.
        String[] f = {"ProjectId", "1", "BrandId", "1", "UserId", user.get("UserId").getAsString(),
                "Community", community, "Money", "50", "Des", "贴广告扣款", "CreateTime", time};
        for (int i = 0; i < f.length; i += 2) {
            c.addProperty(f[i], f[i + 1]);
        }
        backend.table("consumes").add(c);
    }

    /** A coupon that the platform issued to the user. */
    private void coupon(JsonObject user, String money, String end) {
        JsonObject c = new JsonObject();
        c.addProperty("UserId", user.get("UserId").getAsString());
        c.addProperty("Money", money);
        c.addProperty("EndDate", end);
        backend.table("coupons").add(c);
    }
}
