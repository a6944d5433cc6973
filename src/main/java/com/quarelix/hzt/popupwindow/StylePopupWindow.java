/*
 * Turns room-style objects into their names and shows them through the string popup, so a clicked
 * position indexes the same object in the passed list.
 */
package com.quarelix.hzt.popupwindow;

import android.content.Context;
import android.widget.AdapterView;

import com.quarelix.hzt.wyn.param.hz_RoomStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格、户型下拉选择弹窗：列出各项的名称，position 与传入列表的序号一致。
 */
public class StylePopupWindow extends ProportionPopupWindow {

	public StylePopupWindow(Context context, AdapterView.OnItemClickListener listener, ArrayList<hz_RoomStyle> styles) {
		super(context, listener, names(styles));
	}

	/**
	 * Static because it runs before the superclass constructor.
	 */
	private static List<String> names(List<hz_RoomStyle> styles) {
		List<String> names = new ArrayList<String>();
		for (hz_RoomStyle style : styles) {
			names.add(style.getName());
		}
		return names;
	}
}
