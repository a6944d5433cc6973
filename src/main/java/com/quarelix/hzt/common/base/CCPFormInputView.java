/*
 * Form row that builds and holds one single-line EditText, taking its hint from the layout XML
 * attributes.
 */
package com.quarelix.hzt.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表单输入行：包着一个输入框，布局里的 android:hint 作为输入框的提示。
 */
public class CCPFormInputView extends LinearLayout {

	/**
	 * Created in the constructor, so it is never null after construction.
	 */
	private EditText mEditText;

	/**
	 * This is the only constructor, so the view is meant to be built with attributes, as when
	 * inflated from XML.
	 */
	public CCPFormInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		// A one-element attribute array, so index 0 in the result is the hint; if no hint is set
		// it reads null and the field has no hint.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		mEditText.setHint(a.getText(0));
		// A TypedArray must be recycled after use, as Android requires.
		a.recycle();
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 输入框 */
	public EditText getFormInputEditView() {
		return mEditText;
	}

	/** 设置输入框的内容 */
	public void setText(String text) {
		mEditText.setText(text);
	}
}
