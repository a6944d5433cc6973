/*
 * Shows the system process flow as an expandable list of groups whose child steps each have an
 * on/off switch, then posts the switched-on steps for the current project. onCreate starts the
 * list request and builds the views. The list response fills the parallel group and child lists
 * through addInfo and then refreshes FlowsAdapter, which reads those same lists. Each child's
 * switch writes "0" (on) or "1" (off) into that child's isCheck. The next button runs
 * hz_requestNext, which reads those flags to build the posted flow, and a successful post sets
 * AppStatic.local_flowflag to "1" and closes the screen.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_post_FlowParam;
import com.quarelix.hzt.wyn.param.hz_post_flow_ChildParam;
import com.quarelix.hzt.wyn.param.hz_post_flow_GroupParam;
import com.quarelix.hzt.wyn.param.hz_sys_flow_ChildParam;
import com.quarelix.hzt.wyn.param.hz_sys_flow_GroupParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.tools.SlipButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 创建工地则选择步骤一
 * 
 */

public class hz_get_sys_flow extends MyActivity {

	
	//【内部组件声明】
	private Context context;
	private RelativeLayout include_rl_left;            // 返回按钮容器
	private ImageView include_iv_left;                 // 返回按钮
	private TextView include_tv_title;                 // 头部标题
	
	private ExpandableListView mainlistview;            // 列表容器
	
	private Button next_flow;                          // 下一步按钮
	
   // PostingDialog
	private ECProgressDialog mPostingdialog;
	
	// 2.创建适配器
	private FlowsAdapter adapter;

	// 3.创建组数据原型和子数据集合
	private List<List<hz_sys_flow_ChildParam>> child;
	/**
	 * Parallel to child: group.get(i) heads the steps held in child.get(i). addInfo appends to
	 * both lists together so their indexes stay aligned, and both hz_requestNext and the adapter
	 * rely on that alignment.
	 */
	private List<hz_sys_flow_GroupParam> group;

	/**
	 * The activity itself is the context passed to the network check in both request methods.
	 */
	public hz_get_sys_flow() {
		this.context = this;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_sys_flow_list);
		// The list request starts before prepareView. Its response listener writes into group and
		// child and notifies adapter, and all three of those are created in prepareView.
		hz_requestFlowList();
		prepareView();
	}

	private void prepareView() {
		//【1】获取头部组件	
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		
		//【2】设置头部组件值
		include_tv_title.setText("系统工序流程");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		
		//【3】设置头部组件点击事件
		include_rl_left.setOnClickListener(new MyListener());
		
		//【4】获取主窗口组件
		
		next_flow = (Button) findViewById(R.id.next_flow);
		
		//【5】添加按钮点击时间
		next_flow.setOnClickListener(new MyListener());
		
		
		// These lists are created once here and handed to FlowsAdapter by reference, so later
		// addInfo calls change the adapter's data without building a new adapter.
		group = new ArrayList<hz_sys_flow_GroupParam>(); 
		child = new ArrayList<List<hz_sys_flow_ChildParam>>();
		//1.创建控件对象
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		//2.创建适配器
		mainlistview.setBackgroundResource(R.color.white);
		adapter = new FlowsAdapter(this, child, group);
		//2.设置适配器填充ExpandableListView
		mainlistview.setAdapter(adapter);
		// A zero cache colour hint turns off the solid-colour scrolling cache, so the white
		// background set above is still drawn while the list scrolls.
		mainlistview.setCacheColorHint(0);
		//设置系统默认的小箭头为空
		mainlistview.setGroupIndicator(null);
		//5.设置子元素的点击事件
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning true marks the child click as handled, so the list runs no default
				// click action. A step's selection changes only through the switch in its row.
				return true;
			}
		});
	}
	
	
	//——————————————————————————接口请求————————————————————————————
	/**
	 * 下一步
	 */
	private void hz_requestNext() {
		
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// Both lists are round-tripped through Gson trees and back into new objects, so the
			// loop below reads copies and never alters the displayed data.
			Gson gson = new Gson();
			JsonElement json1 = gson.toJsonTree(child);
			JsonElement json2 = gson.toJsonTree(group);
			
			JsonArray jsonArray1 = json1.getAsJsonArray();
			JsonArray jsonArray2 = json2.getAsJsonArray();
			
			
			hz_post_FlowParam param_call = new hz_post_FlowParam();
			
			List<hz_post_flow_GroupParam> param_post_group = new ArrayList<hz_post_flow_GroupParam>();
			
			// Walks child by index and reads group at the same index i. This relies on addInfo
			// having kept the two lists the same length and order.
			for (int i = 0; i < jsonArray1.size(); i++) {
				JsonArray jsonArray11 = jsonArray1.get(i).getAsJsonArray();
				List<hz_post_flow_ChildParam> param_post_child = new ArrayList<hz_post_flow_ChildParam>();
				JsonObject object2 = jsonArray2.get(i).getAsJsonObject();
				hz_sys_flow_GroupParam param_sys_2 = gson.fromJson(object2.toString(), hz_sys_flow_GroupParam.class);
				hz_post_flow_GroupParam param2 = new hz_post_flow_GroupParam();
				param2.setFather(param_sys_2.getId());
				param2.setFatherName(param_sys_2.getName());
				for (int j = 0; j < jsonArray11.size(); j++) {
					JsonObject object = jsonArray11.get(j).getAsJsonObject();
					hz_post_flow_ChildParam param11 = new hz_post_flow_ChildParam();
					hz_sys_flow_ChildParam param_sys_1 = gson.fromJson(object.toString(), hz_sys_flow_ChildParam.class);
					param_sys_1.getIsCheck();
					param11.setId(param_sys_1.getId());
					param11.setName(param_sys_1.getName());
					
					// A step is posted only when its pid is one of "1" to "13" and its isCheck is
					// "0" (switch on); steps with any other pid are skipped. For example, a step
					// with pid "3" and isCheck "1" is left out, while pid "3" with isCheck "0" is
					// sent carrying just its id and name.
					if (param_sys_1.getPid().equals("1")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("2")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("3")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("4")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("5")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("6")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("7")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("8")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("9")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("10")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("11")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("12")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					} else if (param_sys_1.getPid().equals("13")) {
						if (param_sys_1.getIsCheck().equals("0")) {
							param_post_child.add(param11);
						}
					}
					
					
				}
				// A group whose steps are all switched off is dropped entirely. The posted flow
				// can therefore hold fewer groups than the list shows, or none at all.
				if (param_post_child.size() > 0) {
					param2.setChildrens(param_post_child);
					param_post_group.add(param2);
				}
				
			}
			
		
			
			// The request body is one object holding the user uuid, the current project id from
			// AppStatic and the selected groups. It is sent as JSON text under the single "call"
			// parameter.
			param_call.setUuid(BaseParam.uuid);
			param_call.setProjectId(AppStatic.local_id);
			param_call.setFlow(param_post_group);
			
			JsonElement json_call = gson.toJsonTree(param_call);
			
			// 1.初始化请求参数
			initWeb();
			
			// 2.添加参数
		

			param.add("call");
			// Names go into param and values into value in the same order, so each name sits at
			// the same index as its value.
			value.add(json_call.toString());
			param.add("issecret");
			value.add("false");

			// 3.初始化Dialog
			mPostingdialog = new ECProgressDialog(this, "正在创建，请稍后");
			// The dialog is shown before sending. The listener dismisses and clears it before
			// parsing the result, so it closes on every outcome that reaches the listener.
			mPostingdialog.show();

			// 4.发送请求
			HttpApi.generalRequest(BaseParam.URL_POST_ADD_LOCAL_FLOW, new HttpApi.HttpRequestListener<String>() {
								
										@Override
										public void requestListener(String result) {
											// 返回请求成功的结果
											// 1.关闭Postingdialog
											mPostingdialog.dismiss();
											mPostingdialog = null;
											try {
												// 2.初始化jsonObject
												JSONObject json = new JSONObject(result);
												// Only State "true" counts as success: the code
												// shows a toast, sets the shared
												// AppStatic.local_flowflag to "1" and finishes the
												// screen. Any other State shows the server's Msg
												// text and keeps the screen open.
												if (json.getString("State").equals("true")) {
													
													
													ToastUtil.showMessage("该工地工序创建成功");
													
													AppStatic.local_flowflag = "1";
													
													finish();
													
												} else {
													// 创建失败
													String msg = json.getString("Msg");
													ToastUtil.showMessage(msg);
												}
											} catch (Exception e) {
												// jsonObject，jsonArray处理异常，即接口请求异常
												ToastUtil.showMessage("工地工序创建失败");
												// Unparseable text and a missing State or Msg key
												// both land here. The screen stays open, so next can
												// be pressed again.
												e.printStackTrace();
											}
										}
									}, param, value, true, false);
		}

		
	}
	
	
	/**
	 * 工序流程列表请求
	 */
	private void hz_requestFlowList() {
		
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// 1.初始化请求参数
			initWeb();
			
			// 2.添加参数
			param.add("uuid");
			// The list request sends only the uuid and the issecret flag, paired by index in the
			// same way as in hz_requestNext.
			value.add(BaseParam.uuid);

			param.add("issecret");
			value.add("false");

			// 3.初始化Dialog
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			// 4.发送请求
			HttpApi.generalRequest(BaseParam.URL_GET_SYS_FLOW_LIST, new HttpApi.HttpRequestListener<String>() {
								
										@Override
										public void requestListener(String result) {
											// 返回请求成功的结果
											// 1.关闭Postingdialog
											mPostingdialog.dismiss();
											mPostingdialog = null;
											try {
												// 2.初始化jsonObject
												JSONObject json = new JSONObject(result);
												// Only "true" fills the list, and Res must be an
												// array of arrays in which each inner array becomes
												// one group. Any State other than "true" or "false"
												// matches neither branch and leaves the list
												// unchanged without a message.
												if (json.getString("State").equals("true")) {
													
													// 处理Res
													JSONArray jsonArray = json.getJSONArray("Res");
													
													for (int i = 0; i < jsonArray.length(); i++) {
														
														JSONArray  jsonArray2 = jsonArray.getJSONArray(i);
														
														hz_sys_flow_GroupParam param_group = new hz_sys_flow_GroupParam();
														
														List<hz_sys_flow_ChildParam> param_child = new ArrayList<hz_sys_flow_ChildParam>();
														
														for (int j = 0; j < jsonArray2.length(); j++) {
															JSONObject object = jsonArray2.getJSONObject(j);
															Gson gson = new Gson();
															hz_sys_flow_ChildParam param2 = gson.fromJson(object.toString(), hz_sys_flow_ChildParam.class);
															// The entry with pid "0" gives the group its name
															// and id. If several entries have pid "0", the last
															// one wins; if none does, the group keeps the
															// defaults of hz_sys_flow_GroupParam.
															if (param2.getPid().equals("0")) {
																param_group.setName(param2.getName());
																param_group.setId(param2.getId());
															} 
															
															// Entries with pid "1" to "13" become the group's
															// steps in response order, and any other pid is not
															// listed as a step. For example,
															// [{pid:"0",name:"A"},{pid:"2",name:"B"},{pid:"20",name:"C"}]
															// yields group A with the single step B.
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
														// addInfo runs once per inner array, so groups
														// appear in the same order as in Res.
														addInfo(param_group, param_child);

													}
												
													// 4.向适配器发出刷新数据请求
													adapter.notifyDataSetChanged();
													
													
												} else if (json.getString("State").equals("false")) {
													// 不通过
													String msg = json.getString("Msg");
													ToastUtil.showMessage(msg);
												}
											} catch (Exception e) {
												// jsonObject，jsonArray处理异常，即接口请求异常
												ToastUtil.showMessage("接口请求异常");
												// A null pid or a bad entry partway through throws
												// into this handler. Groups added before the failure
												// stay in the lists, but notifyDataSetChanged is not
												// reached for them.
												e.printStackTrace();
											}
										}
									}, param, value, true, true);
		}

		
	}

	
	/**
	 * 此方法的功能是将要显示的数据装进集合里面
	 */
	private void addInfo(hz_sys_flow_GroupParam g, List<hz_sys_flow_ChildParam> c) {
		//1.把数据添加到组元素集合中
		group.add(g);
		//2.创建子元素级别的集合
		List<hz_sys_flow_ChildParam> childitem = new ArrayList<hz_sys_flow_ChildParam>();
		//3.把数据添加到子元素集合中
		for (int i = 0; i < c.size(); i++) {
			// The children are copied into a new list, but the child objects themselves are
			// shared, so switch changes made on them are seen here too.
			childitem.add(c.get(i));			
		}
		//4.把添加好数据的集合放到子元素的大集合当中
		child.add(childitem);	
	}
	
	
	
	/**
	 * One click handler serves both the back container and the next button, choosing the action by
	 * view id; a separate instance is made for each view.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			
				//返回
				case R.id.include_rl_left:
					finish();
					break;
					
				//下一步
				case R.id.next_flow:
					hz_requestNext();
					break;

			}
		}
	}


// 自定义适配器
public class FlowsAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private LayoutInflater inflater, inflater2;
	/**
	 * These are the activity's own list objects, not copies. The activity's additions and the
	 * switches' isCheck writes are therefore seen by both the activity and the adapter.
	 */
	private List<List<hz_sys_flow_ChildParam>> child;
	private List<hz_sys_flow_GroupParam> group;

	//获取传进来的数据
	public FlowsAdapter(Context context, List<List<hz_sys_flow_ChildParam>> child, List<hz_sys_flow_GroupParam> group) {
		//保存上下文
		this.context = context;
		//获取布局解析对象
		inflater = LayoutInflater.from(context);
		inflater2 = LayoutInflater.from(context);
		//获取传进来的数据
		this.child = child;
		this.group = group;
	}
	
	//返回指定组和子元素的数据
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	//返回指定的子元素ID
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id is unique only within its own group.
		return childPosition;
	}

	//返回指定组中的子元素个数
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	//返回显示children的view视图
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// 定义变量
		ViewHolder mViewHolder;
		// A row is inflated only when there is no view to reuse or the view has no holder.
		// Otherwise the stored holder's views are rebound below.
		if (convertView == null || convertView.getTag() == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hz_expandable_child_item, parent, false);
			mViewHolder.child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			mViewHolder.sb = (SlipButton) convertView.findViewById(R.id.splitbutton);
			mViewHolder.sb.setTag(child.get(groupPosition).get(childPosition).getIsCheck());
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.child_name.setText(child.get(groupPosition).get(childPosition).getName());

		mViewHolder.sb.setVisibility(View.VISIBLE);
		// 刷新时根据按钮状态设置开关位置
		int gp = groupPosition;
		int cp = childPosition;
		// isCheck "0" shows the switch on and "1" shows it off. Any other value leaves whatever
		// position a reused view already had.
		if (child.get(gp).get(cp).getIsCheck().equals("0")) {
			mViewHolder.sb.setCheck(true);
		} else if (child.get(gp).get(cp).getIsCheck().equals("1")) {
			mViewHolder.sb.setCheck(false);
		}
		// A new listener is set on every bind so that a reused row writes to the step it now
		// shows; gp and cp capture that step. Switching on stores "0" and switching off stores
		// "1", which hz_requestNext later reads.
		mViewHolder.sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				String mark;
				if (CheckState) {
					mark = "0";
				} else {
					mark = "1";
				}
				//数据处理
				if (mark.equals("0")) {
					child.get(gp).get(cp).setIsCheck("0");
				} else if (mark.equals("1")) {
					child.get(gp).get(cp).setIsCheck("1");
				}
			}
		});
		
		
		return convertView;
	}

	//返回指定组的数据
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	//返回指定组的ID
	public long getGroupId(int groupPosition) {
		// Group ids are likewise just positions in the group list.
		return groupPosition;
	}

	//返回组元素的个数
	public int getGroupCount() {
		return group.size();
	}

	//返回显示组元素的view视图
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 定义变量
		ViewHolder mViewHolder;
		if (convertView == null || convertView.getTag() == null) {
			mViewHolder = new ViewHolder();
			// Group rows use a different layout from child rows but the same ViewHolder class,
			// filling only group_arrow and group_name. The arrow is looked up here but not
			// changed.
			convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false);
			mViewHolder.group_arrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
			mViewHolder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.group_name.setText(group.get(groupPosition).getName());
		return convertView;
	}

	//当选择子元素的时候调用该方法
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	//指示组ID在基础数据中是否稳定
	public boolean hasStableIds() {
		return true;
	}

	// 封装视图内容
	public final class ViewHolder {
		/**
		 * One holder class serves both row types. Child rows fill child_name and sb, group rows
		 * fill group_arrow and group_name, and the remaining fields stay null.
		 */
		public ImageView group_arrow;
		public TextView group_name, child_name;
		public SlipButton sb = null;
	}
	
	
	
}




}
