/*
 * Shows finished flows as an expandable list built from the JSON string in the "FinishList"
 * argument. Each inner array becomes one group, and its entries become that group's children.
 * onCreateView stores the string and posts a Runnable that parses it, and prepareView creates the
 * group and child lists and the adapter that shares them by reference. The parse appends through
 * addInfo and then notifies the adapter. Tapping a child does nothing, while tapping a group opens
 * one of two comment screens, chosen by the group's evaluation state.
 */
package com.quarelix.hzt.wyn.localfragment_1;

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
import com.quarelix.hzt.wyn.local_1.hz_local_flow_comment;
import com.quarelix.hzt.wyn.local_1.hz_local_flow_comment_detail;
import com.quarelix.hzt.wyn.localfragment_3.CustomExpandableListView;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已完成流程
 */
public class Fragment02 extends Fragment {
	private String from_flag="业主待评价";
	/**
	 * Expected shape: an outer JSON array of inner arrays, where each inner element is an object
	 * whose "Chlid" and "Father" values are strings holding JSON for one child and its parent
	 * flow.
	 */
	private String String_FinishList;//已完成流程评价
	private FlowsFinishAdapter adapter;
	private CustomExpandableListView mainlistview;
	private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
	private List<hz_get_flow_NoGoOk_GroupParam> group;
	private Handler handler=new Handler();
	/**
	 * Builds one group per inner array. Every element adds a child, but the group fields are
	 * overwritten each time, so the last "Father" wins: an inner array with elements A and B gives
	 * one group with two children, taking its id, name and state from B's "Father". An empty inner
	 * array still adds a group, with no children and with fields never set.
	 */
	private Runnable run=new Runnable() {
		
		@Override
		public void run() {
			try{
				JSONArray jsonArray=new JSONArray(String_FinishList);
				for(int i=0;i<jsonArray.length();i++){
					JSONArray jsonArray2=jsonArray.getJSONArray(i);
					hz_get_flow_NoGoOk_GroupParam param_group=new hz_get_flow_NoGoOk_GroupParam();
					List<hz_get_flow_NoGoOk_ChildParam> param_child=new ArrayList<hz_get_flow_NoGoOk_ChildParam>();
					for(int j=0;j<jsonArray2.length();j++){
						JSONObject object=jsonArray2.getJSONObject(j);
						 Gson gson= new Gson();
						 hz_get_flow_NoGoOk_ChildParam param2=gson.fromJson(object.getString("Chlid").toString(), hz_get_flow_NoGoOk_ChildParam.class);
						 hz_get_flow_NoGoOk_GroupParam param=gson.fromJson(object.getString("Father").toString(), hz_get_flow_NoGoOk_GroupParam.class);
						 param_child.add(param2);
						 param_group.setSysFlowName(param.getSysFlowName());
						 param_group.setId(param.getId());
						 param_group.setSysFlowId(param.getSysFlowId());
						 param_group.setEvaluationState(param.getEvaluationState());
					}
				addInfo(param_group, param_child);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs whether or not the whole string parsed, so groups added before a failure
				// part-way are also reported to the adapter.
				adapter.notifyDataSetChanged();
			}
		}
	};
			
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.hz_localdetail_fragment2,  null);
		// getArguments() must be non-null here. Without a "FinishList" entry the string is null,
		// parsing then fails inside run's catch, and the list stays empty.
		String_FinishList=getArguments().getString("FinishList");
		mainlistview=(CustomExpandableListView) view.findViewById(R.id.frag02_expandablelistview);
		// The Runnable is posted before prepareView is called, yet it needs the lists and adapter
		// that prepareView creates. Posting defers the parse past the rest of onCreateView instead
		// of running it now, while group, child and adapter are not yet set up.
		handler.post(run);
		prepareView();
		return view;
	}
		//绑定数据
		private void prepareView(){
			// Fresh lists on every onCreateView, so a recreated view starts empty before the
			// posted parse refills it.
			group = new ArrayList<hz_get_flow_NoGoOk_GroupParam>();
			child = new ArrayList<List<hz_get_flow_NoGoOk_ChildParam>>();
			mainlistview.setBackgroundResource(R.color.white);
			//初始化数据
			adapter = new FlowsFinishAdapter(getActivity(), child, group);		
		    //关联适配器
			mainlistview.setAdapter(adapter);
			// A cache color hint of 0 is transparent, so the white background shows while
			// scrolling.
			mainlistview.setCacheColorHint(0);
			// Removes the default expand/collapse indicator drawn beside each group.
			mainlistview.setGroupIndicator(null);	
			//屏蔽子项点击，只响应组点击
			mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					return true;
				}
			});
	
			mainlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// groupPosition indexes this fragment's group list, the same object the
					// adapter displays.
					String FlowId=group.get(groupPosition).getSysFlowId();
					String father_name=group.get(groupPosition).getSysFlowName();
					String EvaluationState=group.get(groupPosition).getEvaluationState();
					//传递子流程Evaluation，点击作出判断，子流程id、子流程名
					Intent intent=new Intent();
					intent.putExtra("FlowId", FlowId);
					intent.putExtra("father_name", father_name);
					// A group whose "Father" had no evaluation state goes to the comment screen;
					// only exactly "yes" leads to the detail screen.
					if("yes".equals(EvaluationState)){
						intent.setClass(getActivity(), hz_local_flow_comment_detail.class);
					startActivity(intent);//传递数据
					}else{
						intent.setClass(getActivity(), hz_local_flow_comment.class);
						startActivity(intent);//传递数据
					}
					// Returning true consumes the click, so the list never expands or collapses
					// the group on tap, and its children are not shown by tapping.
					return true;
				}
			});
			
		}
	
		//添加一组流程及其子流程
		private void addInfo( hz_get_flow_NoGoOk_GroupParam group,List<hz_get_flow_NoGoOk_ChildParam>  child){
			this.group.add(group);
			// The children are copied into a new list, so later changes to the caller's list do
			// not reach the adapter; the child objects themselves are shared.
			List<hz_get_flow_NoGoOk_ChildParam>    childitem= new ArrayList<hz_get_flow_NoGoOk_ChildParam>();
			for (int i = 0; i < child.size(); i++) {
				childitem.add(child.get(i));
			}
			this.child.add(childitem);
		}
		
		/**
		 * Serves rows straight from the fragment's two shared lists, where child.get(i) holds the
		 * children of group.get(i).
		 */
		public class FlowsFinishAdapter extends BaseExpandableListAdapter {
			private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
			private List<hz_get_flow_NoGoOk_GroupParam> group;
			//定义内部类，做缓存优化
			public final class ViewHolder{
				public ImageView group_arrow;
				public TextView group_name;
				public TextView child_name;
				public TextView tv_child_setting;
			}
			private Context context;//上下文对象
			private LayoutInflater inflater;//子项布局添加器
			private LayoutInflater inflater2;//组布局添加器
			
			public FlowsFinishAdapter(Context context,List<List<hz_get_flow_NoGoOk_ChildParam>> mychild,  List<hz_get_flow_NoGoOk_GroupParam> mygroup) {
				this.context = context;
				inflater = LayoutInflater.from(context);
				inflater2 = LayoutInflater.from(context);
				child = mychild;
				group = mygroup;
			}
			
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return child.get(groupPosition).get(childPosition);
			}
		
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}
		
			@Override
			public int getChildrenCount(int groupPosition) {
				return child.get(groupPosition).size();
			}
		
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Reported as selectable, but the fragment's child click listener consumes every
				// child click.
				return true;
			}
			
			
			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				ViewHolder mViewHolder;
				// A recycled view is reused only if it carries a holder in its tag. Otherwise the
				// child layout is inflated and its views are looked up once.
				if (convertView != null && convertView.getTag() !=null) {
					mViewHolder = (ViewHolder) convertView.getTag();
				}else {
					mViewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.hz_expandable_child_item, parent, false);
					mViewHolder.child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
					mViewHolder.tv_child_setting = (TextView) convertView.findViewById(R.id.tv_child_setting);
					convertView.setTag(mViewHolder);
				}
		
				// Each child row shows only the child's flow name.
				mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getSysFlowName());
				return convertView;
			}
		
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
		
			@Override
			public boolean hasStableIds() {
				return true;
			}
		
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				ViewHolder mViewHolder;
				if (convertView != null && convertView.getTag() != null) {
					mViewHolder = (ViewHolder) convertView.getTag();
				}else{
					mViewHolder = new ViewHolder();
					convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false);
					mViewHolder.group_arrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
					mViewHolder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
					convertView.setTag(mViewHolder);
				}
				// Each group row shows only the group's flow name, taken from the last "Father"
				// parsed for it.
				mViewHolder.group_name.setText(group.get(groupPosition).getSysFlowName());
				return convertView;
			}
		
			

		}
}
