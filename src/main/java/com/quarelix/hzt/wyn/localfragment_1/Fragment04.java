/*
 * Lists every flow held in the shared AppStatic.allflow_jsonArray, parsing each JSON object with
 * Gson into a hz_get_flow_AllParam. onCreateView posts the parse, and prepareView creates the row
 * list and the adapter that shares it. The parse appends through setData and notifies the adapter.
 * Rows are colored by state and show name, target date and percentage, and tapping a row opens
 * hz_all_flow_child_detail with that flow's id and name.
 */
package com.quarelix.hzt.wyn.localfragment_1;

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

import org.json.JSONObject;

/**
 * 所有流程
 */
public class Fragment04 extends Fragment {
	private ChildFlowAllAdapter listViewAdapter;
	private ListViewForScrollView mainlistview;
	private List<hz_get_flow_AllParam> listItems;
	private Handler handler=new Handler();
	private Runnable run=new Runnable() {

		@Override
		public void run() {
			try{
				// AppStatic.allflow_jsonArray must be filled before this runs. All objects are
				// parsed into this local list before setData, so a failure on any element adds
				// nothing and the list stays empty.
				List<hz_get_flow_AllParam> params=new ArrayList<hz_get_flow_AllParam>();
					for(int i=0;i<AppStatic.allflow_jsonArray.length();i++){
						 JSONObject object=AppStatic.allflow_jsonArray.getJSONObject(i);
						 Gson gson= new Gson();
						 hz_get_flow_AllParam param=gson.fromJson(object.toString(), hz_get_flow_AllParam.class);
						 params.add(param);
					}
					setData(params);
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View	view=inflater.inflate(R.layout.hz_localdetail_fragment4, null);	
		mainlistview=(ListViewForScrollView) view.findViewById(R.id.flow_all_listview);
		// Posted rather than run at once, so the parse happens after prepareView below has created
		// listItems and the adapter it appends to.
		handler.post(run);
		prepareView();
		return view;
	}
	private void prepareView(){
		// A new list on each onCreateView, so a recreated view starts empty instead of doubling
		// its rows when the posted parse appends again.
		listItems=new ArrayList<hz_get_flow_AllParam>();
		listViewAdapter=new ChildFlowAllAdapter(getActivity(), listItems);
		mainlistview.setAdapter(listViewAdapter);
	
		mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override//传递数据
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listItems, the same list the adapter draws from. The id goes
				// out under "pid" and the name under "SysFlowName".
				String pid=listItems.get(position).getSysFlowId();
				String SysFlowName=listItems.get(position).getSysFlowName();
				listItems.get(position).getState();
				Intent intent=new Intent();
				intent.putExtra("pid", pid);
				intent.putExtra("SysFlowName", SysFlowName);
				intent.setClass(getActivity(), hz_all_flow_child_detail.class);
				startActivity(intent);
			}
			
		});
	}
	/**
	 * Appends without clearing, so each call adds to whatever is already shown.
	 */
	public void setData(List<hz_get_flow_AllParam> params){
		for(hz_get_flow_AllParam param:params){
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	//适配器
	public class ChildFlowAllAdapter extends BaseAdapter{

		private Context context;//上下文对象
		private LayoutInflater listContainer;//ListView布局添加器
		/**
		 * Same list object as the fragment's listItems, so setData's appends show up here after
		 * notifyDataSetChanged.
		 */
		private List<hz_get_flow_AllParam> listItems;	
		public ChildFlowAllAdapter(Context context,List<hz_get_flow_AllParam> listItems) {
			this.context=context;
			listContainer = LayoutInflater.from(context);
			this.listItems=listItems;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView mViewHolder;
		if (convertView != null && convertView.getTag() !=null) {
			mViewHolder = (ListItemView) convertView.getTag();
		}else{
			mViewHolder = new ListItemView();
			convertView=listContainer.inflate(R.layout.hz_item_allflow_fragment4, null);
			mViewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			mViewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			mViewHolder.tv_percentage=(TextView) convertView.findViewById(R.id.tv_percentage);
			// The layout's original colors are saved once, when the row is first inflated and
			// before any status color is applied. This lets the else branch below restore them on
			// a recycled row: a row colored for state "2" and reused for a state "1" item returns
			// to its layout colors.
			mViewHolder.time_colors=mViewHolder.tv_time.getTextColors();
			mViewHolder.name_colors=mViewHolder.tv_name.getTextColors();
			mViewHolder.percentage_colors=mViewHolder.tv_percentage.getTextColors();
			convertView.setTag(mViewHolder);
		}
		String state=listItems.get(position).getState();
		// A null state makes this throw. Only "2" and "4" set a status color; any other state
		// restores the row's original layout colors.
		if(state.equals("2")){
			//进行中
			mViewHolder.tv_time.setTextColor(Color.rgb(255, 52, 0));
			mViewHolder.tv_name.setTextColor(Color.rgb(255, 52, 0));
			mViewHolder.tv_percentage.setTextColor(Color.rgb(255, 52, 0));
		}
		else if(state.equals("4")){
			//已完成
			mViewHolder.tv_time.setTextColor(Color.rgb(102, 204, 154));
			mViewHolder.tv_name.setTextColor(Color.rgb(102, 204, 154));
			mViewHolder.tv_percentage.setTextColor(Color.rgb(102, 204, 154));
		}
		else{
			mViewHolder.tv_time.setTextColor(mViewHolder.time_colors);
			mViewHolder.tv_name.setTextColor(mViewHolder.name_colors);
			mViewHolder.tv_percentage.setTextColor(mViewHolder.percentage_colors);
		}
		mViewHolder.tv_name.setText(listItems.get(position).getSysFlowName());
		// A non-null target date must have at least 10 characters, and only the first 10 are
		// shown, so "YYYY-MM-DDThh:mm" becomes "YYYY-MM-DD".
		if(listItems.get(position).getTargetDate() == null){
			mViewHolder.tv_time.setText("暂无相关日期");
		}else{//substring(startIndex,endIndex)	
			mViewHolder.tv_time.setText(listItems.get(position).getTargetDate().substring(0, 10));
		}
		
		// getPercentage() must not be null. A blank or whitespace-only value shows "0%", and
		// anything else is shown trimmed with nothing added, so " 35 " shows as "35".
		if(listItems.get(position).getPercentage().toString().trim().isEmpty()){
			mViewHolder.tv_percentage.setText("0%");
		}else{
			mViewHolder.tv_percentage.setText(listItems.get(position).getPercentage().toString().trim());
		}
		return convertView;
	}

	/**
	 * Holder cached in each row's tag, holding the three text views plus the color lists they had
	 * when inflated.
	 */
	public final class ListItemView{
		public TextView tv_name;
 		public TextView tv_time;
 		public TextView tv_percentage;
 		public ColorStateList time_colors;
 		public ColorStateList name_colors;
 		public ColorStateList percentage_colors;
 	}
	}
}
