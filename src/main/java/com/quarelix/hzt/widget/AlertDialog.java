/*
 * Wraps the platform AlertDialog.Builder behind a chaining API. builder only returns this, and
 * each setter forwards to the platform builder. Button listeners are turned into View listeners by
 * wrap, which passes the clicked Button. The platform dialog dismisses itself after a button
 * click.
 */
package com.quarelix.hzt.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框，链式调用：new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).show()。
 * 点任一按钮回调该按钮的监听（参数为被点的按钮），然后关闭对话框。
 */
public class AlertDialog {

	private android.app.AlertDialog.Builder mBuilder;

	public AlertDialog(Context context) {
		mBuilder = new android.app.AlertDialog.Builder(context);
	}

	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		mBuilder.setMessage(msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		mBuilder.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		mBuilder.setPositiveButton(text, wrap(listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		mBuilder.setNegativeButton(text, wrap(listener));
		return this;
	}

	public void show() {
		// Each call creates and shows a new dialog from the current builder settings.
		mBuilder.show();
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE, which getButton accepts
	 * directly. The listener is called without a null check, so it must not be null.
	 */
	private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
			}
		};
	}
}
