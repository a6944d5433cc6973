/*
 * Shows the flows that have not started as an expandable list, one group per outer JSON array and
 * one child per element inside it. onCreateView reads the JSON text from the "NoStartList"
 * argument, posts run and then calls prepareView to build the empty group and child lists and the
 * adapter. Later, run fills those same lists through addInfo, and the adapter reads them by index.
 * Tapping a child opens hz_local_flow_child_report with request code 303. When that screen returns
 * RESULT_OK, onActivityResult asks the host hz_local_3_detail to reload this tab.
 */
package com.quarelix.hzt.wyn.localfragment_3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.quarelix.hzt.wyn.local_3.hz_local_3_detail;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_ChildParam;
import com.quarelix.hzt.wyn.param.hz_get_flow_NoGoOk_GroupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment03     No Start
 *
 */
public class Fragment03 extends Fragment{
	/**
	 * group.get(i) is the parent of the children in child.get(i). addInfo keeps the two lists the
	 * same length so each index refers to one group in both.
	 */
	private List<hz_get_flow_NoGoOk_GroupParam> group;
	private List<List<hz_get_flow_NoGoOk_ChildParam>> child;
	private String String_NoStartList;
	private CustomExpandableListView mainlistview;
	private FlowsNoStartAdapter adapter;//adapter
	/**
	 * Sent as the "from_flag" extra on every child tap; it never changes in this class.
	 */
	private String from_flag = "OK";
	private Handler handler = new Handler();//启动线程，加载数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hz_localdetail_fragment3, null);
		String_NoStartList = getArguments().getString("NoStartList");

		mainlistview = (CustomExpandableListView)view.findViewById(R.id.frag03_expandablelistview);
		
		// run is only queued here. It executes on the Handler's looper after onCreateView returns,
		// so prepareView has already created group, child and adapter by the time run uses them.
		handler.post(run);//启动线程运行
		
		prepareView();//初始化视图
		return view;
	}
	
	private void prepareView() {
		group = new ArrayList<hz_get_flow_NoGoOk_GroupParam>();
		child = new ArrayList<List<hz_get_flow_NoGoOk_ChildParam>>();

		mainlistview.setBackgroundResource(R.color.white);//视图背景为白色
		// The adapter keeps references to these same list objects rather than copies, so items
		// added later by run appear after notifyDataSetChanged.
		adapter = new FlowsNoStartAdapter(getActivity(), child, group);//创建适配器
		mainlistview.setAdapter(adapter);//为列表设置适配器
		mainlistview.setCacheColorHint(0);//子项被按下之后的底色off，即transparent
		mainlistview.setGroupIndicator(null);//取消groupindicator箭头（进入下一级的那个）
		
		//列表中子项点击监听事件
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions index straight into child and group, so the lists must not change
				// between rendering and the tap.
				String Id = child.get(groupPosition).get(childPosition).getId();//获取子项的Id
				String SysId = child.get(groupPosition).get(childPosition).getSysFlowId();//获取子项的SysFlowId
				String father_name = group.get(groupPosition).getSysFlowName();//获取父项的名字
				String child_name = child.get(groupPosition).get(childPosition).getSysFlowName();//获取子项的名字
				child.get(groupPosition).get(childPosition).getAddFlag();//获取添加标记（结果未使用）
				Intent intent = new Intent();//启动事件
				intent.putExtra("child_id", Id);//设置子项Id
				intent.putExtra("SysId", SysId);//设置子项SysFlowId
				intent.putExtra("father_name", father_name);//设置父项的名字
				intent.putExtra("child_name", child_name);//设置子项的名字
				intent.putExtra("from_flag", from_flag);//设置来源标记
				intent.setClass(getActivity(),hz_local_flow_child_report.class);//跳转到此类对象
				// Request code 303: a plan set there reloads the tab (onActivityResult).
				startActivityForResult(intent, 303);//启动子项报告页面，等待返回结果
				return true;
			}
		});
	}
	
	/**
	 * The cast means the fragment must be hosted by hz_local_3_detail. Any other result code, or a
	 * cancelled report, leaves the list as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 计划已设置：工地详情重新加载流程后再显示未开工一栏
		if (requestCode == 303 && resultCode == Activity.RESULT_OK) {
			((hz_local_3_detail) getActivity()).reloadNoStart();
		}
	}

	private Runnable run = new Runnable() {//视图加载内容的线程
		public void run() {

			try {
				// Expected shape is an array of arrays of objects, each with "Father" and "Chlid"
				// fields. For example, [[o1,o2],[o3]] gives two groups, with children o1,o2 and
				// o3.
				JSONArray jsonArray = new JSONArray(String_NoStartList);//格式化json文件数据
				for(int i = 0; i < jsonArray.length(); i++){//循环遍历数据
					JSONArray jsonArray2 = jsonArray.getJSONArray(i);
					hz_get_flow_NoGoOk_GroupParam param_group = new hz_get_flow_NoGoOk_GroupParam();//工作任务流程群组变量
					List<hz_get_flow_NoGoOk_ChildParam> param_child = new ArrayList<hz_get_flow_NoGoOk_ChildParam>();//工作任务流程孩子变量
					for(int j = 0; j < jsonArray2.length(); j++){
						JSONObject object = jsonArray2.getJSONObject(j);//最里层，是一个json对象
						Gson gson = new Gson();
						// Both fields are read as strings and parsed again with Gson, so each
						// holds JSON text for one object.
						hz_get_flow_NoGoOk_ChildParam param2 = gson.fromJson(object.getString("Chlid").toString(),hz_get_flow_NoGoOk_ChildParam.class);//解析子项
						hz_get_flow_NoGoOk_GroupParam param = gson.fromJson(object.getString("Father").toString(),hz_get_flow_NoGoOk_GroupParam.class);//解析父项
						param_child.add(param2);
						param_group.setSysFlowName(param.getSysFlowName());
						param_group.setId(param.getId());//父项信息取自每个元素，最后一个生效
					}
					addInfo(param_group,param_child);//添加子项以及父项信息
				}
				// Called once after all groups are added. A malformed entry throws, which skips
				// this call, and the stack trace is printed.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * add data
	 * @param g
	 * @param c
	 */
	private void addInfo(hz_get_flow_NoGoOk_GroupParam g, List<hz_get_flow_NoGoOk_ChildParam> c) {
		// Appends one group and one child list per call, which keeps the two lists aligned by
		// index. The children are copied into a new list, so later changes to c do not reach the
		// adapter.
		group.add(g);//把父项加入群组列表中
		List<hz_get_flow_NoGoOk_ChildParam> childitem = new ArrayList<hz_get_flow_NoGoOk_ChildParam>();
		for (int i = 0; i < c.size(); i++) {
			childitem.add(c.get(i));//把子项加入self对应父项的列表中
		}
		child.add(childitem);//把此父项的子项列表加入child
    }
	
	public class FlowsNoStartAdapter extends BaseExpandableListAdapter{
		private LayoutInflater inflater;
		private LayoutInflater inflater2;
		private List<hz_get_flow_NoGoOk_GroupParam> group;//定义父列表
		private List<List<hz_get_flow_NoGoOk_ChildParam>> child;//定义子列表
		private Context context;
		
		/**
		 * Adapter
		 * @param context
		 * @param child
		 * @param group
		 */
		public FlowsNoStartAdapter(Context context,
				List<List<hz_get_flow_NoGoOk_ChildParam>> child,
				List<hz_get_flow_NoGoOk_GroupParam> group) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.inflater2 = LayoutInflater.from(context);
			// These are the fragment's own lists, shared by reference.
			this.child = child;
			this.group = group;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are positions. Because hasStableIds returns true, the list view treats an item at a
		 * given position as the same item.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();//获取每个父项有多少个子项
		}

		/**
		 * get value
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A recycled view with no ViewHolder tag is inflated again instead of being cast.
			if (convertView == null||convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hz_expandable_child_item,parent, false);
				mViewHolder.child_name=(TextView)convertView.findViewById(R.id.tv_child_name);
				mViewHolder.tv_child_setting=(TextView)convertView.findViewById(R.id.tv_child_setting);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The status label is made visible on every bind, whether the view is new or reused.
			mViewHolder.tv_child_setting.setVisibility(View.VISIBLE);
			//child子项.子项.addFlag标记设置：未设置，已设置
			if(child.get(groupPosition).get(childPosition).getAddFlag().equals("false")){
				mViewHolder.tv_child_setting.setText("未设置");
				mViewHolder.tv_child_setting.setTextColor(Color.rgb(255, 52, 0));
			}
			else if (child.get(groupPosition).get(childPosition).getAddFlag().equals("true")) {
				mViewHolder.tv_child_setting.setText("已设置");
				mViewHolder.tv_child_setting.setTextColor(Color.rgb(102, 204, 154));
			}
			mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getSysFlowName());//子项添加名字
			return convertView;
		}

		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public int getGroupCount() {
			return group.size();//拿到父项列表长度
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null||convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				// Group rows use the second inflater and their own layout. Group and child rows
				// share the ViewHolder class but fill different fields.
				convertView = inflater2.inflate(R.layout.hz_expandable_group_item,
						parent, false);
				mViewHolder.group_arrow=(ImageView)convertView.findViewById(R.id.iv_group_arrow);
				mViewHolder.group_name=(TextView)convertView.findViewById(R.id.tv_group_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder)convertView.getTag();
			}
			mViewHolder.group_name.setText(group.get(groupPosition).getSysFlowName());
			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		public final class ViewHolder{
			public ImageView group_arrow;
			public TextView group_name;
			public TextView child_name;
			public TextView tv_child_setting;
		}
	}

}
