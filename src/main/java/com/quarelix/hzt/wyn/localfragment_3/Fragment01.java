/*
 * Lists started flows from the JSON text in AppStatic.String_StartList, one row per child flow
 * showing parent and child names, and opens hz_local_flow_child_report for the tapped row. The
 * posted Runnable parses an array of arrays whose objects hold "Father" and "Chlid" JSON strings,
 * flattens each pair into one hz_get_flow_Go_GroupAndChildParam and passes the batch to setData.
 * listItems is shared between the fragment and FlowsStartAdapter, and prepareView must create it
 * before the Runnable runs.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;
import com.quarelix.hzt.wyn.param.hz_get_flow_Go_GroupAndChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment01 extends Fragment {
    private ListViewForScrollView mainlistview;
    private Handler handler = new Handler();
    private List<hz_get_flow_Go_GroupAndChildParam> listItems;
    private FlowsStartAdapter listViewAdapter;
    private String String_StartList;
    /**
     * Sent unchanged with every row click as the "from_flag" extra.
     */
    private String from_flag = "开工中";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hz_localdetail_fragment1_listview, null);

        mainlistview = (ListViewForScrollView)v.findViewById(R.id.frag01_listview);
        // Queued rather than called, so prepareView below has created listItems and the adapter
        // before setData uses them.
        handler.post(run);
        prepareView();
        return v;

    }
    /**
     * UI更新执行
     */
    private Runnable run = new Runnable() {

        @Override
        public void run() {

            try {
                // String_StartList is JSON text; null or malformed input throws into the catch,
                // which only prints the trace and leaves the list empty.
                JSONArray jsonArray = new JSONArray(AppStatic.String_StartList);

                List<hz_get_flow_Go_GroupAndChildParam> list_gl = new ArrayList<>();
                // Grouping is flattened: each inner array is one parent group, but every object in
                // it becomes its own row. For [[a,b],[c]] three rows result, with a and b sharing
                // a parent name.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONArray jsonarr = jsonArray.getJSONArray(i);
                    for (int j = 0; j < jsonarr.length(); j++) {

                        JSONObject jsonobj = jsonarr.getJSONObject(j);
                        Gson gson = new Gson();
                        // The "Father" and "Chlid" values are themselves JSON strings, so Gson
                        // parses them a second time into separate group and child objects.
                        hz_get_flow_NoGoOk_GroupParam g = gson.fromJson(jsonobj.getString("Father").toString(),hz_get_flow_NoGoOk_GroupParam.class);
                        hz_get_flow_NoGoOk_ChildParam c = gson.fromJson(jsonobj.getString("Chlid").toString(),hz_get_flow_NoGoOk_ChildParam.class);
                        // Row id, flow id, add flag and child name all come from the child; only
                        // the parent's name is kept.
                        hz_get_flow_Go_GroupAndChildParam all = new hz_get_flow_Go_GroupAndChildParam();
                        all.setId(c.getId());
                        all.setSysChildId(c.getSysFlowId());
                        all.setAddFlag(c.getAddFlag());
                        all.setSysChildName(c.getSysFlowName());
                        all.setSysFatherName(g.getSysFlowName());
                        list_gl.add(all);
                    }
                }
               // Called only after every element has parsed, so one bad element drops the whole
               // list rather than part of it.
               setData(list_gl);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    };

    private void prepareView() {
        listItems = new ArrayList<>();

        listViewAdapter = new FlowsStartAdapter(getActivity(),listItems);
        mainlistview.setAdapter(listViewAdapter);
        mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItems directly, matching the adapter's position-based ids;
                // child_id carries the row's record id and SysId its flow id, two distinct fields
                // of the child.
                String Id = listItems.get(position).getId(); //id
                String SysId = listItems.get(position).getSysChildId();
                String father_name = listItems.get(position).getSysFatherName();
                String child_name = listItems.get(position).getSysChildName();
                Intent intent = new Intent();
                intent.putExtra("child_id",Id);
                intent.putExtra("SysId",SysId);
                intent.putExtra("father_name",father_name);
                intent.putExtra("child_name",child_name);
                intent.putExtra("from_flag",from_flag);
                intent.setClass(Fragment01.this.getActivity(),hz_local_flow_child_report.class);
                startActivity(intent);
            }

        });

    }

    /**
     * Appends to the shared list, so a second call adds duplicates instead of replacing rows.
     */
    public void setData(List<hz_get_flow_Go_GroupAndChildParam> result) {
        for (hz_get_flow_Go_GroupAndChildParam listItem : result) {
            listItems.add(listItem);

        }
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows the parent name, then the child name; ids are plain positions and recycled
     * rows are reused through their ListItemView tag.
     */
    public class FlowsStartAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater listContainer;
        private List<hz_get_flow_Go_GroupAndChildParam> listItems;

        public FlowsStartAdapter(Context context, List<hz_get_flow_Go_GroupAndChildParam> listItems){
            this.context = context;
            this.listContainer = LayoutInflater.from(context);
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
            ListItemView mViewHolder = null;
            // Only an absent or untagged view is inflated; otherwise the cached TextViews are
            // reused and simply overwritten with this position's names.
            if(view != null&&view.getTag() != null){
                mViewHolder = (ListItemView)view.getTag();
            }else{
                mViewHolder = new ListItemView();
                view = this.listContainer.inflate(R.layout.hz_localdetail_fragment1_listitem, null);
                mViewHolder.tv_group_flow = (TextView)view.findViewById(R.id.tv_group_flow);
                mViewHolder.tv_child_flow = (TextView)view.findViewById(R.id.tv_child_flow);
                view.setTag(mViewHolder);
            }
            mViewHolder.tv_group_flow.setText(listItems.get(i).getSysFatherName());
            mViewHolder.tv_child_flow.setText(listItems.get(i).getSysChildName());
            return view;
        }
        /**ListView中加载的元素类*/
        public final class ListItemView{
            public TextView tv_group_flow;
            public TextView tv_child_flow;
        }
    }

}
