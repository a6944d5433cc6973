/*
 * Lists the friend requests that other users sent to the current user and lets each one be
 * accepted or rejected. initResourceRefs creates a fresh list and adapter and calls
 * hz_requestApplyMe. That method posts to URL_GET_APPLY_ME, parses the Res array with Gson into
 * hz_Contacts items and appends them through setData. Each row's accept and reject buttons post
 * the request ID to URL_PASS_APPLY_ME or URL_RejectApply. On success both call initResourceRefs
 * again, so the whole list is rebuilt from the server instead of the row being removed locally.
 */
package com.quarelix.hzt.wyn.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友请求申请列表
 * 
 */
public class hz_get_apply_me extends ECSuperActivity implements View.OnClickListener {

	private EditText et_search_content;
	private ListView listView;
	/**
	 * Replaced by a new list on every initResourceRefs call; the adapter holds the same object, so
	 * items that setData appends show up in it.
	 */
	private List<hz_Contacts> listItems;
	private ApplyMeAdapter listViewAdapter;
	private Context context = this;

	@Override
	protected int getLayoutId() {
		return R.layout.hz_friends_apply_me;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1,
				null, null, "新朋友", null, this);

	}

	private void initResourceRefs() {
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		listView = (ListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_Contacts>();
		listViewAdapter = new ApplyMeAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		hz_requestApplyMe();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	public void hz_requestApplyMe() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();

			param.add("uuid");
			value.add(BaseParam.uuid);

			param.add("issecret");
			value.add("false");

			final ECProgressDialog dialog = new ECProgressDialog(hz_get_apply_me.this,
					"正在加载，请稍后");
			final List<hz_Contacts> items = listItems;
			dialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_APPLY_ME,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							dialog.dismiss();
							// If initResourceRefs ran again after this request started, listItems
							// now points at a newer list and this result is dropped. For example,
							// the first load binds list A; accepting a request creates list B and
							// starts a second load. If the first load answers late, items is A,
							// not B, and the callback returns without adding stale rows.
							if (items != listItems) {
								return;
							}
							JSONObject json;
							try {
								json = new JSONObject(result);
								String state = json.getString("State");
								if (state.equals("true")) {
									JSONArray jsonArray = json
											.getJSONArray("Res");
									List<hz_Contacts> params = new ArrayList<hz_Contacts>();
									int size = jsonArray.length();
									// An empty Res array adds nothing and leaves the freshly
									// created list empty; a State other than "true" shows the
									// server's Msg. Parse errors are only printed, so the list
									// stays as it was.
									if (size != 0) {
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
									}
								} else {
									String Msg = json.getString("Msg");
									ToastUtil.showMessage(Msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, true);
		}
	}

	/**
	 * 将请求数据追加到列表并刷新
	 * 
	 */
	public void setData(List<hz_Contacts> params) {

		// Appends rather than replaces. Every call of hz_requestApplyMe here comes from
		// initResourceRefs, which starts from a new empty list, so earlier rows are not repeated.
		for (hz_Contacts param : params) {
			listItems.add(param);
		}

		listViewAdapter.notifyDataSetChanged();
	}

	public class ApplyMeAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		/**
		 * The same list object as the activity's listItems at construction time; inside the
		 * adapter it shadows the outer field.
		 */
		private List<hz_Contacts> listItems;
		private hz_get_apply_me context;

		public ApplyMeAdapter(hz_get_apply_me context,
				List<hz_Contacts> listItems2) {
			this.context = context;// 保存传递进来的上下文
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listItems = listItems2;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int selectID = position;
			final ListItemView mViewHolder;
			// 自定义视图
			if (convertView != null && convertView.getTag() != null) {
				mViewHolder = (ListItemView) convertView.getTag();
			} else {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_contact_list_item,
						null);
				mViewHolder.bt_refuse_me = (Button) convertView
						.findViewById(R.id.bt_refuse_me);
				mViewHolder.mAvatar = (ImageView) convertView
						.findViewById(R.id.iv_head_portrait);
				mViewHolder.name_tv = (TextView) convertView
						.findViewById(R.id.tv_friend_name);
				mViewHolder.account = (TextView) convertView
						.findViewById(R.id.tv_friend_number);
				mViewHolder.tv_apply_me = (TextView) convertView
						.findViewById(R.id.tv_apply_me);
				mViewHolder.bt_apply_me = (Button) convertView
						.findViewById(R.id.bt_apply_me);

				convertView.setTag(mViewHolder);
			}
			// the buttons carry the id of the request shown in this row
			mViewHolder.bt_apply_me.setTag(listItems.get(selectID).getId());
			mViewHolder.bt_refuse_me.setTag(listItems.get(selectID).getId());
			mViewHolder.bt_apply_me.setVisibility(View.VISIBLE);
			mViewHolder.bt_refuse_me.setVisibility(View.VISIBLE);
			mViewHolder.name_tv.setText(listItems.get(selectID).getNickName());
			mViewHolder.account.setText("惠装号:"
					+ listItems.get(selectID).getSourceId());

			// A failure while loading the portrait is printed, and the row is still returned
			// without the image.
			try {
				String head_pic = listItems.get(position).getPortrait();
				ImageLoader.getInstances(context).DisplayImage(head_pic,
						mViewHolder.mAvatar);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listeners read the ID from the button's tag at click time, not from position, so
			// a recycled row sends the ID of the request it currently shows.
			mViewHolder.bt_refuse_me.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					refuseid(id);
				}
			});

			mViewHolder.bt_apply_me.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					hz_requestApplyPass(id);
				}
			});

			return convertView;
		}

		/**
		 * Uses the activity's initWeb, param and value, which the other requests also use. On
		 * State "true" the list is reloaded from the server instead of the row being removed. Any
		 * other State shows Msg, and a parse failure shows the generic failure toast.
		 */
		public void hz_requestApplyPass(String Id) {
			if (!AppTools.hasInternet(context)) {
				ToastUtil.showMessage("网络异常，请检查网络");
			} else {
				initWeb();

				param.add("uuid");
				value.add(BaseParam.uuid);

				param.add("issecret");
				value.add("false");

				param.add("id");
				value.add(Id);

				HttpApi.generalRequest(BaseParam.URL_PASS_APPLY_ME,
						new HttpApi.HttpRequestListener<String>() {
							@Override
							public void requestListener(String result) {

								JSONObject json;
								try {
									json = new JSONObject(result);
									String state = json.getString("State");
									if (state.equals("true")) {
										ToastUtil.showMessage("该好友添加成功");

										initResourceRefs();

									} else {
										String Msg = json.getString("Msg");
										ToastUtil.showMessage(Msg);
									}
								} catch (Exception e) {
									ToastUtil.showMessage("添加异常");
									e.printStackTrace();
								}

							}
						}, param, value, true, false);
			}
		}

		public final class ListItemView { // 自定义控件集合
			public Button bt_refuse_me;
			public ImageView mAvatar;
			public TextView name_tv;
			public TextView account;
			public TextView tv_apply_me;
			public TextView content;
			public Button bt_apply_me;
		}
	}

	private void refuseid(String id) {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();

			param.add("uuid");
			value.add(BaseParam.uuid);

			param.add("issecret");
			value.add("false");
			param.add("id");
			value.add(id);

			HttpApi.generalRequest(BaseParam.URL_RejectApply,
					new HttpApi.HttpRequestListener<String>() {


						public void requestListener(String result) {
							try {

								JSONObject jsonObject = new JSONObject(result);
								// parseBoolean gives true only for "true" in any letter case. Msg
								// is shown either way, and the list is reloaded only when State is
								// true. A missing Msg or State throws JSONException, which is only
								// printed.
								Boolean state = Boolean.parseBoolean(jsonObject
										.getString("State"));
								ToastUtil.showMessage(jsonObject
										.getString("Msg"));
								if (state) {
									initResourceRefs();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}
}
