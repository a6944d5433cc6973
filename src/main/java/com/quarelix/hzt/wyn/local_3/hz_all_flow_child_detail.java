/*
 * Shows the child steps of one parent flow of the current project in a grid and, beside it, the
 * four ratings given for that flow. onCreate reads the parent id and name from the launching
 * Intent, binds the views, and then sends two requests. The first returns a JSON array that Gson
 * turns into param objects, which go into the gridItems list the adapter reads. The second returns
 * the four scores, which are mapped to text labels. Tapping a cell opens the child report screen
 * with that child's ids and names.
 */
package com.quarelix.hzt.wyn.local_3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_GridView_All_Flow_ChildParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_all_flow_child_detail extends MyActivity {
	private Context context = this;
	private AllFlowChildAdapter gridViewAdapter;// 自定义适配器类实例
	private GridView gridView;
	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;

	/**
	 * pid is the parent flow id sent in both requests; SysFlowName is shown in the title and
	 * passed on to each child screen as father_name.
	 */
	private String pid, SysFlowName;
	private List<hz_GridView_All_Flow_ChildParam> gridItems;// 存放网络请求数据
	/**
	 * Sent as from_flag for every child whose FlowState is not "1"; children in state "1" get "OK"
	 * instead.
	 */
	private String from_flag="总流程";
	//点评
	private String Efficiency,Technology,Material,Service;
	private TextView  tv_comment_1,tv_comment_2,tv_comment_3,tv_comment_4;
	private LinearLayout ll_comment_detail;
	/**
	 * Read only by setData: 1 means a load replaces the list, and any other value would append to
	 * it.
	 */
	public int page = 1;// 分页的页数，默认从第一页，所以page应该初始化为1。
	private int size = 30;// 分页中每页的数量
	/**
	 * A new dialog is created for each list request and set to null once its reply arrives.
	 */
	private ECProgressDialog mPostingdialog;// 加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_all_flow_child_detail);

		// The extras must be read before prepareView, because the title text is built from
		// SysFlowName.
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");// 父流程id
		SysFlowName = intent.getStringExtra("SysFlowName");//父流程名字

		prepareView();//绑定控件
		request();//请求流程基本数据
		hz_requestComment();//请求流程评论

	}
	/**
	 * 绑定控件
	 */
	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		include_tv_title.setText("工地总流程>" + SysFlowName);
		// 得到GridView实例
		gridView = (GridView) findViewById(R.id.gridview);
		// This same list instance is handed to the adapter, so it must be changed in place and
		// never reassigned, or the grid would keep showing the old list.
		gridItems = new ArrayList<hz_GridView_All_Flow_ChildParam>();
		// 生成自定义GridView的适配器的实例,构造方法需要传两个参数一个是上下文一个是数据源
		gridViewAdapter = new AllFlowChildAdapter(this, gridItems);
		// 设置GridView的适配器为自定义的GridView的适配器
		gridView.setAdapter(gridViewAdapter);
		// For example, a child with FlowState "2" is opened with from_flag "总流程", and one with
		// state "1" is opened with "OK"; the other extras are the same.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String Id = gridItems.get(position).getId();// 子流程id
				String SysId = gridItems.get(position).getSysFlowId();// 二级流程id
				String child_name = gridItems.get(position).getSysFlowName();// 子流程名字
				// FlowState为"1"时from_flag传"OK"，其余状态传from_flag
				if(!gridItems.get(position).getFlowState().equals("1")){
					Intent intent = new Intent();
					intent.putExtra("child_id", Id);
					intent.putExtra("SysId", SysId);
					intent.putExtra("father_name", SysFlowName);
					intent.putExtra("child_name", child_name);
					intent.putExtra("from_flag", from_flag);
					intent.setClass(context, hz_local_flow_child_report.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.putExtra("child_id", Id);
					intent.putExtra("SysId", SysId);
					intent.putExtra("father_name", SysFlowName);
					intent.putExtra("child_name", child_name);
					intent.putExtra("from_flag", "OK");
					intent.setClass(context, hz_local_flow_child_report.class);
					startActivity(intent);
				}

			}
		});
		tv_comment_1=(TextView) findViewById(R.id.tv_comment_1);
		tv_comment_2=(TextView) findViewById(R.id.tv_comment_2);
		tv_comment_3=(TextView) findViewById(R.id.tv_comment_3);
		tv_comment_4=(TextView) findViewById(R.id.tv_comment_4);
		ll_comment_detail=(LinearLayout) findViewById(R.id.ll_comment_detail);
	}
	/**
	 * 请求评论数据
	 */
	private void hz_requestComment() {
		// param and value are parallel lists that the request reads pair by pair, so each name
		// must be added right before its value; initWeb runs before any pair is added.
		initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		param.add("projectId");
		value.add(AppStatic.local_id);
		param.add("flowId");
		value.add(pid);
		HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_COMMENT_DETAIL,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {

						try {
							JSONObject json = new JSONObject(result);
							// If State is not "true", the server's Msg is shown as a toast and the
							// labels keep their layout text.
							if (json.getString("State").equals("true")) {
								JSONObject jsonRes = new JSONObject(json.getString("Res"));
								Efficiency=jsonRes.getString("Efficiency");
								Technology=jsonRes.getString("Technology");
								Material=jsonRes.getString("Material");
								Service=jsonRes.getString("Service");
								// Each score is a string from "10" to "25" in steps of 5. For
								// example, Efficiency "20" gives "及时". Any other value leaves that
								// label unchanged.
								if(Efficiency.equals("10")){
									 tv_comment_1.setText("很不及时");
								 }else if(Efficiency.equals("15")){
									 tv_comment_1.setText("不及时");
								 }else if(Efficiency.equals("20")){
									 tv_comment_1.setText("及时");
								 }else if(Efficiency.equals("25")){
									 tv_comment_1.setText("很及时");
								 }
								if(Technology.equals("10")){
									 tv_comment_2.setText("很不好");
								 }else if(Technology.equals("15")){
									 tv_comment_2.setText("不好");
								 }else if(Technology.equals("20")){
									 tv_comment_2.setText("好");
								 }else if(Technology.equals("25")){
									 tv_comment_2.setText("很好");
								 }
								if(Material.equals("10")){
									 tv_comment_3.setText("很不好");
								 }else if(Material.equals("15")){
									 tv_comment_3.setText("不好");
								 }else if(Material.equals("20")){
									 tv_comment_3.setText("好");
								 }else if(Material.equals("25")){
									 tv_comment_3.setText("很好");
								 }
								if(Service.equals("10")){
									 tv_comment_4.setText("很不好");
								 }else if(Service.equals("15")){
									 tv_comment_4.setText("不好");
								 }else if(Service.equals("20")){
									 tv_comment_4.setText("好");
								 }else if(Service.equals("25")){
									 tv_comment_4.setText("很好");
								 }			
							} else{
								String msg = json.getString("Msg");
								ToastUtil.showMessage(msg);
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing Res key or missing score field,
							// hides the whole comment panel instead of leaving it partly filled.
							ll_comment_detail.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				}, param, value, true, true);
	}
	/**
	 * 请求基本数据
	 */
	private void request() {
		// With no connection, only a toast is shown; no dialog is opened and no request is sent.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);//用户id
			param.add("issecret");
			value.add("false");
			param.add("projectId");
			value.add(AppStatic.local_id);//项目id
			param.add("pid");
			value.add(pid);//父流程id
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			// 将请求的数据展示在gridView中,调用了setData();
			HttpApi.generalRequest(BaseParam.URL_GET_ALL_FLOW_DETAIL,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							// The dialog is dismissed before parsing, so it closes even when the
							// reply cannot be parsed.
							mPostingdialog.dismiss();
							mPostingdialog = null;
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("State").equals("true")) {
									JSONArray jsonArray = json
											.getJSONArray("Res");
									List<hz_GridView_All_Flow_ChildParam> params = new ArrayList<hz_GridView_All_Flow_ChildParam>();
									// Each array element is converted by Gson on its own. The
									// whole batch is passed to setData only after every element
									// has parsed, so an exception leaves the grid as it was.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_GridView_All_Flow_ChildParam param = gson
												.fromJson(
														object.toString(),
														hz_GridView_All_Flow_ChildParam.class);
										params.add(param);
									}
									setData(params);
								} else if (json.getString("State").equals(
										"false")) {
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

	/**
	 * 将数据填充到列表数据源中
	 */
	private void setData(List<hz_GridView_All_Flow_ChildParam> params) {
		// Since page stays at 1 here, each successful load replaces the grid contents.
		if (page == 1) {
			gridItems.clear();
		}
		for (hz_GridView_All_Flow_ChildParam param : params) {
			gridItems.add(param);
		}
		// The adapter holds the same list, so notifying it is enough to redraw the grid.
		gridViewAdapter.notifyDataSetChanged();
	}


	//为GridView自定义适配器
	public class AllFlowChildAdapter extends BaseAdapter {
		private LayoutInflater listContainer;// 视图容器
		private List<hz_GridView_All_Flow_ChildParam> gridItems;
		private hz_all_flow_child_detail context;// 运行上下文

		public AllFlowChildAdapter(hz_all_flow_child_detail context,
				List<hz_GridView_All_Flow_ChildParam> items) {
			this.context = context;// 实例化上下文
			listContainer = LayoutInflater.from(context); 
			this.gridItems = items;
		}

		@Override
		public int getCount() {
			return gridItems.size();
		}

		@Override
		public Object getItem(int position) {
			return gridItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions are used as ids, so an id does not stay with an item if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemView gridItemView;
			// A new cell is inflated only when there is no view to reuse. Its child views are
			// looked up once and stored in the tag, so reused cells skip findViewById.
			if (convertView == null) {
				gridItemView = new GridItemView();
				convertView = listContainer.inflate(
						R.layout.hz_griditem_all_flow_detail, null);
				gridItemView.tv_flow_name = (TextView) convertView
						.findViewById(R.id.tv_flow_name);
				gridItemView.tv_flow_time = (TextView) convertView
						.findViewById(R.id.tv_flow_time);
				gridItemView.ll_griditem_bg = (LinearLayout) convertView
						.findViewById(R.id.ll_griditem_bg);
				convertView.setTag(gridItemView);
			} else {
				gridItemView = (GridItemView) convertView.getTag();
			}
			// 按流程状态设置背景色
			String FlowState = gridItems.get(position).getFlowState();
			// States "3" and "4" both show green, "2" shows red-orange, and "1" shows gray.
			if(FlowState.equals("4")||FlowState.equals("3")){//绿色	102, 204, 154
				gridItemView.ll_griditem_bg.setBackgroundColor(Color.rgb(102,
						204, 154));
			}else if(FlowState.equals("2")){
				gridItemView.ll_griditem_bg.setBackgroundColor(Color.rgb(233,
						72, 20));
			}else if(FlowState.equals("1")){
				gridItemView.ll_griditem_bg.setBackgroundColor(Color.GRAY);	
			}
			gridItemView.tv_flow_name.setText(gridItems.get(position)
					.getSysFlowName());
			String time = gridItems.get(position).getTargetDate();
			if (time != null) {
				// Only the first ten characters of the target date are shown. For example, a
				// 19-character timestamp loses its last nine characters.
				gridItemView.tv_flow_time.setText(time.substring(0, 10));
			} else {
				// A null date shows this placeholder instead.
				gridItemView.tv_flow_time.setText("时间未设置");
			}
			return convertView;
		}

		/**
		 * Holds the three views of one cell so that getView can reach them through the cell's tag.
		 */
		public final class GridItemView { //自定义控件集合     
			public TextView tv_flow_name, tv_flow_time;
			public LinearLayout ll_griditem_bg;
		}
	}

	/**
	 * 左上角关闭该activity监听
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Only the top-left back area is handled here; clicks from any other view fall through
			// and do nothing.
			switch (v.getId()) {
			// 关闭Activity
			case R.id.include_rl_left:
				finish();
				break;
			default:
				break;
			}
		}
	}

}
