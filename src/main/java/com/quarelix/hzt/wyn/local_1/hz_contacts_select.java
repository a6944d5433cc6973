/*
 * Loads the signed-in user's friend list from the server, sorts it into five fixed categories by
 * type code and shows it in an expandable list. onCreate reads the "from_where" extra, then
 * prepareView wires the views, creates fresh group and child lists and an adapter over them, and
 * starts the friend request. The response callback fills the group and child lists through addInfo
 * and refreshes the adapter. Tapping a friend either sends a project invite for that user or opens
 * a remark screen, depending on from_where. Searching stores the typed text in search_value and
 * reruns prepareView, so the whole list is rebuilt from the filtered reply.
 */
package com.quarelix.hzt.wyn.local_1;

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
import com.quarelix.hzt.wyn.friends.hz_person_work_remark;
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

public class hz_contacts_select extends MyActivity {
	private Context context = this;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private RelativeLayout rl_new_friends;
	private RelativeLayout rl_contacts_friends;
	private RelativeLayout rl_get_friends;
	private EditText et_search_friend;
	private Button bt_search;
	private ExpandableListView mainlistview;
	private List<String> group;
	private List<List<hz_Contacts>> child;
	private ContactsAdapter adapter;
	private ECProgressDialog mPostingdialog;
	/**
	 * An empty string means no filter; the search listeners set it, and each friend-list response
	 * resets it to empty.
	 */
	private String search_value = "";
	/**
	 * Chooses what a child tap does: "other_people" sends an invite, "work_people" opens the
	 * remark screen, and any other value does nothing.
	 */
	private String from_where;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_contacts_list);

		from_where = getIntent().getStringExtra("from_where");

		prepareView();
	}

	private void prepareView() {

		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("邀请好友");
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		rl_new_friends = (RelativeLayout) findViewById(R.id.rl_new_friends);
		rl_contacts_friends = (RelativeLayout) findViewById(R.id.rl_contacts_friends);
		rl_get_friends = (RelativeLayout) findViewById(R.id.rl_get_friends);

		include_rl_left.setOnClickListener(new MyListener());
		rl_new_friends.setVisibility(View.GONE);// 添加好友消失
		rl_contacts_friends.setVisibility(View.GONE);// 从通讯录添加好友消失
		rl_get_friends.setOnClickListener(new MyListener());

		et_search_friend = (EditText) findViewById(R.id.et_search_friend);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(new MyListener());

		// New lists and a new adapter on every call, because a search reruns this method;
		// appending to the old lists would repeat all five groups after the earlier ones.
		group = new ArrayList<String>();
		child = new ArrayList<List<hz_Contacts>>();
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		mainlistview
				.setBackgroundResource(R.color.white);
		adapter = new ContactsAdapter(hz_contacts_select.this, child, group);
		mainlistview.setAdapter(adapter);
		// A cache colour hint of 0 is transparent, so the white background set above still shows
		// while the list scrolls.
		mainlistview.setCacheColorHint(0);
		// A null indicator hides the built-in expand arrow.
		mainlistview.setGroupIndicator(null);

		hz_requestMyFriends();

		mainlistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// Group and child positions index straight into the child lists that
						// addInfo built, so the tapped row maps to its contact.
						String uid = child.get(groupPosition).get(childPosition)
								.getUserId();

						if (from_where.equals("other_people")) {
							requestInviteFriends(uid);
						} else if (from_where.equals("work_people")) {
							Intent intent = new Intent();
							// The id travels through the shared AppStatic field rather than an
							// intent extra, so the remark screen must read it from there.
							AppStatic.friend_id = uid;// 将userid传过去
							intent.setClass(hz_contacts_select.this,
									hz_person_work_remark.class);
							startActivity(intent);
						}

						// Returning true marks the click as handled.
						return true;
					}

				});
	}

	/**
	 * 邀请好友
	 * */
	private void requestInviteFriends(String uid) {

		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");

		} else {

			// param and value are parallel lists inherited from MyActivity; each key is paired
			// with the value at the same index, so add them in matching order.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectid");
			value.add(AppStatic.local_id);
			param.add("userid");
			value.add(uid);
			// Kept in a field so the response callback can dismiss it and clear it.
			mPostingdialog = new ECProgressDialog(hz_contacts_select.this,
					"正在邀请，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(
					BaseParam.URL_GET_LOCAL_PROJECT_FRIENDS_INVITE,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							JSONObject json;
							try {
								json = new JSONObject(result);
								// "true" shows the server message and closes the screen, "false"
								// shows it and stays, any other State does nothing, and a parse
								// failure shows a generic error toast.
								if (json.getString("State").equals("true")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									finish();
								} else if (json.getString("State").equals(
										"false")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}
						}
					},

					param, value, true, true);
		}
	}

	/**
	 * 邀请师傅
	 * */
	private void requestInviteWorks(String uid) {

		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");

		} else {

			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			// Unlike the friend invite, this endpoint takes the keys "projectId" and "employeeId",
			// and the request passes false as its last flag.
			param.add("projectId");
			value.add(AppStatic.local_id);
			param.add("employeeId");
			value.add(uid);
			mPostingdialog = new ECProgressDialog(hz_contacts_select.this,
					"正在邀请，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_LOCAL_ADD_EMPLOYEE,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							JSONObject json;
							try {
								json = new JSONObject(result);
								// Same outcome handling as the friend invite: close on "true",
								// stay on "false".
								if (json.getString("State").equals("true")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									finish();
								} else if (json.getString("State").equals(
										"false")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}
						}
					},

					param, value, true, false);
		}
	}

	/**
	 * 获取我的好友列表
	 * */
	public void hz_requestMyFriends() {

		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");

		} else {

			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			// The "value" key is sent only when a search term exists, so an empty search asks for
			// the unfiltered list.
			if (!search_value.equals("")) {
				param.add("value");
				value.add(search_value);
			}
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							dismissPostingDialog();
							// Cleared before parsing, so the next reload is unfiltered even if
							// this reply fails to parse.
							search_value = "";
							JSONObject json;
							try {
								json = new JSONObject(result);

								if (json.getString("State").equals("true")) {

									JSONArray jsonArray = json
											.getJSONArray("Res");
									List<hz_Contacts> params1 = new ArrayList<hz_Contacts>();
									List<hz_Contacts> params2 = new ArrayList<hz_Contacts>();
									List<hz_Contacts> params3 = new ArrayList<hz_Contacts>();
									List<hz_Contacts> params4 = new ArrayList<hz_Contacts>();
									List<hz_Contacts> params5 = new ArrayList<hz_Contacts>();
									// Each entry is turned into a contact with Gson and sorted by
									// its type string. For types 1, 3, 3 and 7 the buckets hold 1,
									// 0, 2, 0 and 0 contacts, and the type 7 entry is dropped.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_Contacts param = gson.fromJson(
												object.toString(),
												hz_Contacts.class);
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

									// All five groups are added in this fixed order even when
									// empty, and each label ends with three spaces and the count,
									// e.g. "设计师   2".
									addInfo("普通用户" + "   "
											+ params1.size(), params1);
									addInfo("装修公司" + "   "
											+ params2.size(), params2);
									addInfo("项目经理" + "   "
											+ params3.size(), params3);
									addInfo("设计师" + "   "
											+ params4.size(), params4);
									addInfo("材料商" + "   "
											+ params5.size(), params5);

									// Called once, after all five groups are added, so the list
									// redraws from the complete data.
									adapter.notifyDataSetChanged();
								} else {
									// A "false" State only shows the message; exceptions in this
									// callback are only logged, with no toast.
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},
					param, value, true, true);
		}
	}

	// 给ExpandableListView赋值
	private void addInfo(String g, List<hz_Contacts> c) {
		// The label and its contacts are appended together, keeping group index i aligned with
		// child index i as the adapter and the click listener expect.
		group.add(g);
		// Copies into a new list so each group owns its own child list.
		List<hz_Contacts> childitem = new ArrayList<hz_Contacts>();
		for (int i = 0; i < c.size(); i++) {
			childitem.add(c.get(i));
		}
		child.add(childitem);
	}

	/**
	 * 关闭提醒对话框
	 */
	private void dismissPostingDialog() {
		// Nulled after dismissing so a finished dialog is not reused; the next request creates a
		// new one.
		mPostingdialog.dismiss();
		mPostingdialog = null;

	}

	/**
	 * Handles the back area, which closes the screen, and both search controls, which take the
	 * typed text and rerun prepareView to fetch and rebuild the list.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;
			case R.id.rl_get_friends:
				search_value = et_search_friend.getText().toString();
				prepareView();
				break;
			case R.id.bt_search:
				search_value = et_search_friend.getText().toString();
				prepareView();
				break;
			}
		}
	}

	/**
	 * Holds references to the activity's group and child lists rather than copies, so rows added
	 * by addInfo appear after notifyDataSetChanged.
	 */
	public class ContactsAdapter extends BaseExpandableListAdapter {
		private List<String> group;
		private List<List<hz_Contacts>> child;
		private Context context;
		private LayoutInflater inflater;
		private LayoutInflater inflater2;

		public ContactsAdapter(Context context, List<List<hz_Contacts>> child,
				List<String> group) {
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
			// Ids are just positions within the group.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A recycled view is reused only if it carries a holder tag; otherwise the row layout
			// is inflated and its views looked up once.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.hz_contact_list_item, parent, false);
				mViewHolder.mAvatar = (ImageView) convertView
						.findViewById(R.id.iv_head_portrait);
				mViewHolder.name_tv = (TextView) convertView
						.findViewById(R.id.tv_friend_name);
				mViewHolder.plus = (ImageView) convertView
						.findViewById(R.id.btn_plus);
				mViewHolder.account = (TextView) convertView
						.findViewById(R.id.tv_friend_number);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, because a recycled view could otherwise keep an earlier state.
			mViewHolder.plus.setVisibility(View.VISIBLE);// 将加号显示
			mViewHolder.name_tv.setText(child.get(groupPosition)
					.get(childPosition).getNikeName());
			// The account line is a fixed prefix followed by the user id.
			mViewHolder.account.setText("惠装号："
					+ child.get(groupPosition).get(childPosition).getUserId());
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Group rows use their own layout but the same holder class, filling only group_name
			// and group_arrow.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater2.inflate(
						R.layout.hz_expandable_group_item, parent, false);
				mViewHolder.group_arrow = (ImageView) convertView
						.findViewById(R.id.iv_group_arrow);
				mViewHolder.group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.group_name.setText(group.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * One holder class serves both row types: child rows fill mAvatar, name_tv, account and
		 * plus, and group rows fill group_name and group_arrow.
		 */
		public final class ViewHolder {
			public ImageView mAvatar;
			public TextView name_tv;
			public TextView account;
			public ImageView plus;
			public TextView group_name;
			public ImageView group_arrow;
		}
	}
}
