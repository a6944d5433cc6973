/*
 * Gathers static helpers that callers use directly: network check, toast, debug log, input checks,
 * money format, date reformatting and activity start. The three date methods all go through
 * formatDate, which tries each server pattern in turn and falls back to the input text. None of
 * the helpers keeps state between calls.
 */
package com.quarelix.hzt.wyn.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：网络、提示、校验、日期格式、跳转
 */
public class AppTools {

	// 服务端时间格式，如 2016-11-22T10:20:30（也接受空格分隔）
	private static final String[] SERVER_DATE = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	/** 是否有可用网络 */
	public static boolean hasInternet(Context context) {
		// A null manager counts as no network rather than throwing.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 短提示 */
	public static void getToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 调试日志 */
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** 非空（去掉空白后仍有内容） */
	public static boolean checkStringNoNull(String str) {
		// Whitespace-only input such as "   " counts as empty.
		return str != null && str.trim().length() > 0;
	}

	/** 手机号：1开头的11位数字 */
	public static boolean chekPhone(String phone) {
		// Needs exactly 11 digits, a leading 1, and 3 to 9 second; for example "13812345678"
		// passes, while "12812345678" and a 10-digit number fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 密码：6到16位字母或数字 */
	public static boolean checkPwd(String pwd) {
		// Digits and ASCII letters only, length 6 to 16; "abc123" passes, "abc12" and "abc_123"
		// fail.
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}

	/** 金额千位分隔，两位小数 */
	public static String qianweifenge(double money) {
		// For example, 1234567.5 becomes "1,234,567.50" and 0 becomes "0.00".
		return new DecimalFormat("#,##0.00").format(money);
	}

	/** 问答时间：MM-dd HH:mm */
	public static String DateString2formatString(String date) {
		return formatDate(date, "MM-dd HH:mm");
	}

	/** 列表时间：yyyy-MM-dd HH:mm */
	public static String DateString2formatString2(String date) {
		return formatDate(date, "yyyy-MM-dd HH:mm");
	}

	/** 日期：yyyy-MM-dd */
	public static String DateString2formatString3(String date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	// 解析不了的原样返回，空的返回""
	private static String formatDate(String date, String pattern) {
		// The literal text "null" is treated like a missing value, so it shows as empty.
		if (date == null || date.equals("null")) {
			return "";
		}
		// Patterns are tried in order. A value with a space before the time fails the first
		// pattern at the literal T and matches the second. A date-only value matches the third, so
		// its time shows as 00:00.
		for (String format : SERVER_DATE) {
			try {
				// A new formatter is made for each attempt, because SimpleDateFormat keeps
				// internal state and is not thread-safe.
				Date parsed = new SimpleDateFormat(format, Locale.CHINA).parse(date);
				return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		// When no pattern parses, the raw text is shown instead of an error.
		return date;
	}

	/** 跳转，bundle 作为 extras（可为 null） */
	public static void switchintent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
