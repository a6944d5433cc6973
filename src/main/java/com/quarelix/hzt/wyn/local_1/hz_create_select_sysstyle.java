/*
 * Shows a list of room styles fetched from the server and passes the tapped one on through shared
 * static fields. It reuses the room type screen's layout and row layout, changing only the title,
 * the request URL and which AppStatic fields receive the choice. The request sends uuid and
 * issecret, the callback parses each Res entry with Gson into hz_RoomStyle, and setData appends
 * them and refreshes the list. Tapping a row stores its name and id in AppStatic and closes the
 * screen; the progress dialog lives from just before the request until the start of the callback.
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

public class hz_create_select_sysstyle extends MyActivity {
    private Context context = this;
    // view
    private ECProgressDialog mPostingdialog;
    //总布局入口
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private ListView listView;
    /**
     * Shared with the adapter, so appending here and notifying the adapter is how rows appear.
     */
    private List<hz_RoomStyle> listItems;
    private RoomStyleAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the room type screen; only the title set in prepareView tells them apart.
        setContentView(R.layout.hz_creat_select_roomstyle);
        prepareView();
    }

    //初始化视图
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("选择风格");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(new MyListener());

        listView = (ListView) findViewById(R.id.listview);
        // Created before the adapter and the request, since both hold onto this one list.
        listItems = new ArrayList<hz_RoomStyle>();
        // 生成适配器
        listViewAdapter = new RoomStyleAdapter(this, listItems); // 创建适配器
        listView.setAdapter(listViewAdapter); // 设置适配器

        //网络查询风格
        hz_requestRoomStyle();

        // position indexes listItems directly, which is valid because getCount returns
        // listItems.size().
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Writes the style fields, not the house type fields, so both choices can be held
                // at once.
                AppStatic.select_roomstyle_name=listItems.get(position).getName();
                AppStatic.select_roomstyle_id=listItems.get(position).getId();

                finish();
            }
        });
    }

    /**
     * Only the top bar back area has a case; other ids reach default and do nothing.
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
        // With no connection only a toast appears; no dialog opens and nothing is sent.
        if (AppTools.hasInternet(context) == false) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // initWeb is called before any pair is added to param and value.
            initWeb();
            // Names and values are added in the same order, so index 0 pairs uuid with
            // BaseParam.uuid and index 1 pairs issecret with the text false.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            // Stored in a field so the callback can reach it through dismissPostingDialog.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");    //改变dialog中的提示语句
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_GET_ROOM_SYSSTYLE, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // Closed before parsing so it goes away even if the response is malformed.
                    dismissPostingDialog();

                    try {
                        JSONObject json = new JSONObject(result);
                        // Success needs a State whose text is exactly "true"; any other value
                        // shows the server's Msg and leaves the list as it is.
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray = json.getJSONArray("Res");//风格列表
                            List<hz_RoomStyle> params = new ArrayList<hz_RoomStyle>();
                            //遍历所有返回属性
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each element is re-serialized and mapped by Gson, so
                                // hz_RoomStyle fields are filled from JSON keys with matching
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
                        // Malformed JSON or a missing State, Res or Msg key is only logged; the
                        // list stays unchanged and no message is shown.
                        e.printStackTrace();
                    }

                }
            }, param, value, true,true);
        }
    }

    //显示风格列表
    public void setData(List<hz_RoomStyle> params) {
        // Appends without clearing; two calls with 4 and 1 items leave 5 rows.
        for (hz_RoomStyle param:params){
            listItems.add(param);
        }

        listViewAdapter.notifyDataSetChanged();
    }

    //dismiss网络对话框
    private void dismissPostingDialog() {
        // Nulling the field after dismissal means each request builds its own dialog.
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /*************************listview***************************/
    public class RoomStyleAdapter extends BaseAdapter {

        private hz_create_select_sysstyle context; // 运行上下文
        private List<hz_RoomStyle> listItems; // 数据集合
        private LayoutInflater listContainer; // 视图容器

        public RoomStyleAdapter(hz_create_select_sysstyle context,
                                List<hz_RoomStyle> items) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器
            listItems = items;
        }

        @Override
        public int getCount() {
            // Tracks the shared list, so the row count rises right after setData.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id; the click handler relies on position, not this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 自定义视图
            ListItemView mViewHolder;
            // Reuses a recycled row only when it has a holder tag; otherwise a new row is inflated
            // and tagged.
            if (convertView == null || convertView.getTag() == null) {
                mViewHolder = new ListItemView();
                // Inflated with no parent, so the row's own layout parameters are not taken from
                // the ListView.
                convertView = listContainer.inflate(R.layout.hz_item_room_style, null);     //将layout转换为view对象
                mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.tv_style_name);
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
