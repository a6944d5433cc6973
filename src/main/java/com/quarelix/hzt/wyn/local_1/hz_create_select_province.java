/*
 * Lists provinces fetched from the server and, on a tap, opens the city-selection screen with the
 * chosen province's id and name as Intent extras. Setup binds an empty list to RoomStyleAdapter,
 * then sends one request that adds no parameters of its own. The callback parses each "Res" entry
 * into hz_AreaSelect and appends it via setData, which refreshes the list. This screen stays open
 * after a tap, and the static instance field holds the most recently created instance.
 */
package com.quarelix.hzt.wyn.local_1;

import android.app.Activity;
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
import com.quarelix.hzt.wyn.param.hz_AreaSelect;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_create_select_province extends MyActivity {
	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;
	//省份列表
	private ListView listView = null;
	private RoomStyleAdapter listViewAdapter;
	/**
	 * Shared by reference with RoomStyleAdapter, so appending here and notifying is enough to show
	 * new provinces.
	 */
	private List<hz_AreaSelect> listItems;
	private Context context = this;
	private ECProgressDialog mPostingdialog;
	/**
	 * Set in onCreate to the newest instance; nothing in this class clears it.
	 */
	public static Activity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_creat_select_roomstyle);
		//初始化页面
		instance = this;
		prepareView();
	}
	private void prepareView() {
		//布局文件
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("地区选择(省)");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		//省份Item列表
		listView =(ListView)findViewById(R.id.listview);
        // Must exist before hz_requestAreaSelect, whose callback appends to it.
        listItems = new ArrayList<hz_AreaSelect>();
        listViewAdapter = new RoomStyleAdapter(this,listItems);
        listView.setAdapter(listViewAdapter);
        //从后台服务器获取数据
        hz_requestAreaSelect();
        //条目点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				//点击对应项的处理:
				//1.传值
				String create_province = listItems.get(position).getProvice_id();
				String create_province_name = listItems.get(position).getProvice_name();
				Intent intent = new Intent();
	            intent.setClass(hz_create_select_province.this, hz_create_select_city.class);
	            // The keys "province_id" and "province_name" are what hz_create_select_city
	            // receives; changing them here changes what that screen can look up.
	            intent.putExtra("province_id", create_province);
	            intent.putExtra("province_name", create_province_name);
	            // finish() is not called, so this screen remains underneath the city screen.
	            startActivity(intent);
			}
		});
	}
    
	//从后台服务器读取数据
	public void hz_requestAreaSelect() {
		// Offline, only a toast appears and the list stays empty.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// Unlike the contact screens, nothing is appended to param or value after this call.
			initWeb();
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_SELECT_PROVINCE, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				// Dismissed first so the dialog closes on every outcome, including a parse
				// exception.
				dismissPostingDialog();
				try {
					JSONObject json = new JSONObject(result);
					// Only State equal to "true" leads to parsing; otherwise the server's Msg is
					// shown.
					if (json.getString("State").equals("true")) {
						JSONArray jsonarray=json.getJSONArray("Res");
						List<hz_AreaSelect> params = new ArrayList<hz_AreaSelect>();
						for(int i=0;i<jsonarray.length();i++){
							JSONObject jsonobj=jsonarray.getJSONObject(i);
							Gson gson=new Gson();
							// Gson maps each element's JSON text onto hz_AreaSelect by field name.
							hz_AreaSelect param=gson.fromJson(jsonobj.toString(), hz_AreaSelect.class);
							params.add(param);
							}
						    // Provinces are added only when the whole array parsed; an exception
						    // on any element skips this call.
						    setData(params);
					} else {
						String msg = json.getString("Msg");
						ToastUtil.showMessage(msg);
					}
				} catch (Exception e) {
					// Errors are just logged, leaving an empty list with no message to the user.
					e.printStackTrace();
				}
			}
		}, param, value, true, true);

	}
  } 
	//添加数据源到适配器
	public void setData(List<hz_AreaSelect> params) {
		// Appends, never clears, so the list holds whatever earlier calls added plus these.
		for (hz_AreaSelect esParam : params) {
			listItems.add(esParam);
		}
		listViewAdapter.notifyDataSetChanged();
	}
	//关闭dialog
	private void dismissPostingDialog(){
		// Requires a shown dialog; the field is null afterwards until the next request.
		mPostingdialog.dismiss();
		mPostingdialog=null;
	}
	//省份适配器
	public class RoomStyleAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private hz_create_select_province context;
		private List<hz_AreaSelect> listItems;
		public RoomStyleAdapter(hz_create_select_province context,List<hz_AreaSelect> items){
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
			// The item id is the position, not a province id; the province id comes from
			// getProvice_id on tap.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView mViewHolder;
			// Recycled views lacking a ListItemView tag are replaced by a fresh inflation.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				// Reuses the room-style row layout, showing only the province name.
				convertView = listContainer.inflate(R.layout.hz_item_room_style,null);
			    mViewHolder.name_tv=(TextView)convertView.findViewById(R.id.tv_style_name);
			    mViewHolder.btn_plus = (ImageView)convertView.findViewById(R.id.btn_plus);
			    convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}
			//设置数据
			mViewHolder.name_tv.setText(listItems.get(position).getProvice_name());
			// Hidden on every bind so recycled rows never show the plus icon.
			mViewHolder.btn_plus.setVisibility(View.GONE);
			return convertView;
		}
		 //条目视图
		public final class ListItemView {
			public TextView name_tv;
			public ImageView btn_plus;
		}
	}
	//左上角返回
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new Intent();
			switch (v.getId()) {
			// Only the back area is handled; it closes this screen and returns to the previous
			// one.
			case R.id.include_rl_left:
				finish();// 关闭此窗体，返回上一级
				break;
			default:
				break;
			}
		}

	}
 }
