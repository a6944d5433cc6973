/*
 * Wraps a caller-supplied list of strings in a full-width popup whose single list reports clicks
 * to the given listener.
 */
package com.quarelix.hzt.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择弹窗：一列文字（如面积范围“50~100”），点一项回调监听，position 为该项序号。
 */
public class ProportionPopupWindow extends PopupWindow {

	public ProportionPopupWindow(Context context, AdapterView.OnItemClickListener listener, List<String> items) {
		super(context);
		ListView list = new ListView(context);
		// The built-in simple_list_item_1 layout shows each string in one text row.
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(listener);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// WRAP_CONTENT lets the popup grow with the number of items instead of having a fixed
		// height.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景时点弹窗外面才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}
}
