/*
 * Builds a fixed-height popup from a layout holding three lists, filled by the caller's province,
 * city and county adapters, with all three reporting clicks to one listener.
 */
package com.quarelix.hzt.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.CityAdapter;
import com.quarelix.hzt.adapter.CountryAdapter;
import com.quarelix.hzt.adapter.ProvinceAdapter;

/**
 * 地区筛选弹窗：省、市、区县三列列表，点任一列都回调同一个监听，
 * 调用方按 parent.getId()（R.id.areapop_province / areapop_city / areapop_county）区分。
 */
public class AreaPopupWindow extends PopupWindow {

	public AreaPopupWindow(Context context, AdapterView.OnItemClickListener listener,
			ProvinceAdapter provinceAdapter, CityAdapter cityAdapter, CountryAdapter countyAdapter) {
		super(context);
		// Inflated without a parent, so the popup window becomes the view's container once it is
		// set as content.
		View view = LayoutInflater.from(context).inflate(R.layout.w_popup_area, null);
		ListView province = (ListView) view.findViewById(R.id.areapop_province);
		ListView city = (ListView) view.findViewById(R.id.areapop_city);
		ListView county = (ListView) view.findViewById(R.id.areapop_county);
		province.setAdapter(provinceAdapter);
		city.setAdapter(cityAdapter);
		county.setAdapter(countyAdapter);
		province.setOnItemClickListener(listener);
		city.setOnItemClickListener(listener);
		county.setOnItemClickListener(listener);
		setContentView(view);
		// Full width, while the height is 300 dp turned into pixels, e.g. 600 px at density 2.0.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 固定高度，三列各自滚动
		setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
		// 有背景时点弹窗外面才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}
}
