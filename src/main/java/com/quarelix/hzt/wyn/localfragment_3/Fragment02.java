/*
 * Shows finished flows as an expandable list in which each group is a parent flow and its children
 * are child flows, read from the "FinishList" argument. onCreateView reads that JSON text, posts
 * the parse Runnable, then calls prepareView, which creates the parallel group and child lists and
 * hands both to FlowsFinishAdapter. The Runnable turns each inner JSON array into one group plus
 * its children, appends them through addInfo so group.get(i) stays paired with child.get(i), and
 * notifies the adapter once at the end. Tapping a child opens hz_local_flow_child_report with that
 * child's ids, both names and from_flag.
 */
package com.quarelix.hzt.wyn.localfragment_3;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment02 extends Fragment {
    private Handler handler = new Handler();
    private CustomExpandableListView mainlistview;
    /**
     * Group i's children are child.get(i); the two lists must grow together, which addInfo keeps
     * true by appending to both in one call.
     */
    private List<hz_get_flow_NoGoOk_GroupParam> group;
    private List<List<hz_get_flow_NoGoOk_ChildParam>> child ;
    private FlowsFinishAdapter adapter;
    private String String_FinishList;
    /**
     * Sent unchanged with every child click as the "from_flag" extra.
     */
    private String from_flag = "待评价";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hz_localdetail_fragment2, null);
        // The fragment must be created with an arguments Bundle holding "FinishList"; without one,
        // getArguments() returns null and this line throws.
        String_FinishList = this.getArguments().getString("FinishList");
        mainlistview = (CustomExpandableListView)v.findViewById(R.id.frag02_expandablelistview);
        // Queued so prepareView creates group, child and the adapter first; the Runnable then adds
        // to those lists and notifies the adapter.
        handler.post(run);
        prepareView();
        return v;

    }
    private Runnable run = new Runnable() {

        @Override
        public void run() {

            try {
                // Null or malformed text throws into the catch, which prints the trace; groups
                // appended before the failure stay in group and child.
                JSONArray jsonArray = new JSONArray(String_FinishList);

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each inner array becomes one group, and each object in it adds one child to
                    // that group.
                    JSONArray jsonarr = jsonArray.getJSONArray(i);

                    hz_get_flow_NoGoOk_GroupParam all = new hz_get_flow_NoGoOk_GroupParam();
                    List<hz_get_flow_NoGoOk_ChildParam> all_child = new ArrayList<>();

                    for (int j = 0; j < jsonarr.length(); j++) {

                        JSONObject jsonobj = jsonarr.getJSONObject(j);
                        Gson gson = new Gson();
                        hz_get_flow_NoGoOk_ChildParam c = gson.fromJson(jsonobj.getString("Chlid").toString(),hz_get_flow_NoGoOk_ChildParam.class);
                        hz_get_flow_NoGoOk_GroupParam g = gson.fromJson(jsonobj.getString("Father").toString(),hz_get_flow_NoGoOk_GroupParam.class);
                        all_child.add(c);
                        // Parent name and id are overwritten for every object, so the group keeps
                        // those of the last object in the inner array; an empty inner array yields
                        // a group with no name, no id and no children.
                        all.setSysFlowName(g.getSysFlowName());
                        all.setId(g.getId());
                    }
                    addInfo(all,all_child);
                }
                // A single notification after all groups are in, rather than one per group.
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    };
    private void prepareView() {

        group = new ArrayList<>();
        child = new ArrayList<>();

        // White background; a cache colour hint of 0 is transparent, and a null group indicator
        // removes the default expand arrow.
        mainlistview.setBackgroundResource(R.color.white);
        adapter = new FlowsFinishAdapter(getActivity(),child,group);
        mainlistview.setAdapter(adapter);
        mainlistview.setCacheColorHint(0);
        mainlistview.setGroupIndicator(null);
        mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // groupPosition and childPosition index the same group and child lists the adapter
                // reads, so they point at the tapped row's data.
                String Id = child.get(groupPosition).get(childPosition).getId(); //id
                String SysId = child.get(groupPosition).get(childPosition).getSysFlowId();
                String father_name = group.get(groupPosition).getSysFlowName();
                String child_name = child.get(groupPosition).get(childPosition).getSysFlowName();
                String addflag = child.get(groupPosition).get(childPosition).getAddFlag();

                Intent intent = new Intent();
                intent.putExtra("child_id", Id);
                intent.putExtra("SysId", SysId);
                intent.putExtra("father_name", father_name);
                intent.putExtra("child_name", child_name);
                intent.putExtra("from_flag",from_flag);
                intent.setClass(Fragment02.this.getActivity(), hz_local_flow_child_report.class);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
    /**
     * Copies the children into a fresh list, so later changes to c do not reach the adapter, then
     * appends group and children at the same index.
     */
    private void addInfo(hz_get_flow_NoGoOk_GroupParam g,List<hz_get_flow_NoGoOk_ChildParam> c) {
        group.add(g);

        List<hz_get_flow_NoGoOk_ChildParam> childitem = new ArrayList<>();
        for(int i=0;i<c.size();i++){
            childitem.add(c.get(i));
        }
        child.add(childitem);
    }
    /**
     * Reads the fragment's group and child lists by reference. Ids are positions, and a single
     * ViewHolder type serves both group and child rows, each kind filling only its own fields.
     */
    public class FlowsFinishAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        private LayoutInflater inflater2;
        /**分组下的子数据**/
        private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
        /**分组的数据**/
        private List<hz_get_flow_NoGoOk_GroupParam> group;

        public FlowsFinishAdapter(Context context,List<List<hz_get_flow_NoGoOk_ChildParam>> child,List<hz_get_flow_NoGoOk_GroupParam> group){
            this.context = context;
            // Both inflaters come from the same context; inflater builds child rows and inflater2
            // builds group rows.
            inflater = LayoutInflater.from(context);
            inflater2 = LayoutInflater.from(context);
            this.child = child;
            this.group = group;

        }
        /**得到子项数据**/
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return child.get(groupPosition).get(childPosition);
        }
        /**得到子项ID**/
        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }
        /**得到该组子项的数量**/
        @Override
        public int getChildrenCount(int groupPosition) {

            // The count comes from the list paired with this group, so an empty inner array gives
            // zero children.
            return child.get(groupPosition).size();
        }

        /**子项视图**/
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Recycled views keep their holder as their tag; a new view is inflated against parent
            // with attachToRoot false, so it gets the list's layout params without being added to
            // it.
            if(convertView != null&&convertView.getTag() != null){
                mViewHolder = (ViewHolder)convertView.getTag();
            }else{
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.hz_expandable_child_item, parent, false);
                mViewHolder.child_name = (TextView)convertView.findViewById(R.id.tv_child_name);
                mViewHolder.tv_child_setting = (TextView)convertView.findViewById(R.id.tv_child_setting);
                convertView.setTag(mViewHolder);

            }
            //子项名称显示
            mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getSysFlowName());
            return convertView;
        }

        /**获得该组指定索引**/
        @Override
        public Object getGroup(int groupPosition) {

            return group.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public int getGroupCount() {

            return group.size();
        }

        /**组视图**/
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            ViewHolder mViewHolder = null;

            if(convertView != null&&convertView.getTag() != null){
                mViewHolder = (ViewHolder)convertView.getTag();
            }else{
                mViewHolder = new ViewHolder();
                convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false);
                mViewHolder.group_arrow = (ImageView)convertView.findViewById(R.id.iv_group_arrow);
                mViewHolder.group_name = (TextView)convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(mViewHolder);

            }
            mViewHolder.group_name.setText(group.get(groupPosition).getSysFlowName());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        /**
         * Must return true for the OnChildClickListener set in prepareView to be called.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            //设置子项可以点击
            return true;
        }
        /**ViewHolder类用来存放各种控件**/
        public final class ViewHolder {
            /**
             * For group rows group_arrow and group_name are filled, for child rows child_name and
             * tv_child_setting; the other pair stays null.
             */
            public ImageView group_arrow;
            public TextView group_name;
            public TextView child_name;
            public TextView tv_child_setting;
        }
    }

}
