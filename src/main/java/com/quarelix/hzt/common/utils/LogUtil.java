/*
 * Thin wrappers over Android logging: d takes any tag, while w always logs under the fixed HZT
 * tag.
 */
package com.quarelix.hzt.common.utils;

import android.util.Log;

/**
 * 日志输出，统一以 HZT 开头的标签。
 */
public class LogUtil {

	public static final String TAG = "HZT";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	/** 类的日志标签，如 HZT.hz_new_LauncherAct */
	public static String getLogUtilsTag(Class<?> cls) {
		return TAG + "." + cls.getSimpleName();
	}
}
