/*
 * Shows a paged list of site records that the server returns for state "0", in a pull-to-refresh
 * list; tapping a row opens hz_local_4_detail with that row's id. prepareView attaches the adapter
 * to listItems, sends the first request and sets the listeners. Pull-down sets page back to 1 and
 * reloads, while pull-up moves page forward and appends. The request callback parses the records
 * with Gson and passes them to setData, which fills the same list the adapter reads. On any
 * failure page is stepped back, so the next pull-up asks for that page again.
 */
package com.quarelix.hzt.wyn.local_4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class hz_my_local_4_tab1 extends MyActivity{
	// 初始化
	private Context context = this;
	private PullToRefreshListView listView;
	private LocalListAdapter listViewAdapter;
	/**
	 * The adapter holds this same list instance, so rows change by editing this list and calling
	 * notifyDataSetChanged, never by assigning a new list.
	 */
	private List<hz_LocalParam> listItems; // listView的数据源

	private ECProgressDialog mPostingdialog; // 等待对话框
	public int page = 1; // 页码
	/**
	 * Serves as both the last page a pull-up may reach and the pageSize sent to the server, so at
	 * most 10 pages of 10 records.
	 */
	private int pageend = 10; // 截止页码数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_2_tab);
		prepareView();

	}

	/*
	 * 将布局资源与变量关联起来
	 */
	private void prepareView() {

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_LocalParam>();
		listViewAdapter = new LocalListAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		hz_requestLocalList();// 施工工地
		// 设置单击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 获取对象
				String local_id = listItems.get(position - 1).getId();
				Intent intent = new Intent();
				intent.putExtra("local_id", local_id);
				intent.setClass(hz_my_local_4_tab1.this,hz_local_4_detail.class);
				startActivity(intent);
			}
		});

		// 设置下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Setting page to 1 makes setData clear the old rows before adding the first page.
				page = 1;
				hz_requestLocalList();
				AppTools.getToast(context, "已刷新！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: at page 9 a pull-up loads page 10, and at page 10 no request is sent
				// and only the toast shows.
				if (page < pageend) {
					page++;
					hz_requestLocalList();
				} else {
					AppTools.getToast(context, "已经是最后一页！");
					// With no request sent, nothing else ends the pull-up state, so it is ended
					// here after 300 ms.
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

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 施工地信息列表
	 */
	private void hz_requestLocalList() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			// Takes back a pull-up's increment so the same page is asked for next time; page 1 is
			// never lowered.
			if (page > 1) {
				page--;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
				}
			}, 300);
		} else {
			initWeb();
			// uuid,issecret,sortType,value,pageIndex,pageSize,state
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("sortType");
			value.add("false");
			param.add("value");
			value.add("");
			param.add("pageIndex");
			value.add(String.valueOf(page));
			param.add("pageSize");
			value.add(String.valueOf(pageend));
			param.add("state");
			value.add("0");
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					// The dialog and the refresh indicator end before parsing, so they end whether
					// the response succeeds, fails or throws.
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
							// An empty array still reaches setData, so an empty first page clears
							// the list.
							if (jsonArray.length() == 0) {
								ToastUtil.showMessage("洽谈中数据为空");
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								hz_LocalParam param = gson.fromJson(object.toString(),hz_LocalParam.class);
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
						ToastUtil.showMessage( "接口请求异常");
						e.printStackTrace();
						
					}
				}
			}, param, value, true,false);

		}
	}

	/*
	 * listView填数据
	 * 
	 * params listView的数据源
	 */
	public void setData(List<hz_LocalParam> params) {
		// Example: page 1 with 10 records replaces the list with those 10 rows, and page 2 with 10
		// records grows it from 10 to 20.
		if (page == 1) {
			listItems.clear();
		}
		for (hz_LocalParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * listView适配器
	 */
	public class LocalListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private hz_my_local_4_tab1 context;
		private List<hz_LocalParam> listItems;

		public LocalListAdapter(hz_my_local_4_tab1 context, List<hz_LocalParam> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;
			// A row is inflated only when no recycled view with a holder is offered; otherwise the
			// holder's text views are reused.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer
						.inflate(R.layout.hz_item_my_local, null);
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
			mViewHolder.tv_local_number.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
			// Keeps the first ten characters of the creation time, so a createTime shorter than
			// ten characters makes substring throw.
			String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
			mViewHolder.tv_local_time.setText(timeOK);

			return convertView;
		}

		public final class ListItemView { // listView的控制类
			public TextView tv_local_number; // 地址编号
			public TextView tv_local_name; // 小区名
			public TextView tv_local_owner; // 业主
			public TextView tv_local_time; // 创建时间
		}
	}

}
