/*
 * Simple confirm dialog made only through buildAlert; it sets a message and one positive button.
 */
package com.quarelix.hzt.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：一段提示文字和一个确认按钮。
 */
public class ECAlertDialog extends AlertDialog {

	/**
	 * Protected, so outside code gets instances only through buildAlert.
	 */
	protected ECAlertDialog(Context context) {
		super(context);
	}

	/**
	 * @param message 提示文字
	 * @param positive 确认按钮文字
	 * @param listener 点击确认按钮的回调（点击后对话框关闭）
	 */
	public static ECAlertDialog buildAlert(Context context, String message, String positive,
			DialogInterface.OnClickListener listener) {
		// The returned dialog is not shown; the caller must call show().
		ECAlertDialog dialog = new ECAlertDialog(context);
		dialog.setMessage(message);
		dialog.setButton(BUTTON_POSITIVE, positive, listener);
		// The listener may be null, and the button still closes the dialog.
		return dialog;
	}
}
