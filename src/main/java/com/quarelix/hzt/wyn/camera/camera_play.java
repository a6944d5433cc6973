/*
 * In onCreate, builds a DeviceInfo from the launching intent's extras and starts the live stream
 * into the layout's LiveView; onDestroy stops it. The title shows the device name, or the numeric
 * device ID when the name is null or empty. The top-left area only finishes the screen.
 */
package com.quarelix.hzt.wyn.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LiveView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

/**
 * 摄像头实时画面: plays one camera through the macrovideo SDK, from the Bundle extras that camera_home
 * puts in (strName, strIP, strUsername, strPassword, strMac, strDomain, nID, nDevID, nPort, nSaveType).
 */
public class camera_play extends MyActivity {

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private LiveView lv_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_play);
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		lv_play = (LiveView) findViewById(R.id.lv_play);
		// The caller must supply these extras: for any key that is absent, Bundle.getInt falls
		// back to 0 and getString to null.
		Bundle bundle = getIntent().getExtras();
		DeviceInfo info = new DeviceInfo(bundle.getInt("nID"), bundle.getInt("nDevID"),
				bundle.getString("strName"), bundle.getString("strIP"), bundle.getInt("nPort"),
				bundle.getString("strUsername"), bundle.getString("strPassword"),
				bundle.getString("strMac"), bundle.getString("strDomain"), bundle.getInt("nSaveType"));
		// 名称为空时显示设备ID
		String strName = info.getStrName();
		// For example, a null name with device ID 12345 gives the title "12345".
		include_tv_title.setText(strName == null || strName.equals("") ? "" + info.getnDevID() : strName);
		include_rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// startPlay reports failure by returning false; the screen then stays open and only shows
		// a toast.
		if (!lv_play.startPlay(info)) {
			ToastUtil.showMessage("连接摄像头失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every destroy, including when startPlay returned false.
		lv_play.stopPlay();
	}
}
