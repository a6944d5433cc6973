/*
 * Shows a site's process steps as an expandable list of groups and their child steps, loaded from
 * a server request keyed by the current project id. The request's callback parses each returned
 * inner array into one group plus its children and appends them to the shared group and child
 * lists, which the adapter reads directly, so the lists stay index-aligned and are redrawn with
 * notifyDataSetChanged. Tapping a child that is not yet set opens the detail screen for a result;
 * when it returns with code 201 the lists are rebuilt and reloaded. Long-pressing a group opens
 * the same detail screen for the group itself.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.quarelix.hzt.wyn.param.hz_local_flow_setting_ChildParam;
import com.quarelix.hzt.wyn.param.hz_local_flow_setting_GroupParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_get_local_flow_setting extends MyActivity {
	private ExpandableListView mainlistview;
	private FlowsAdapter adapter;
	private List<List<hz_local_flow_setting_ChildParam>> child;
	private List<hz_local_flow_setting_GroupParam> group;
	private ECProgressDialog mPostingdialog;
	private RelativeLayout include_rl_left;
	private RelativeLayout include_rl_right;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private TextView include_tv_right;
	private Button next_flow;
	/**
	 * Set at construction to this activity, so the network check and request can use it before any
	 * view exists.
	 */
	private Context context = hz_get_local_flow_setting.this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_sys_flow_list);//视图
		hz_requestFlowList();//数据请求
		prepareView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:

			// Fresh lists are created before the reload so the callback appends into empty lists
			// instead of adding a second copy of every group to the old ones.
			group = new ArrayList<hz_local_flow_setting_GroupParam>();
			child = new ArrayList<List<hz_local_flow_setting_ChildParam>>();
			hz_requestFlowList();
			mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
			mainlistview.setBackgroundResource(R.color.white);
			// The adapter is rebuilt on the new lists, because the previous adapter still points
			// at the old list objects.
			adapter = new FlowsAdapter(this, child, group);
			mainlistview.setAdapter(adapter);
			break;

		default:
			break;
		}
	}
	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);//视图
		include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);//视图
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);//视图
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);//视图
		include_tv_right = (TextView) findViewById(R.id.include_tv_right);//视图
		include_tv_title.setText("工地工序设置");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		next_flow = (Button) findViewById(R.id.next_flow);
		next_flow.setText("设置完成");
		next_flow.setOnClickListener(new MyListener());
		// The adapter below keeps these same list objects, so anything later added to group or
		// child becomes visible once notifyDataSetChanged is called.
		group = new ArrayList<hz_local_flow_setting_GroupParam>();
		child = new ArrayList<List<hz_local_flow_setting_ChildParam>>();
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);

		mainlistview.setBackgroundResource(R.color.white);
		adapter = new FlowsAdapter(this, child, group);
		mainlistview.setAdapter(adapter);
		mainlistview.setCacheColorHint(0);
		mainlistview.setGroupIndicator(null); // 去掉默认带的箭头
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			//点击子项的事件
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Flag "2" marks a step that is already set. That step only shows a toast, and
				// every other flag opens the detail screen.
				if (child.get(groupPosition).get(childPosition).getFlag().equals("2")) {
					ToastUtil.showMessage("该工序已设置");
				} else {
					String Id = child.get(groupPosition).get(childPosition).getId();
					String father_name = child.get(groupPosition).get(childPosition).getFatherName();
					String child_name = child.get(groupPosition).get(childPosition).getSysFlowName();
					Intent intent = new Intent();
					intent.putExtra("child_id", Id);
					intent.putExtra("father_name", father_name);
					intent.putExtra("child_name", child_name);
					intent.setClass(hz_get_local_flow_setting.this, hz_local_flow_child_detail.class);
					// Request code 201 is the one onActivityResult checks, so returning from this
					// screen reloads the whole list.
					startActivityForResult(intent, 201);
				}
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});
		mainlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns the flat row index into a packed position so a group row can be told apart
				// from a child row.
				long pos = mainlistview.getExpandableListPosition(position);
				int itmeType = ExpandableListView.getPackedPositionType(pos);
				switch (itmeType) {
				case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
					int childPosition = ExpandableListView.getPackedPositionChild(pos);
					int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
					ToastUtil.showMessage("子类长按");
					break;
				// A group long press sends the group's own id and name, with a fixed child label,
				// to the same detail screen. It uses startActivity rather than
				// startActivityForResult, so returning from it does not reload the list.
				case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
					int groupPosition1 = ExpandableListView.getPackedPositionGroup(pos);
					ToastUtil.showMessage("父类长按");
					String Id=group.get(groupPosition1).getId();
					String father_name=group.get(groupPosition1).getSysFlowName();
					String child_name="父节点设置";
					Intent intent = new Intent();
					intent.putExtra("child_id", Id);
					intent.putExtra("father_name", father_name);
					intent.putExtra("child_name", child_name);
					intent.setClass(hz_get_local_flow_setting.this, hz_local_flow_child_detail.class);
					startActivity(intent);
					break;
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	//数据请求
	private void hz_requestFlowList() {
		if (false == AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// Names and values are added in pairs to the parallel param and value lists, so each
			// name lines up with the value at the same index.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectId");
			value.add(AppStatic.local_id);

			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_LIST_SETTING, new HttpApi.HttpRequestListener<String>() {
				public void requestListener(String result) {
					// The dialog is closed before parsing, so it closes whether the response
					// succeeds, reports failure or throws.
					mPostingdialog.dismiss();
					mPostingdialog = null;
					try {
						JSONObject json = new JSONObject(result);
						// Only State values "true" and "false" are handled; any other value leaves
						// the list unchanged and shows nothing.
						if (json.getString("State").equals("true")) {
							// Res is an array of arrays. Each inner array becomes one group, and
							// each item in it carries a Model JSON string and a Flag.
							JSONArray jsonArray = json.getJSONArray("Res");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONArray jsonArray2 = jsonArray.getJSONArray(i);
								hz_local_flow_setting_GroupParam param_group = new hz_local_flow_setting_GroupParam();
								List<hz_local_flow_setting_ChildParam> param_child = new ArrayList<hz_local_flow_setting_ChildParam>();

								for (int j = 0; j < jsonArray2.length(); j++) {
									JSONObject object = jsonArray2.getJSONObject(j);
									Gson gson = new Gson();
									// Model holds a JSON string, not an object, so it is parsed a
									// second time with Gson into a child step.
									hz_local_flow_setting_ChildParam param2 = gson.fromJson(object.getString("Model").toString(),
											hz_local_flow_setting_ChildParam.class);
									param2.setFlag(object.getString("Flag").toString());
									// The item with Pid "0" supplies the group's name and id and
									// is not itself added as a child. If an inner array has no
									// such item, the group keeps whatever defaults its class gives
									// it.
									if (param2.getPid().equals("0")) {
										param_group.setSysFlowName(param2.getSysFlowName());
										param_group.setId(param2.getId());
									}
									// Only Pid values "1" to "13" are kept as children, and items
									// with any other Pid are dropped. For example, items with Pid
									// 0 (name A), Pid 3 (name B) and Pid 20 give group A with the
									// single child B.
									if (param2.getPid().equals("1")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("2")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("3")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("4")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("5")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("6")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("7")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("8")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("9")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("10")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("11")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("12")) {
										param_child.add(param2);
									} else if (param2.getPid().equals("13")) {
										param_child.add(param2);
									}
								}
								// Called once per inner array, so group index i always matches
								// child list index i.
								addInfo(param_group, param_child);
							}
							// A single refresh after all groups are added redraws the list from
							// the shared lists.
							adapter.notifyDataSetChanged();
						} else if (json.getString("State").equals("false")) {
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						ToastUtil.showMessage("接口请求异常");
						e.printStackTrace();
					}
				}
			}, param, value, true, true);
		}
	}

	private void addInfo(hz_local_flow_setting_GroupParam g, List<hz_local_flow_setting_ChildParam> c) {
		group.add(g);
		// The children are copied into a new list, so later changes to the caller's list do not
		// reach the adapter.
		List<hz_local_flow_setting_ChildParam> childitem = new ArrayList<hz_local_flow_setting_ChildParam>();
		for (int i = 0; i < c.size(); i++) {
			childitem.add(c.get(i));
		}
		child.add(childitem);
	}

	public class FlowsAdapter extends BaseExpandableListAdapter {

		private Context context;
		private LayoutInflater inflater;
		private LayoutInflater inflater2;
		/**
		 * These fields shadow the activity's fields of the same name, but they hold the same list
		 * objects passed in the constructor.
		 */
		private List<List<hz_local_flow_setting_ChildParam>> child;
		private List<hz_local_flow_setting_GroupParam> group;

		public FlowsAdapter(Context context, List<List<hz_local_flow_setting_ChildParam>> child,
							List<hz_local_flow_setting_GroupParam> group) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			inflater2 = LayoutInflater.from(context);
			this.child = child;
			this.group = group;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this.child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;

			// A recycled view is reused only if it carries a holder. Otherwise a new row is
			// inflated and its holder is stored as the tag.
			if (convertView == null || convertView.getTag() == null) 
			{ 
				mViewHolder = new ViewHolder(); 
				convertView = inflater.inflate(R.layout.hz_expandable_child_item,	parent, false); 
				mViewHolder.child_name = (TextView) convertView.findViewById(R.id.tv_child_name); 
				mViewHolder.tv_child_setting = (TextView) convertView.findViewById(R.id.tv_child_setting); 
				convertView.setTag(mViewHolder); 
			} 
			else 
			{ 
				mViewHolder = (ViewHolder) convertView.getTag(); 
			}
			// Zero is View.VISIBLE, so the status label is always shown on child rows.
			mViewHolder.tv_child_setting.setVisibility(0);
			// Flag "1" shows red "not set" text and flag "2" shows green "set" text. Any other
			// flag leaves the text and colour from the recycled view.
			if (child.get(groupPosition).get(childPosition).getFlag().equals("1")) {
				mViewHolder.tv_child_setting.setText("未设置");
				mViewHolder.tv_child_setting.setTextColor(Color.RED);
			} else if (child.get(groupPosition).get(childPosition).getFlag().equals("2")) {
				mViewHolder.tv_child_setting.setText("已设置");
				mViewHolder.tv_child_setting.setTextColor(Color.rgb(102, 204, 154));
			}
			mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getSysFlowName()); 
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.group.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return this.group.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			ViewHolder mViewHolder; 
			// Group rows use their own layout. The shared holder type fills only its group fields
			// here and only its child fields in getChildView.
			if (convertView == null || convertView.getTag() == null) 
			{ 
				mViewHolder = new ViewHolder(); 
				convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false); 
				mViewHolder.group_arrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow); 
				mViewHolder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
				mViewHolder.bt_group_setting = (TextView) convertView.findViewById(R.id.bt_group_setting);
				convertView.setTag(mViewHolder); 
			} 
			else 
			{ 
				mViewHolder = (ViewHolder) convertView.getTag(); 
			} 
			mViewHolder.group_name.setText(group.get(groupPosition).getSysFlowName()); 
			// Zero is View.VISIBLE, so the setting label is shown on every group row.
			mViewHolder.bt_group_setting.setVisibility(0);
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
		 * One holder class serves both row layouts. For a given row, only the fields found in that
		 * row's layout are set.
		 */
		public final class ViewHolder { 
			public ImageView group_arrow; 
			public TextView group_name;
			public TextView bt_group_setting;
			public TextView child_name; 
			public TextView tv_child_setting;
		}
	}
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				// Both the back area and the finish button close the screen without returning any
				// result.
				case R.id.include_rl_left:
					finish();
					break;
				case R.id.next_flow:
					finish();
					break;
			}
		}
	}

}
