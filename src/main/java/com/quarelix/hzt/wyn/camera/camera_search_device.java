/*
 * Searches the local network for devices on a background thread and lets the user pick one, which
 * is handed back through camera_home.deviceList. The scan thread starts in onCreate, converts each
 * DeviceInfo it finds into a MyDeviceInfo and posts the batch to a Handler, which appends it to
 * listItems and attaches the adapter. Picking a row replaces the contents of
 * camera_home.deviceList with that device and finishes both this screen and camera_add_device's
 * instance. Leaving with the back key or the top-bar back button clears that list instead.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.tools.DeviceScanner;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

public class camera_search_device extends MyActivity {

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private ListView ll_device_list;
	private Context context = this;
	public DevicelistAdapter listViewAdapter;
	public ArrayList<MyDeviceInfo> listItems;
	public ArrayList<DeviceInfo> resultlist;
	public ECProgressDialog mmPostingdialog;
	private TextView tv_text;
	private ArrayList<MyDeviceInfo> searchList = new ArrayList<MyDeviceInfo>();
	/**
	 * Written by the scan thread and read as its loop condition; it starts at 0 so the first scan
	 * always runs.
	 */
	public int content = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_camera_search);

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("局域网搜索");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		ll_device_list = (ListView) findViewById(R.id.ll_device_list);
		tv_text = (TextView) findViewById(R.id.tv_text);
		include_rl_left.setOnClickListener(new MyListener());
		listItems = new ArrayList<MyDeviceInfo>();
		// The adapter is not attached here; the Handler attaches it when the first results arrive,
		// so the list stays empty until then.
		listViewAdapter = new DevicelistAdapter(this, listItems);
		mThreadLoadData.start();
		ll_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyDeviceInfo deviceInfo = (MyDeviceInfo) listItems
						.get(position);
				// Clearing before adding leaves camera_home.deviceList holding exactly the chosen
				// device.
				camera_home.deviceList.clear();
				camera_home.deviceList.add(deviceInfo);
				// Finishing the add screen as well as this one sends the user back past both
				// screens.
				camera_add_device.instance_add_device.finish();
				finish();
			}
		});

	}

	// 按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared list so no device is handed on, the same as the top-bar back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			camera_home.deviceList.clear();
			finish();
		}

		return false;

	}

	/**
	 * Scans the LAN repeatedly until at least one device answers or the screen is destroyed;
	 * content doubles as the loop condition and the found count.
	 */
	private Thread mThreadLoadData = new Thread() {
		// Counts scan rounds, used only to decide when to show the no-device message.
		int time = 0;

		@Override
		public void run() {
			try {
				while (content == 0 && !isDestroyed()) {
					resultlist = DeviceScanner.getDeviceListFromLan();
					content = resultlist.size();
					time++;
					if (content != 0) {
						ArrayList<MyDeviceInfo> params = new ArrayList<MyDeviceInfo>();
						for (int i = 0; i < content; i++) {
							DeviceInfo deviceInfo = resultlist.get(i);
							MyDeviceInfo myDeviceInfo = new MyDeviceInfo();
							// The IP goes into strServer and the save type into nAddType, the same
							// fields camera_home_limit reads when it opens playback.
							myDeviceInfo.setnID(deviceInfo.getnID());
							myDeviceInfo.setnDevID(deviceInfo.getnDevID());
							myDeviceInfo.setStrName(deviceInfo.getStrName());
							myDeviceInfo.setStrServer(deviceInfo.getStrIP());
							myDeviceInfo.setnPort(deviceInfo.getnPort());
							myDeviceInfo.setStrUsername(deviceInfo
									.getStrUsername());
					        myDeviceInfo.setStrPassword(deviceInfo
									.getStrPassword());
					        myDeviceInfo.setStrMacAddress(deviceInfo
									.getStrMac());
					        
					        myDeviceInfo.setStrDomain(deviceInfo
									.getStrDomain());
					        myDeviceInfo.setnAddType(deviceInfo .getnSaveType());

							params.add(myDeviceInfo);
							searchList.add(myDeviceInfo);
						}
						// The found devices go to the handler, which adds them to the adapter's
						// list and refreshes the list on the UI thread.
						hander.obtainMessage(0, params).sendToTarget();
					}

					// The message appears once, on the tenth empty round, and scanning keeps going
					// afterwards until a device answers or the screen is destroyed.
					if (time == 10) {
						ToastUtil.showMessage(
								"没有搜索到设备");

					}
				}

			} catch (Exception e) {

			}
		}
	};
	/**
	 * Created during activity construction, so it runs on the main thread where list views may be
	 * changed.
	 */
	private Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only what 0 is sent, and its obj is always the ArrayList built by the scan
				// thread.
				setData((ArrayList<MyDeviceInfo>) msg.obj);
				listViewAdapter.notifyDataSetChanged();
				// Setting the adapter on every message is harmless after the first and is what
				// makes the list visible at all.
				ll_device_list.setAdapter(listViewAdapter);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Appends to the list shared with the adapter and then refreshes it.
	 */
	public void setData(ArrayList<MyDeviceInfo> params) {
		for (MyDeviceInfo param : params) {
			listItems.add(param);
		}
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 自定义侦听器
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			// 返回
			case R.id.include_rl_left:
				camera_home.deviceList.clear();
				finish();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 放置设备的listadapter
	 */
	public class DevicelistAdapter extends BaseAdapter {
		private camera_search_device context; // 运行上下文
		private LayoutInflater listContainer; // 视图容器
		private ArrayList<MyDeviceInfo> listItems; // 列表数据源

		public DevicelistAdapter(camera_search_device context,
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

			if (convertView == null) {
				// 获取列表项容器
				listItemView = new ListItemView();

				convertView = listContainer.inflate(R.layout.hz_camera_home_item, null);

				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_camera_name);

				convertView.setTag(listItemView);

			} else {

				listItemView = (ListItemView) convertView.getTag();
			}
			// Rows always show the device id, because scanned devices carry no description.
			listItemView.name.setText("" + listItems.get(position).getnDevID());

			return convertView;

		}

		public final class ListItemView { // 自定义控件集合
			public TextView name;

		}

	}

}
