/*
 * Lists every flow held in AppStatic.allflow_jsonArray, colouring each row by its state.
 * onCreateView posts run and then calls prepareView, which creates listItems and the adapter
 * before run executes on the Handler's looper. run parses each JSON object with Gson and passes
 * the complete batch to setData, which appends it and refreshes the list. Tapping a row opens
 * hz_all_flow_child_detail with that flow's SysFlowId as "pid" and its name.
 */
package com.quarelix.hzt.wyn.localfragment_3;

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
import com.quarelix.hzt.wyn.param.hz_get_flow_AllParam;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment04   全部流程
 *
 */
public class Fragment04 extends Fragment{
	private ChildFlowAllAdapter listViewAdapter;
	private List<hz_get_flow_AllParam> listItems;
	private ListViewForScrollView mainlistview;
	private Handler handler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hz_localdetail_fragment4, null);

		mainlistview=(ListViewForScrollView)view.findViewById(R.id.flow_all_listview);
		
		// Posting only queues run, so prepareView below still runs first and listItems exists when
		// run reads it.
		handler.post(run);
		prepareView();
		return view;
	}

	private void prepareView() {
		listItems = new ArrayList<hz_get_flow_AllParam>();
		// The adapter holds the same listItems object, so setData's additions show without passing
		// a new list.
		listViewAdapter = new ChildFlowAllAdapter(getActivity(),listItems);
		mainlistview.setAdapter(listViewAdapter);
		mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "pid" carries the flow's SysFlowId, not its list position.
				String pid = listItems.get(position).getSysFlowId();//获取子项的Id
				String SysFlowName = listItems.get(position).getSysFlowName();//获取子项的名字
				listItems.get(position).getState();
				Intent intent = new Intent();
				intent.putExtra("pid", pid);
				intent.putExtra("SysFlowName", SysFlowName);
				intent.setClass(getActivity(), hz_all_flow_child_detail.class);
				startActivity(intent);
			}
		});
	}
	
	private Runnable run = new Runnable() {
		public void run() {//添加数据
			try {
				// Items are collected here first, so if parsing fails partway through, nothing is
				// added to the visible list. If the static array is null, the exception is caught
				// and the list stays empty.
				List<hz_get_flow_AllParam> listitem = new ArrayList<hz_get_flow_AllParam>();
				for(int i = 0; i < AppStatic.allflow_jsonArray.length(); i++){
					JSONObject object = AppStatic.allflow_jsonArray.getJSONObject(i);
					Gson gson = new Gson();
					hz_get_flow_AllParam param = gson.fromJson(object.toString(), hz_get_flow_AllParam.class);
					listitem.add(param);
				}
				setData(listitem);
			} catch (Exception e) {
			    e.printStackTrace();
		    }
	  }
	};
	
	/**
	 * Appends to the existing items and does not clear them first, so calling it twice shows each
	 * flow twice.
	 */
	public void setData(List<hz_get_flow_AllParam> listitem) {
	       for(hz_get_flow_AllParam p : listitem){
	    	   listItems.add(p);
	       }
	       listViewAdapter.notifyDataSetChanged();//刷新列表
    }
	
	/**
     * 全部流程列表适配器
     */
	public class ChildFlowAllAdapter extends BaseAdapter
	{
		private LayoutInflater listContainer;           //视图容器
		private List<hz_get_flow_AllParam> listItems;	//数据集合
        private Context context;                        //上下文
        
		public ChildFlowAllAdapter(Context context,List<hz_get_flow_AllParam> listitems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);	
			this.listItems = listitems;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;//自定义视图
			if (convertView == null||convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_item_allflow_fragment4, null);
				mViewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				mViewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				mViewHolder.tv_percentage = (TextView)convertView.findViewById(R.id.tv_percentage);
				// The layout's colours are saved once, when the row is inflated and before any
				// state colour is applied, so a reused row can be set back to them.
				mViewHolder.tv_time_color = mViewHolder.tv_time.getTextColors();
				mViewHolder.tv_name_color = mViewHolder.tv_name.getTextColors();
				mViewHolder.tv_percentage_color = mViewHolder.tv_percentage.getTextColors();
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}
			// State must not be null. Only "2" (red-orange) and "4" (green) set colours; other
			// states get the layout's original colours back.
			String flag_list = listItems.get(position).getState();//获取流程状态
			// State "2" turns the whole row red-orange, for example.
			if(flag_list.equals("2")){
				mViewHolder.tv_time.setTextColor(Color.rgb(255,52,0));
				mViewHolder.tv_name.setTextColor(Color.rgb(255,52,0));
				mViewHolder.tv_percentage.setTextColor(Color.rgb(255,52,0));
			}			
			else if(flag_list.equals("4")){
				mViewHolder.tv_time.setTextColor(Color.rgb(102, 204, 154));
				mViewHolder.tv_name.setTextColor(Color.rgb(102, 204, 154));
				mViewHolder.tv_percentage.setTextColor(Color.rgb(102, 204, 154));
			}
			else{
				mViewHolder.tv_time.setTextColor(mViewHolder.tv_time_color);
				mViewHolder.tv_name.setTextColor(mViewHolder.tv_name_color);
				mViewHolder.tv_percentage.setTextColor(mViewHolder.tv_percentage_color);
			}
			mViewHolder.tv_name.setText(listItems.get(position).getSysFlowName());
			// A non-null date keeps only its first ten characters, so a value like
			// yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd. The value must be at least ten characters
			// long.
			if(listItems.get(position).getTargetDate()==null){
			mViewHolder.tv_time.setText("暂无相关日期");}
			else{mViewHolder.tv_time.setText(listItems.get(position).getTargetDate().substring(0, 10));}
			// getPercentage must not be null. A blank or whitespace-only value shows "0%", and any
			// other value is shown trimmed but otherwise unchanged.
			if(listItems.get(position).getPercentage().toString().trim().isEmpty()){
				mViewHolder.tv_percentage.setText("0%");
			}
			else{
				mViewHolder.tv_percentage.setText(listItems.get(position).getPercentage().toString().trim());
			}
			return convertView;
		}

		/**
		 * The three colour fields hold the layout defaults captured at inflate time, which the
		 * else branch in getView restores.
		 */
		public final class ListItemView{    //自定义控件集合
	        public TextView tv_time;
	    	public TextView tv_name;
	    	public TextView tv_percentage;
	    	public ColorStateList tv_time_color;
	    	public ColorStateList tv_name_color;
	    	public ColorStateList tv_percentage_color;
	    }
	}

}
