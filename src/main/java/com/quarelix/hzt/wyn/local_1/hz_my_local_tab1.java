/*
 * Shows a swipeable list of records fetched from BaseParam.URL_GET_LOCAL_LIST with state "0".
 * Tapping a row opens hz_local_detail, and the swipe menu's single item deletes that record on the
 * server. prepareView builds listItems, hands that same list to LocalListAdapter and starts the
 * load, then wires the listeners. Both network methods fill the inherited param/value pairs after
 * initWeb() and show a progress dialog. Each callback dismisses the dialog and then reads a JSON
 * reply whose "State" string decides whether rows are appended through setData, a row is removed,
 * or "Msg" is shown.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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

public class hz_my_local_tab1 extends MyActivity{

	private Context context = this;
	private SwipeMenuListView listView;
	private LocalListAdapter listViewAdapter;
	/**
	 * The one list both this activity and LocalListAdapter read; every change to it must be
	 * followed by listViewAdapter.notifyDataSetChanged() or the list view keeps a stale row count.
	 */
	private List<hz_LocalParam> listItems;
	//加载动画
	private ECProgressDialog mPostingdialog;	
	
	public  int page=1;
	private int pageend=40;
	/**
	 * Written when the delete item is tapped and read later in the delete response callback, so it
	 * always holds the most recently tapped position; being static, it is shared by every instance
	 * of this activity.
	 */
	public static int detele_position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_my_local_2_tab2_delete);
		prepareView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result for request code 200 (the create form, handed on by hz_my_local) reloads the
		// list in place; resultCode and data are ignored.
		case 200:
			// Notifying right after clear() keeps the adapter's count at zero while the new
			// request is in flight.
			listItems.clear();
			listViewAdapter.notifyDataSetChanged();
			hz_requestLocalList();
			break;
		}
	}
	//初始化
	private void prepareView() {
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		// The list and adapter must exist before hz_requestLocalList runs, because its callback
		// appends into listItems and notifies listViewAdapter.
		listItems = new ArrayList<hz_LocalParam>();
		listViewAdapter = new LocalListAdapter(this,listItems);
		listView.setAdapter(listViewAdapter);
		hz_requestLocalList();
		
		//获取点击的记录数据
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header views are added to this list, so position indexes listItems directly.
				String local_id=listItems.get(position).getId();
				Intent intent = new Intent();
				intent.putExtra("local_id", local_id);
				intent.setClass(hz_my_local_tab1.this, hz_local_detail.class);	
				startActivity(intent);
			}
		});
		
		
		//侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds a menu with exactly one item, so that item arrives as index 0 in
			// onMenuItemClick.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// set item width
				deleteItem.setWidth(dp2px(100));
				//set title
				deleteItem.setTitle("删除");
				//set titlesize
				deleteItem.setTitleSize(15);
				//set titlecolor
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		listView.setMenuCreator(creator);
		
		// 侧滑菜单点击：删除
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only index 0 exists; any other index falls through and does nothing.
				switch (index) {
				case 0:
					String delete_id=listItems.get(position).getId();
					// The position is stored before the request is sent because the response
					// callback has no other way to know which row to remove.
					detele_position=position;
					requestDeleteLocal(delete_id);
					break;
				}
			}
		});

		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unhandled here.
				return false;
			}
		});
	}
	 /**
	  * Converts density-independent pixels to pixels for the current screen and truncates to int;
	  * for example, 100 dp at a density of 1.5 gives 150 px, and at 2.0 gives 200 px.
	  */
	 private int dp2px(int dp) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	    }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    }
	@Override
	protected void onRestart() {
	    super.onRestart();
	    }
	  //请求删除数据
	private void requestDeleteLocal(String delete_id) {
		// Without a connection, only a toast is shown: no request is sent and no dialog is opened.
		if (!AppTools.hasInternet(context)) 
		{
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// initWeb() is called before any pair is added; param and value are filled in step, so
			// the i-th name goes with the i-th value.
			initWeb();
			
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("sortType");
			value.add("false");
			param.add("projectId");
			// The server is told which record to delete through projectId, the id of the swiped
			// row.
			value.add(delete_id);

			// 加载动画
			mPostingdialog = new ECProgressDialog(this, "正在删除，请稍后");
			mPostingdialog.show();

			// 发送请求
			HttpApi.generalRequest(BaseParam.URL_LOCAL_PROJECT_DELETE, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					// The dialog is dismissed before parsing, so it closes whether the reply
					// parses or not.
					mPostingdialog.dismiss();
					mPostingdialog = null;
					try {
						JSONObject json = new JSONObject(result);
						// "State" is compared as a string; a missing key throws and lands in the
						// catch below, and any value other than "true" or "false" leaves the list
						// unchanged with no message.
						if (json.getString("State").equals("true")) {
							// Removes the row saved in detele_position; the adapter is then
							// notified so the view drops it.
							listItems.remove(detele_position);
							listViewAdapter.notifyDataSetChanged();
							String msg=json.getString("Msg");
							ToastUtil.showMessage(msg);
						} else if (json.getString("State")
								.equals("false")) {
							String msg=json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						// Post failure
						ToastUtil.showMessage("接口请求异常");
						// Catches a reply that is not JSON or lacks "State" or "Msg", shows the
						// generic error toast, and leaves the list as it was.
						e.printStackTrace();
					}
				}
			}, param, value,
					true, false);
		}
		
	}
	//请求工地数据
	private void hz_requestLocalList() {
		if (!AppTools.hasInternet(context)) 
		{
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("sortType");
			value.add("false");
			// state "0" is the only parameter that differs from the delete request; it selects
			// which records the list endpoint returns.
			param.add("state");
			value.add("0");

			// 加载动画
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			// 发送请求
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_LIST, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					mPostingdialog.dismiss();
					mPostingdialog = null;
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray = json.getJSONArray("Res");
							List<hz_LocalParam> params = new ArrayList<hz_LocalParam>();
							// An empty "Res" only adds a toast; the loop then does nothing and
							// setData is still called with an empty list.
							if(jsonArray.length()==0)
							{
							ToastUtil.showMessage("洽谈中数据为空");
							}
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject object = jsonArray.getJSONObject(i);
								// Each element is turned back into a JSON string and mapped by
								// Gson onto hz_LocalParam by field name.
								Gson gson = new Gson();
								hz_LocalParam param = gson.fromJson(object.toString(),hz_LocalParam.class);
								params.add(param);

							}
							// Appends to the existing rows; the reload through onActivityResult
							// clears them first.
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
		// Appends every row in order and notifies only once after the loop.
		for (hz_LocalParam param : params) 
		{
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	
	
	// 列表数据提供源
	class LocalListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private hz_my_local_tab1 context;
		/**
		 * The same list instance the activity passes in, so additions and removals made there are
		 * what getCount and getView see.
		 */
		private List<hz_LocalParam> listItems;

		public LocalListAdapter(hz_my_local_tab1 context,
				List<hz_LocalParam> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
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
			// The row position is used as the id; no stable record id is exposed here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView mViewHolder;

			// 当前在处理第N个显示项
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				// Inflated with a null parent, so the row is not attached to the list here.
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

			// The record id goes in the number field, community in the name field, and ownerId in
			// the owner field.
			mViewHolder.tv_local_number.setText(listItems.get(position).getId());
			mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
			mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
			// Keeps characters 0 to 9 of createTime; for example, a 19-character timestamp shows
			// only its first 10 characters.
			String timeOK=listItems.get(position).getCreateTime().substring(0, 10);
			mViewHolder.tv_local_time.setText(timeOK);
			return convertView;
		}

		// 一次显示控件控件
		public final class ListItemView { // 自定义控件集合
			/**
			 * Holds the four looked-up TextViews so getView avoids findViewById on recycled rows.
			 */
			public TextView tv_local_name;
			public TextView tv_local_number;
			public  TextView tv_local_owner;
			public TextView tv_local_time;
		}
	}
	
	
	
}
