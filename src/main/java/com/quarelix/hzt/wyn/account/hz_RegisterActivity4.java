/*
 * Shows the outcome of a finished registration. The mobile number, the returned number and the
 * role label arrive as intent extras from hz_RegisterActivity3 and are written into three text
 * views, and the back button just closes the screen.
 */
package com.quarelix.hzt.wyn.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.ECSuperActivity;

/**
 * 功能描述：注册完成
 */
public class hz_RegisterActivity4 extends ECSuperActivity implements View.OnClickListener {
    private Context context = this;
    private String mobile;
    private String hzh;
    private String type;
    private TextView mobile_textview;
    private TextView huzhuanghao_textview;
    private TextView role_textview;
    private Button back_button;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_register4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initResourceRefs because that method writes them into the views;
        // a missing extra comes back null and is concatenated as the text "null".
        Intent i = getIntent();
        mobile = i.getStringExtra("mobile");
        type = i.getStringExtra("type");
        hzh = i.getStringExtra("hzh");
        initResourceRefs();
        getTopBarView().setTopBarToStatus(1, -1, -1, "注册", this);
    }

    private void initResourceRefs() {
        huzhuanghao_textview = (TextView) findViewById(R.id.huzhuanghao_textview);
        role_textview = (TextView) findViewById(R.id.role_textview);
        mobile_textview = (TextView) findViewById(R.id.mobile_textview);
        huzhuanghao_textview.setText("您的惠装号：" + hzh);
        role_textview.setText("您的身份是：" + type);
        mobile_textview.setText("注册手机号码：" + mobile);
        back_button = (Button) findViewById(R.id.back_button);
        back_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // hz_RegisterActivity3 finished itself before starting this screen, so closing
                // here does not return to the form.
                finish();
                break;
            default:
                break;
        }
    }
}
