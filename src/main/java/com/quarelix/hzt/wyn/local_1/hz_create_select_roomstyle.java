/*
 * Shows a list of room types fetched from the server and passes the tapped one on through shared
 * static fields. onCreate builds the views, binds an adapter to an empty list and then starts the
 * request. The response callback parses each entry of Res with Gson, and setData appends the
 * entries and refreshes the list. Tapping a row copies its name and id into AppStatic and closes
 * the screen, so the choice travels through those fields rather than through an activity result.
 * The progress dialog is created just before the request and is dismissed first thing in the
 * callback.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_RoomStyle;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_roomstyle extends MyActivity {
    private Context context = this;
    // view
    private ECProgressDialog mPostingdialog;
    //总布局入口
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private ListView listView;
    /**
     * The same list instance is held by the adapter, so adding to it and calling
     * notifyDataSetChanged is how rows appear on screen.
     */
    private List<hz_RoomStyle> listItems;
    private RoomStyleAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_creat_select_roomstyle);
        prepareView();
    }

    //初始化视图
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("选择房型");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(new MyListener());

        listView = (ListView) findViewById(R.id.listview);
        // Must exist before the adapter is built and before the request starts, since both the
        // adapter and setData work on this one list.
        listItems = new ArrayList<hz_RoomStyle>();
        // 生成适配器
        listViewAdapter = new RoomStyleAdapter(this, listItems); // 创建适配器
        listView.setAdapter(listViewAdapter); // 设置适配器

        //网络查询房型
        hz_requestRoomStyle();

        // position indexes listItems directly; this holds because the adapter's getCount is
        // listItems.size(), so every tapped row has a matching entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Name and id are written together from the same entry, so a reader of AppStatic
                // sees a consistent pair.
                AppStatic.select_housetype_name=listItems.get(position).getName();
                AppStatic.select_housetype_id=listItems.get(position).getId();

                finish();
            }
        });
    }

    /**
     * Handles only the top bar back area; any other view id falls to default and does nothing.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /************************************************** 数据 **********************/
    //http方法
    public void hz_requestRoomStyle(){
        // With no connection only a toast is shown; no dialog opens and the list stays empty.
        if (AppTools.hasInternet(context) == false) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // Kept in a field so the callback can close it through dismissPostingDialog.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");    //改变dialog中的提示语句
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_GET_ROOM_STYLE, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing so the dialog closes even when the body is not
                    // valid JSON or lacks a key.
                    dismissPostingDialog();

                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a State whose text is exactly "true" counts as success; for example
                        // State "false" with a Msg shows that Msg as a toast and leaves the list
                        // unchanged.
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray = json.getJSONArray("Res");//房型列表
                            List<hz_RoomStyle> params = new ArrayList<hz_RoomStyle>();
                            //遍历所有返回属性
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each array element is turned back into text and parsed by Gson,
                                // so hz_RoomStyle fields are filled from JSON keys with matching
                                // names.
                                hz_RoomStyle param = gson.fromJson(object.toString(),
                                        hz_RoomStyle.class);
                                params.add(param);
                            }
                            //转向处理
                            setData(params);
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }

                    } catch (Exception e) {
                        // Any parse failure, including a missing Res or Msg key, ends here and is
                        // only logged, so the user sees the dialog close with no rows and no
                        // message.
                        e.printStackTrace();
                    }

                }
            }, param, value, true,true);
        }
    }

    //显示房型列表
    public void setData(List<hz_RoomStyle> params) {
        // Appends without clearing, so calling setData twice shows entries twice; for example 3
        // items and then 2 more gives 5 rows.
        for (hz_RoomStyle param:params){
            listItems.add(param);
        }

        listViewAdapter.notifyDataSetChanged();
    }

    //dismiss网络对话框
    private void dismissPostingDialog() {
        // Clearing the field after dismissal means the next request starts from a new dialog.
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /*************************listview***************************/
    public class RoomStyleAdapter extends BaseAdapter {

        private hz_create_select_roomstyle context; // 运行上下文
        private List<hz_RoomStyle> listItems; // 数据集合
        private LayoutInflater listContainer; // 视图容器

        public RoomStyleAdapter(hz_create_select_roomstyle context,
                                List<hz_RoomStyle> items) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器
            listItems = items;
        }

        @Override
        public int getCount() {
            // Row count follows the shared list, so it grows as soon as setData adds entries and
            // the adapter is notified.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the click handler reads listItems by position and
            // does not use this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 自定义视图
            ListItemView mViewHolder;
            // A recycled row is reused only if it carries a holder tag; an untagged view gets a
            // fresh inflate and a new holder.
            if (convertView == null || convertView.getTag() == null) {
                mViewHolder = new ListItemView();
                convertView = listContainer.inflate(R.layout.hz_item_room_style, null);     //将layout转换为view对象
                mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.tv_style_name);
                // The tag stores the looked-up TextView so later reuse of this row skips
                // findViewById.
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ListItemView) convertView.getTag();
            }

            //show
            mViewHolder.name_tv.setText((listItems.get(position).getName()));

            return convertView;
        }

        public final class ListItemView { // 自定义控件集合
            public TextView name_tv;
        }
    }
}
