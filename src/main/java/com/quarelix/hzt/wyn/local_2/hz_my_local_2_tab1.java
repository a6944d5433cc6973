/*
 * Shows the server's list entries with state "0" and lets the user open a row or delete it with a
 * swipe. prepareView builds the list, adapter and swipe menu, then calls hz_requestLocalList. That
 * request's callback maps the "Res" array to hz_LocalParam objects and passes them to setData,
 * which fills listItems, the same list the adapter reads. A swipe delete stores the row position
 * in detele_position and calls requestDeleteLocal, which removes that row only when the server
 * answers with a State of "true". Each request shows a progress dialog, and its callback dismisses
 * the dialog before parsing.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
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
 * Activity that loads one page of up to 40 list entries with state "0" and lets each row be opened
 * or deleted by swiping it. The list is fetched in prepareView, and again by hz_my_local_2 when a
 * site has been created.
 */
public class hz_my_local_2_tab1 extends MyActivity {

    /**
     * Refers to the activity itself and is used for the connectivity check before each request.
     */
    private Context context = this;

    private List<hz_LocalParam> listItems;// 存放列表数据
    private LocalListAdapter listViewAdapter;
    private SwipeMenuListView listView;
    private ECProgressDialog mPostingdialog;
    /**
     * Page index sent as pageIndex; setData clears the list only when it equals 1.
     */
    public int page = 1;
    /**
     * Sent as pageSize, so one request asks for at most 40 entries.
     */
    private int pageend = 40;
    /**
     * Static, so it is shared by every instance of this activity; it is set just before a delete
     * request so the success callback knows which row to drop.
     */
    public static int detele_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_local_2_tab2_delete);
        // The layout must be set first, because prepareView looks up R.id.listview in it.
        prepareView();
    }


    private void prepareView() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);//初始化listView
        listItems = new ArrayList<hz_LocalParam>();//初始化listData
        listViewAdapter = new LocalListAdapter(this, listItems);//初始化adapter
        listView.setAdapter(listViewAdapter);//为listView绑定adapter

        // The entries this loads reach the screen through setData, which fills the listItems
        // object the adapter was just given.
        hz_requestLocalList();

        // listView监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header row is added in this code, so position indexes listItems directly; the
                // entry's id is passed on as the local_id extra.
                String local_id = listItems.get(position).getId();

                Intent intent = new Intent();
                intent.putExtra("local_id", local_id);
                intent.setClass(hz_my_local_2_tab1.this, hz_local_2_detail.class);
                startActivity(intent);
            }
        });

        // 定义listview删除
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(dp2px(100));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        listView.setMenuCreator(creator);

        //LIST项目删除按钮
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                String delete_id;
                // Index 0 is the only menu item, the delete button added by the creator above; any
                // other index does nothing.
                switch (index) {
                    case 0:
                        delete_id = listItems.get(position).getId();
                        // Stored before the request so that the callback can remove this row once
                        // the server confirms.
                        detele_position = position;
                        requestDeleteLocal(delete_id);
                        break;
                }
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // item long click
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels using the screen's display metrics and truncates the result; at a
     * density of 2.0, 100 dp gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //
    // 删除数据
    //
    private void requestDeleteLocal(String delete_id) {
        // With no connection the method shows a toast and sends nothing, so the row stays in the
        // list.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        // initWeb runs before the pairs are added; param and value are filled in step, so each
        // name sits at the same index as its value.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        // The row's id is sent as projectId.
        value.add(delete_id);

        mPostingdialog = new ECProgressDialog(this, "正在删除，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_LOCAL_PROJECT_DELETE, new HttpApi.HttpRequestListener<String>() {

            @Override
            public void requestListener(String result) {
                // The dialog is dismissed before parsing, so it closes even when the response
                // cannot be read.
                mPostingdialog.dismiss();
                mPostingdialog = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // A State of "true" removes the row at detele_position and shows the server's
                    // Msg, "false" only shows Msg, and any other State changes nothing.
                    if (json.getString("State").equals("true")) {
                        //删除列表一项
                        listItems.remove(detele_position);
                        // The adapter reads the same listItems, so this redraws the list without
                        // the removed row.
                        listViewAdapter.notifyDataSetChanged();
                        //提示返回的信息
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    } else if (json.getString("State").equals("false")) {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e2) {
                    // Malformed JSON or a missing State or Msg key throws into this block, which
                    // shows a generic error and leaves the list unchanged.
                    ToastUtil.showMessage("接口请求异常");
                    e2.printStackTrace();
                }
            }
        }, param, value, true, false); // end generalRequest
    }

    //
    // 获得列表数据
    //
    void hz_requestLocalList() {
        // When offline, a toast is shown and the list keeps its current rows.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }

        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("sortType");
        value.add("false");
        // state "0" selects which entries this screen lists; the second tab sends "1" instead.
        param.add("state");
        value.add("0");
        // page and pageend become pageIndex and pageSize, here 1 and 40 unless page is changed
        // elsewhere.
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
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        //新列表
                        JSONArray jsonArray = json.getJSONArray("Res");
                        List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
                        // An empty Res array still reaches setData, which clears the list on page
                        // 1, so old rows disappear along with the toast.
                        if (jsonArray.length() == 0) {
                            ToastUtil.showMessage("洽谈中数据为空");
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each array element is turned back into a string, and Gson maps it
                            // onto hz_LocalParam's fields.
                            Gson gson = new Gson();
                            hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
                            params.add(param);
                        }
                        setData(params);
                    } else if (json.getString("State").equals("false")) {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e2) {
                    // A JSON error or a missing key ends up here; setData is skipped, so listItems
                    // is left as it was.
                    ToastUtil.showMessage("接口请求异常");
                    e2.printStackTrace();
                }
            }
        }, param, value, true, false); // end generalRequest
    }

    /**
     * Page 1 clears the list before adding, so a repeated fetch replaces rows instead of
     * duplicating them; any other page appends.
     */
    public void setData(List<hz_LocalParam> params) {
        if (page == 1)
            listItems.clear();
        for (hz_LocalParam param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }


//------------------------------------------------封装类------------------------------------------------------------

    public class LocalListAdapter extends BaseAdapter {
        private hz_my_local_2_tab1 context;
        private LayoutInflater listContainer;
        /**
         * Holds the same list object the activity fills, so changes there appear after
         * notifyDataSetChanged.
         */
        private List<hz_LocalParam> listItems;

        public LocalListAdapter(hz_my_local_2_tab1 context, List<hz_LocalParam> listItems) {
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
            // The row position doubles as its id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView mViewHolder;
            // A recycled row is reused only if it carries a holder tag; otherwise a new row is
            // inflated, its views are looked up once, and the holder is stored in the tag.
            if (convertView != null && convertView.getTag() != null) {
                mViewHolder = (ListItemView) convertView.getTag();
            } else {
                mViewHolder = new ListItemView();
                // Inflated with a null parent, so the row is not attached here; the list view adds
                // the returned view.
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


            // Keeps the first 10 characters of the create time; a value shorter than 10 characters
            // throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
            String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
            mViewHolder.tv_local_time.setText(timeOK);

            return convertView;
        }

        /**
         * Holds the four text views of one row, so getView does not search for them on every bind.
         */
        public final class ListItemView { //自定义控件集合
            public TextView tv_local_number;
            public TextView tv_local_name;
            public TextView tv_local_owner;
            public TextView tv_local_time;
        }
    }
}
