/*
 * Shows the server's entries with state "1" in a pull-to-refresh list and opens a detail screen
 * for a tapped row. prepareView binds the adapter to listItems and loads page 1. Pulling down
 * resets page to 1 and reloads, and pulling up increments page and requests the next page.
 * hz_requestLocalList sends page and pageend as pageIndex and pageSize, and its callback ends the
 * refresh indicator, parses "Res" with Gson and hands the entries to setData. The offline path,
 * the "false" path and the exception path each step page back by one, never below 1, so the next
 * pull asks for the same page again.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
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

public class hz_my_local_2_tab2 extends MyActivity {

    private Context context = this;

    private List<hz_LocalParam> listItems;// 存放列表数据
    private LocalListAdapter listViewAdapter;
    private PullToRefreshListView listView;
    private ECProgressDialog mPostingdialog;
    /**
     * Current page index; it starts at 1 and moves with the pull gestures.
     */
    public int page = 1;
    /**
     * Sent as pageSize, so 10 entries are asked for per request; it is also the limit for pull-up,
     * so page stops rising at 10.
     */
    private int pageend = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_local_2_tab);
        prepareView();
    }


    private void prepareView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);//初始化listView
        listItems = new ArrayList<hz_LocalParam>();//初始化listData
        listViewAdapter = new LocalListAdapter(this, listItems);//初始化adapter
        listView.setAdapter(listViewAdapter);//为listView绑定adapter

        // Loads page 1 before any pull, so no refresh is in progress when this first response
        // arrives.
        hz_requestLocalList();

        // listView监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list counts a header row ahead of the
                // entries; a tap on the first entry arrives as position 1 and reads listItems
                // index 0.
                String local_id = listItems.get(position - 1).getId();

                Intent intent = new Intent();
                intent.putExtra("local_id", local_id);
                intent.setClass(hz_my_local_2_tab2.this, hz_local_2_detail.class);
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting page to 1 makes setData clear the list before adding the reply.
                page = 1;
                hz_requestLocalList();
                // The toast is shown whatever the outcome of the request.
                AppTools.getToast(context, "已刷新！");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // page is compared with the page size: with pageend at 10, pulls load pages 2 to
                // 10 and after that only show the last-page toast.
                if (page < pageend) {
                    page++;
                    hz_requestLocalList();
                } else {
                    AppTools.getToast(context, "已经是最后一页！");
                    // No request is sent on this path, so the pull indicator is ended from a
                    // Handler 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();// 时隔0.3秒刷新
                        }
                    }, 300);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //
    // 获得列表数据
    //
    private void hz_requestLocalList() {
        // When offline, the function ends any pull that has already started, steps page back and
        // returns.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (page > 1) {
                page--;
            }
            // The first load from prepareView starts without a pull, so completion is called only
            // while a refresh is in progress.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            return;
        }

        // param and value are filled in pairs after initWeb, so each name sits at the same index
        // as its value.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("sortType");
        value.add("false");
        // Unlike the first tab's request, which sends "0" with a pageSize of 40, this one sends
        // state "1" with a pageSize of 10.
        param.add("state");
        value.add("1");
        param.add("pageIndex");
        value.add(String.valueOf(page));
        param.add("pageSize");
        value.add(String.valueOf(pageend));
        param.add("sortfield");
        value.add("");
        param.add("value");
        value.add("");

        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();

        HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2, new HttpApi.HttpRequestListener<String>() {

            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                mPostingdialog = null;
                // Ending the refresh before parsing closes the indicator on success and on every
                // failure below.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();// 刷新完成
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        //新列表
                        JSONArray jsonArray = json.getJSONArray("Res");
                        List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
                        // An empty page still goes to setData: on page 1 this empties the list, on
                        // a later page nothing is added, and page keeps its incremented value.
                        if (jsonArray.length() == 0) {
                            ToastUtil.showMessage("施工中数据为空");
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
                            params.add(param);
                        }
                        setData(params);
                    } else if (json.getString("State").equals("false")) {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                        // Undoes the increment made by the pull-up; for example, a failed request
                        // for page 3 leaves page at 2, so the next pull asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (Exception e2) {
                    // The same step back as for a "false" State; page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showMessage("接口请求异常");
                    e2.printStackTrace();
                }
            }
        }, param, value, true, false); // end generalRequest
    }

    /**
     * Page 1 replaces the list and any later page appends to it. page has already been incremented
     * before the request is sent, and is stepped back when the request fails.
     */
    public void setData(List<hz_LocalParam> params) {
        if (page == 1)
            listItems.clear();
        for (hz_LocalParam param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }


//-------------------------------------------------------------------------------------


    public class LocalListAdapter extends BaseAdapter {
        private hz_my_local_2_tab2 context;
        private LayoutInflater listContainer;
        /**
         * Holds the activity's list object, so changes made by setData appear after
         * notifyDataSetChanged.
         */
        private List<hz_LocalParam> listItems;

        public LocalListAdapter(hz_my_local_2_tab2 context, List<hz_LocalParam> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            this.listItems = listItems;
        }

        public int getCount() {
            return listItems.size();
        }

        public Object getItem(int position) {
            return listItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView mViewHolder;
            // Reuses a tagged recycled row; otherwise it inflates hz_item_my_local and stores the
            // looked-up views in a holder tag.
            if (convertView != null && convertView.getTag() != null) {
                mViewHolder = (ListItemView) convertView.getTag();
            } else {
                mViewHolder = new ListItemView();
                convertView = listContainer.inflate(R.layout.hz_item_my_local, null);
                mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
                mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
                mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
                mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);
                convertView.setTag(mViewHolder);
            }

            mViewHolder.tv_local_number.setText(listItems.get(position).getId());
            mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
            mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());

            // Only the first 10 characters of the create time are shown; a shorter or null value
            // throws here.
            String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
            mViewHolder.tv_local_time.setText(timeOK);

            return convertView;
        }

        /**
         * Holds one row's four text views, so rebinding a row skips findViewById.
         */
        public final class ListItemView { //自定义控件集合
            public TextView tv_local_number;
            public TextView tv_local_name;
            public TextView tv_local_owner;
            public TextView tv_local_time;
        }
    }
}
