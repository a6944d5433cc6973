package com.quarelix.hzt.wyn.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时：创建即开始，每秒在 TextView 上显示剩余秒数加后缀（如“120秒”），
 * 结束时显示 FINISH_TEXT（“请重新登录”）。
 */
public class Countdown {

	public static final String FINISH_TEXT = "请重新登录";

	/**
	 * @param view 显示倒计时的控件
	 * @param seconds 总秒数
	 * @param suffix 秒数后面的文字
	 * @param clickable 计时期间控件是否可点击；为 false 时计时结束才可点击
	 */
	public Countdown(final TextView view, long seconds, final String suffix, final boolean clickable) {
		// A view made non-clickable here is enabled again only in onFinish.
		view.setEnabled(clickable);
		new CountDownTimer(seconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 999 rounds up, so 119400 ms left shows 120 rather than 119, and a
				// fraction of a second left shows 1.
				view.setText((millisUntilFinished + 999) / 1000 + suffix);
			}

			@Override
			public void onFinish() {
				view.setText(FINISH_TEXT);
				view.setEnabled(true);
			}
		}.start();
	}
}
