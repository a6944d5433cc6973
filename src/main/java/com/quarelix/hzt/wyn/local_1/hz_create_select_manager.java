/*
 * Shows a list of contacts fetched from the server and lets the user pick one as the project
 * manager. Setup wires the back button, binds an empty shared list to ContactsAdapter, then sends
 * one HTTP request. Its callback parses every "Res" entry into hz_Contacts and appends them
 * through setData, which triggers a redraw. A tap stores the contact's user id and nickname in
 * static AppStatic fields and finishes the screen, so the pick is passed on only through that
 * static state.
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

public class hz_create_select_manager extends MyActivity {
	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;
	//联系人列表
	private ListView listView = null;
	private ContactsAdapter listViewAdapter;
	/**
	 * Same object the adapter reads; filling it and calling notifyDataSetChanged is the whole
	 * refresh path.
	 */
	private List<hz_Contacts> listItems;
	private Context context = this;
	/**
	 * Non-null only between show() in hz_requestCompany and dismissPostingDialog.
	 */
	private ECProgressDialog mPostingdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_creat_select_roomstyle);
		//初始化页面
		prepareView();
	}
	private void prepareView() {
		//布局文件
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("选择项目经理");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		//联系人Item列表
		listView =(ListView)findViewById(R.id.listview);
        // Created before the request is sent because the response callback writes into this list
        // and adapter.
        listItems = new ArrayList<hz_Contacts>();
        listViewAdapter = new ContactsAdapter(this,listItems);
        listView.setAdapter(listViewAdapter);
        //从后台服务器获取数据
        hz_requestCompany();
        //条目点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				//点击对应项的处理:
				//1.传值
				AppStatic.select_manager_id = listItems.get(position).getUserId();
				AppStatic.select_manager_name = listItems.get(position).getNikeName();
				finish();
			}
		});
	}
    
	//从后台服务器读取数据
	public void hz_requestCompany() {
		// Offline, the screen only toasts; no request, no dialog, and an empty list.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			// Names and values are appended in pairs so index i of one matches index i of the
			// other; type 3 here versus 4 in the designer screen, same URL.
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("type");
			value.add("3");
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS_TYPE, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				// Closed before parsing so it goes away on success, on a server error and on an
				// exception alike.
				dismissPostingDialog();
				try {
					JSONObject json = new JSONObject(result);
					// Success means State equals the string "true"; otherwise the Msg field is
					// toasted.
					if (json.getString("State").equals("true")) {
						JSONArray jsonarray=json.getJSONArray("Res");
						List<hz_Contacts> params = new ArrayList<hz_Contacts>();
						for(int i=0;i<jsonarray.length();i++){
							JSONObject jsonobj=jsonarray.getJSONObject(i);
							Gson gson=new Gson();
							// A fresh Gson per element maps the element's JSON text onto
							// hz_Contacts by field name.
							hz_Contacts param=gson.fromJson(jsonobj.toString(), hz_Contacts.class);
							params.add(param);
							}
						    // Rows are added only after every element parsed; one bad element
						    // drops them all through the catch below.
						    setData(params);
					} else {
						String msg = json.getString("Msg");
						ToastUtil.showMessage(msg);
					}
				} catch (Exception e) {
					// Parse failures are logged only; the list stays empty without telling the
					// user.
					e.printStackTrace();
				}
			}
		}, param, value, true, true);

	}
  } 
	//添加数据源到适配器
	public void setData(List<hz_Contacts> params) {
		// Adds to whatever is already listed; calling it again with the same data would show
		// duplicates.
		for (hz_Contacts esParam : params) {
			listItems.add(esParam);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	//关闭dialog
	private void dismissPostingDialog(){
		// Assumes a dialog is showing; after this the field is null until the next request creates
		// one.
		mPostingdialog.dismiss();
		mPostingdialog=null;
	}
	//联系人适配器
	public class ContactsAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;
		private List<hz_Contacts> listItems;
		public ContactsAdapter(Context context,List<hz_Contacts> items){
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems=items;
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
			// Position doubles as the item id, so ids shift if the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// An untagged recycled view is not trusted as a holder and a new row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ViewHolder();
				// A null parent means the item's root layout params are ignored when inflating.
				convertView = listContainer.inflate(R.layout.hz_contact_list_item,null);
                mViewHolder.mAvatar = (ImageView)convertView.findViewById(R.id.iv_head_portrait);
			    mViewHolder.name_tv=(TextView)convertView.findViewById(R.id.tv_friend_name);
			    mViewHolder.plus=(ImageView)convertView.findViewById(R.id.btn_plus);
			    mViewHolder.account=(TextView)convertView.findViewById(R.id.tv_friend_number);
			    convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			listItems.get(position).getType();
			//设置数据
			mViewHolder.name_tv.setText(listItems.get(position).getNikeName());
			// 0 is View.VISIBLE, reapplied on each bind because rows are recycled.
			mViewHolder.plus.setVisibility(0);
			// Label plus user id, the same id stored in AppStatic when the row is tapped.
			mViewHolder.account.setText("惠装号："+listItems.get(position).getUserId());
			return convertView;
		}
		 //条目视图
		public final class ViewHolder {
			public ImageView mAvatar;
			public TextView name_tv;
			public ImageView plus;
			public TextView account;
		}
	}
	//左上角返回
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new Intent();
			switch (v.getId()) {
			// Back closes the screen without touching select_manager_id or select_manager_name.
			case R.id.include_rl_left:
				finish();// 关闭此窗体，返回上一级
				break;
			default:
				break;
			}
		}

	}
 }
