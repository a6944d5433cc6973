/*
 * Shows a paged, pull-to-refresh list of friends' sites loaded from the server, and opens a detail
 * screen with the tapped row's id. prepareView hands the adapter the same listItems list the
 * activity fills, then starts the first load. Pulling down resets page to 1, and pulling up
 * advances page until it reaches pageend. hz_requestLocalList calls initWeb, adds name/value pairs
 * to the param and value lists and posts them. Its callback turns each "Res" entry into an
 * hz_LocalParam with Gson and passes the batch to setData. When a request fails, page steps back
 * by one so the next pull-up asks for the same page again.
 */
package com.quarelix.hzt.wyn.local_1;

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

/**
 * 朋友工地
 */
public class hz_friends_local_tab3 extends MyActivity {
    private Context context=hz_friends_local_tab3.this;
    private PullToRefreshListView listView;
    private LocalListAdapter listViewAdapter;
    private List<hz_LocalParam> listItems;
    /**
     * The page number is 1-based and is sent as pageIndex.
     */
    public int page = 1;// 当前页面
    /**
     * This value is both the pageSize sent to the server and the highest page that pull-up will
     * request, so with 10 the list stops growing after page 10.
     */
    private int pageend = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_local_2_tab);
        prepareView();
    }
    private void prepareView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listItems = new ArrayList<hz_LocalParam>();
        // The adapter keeps a reference to this same list, so anything setData adds or clears is
        // shown once notifyDataSetChanged runs.
        listViewAdapter = new LocalListAdapter(this, listItems);
        listView.setAdapter(listViewAdapter);
        hz_requestLocalList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position runs one ahead of the data, so position 1 reads listItems
                // index 0.
                String local_id = listItems.get(position - 1).getId();

                Intent intent = new Intent();
                intent.putExtra("local_id", local_id);
                intent.setClass(hz_friends_local_tab3.this, hz_local_detail_friend.class);
                startActivity(intent);

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Setting page back to 1 makes setData clear the old rows before it adds the fresh
                // first page.
                page = 1;
                hz_requestLocalList();
                AppTools.getToast(context,"已刷新！");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, pull-up at page 3 requests page 4, while at page 10 it only shows
                // the last-page toast.
                if (page < pageend) {
                    page++;
                    hz_requestLocalList();
                } else {
                    AppTools.getToast(context,"已经是最后一页！");
                    // No request starts on this branch, so nothing else would end the pull-up
                    // indicator; it is closed here after 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            listView.onRefreshComplete();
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

    private void hz_requestLocalList(){
        // Without a connection no request is sent, and only the refresh indicator is closed after
        // a delay.
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 300);
        }else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("orderfield");
            value.add("CreateTime");
            param.add("value");
            value.add("");
            param.add("pageIndex");
            value.add(String.valueOf(page));
            param.add("pageSize");
            value.add(String.valueOf(pageend));
            param.add("state");
            value.add("2");
            // A new dialog is created for every request, and each callback dismisses the dialog
            // its own request opened, so overlapping requests each close their own dialog.
            final ECProgressDialog dialog = new ECProgressDialog(this, "正在加载，请稍后");
            dialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_FRIENDS_LOCAL_LIST, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    dialog.dismiss();//数据拿到后，关闭滚动条
                    // The check is needed because the first load from prepareView does not come
                    // from a pull gesture, so the list is not refreshing then.
                    if (listView.isRefreshing()) {
                        //结束刷新状态
                        listView.onRefreshComplete();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            String msg = json.getString("Msg");
                            // This message means there is nothing to show, so listItems is left
                            // unchanged.
                            if (msg.equals("暂无好友工地")) {
                                ToastUtil.showMessage(msg);
                            } else {
                                JSONArray jsonArray = json.getJSONArray("Res");
                                List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
                                // An empty array still reaches setData, so on page 1 the existing
                                // rows are cleared and the list ends up empty.
                                if (jsonArray.length()==0){
                                    ToastUtil.showMessage("已完工数据为空");
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    // Each array element is re-serialized to a string and mapped
                                    // onto hz_LocalParam by its field names.
                                    hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
                                    params.add(param);
                                }
                                setData(params);
                            }

                        } else if (json.getString("State").equals("false")) {
                            // Stepping back keeps page equal to the last page that loaded, and
                            // page never goes below 1.
                            if (page > 1) {
                                page--;
                            }
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // JSON parse errors and missing "State", "Msg" or "Res" keys end up here,
                        // and they roll back page the same way a "false" state does.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    public void setData(List<hz_LocalParam> params){
        // Page 1 replaces the whole list, and any later page is appended after the rows already
        // shown.
        if (page == 1) {

            listItems.clear();
        }
        for (hz_LocalParam param:params){
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 主列表适配器
     *
     */
    class LocalListAdapter extends BaseAdapter {

        private LayoutInflater listContainer;
        private List<hz_LocalParam> listItems;
        private hz_friends_local_tab3 context;

        public LocalListAdapter(hz_friends_local_tab3 context, List<hz_LocalParam> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; onItemClick reads the item from listItems instead
            // of using this id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView mViewHolder;
            // A recycled row without a holder tag is inflated again, so every reused row is sure
            // to carry a ListItemView.
            if (convertView == null || convertView.getTag() == null) {
                mViewHolder = new ListItemView();
                convertView = listContainer.inflate(R.layout.hz_item_my_local, null);
                mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
                mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
                mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
                mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ListItemView) convertView.getTag();
            }
            mViewHolder.tv_local_number.setText(listItems.get(position).getId());
            mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
            mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
            // Only the first ten characters of CreateTime are shown, so CreateTime must be at
            // least ten characters long or substring throws.
            String timeOK=listItems.get(position).getCreateTime().substring(0,10);
            mViewHolder.tv_local_time.setText(timeOK);

            return convertView;
        }

        /**
         * The holder caches the four TextViews that findViewById found, so a recycled row does not
         * have to look them up again.
         */
        public final class ListItemView {
                       public TextView tv_local_number;
                       public TextView tv_local_name;
                       public TextView tv_local_owner;
                       public TextView tv_local_time;
        }
    }
}
