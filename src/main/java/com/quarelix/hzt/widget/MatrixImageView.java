/*
 * An ImageView subclass with only the inflation constructor; it carries the nested single-tap
 * callback interface for code that uses it.
 */
package com.quarelix.hzt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图浏览的图片控件；单击图片时回调 OnSingleTapListener（调用方借此关闭大图）
 */
public class MatrixImageView extends ImageView {

	public interface OnSingleTapListener {
		void onSingleTap();
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
