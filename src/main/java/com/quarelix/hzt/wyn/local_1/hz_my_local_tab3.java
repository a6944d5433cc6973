/*
 * Lists the records returned by BaseParam.URL_GET_LOCAL_LIST with state "2" in a plain ListView;
 * tapping one opens hz_local_detail with its id. prepareView creates listItems and gives that same
 * list to LocalListAdapter, then starts the request, so the callback can append through setData
 * and notify. The request fills inherited param/value pairs after initWeb() and shows a progress
 * dialog. The callback dismisses the dialog and reads a JSON reply whose "State" string selects
 * between adding the "Res" rows and showing "Msg". Rows load once each time the activity is
 * created.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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

public class hz_my_local_tab3 extends MyActivity{

	private Context context = this;
	private ListView listView;
	private LocalListAdapter listViewAdapter;
	/**
	 * The adapter holds this same list, so every change here needs a notifyDataSetChanged before
	 * it shows.
	 */
	private List<hz_LocalParam> listItems;
	//加载动画
	private ECProgressDialog mPostingdialog;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_tab);
		prepareView();
	}
	
	//初始化数据
	private void prepareView() 
	{
		listView = (ListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_LocalParam>();
		// The adapter must be attached before the request, since the callback appends into
		// listItems and notifies it.
		listViewAdapter = new LocalListAdapter(this,listItems);
		listView.setAdapter(listViewAdapter);

		hz_requestLocalList();
		
		//获取点击的记录数据
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header views are added, so position is a direct index into listItems.
				String local_id=listItems.get(position).getId();
				Intent intent = new Intent();
				intent.putExtra("local_id", local_id);
				intent.setClass(hz_my_local_tab3.this, hz_local_detail.class);	
				startActivity(intent);
			}
		});
	}
	//请求工地数据
	private void hz_requestLocalList() {
		// Without a connection, only a toast is shown; nothing is requested and no dialog opens.
		if (!AppTools.hasInternet(context)) 
		{
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// initWeb() comes first; param and value are then filled in step as name/value pairs.
			initWeb();
			
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("sortType");
			value.add("false");
			param.add("state");
			// state "2" is what selects this screen's records from the list endpoint.
			value.add("2");

			// 加载动画
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			// 发送请求
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					// Dismissed before parsing, so the dialog closes whatever the reply holds.
					mPostingdialog.dismiss();
					mPostingdialog = null;
					try {
						JSONObject json = new JSONObject(result);
						// A reply lacking "State" or "Msg" throws into the catch and shows the
						// generic toast; any "State" besides "true" or "false" is ignored
						// silently.
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray = json.getJSONArray("Res");
							List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
							// For an empty "Res", a toast appears and setData still runs with
							// nothing to add.
							if(jsonArray.length()==0)
							{
							ToastUtil.showMessage("已完工数据为空");
							}
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject object = jsonArray.getJSONObject(i);
								// Each element is serialized back to a string and mapped by Gson
								// onto hz_LocalParam by field name.
								Gson gson = new Gson();
								hz_LocalParam param = gson.fromJson(object.toString(),hz_LocalParam.class);
								params.add(param);

							}
							setData(params);
						} else if (json.getString("State")
								.equals("false")) {
							String msg=json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						// Post failure
						
						ToastUtil.showMessage("接口请求异常");
						e.printStackTrace();
					}
				}
			}, param, value,
					true, true);
		}
	}
	//加载列表数据
	public void setData(List<hz_LocalParam> params) 
	{
		// Adds every row in order, then notifies once.
		for (hz_LocalParam param : params) 
		{
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	
	
	// 列表数据提供源
	public class LocalListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private hz_my_local_tab3 context;
		private List<hz_LocalParam> listItems;

		public LocalListAdapter(hz_my_local_tab3 context,
				List<hz_LocalParam> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			// The stored list is the activity's own instance, not a copy made here.
			this.listItems = listItems;
		}

		// 获取列表条目数
		@Override
		public int getCount() {
			return listItems.size();
		}

		// 获取列表条目
		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView mViewHolder;

			// 当前在处理第N个显示项
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_item_my_local,
						null);
				mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
				mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
				mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
				mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}

			// Shows the id as the number, community as the name, and ownerId as the owner.
			mViewHolder.tv_local_number.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
			// Shows the first 10 characters of createTime; a shorter value is shown whole and a
			// null value as empty.
			String createTime=listItems.get(position).getCreateTime();
			// For example, a 19-character value shows 10 characters, while a 7-character value
			// shows all 7.
			String timeOK=createTime == null ? "" : createTime.substring(0, Math.min(10, createTime.length()));
			mViewHolder.tv_local_time.setText(timeOK);
			return convertView;
		}

		// 一次显示控件控件
		public final class ListItemView { // 自定义控件集合
			/**
			 * Row TextViews cached on the tag so recycled rows skip findViewById.
			 */
			public TextView tv_local_name;
			public TextView tv_local_number;
			public  TextView tv_local_owner;
			public TextView tv_local_time;
		}
	}
	
	
	
}
