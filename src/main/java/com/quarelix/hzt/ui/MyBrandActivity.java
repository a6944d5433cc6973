/*
 * Shows the user's brands in a pull-to-refresh list, deletes one after a long press and a confirm
 * dialog, and opens a create screen from a button. getMyBrand posts the uuid to the brand-list
 * endpoint and turns each element of Res into a MyBrandBean with Gson. setData appends those beans
 * to mybrandBeans and signals handler, which builds the adapter on the first load and only
 * notifies it after that. Because getMyBrand only appends, every reload path first clears
 * mybrandBeans: pull-down, a successful delete, and returning from the create screen. deletebrand
 * posts one id and, on success, triggers that same clear-and-reload.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyBrandAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.AlertDialog;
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
 * 我的品牌
 */
public class MyBrandActivity extends MyActivity implements View.OnClickListener {
    private Context context;
    private static final String TAG = "MyBrandActivity";
    private RelativeLayout include_rl_left;
    private Button myonwer_create_btn;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    LayoutInflater inflater;
    private PullToRefreshListView myowner_lst;
    private ECProgressDialog mPostingdialog;
    /**
     * Backing list shared with the adapter. It is created in onCreate before initView, so the
     * listeners never see null, and only setData adds to it.
     */
    private ArrayList<MyBrandBean> mybrandBeans;
    /**
     * Stays null until the first successful load reaches handler, which is why the pull-down
     * listener checks it before notifying.
     */
    MyBrandAdapter myBrandadapter;
    /**
     * True until the first result is shown; handler uses it to choose between creating the adapter
     * and notifying the existing one.
     */
    private Boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myowner_layout);
        context = this;
        mybrandBeans = new ArrayList<>();
        // initView must run before getMyBrand, since both the offline branch and the response
        // callback read myowner_lst.
        initView();
        getMyBrand();
    }

    private void getMyBrand() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (myowner_lst.isRefreshing()) {
                myowner_lst.onRefreshComplete();
            }
        } else {
            // initWeb runs before the pairs are appended. Each name goes into param just before
            // its value goes into value, which keeps the two lists in step.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_BrandList, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    // A pull-down leaves the list in its refreshing state. Ending it here, before
                    // parsing, covers success, a server-side failure and a parse error alike.
                    if (myowner_lst.isRefreshing()) {
                        myowner_lst.onRefreshComplete();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Boolean.parseBoolean is true only for the text true in any letter case,
                        // so a State such as "1" is treated as failure and the Msg branch runs.
                        boolean status = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Res");
                            List<MyBrandBean> params = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                MyBrandBean param = gson.fromJson(object.toString(), MyBrandBean.class);
                                params.add(param);
                            }
                            setData(params);
                        } else {
                            String msg = jsonObject.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }


    private void initView() {
        inflater = getLayoutInflater();
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        myowner_lst = (PullToRefreshListView) findViewById(R.id.myowner_lst);
        myonwer_create_btn = (Button) findViewById(R.id.myonwer_create_btn);
        include_tv_title.setText(getResources().getString(R.string.mybrand));
        myonwer_create_btn.setText(getResources().getString(R.string.createbrand));


        ListView listView = myowner_lst.getRefreshableView();
        // This header sits below the pull-to-refresh view's own header, which is why the
        // long-click handler subtracts 2.
        listView.addHeaderView(inflater.inflate(R.layout.mybrand_head_layout, null));
        include_rl_left.setOnClickListener(this);
        myonwer_create_btn.setOnClickListener(this);
        myowner_lst.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        myowner_lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied only when online, so an offline pull keeps the old rows;
                // getMyBrand then just shows the network toast and ends the refresh.
                if (AppTools.hasInternet(context)) {
                    mybrandBeans.clear();
                    if (myBrandadapter != null) {
                        myBrandadapter.notifyDataSetChanged();
                    }
                }
                getMyBrand();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        myowner_lst.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The offset of 2 covers the pull-to-refresh view's own header plus the brand
                // header added above; positions 0 and 1 are those headers and are ignored.
                if (position < 2) {
                    return false;
                }
                // Example: a long press at position 3 names and deletes mybrandBeans.get(1), the
                // second brand. The id is read when 是 is tapped, from the list as it stands at
                // that moment.
                new AlertDialog(context).builder().setMsg("是否确认删除" + mybrandBeans.get(position - 2).getBrandName()).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletebrand(mybrandBeans.get(position - 2).getId());
                    }
                }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Sends uuid and the brand id to the delete endpoint. The server's Msg is shown whether or not
     * the delete succeeded.
     */
    private void deletebrand(String id) {

        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("id");
            value.add(id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_BrandDelete, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ToastUtil.showMessage(jsonObject.getString("Msg"));
                        Boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (state) {
                            // getMyBrand appends, so the old rows are cleared first; otherwise
                            // each remaining brand would be listed twice.
                            mybrandBeans.clear();
                            getMyBrand();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    /**
     * Appends rather than replaces, so callers that reload must clear mybrandBeans beforehand. The
     * view update is posted to handler rather than done here.
     */
    public void setData(List<MyBrandBean> params) {
        for (MyBrandBean param : params) {
            mybrandBeans.add(param);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Message
     * 0 is therefore handled there, whatever thread calls setData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isShow) {
                        myBrandadapter = new MyBrandAdapter(context, mybrandBeans);
                        myowner_lst.setAdapter(myBrandadapter);
                        isShow = false;
                    } else {
                        myBrandadapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                MyBrandActivity.this.finish();
                break;
            case R.id.myonwer_create_btn:
                Intent intent = new Intent(context, CreatBrandActivity.class);
                // Request code 5 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent, 5);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads for request 5 whatever resultCode is, so backing out of the create
        // screen also refetches.
        switch (requestCode) {
            case 5:
                mybrandBeans.clear();
                getMyBrand();
                break;
        }
    }
}
