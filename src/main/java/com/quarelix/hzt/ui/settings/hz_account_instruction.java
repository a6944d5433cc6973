/*
 * Lists instruction categories fetched from the server and opens the chosen category's entries in
 * hz_account_instruction2. prepareView wires the top bar, binds InstructionAdapter to listItems,
 * then sends the request. The response callback maps each JSON element of Res to an
 * hz_instruction, and setData appends these to listItems, which the adapter reads directly. A
 * progress dialog covers the time from sending to the callback, and tapping a row passes that
 * row's id on as the classId extra.
 */
package com.quarelix.hzt.ui.settings;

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
import com.quarelix.hzt.wyn.param.hz_instruction;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_account_instruction extends MyActivity {
    private Context context = this;
    private TextView include_tv_title;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    /**
     * The activity and the adapter hold this same list object: setData appends to it and the
     * adapter reads sizes and names from it, so it must exist before the adapter is built.
     */
    private List<hz_instruction> listItems;
    private ListView listView;
    private InstructionAdapter listViewAdapter;
    // 加载动画
    private ECProgressDialog mPostingdialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_creat_select_roomstyle);// 添加xml布局
        prepareView();
    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        // 标题
        include_tv_title.setText("使用说明类别");// 公共标题
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);// 返回键的背景
        include_rl_left.setOnClickListener(new MyListener());
        // listView
        listView = (ListView) findViewById(R.id.listview);
        listItems = new ArrayList<hz_instruction>();
        listViewAdapter = new InstructionAdapter(this, listItems);// 适配器
        listView.setAdapter(listViewAdapter); // 设置appdapter

        // Sent only after the adapter is attached, so listItems and listViewAdapter already exist
        // when the callback reaches setData.
        hz_requestInstruction();  // 请求使用说明

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes listItems directly, which lines up because no
                // header rows are added to this list view.
                String classId = listItems.get(i).getId();
                Intent intent = new Intent();
                intent.putExtra("classId", classId);
                intent.setClass(context, hz_account_instruction2.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求帐号设置-使用说明
     */
    public void hz_requestInstruction() {
        // With no network the method returns after a toast, before any dialog is created. The list
        // then stays empty and there is nothing to dismiss.
        if (!AppTools.hasInternet(context)) { // 如果无网络
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        // param and value are parallel lists inherited from MyActivity. Each name added to param
        // lines up with the value added at the same position, so both pairs below must be added in
        // step.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");

        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();

        HttpApi.generalRequest(BaseParam.URL_USE_INSTRUCTION, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                // The dialog is closed first, so it goes away even when the parsing below throws.
                dismissPostingDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // Success requires State to be the string "true"; any other value shows Msg as
                    // a toast. A missing key or malformed body throws, and the catch only prints
                    // it. setData runs only after every element parsed, so a failure leaves the
                    // list unchanged.
                    if (json.getString("State").equals("true")) {
                        JSONArray jsonArray = json.getJSONArray("Res");
                        List<hz_instruction> params = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Gson maps each re-serialized element onto hz_instruction by field
                            // name, so an array of three objects yields three rows.
                            hz_instruction param = gson.fromJson(object.toString(), hz_instruction.class);
                            params.add(param);
                        }
                        setData(params);
                    } else {  // 请求失败
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }


    /**
     * Appends rather than replaces, so listItems grows by params.size() on each call. An empty
     * params list still triggers a redraw but adds nothing.
     */
    public void setData(List<hz_instruction> params) {
        for (hz_instruction param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }


    /**
     * 使用说明类别列表的适配器
     */
    public class InstructionAdapter extends BaseAdapter {

        private LayoutInflater listContainer;     //视图容器
        private hz_account_instruction context;
        private List<hz_instruction> listItems;

        public InstructionAdapter(hz_account_instruction context, List<hz_instruction> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);// 创建视图容器
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int i) {
            return listItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //自定义视图
            final ListItemView mViewHolder;
            // A new row is inflated only when there is no recycled view carrying a holder.
            // Otherwise the holder stored in the tag is reused, which skips the findViewById
            // lookups.
            if (view == null || view.getTag() == null) {// 系统缓冲中没有此条目
                mViewHolder = new ListItemView(); // 自定义工具类
                view = listContainer.inflate(R.layout.hz_item_room_style,
                        null);

                mViewHolder.name_tv = (TextView) view.findViewById(R.id.tv_style_name);
                mViewHolder.btn_plus = (ImageView) view.findViewById(R.id.btn_plus);
                view.setTag(mViewHolder);// 绑定ViewHolder对象
            } else {// 系统缓冲中有已有的item项
                mViewHolder = (ListItemView) view.getTag();
            }
            // 设置标题
            mViewHolder.name_tv.setText(listItems.get(i).getName());
            // The shared row layout carries a plus icon; it is hidden on every row, since these
            // rows show only a name.
            mViewHolder.btn_plus.setVisibility(View.GONE); // 使+号不可见
            return view;
        }


        /**
         * listView中item项的内容
         */
        public final class ListItemView {// 自定义控件集合
            public TextView name_tv;
            public ImageView btn_plus;

        }


    }


    /**
     * 取消加载动画
     */
    private void dismissPostingDialog() {
        // The reference is cleared after dismissing, so the field is null whenever no dialog is
        // open.
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    // 头布局的点击事件
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

}
