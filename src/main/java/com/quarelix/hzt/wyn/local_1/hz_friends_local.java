/*
 * Hosts three child activities as tabs and switches between them with three text buttons. onCreate
 * runs prepareView before setupIntent, because the tab-change listener recolors the buttons that
 * prepareView looks up, and then selects the first tab. A button click stores its index in
 * tabHostId and switches tabs, and the change listener paints the selected button green with white
 * text and the other two white with gray text. The create button is hidden and has no case of its
 * own in the click handler.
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

public class hz_friends_local extends TabActivity {
    private Context context = this;
    // tab index
    private int tabHostId = 0;
    // view相关
    private TabHost tabHost;
    private TextView change_tab_btn01, change_tab_btn02, change_tab_btn03;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private Button create_button;

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the layout that holds the tab host and the three buttons used as tab switches.
        setContentView(R.layout.hz_tab_my_local);
        prepareView();
        setupIntent();
        // setupIntent must run first, since tabHost is assigned only there.
        tabHost.setCurrentTab(0);
    }

    // 初始化视图
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("好友工地");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        change_tab_btn01 = (TextView) findViewById(R.id.change_tab_btn01);
        change_tab_btn02 = (TextView) findViewById(R.id.change_tab_btn02);
        change_tab_btn03 = (TextView) findViewById(R.id.change_tab_btn03);
        create_button=(Button)findViewById(R.id.create_button);
        // Hidden here, so it cannot be tapped; if it were shown, a click would reach default and
        // only reselect the current tab.
        create_button.setVisibility(View.GONE);

        // 事件监听
        include_rl_left.setOnClickListener(new MyListener());
        change_tab_btn01.setOnClickListener(new MyListener());
        change_tab_btn02.setOnClickListener(new MyListener());
        change_tab_btn03.setOnClickListener(new MyListener());
        create_button.setOnClickListener(new MyListener());
    }

    // 设置Activity
    private void setupIntent() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost = getTabHost();
        tabHost.setup();

        // Each tab embeds its own activity started from its Intent; the tags tab1 to tab3 arrive
        // as tabId in onTabChanged, but the listener switches on getCurrentTab instead.
        TabHost.TabSpec tab01 = tabHost.newTabSpec("tab1").setIndicator("tab1")
                .setContent(new Intent(this, hz_friends_local_tab1.class));
        TabHost.TabSpec tab02 = tabHost.newTabSpec("tab2").setIndicator("tab2")
                .setContent(new Intent(this, hz_friends_local_tab2.class));
        TabHost.TabSpec tab03 = tabHost.newTabSpec("tab3").setIndicator("tab3")
                .setContent(new Intent(this, hz_friends_local_tab3.class));

        // Adding order sets the indices: tab01 is 0, tab02 is 1 and tab03 is 2, which must match
        // the values the buttons store in tabHostId.
        tabHost.addTab(tab01);
        tabHost.addTab(tab02);
        tabHost.addTab(tab03);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // For example, clicking change_tab_btn03 selects index 2, so the third button
                // turns green (102, 204, 154) with white text while the first two turn white with
                // gray text.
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

    // 事件监听内部类
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.change_tab_btn01:
                    // Only the index is stored here; the switch itself happens once, after the
                    // switch statement.
                    tabHostId = 0;
                    break;
                case R.id.change_tab_btn02:
                    tabHostId = 1;
                    break;
                case R.id.change_tab_btn03:
                    tabHostId = 2;
                    break;
                case R.id.include_rl_left:
                    // finish is followed by setCurrentTab below, since that call runs after every
                    // case.
                    finish();
                    break;
                default:
                    break;
            }
            // Runs for every click; ids without their own case leave tabHostId as it was, so those
            // clicks reselect the current tab.
            tabHost.setCurrentTab(tabHostId);
        }
    }
}
