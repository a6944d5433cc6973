/*
 * Tests opening VIP at a price of 3000 paid from the wallet balance. The screens run in a chain:
 * the VIP screen (balance, agreement checkbox, open button), then a confirm screen that shows the
 * shortfall, then a top-up screen that creates an order and passes it to the Alipay SDK's PayTask.
 * The tests control PayTask's answer and mark orders paid through WalletApi. Each test checks the
 * backend's order and user rows as well as BaseParam.isvip, so client and server state are both
 * covered.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.WalletApi;

/** 开通VIP: 3000 from the balance; a shortfall is topped up through Alipay, which pays only when a test says so. */
public class VipTest extends MarketingTestBase {

    @Test
    public void aShortBalanceIsToppedUpThroughAlipayWhichLeavesItUnpaidAndMeBehindTheCheck() throws IOException {
        // 1200 against the 3000 price leaves a shortfall of 1800, which the screens later show as
        // 1800.0元.
        WalletApi.credit(backend, me, new BigDecimal(1200));
        Activity vip = launch(intent(DredgeVIPActivity.class));
        idleUntil("the balance", () -> text(vip, R.id.dredgevip_balance).equals("1200元"));

        // The agreement link opens a web screen and passes the terms address as its url extra.
        tap(vip, R.id.dredgevip_agreement);
        Activity terms = next(vip);
        assertEquals("http://user.vendor.example/terms/recharge.html", terms.getIntent().getStringExtra("url"));
        assertEquals("惠装通（宝）充值协议", text(terms, R.id.include_tv_title));
        assertTrue(page(terms.getIntent().getStringExtra("url")).contains("<h1>充值协议</h1>"));

        // While the agreement is unticked, the open is refused on the device with a toast, and no
        // OpenVip request reaches the backend.
        tap(vip, R.id.dredgevip_btn);
        assertEquals("请先认同惠装通（宝）充值合协", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log.toString().contains("OpenVip"));
        ((CheckBox) vip.findViewById(R.id.dredge_check)).setChecked(true);
        tap(vip, R.id.dredgevip_btn);
        Activity confirm = next(vip);
        assertEquals("1200元", text(confirm, R.id.dredgevip_confirm_balance));
        assertEquals("1800.0元", text(confirm, R.id.dredgevip_confirm_lessbalance));

        tap(confirm, R.id.dredgevip_confirm_btn);
        Activity topUp = next(confirm);
        assertEquals("1800.0元", text(topUp, R.id.viprecharge_balance));
        ((ListView) topUp.findViewById(R.id.viprecharge_pagway)).performItemClick(null, 1, 0);
        tap(topUp, R.id.viprecharge_btn);
        // PayTask has not been told to pay, so the wait ends on the 支付取消 toast.
        idleUntil("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // A cancelled payment still leaves an order row for the 1800 shortfall in state 0, and its
        // order number is in the info handed to PayTask; the balance, the VIP flag and both
        // screens are unchanged.
        JsonObject order = backend.table("orders").all().get(0);
        assertEquals("1800.0", order.get("Money").getAsString());
        assertEquals("0", order.get("State").getAsString());
        assertTrue(PayTask.getLastOrderInfo().contains(order.get("OrderNo").getAsString()));
        assertEquals("1200", me.get("Balance").getAsString());
        assertEquals("0", me.get("IsVip").getAsString());
        assertFalse(BaseParam.isvip || topUp.isFinishing() || confirm.isFinishing());
    }

    @Test
    public void aTopUpCountsOnceAlipayNotifiesItPaidAndThenVipTakes3000() {
        WalletApi.credit(backend, me, new BigDecimal(1200));
        // From here on, PayTask reports every payment as paid.
        PayTask.answerPaidForTest(true);
        Activity vip = launch(intent(DredgeVIPActivity.class));
        idleUntil("the balance", () -> text(vip, R.id.dredgevip_balance).equals("1200元"));
        ((CheckBox) vip.findViewById(R.id.dredge_check)).setChecked(true);
        tap(vip, R.id.dredgevip_btn);
        Activity confirm = next(vip);
        tap(confirm, R.id.dredgevip_confirm_btn);
        Activity topUp = next(confirm);
        tap(topUp, R.id.viprecharge_btn);
        idleUntil("the top-up paid", topUp::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        // A paid answer from the SDK does not credit the wallet by itself; the balance stays 1200
        // until the backend is told the order was paid.
        assertEquals("1200", me.get("Balance").getAsString());

        // WalletApi.paid records the payment for the order, so 1200 plus the 1800 top-up reaches
        // 3000; the next open succeeds and the balance drops to 0.
        WalletApi.paid(backend, backend.table("orders").all().get(0).get("OrderNo").getAsString());
        tap(vip, R.id.dredgevip_btn);
        idleUntil("VIP open", vip::isFinishing);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseParam.isvip);
        assertEquals("0", me.get("Balance").getAsString());
        assertEquals("1", me.get("IsVip").getAsString());
    }

    @Test
    public void withoutTheBalanceAFailedOpenSaysWhyInsteadOfOfferingATopUp() {
        // After the reset the session is unknown, so fetching the balance fails with 请先登录.
        backend.reset();
        Activity vip = launch(intent(DredgeVIPActivity.class));
        idleUntil("the balance refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means the next wait can only pass on a 请先登录 raised by the open
        // request itself.
        ShadowToast.reset();
        ((CheckBox) vip.findViewById(R.id.dredge_check)).setChecked(true);
        tap(vip, R.id.dredgevip_btn);
        idleUntil("the open refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused open shows the backend's message and starts no top-up screen.
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertFalse(BaseParam.isvip);
    }

    /**
     * Casts without a check, so id must name a TextView on that screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
