/*
 * Shows the staff of the project whose id is in AppStatic.local_id as a swipe-to-delete list, and
 * lets the user add more staff through a picker screen. One list object, listItems, is shared
 * between the activity and ContactsAdapter. The list request's callback appends parsed rows to it
 * through setData. The delete callback removes the row whose index was saved in detele_position.
 * Each request fills the inherited param and value lists after initWeb(), shows mPostingdialog,
 * and dismisses it when HttpApi calls back. Returning from the picker with request code 102
 * reloads the list into a fresh list and adapter.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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

public class hz_local_work_people extends MyActivity {

	/**
	 * Holds the activity itself; the connectivity checks and the picker intent use it.
	 */
	private Context context = this;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private SwipeMenuListView listView;
	/**
	 * The same object is handed to ContactsAdapter, so each add or remove here must be followed by
	 * notifyDataSetChanged() for the rows to change.
	 */
	private List<hz_Contacts> listItems;
	private ContactsAdapter listViewAdapter;

	private RelativeLayout rl_invite_friend;
	/**
	 * Created before each request and dismissed and set to null inside that request's callback.
	 */
	private ECProgressDialog mPostingdialog;
	/**
	 * Index of the row whose delete request is in flight; the delete callback reads it back to
	 * know which row to remove.
	 */
	public static int detele_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_local_other_people);

		// Runs after setContentView, because every findViewById in prepareView needs the inflated
		// layout.
		prepareView();
	}

	private void prepareView() {

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);

		include_tv_title.setText("\u5de5\u4f5c\u4eba\u5458");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());

		rl_invite_friend = (RelativeLayout) findViewById(R.id.rl_invite_friend);
		rl_invite_friend.setOnClickListener(new MyListener());

		listView = (SwipeMenuListView) findViewById(R.id.listview);
		listItems = new ArrayList<>();

		// Built on the list just created, so setData and the delete callback mutate exactly the
		// list this adapter renders.
		listViewAdapter = new ContactsAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);

		// Results arrive later through the callback, which hands the parsed staff to setData.
		hz_requestWorkPeople();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});

		// Every row gets one menu item, so the click listener below only ever sees index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						37)));

				// Converts 100 dp to pixels for the screen density; at density 2.0 the item is 200
				// px wide.
				deleteItem.setWidth(dp2px(100));

				deleteItem.setTitle("\u5220\u9664");
				deleteItem.setTitleSize(15);

				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
				case 0:

					// The user id and row index are taken together at tap time, so the callback
					// removes the same row whose id was sent.
					String delete_userid = listItems.get(position).getUserId();
					detele_position = position;
					requestDeleteFriends(delete_userid);
					break;
				}
			}
		});

		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}

		});
	}

	/**
	 * applyDimension multiplies dp by the display density and the cast truncates, e.g. 15 dp at
	 * density 1.5 gives 22.5, which becomes 22.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Without a connection it only shows a toast, with no dialog and no request. Otherwise it
	 * posts uuid, issecret, projectId and employeeId.
	 */
	private void requestDeleteFriends(String delete_id) {

		if (!AppTools.hasInternet(context))
			ToastUtil.showMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");

		else {
			initWeb();

			// param and value are parallel lists: the nth name is paired with the nth value, so
			// each pair must be added in the same order.
			param.add("uuid");
			value.add(BaseParam.uuid);

			param.add("issecret");
			value.add("false");

			param.add("projectId");
			value.add(AppStatic.local_id);

			param.add("employeeId");
			value.add(delete_id);

			mPostingdialog = new ECProgressDialog(this, "\u6b63\u5728\u5220\u9664\uff0c\u8bf7\u7a0d\u540e");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_LOCAL_DELETE_EMPLOYEE,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;

							try {
								JSONObject json = new JSONObject(result);

								// State is compared as a string. On "true" the saved row is
								// removed before Msg is shown; on "false" only Msg is shown; any
								// other value shows nothing.
								if (json.getString("State").equals("true")) {
									listItems.remove(detele_position);
									listViewAdapter.notifyDataSetChanged();

									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);

								} else if (json.getString("State")
										.equals("false")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}

							} catch (Exception e) {
								// Reached on unparsable JSON or a missing State or Msg key, after
								// the dialog has already been dismissed.
								ToastUtil.showMessage("\u63a5\u53e3\u8bf7\u6c42\u5f02\u5e38");
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 102, the picker started by MyListener, triggers a reload; the result
		// code is not checked.
		switch (requestCode) {
		case 102:
			hz_requestWorkPeople();

			// setData reads the listItems field when it runs, so rows delivered after this swap
			// land in the new empty list and its adapter, not in the old rows.
			listItems = new ArrayList<>();

			listViewAdapter = new ContactsAdapter(this, listItems);
			listView.setAdapter(listViewAdapter);

			break;

		default:
			break;
		}
	}

	/**
	 * Sends the same fields as the delete request minus employeeId. When State is "true", each
	 * element of Res is mapped by Gson onto hz_Contacts and the whole batch goes to setData;
	 * otherwise Msg is shown.
	 */
	public void hz_requestWorkPeople() {

		if (!AppTools.hasInternet(context))
			ToastUtil.showMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");

		else {
			initWeb();

			param.add("uuid");
			value.add(BaseParam.uuid);

			param.add("issecret");
			value.add("false");

			param.add("projectId");
			value.add(AppStatic.local_id);

			mPostingdialog = new ECProgressDialog(this, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_LOCAL_GET_EMPLOYEE_LIST,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							dismissPostingDialog();

							try {
								JSONObject json = new JSONObject(result);

								if (json.getString("State").equals("true")) {
									JSONArray jsonArray = json
											.getJSONArray("Res");
									List<hz_Contacts> params = new ArrayList<hz_Contacts>();

									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject object = jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_Contacts param = gson.fromJson(
												object.toString(),
												hz_Contacts.class);

										params.add(param);
									}
									setData(params);

								} else {

									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, true);
		}
	}

	/**
	 * Appends without clearing: 3 existing rows plus a batch of 2 gives 5 rows, followed by one
	 * redraw.
	 */
	public void setData(List<hz_Contacts> params) {
		for (hz_Contacts param : params)
			listItems.add(param);

		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Same dismissal as in the delete callback, used by the list request.
	 */
	private void dismissPostingDialog() {
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	/**
	 * Back closes the screen. The add control opens hz_contacts_select, tagged
	 * from_where=work_people, with request code 102, which onActivityResult matches.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {

			case R.id.include_rl_left:
				finish();
				break;

			case R.id.rl_invite_friend:

				intent.putExtra("from_where", "work_people");
				intent.setClass(context, hz_contacts_select.class);
				startActivityForResult(intent, 102);

				break;
			}
		}
	}

	// Adapter for the staff list
	public class ContactsAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater listContainer;
		/**
		 * Stores the reference it is given, not a copy, so it sees every change the activity makes
		 * to that list.
		 */
		private List<hz_Contacts> listItems;

		public ContactsAdapter(Context context, List<hz_Contacts> items) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			// Item ids are just row positions, so they shift when a row above is deleted.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;

			// A new row is inflated when there is no recycled view or the recycled one carries no
			// holder tag.
			if (convertView == null
					|| (ViewHolder) convertView.getTag() == null) {
				mViewHolder = new ViewHolder();

				convertView = listContainer.inflate(R.layout.hz_contact_list_item, null);

				mViewHolder.mAvatar = (ImageView) convertView.findViewById(R.id.iv_head_portrait);
				mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.tv_friend_name);
				mViewHolder.account = (TextView) convertView.findViewById(R.id.tv_friend_number);

				mViewHolder.bt_apply_me = (Button) convertView
						.findViewById(R.id.bt_apply_me);
				// This tag is set only when the row is first inflated, so a recycled row keeps the
				// position it was created for.
				mViewHolder.bt_apply_me.setTag("" + position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.bt_apply_me.setVisibility(View.VISIBLE);
			String remark_name = listItems.get(position).getRemarkName();

			// A null or empty remark name falls back to a fixed label, so the button always shows
			// some text.
			if (null == remark_name || remark_name.equals(""))
				mViewHolder.bt_apply_me.setText("\u8bbe\u7f6e\u5907\u6ce8");
			else
				mViewHolder.bt_apply_me.setText(remark_name);

			String temp = listItems.get(position).getType();

			mViewHolder.name_tv.setText(listItems.get(position).getNikeName());
			mViewHolder.account.setText("\u60e0\u88c5\u53f7\uff1a"
					+ listItems.get(position).getUserId());

			return convertView;
		}

		/**
		 * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		public final class ViewHolder {

			public Button bt_apply_me;

			public TextView name_tv;
			public TextView account;
			public ImageView mAvatar;
		}
	}
}
