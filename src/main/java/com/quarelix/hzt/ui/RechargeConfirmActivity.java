/*
 * Displays the balance passed in by Intent and the amount still missing up to 3000, then forwards
 * that shortfall to VIPRechargeActivity when the confirm button is pressed. The views, the back
 * bitmap and both click handlers are wired by ButterKnife.bind, which must run after
 * setContentView so that the views exist.
 */
package com.quarelix.hzt.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class RechargeConfirmActivity extends MyActivity {
    private static final String TAG = "RechargeConfirmActivity";
    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindView(R.id.dredgevip_confirm_balance)
    TextView dredgevipConfirmBalance;
    @BindView(R.id.dredgevip_confirm_lessbalance)
    TextView dredgevipConfirmLessbalance;
    @BindView(R.id.dredgevip_confirm_btn)
    Button dredgevipConfirmBtn;

    double less;
    String balance;
    Context context;
    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    /**
     * Static handle, set in onCreate, that lets other code reach the live screen.
     */
    static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dredge_confirm_layout);
        context = this;
        instance = this;
        ButterKnife.bind(this);
        balance =getIntent().getStringExtra("balance");
        initView();
    }

    private void initView() {
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText("开通VIP");
        dredgevipConfirmBalance.setText(balance+"元");
        // The balance must parse as a number; a missing extra or non-numeric text throws here. For
        // example, a balance of "1200" gives less = 1800.0, which is shown as "1800.0元".
        less=3000-Double.parseDouble(balance);
        dredgevipConfirmLessbalance.setText(less+"元");
    }

    @OnClick(R.id.include_rl_left)
    public void back() {
    finish();
    }

    @OnClick(R.id.dredgevip_confirm_btn)
    public void recharge(){
        Bundle bundle=new Bundle();
        // The shortfall travels as text under the key "less", for example "1800.0".
        bundle.putString("less", less + "");
        AppTools.switchintent(context, VIPRechargeActivity.class,bundle);
    }
}
