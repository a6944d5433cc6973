/*
 * Shows the current project's cameras in a list and opens a playback screen for the one the user
 * taps. onCreate binds the ListView to an adapter that holds the same listItems ArrayList and then
 * requests the camera list. The response callback parses each entry's CameraInfo with Gson, sets
 * CameraId and Des from its Relation object, and hands the batch to setData, which appends it to
 * the shared list and refreshes. Tapping a row copies that device's connection fields into an
 * Intent bundle for camera_play_limit.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 摄像头列表
 */
public class camera_home_limit extends MyActivity{

	private RelativeLayout include_rl_right;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_right;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private Button btn_card;
	private ListView ll_device_list;
	private DevicelistAdapter listViewAdapter;
	private ArrayList<MyDeviceInfo> listItems;
	private String CameraId;
	private String Des;
	private Context context=this;
	private ECProgressDialog mPostingdialog;
	private int nID;
	private	int nDevID;
	private String strName;
	private String strIP;
	private int nPort;
	private String strUsername;
	private String strPassword;
	private String strMac;
	private String strDomain;
	private int nSaveType;
	private int nConfigID;
	SharedPreferences settings;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_camera_home);
        
        include_rl_left
		 =(RelativeLayout)findViewById(R.id.include_rl_left);
        include_iv_left
		 =(ImageView)findViewById(R.id.include_iv_left);

        include_tv_title=(TextView)findViewById(R.id.include_tv_title);
        include_tv_title.setText("工地摄像头");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        btn_card=(Button)findViewById(R.id.btn_card);
        btn_card.setVisibility(View.GONE);
        ll_device_list=(ListView)findViewById(R.id.ll_device_list);
        include_rl_left.setOnClickListener(new MyListener());

      	// The list must exist before the adapter is built, because the adapter keeps this same
      	// reference; later appends only need notifyDataSetChanged, not a new adapter.
      	listItems = new ArrayList<MyDeviceInfo>(); 
      	listViewAdapter = new DevicelistAdapter(this, listItems);
        ll_device_list.setAdapter(listViewAdapter);
        
        // The request goes out after setAdapter, because the callback's setData reaches the
        // adapter through ll_device_list.getAdapter().
        hz_requestGetCameraList();
        
        ll_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes straight into listItems, which matches the adapter's getItem
				// because both hold the same list.
				MyDeviceInfo deviceInfo=(MyDeviceInfo) listItems.get(position);
				int nID = deviceInfo.getnID();
			    int nDevID = deviceInfo.getnDevID();
				// The name sent to playback is Des, which comes from the Relation object and also
				// decides the row label.
				String strName = deviceInfo.getDes();
		        String strIP = deviceInfo.getStrServer();
		        int nPort = deviceInfo.getnPort();
		        String strUsername = deviceInfo.getStrUsername();
		        String strPassword = deviceInfo.getStrPassword();
		        String strMac=deviceInfo.getStrMacAddress();
		        String strDomain=deviceInfo.getStrDomain();
		        int nSaveType=deviceInfo.getnAddType();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("strName", strName);
				bundle.putString("strIP", strIP);
				bundle.putString("strUsername", strUsername);
				bundle.putString("strPassword", strPassword);
				bundle.putString("strMac", strMac);
				bundle.putString("strDomain", strDomain);

				bundle.putInt("nID", nID);
				bundle.putInt("nDevID", nDevID);
			    bundle.putInt("nPort", nPort);
			    bundle.putInt("nSaveType", nSaveType);
				intent.putExtras(bundle);
				intent.setClass(context, camera_play_limit.class);
				startActivity(intent);
			}
		});

    }
    /**
     * Request parameters are two parallel lists filled after initWeb(), so each name in param
     * pairs with the value added at the same index in value.
     */
    private void hz_requestGetCameraList(){
    	initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
	    param.add("projectId");
	    // The project whose cameras are listed comes from AppStatic.local_id.
	    value.add(AppStatic.local_id);
		mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");   
		mPostingdialog.show();
     	
		HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_DEVICE_LIST,
				new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						// The dialog is closed before parsing, so it goes away whether the JSON
						// parses or throws.
						mPostingdialog.dismiss();
				        mPostingdialog=null;	
				          try {
							JSONObject json=new JSONObject(result);
							String state=json.getString("State");
						    
							// State is compared as the string "true"; any other value shows the
							// server's Msg instead.
							if (state.equals("true")) {
								JSONArray jsonArray=json.getJSONArray("Res");
								// An empty Res array only hides the list; items already in
								// listItems stay.
								if(jsonArray.length()!=0){
									ll_device_list.setVisibility(View.VISIBLE);
									ArrayList<MyDeviceInfo> params = new ArrayList<MyDeviceInfo>();
									for(int i=0;i<jsonArray.length();i++){
										JSONObject json_n=jsonArray.getJSONObject(i);
										// 摄像头信息
										JSONObject Cjson=json_n.getJSONObject("CameraInfo");
										// 摄像头关系信息
										JSONObject Rjson=json_n.getJSONObject("Relation");
								        
										Gson gson=new Gson();
										MyDeviceInfo param_n=gson.fromJson(
											Cjson.toString(), MyDeviceInfo.class
										);
										// These Relation values are set after Gson parsing, so
										// they replace whatever CameraInfo supplied for CameraId
										// and Des.
										param_n.setCameraId(Rjson.getInt("CameraId"));
										param_n.setDes(Rjson.getString("Des"));
											
										params.add(param_n);
									}
									// Devices are handed over only after the whole array parses;
									// if any entry lacks CameraInfo or Relation the catch runs and
									// none are added.
									setData(params);
								}else {
									ll_device_list.setVisibility(View.GONE);
								}
							}else{
								String Msg=json.getString("Msg");
						        ToastUtil.showMessage(Msg);
							}
						} catch (Exception e) {
							ToastUtil.showMessage("绑定失败");
							e.printStackTrace();
						}	

					}
				}, param, value, true, true);
    }
    /**
     * Appends without clearing, so a second call with the same devices lists them twice.
     */
    public void setData(ArrayList<MyDeviceInfo> params) {
    	for (MyDeviceInfo param : params) {
    		listItems.add(param);
		     }
		     // This local shadows the field but refers to the adapter set on the list in onCreate.
		     DevicelistAdapter listViewAdapter =  (DevicelistAdapter) ll_device_list
		      .getAdapter();
		     listViewAdapter.notifyDataSetChanged();
    }	
    private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			// 返回
			case R.id.include_rl_left:
				finish();
				break;
			default:
				break;
			}
		}

	}
    public class DevicelistAdapter extends BaseAdapter {
		private camera_home_limit context; // 运行上下文
		private LayoutInflater listContainer; // 视图容器
		private ArrayList<MyDeviceInfo> listItems; // 列表数据源

		public DevicelistAdapter(camera_home_limit context,
				ArrayList<MyDeviceInfo> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView listItemView;

			// A new row is inflated only when no recycled view is given; its TextView is kept in
			// the tag so reused rows skip findViewById.
			if (convertView == null) {
				// 获取列表项容器
				listItemView = new ListItemView();

				convertView = listContainer.inflate(R.layout.hz_camera_home_item,
						null);

				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_camera_name);

				convertView.setTag(listItemView);

			} else {

				listItemView = (ListItemView) convertView.getTag();
			}
			String description=listItems.get(position).getDes();

			// An empty description falls back to the device id: Des "" with nDevID 12345 shows
			// "12345".
			if(description.equals("")){
				listItemView.name.setText(""+
						listItems.get(position).getnDevID());
			}else{

				listItemView.name.setText(description);
			}
			return convertView;

		}

		public final class ListItemView { // 自定义控件集合
			public TextView name;

		}

	}
}
