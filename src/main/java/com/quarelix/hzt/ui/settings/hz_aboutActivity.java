/*
 * Shows a fixed about screen. onCreate sets the layout, then prepareView fills in a back-button
 * top bar, three text blocks held in fields, and a version label read from the installed package's
 * versionName. The only interaction is the top bar's left area, whose click closes the screen.
 */
package com.quarelix.hzt.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.MyActivity;

/**
 * 关于我们界面
 */
public class hz_aboutActivity extends MyActivity {

    private Context context = this;
    // 放置关于我们的内容
    private TextView tv_about_us;
    private TextView tv_current_version;
    private TextView tv_about_us2;
    private TextView tv_about_us3;
    /**
     * Each text block opens with two full-width spaces as a paragraph indent. firstLine3 also uses
     * newlines so that each contact item sits on its own indented line.
     */
    private String firstLine = "　　《惠装通》APP移动端，利用移动互联网技术，集OA施工进度管理系统、CRM客户管理系统、施工工艺标准系统、工地实时监控系统、“微信”语音即时沟通系统，“大众”点评诚信系统、“百度”搜索营销系统、“滴滴”工地抢单系统等八大系统于一体，打造装修领域的诚信系统，为装修公司与材料商提供一键营销与管理工具，解决传统家装中存在的二大问题：信任与质量，彻底根除传统装修的三大痛点：偷工减料、以次充好、拖延工期，还业主一个阳光下的装修。";
    private String firstLine2 =
            "　　企业使命：以科技与互联网改变传统的生活方式。" + "企业愿景：让每一个人都拥有舒适、优雅、便捷、高效、健康的生活方式。"
                    + "企业精神：敢想、敢做、坚持。" + "企业宗旨：弘扬创新与务实的精神，一切以用户为中心，持续不断的向用户提供优质、环保、安全的产品与服务。"
                    + "经营理念：专注、超越、伙伴。" + "企业司训：日清、日省、日新、诚信、感恩。";
    private String firstLine3 = "　　地址：示例省示例市示例路1号\n　　电话：0000-00000000\n　　传真：0000-00000001\n　　服务热线：4000000000";

    // TopBar
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before prepareView, because every findViewById call there looks
        // its view up in this layout and would otherwise return null.
        setContentView(R.layout.hz_about_us);
        prepareView();
    }

    private void prepareView() {
        // TopBar
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("惠装通简介");

        // 内容
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_about_us2 = (TextView) findViewById(R.id.tv_about_us2);
        tv_about_us3 = (TextView) findViewById(R.id.tv_about_us3);
        tv_about_us.setText(firstLine);
        tv_about_us2.setText(firstLine2);
        tv_about_us3.setText(firstLine3);
        //版本号
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        // Reads versionName of this app's own package with flags 0, so a versionName of "1.2"
        // makes the label read 当前版本：1.2. If the lookup throws NameNotFoundException, the label
        // keeps whatever text the layout gives it.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            tv_current_version.setText("当前版本：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the top bar's left area is registered with this listener, and its click finishes the
     * activity. Clicks from any other view fall to the default branch and do nothing.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;

                default:
                    break;
            }

        }

    }
}
