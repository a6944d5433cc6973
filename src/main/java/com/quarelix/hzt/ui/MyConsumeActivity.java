/*
 * Shows the user's consumption records in a pull-to-refresh list that pages in both directions.
 * page and pageend go to the consume-record endpoint as pageIndex and pageSize; a pull-down resets
 * page to 1 and a pull-up advances it. setData clears mybeans only for page 1, so page 1 replaces
 * the rows and later pages are appended. handler then notifies the single adapter built in
 * initView. Every failure path steps page back by one when it is above 1.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyConsumeBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyConsumeAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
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
 * 消费记录
 */
public class MyConsumeActivity extends MyActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private PullToRefreshListView myconsume_lst;
    private static final String TAG = "MyConsumeActivity";
    LayoutInflater inflater;
    private ArrayList<MyConsumeBean> mybeans;
    /**
     * 1-based page index sent as pageIndex. setData reads it to choose between replacing and
     * appending, so it must hold the page of the response being handled.
     */
    public int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int pageend = 10;
    MyConsumeAdapter myConsumeAdapter;
    private ECProgressDialog mPostingdialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myconsume_layout);
        context = this;
        mybeans = new ArrayList<>();
        initView();
        getconsume();

    }

    private void initView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        myconsume_lst = (PullToRefreshListView) findViewById(R.id.myconsume_lst);
        include_rl_left.setOnClickListener(this);
        include_tv_title.setText(getResources().getString(R.string.myconsume));
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        inflater=getLayoutInflater();

        ListView listView=myconsume_lst.getRefreshableView();
        listView.addHeaderView(inflater.inflate(R.layout.myconsume_item_layout,null));
        // Created once over mybeans, so later changes to that list only need notifyDataSetChanged.
        myConsumeAdapter = new MyConsumeAdapter(context, mybeans);
        myconsume_lst.setAdapter(myConsumeAdapter);
        myconsume_lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                getconsume();
                // The toast appears as soon as the pull starts, before the request has answered.
                ToastUtil.showMessage("已刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request and is stepped back when the request fails,
                // so the next pull-up asks for the same page again.
                page++;
                getconsume();
            }
        });
        myconsume_lst.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void getconsume() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            // Example: a pull-up from page 2 sets page to 3, and being offline returns it to 2. On
            // page 1 it is left alone, so it never drops below 1.
            if (page > 1) {
                page--;
            }
            if (myconsume_lst.isRefreshing()) {
                myconsume_lst.onRefreshComplete();
            }
        } else {
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("pageIndex");
        // Page number and size are sent as decimal strings; page 3 gives "3".
        value.add(page+"");
            param.add("pageSize");
            value.add(pageend+"");
            mPostingdialog=new ECProgressDialog(this,"正在加载，请稍后");
            mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_ConsumeRecordList, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                if (myconsume_lst.isRefreshing()){
                    // The refresh indicator is ended before parsing, so it stops on success, on
                    // server failure and on a JSON error.
                    myconsume_lst.onRefreshComplete();
                }
                Log.e(TAG,result.toString());
                try {
                    JSONObject json = new JSONObject(result);
                    boolean state = Boolean.parseBoolean(json.getString("State"));
                    if (state) {
                        JSONArray jsonarray = json.getJSONArray("Res");
                        List<MyConsumeBean> params = new ArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            Gson gson = new Gson();
                            MyConsumeBean param = gson.fromJson(object.toString(), MyConsumeBean.class);
                            params.add(param);
                        }
                        // An empty Res still counts as success, so after a pull-up page stays
                        // advanced even when nothing was added.
                        setData(params);
                    } else {
                        // A server-side failure rolls back the page advanced by the pull-up, as
                        // the offline branch does.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showMessage(json.getString("Msg"));
                    }
                } catch (JSONException e) {
                    // A malformed response rolls page back in the same way, so the next pull-up
                    // asks for that page again.
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
        }
    }
    /**
     * Example: page 1 with 10 records leaves exactly those 10 rows; page 2 with 4 more leaves 14.
     */
    private void setData(List<MyConsumeBean> params) {
        if (page==1){
            mybeans.clear();
        }
        for (MyConsumeBean bean:params){
            mybeans.add(bean);
        }
        handler.sendEmptyMessage(0);
    }
    /**
     * Bound to the looper of the thread creating the activity. Message 0 only notifies the
     * adapter, because mybeans has already been updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    myConsumeAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                MyConsumeActivity.this.finish();
                break;
        }

    }
}
