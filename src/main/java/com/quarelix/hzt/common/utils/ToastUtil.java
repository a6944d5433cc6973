/*
 * Resolves the application context on every call and shows a short toast. It runs the toast
 * directly on the main thread or posts it there through a handler bound to the main looper.
 */
package com.quarelix.hzt.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quarelix.hzt.common.CCPAppManager;

/**
 * 全局提示：用应用的上下文弹出Toast，可在任意线程调用（在主线程显示）。
 */
public class ToastUtil {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showMessage(final String msg) {
		final Context context = CCPAppManager.getContext();
		// 应用还没有设置上下文时不提示
		if (context == null) {
			return;
		}
		// Off the main thread the toast is posted to mainHandler instead of being shown directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showMessage(int resId) {
		Context context = CCPAppManager.getContext();
		if (context == null) {
			return;
		}
		showMessage(context.getString(resId));
	}
}
