/*
 * Shows the same paged pull-to-refresh list as the state-1 screen, but queries state "2" and opens
 * hz_local_3_detail with startActivity, so coming back from a detail screen does not reload.
 * hz_requestLocalList builds the query from the shared page counter, and its callback parses the
 * reply and passes the rows to setData, which replaces them on page 1 and appends after that. page
 * is raised by the pull-up handler and lowered again whenever the request cannot be sent or fails.
 * The adapter reads the same listItems instance that setData fills.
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

public class hz_my_local_3_tab3 extends MyActivity {
	private Context context;
	private PullToRefreshListView listView;
	/**
	 * Shared by reference with the adapter, so setData's changes show once it notifies.
	 */
	private List<hz_LocalParam> listItems;
	private LocalListAdapter listViewAdapter;

	/**
	 * Current 1-based page, sent as pageIndex and checked by setData to decide between replacing
	 * and appending.
	 */
	public int page = 1;
	/**
	 * Serves both as pageSize and as the page limit for pull-up, so at most 15 pages of 15 rows
	 * are requested.
	 */
	private int pageend = 15;

	public hz_my_local_3_tab3() {
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_2_tab);
		prepareView();
	}

	private void prepareView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);

		listItems = new ArrayList<hz_LocalParam>();
		listViewAdapter = new LocalListAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		hz_requestLocalList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions run one ahead of listItems, so row position 1 reads index 0.
				String local_id = listItems.get(position - 1).getId();
				Intent intent = new Intent();
				intent.putExtra("local_id", local_id);
				intent.setClass(hz_my_local_3_tab3.this, hz_local_3_detail.class);
				startActivity(intent);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down always restarts at page 1, which makes setData replace the rows.
				page = 1;
				hz_requestLocalList();
				AppTools.getToast(context, "已刷新！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 有下一页，该条件需改成页数比较
				if (page < pageend) {
					// Raised before the request; any failure path lowers it again, so a failed
					// page 4 leaves page at 3 and the next pull asks for 4 again.
					page++;
					hz_requestLocalList();
				} else {
					// Nothing is requested here, so the pull indicator is closed manually after
					// 300 ms.
					AppTools.getToast(context, "已经是最后一页！");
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 施工列表
	private void hz_requestLocalList() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			// Roll back the pull-up increment; page never drops below 1.
			if (page > 1) {
				page--;
			}
			// The spinner is closed after 300 ms without checking isRefreshing, the same delay
			// used by the last-page branch.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 300);
			return;
		}

		// After initWeb, names go into param and their values into value in the same order,
		// keeping the pairs aligned by index.
		initWeb();

		// uuid 后台用户id
		param.add("uuid");
		value.add(BaseParam.uuid);
		// issecret 是否是密钥户
		param.add("issecret");
		value.add("false");
		// sortType 排序方式
		param.add("sortType");
		value.add("false");
		// state 状态：1施工中，2已完工
		param.add("state");
		value.add("2");
		// pageIndex
		param.add("pageIndex");
		value.add(String.valueOf(page));
		// pageSize
		param.add("pageSize");
		value.add(String.valueOf(pageend));
		// sortfield 排序字段，默认传空串
		param.add("sortfield");
		value.add("");
		// value 模糊查询字段
		param.add("value");
		value.add("");

		// A new dialog is created per call. Each callback dismisses the dialog of its own request.
		final ECProgressDialog dialog = new ECProgressDialog(this, "正在加载，请稍后");
		dialog.show();

		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST_2, new HttpApi.HttpRequestListener<String>() {

			@Override
			public void requestListener(String result) {
				dialog.dismiss();

				// The refresh indicator is ended before parsing, so a parse failure cannot leave
				// it spinning.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}

				// JSON解析
				try {
					JSONObject json = new JSONObject(result);
					// Only the strings true and false are acted on; any other State changes
					// nothing.
					if (json.getString("State").equals("true")) {
						// 获取数据
						JSONArray jsonArray = json.getJSONArray("Res");
						List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
						// An empty array still goes to setData, which on page 1 clears the old
						// rows.
						if (jsonArray.length() == 0) {
							ToastUtil.showMessage("已完工数据为空");
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							Gson gson = new Gson();
							hz_LocalParam param = gson.fromJson(object.toString(), hz_LocalParam.class);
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
					// Malformed JSON or a missing key rolls page back the same way a false State
					// does.
					if (page > 1) {
						page--;
					}
					ToastUtil.showMessage("接口请求异常");
					e.printStackTrace();
				}
			}
		}, param, value, true, false);
	}

	public void setData(List<hz_LocalParam> params) {
		// Page 1 replaces everything; later pages append, so page 3 adds its rows after those from
		// pages 1 and 2.
		if (page == 1) {
			listItems.clear();
		}
		for (hz_LocalParam param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	public class LocalListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private hz_my_local_3_tab3 context;
		private List<hz_LocalParam> listItems;

		public LocalListAdapter(hz_my_local_3_tab3 context, List<hz_LocalParam> items) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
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
			return position;
		}

		public final class ListItemView {
			public TextView tv_local_name;
			public TextView tv_local_number;
			public TextView tv_local_owner;
			public TextView tv_local_time;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;
			// Builds a new holder and row only when the recycled view is missing or untagged.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_item_my_local, null);
				mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
				mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
				mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
				mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}

			mViewHolder.tv_local_number.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
			// Shows only the first ten characters of the create time; substring throws if the
			// string is shorter.
			String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
			mViewHolder.tv_local_time.setText(timeOK);
			return convertView;
		}
	}

}
