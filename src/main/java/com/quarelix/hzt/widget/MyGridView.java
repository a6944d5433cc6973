/*
 * Passes the inflation constructor to GridViewForScrollView, so this grid inherits its measuring
 * and expands to show all rows.
 */
package com.quarelix.hzt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quarelix.hzt.wyn.localfragment_3.GridViewForScrollView;

/**
 * 放在 ScrollView 里按全部行展开的 GridView，同 GridViewForScrollView
 */
public class MyGridView extends GridViewForScrollView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
