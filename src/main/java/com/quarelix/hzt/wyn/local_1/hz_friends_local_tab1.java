/*
 * Shows a paged, pull-to-refresh list of hz_LocalParam records requested with state "0", ten rows
 * per page. prepareView builds the adapter over listItems and loads the first page. Pull-down
 * resets page to 1 and pull-up advances it. hz_requestLocalList then posts the query, and its
 * callback parses the reply and hands the rows to setData, which clears or appends depending on
 * page. The page field is shared by all of these: it is raised before a request and lowered again
 * when the request cannot be sent, is rejected or fails to parse. Tapping a row opens
 * hz_local_detail_friend with that row's id.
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
 * 好友工地：洽谈中
 */
public class hz_friends_local_tab1 extends MyActivity {

    /**
     * Kept as a field so the anonymous listeners below can pass the activity to the toast and
     * network helpers, since inside them this refers to the listener.
     */
    private Context context = this;

    private PullToRefreshListView listView;
    private List<hz_LocalParam> listItems;
    private LocalListAdapter listViewAdapter;
    /**
     * Sent as pageIndex; pull-up and the rollbacks keep it between 1 and pageend.
     */
    public int page = 1;
    /**
     * Serves both as the page size sent to the server and as the highest page pull-up will ask
     * for, so at most 10 pages of 10 rows, 100 rows, can be listed.
     */
    private int pageend = 10;
    private ECProgressDialog mPostingdialog;//进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_local_2_tab);
        prepareView();
    }

    private void prepareView() {
        // 初始化Data
        this.listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The adapter is given this same list object, so setData's changes reach it directly;
        // assigning a new list here later would leave the adapter showing the old one.
        this.listItems = new ArrayList<hz_LocalParam>();
        this.listViewAdapter = new LocalListAdapter(this, listItems);
        this.listView.setAdapter(listViewAdapter);
        hz_requestLocalList();
        //设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The click position runs one ahead of the listItems index, so position 1 opens
            // listItems.get(0).
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
//                跳转到工地详情界面
                String local_id = listItems.get(position - 1).getId();
                Intent intent = new Intent();
                intent.putExtra("local_id", local_id);
                intent.setClass(hz_friends_local_tab1.this, hz_local_detail_friend.class);
                startActivity(intent);
            }
        });

        //设置侦听事件
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Going back to 1 makes setData clear the list rather than append, so a refresh
                // replaces every row.
                page = 1;
                hz_requestLocalList();
                // This toast appears as soon as the request is sent, before any reply.
                AppTools.getToast(context, "已刷新！");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: at page 9 a pull-up sends page 10; at page 10 nothing is requested and
                // only the indicator is closed.
                if (page < pageend) {
                    page++;
                    hz_requestLocalList();
                } else {
                    AppTools.getToast(context, "已经是最后一页！");
                    // No request runs on this path to end the refresh, so the indicator that the
                    // pull opened is closed here after 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 300);
                }
            }
        });
    }

    //    重写onResume
    @Override
    protected void onResume() {
        super.onResume();
    }

    //    重写onRestart
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //    查询好友工地列表
    private void hz_requestLocalList() {
        // The network check comes before any request state is built, so an offline pull sends
        // nothing.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            // No request is made, so the page advanced by a pull-up is rolled back and the
            // refresh indicator is ended after the pull animation has started.
            if (page > 1) {
                page--;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked because this path also runs for the first load, when no pull is in
                    // progress.
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                }
            }, 300);
        } else {
            // Names added to param and values added to value are paired by position, so each name
            // must be followed by its value in the same order.
            super.initWeb();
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
            // State "0" is the only request value that differs from hz_friends_local_tab2, which
            // sends "1".
            value.add("0");
//            loading
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();

            // 普通http网络请求
            HttpApi.generalRequest(BaseParam.URL_GET_FRIENDS_LOCAL_LIST, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Closed before the reply is read, so the dialog goes away whether the reply
                    // succeeds, is rejected or fails to parse.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    // 如果正在刷新时，请求数据后刷新结束
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // A State that is neither "true" nor "false" matches no branch and leaves
                        // page and the list untouched.
                        if (json.getString("State").equals("true")) {
//                            收到工地列表 对应的json；
                            String msg = json.getString("Msg");
                            // This message is taken as no rows: the list stays as it is and page
                            // is not rolled back.
                            if (msg.equals("暂无好友工地")) {
                                ToastUtil.showMessage(msg);
                            } else {
                                JSONArray jsonArray = json.getJSONArray("Res");
                                List<hz_LocalParam> item_temp = new ArrayList<hz_LocalParam>();
                                // An empty Res array still reaches setData, which on page 1 clears
                                // the list and on later pages adds nothing.
                                if (jsonArray.length() == 0) {
                                    ToastUtil.showMessage("洽谈中数据为空");
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //JSONArray 里面的对象转化为JSONObject
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Each object is turned back into JSON text and mapped onto
                                    // hz_LocalParam by Gson's field mapping.
                                    Gson gson = new Gson();
                                    hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
                                    item_temp.add(param);
                                }
                                setData(item_temp);
                            }
                        } else if (json.getString("State").equals("false")) {
                            if (page > 1) {
                                page--;
                            }
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Reached on unparsable text or a missing State, Msg or Res key, since the
                        // org.json getters throw when a key is absent.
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

    //将查询到的数据添加进列表（第一页时先清空）
    public void setData(List<hz_LocalParam> list) {
        // Example: after a pull-down page is 1 and 10 rows replace the list; a later pull-up to
        // page 2 appends 10 more, giving 20.
        if (page == 1) {
            this.listItems.clear();
        }
        for (hz_LocalParam LocalI : list) {
            this.listItems.add(LocalI);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    class LocalListAdapter extends BaseAdapter {
        //        添加私有属性：上下文
        private hz_friends_local_tab1 context;
        //        添加私有属性：布局加载
        private LayoutInflater listContainer;
        //        添加私有属性：数据加载
        private List<hz_LocalParam> listItems;

        public LocalListAdapter(hz_friends_local_tab1 context, List<hz_LocalParam> listItems) {
            this.context = context;
            this.listContainer = LayoutInflater.from(context);
            this.listItems = listItems;
        }

        //        加载项数目
        @Override
        public int getCount() {
            return this.listItems.size();
        }

        //        加载某一项
        @Override
        public Object getItem(int position) {
            return this.listItems.get(position);
        }

        //        加载Id
        @Override
        public long getItemId(int position) {
            // The id is just the row position, not the record id; the record id is read with getId
            // where needed.
            return position;
        }

        //        最最最最重要的一步：加载布局；
//        getView方法是绘制每一个列表项，会重复调用。
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //        创建viewHolder
            ListItemView mViewHolder;
            //        重点：holder可以重用
            if (convertView != null && convertView.getTag() != null) {
                // A recycled row already carries its holder in its tag, so the four TextViews are
                // not looked up again.
                mViewHolder = (ListItemView) convertView.getTag();
            } else {
                // A fresh row is inflated without a parent, and its views are found once and
                // stored in the holder that becomes its tag.
                mViewHolder = new ListItemView();
                //        将布局填充到view中
                convertView = listContainer.inflate(R.layout.hz_item_my_local, null);
                mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
                mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
                mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
                mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);

//                设置tag
                convertView.setTag(mViewHolder);
            }
            //        设置数据（要保证convertView不为null）
            mViewHolder.tv_local_number.setText(listItems.get(position).getId());
            mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
            mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
            // Only the first ten characters of CreateTime are shown, so the value must be at least
            // ten characters long or substring throws.
            String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
            mViewHolder.tv_local_time.setText(timeOK);

            //        将加载设置好的view，返回出去（⚠️重要）
            return convertView;
        }

        //        设置好的view类
        public final class ListItemView {
            public TextView tv_local_number;
            public TextView tv_local_name;
            public TextView tv_local_owner;
            public TextView tv_local_time;

            public ListItemView() {
            }
        }
    }

}
