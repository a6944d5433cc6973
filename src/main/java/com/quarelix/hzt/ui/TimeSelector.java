/*
 * Builds a dialog with a date picker and, when showTime is true, a 24-hour time picker, with the
 * date picker bounded by the two limit strings read through parse. The constructor builds and
 * wires everything, and show only displays the finished dialog, so one instance can be shown again
 * and keeps its last picks. When "确定" is pressed, the dialog is dismissed first and the picked
 * values are then formatted with FORMAT_TIME or FORMAT_DATE and passed to ResultHandler.
 */
package com.quarelix.hzt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择对话框：在开始和结束时间之间选日期（showTime 为 true 时再选时分），
 * 点“确定”后把结果交给 ResultHandler，格式 yyyy-MM-dd 或 yyyy-MM-dd HH:mm。
 */
public class TimeSelector {

	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";

	public interface ResultHandler {
		void handle(String time);
	}

	private Dialog dialog;

	/**
	 * @param startDate 最早可选，格式 yyyy-MM-dd HH:mm（见 DateUtil）
	 * @param endDate 最晚可选，格式同上
	 * @param showTime 是否还要选时分
	 */
	public TimeSelector(Context context, final ResultHandler resultHandler, String startDate,
			String endDate, final boolean showTime) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		final DatePicker datePicker = new DatePicker(context);
		// Both limits must be in FORMAT_TIME. A date-only string such as "2015-03-01" fails to
		// parse, so parse returns null and that side is left unbounded.
		Calendar start = parse(startDate);
		Calendar end = parse(endDate);
		if (end != null) {
			datePicker.setMaxDate(end.getTimeInMillis());
		}
		if (start != null) {
			datePicker.setMinDate(start.getTimeInMillis());
		}
		layout.addView(datePicker);
		// The time picker is created even when it is not added, because the OK handler always
		// reads its hour and minute. With showTime false those values are dropped by the date-only
		// pattern.
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		if (showTime) {
			layout.addView(timePicker);
		}

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button ok = new Button(context);
		ok.setText("确定");
		// Width 0 with weight 1 splits the row evenly between the two buttons, and the second
		// button gets its own copy of the params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, lp);
		buttons.addView(ok, new LinearLayout.LayoutParams(lp));
		layout.addView(buttons);
		dialog.setContentView(layout);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// Seconds and milliseconds keep their values from "now", but neither pattern
				// prints them. For example, a pick of 2015-03-01 14:05 gives "2015-03-01 14:05",
				// or "2015-03-01" when showTime is false.
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute());
				String pattern = showTime ? FORMAT_TIME : FORMAT_DATE;
				dialog.dismiss();
				resultHandler.handle(new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime()));
			}
		});
	}

	public void show() {
		dialog.show();
	}

	// 解析不了的不限制
	private static Calendar parse(String date) {
		// Parses with FORMAT_TIME in the China locale. Any ParseException gives null, which the
		// constructor treats as no limit.
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).parse(date));
			return c;
		} catch (ParseException e) {
			return null;
		}
	}
}
