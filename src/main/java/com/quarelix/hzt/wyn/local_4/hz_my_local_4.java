/*
 * Shows three list screens as tabs of one TabActivity, switched by three text views in the layout
 * instead of the tab indicators. onCreate binds the views first, then builds the tabs, then
 * selects index 0. The binding must come first because the tab-change listener added in
 * setupIntent writes to those text views. A click stores the chosen index in tabHostId and hands
 * it to the TabHost, whose change callback then recolors the three text views to mark the selected
 * one.
 */
package com.quarelix.hzt.wyn.local_4;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quarelix.hzt.R;

public class hz_my_local_4 extends TabActivity {
	// 初始化
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private TextView change_tab_btn01;
	private TextView change_tab_btn02;
	private TextView change_tab_btn03;
	private Button create_button;
	// 上下文对象
	private Context context = this;

	private TabHost tabHost;
	/**
	 * Index handed to setCurrentTab: 0, 1 or 2, matching the order the tabs are added in
	 * setupIntent.
	 */
	private int tabHostId = 0; // tab的页面id

	// 得到TabHost
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_tab_my_local);
		prepareView();
		setupIntent();
		// Runs after setupIntent, because no tab index exists until the tabs have been added.
		tabHost.setCurrentTab(0);
	}

	// 将布局资源与变量关联起来
	private void prepareView() {

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("我的工地");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		change_tab_btn01 = (TextView) findViewById(R.id.change_tab_btn01);
		change_tab_btn02 = (TextView) findViewById(R.id.change_tab_btn02);
		change_tab_btn03 = (TextView) findViewById(R.id.change_tab_btn03);

		create_button = (Button) findViewById(R.id.create_button);
		// The create button is hidden but still gets a listener, and its id matches no case in
		// MyListener.
		create_button.setVisibility(View.GONE);

		include_rl_left.setOnClickListener(new MyListener());
		change_tab_btn01.setOnClickListener(new MyListener());
		change_tab_btn02.setOnClickListener(new MyListener());
		change_tab_btn03.setOnClickListener(new MyListener());
		create_button.setOnClickListener(new MyListener());
	}

	/**
	 * One click handler for all views: the back area closes the activity, and each tab text view
	 * sets its own index, e.g. change_tab_btn02 sets 1.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;
			case R.id.change_tab_btn01:
				tabHostId = 0;
				break;
			case R.id.change_tab_btn02:
				tabHostId = 1;
				break;
			case R.id.change_tab_btn03:
				tabHostId = 2;
				break;
			}
			// Runs after every click, so an id that matches no case selects again whatever tab
			// tabHostId last held.
			tabHost.setCurrentTab(tabHostId);
		}
	}

	// 初始化选页面选项
	private void setupIntent() {

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost = getTabHost();
		tabHost.setup();
		// Each spec's content is an Intent to its own tab activity, and the order of the addTab
		// calls fixes the indices 0, 1, 2 that MyListener uses.
		TabHost.TabSpec tab01 = tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(new Intent(this, hz_my_local_4_tab1.class));
		TabHost.TabSpec tab02 = tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(new Intent(this, hz_my_local_4_tab2.class));
		TabHost.TabSpec tab03 = tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(new Intent(this, hz_my_local_4_tab3.class));
		tabHost.addTab(tab01);
		tabHost.addTab(tab02);
		tabHost.addTab(tab03);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Switches on the current index, not on tabId: the selected text view gets white
				// text on rgb(102, 204, 154), and the other two get gray text on white.
				switch (tabHost.getCurrentTab()) {
				case 0:
					change_tab_btn01.setTextColor(Color.WHITE);
					change_tab_btn02.setTextColor(Color.GRAY);
					change_tab_btn03.setTextColor(Color.GRAY);
					change_tab_btn01.setBackgroundColor(Color.rgb(102, 204, 154));
					change_tab_btn02.setBackgroundColor(Color.WHITE);
					change_tab_btn03.setBackgroundColor(Color.WHITE);
					break;
				case 1:
					change_tab_btn01.setTextColor(Color.GRAY);
					change_tab_btn02.setTextColor(Color.WHITE);
					change_tab_btn03.setTextColor(Color.GRAY);
					change_tab_btn01.setBackgroundColor(Color.WHITE);
					change_tab_btn02.setBackgroundColor(Color.rgb(102, 204, 154));
					change_tab_btn03.setBackgroundColor(Color.WHITE);
					break;
				case 2:
					change_tab_btn01.setTextColor(Color.GRAY);
					change_tab_btn02.setTextColor(Color.GRAY);
					change_tab_btn03.setTextColor(Color.WHITE);
					change_tab_btn01.setBackgroundColor(Color.WHITE);
					change_tab_btn02.setBackgroundColor(Color.WHITE);
					change_tab_btn03.setBackgroundColor(Color.rgb(102, 204, 154));
					break;
				default:
					break;
				}

			}
		});
	}

}
