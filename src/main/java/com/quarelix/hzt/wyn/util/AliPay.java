/*
 * Starts a payment for a server order and reports the outcome on the main thread. pay builds the
 * order string on the calling thread, runs the blocking PayTask on a new thread, and then posts
 * the resultStatus check back to the activity's UI thread. setListener can be called before or
 * after pay, because the listener is read only when the result arrives.
 */
package com.quarelix.hzt.wyn.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付：按服务端订单号、金额和标题拉起支付，结果在主线程回调 OnAlipayListener。
 * resultStatus 9000 支付成功，8000 等待确认，其他（6001 取消等）都按未支付处理。
 */
public class AliPay {

	private Activity mActivity;
	private OnAlipayListener mListener;

	public AliPay(Activity activity) {
		mActivity = activity;
	}

	public void setListener(OnAlipayListener listener) {
		mListener = listener;
	}

	/**
	 * @param money 金额（元）
	 * @param subject 商品标题，如“充值”
	 * @param orderNo 服务端返回的订单号
	 */
	public void pay(String money, String subject, String orderNo) {
		// Built before the thread starts, so an encoding error surfaces on the caller's thread.
		final String orderInfo = getOrderInfo(money, subject, orderNo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 支付接口会阻塞，只能在子线程调用
				Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				// A missing status gives null, which falls through to onCancel.
				final String status = result.get("resultStatus");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Read at delivery time, so a listener set after pay was called is still
						// used, and a null listener silently drops the result.
						if (mListener == null) {
							return;
						}
						if ("9000".equals(status)) {
							mListener.onSuccess();
						} else if ("8000".equals(status)) {
							mListener.onWait();
						} else {
							mListener.onCancel();
						}
					}
				});
			}
		}).start();
	}

	/** 订单参数：业务内容和公共参数（商户应用号与签名不在客户端） */
	private String getOrderInfo(String money, String subject, String orderNo) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("out_trade_no", orderNo);
			biz.put("subject", subject);
			biz.put("total_amount", money);
			// The biz content is, for example,
			// {"out_trade_no":"...","subject":"充值","total_amount":"0.01","product_code":"QUICK_MSECURITY_PAY"}
			// before URL encoding.
			biz.put("product_code", "QUICK_MSECURITY_PAY");
			String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			// biz_content and timestamp are URL-encoded, so the braces, quotes and the space in
			// the timestamp cannot break the key=value&... format.
			return "biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
					+ "&charset=utf-8&method=alipay.trade.app.pay"
					+ "&timestamp=" + URLEncoder.encode(timestamp, "UTF-8") + "&version=1.0";
		} catch (Exception e) {
			// Wraps checked exceptions from JSON building and encoding as unchecked ones, so pay
			// declares none.
			throw new RuntimeException(e);
		}
	}

	/** 支付结果回调，按需重写 */
	public static class OnAlipayListener {
		/** 支付成功 */
		public void onSuccess() {
		}

		/** 取消或未支付 */
		public void onCancel() {
		}

		/** 等待支付结果确认 */
		public void onWait() {
		}
	}
}
