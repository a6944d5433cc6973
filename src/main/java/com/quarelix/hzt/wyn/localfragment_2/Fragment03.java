/*
 * Shows the "FinishList" argument as an expandable list of flow groups and their child steps. A
 * tap on a group opens that group's evaluation detail. A posted Runnable decodes an array of
 * arrays, and each inner array becomes one group plus its child list through addInfo.
 * FlowsFinishAdapter reads the two lists, which stay aligned by index. Each group also keeps its
 * sys flow id and evaluation state, which the group click listener reads. Child taps are consumed
 * without action.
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
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.local_1.hz_local_flow_comment_detail;
import com.quarelix.hzt.wyn.localfragment_3.CustomExpandableListView;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment03 extends Fragment {
	private CustomExpandableListView mainlistview;
	private List<hz_get_flow_NoGoOk_GroupParam> group;
	private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
	private String String_FinishList;
	private FlowsFinishAdapter adapter;
	
	private Handler handler = new Handler();
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				// Any exception, including a missing "Chlid" or "Father" key, is caught and
				// printed. Groups already added stay, but the final notifyDataSetChanged is
				// skipped.
				JSONArray jsonArray = new JSONArray(String_FinishList);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonarray2 = jsonArray.getJSONArray(i);
					// One group per inner array, with all four fields overwritten for each
					// element. For elements whose Father has SysFlowId 7 with state "no" and then
					// SysFlowId 9 with state "yes", the group ends with 9 and "yes".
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
						// The group click listener reads these two fields. Without copying them
						// here, the click would read values that were never set on param_group.
						param_group.setSysFlowId(param_group2.getSysFlowId());
						param_group.setEvaluationState(param_group2.getEvaluationState());
					}
					// Called after the inner loop, so the group is stored with all of its
					// children.
					addInfo(param_group, param_child);
				}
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
		// post only queues run, so this call still runs first and creates the lists and adapter
		// that run appends to.
		prepareView();
		return view;
	}
	private void prepareView() {
		group = new ArrayList<hz_get_flow_NoGoOk_GroupParam>();
		child = new ArrayList<List<hz_get_flow_NoGoOk_ChildParam>>();
		
		mainlistview.setBackgroundResource(R.color.white);
		// The adapter holds these same list instances, so rows that addInfo adds later appear
		// after notifyDataSetChanged.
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
						
						// Consumes child taps without opening any screen.
						return true;
					}
				});
		mainlistview
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition,long id) {
				// All three values come from the group built during parsing, so they reflect the
				// last element of that inner array.
				String FlowId = group.get(groupPosition).getSysFlowId();
				String father_name = group.get(groupPosition).getSysFlowName();
				String EvaluationState = group.get(groupPosition).getEvaluationState();
				Intent intent = new Intent();
				intent.putExtra("FlowId", FlowId);
				intent.putExtra("father_name", father_name);
				// The literal comes first, so a null state does not throw. Anything other than
				// exactly "yes" shows the toast instead of opening hz_local_flow_comment_detail.
				if("yes".equals(EvaluationState)){
					intent.setClass(getActivity(),hz_local_flow_comment_detail.class);
					startActivity(intent);
				}
				else{
					// Toast saying the owner has not yet evaluated this node.
					ToastUtil.showMessage("业主尚未评价该节点");
				}
				// Returning true marks the click handled, so ExpandableListView does not expand or
				// collapse the group on tap.
				return true;
			}
		});
	}
	/** 将数据添加到List中 */
	private void addInfo(hz_get_flow_NoGoOk_GroupParam g,List<hz_get_flow_NoGoOk_ChildParam> c) {
		// The group and a fresh list of its children are added at the same index, keeping group
		// and child aligned.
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
			// Child ids are plain positions, unique only within one group.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Reads the child list stored at the same index as the group.
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Inflates a new view only when no recycled view carries a holder. Otherwise it reuses
			// the cached views.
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
		 * Shared by group and child rows. Each row fills only the fields present in its own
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
