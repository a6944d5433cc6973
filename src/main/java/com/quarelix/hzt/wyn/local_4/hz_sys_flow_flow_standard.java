/*
 * Loads grouped records from the server and shows them as an expandable list of groups and their
 * children. Tapping a child opens hz_sys_StandardAct for it. onCreate starts the request, then
 * prepareView builds the empty group and child lists, the adapter and the click handler. The
 * response handler turns each inner array of the reply into one group and its children and stores
 * them through addInfo, which keeps group and child aligned by index. FlowsAdapter reads those
 * same two lists, so new entries appear only after notifyDataSetChanged.
 */
package com.quarelix.hzt.wyn.local_4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_sys_flow_ChildParam;
import com.quarelix.hzt.wyn.param.hz_sys_flow_GroupParam;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_sys_flow_flow_standard extends MyActivity {
    private Context context = this;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private ExpandableListView mainlistview;
    private FlowsAdapter adapter;
    private List<hz_sys_flow_GroupParam> group;
    /**
     * group.get(i) and child.get(i) describe the same group. addInfo is the only place that adds
     * to these lists, and it adds one entry to each, so their sizes stay equal.
     */
    private List<List<hz_sys_flow_ChildParam>> child;
    private ECProgressDialog mPostingdialog;
    private String child_id;
    private String father_name;
    private String child_name;
    private Button next_flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_sys_flow_list);
        // The request starts before prepareView creates group, child and adapter, which the
        // response handler uses. Those must exist by the time the response is handled.
        hz_requestFlowList();  //加载数据
        prepareView();
    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("系统工序流程");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        //不显示“下一步按钮”
        next_flow = (Button) findViewById(R.id.next_flow);
        next_flow.setVisibility(View.GONE);

        group = new ArrayList<hz_sys_flow_GroupParam>();
        child = new ArrayList<List<hz_sys_flow_ChildParam>>();

        mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        mainlistview.setBackgroundResource(R.color.white);
        // The adapter keeps these same list objects, not copies, so entries added later appear
        // after notifyDataSetChanged.
        adapter = new FlowsAdapter(this, child, group);
        mainlistview.setAdapter(adapter);
        mainlistview.setCacheColorHint(0); //透明的缓存颜色
        mainlistview.setGroupIndicator(null); //去除安卓自带的指示器
        //实现子视图的点击
        mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition,int childPosition, long id) {
                // The positions index straight into child, which matches what the adapter shows
                // because both use the same list.
                child_id = child.get(groupPosition).get(childPosition).getId();
                child_name = child.get(groupPosition).get(childPosition).getName();
                father_name = "系统工序标准";
                //父组件和子组件的标题
                Intent intent = new Intent();
                intent.putExtra("child_id",child_id);
                intent.putExtra("child_name",child_name);
                intent.putExtra("father_name",father_name);
                // hz_sys_StandardAct builds its title as father_name>child_name and loads the
                // details page for child_id.
                intent.setClass(hz_sys_flow_flow_standard.this, hz_sys_StandardAct.class);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }


    public class FlowsAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;
        private LayoutInflater inflater2;
        private List<List<hz_sys_flow_ChildParam>> child;
        private List<hz_sys_flow_GroupParam> group;

        public FlowsAdapter(
                Context context,
                List<List<hz_sys_flow_ChildParam>> child,
                List<hz_sys_flow_GroupParam> group) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            inflater2 = LayoutInflater.from(context);
            this.child = child;
            this.group = group;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);// 获取指定的子组件
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are simply positions within the group.
            return childPosition;// 获取子组件的ID
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // This throws if child has fewer entries than group; addInfo keeps the two the same
            // size.
            return child.get(groupPosition).size();// 获取当前父组件下的子组件个数
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A recycled row is reused only when it carries a holder tag. Otherwise a fresh row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                mViewHolder = new ViewHolder();
                // Inflating with the parent and false applies the parent's layout params without
                // attaching the row, since the list attaches rows itself.
                convertView = inflater.inflate(R.layout.hz_expandable_child_item, parent, false);
                mViewHolder.child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
                convertView.setTag(mViewHolder);
            }
            String child_name = child.get(groupPosition).get(childPosition).getName();
            mViewHolder.child_name.setText(child_name);
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group.get(groupPosition);// 获取指定的组别
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;// 获取组别的ID
        }

        @Override
        public int getGroupCount() {
            return group.size();// 获取组别数
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView != null && convertView.getTag() != null) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                mViewHolder = new ViewHolder();
                convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false);
                mViewHolder.group_arrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
                mViewHolder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(mViewHolder);
            }
            String group_nane = group.get(groupPosition).getName();
            mViewHolder.group_name.setText(group_nane);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder type serves both kinds of row: group rows fill group_arrow and group_name,
         * and child rows fill only child_name.
         */
        public final class ViewHolder { //自定义控件集合
            public ImageView group_arrow;
            public TextView group_name;
            public TextView child_name;
        }
    }


    private void hz_requestFlowList() {
        // This screen keeps no paging state to roll back. Without a connection only a toast is
        // shown and the list stays empty.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // initWeb prepares the inherited param and value lists, which are filled in matching
            // order, name and value at the same index.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_SYS_FLOW_LIST, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            // Res is an array of arrays. Each inner array becomes one group, with
                            // a header element marked by pid 0 and its child elements.
                            JSONArray jsonArray = json.getJSONArray("Res");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray childArray = jsonArray.getJSONArray(i);
                                hz_sys_flow_GroupParam param_group = new hz_sys_flow_GroupParam();
                                List<hz_sys_flow_ChildParam> param_child = new ArrayList<hz_sys_flow_ChildParam>();
                                for (int j = 0; j < childArray.length(); j++) {
                                    JSONObject object = childArray.getJSONObject(j);
                                    Gson gson = new Gson();
                                    hz_sys_flow_ChildParam childParam = gson.fromJson(object.toString(), hz_sys_flow_ChildParam.class);
                                    // The element with pid 0 names the group. If an inner array
                                    // has several, the last one wins; if it has none, setName and
                                    // setId are never called for that group. A null pid throws
                                    // here and goes to the catch.
                                    if(childParam.getPid().equals("0")){
                                        param_group.setName(childParam.getName());
                                        param_group.setId(childParam.getId());
                                    }
                                    // Only pid values 1 through 13 make an element a child; any
                                    // other pid, including 0, is left out of the child list.
                                    // Example: pids 0, 2, 2 and 15 give a group named by the first
                                    // element, with two children.
                                    if(childParam.getPid().equals("1")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("2")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("3")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("4")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("5")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("6")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("7")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("8")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("9")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("10")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("11")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("12")){
                                        param_child.add(childParam);
                                    }
                                    else if(childParam.getPid().equals("13")){
                                        param_child.add(childParam);
                                    }
                                }
                                // Each inner array adds exactly one group, even when that group
                                // has no children.
                                addInfo(param_group,param_child);
                            }
                            // The adapter is notified once, after every group is added. A parse
                            // error partway through leaves the groups added so far in the lists,
                            // and the catch below refreshes the adapter for them.
                            adapter.notifyDataSetChanged();
                        } else if (json.getString("State").equals("false")) {
                            // Msg must be present here. If it is missing, getString throws and the
                            // catch shows the generic toast instead.
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, this.param, this.value, true, true);
        }

    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                default:
                    break;
            }
        }
    }

    // 初始化添加父组件和子组件的方法
    private void addInfo(hz_sys_flow_GroupParam g, List<hz_sys_flow_ChildParam> c) {
        // c is copied into a new list before it is stored, so later changes to the caller's list
        // do not reach the adapter. group and child each grow by one, which keeps index i aligned
        // between them.
        group.add(g);
        List<hz_sys_flow_ChildParam> childitem = new ArrayList<hz_sys_flow_ChildParam>();
        for(int i = 0; i < c.size(); i++){
            childitem.add(c.get(i));
        }
        child.add(childitem);
    }


}
