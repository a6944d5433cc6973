/*
 * Wait dialog built in code with no layout file: a spinner and a message side by side in a padded
 * horizontal row.
 */
package com.quarelix.hzt.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈加提示文字，如“正在加载，请稍后”。
 */
public class ECProgressDialog extends Dialog {

	/**
	 * Looks up the string resource and passes it to the String constructor.
	 */
	public ECProgressDialog(Context context, int resId) {
		this(context, context.getString(resId));
	}

	public ECProgressDialog(Context context, String message) {
		super(context);
		// Must come before setContentView, because Android only accepts window features before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp turned into pixels; for example, density 2.0 gives 32 px padding around the row
		// and between spinner and text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(pad, 0, 0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centers the text vertically against the spinner, which may be taller.
		lp.gravity = Gravity.CENTER_VERTICAL;
		layout.addView(text, lp);
		setContentView(layout);
	}
}
