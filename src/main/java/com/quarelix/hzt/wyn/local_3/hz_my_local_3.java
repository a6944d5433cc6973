/*
 * Holds three tabs under one header, and each tab hosts its own list activity. Three header labels
 * stand in for the hidden tab indicators. A tap on one sets tabHostId and switches the TabHost to
 * that index. The tab-change listener then repaints the labels so the selected one gets the
 * highlight color with white text and the others are white with gray text. The create button is
 * hidden on this screen.
 */
package com.quarelix.hzt.wyn.local_3;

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

public class hz_my_local_3 extends TabActivity {
	private Context context = this;
	
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	
	private Button create_button;
	private TextView change_tab_btn01,change_tab_btn02,change_tab_btn03;
	private TabHost tabHost;
	/**
	 * Index of the tab chosen by the last header tap. It keeps its value between clicks.
	 */
	private int tabHostId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_tab_my_local);
		prepareView();
		setupIntent();
		// Tab 0 is shown first.
		tabHost.setCurrentTab(0);
	}
	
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
		
		include_rl_left.setOnClickListener(new MyListener());
		change_tab_btn01.setOnClickListener(new MyListener());
		change_tab_btn02.setOnClickListener(new MyListener());
		change_tab_btn03.setOnClickListener(new MyListener());
		create_button.setVisibility(View.GONE);
	}

	private void setupIntent() {
		// Both lines take the same host; getTabHost needs the layout to contain a TabHost with the
		// android tabhost id.
		tabHost = (TabHost) findViewById(android.R.id.tabhost); 
        tabHost = this.getTabHost();
        tabHost.setup();
        // Tab order sets the index the listener and header labels rely on: 0, 1 and 2 map to tab1,
        // tab2 and tab3.
        TabHost.TabSpec tab01 = tabHost.newTabSpec("tab1").setIndicator("tab1")
        		.setContent(new Intent(this, hz_my_local_3_tab1.class));
        TabHost.TabSpec tab02 = tabHost.newTabSpec("tab2").setIndicator("tab2")
        		.setContent(new Intent(this, hz_my_local_3_tab2.class));
        TabHost.TabSpec tab03 = tabHost.newTabSpec("tab3").setIndicator("tab3")
        		.setContent(new Intent(this, hz_my_local_3_tab3.class));
        tabHost.addTab(tab01);
        tabHost.addTab(tab02);
        tabHost.addTab(tab03);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Switches on the numeric index rather than the tabId string. Each case colors all
				// three labels, so no stale highlight remains.
				switch(tabHost.getCurrentTab()){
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
				}
			}
		});
	}
	
	private class MyListener implements View.OnClickListener {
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
			// Runs after every click, including back. For back, tabHostId keeps its last value, so
			// the current tab is simply selected again as the screen closes.
			tabHost.setCurrentTab(tabHostId);
		}
	}
}
