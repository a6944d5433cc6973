/*
 * Shows the list passed as the "FinishList" argument as an expandable list of flow groups and
 * their child steps. A Runnable posted to the fragment's Handler parses the text as an array of
 * arrays. Each inner array becomes one group, named from its elements' "Father" JSON, whose
 * children are every element's decoded "Chlid" JSON. addInfo appends to the group and child lists
 * that prepareView created and gave to FlowsFinishAdapter, so child.get(i) always holds the
 * children of group.get(i). Tapping a child opens hz_local_flow_child_report with that step's ids
 * and names and from_flag.
 */
package com.quarelix.hzt.wyn.localfragment_2;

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
import com.quarelix.hzt.wyn.localfragment_3.CustomExpandableListView;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment02 extends Fragment {
	private CustomExpandableListView mainlistview;
	private List<hz_get_flow_NoGoOk_GroupParam> group;
	private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
	private FlowsFinishAdapter adapter;

	private String String_FinishList;
	/**
	 * Sent as the from_flag extra with every child click.
	 */
	private String from_flag = "装修公司待评价";
	
	private Handler handler = new Handler();
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				// Any exception below, including a missing key, is caught and printed. Groups that
				// addInfo already added stay in the lists, but the final notifyDataSetChanged is
				// skipped.
				JSONArray jsonArray = new JSONArray(String_FinishList);
				// Example: [[{Father:A, Chlid:x}, {Father:A, Chlid:y}], [{Father:B, Chlid:z}]]
				// builds group A with children [x, y] and group B with [z].
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonarray2 = jsonArray.getJSONArray(i);
					// One group object per inner array. Its name and id are overwritten for each
					// element, so the last element's Father wins. An empty inner array yields a
					// group with no fields set and no children.
					hz_get_flow_NoGoOk_GroupParam param_group = new hz_get_flow_NoGoOk_GroupParam();
					List<hz_get_flow_NoGoOk_ChildParam> param_child = new ArrayList<hz_get_flow_NoGoOk_ChildParam>();

					for (int j = 0; j < jsonarray2.length(); j++) {
						JSONObject object = jsonarray2.getJSONObject(j);
						Gson gson = new Gson();
						hz_get_flow_NoGoOk_ChildParam param_child1 = gson
								.fromJson(object.getString("Chlid").toString(),
										hz_get_flow_NoGoOk_ChildParam.class);

						hz_get_flow_NoGoOk_GroupParam param_group2 = gson
								.fromJson(object.getString("Father").toString(),
										hz_get_flow_NoGoOk_GroupParam.class);
						
						param_child.add(param_child1);
						param_group.setSysFlowName(param_group2.getSysFlowName());
						param_group.setId(param_group2.getId());
					}
					// Called after the inner loop, so the group is stored with its complete child
					// list.
					addInfo(param_group, param_child);
				}
				// A single refresh after every group has been added.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hz_localdetail_fragment2, null);
		// 初始化各控件信息
		String_FinishList = getArguments().getString("FinishList");
		mainlistview = (CustomExpandableListView) view.findViewById(R.id.frag02_expandablelistview);
		// 开始添加数据
		handler.post(run);
		// The queued run cannot execute before this method returns, so group, child and adapter
		// already exist when run appends to them.
		prepareView();
		return view;
	}
	private void prepareView() {
		group = new ArrayList<hz_get_flow_NoGoOk_GroupParam>();
		child = new ArrayList<List<hz_get_flow_NoGoOk_ChildParam>>();
		
		mainlistview.setBackgroundResource(R.color.white);
		// The adapter receives the same list instances that addInfo fills later, so no
		// reassignment is needed after parsing.
		adapter = new FlowsFinishAdapter(getActivity(), child, group);
		mainlistview.setAdapter(adapter);
		mainlistview.setCacheColorHint(0);// 设置点击后的颜色为透明
		mainlistview.setGroupIndicator(null);// 设置group指示器为空
		mainlistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						
						// Child fields come from child[groupPosition][childPosition], and the
						// father name comes from the parallel group list at the same group index.
						String Id = child.get(groupPosition).get(childPosition).getId();
						String SysId = child.get(groupPosition).get(childPosition).getSysFlowId();
						String father_name = group.get(groupPosition).getSysFlowName();
						String child_name = child.get(groupPosition).get(childPosition).getSysFlowName();
						String addFlag=child.get(groupPosition).get(childPosition).getAddFlag();
						Intent intent = new Intent();
						intent.putExtra("child_id", Id);
						intent.putExtra("SysId", SysId);
						intent.putExtra("father_name", father_name);
						intent.putExtra("child_name", child_name);
						intent.putExtra("from_flag", from_flag);
						intent.setClass(getActivity(),hz_local_flow_child_report.class);
						startActivity(intent);
						// Returning true marks the child click as handled.
						return true;
					}
				});
	}
	/** 将数据添加到List中 */
	private void addInfo(hz_get_flow_NoGoOk_GroupParam g,List<hz_get_flow_NoGoOk_ChildParam> c) {
		// The group and a fresh list of its children are added at the same index, which keeps
		// group and child aligned. The new list holds the same child objects as c.
		group.add(g);
		List<hz_get_flow_NoGoOk_ChildParam> childitem = new ArrayList<hz_get_flow_NoGoOk_ChildParam>();
		for (int i = 0; i < c.size(); i++) {
			childitem.add(c.get(i));
		}
		child.add(childitem);
	}
	
	public class FlowsFinishAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private LayoutInflater inflater2;
		private List<hz_get_flow_NoGoOk_GroupParam> group;
		private List<List<hz_get_flow_NoGoOk_ChildParam>> child;

		public FlowsFinishAdapter(Context context,
				List<List<hz_get_flow_NoGoOk_ChildParam>> child, List<hz_get_flow_NoGoOk_GroupParam> group) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.inflater2 = LayoutInflater.from(context);
			this.child = child;
			this.group = group;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are plain positions, so they are unique only within one group.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Builds a new view and holder only when no tagged view can be recycled.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.hz_expandable_child_item, parent, false);
				mViewHolder.child_name = (TextView) convertView
						.findViewById(R.id.tv_child_name);
				mViewHolder.tv_child_setting = (TextView) convertView
						.findViewById(R.id.tv_child_setting);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the child name is filled in for each child row.
			mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getSysFlowName());
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group ids are their positions in the group list.
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return group.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater2.inflate(
						R.layout.hz_expandable_group_item, parent, false);
				mViewHolder.group_arrow = (ImageView) convertView
						.findViewById(R.id.iv_group_arrow);
				mViewHolder.group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Shows the name copied from the last element's Father during parsing.
			mViewHolder.group_name.setText(group.get(groupPosition).getSysFlowName());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Shared by group and child rows. Each row fills only the fields that exist in its own
		 * layout.
		 */
		public final class ViewHolder { // 自定义控件集合
			public TextView child_name;
			public TextView tv_child_setting;
			public TextView group_name;
			public ImageView group_arrow;
		}
	}
}
