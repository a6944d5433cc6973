/*
 * Builds a dialog at the bottom of the screen holding a vertical list of text rows: a hidden title
 * row at the top, the sheet items, and a cancel row at the bottom. builder must be called before
 * any other method, because it creates content, txt_title and dialog. Each addSheetItem inserts
 * its row just above cancel and takes the next index from count, so items keep the order in which
 * they were added.
 */
package com.quarelix.hzt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作列表，链式调用：new ActionSheetDialog(context).builder().setTitle(..)
 * .addSheetItem(..).show()。最下面是“取消”；点一项先关闭再回调（which 为该项序号，从0起）。
 */
public class ActionSheetDialog {

	/**
	 * Red is the only color; its value becomes the item's text color.
	 */
	public enum SheetItemColor {
		Red(Color.RED);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView txt_title;
	/**
	 * Index for the next item, starting at 0. builder does not reset it, so calling builder again
	 * continues the numbering.
	 */
	private int count;
	private final int pad;

	public ActionSheetDialog(Context context) {
		this.context = context;
		// 14 dp in pixels (for example, 28 px at density 2.0), used as padding on every side of
		// each row.
		pad = (int) (14 * context.getResources().getDisplayMetrics().density);
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Starts empty and hidden until setTitle fills it and makes it visible.
		txt_title = newRow("", Color.GRAY);
		txt_title.setVisibility(View.GONE);
		content.addView(txt_title);
		TextView cancel = newRow("取消", Color.DKGRAY);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		content.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		// Bottom gravity with full width and wrap-content height makes the window span the
		// screen's bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** 在“取消”上面加一项 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Post-increment, so the first item gets 0 and the second gets 1.
		final int which = count++;
		TextView item = newRow(text, color.color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		// The cancel row is always the last child, so childCount - 1 is its index. For example,
		// with title and cancel (2 children) the first item goes in at index 1, giving title, item
		// 0, cancel.
		content.addView(item, content.getChildCount() - 1);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView newRow(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		// The size is in sp.
		tv.setTextSize(17);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}
}
