/*
 * Passes the inflation constructor to the localfragment_3 ListViewForScrollView, so this list is
 * measured at its full height the same way.
 */
package com.quarelix.hzt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quarelix.hzt.wyn.localfragment_3.ListViewForScrollView;

/**
 * 放在 ScrollView 里按全部行展开的 ListView，同 localfragment_3 的 ListViewForScrollView
 */
public class MyListView extends ListViewForScrollView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
