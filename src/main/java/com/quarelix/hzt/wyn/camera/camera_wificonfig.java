/*
 * Sends Wi-Fi credentials to a camera through SmarkLinkTool, then waits for a device to appear on
 * the local network. The network-name field starts with the phone's current SSID. The start button
 * sends the name, the password and a random config ID, saves that ID in the "hztaccount"
 * preferences, and starts a thread that polls DeviceScanner. The first scan that finds devices
 * copies them into camera_home.deviceList and closes the screen. The poller and onDestroy share
 * the scanning flag, and onDestroy dismisses whichever progress dialog mmPostingdialog last held.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.smartlink.SmarkLinkTool;
import com.macrovideo.sdk.tools.DeviceScanner;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

public class camera_wificonfig extends MyActivity{
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private EditText et_wifi_name,et_wifi_pwd;
	private Button btn_start_config;
	private String wifi_name,wifi_pwd;
	private int nConfigID;
	private Context context=this;
	private SmarkLinkTool smarkLinkTool=new SmarkLinkTool();
	/**
	 * Read by the polling thread and cleared in onDestroy; volatile makes that change visible to
	 * the thread, so polling stops after the screen is destroyed.
	 */
	private volatile boolean scanning;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_camera_wificonfig);
		include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText("WIFI智能快配");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		et_wifi_name=(EditText)findViewById(R.id.et_wifi_name);
		et_wifi_pwd=(EditText)findViewById(R.id.et_wifi_pwd);
		btn_start_config=(Button)findViewById(R.id.btn_start_config);
		et_wifi_name.setText(getConnectWifiSsid());
		include_rl_left.setOnClickListener(new MyListener());
		btn_start_config.setOnClickListener(new MyListener());
	}
	/**
	 * Cuts the first and last character, so a reported "Home" with its quotes becomes Home. An
	 * SSID string shorter than two characters makes substring throw.
	 */
	private String getConnectWifiSsid(){
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String wifi_name=wifiInfo.getSSID();
		// SSID is reported wrapped in quotes
		return wifi_name.substring(1, wifi_name.length()-1);
	}
	private class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			// The back arrow empties camera_home.deviceList before closing, so no result from this
			// screen is left in it.
			case R.id.include_rl_left:
				mmPostingdialog=new ECProgressDialog(camera_wificonfig.this, "正在快配...");
				mmPostingdialog.show();
				camera_home.deviceList.clear();
				finish();
				break;
			case R.id.btn_start_config:
				wifi_name=et_wifi_name.getText().toString();
				wifi_pwd=et_wifi_pwd.getText().toString();
				if(!wifi_name.equals("")&&!wifi_pwd.equals("")){
					// Math.random() is in [0,1), so the ID is 1 to 9; for example 0.5 gives 5.5,
					// which is cut to 5. The same ID is saved and passed to StartSmartConnection.
					nConfigID=(int) (Math.random() * 9 + 1);
					SharedPreferences settings = getSharedPreferences("hztaccount", Context.MODE_PRIVATE);  
					SharedPreferences.Editor editor = settings.edit(); 
					editor.putInt("nConfigID", nConfigID).commit();
					mmPostingdialog = new ECProgressDialog(camera_wificonfig.this,"正在快配...请稍后");
					mmPostingdialog.show();
					scanning=true;
					smarkLinkTool.StartSmartConnection(nConfigID, wifi_name, wifi_pwd);
					new Thread(){
						public void run() {
							super.run();
							try {
								// Scanning starts 6 seconds after the credentials are sent; an
								// interrupt only cuts the wait short.
								Thread.sleep(6000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// keep scanning the LAN until a device shows up
							int content=0;
							// Scans back to back with no pause until one scan finds a device or
							// scanning is cleared. The second check skips the copy if the screen
							// was destroyed during a scan.
							while(content==0&&scanning){
								ArrayList<DeviceInfo> resultlist = DeviceScanner.getDeviceListFromLan();
								content=resultlist.size();
								if(content!=0&&scanning){
									// The list is replaced, not merged; each device's IP goes into
									// the server field and its save type into the add type.
									camera_home.deviceList.clear();
									for (int i = 0; i < content; i++) {
										DeviceInfo deviceInfo = resultlist.get(i);
										MyDeviceInfo myDeviceInfo = new MyDeviceInfo();
										myDeviceInfo.setnID(deviceInfo.getnID());// 设备通道号
										myDeviceInfo.setnDevID(deviceInfo.getnDevID());// 设备ID
										myDeviceInfo.setStrName(deviceInfo.getStrName());// 设备名称
										myDeviceInfo.setStrServer(deviceInfo.getStrIP());// 设备连接地址（IP地址或者域名）
										myDeviceInfo.setnPort(deviceInfo.getnPort());// 设备端口号
										myDeviceInfo.setStrUsername(deviceInfo.getStrUsername());// 设备用户名
										myDeviceInfo.setStrPassword(deviceInfo.getStrPassword());// 设备密码
										myDeviceInfo.setStrMacAddress(deviceInfo.getStrMac());// 设备MAC地址
										myDeviceInfo.setStrDomain(deviceInfo.getStrDomain());// 设备域名
										myDeviceInfo.setnAddType(deviceInfo.getnSaveType());// 设备的添加类型
										camera_home.deviceList.add(myDeviceInfo);
									}
									finish();
								}
							}
						};
					}.start();
				}else{
					ToastUtil.showMessage("WIFI名称和密码不能为空");
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	public ECProgressDialog mmPostingdialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		scanning = false;
		if (mmPostingdialog != null) {
			mmPostingdialog.dismiss();
		}
		mmPostingdialog = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mmPostingdialog=new ECProgressDialog(camera_wificonfig.this, "正在快配...");
			mmPostingdialog.show();
			camera_home.deviceList.clear();
			finish();
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}
	
}
