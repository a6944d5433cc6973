/*
 * Searches for friends by keyword and shows the results page by page in a pull-to-refresh list.
 * The search button reads the trimmed keyword, rebuilds the list and adapter through initList, and
 * calls hz_requestSearch. That method posts the keyword, page and fixed sort options to
 * BaseParam.URL_SEARCH_FRIENDS. Replies are parsed into hz_Contacts and passed to setData, which
 * either replaces or extends listItems depending on page, and updates pageend. Pull-down reloads
 * page 1, and pull-up asks for the next page only while page is below pageend. Tapping a row opens
 * hz_add_friends with that contact's id, portrait, nickname and role.
 */
package com.quarelix.hzt.wyn.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_search_friends extends ECSuperActivity implements View.OnClickListener {
	/**
	 * Keyword from the last search-button press; pull-down and pull-up reuse it instead of
	 * rereading the field.
	 */
	private String content;
	private EditText et_search_content;
	private Button search_button;

	private com.handmark.pulltorefresh.library.PullToRefreshListView listView;

	private List<hz_Contacts> listItems;

	private SearchAdapter listViewAdapter;

	private Context context = this;

	private ECProgressDialog mPostingdialog;

	/**
	 * Sent as pageIndex. It starts at 1, is raised before a pull-up request, and is lowered again
	 * if that request fails.
	 */
	public int page = 1;
	/**
	 * Set from each response: one past page while results keep coming, otherwise page itself,
	 * so pull-up then reports the last page.
	 */
	private int pageend = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.hz_friends_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResourceRefs();
		// The activity itself is the top bar's click listener, so the btn_left case in onClick
		// closes the screen.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, null, null, "查找好友", null, this);
	}

	/**  初始化资源引用 */
	private void initResourceRefs() {
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// Trimmed before the check, so surrounding spaces are neither validated nor sent.
			content = et_search_content.getText().toString().trim();
			if(!AppTools.checkStringNoNull(content)){
				ToastUtil.showMessage("请输入查找关键字");
			}else{
				// Each search starts with a new empty listItems and adapter, dropping any rows
				// left from an earlier keyword.
				initList();
				hz_requestSearch();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.search_listview);
		listItems = new ArrayList<hz_Contacts>();
		listViewAdapter = new SearchAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 - 1 maps the row position to its listItems index, because
				// PullToRefreshListView places a loading header row ahead of the data rows.
				final String Id = listItems.get(arg2 - 1).getId();
				final String Portrait = listItems.get(arg2 - 1).getPortrait();
				final String NikeName = listItems.get(arg2 - 1).getNikeName();
				final String Role = listItems.get(arg2 - 1).getRole();
				Intent intent=new Intent();
				intent.putExtra("Id", Id);
				intent.putExtra("Portrait", Portrait);
				intent.putExtra("NikeName", NikeName);
				intent.putExtra("Role", Role);
				intent.setClass(context, hz_add_friends.class);
				startActivity(intent);	
			}
		});

		// 下拉上拉listView的监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!AppTools.checkStringNoNull(content)) {
					ToastUtil.showMessage("请输入查找关键字");
					// onRefreshComplete stops the pull indicator whenever no request is made.
					listView.onRefreshComplete();
				} else {
					// Resetting page to 1 makes setData clear the list before adding the fresh
					// first page.
					page = 1;
					hz_requestSearch();
					// This toast appears as soon as the request is sent, not after the reply.
					AppTools.getToast(context, "已刷新！");
				}
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppTools.checkStringNoNull(content)) {
					ToastUtil.showMessage("请输入查找关键字");
					listView.onRefreshComplete();
				} else if (page < pageend) {
					page++;
					hz_requestSearch();
				} else {
					AppTools.getToast(context, "已经是最后一页！");
					// In this branch the indicator is stopped 300 ms later through a Handler on
					// this thread, not directly inside the callback.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							listView.onRefreshComplete();
						}
					}, 300);
				}
			}
		});
	}


	private void hz_requestSearch() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			// Names and values are appended in pairs; the sort fields below order results by
			// CreateTime with ordertype "true".
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("value");
			value.add(content);
			param.add("issecret");
			value.add("false");
			param.add("pageIndex");
			value.add(String.valueOf(page));
			param.add("orderfield");
			value.add("CreateTime");
			param.add("ordertype");
			value.add("true");

			mPostingdialog = new ECProgressDialog(this, "正在搜索，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_SEARCH_FRIENDS, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					dismissPostingDialog();
					// Stops the pull indicator only when one is showing, so a reply to a
					// search-button request is handled the same way.
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray = json.getJSONArray("Res");
							final List<hz_Contacts> params = new ArrayList<hz_Contacts>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								// Each element of Res is written back to a JSON string and mapped
								// onto hz_Contacts by Gson, matching keys to field names.
								Gson gson = new Gson();
								hz_Contacts param = gson.fromJson(object.toString(), hz_Contacts.class);
								params.add(param);
							}
							setData(params);
						} else if (json.getString("State").equals("false")) {
							// Undoes the pull-up increment so the same page is requested next
							// time; page 1 is never lowered. Example: a failed page 3 request
							// leaves page at 2 with pageend still 3, so the next pull-up retries
							// page 3.
							if (page > 1) {
								page--;
							}
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						// Same rollback when the reply cannot be parsed or lacks a key.
						if (page > 1) {
							page--;
						}
						ToastUtil.showMessage("好友搜索异常");
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}

	}

	private void setData(List<hz_Contacts> params) {
		// Page 1 (a new search or a pull-down) replaces the list; later pages append to it.
		if (page == 1) {
			listItems.clear();
		}
		for (hz_Contacts param : params) {
			listItems.add(param);
		}
		// Example: page 1 with 10 rows gives pageend 2, which allows a pull-up. An empty page 2
		// then gives pageend 2, so the next pull-up reports the last page.
		pageend = params.isEmpty() ? page : page + 1;
		listViewAdapter.notifyDataSetChanged();
	}

	private void dismissPostingDialog() {
		// Called at the start of every reply, so the dialog closes before any parsing can fail.
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}


	/** 条目Item 适配器 */
	public class SearchAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<hz_Contacts> listItems;
		private hz_search_friends context;

		/**
		 * 实例化Adapter
		 * 
		 * @param context
		 */
		public SearchAdapter(hz_search_friends context, List<hz_Contacts> items) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listItems = items;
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
			// Row ids are simply positions; rows carry no stable ids.
			return position;
		}

		/** 条目样式 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ListItemView listItemView = null;

			// A row is inflated only when no recycled view is offered. The holder stored as the
			// view's tag lets recycled rows skip findViewById.
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取条目布局文件的视图
				convertView = listContainer.inflate(R.layout.hz_item_search_result, null);
				// 获取控件对象
				listItemView.tv_huizhuang_number = (TextView) convertView.findViewById(R.id.tv_huizhuang_number);
				listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
								// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}


			// The number column shows the contact's Id.
			listItemView.tv_huizhuang_number.setText(listItems.get(position).getId());
			listItemView.tv_name.setText(listItems.get(position).getNikeName());
			listItemView.tv_type.setText(listItems.get(position).getRole());

			return convertView;
		}

		/** 条目样式Item控件类 */
		public final class ListItemView { // 自定义控件集合
			public TextView tv_huizhuang_number;
			public TextView tv_name;
			public TextView tv_type;
		}
	}
}
