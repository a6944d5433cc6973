/*
 * Shows a paged, pull-to-refresh list of records fetched from a server and opens hz_local_2_detail
 * with the tapped record's id. hz_requestLocalList sends the current page number, shows a progress
 * dialog, turns the JSON "Res" array into hz_LocalParam objects with Gson and passes them to
 * setData, which refreshes the adapter. The page counter and listItems are shared state: the
 * adapter reads the same list instance, pull-down resets the page to 1, pull-up advances it, and
 * failed loads step it back.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_LocalParam;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_my_local_2_tab3 extends MyActivity {
	private PullToRefreshListView listView;
	private LocalListAdapter listViewAdapter;// 适配器
	private Context context = this;

	/**
	 * 1-based page last requested; setData reads it to choose between replacing and appending
	 * rows.
	 */
	public int page = 1;
	/**
	 * Sent as the page size and also used as the highest page pull-up will request, so at most 15
	 * pages of 15 rows.
	 */
	private int pageend = 15;
	/**
	 * The adapter is given this same list instance, so changes made in setData appear once
	 * notifyDataSetChanged runs.
	 */
	private List<hz_LocalParam> listItems;

	// 加载的对话框
	private ECProgressDialog mPostingdialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_2_tab);
		prepareView();
	}

	private void prepareView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_LocalParam>();

		// 设置listview的适配器
		listViewAdapter = new LocalListAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		// The first load runs with page 1 before the click and refresh listeners are registered.
		hz_requestLocalList();

		// 跳转到详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header as position 0, so position 1 maps to
				// listItems index 0.
				String local_id = listItems.get(position - 1).getId();

				Intent intent = new Intent();
				intent.putExtra("local_id", local_id);
				intent.setClass(hz_my_local_2_tab3.this,
						hz_local_2_detail.class);
				startActivity(intent);
			}
		});

		// 下拉刷新相关
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 1 makes setData clear the old rows instead of appending to them.
				page = 1;
				hz_requestLocalList();
				AppTools.getToast(context, "已刷新！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With page 14, pull-up loads page 15; a further pull finds 15 < 15 false and
				// shows the last-page toast instead.
				if (page < pageend) {
					page++;
					hz_requestLocalList();
				} else {
					AppTools.getToast(context, "已经是最后一页！");
					// No request runs on this branch, so the pull indicator must be ended here,
					// 300 ms later.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 300);
				}
			}
		});

	}

	protected void onResume() {
		super.onResume();

	}

	protected void onRestart() {
		super.onRestart();
	}

	// 获取列表数据
	private void hz_requestLocalList() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			// Steps back the page advanced by pull-up so the next pull asks for the same page
			// again; page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			if (listView.isRefreshing()) {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 300);
			}
			return;
		}

		initWeb();

		// 登录者UUID
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		param.add("sortType");
		value.add("false");

		param.add("state");
		value.add("2");
		// 分页信息
		param.add("pageIndex");
		value.add(String.valueOf(page));
		param.add("pageSize");
		value.add(String.valueOf(pageend));
		param.add("sortfield");
		value.add("");
		param.add("value");
		value.add("");

		// A new dialog is created for every request; the callback dismisses it and clears the
		// field.
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();
		// 服务器提交
		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						mPostingdialog.dismiss();
						mPostingdialog = null;
						// The pull indicator is ended before parsing, so it stops even when
						// parsing fails.
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
						try {
							JSONObject json = new JSONObject(result);
							if (json.getString("State").equals("true")) {
								JSONArray jsonArray = json.getJSONArray("Res");
								List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();

								// 判断数据是否为空
								if (jsonArray.length() == 0) {
									ToastUtil.showMessage("已完工数据为空");
								}

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray
											.getJSONObject(i);
									Gson gson = new Gson();
									hz_LocalParam param = gson.fromJson(
											object.toString(),
											hz_LocalParam.class);
									params.add(param);
								}
								setData(params);
							} else if (json.getString("State").equals("false")) {
								if (page > 1) {
									page--;
								}
								String msg = json.getString("Msg");
								ToastUtil.showMessage(msg);
							}

						} catch (Exception e) {
							// Catches malformed JSON and missing "State", "Res" or "Msg" keys, and
							// rolls the page back like the other failure paths.
							if (page > 1) {
								page--;
							}
							ToastUtil.showMessage("接口请求异常");
							e.printStackTrace();
						}
					}
				}, param, value, true, false);
	}

	/**
	 * 绑定数据到List
	 */
	public void setData(List<hz_LocalParam> params) {
		// Page 1 replaces the list; for page 3, its 15 rows are appended after the 30 already
		// loaded.
		if (page == 1) {
			// 如果是第一页则清空
			listItems.clear();
		}
		for (hz_LocalParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	// 相关案场数据
	public class LocalListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<hz_LocalParam> listItems;
		private hz_my_local_2_tab3 context;

		public LocalListAdapter(hz_my_local_2_tab3 context,
				List<hz_LocalParam> items) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;
			// Rows without a holder tag are inflated anew; otherwise the stored holder is reused
			// and its views are looked up only once.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_item_my_local,
						null);
				mViewHolder.tv_local_number = (TextView) convertView
						.findViewById(R.id.tv_local_number);
				mViewHolder.tv_local_name = (TextView) convertView
						.findViewById(R.id.tv_local_name);
				mViewHolder.tv_local_owner = (TextView) convertView
						.findViewById(R.id.tv_local_owner);
				mViewHolder.tv_local_time = (TextView) convertView
						.findViewById(R.id.tv_local_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}

			mViewHolder.tv_local_number
					.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position)
					.getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position)
					.getOwnerId());
			// 获取时间并显示的处理
			String timeOK = listItems.get(position).getCreateTime()
					.substring(0, 10);
			// timeOK is the first ten characters of createTime, so createTime must be non-null and
			// at least ten characters long.
			mViewHolder.tv_local_time.setText(timeOK);
			return convertView;
		}

		public final class ListItemView {
			public TextView tv_local_number;
			public TextView tv_local_name;
			public TextView tv_local_owner;
			public TextView tv_local_time;

		}
	}

}
