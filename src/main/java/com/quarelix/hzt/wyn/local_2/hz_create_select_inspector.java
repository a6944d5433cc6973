/*
 * Shows the user's contacts, fetched from BaseParam.URL_GET_MYFRIENDS, and lets the user pick one
 * as the inspector. prepareView creates an empty list, hands that same list to the adapter and
 * starts the request. The callback parses the reply's Res array with Gson, and setData appends the
 * entries and refreshes the list. Tapping a row stores that contact's id and nickname in
 * AppStatic.select_inspector_* and finishes, and the calling screen reads those fields in its
 * onResume.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_inspector extends MyActivity {

	/**
	 * Used for the network check before the request.
	 */
	private Context context = this;

	private ListView listView;

	private ContactsAdapter listViewAdapter;

	/**
	 * This exact list instance is also held by the adapter, so entries appended in setData show up
	 * without passing the list again.
	 */
	private List<hz_Contacts> listItems;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private ECProgressDialog mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_creat_select_roomstyle);

		prepareView();
	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("选择巡检员");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		include_rl_left.setOnClickListener(new MyListener());

		listView = (ListView) findViewById(R.id.listview);

		listItems = new ArrayList<hz_Contacts>();
		listViewAdapter = new ContactsAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);

		// Started after the adapter is attached, so the callback's setData always has an adapter
		// to notify.
		hz_requestOwner();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int postion, long id) {
				// The tapped position indexes the shared list directly; for example, tapping the
				// third row reads listItems.get(2).
				AppStatic.select_inspector_id = listItems.get(postion)
						.getUserId();
				AppStatic.select_inspector_name = listItems.get(postion)
						.getNikeName();
				finish();

			}
		});
	}

	/**
	 * Adapter over the activity's contact list. Its own listItems field refers to the same object
	 * it receives from prepareView.
	 */
	public class ContactsAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<hz_Contacts> listItems;
		private Context context;

		public ContactsAdapter(Context context, List<hz_Contacts> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listItems = listItems;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		/**
		 * The row id is just its position.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int positon, View convertView,
				ViewGroup parent) {

			ViewHolder mViewHolder = null;

			// Rows are recycled through a ViewHolder stored as the view's tag; a new row is
			// inflated when no view is offered or the offered one carries no holder.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(
						R.layout.hz_contact_list_item, null);
				// 获取控件对象
				mViewHolder.mAvatar = (ImageView) convertView
						.findViewById(R.id.iv_head_portrait);
				mViewHolder.name_tv = (TextView) convertView
						.findViewById(R.id.tv_friend_name);
				mViewHolder.plus = (ImageView) convertView
						.findViewById(R.id.btn_plus);
				mViewHolder.account = (TextView) convertView
						.findViewById(R.id.tv_friend_number);
				convertView.setTag(mViewHolder);
				// 设置控件集到convertView

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置好友昵称
			listItems.get(positon).getType();
			String name = listItems.get(positon).getNikeName();

			mViewHolder.name_tv.setText(name);
			// The plus icon is shown on every row.
			mViewHolder.plus.setVisibility(View.VISIBLE);

			// 设置好友账号
			mViewHolder.account.setText("惠装号：" + listItems.get(positon).getUserId());

			return convertView;
		}

		public final class ViewHolder {
			public ImageView mAvatar;
			public TextView name_tv;
			public TextView account;
			public ImageView plus;
		}
	}

	/**
	 * Handles only the back area of the top bar.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends only uuid and issecret, with no type filter, so the full contact list comes back. With
	 * no network it just shows a toast; no request is made and the list stays empty.
	 */
	public void hz_requestOwner() {
		// 检查网络
		if (AppTools.hasInternet(context) == false) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();

			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");

			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							// Dismissed first so the dialog closes even when parsing fails.
							dismissPostingDialog();

							try {
								JSONObject json = new JSONObject(result);
								String state = json.getString("State");

								// Each Res element is turned back into JSON text and parsed by
								// Gson into hz_Contacts. Results are collected in a separate list
								// first, so an exception partway through adds nothing to the shown
								// list.
								if (state.equals("true")) {
									JSONArray _jsonArray = json
											.getJSONArray("Res");

									List<hz_Contacts> listitem = new ArrayList<hz_Contacts>();
									for (int i = 0; i < _jsonArray.length(); i++) {
										JSONObject _jsonObj = _jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_Contacts contact_info = gson
												.fromJson(
														_jsonObj.toString(),
														hz_Contacts.class);
										listitem.add(contact_info);
									}
									setData(listitem);

								} else {
									// When State is not "true", the server's Msg is shown. Parse
									// exceptions are only printed, with no message to the user.
									String _msg = json.getString("Msg");
									ToastUtil.showMessage(_msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, param, value, true, true);
		}
	}

	/**
	 * Appends to the current entries instead of replacing them; calling it twice with the same
	 * data lists each contact twice.
	 */
	public void setData(List<hz_Contacts> contact) {
		for (hz_Contacts _contact : contact) {
			listItems.add(_contact);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Expects a dialog to be held, as set in hz_requestOwner just before the request that leads
	 * here.
	 */
	private void dismissPostingDialog() {
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

}
