/*
 * Adds nothing to RoundImageView; it only passes the layout constructor arguments through.
 */
package com.quarelix.hzt.headview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarelix.hzt.widget.RoundImageView;

/**
 * 圆形头像，同 RoundImageView
 */
public class RoundedImageView extends RoundImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
