/*
 * Lists projects filtered by state "0" in a pull-to-refresh list, fifteen per page. Page 1
 * replaces the list and later pages append to it. Pulling down reloads page 1, and pulling up asks
 * for the next page until page 15. When a request fails, the page counter is moved back one so the
 * same page is asked for again on the next pull. Tapping a row opens its detail screen with
 * request code 301, and the list reloads from page 1 on return.
 */
package com.quarelix.hzt.wyn.local_3;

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

public class hz_my_local_3_tab1 extends MyActivity {
	
	/**
	 * Page to request next, starting at 1; it is decremented again after a failed load.
	 */
	public int page = 1;//表示请求第一页
	/**
	 * Serves both as the page size sent to the server and as the last page pull-up will request.
	 */
	private int pageend = 15;
	private ECProgressDialog mPostingdialog;
	private Context context = this;
	private PullToRefreshListView listView;
	private LocalListAdapter listViewAdapter;
	private List<hz_LocalParam> listItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_2_tab);
		prepareView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from the detail screen reloads from page 1, whatever the result code, so
		// edits made there show up.
		case 301:
			page = 1;
			hz_requestLocalList();
			break;
		}
	}
	
	private void prepareView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_LocalParam>();
		listViewAdapter = new LocalListAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		hz_requestLocalList();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list counts its header row in position, so 1 is
						// subtracted to index listItems.
						String local_id = listItems.get(position - 1).getId();
						Intent intent = new Intent();
						intent.putExtra("local_id", local_id);
						intent.setClass(hz_my_local_3_tab1.this, hz_local_3_detail.class);
						startActivityForResult(intent, 301);
					}
				});
		// 下拉刷新 上拉加载更多的监听器。
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				hz_requestLocalList();		
				AppTools.getToast(context, "已刷新！");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// From page 14 a pull-up asks for page 15. At page 15 only the toast shows, and
				// the refresh spinner is stopped 300 ms later.
				if(page < pageend){
					page++ ;
					hz_requestLocalList();
				}else{
					AppTools.getToast(context, "已经是最后一页！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 300);
				}
			}
		});
	}
	public class LocalListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private hz_my_local_3_tab1 context;
		private List<hz_LocalParam> listItems;

		public LocalListAdapter(hz_my_local_3_tab1 context,
				List<hz_LocalParam> items) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			listItems = items;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListItemView mViewHolder = null;
			// Reuses a recycled row only when it carries a holder tag, and otherwise inflates a
			// new row and caches its text views in a tag.
			if (convertView != null && convertView.getTag() != null) {
				mViewHolder = (ListItemView) convertView.getTag();
			} else {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(
						R.layout.hz_item_my_local, null);
				mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
				mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
				mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
				mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);
				convertView.setTag(mViewHolder);
			}
			mViewHolder.tv_local_number.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
			// Shows the first ten characters of the creation time, so it needs a string at least
			// that long.
			String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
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
	
	private void hz_requestLocalList() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			// Page 1 is never decremented. A failed load of page 3 drops page to 2, so the next
			// pull-up asks for 3 again.
			if (page > 1) {
				page--;
			}
			// Stops the pull spinner, since no response will come to stop it.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("sortType");
			value.add("false");
			param.add("state");
			value.add("0");
			param.add("pageIndex");
			value.add(String.valueOf(page));
			param.add("pageSize");
			value.add(String.valueOf(pageend));
			param.add("sortfield");
			value.add("");//排序的字段
			param.add("value");
			value.add("");//条件值
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							// Dismisses the dialog and stops the spinner before parsing, so both
							// end even when parsing fails.
							mPostingdialog.dismiss();
							mPostingdialog = null;
							if (listView.isRefreshing()) {
								listView.onRefreshComplete();
							}
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("State").equals("true")) {
									JSONArray jsonArray = json.getJSONArray("Res");
									List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
									// An empty page still goes to setData. On page 1 that empties
									// the list, and on later pages it leaves the list as it was.
									if(jsonArray.length() == 0) ToastUtil.showMessage("洽谈中数据为空");
									for(int i = 0;i<jsonArray.length();i++){
										JSONObject object = jsonArray.getJSONObject(i);
										Gson gson = new Gson();
										// Each array element is converted to JSON text and mapped
										// onto hz_LocalParam by matching field names.
										hz_LocalParam param = gson.fromJson(object.toString(), 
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
								if (page > 1) {
									page--;
								}
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}
	
	/**
	 * Page 1 replaces the whole list and any other page appends to it. The adapter holds the same
	 * list object, so notifying it redraws the rows.
	 */
	public void setData(List<hz_LocalParam> params) {
		if (page == 1) {
			listItems.clear();
		}
		for (hz_LocalParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
}
