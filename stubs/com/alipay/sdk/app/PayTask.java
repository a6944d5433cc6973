/*
 * Stand-in for the Alipay SDK's PayTask (no registry serves that SDK), a billing service. Written
 * for its caller, wyn/util/AliPay: no payment is made, so payV2 answers unpaid (resultStatus "6001",
 * cancelled). Only a test may make it answer paid ("9000"), through answerPaidForTest. The last
 * orderInfo is kept for reading back.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Called off the main thread; answers the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        // Never paid unless a test asks; the real payV2 opens Alipay's payment page.
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "未支付");
        return result;
    }

    /** For tests only: while set, payV2 answers paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
