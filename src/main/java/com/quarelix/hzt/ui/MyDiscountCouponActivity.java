/*
 * Lists the user's discount coupons in a pull-to-refresh list. getData posts uuid and isSecret to
 * the coupon endpoint and turns each element of Res into a CouponBean with Gson. setData appends
 * those beans to couponBeens and posts message 0, so handler notifies the adapter created in
 * initView. A pull-down empties the list and refetches; there is no paging and no progress dialog.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.CouponBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.CouponAdapter;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class MyDiscountCouponActivity extends MyActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private static final String TAG = "MyDiscountCouponActivit";
    PullToRefreshListView pullToRefreshListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myproduct_layout);
        context = this;
        // Must exist before initView, which hands this same list to CouponAdapter.
        couponBeens = new ArrayList<>();
        initView();
        getData();
    }

    CouponAdapter couponAdapter;
    /**
     * Shared with couponAdapter. Only setData adds to it, and only the pull-down listener empties
     * it.
     */
    ArrayList<CouponBean> couponBeens;

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText(getResources().getString(R.string.my_discount_coupon));
        include_rl_left.setOnClickListener(this);
        couponAdapter = new CouponAdapter(context, couponBeens);
        pullToRefreshListView.setAdapter(couponAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the network check in getData, so a pull-down while
                // offline leaves it empty rather than keeping the old rows.
                couponBeens.clear();
                couponAdapter.notifyDataSetChanged();
                getData();
                // Shown immediately, before any response arrives.
                ToastUtil.showMessage("已刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void getData() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (pullToRefreshListView.isRefreshing()) {
                pullToRefreshListView.onRefreshComplete();
            }
        } else {
            // initWeb runs before the pairs are appended. Each name enters param just ahead of its
            // value in value, so the two lists stay aligned.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            HttpApi.generalRequest(BaseParam.URL_GetCoupon, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        // The refresh indicator is ended first in the callback, so it stops even
                        // if parsing fails below.
                        if (pullToRefreshListView.isRefreshing()) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a State text of true, in any letter case, counts as success;
                        // anything else shows Msg.
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (state) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Res");
                            List<CouponBean> parms = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                CouponBean parm = gson.fromJson(jsonObject1.toString(), CouponBean.class);
                                parms.add(parm);
                            }
                            setData(parms);
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**
     * Appends only. getData itself never clears, so reloading without the pull-down's clear would
     * list coupons twice.
     */
    private void setData(List<CouponBean> parms) {
        for (CouponBean bean : parms) {
            couponBeens.add(bean);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Bound to the creating thread's looper. Message 0 is its only case and just notifies the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    couponAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                MyDiscountCouponActivity.this.finish();
                break;
        }

    }
}
