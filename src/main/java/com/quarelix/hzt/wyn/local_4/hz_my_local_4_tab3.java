/*
 * Shows a paged, pull-to-refresh list of records fetched from the server and opens a detail screen
 * for the tapped row. prepareView builds the list and its adapter over one shared listItems list,
 * starts the first request and wires the pull gestures. Pull-down resets page to 1, and pull-up
 * advances page until it reaches the cap. hz_requestLocalList posts the current page and, on
 * success, hands the parsed records to setData, which replaces the list on page 1 and appends on
 * later pages. Each failure path steps page back by one, so the next pull-up asks for the same
 * page again.
 */
package com.quarelix.hzt.wyn.local_4;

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

public class hz_my_local_4_tab3 extends MyActivity {

    private PullToRefreshListView listView;
    private List<hz_LocalParam> listItems;
    private LocalListAdapter listViewAdapter;
    private ECProgressDialog mPostingdialog;
    private Context context = this;
    /**
     * page is the 1-based index sent as pageIndex. It is raised before a pull-up request and
     * lowered again when that request fails, so it names the last page that loaded.
     */
    public  int page = 1;
    /**
     * pageend has two uses: it is the pageSize sent to the server and the highest page that
     * pull-up may reach. So at most 10 pages of 10 records, 100 rows, are loaded.
     */
    private int pageend = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_local_2_tab);
        prepareView();
    }

    @SuppressWarnings("unchecked")
    private void prepareView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listItems = new ArrayList<hz_LocalParam>();
        // The adapter holds this same list object, so setData changes listItems directly and only
        // needs notifyDataSetChanged to update the rows.
        listViewAdapter = new LocalListAdapter(this, listItems);
        listView.setAdapter(listViewAdapter);
        hz_requestLocalList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // PullToRefreshListView puts its refresh header at position 0, so the tapped row
                // is at position - 1 in listItems.
                String local_id = listItems.get(position - 1).getId();
                Intent intent = new Intent();
                intent.putExtra("local_id", local_id);
                intent.setClass(hz_my_local_4_tab3.this, hz_local_4_detail.class);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting page to 1 makes setData clear the list before adding the new first
                // page, instead of appending to it.
                page = 1;
                hz_requestLocalList();
                AppTools.getToast(context, "已刷新！");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //update or more data
                if (page < pageend) {
                    // Example: from page 3 a pull-up requests page 4. Once page is 10, the else
                    // branch runs instead.
                    page++;
                    hz_requestLocalList();
                } else {
                    AppTools.getToast(context, "已经是最后一页！");
                    // No request is made on this branch, so nothing else would end the pull-up
                    // spinner; it is ended here after 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 300);
                }
            }

        });
    }

    public class LocalListAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private hz_my_local_4_tab3 context;
        private List<hz_LocalParam> listItems;//数据集合

        public LocalListAdapter(hz_my_local_4_tab3 context, List<hz_LocalParam> listItems) {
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

        /**
         * The holder stored as the row's tag lets a recycled row reuse its four TextViews instead
         * of looking them up again.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView mViewHolder;
            //如果缓存convertView为空，则需要创建View
            if (convertView == null || convertView.getTag() == null) {
                mViewHolder = new ListItemView();
                //获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.hz_item_my_local, null);
                //获取控件对象
                mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
                mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
                mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
                mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);
                //设置控件集到convertView
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ListItemView) convertView.getTag();
            }
            mViewHolder.tv_local_number.setText(listItems.get(position).getId());
            mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
            mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
            // Keeps only the first 10 characters of createTime. A value shorter than 10 characters
            // makes substring throw StringIndexOutOfBoundsException, and a null value throws
            // NullPointerException.
            String timeOK = listItems.get(position).getCreateTime().substring(0,10);
            mViewHolder.tv_local_time.setText(timeOK);
            return convertView;
        }

        public final class ListItemView { //自定义控件集合
            public TextView tv_local_number;
            public TextView tv_local_name;
            public TextView tv_local_owner;
            public TextView tv_local_time;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void hz_requestLocalList() {
        // Without a connection no request is sent. page is rolled back so a failed pull-up does
        // not skip a page, and the spinner is ended after 300 ms because no response will arrive
        // to end it.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (page > 1) {
                page--;
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 300);
        } else {
            // initWeb prepares the inherited param and value lists. The adds below fill them in
            // matching order, so each name sits at the same index as its value.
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
            // pageSize reuses pageend, the same 10 that caps page.
            value.add(String.valueOf(pageend));
            param.add("state");
            value.add("2");
            // A new dialog is created for every request and is dismissed in the response handler.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    // Only a load started by a pull gesture leaves the list in its refreshing
                    // state, so only that load needs its spinner ended here.
                    if(listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as the string true. Any value other than true or false
                        // falls through with no toast and no page rollback.
                        if (json.getString("State").equals("true")) {

                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
                            // An empty Res still reaches setData. On page 1 this empties the list;
                            // on a later page nothing is appended, but page stays advanced.
                            if(jsonArray.length() == 0){
                                ToastUtil.showMessage("已完工数据为空");
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Gson maps each Res element to hz_LocalParam through the
                                // element's JSON text.
                                hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
                                params.add(param);
                            }
                            setData(params);

                        } else if (json.getString("State").equals("false")) {
                            // A failure reported by the server undoes the pull-up increment, so
                            // the same page is requested next time. page never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing, including a missing State, Res or Msg key,
                        // rolls page back in the same way.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, this.param, this.value, true, false);
        }
    }

    public void setData(List<hz_LocalParam> params) {
        // Page 1 replaces the list and later pages append to it. Example: after pages 1 and 2 of
        // 10 records each, a pull-down leaves 10 rows, not 30.
        if (page == 1) {
            listItems.clear();
        }
        for (hz_LocalParam param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }


}
