/*
 * Hosts three child activities, hz_my_local_tab1 to tab3, under the tags tab1 to tab3, with three
 * text views above them acting as tab buttons. A click on a tab button stores its index in
 * tabHostId and switches to that tab. The tab-change listener then recolours the buttons so the
 * selected one gets white text on a green background. The create button starts hz_create_local
 * with request code 200, and every activity result is passed on to the tab1 child.
 */
package com.quarelix.hzt.wyn.local_1;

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

public class hz_my_local extends TabActivity {

	private Context context = this;
	private TabHost tabHost;
	/**
	 * Last tab index chosen by a click; MyListener re-applies it after every click, including
	 * clicks on back and create.
	 */
	private int tabHostId = 0;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private TextView change_tab_btn01;
	private TextView change_tab_btn02;
	private TextView change_tab_btn03;

	private Button create_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_tab_my_local);

		prepareView();
		// Runs after prepareView because the tab-change listener colours the button views that
		// prepareView looks up.
		setupIntent();

		// The screen opens on the tab1 child activity.
		tabHost.setCurrentTab(0);
	}

	// 创建工地(200)的结果交给洽谈中的列表，由它重新加载
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((hz_my_local_tab1) getLocalActivityManager().getActivity("tab1")).onActivityResult(requestCode, resultCode, data);
	}

	private void prepareView() {

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);

		include_tv_title.setText("\u6211\u7684\u5de5\u5730");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		change_tab_btn01 = (TextView) findViewById(R.id.change_tab_btn01);
		change_tab_btn02 = (TextView) findViewById(R.id.change_tab_btn02);
		change_tab_btn03 = (TextView) findViewById(R.id.change_tab_btn03);

		create_button = (Button) findViewById(R.id.create_button);

		include_rl_left.setOnClickListener(new MyListener());

		change_tab_btn01.setOnClickListener(new MyListener());
		change_tab_btn02.setOnClickListener(new MyListener());
		change_tab_btn03.setOnClickListener(new MyListener());

		create_button.setOnClickListener(new MyListener());
	}

	private void setupIntent() {
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// Replaces the value from the line above; the host returned by getTabHost() is the one
		// used from here on.
		tabHost = getTabHost(); // The activity TabHost
		tabHost.setup();

		// The tag passed to newTabSpec is the key getActivity uses in onActivityResult; each
		// Intent starts the child activity shown in that tab.
		TabHost.TabSpec tab01 = tabHost
				.newTabSpec("tab1")
				.setIndicator("tab1")
				.setContent(new Intent(this, hz_my_local_tab1.class));

		TabHost.TabSpec tab02 = tabHost
				.newTabSpec("tab2")
				.setIndicator("tab2")
				.setContent(new Intent(this, hz_my_local_tab2.class));

		TabHost.TabSpec tab03 = tabHost
				.newTabSpec("tab3")
				.setIndicator("tab3")
				.setContent(new Intent(this, hz_my_local_tab3.class));

		tabHost.addTab(tab01);
		tabHost.addTab(tab02);
		tabHost.addTab(tab03);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Switches on the tab index rather than tabId: 0 to 2 map to btn01 to btn03. The
				// selected button gets white text on rgb(102,204,154), the other two gray text on
				// white.
				switch (tabHost.getCurrentTab()) {

				case 0:
					change_tab_btn01.setTextColor(Color.WHITE);
					change_tab_btn02.setTextColor(Color.GRAY);
					change_tab_btn03.setTextColor(Color.GRAY);

					change_tab_btn01.setBackgroundColor(Color.rgb(0x66, 204,
							154));
					change_tab_btn02.setBackgroundColor(Color.WHITE);
					change_tab_btn03.setBackgroundColor(Color.WHITE);
					break;
				case 1:
					change_tab_btn01.setTextColor(Color.GRAY);
					change_tab_btn02.setTextColor(Color.WHITE);
					change_tab_btn03.setTextColor(Color.GRAY);

					change_tab_btn01.setBackgroundColor(Color.WHITE);
					change_tab_btn02.setBackgroundColor(Color.rgb(0x66, 204,
							154));
					change_tab_btn03.setBackgroundColor(Color.WHITE);
					break;

				case 2:
					change_tab_btn01.setTextColor(Color.GRAY);
					change_tab_btn02.setTextColor(Color.GRAY);
					change_tab_btn03.setTextColor(Color.WHITE);

					change_tab_btn01.setBackgroundColor(Color.WHITE);
					change_tab_btn02.setBackgroundColor(Color.WHITE);
					change_tab_btn03.setBackgroundColor(Color.rgb(0x66, 204,
							154));
					break;
				default:
					break;
				}
			}
		});

	}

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

			case R.id.create_button:
				intent.putExtra("from_where", "create");
				intent.setClass(context, hz_create_local.class);
				startActivityForResult(intent, 200);

				break;
			}
			// Runs after every case, so clicking create or back also re-selects the tab held in
			// tabHostId.
			tabHost.setCurrentTab(tabHostId);
		}
	}
}
