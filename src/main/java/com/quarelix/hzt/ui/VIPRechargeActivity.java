/*
 * Wallet recharge screen: it shows the amount passed in the "less" extra and lists two payment
 * rows. The `select` field holds the index of the row whose status is "1" (the highlighted one).
 * Tapping the recharge button posts a recharge request with that amount. When State parses as
 * true, the returned OrderNo and the same amount start an AliPay payment. mAlipayListener then
 * reports the result and, on success, closes both this screen and RechargeConfirmActivity's
 * instance.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quarelix.hzt.Bean.PayWayBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.PayWayAdapter;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.util.AliPay;

import java.util.ArrayList;

import org.json.JSONObject;

public class VIPRechargeActivity extends MyActivity {

    private static final String TAG = "VIPRechargeActivity";
    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindView(R.id.viprecharge_balance)
    TextView viprechargeBalance;
    @BindView(R.id.viprecharge_pagway)
    ListView viprechargePagway;
    @BindView(R.id.viprecharge_btn)
    Button viprechargeBtn;
    private int select;
    private int wayselect = 0;//默认为微信充值
    ArrayList<PayWayBean> list;
    PayWayAdapter payadapter;
    String lessbanlance;
    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viprecharge_layout);
        context = this;
        ButterKnife.bind(this);
        // If the extra is absent, getStringExtra returns null and the balance label reads "null元".
        lessbanlance = getIntent().getStringExtra("less");
        initView();
        initData();
    }

    private void initView()
    {
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText("钱包充值");
        viprechargeBalance.setText(lessbanlance + "元");
    }

    private void initData()
    {
        list = new ArrayList<>();
        // getData runs as the constructor argument, so list is already filled when the loop below
        // scans it. The loop keeps the last row with status "1", which is index 0, the first row
        // built.
        payadapter = new PayWayAdapter(context, getData());
        for (int n = 0; n < list.size(); n++) {
            if (list.get(n).getStatus().equalsIgnoreCase("1")) {
                select = n;
            }
        }
        viprechargePagway.setAdapter(payadapter);
    }

    @OnItemClick(R.id.viprecharge_pagway)
    public void itelselect(int position) {
        // Tapping the row that is already selected does nothing. For example, with select 0,
        // tapping row 1 sets row 1 to "1" and row 0 to "2", refreshes the list, and makes select
        // 1. wayselect becomes 0 for the first row and 1 for any other row.
        if (position != select) {
            if (position == 0) {
                wayselect = 0;
            } else {
                wayselect = 1;
            }
            list.get(position).setStatus("1");
            list.get(select).setStatus("2");
            payadapter.notifyDataSetChanged();
            select = position;
        }
    }

    private ArrayList<PayWayBean> getData()
    {
        // The rows are added in a fixed order: the first row starts with status "1" (selected) and
        // the second with "2".
        PayWayBean bean2 = new PayWayBean();
        bean2.setIcon(getResources().getDrawable(R.mipmap.icon_shezh_16));
        bean2.setName("微信");
        bean2.setStatus("1");
        list.add(bean2);
        PayWayBean bean = new PayWayBean();
        bean.setIcon(getResources().getDrawable(R.mipmap.icon_shezh_15));
        bean.setName("支付宝");
        bean.setStatus("2");
        list.add(bean);
        return list;
    }


    @OnClick(R.id.include_rl_left)
    public void back()
    {
        finish();
    }

    private AliPay.OnAlipayListener mAlipayListener = new AliPay.OnAlipayListener() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtil.showMessage("支付成功");
            // Success closes RechargeConfirmActivity's static instance as well as this activity.
            RechargeConfirmActivity.instance.finish();
            VIPRechargeActivity.this.finish();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtil.showMessage("支付取消");
        }

        @Override
        public void onWait() {
            super.onWait();
        }
    };
    @OnClick(R.id.viprecharge_btn)
    public void recharges()
    {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // The request fields are added in matched key/value pairs; rechargeType is always "0",
            // and money is the amount string exactly as it was received.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("rechargeType");//充值类型
            value.add("0");
            param.add("money");//	充值金额
            value.add(lessbanlance);
            param.add("source");//	渠道
            value.add("android");
            HttpApi.generalRequest(BaseParam.URL_Recharge, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject =new JSONObject(result);
                        // Boolean.parseBoolean accepts only "true", ignoring case; any other
                        // State, or a missing field, means no payment is started and no message is
                        // shown.
                        Boolean state =Boolean.parseBoolean(jsonObject.getString("State"));
                        if (state==true)
                        {
                                String orderNo =jsonObject.getJSONObject("Res").getString("OrderNo");
                                AliPay alipay = new AliPay(VIPRechargeActivity.this);
                                alipay.setListener(mAlipayListener);
                                // The amount charged is the same string that was sent as money,
                                // paired with the server's OrderNo.
                                alipay.pay(lessbanlance, "充值", orderNo);
                        }
                    } catch (Exception e) {
                        // Any failure, including a missing Res or OrderNo, is only printed.
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }
}
