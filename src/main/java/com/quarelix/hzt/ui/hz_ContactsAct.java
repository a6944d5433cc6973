/*
 * Shows the user's friends as an expandable list with five fixed groups, one per contact type,
 * loaded from the server and optionally filtered by the text in the search box. prepareView finds
 * the views, builds fresh group/child lists and an adapter that shares them, then calls
 * hz_requestMyFriends, whose callback sorts records into those lists and refreshes the adapter.
 * Tapping a friend copies that contact's fields into static AppStatic fields and opens
 * SettingPersionInfoActivity. Returning from any screen started with request code 123 rebuilds the
 * lists and reloads.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.headview.RoundedImageView;
import com.quarelix.hzt.ui.settings.SettingPersionInfoActivity;
import com.quarelix.hzt.wyn.friends.hz_get_apply_me;
import com.quarelix.hzt.wyn.friends.hz_search_friends;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_ContactsAct extends MyActivity {
	private ImageView include_iv_right;
	private TextView include_tv_title;
	private RelativeLayout rl_new_friends;
	private RelativeLayout rl_contacts_friends;
	private RelativeLayout rl_get_friends;
	private RelativeLayout include_rl_right;
	private ContactsAdapter adapter;
	/**
	 * Captured at construction; used for the network check and as the intent source inside the
	 * anonymous child-click listener.
	 */
	private Context context = this;
	private List<List<hz_Contacts>> child;
	private List<String> group;
	private ExpandableListView mainlistview;
	private ECProgressDialog mPostingdialog;
	private EditText et_search_friend;
	private Button bt_search;
	/**
	 * An empty string means no filter. It is sent as the "value" parameter only when non-empty,
	 * and cleared when each response arrives, so a later reload lists everything.
	 */
	private String search_value = "";// 搜索内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_contacts_list);
		prepareView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the list reloads whatever the result code, even
		// when the screen was cancelled.
		switch (requestCode) {
		// All three startActivityForResult calls use 123, so coming back from friend search, the
		// applications screen or a friend's details refreshes the list.
		case 123:
			// New lists and a new adapter are needed because addInfo only appends; reusing the old
			// lists would add a second set of five groups on every reload.
			group = new ArrayList<String>();
			child = new ArrayList<List<hz_Contacts>>();
			mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
			mainlistview.setBackgroundResource(R.color.white);
			adapter = new ContactsAdapter(this, child, group);
			mainlistview.setAdapter(adapter);
			mainlistview.setCacheColorHint(0);
			mainlistview.setGroupIndicator(null);
			hz_requestMyFriends();
			break;

		default:
			break;
		}
	}

	/**
	 * A new instance is registered on each clickable view, and each click is routed by view id.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_right: // 跳转到好友搜索界面
				intent.setClass(hz_ContactsAct.this, hz_search_friends.class);
				startActivityForResult(intent, 123);
				break;
			case R.id.rl_new_friends: // 跳转到申请通知界面
				intent.setClass(hz_ContactsAct.this, hz_get_apply_me.class);
				startActivityForResult(intent, 123);
				break;
			// Both the row and the button read the search box and rerun prepareView, which
			// rebuilds the list and requests again with the filter.
			case R.id.rl_get_friends:
				// 搜索好友
				search_value = et_search_friend.getText().toString();
				prepareView();
				break;
			case R.id.bt_search:
				// 搜索好友
				search_value = et_search_friend.getText().toString();
				prepareView();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on creation and again for each search. Every run looks up the views again, registers
	 * new listeners and replaces the adapter before starting a request.
	 */
	@SuppressWarnings("deprecation")
	private void prepareView() {
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("通讯录");
		include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
		include_iv_right = (ImageView) findViewById(R.id.include_iv_right);
		include_iv_right.setBackgroundResource(R.drawable.icon_topbar_add);
		rl_new_friends = (RelativeLayout) findViewById(R.id.rl_new_friends);
		rl_contacts_friends = (RelativeLayout) findViewById(R.id.rl_contacts_friends);
		rl_get_friends = (RelativeLayout) findViewById(R.id.rl_get_friends);
		include_rl_right.setOnClickListener(new MyListener());
		rl_new_friends.setOnClickListener(new MyListener());
		// Hidden, and no listener is set, so this row never responds.
		rl_contacts_friends.setVisibility(View.GONE);
		rl_get_friends.setOnClickListener(new MyListener());
		et_search_friend = (EditText) findViewById(R.id.et_search_friend);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(new MyListener());
		// The adapter keeps references to these list objects. That is why filling them in addInfo
		// and calling notifyDataSetChanged shows the data, and why reassigning them also needs a
		// new adapter.
		group = new ArrayList<String>();
		child = new ArrayList<List<hz_Contacts>>();
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		mainlistview.setBackgroundResource(R.color.white);
		adapter = new ContactsAdapter(this, child, group);
		mainlistview.setAdapter(adapter);
		mainlistview.setCacheColorHint(0);
		mainlistview.setGroupIndicator(null);
		hz_requestMyFriends();
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Reads the contact at the tapped position in the shared child list and stores its
				// fields in static AppStatic fields before the details screen starts.
				AppStatic.friend_portrait = child.get(groupPosition).get(childPosition).getPortrait(); // 头像
				AppStatic.friend_nickname = child.get(groupPosition).get(childPosition).getNikeName();// 昵称
				AppStatic.friend_signature = child.get(groupPosition).get(childPosition).getSignature();// 签名档
				AppStatic.friend_sex = child.get(groupPosition).get(childPosition).getGender();// 性别
				AppStatic.friend_hzh = child.get(groupPosition).get(childPosition).getUserId(); // 惠装号
				AppStatic.friend_mobile = child.get(groupPosition).get(childPosition).getAccount(); // 手机号
				AppStatic.position = child.get(groupPosition).get(childPosition).getArea();// 地址
				AppStatic.friend_remark = child.get(groupPosition).get(childPosition).getRemarkName(); // 备注名称
				AppStatic.friend_id = child.get(groupPosition).get(childPosition).getId(); // 好友Id
				Intent intent = new Intent();
				intent.putExtra("from_where", "contacts");
				intent.setClass(context, SettingPersionInfoActivity.class);
				startActivityForResult(intent, 123);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	/**
	 * group holds header strings and child holds one list per header at the same index. The group
	 * count and child counts come straight from their sizes.
	 */
	public class ContactsAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater; // 子视图
		private LayoutInflater inflater2;// 组视图
		private Context context;
		private List<List<hz_Contacts>> child;
		private List<String> group;

		public ContactsAdapter(Context context, List<List<hz_Contacts>> child, List<String> group) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			inflater2 = LayoutInflater.from(context);
			this.child = child;
			this.group = group;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The id is just the child's position within its group.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A recycled view is reused only if it carries a holder tag; otherwise the item layout
			// is inflated and its views are cached in a new holder.
			if (convertView != null && convertView.getTag() != null) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hz_contact_list_item, parent, false);
				mViewHolder.mAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_head_portrait);
				mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.tv_friend_name);
				mViewHolder.account = (TextView) convertView.findViewById(R.id.tv_friend_number);
				convertView.setTag(mViewHolder);
			}
			// 设置备注名
			String remarkname = child.get(groupPosition).get(childPosition).getRemarkName();
			// A null or empty remark name falls back to the nickname. For example, remark "" with
			// nickname "Li" shows "Li".
			if (remarkname == null || remarkname.equals("")) {
				mViewHolder.name_tv.setText(child.get(groupPosition).get(childPosition).getNikeName());
			} else {
				mViewHolder.name_tv.setText(remarkname);
			}
			// 设置惠装号
			mViewHolder.account.setText("惠装号：" + child.get(groupPosition).get(childPosition).getUserId());
			// Loads the contact's portrait into the round avatar view through the shared
			// ImageLoader instance.
			ImageLoader.getInstances(context).DisplayImage(child.get(groupPosition).get(childPosition).getPortrait(), mViewHolder.mAvatar);
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return group.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView != null && convertView.getTag() != null) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				mViewHolder = new ViewHolder();
				convertView = inflater2.inflate(R.layout.hz_expandable_group_item, parent, false);
				mViewHolder.group_arrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
				mViewHolder.group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
				convertView.setTag(mViewHolder);
			}
			// The header text already includes the count built in the request callback, for
			// example "设计师   3".
			mViewHolder.group_name.setText(group.get(groupPosition));
			return convertView;
		}

		/**
		 * One holder type serves both layouts. Group views fill only group_arrow and group_name,
		 * child views fill only the other three, and the fields a layout does not use stay null.
		 */
		public final class ViewHolder {
			public ImageView group_arrow;
			public TextView group_name;
			public RoundedImageView mAvatar;
			public TextView name_tv;
			public TextView account;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Without a connection it only shows a toast and sends nothing, leaving the list as it was.
	 */
	public void hz_requestMyFriends() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			// param and value are filled in pairs, so the name at each index of param lines up
			// with the value at the same index.
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			if (!search_value.equals("")) {
				param.add("value");
				value.add(search_value);
			}
			// The dialog is shown before the request and dismissed first thing in the callback,
			// whatever the response contains.
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					dismissPostingDialog();
					search_value = "";
					try {
						JSONObject json = new JSONObject(result);
						// Success is the string "true" in State. Any other value shows the
						// server's Msg instead.
						if (json.getString("State").equals("true")) {
							JSONArray jsonArray = json.getJSONArray("Res");
							List<hz_Contacts> params1 = new ArrayList<hz_Contacts>();
							List<hz_Contacts> params2 = new ArrayList<hz_Contacts>();
							List<hz_Contacts> params3 = new ArrayList<hz_Contacts>();
							List<hz_Contacts> params4 = new ArrayList<hz_Contacts>();
							List<hz_Contacts> params5 = new ArrayList<hz_Contacts>();

							// Each record is parsed with Gson and put in the list for its type "1"
							// to "5". A record with any other type is dropped. Any exception, such
							// as missing fields or a null type, goes to the catch, which prints
							// the trace before any group is added, so the list stays empty.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								hz_Contacts param = gson.fromJson(object.toString(), hz_Contacts.class);
								if (param.getType().equals("1")) {
									params1.add(param);
								}
								if (param.getType().equals("2")) {
									params2.add(param);
								}
								if (param.getType().equals("3")) {
									params3.add(param);
								}
								if (param.getType().equals("4")) {
									params4.add(param);
								}
								if (param.getType().equals("5")) {
									params5.add(param);
								}
							}
							// All five groups are always added in this order, even when empty,
							// each with its size in the header. For example, two type "4" records
							// give "设计师   2".
							addInfo("普通用户   " + params1.size(), params1);
							addInfo("装修公司   " + params2.size(), params2);
							addInfo("项目经理   " + params3.size(), params3);
							addInfo("设计师   " + params4.size(), params4);
							addInfo("材料商   " + params5.size(), params5);
							// Needed so the list shows what addInfo appended to the shared lists.
							adapter.notifyDataSetChanged();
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
	 * Adds the header and a copy of the contacts, so group and child grow together and their
	 * indexes stay aligned.
	 */
	private void addInfo(String g, List<hz_Contacts> c) {
		group.add(g);
		List<hz_Contacts> childitem = new ArrayList<hz_Contacts>();
		for (int i = 0; i < c.size(); i++) {
			childitem.add(c.get(i));
		}
		child.add(childitem);
	}

	/**
	 * The null check lets this run when no dialog exists. Clearing the field afterwards means a
	 * repeat call does nothing.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null) {
			mPostingdialog.dismiss();
		}
		mPostingdialog = null;
	}
}
