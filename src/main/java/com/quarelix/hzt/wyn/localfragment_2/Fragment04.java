/*
 * Shows every flow held in AppStatic.allflow_jsonArray as a list row with its name, date and
 * percentage, coloured by state, and opens hz_all_flow_child_detail for the tapped row.
 * onCreateView posts the parse Runnable to a Handler and then calls prepareView, so the empty list
 * and its adapter exist before the Runnable converts each JSON object to hz_get_flow_AllParam with
 * Gson and hands the batch to setData. listItems is the one list both the fragment and
 * ChildFlowAllAdapter read, so appending to it and notifying the adapter is all a refresh needs.
 */
package com.quarelix.hzt.wyn.localfragment_2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.quarelix.hzt.wyn.local_3.hz_all_flow_child_detail;
import com.quarelix.hzt.wyn.localfragment_3.ListViewForScrollView;
import com.quarelix.hzt.wyn.param.hz_get_flow_AllParam;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment04 extends Fragment {


    private ListViewForScrollView mainlistview;
    private Handler handler = new Handler();
    /**
     * Same list instance the adapter holds, so rows appended here appear after
     * notifyDataSetChanged; it is created in prepareView and stays null until onCreateView has
     * run.
     */
    private List<hz_get_flow_AllParam> listItems;
    private ChildFlowAllAdapter listViewAdapter;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hz_localdetail_fragment4, null);
        mainlistview = (ListViewForScrollView)v.findViewById(R.id.flow_all_listview);
        // post queues run instead of calling it, so when the handler belongs to this thread it
        // executes after onCreateView returns; by then prepareView has set listItems and
        // listViewAdapter, which setData dereferences.
        handler.post(run);
        prepareView();
        return v;

    }
    private Runnable run = new Runnable() {

        @Override
        public void run() {

            try {
                // The shared array must already be filled; if it is null the loop throws, the
                // catch prints the trace and the list stays empty.
                JSONArray jsonArray = AppStatic.allflow_jsonArray;

                List<hz_get_flow_AllParam> list_all_flow = new ArrayList<>();
                // Objects go into a local list first, so if any element fails to parse, nothing is
                // added; setData runs only once the whole array has converted.
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    hz_get_flow_AllParam list_all = gson.fromJson(jsonobj.toString(),hz_get_flow_AllParam.class);

                    list_all_flow.add(list_all);
                }
                setData(list_all_flow);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    };
    private void prepareView() {
        listItems = new ArrayList<>();

        // Passing listItems itself, not a copy, is what links setData to what the adapter shows.
        listViewAdapter = new ChildFlowAllAdapter(getActivity(),listItems);
        mainlistview.setAdapter(listViewAdapter);
        mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItems directly, matching the adapter's getItem and its
                // position-based ids; only the flow id and name are forwarded as extras.
                String pid = listItems.get(position).getSysFlowId();
                String SysFlowName = listItems.get(position).getSysFlowName();
                String state = listItems.get(position).getState();
                Intent intent = new Intent();
                intent.putExtra("pid",pid);
                intent.putExtra("SysFlowName",SysFlowName);
                intent.setClass(Fragment04.this.getActivity(),hz_all_flow_child_detail.class);
                startActivity(intent);
            }

        });

    }

    /**
     * Appends rather than replaces, so calling it twice with the same result shows every row
     * twice; it must run after prepareView, which creates listItems and the adapter.
     */
    public void setData(List<hz_get_flow_AllParam> result) {
        for (hz_get_flow_AllParam listItem : result) {
            listItems.add(listItem);

        }
        listViewAdapter.notifyDataSetChanged();
    }


    /**
     * Serves rows of the fragment's list by position: the item id equals the position, and getView
     * reuses a recycled row through its ListItemView tag.
     */
    public class ChildFlowAllAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater listContainer;
        private List<hz_get_flow_AllParam> listItems;

        public ChildFlowAllAdapter(Context context, List<hz_get_flow_AllParam> listItems){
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
            // A recycled row carries its holder as its tag; only a freshly inflated row needs
            // findViewById.
            if(view!=null&&view.getTag()!=null){
                mViewHolder = (ListItemView)view.getTag();
            }else{
                mViewHolder = new ListItemView();
                view = this.listContainer.inflate(R.layout.hz_item_allflow_fragment4, null);
                mViewHolder.tv_time = (TextView)view.findViewById(R.id.tv_time);
                mViewHolder.tv_name = (TextView)view.findViewById(R.id.tv_name);
                mViewHolder.tv_percentage = (TextView)view.findViewById(R.id.tv_percentage);
                // Default text colours are saved once per inflated row, before any state colour is
                // applied, so the final else branch can undo the orange-red or green left behind
                // by a previous item.
                mViewHolder.color_time = mViewHolder.tv_time.getTextColors();
                mViewHolder.color_name = mViewHolder.tv_name.getTextColors();
                mViewHolder.color_percentage = mViewHolder.tv_percentage.getTextColors();

                view.setTag(mViewHolder);
            }
            String state = listItems.get(i).getState();

            // getState must not be null here. Views are recycled, so states other than "2" and "4"
            // restore the layout's original colours.
            if(state.equals("2")) {
                mViewHolder.tv_time.setTextColor(Color.rgb(255,52,0));
                mViewHolder.tv_name.setTextColor(Color.rgb(255,52,0));
                mViewHolder.tv_percentage.setTextColor(Color.rgb(255,52,0));

            }else if(state.equals("4"))
            {


                mViewHolder.tv_time.setTextColor(Color.rgb(102,204,154));
                mViewHolder.tv_name.setTextColor(Color.rgb(102,204,154));
                mViewHolder.tv_percentage.setTextColor(Color.rgb(102,204,154));
            }else
            {
                mViewHolder.tv_time.setTextColor(mViewHolder.color_time);
                mViewHolder.tv_name.setTextColor(mViewHolder.color_name);
                mViewHolder.tv_percentage.setTextColor(mViewHolder.color_percentage);
            }

            mViewHolder.tv_name.setText(listItems.get(i).getSysFlowName());
            // A null date shows a fixed placeholder text; otherwise only the first ten characters
            // are shown, so a non-null date shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            if(listItems.get(i).getTargetDate()==null)
            {
                mViewHolder.tv_time.setText("暂无相关日期");
            }else
            {
                mViewHolder.tv_time.setText(listItems.get(i).getTargetDate().substring(0,10));

            }
            // A blank or whitespace-only percentage shows "0%"; any other value is shown trimmed,
            // with no percent sign added, so " 45 " becomes "45". getPercentage must not return
            // null, since toString is called on it.
            if(listItems.get(i).getPercentage().toString().trim().isEmpty()){

                mViewHolder.tv_percentage.setText("0%");
            }else {

                mViewHolder.tv_percentage.setText(listItems.get(i).getPercentage().toString().trim());
            }

            return view;
        }
        /**ListView中加载的元素类*/
        public final class ListItemView{
            public TextView tv_time;
            public TextView tv_name;
            public TextView tv_percentage;
            /**
             * Colours from the layout itself, captured at inflate time and restored for every
             * state other than "2" and "4".
             */
            public ColorStateList color_time;
            public ColorStateList color_name;
            public ColorStateList color_percentage;
        }
    }
}
