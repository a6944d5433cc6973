/*
 * Hosts three child activities as tabs of a TabHost and drives them with three TextViews instead
 * of the tab widget. A click on one of those buttons stores its index in tabHostId and switches to
 * it. The tab-change listener then recolors the buttons so the current one stands out. The create
 * button calls hz_delete_all_data.delete_all(), opens hz_create_local_2 with from_where set to
 * "create", and on return with request code 200 reloads the first tab's list.
 */
package com.quarelix.hzt.wyn.local_2;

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

public class hz_my_local_2 extends TabActivity{
    private Context context = this;

    // 标题栏
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;

    // 中间控件
    private TextView change_tab_btn01;
    private TextView change_tab_btn02;
    private TextView change_tab_btn03;

    // 添加按钮
    private Button create_button;

    // id
    private int tabHostId = 0;

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hz_tab_my_local);
        prepareView();
        setupIntent();
        // Starts on the first tab, matching tabHostId's initial value of 0.
        tabHost.setCurrentTab(0);
    }

    // 作用是返回时刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The reload runs for code 200 whatever the resultCode, so cancelling the create
            // screen also reloads. The activity is looked up by the tag "tab1" given in
            // setupIntent and cast to hz_my_local_2_tab1, so that tag and the class set for it
            // must stay in step.
            case 200:
                // 继续创建后回来：洽谈中的列表重新加载
                ((hz_my_local_2_tab1) getLocalActivityManager().getActivity("tab1")).hz_requestLocalList();
                break;
            default:
                break;
        }
    }

    /**
     * Each clickable view gets its own MyListener, but all of them route by view id through the
     * same switch.
     */
    private void prepareView() {
        include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
        include_tv_title = (TextView)findViewById(R.id.include_tv_title);

        include_tv_title.setText("我的工地");

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        change_tab_btn01 = (TextView)findViewById(R.id.change_tab_btn01);
        change_tab_btn02 = (TextView)findViewById(R.id.change_tab_btn02);
        change_tab_btn03 = (TextView)findViewById(R.id.change_tab_btn03);

        create_button = (Button)findViewById(R.id.create_button);

        include_rl_left.setOnClickListener(new MyListener());

        change_tab_btn01.setOnClickListener(new MyListener());
        change_tab_btn02.setOnClickListener(new MyListener());
        change_tab_btn03.setOnClickListener(new MyListener());

        create_button.setOnClickListener(new MyListener());
    }


    // 与隐藏TABS有关的代码
    private void setupIntent() {
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);

        tabHost = getTabHost();
        tabHost.setup();

        // Each tab's content is an Intent, so the activity's local activity manager starts that
        // child activity under the tag passed to newTabSpec.
        TabHost.TabSpec tab01 = tabHost.newTabSpec("tab1").setIndicator("tab1")
                .setContent(new Intent(this,hz_my_local_2_tab1.class));
        TabHost.TabSpec tab02 = tabHost.newTabSpec("tab2").setIndicator("tab2")
                .setContent(new Intent(this,hz_my_local_2_tab2.class));
        TabHost.TabSpec tab03 = tabHost.newTabSpec("tab3").setIndicator("tab3")
                .setContent(new Intent(this,hz_my_local_2_tab3.class));

        // Tabs are added in this order, so tab1, tab2 and tab3 get indexes 0, 1 and 2. The
        // listener's switch and tabHostId both rely on those indexes.
        tabHost.addTab(tab01);
        tabHost.addTab(tab02);
        tabHost.addTab(tab03);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                // The switch goes by index rather than tabId. The selected button gets white text
                // on rgb(102,204,154), and the other two get gray text on white.
                switch (tabHost.getCurrentTab()) {
                    case 0:
                        change_tab_btn01.setTextColor(Color.WHITE);
                        change_tab_btn02.setTextColor(Color.GRAY);
                        change_tab_btn03.setTextColor(Color.GRAY);

                        change_tab_btn01.setBackgroundColor(Color.rgb(102,204,154));
                        change_tab_btn02.setBackgroundColor(Color.WHITE);
                        change_tab_btn03.setBackgroundColor(Color.WHITE);
                        break;
                    case 1:
                        change_tab_btn01.setTextColor(Color.GRAY);
                        change_tab_btn02.setTextColor(Color.WHITE);
                        change_tab_btn03.setTextColor(Color.GRAY);

                        change_tab_btn01.setBackgroundColor(Color.WHITE);
                        change_tab_btn02.setBackgroundColor(Color.rgb(102,204,154));
                        change_tab_btn03.setBackgroundColor(Color.WHITE);
                        break;
                    case 2:
                        change_tab_btn01.setTextColor(Color.GRAY);
                        change_tab_btn02.setTextColor(Color.GRAY);
                        change_tab_btn03.setTextColor(Color.WHITE);

                        change_tab_btn01.setBackgroundColor(Color.WHITE);
                        change_tab_btn02.setBackgroundColor(Color.WHITE);
                        change_tab_btn03.setBackgroundColor(Color.rgb(102,204,154));
                        break;
                    default:
                        break;
                }
            }
        });

    }


    // 监听
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent();
            // Only the three tab buttons change tabHostId. Back and create leave it as it is, so
            // the setCurrentTab after the switch reselects the tab already showing.
            switch (v.getId()) {
                case R.id.change_tab_btn01:
                    // 切换到第一个tab
                    tabHostId = 0;
                    break;
                case R.id.change_tab_btn02:
                    // 切换到第二个tab
                    tabHostId = 1;
                    break;
                case R.id.change_tab_btn03:
                    // 切换到第三个tab
                    tabHostId = 2;
                    break;
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.create_button:
                    // 先删除数据库所有数据
                    hz_delete_all_data.delete_all();

                    // 创建工地案例
                    intent.putExtra("from_where", "create");
                    intent.setClass(context, hz_create_local_2.class);
                    // Request code 200 ties this launch to the list reload in onActivityResult.
                    startActivityForResult(intent, 200);
                    break;
                default:
                    break;
            }
            // 切换
            tabHost.setCurrentTab(tabHostId);
        }
    }
}
