/*
 * Shows a text field and a confirm button. On confirm, the trimmed text is returned to the caller
 * with RESULT_OK, but only if it is at least 8 characters long. Shorter input only shows a toast
 * and keeps the screen open. The top-left area finishes without setting a result, so the caller
 * gets the default cancelled result.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

/**
 * Gets a camera's device ID for camera_add_device (request 404) and hands it back in the "deviceID"
 * extra. There is no camera to scan the code with, so the ID on the device is typed in.
 */
public class camera_scan_device extends MyActivity {

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private EditText et_scan_result;
	private Button btn_scan_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_scan_device);
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("扫描设备ID");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		et_scan_result = (EditText) findViewById(R.id.et_scan_result);
		btn_scan_ok = (Button) findViewById(R.id.btn_scan_ok);
		// One listener class serves both views and branches on the view id; it holds no state, so
		// a separate instance for each view is harmless.
		include_rl_left.setOnClickListener(new MyListener());
		btn_scan_ok.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_scan_ok:
					// The text is trimmed before the length check, so surrounding spaces don't
					// count toward the minimum: "  1234567 " fails with 7 characters.
					String id = et_scan_result.getText().toString().trim();
					// camera_add_device 取结果的后8位
					if (id.length() < 8) {
						ToastUtil.showMessage("设备ID不能少于8位");
						// break leaves the switch before any result is set, so the screen stays
						// open for another try.
						break;
					}
					Intent intent = new Intent();
					intent.putExtra("deviceID", id);
					setResult(RESULT_OK, intent);
					finish();
					break;
				// 返回时不带结果
				case R.id.include_rl_left:
					finish();
					break;
			}
		}
	}
}
