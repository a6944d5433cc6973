/*
 * Shows a paged, pull-to-refresh list of sites fetched from the server, filtered by one of three
 * tabs held in the list header. initView sets up the header, the adapter and the listeners, then
 * makes the first request. Later requests come from a pull down, a pull up or a tab tap, and each
 * one reads the shared page and state fields. Responses become hz_LocalParam items that setData
 * replaces on page 1 and appends otherwise. Failures move page back by one, so the next pull asks
 * for that page again.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.LocalListAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_LocalParam;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/* hz_my_local_5：我的工地 */
public class hz_my_local_5 extends MyActivity implements View.OnClickListener {
    Context context;
    private static final String TAG = "hz_my_local_5";
    LayoutInflater inflate;
    private ECProgressDialog mPostingdialog;
    Button marketing_construction_site_btn;
    private LocalListAdapter listViewAdapter;
    private ImageView include_iv_left;
    private RelativeLayout include_rl_left;
    private TextView include_tv_title;

    private PullToRefreshListView listview;
    private TextView change_tab_btn01;
    private TextView change_tab_btn02;
    private TextView change_tab_btn03;
    private java.util.List<hz_LocalParam> listItems;

    /**
     * This is a 1-based page index sent as pageIndex. A pull-down or a tab change resets it to 1,
     * and a pull-up raises it.
     */
    public int page = 1;
    /**
     * Rows per page, sent as pageSize.
     */
    private int pageend = 10;
    /**
     * Tab filter sent as state: 0, 1 or 2 for the first, second or third header tab.
     */
    private int state=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.construction_site_layout);
        context = this;
        initView();
    }

    private void initView() {
        inflate = this.getLayoutInflater();
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        marketing_construction_site_btn = (Button) findViewById(R.id.marketing_construction_site_btn);
        include_tv_title.setText("我的工地");// 设置页面标题
        include_rl_left.setOnClickListener(this);
        marketing_construction_site_btn.setOnClickListener(this);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        // The tab buttons live in a header inflated into the inner ListView, so they are found
        // through that list and not through the activity. The header is added before setAdapter,
        // which older ListView versions require.
        ListView lst = listview.getRefreshableView();
        lst.addHeaderView(inflate.inflate(R.layout.head_info, null));
        change_tab_btn01 = (TextView) lst
                .findViewById(R.id.change_tab_btn01);
        change_tab_btn02 = (TextView) lst
                .findViewById(R.id.change_tab_btn02);
        change_tab_btn03 = (TextView) lst
                .findViewById(R.id.change_tab_btn03);
        change_tab_btn01.setOnClickListener(this);
        change_tab_btn02.setOnClickListener(this);
        change_tab_btn03.setOnClickListener(this);

        /* 初始化listview内容 */
        listItems = new ArrayList<hz_LocalParam>();
        // The adapter keeps this same list object, so setData changes it in place and then
        // notifies the adapter.
        listViewAdapter = new LocalListAdapter(context, listItems);
        listview.setAdapter(listViewAdapter);

        hz_requestLocalList();

        /*
         * 上拉下拉加载刷新
         */
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to 1 makes setData clear the old rows before it adds the fresh first
                // page.
                page = 1;
                hz_requestLocalList();
                AppTools.getToast(context, "已刷新！");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // page is bumped before the request; a failed request rolls it back, so the
                // next pull asks for the same page again.
                page++;
                hz_requestLocalList();
            }
        });

    }

    /**
     * Sends the request for the current page and state. With no network it only shows a toast, and
     * stops any pull-to-refresh spinner.
     */
    private void hz_requestLocalList() {
        // With no network, the page bump from a pull-up is undone here. The spinner is also
        // stopped, because no response will arrive to stop it.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (page > 1)
                page--;
            if (listview.isRefreshing()) {
                listview.onRefreshComplete();
            }
        } else {
            // param and value are parallel lists: each name added below is paired with the value
            // added right after it, at the same index.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("sortType");
            value.add("false");
            param.add("value");
            value.add("");
            param.add("pageIndex");
            value.add(String.valueOf(page));
            param.add("pageSize");
            value.add(String.valueOf(pageend));
            param.add("state");
            value.add(state+"");
            param.add("sortfield");
            value.add("");

            // A new progress dialog is shown for each request and dismissed in the response
            // callback.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2,
                    new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            // The pull spinner is stopped before parsing, so it ends whatever the
                            // outcome below.
                            if (listview.isRefreshing()) {
                                listview.onRefreshComplete();
                            }

                            try {
                                JSONObject json = new JSONObject(result);
                                // State is compared as a string. "true" leads to parsing Res and
                                // "false" to showing Msg. Any other value only stops the dialog
                                // and spinner and leaves page unchanged.
                                if (json.getString("State").equals("true")) {
                                    JSONArray jsonArray = json.getJSONArray("Res");
                                    List<hz_LocalParam> items = new ArrayList<hz_LocalParam>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray
                                                .getJSONObject(i);
                                        // Each array element is turned back into text, and Gson
                                        // maps it onto hz_LocalParam by field name.
                                        Gson gson = new Gson();
                                        hz_LocalParam param = gson.fromJson(
                                                object.toString(),
                                                hz_LocalParam.class);
                                        items.add(param);
                                    }

                                    // Items are handed over only after the whole array has parsed,
                                    // so an error on any element leaves the list unchanged.
                                    setData(items);
                                } else if (json.getString("State")
                                        .equals("false")) {
                                    if (page > 1)
                                        page--;
                                    String msg = json.getString("Msg");
                                    ToastUtil.showMessage(msg);
                                }
                            } catch (Exception e) {
                                // A malformed body or a missing State, Res or Msg key ends up
                                // here, and this path also undoes the page bump.
                                if (page > 1)
                                    page--;
                                ToastUtil.showMessage("接口请求异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);
        }

    }

    /**
     * Page 1 means a fresh list, so old rows are cleared, while later pages are appended. For
     * example, after a refresh and two pull-ups, page is 3 and the list holds pages 1, 2 and 3 in
     * order.
     */
    public void setData(List<hz_LocalParam> items) {
        if (page == 1)
        	listItems.clear();
        for (hz_LocalParam param : items)
        	listItems.add(param);
        listViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.marketing_construction_site_btn:
                AppTools.switchintent(context,
                        MarketingConstructionsiteActivity.class, null);
                break;
            case R.id.change_tab_btn01:
                // Each tab first resets all three tabs to grey on white, then highlights itself,
                // sets its state and reloads from page 1.
                clearAllColors();
                change_tab_btn01.setTextColor(getResources().getColor(
                        R.color.white));
                change_tab_btn01.setBackgroundColor(Color.rgb(102, 204, 154));
                state=0;
                page=1;
                hz_requestLocalList();
                break;
            case R.id.change_tab_btn02:
                clearAllColors();
                change_tab_btn02.setTextColor(getResources().getColor(
                        R.color.white));
                change_tab_btn02.setBackgroundColor(Color.rgb(102, 204, 154));
                state=1;
                page=1;
                hz_requestLocalList();
                break;
            case R.id.change_tab_btn03:
                clearAllColors();
                change_tab_btn03.setTextColor(getResources().getColor(
                        R.color.white));
                change_tab_btn03.setBackgroundColor(Color.rgb(102, 204, 154));
                state=2;
                page=1;
                hz_requestLocalList();
                break;
            case R.id.include_rl_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Gives all three tabs the unselected look; the caller then restyles the chosen one.
     */
    private void clearAllColors() {
        change_tab_btn01.setTextColor(Color.GRAY);
        change_tab_btn02.setTextColor(Color.GRAY);
        change_tab_btn03.setTextColor(Color.GRAY);
        change_tab_btn01.setBackgroundColor(Color.WHITE);
        change_tab_btn02.setBackgroundColor(Color.WHITE);
        change_tab_btn03.setBackgroundColor(Color.WHITE);
    }

}
