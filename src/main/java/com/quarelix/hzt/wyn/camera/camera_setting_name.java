/*
 * Lets the user rename a camera: CameraId and the current description arrive in the Intent, and
 * the description prefills the text field. Confirm rejects an empty name, then sends uuid,
 * cameraId and the new text as des to the change-name URL. When State is "true" a success toast
 * shows and the screen closes; otherwise the server's Msg is shown.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * 设置摄像头名称
 */
public class camera_setting_name extends MyActivity {

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private EditText et_setting_name;
	private EditText et_setting_pwd;
	private Button btn_confirm;
    private String CameraId;
    private String Des;
	private Context context=this;
	public ECProgressDialog mPostingdialog;
	private String setting_name;
	private String setting_pwd;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_camera_setting_name);

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("设置摄像头名称");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		et_setting_name=(EditText) findViewById(R.id.et_setting_name);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);


		include_rl_left.setOnClickListener(new MyListener());
		btn_confirm.setOnClickListener(new MyListener());
		Intent intent=getIntent();
		// Both extras are read as strings; CameraId is sent as given.
		CameraId=intent.getStringExtra("CameraId");
		Des=intent.getStringExtra("Des");
		et_setting_name.setText(Des);
		
	}
	/**
	 * setting_name must be set before this runs; only the confirm handler sets it, just before
	 * calling.
	 */
	private void hz_requestSettingname() {
		initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		param.add("cameraId");
		value.add(CameraId);
		param.add("des");
		value.add(setting_name);
		mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_CAMERA_CHANGE_NAME, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				// The dialog closes first so it goes away even when parsing throws.
				mPostingdialog.dismiss();
				mPostingdialog = null;
				try {
					JSONObject json = new JSONObject(result);
					String state = json.getString("State");

					// Only on success does the screen finish; after a failure the user stays and
					// can edit and retry.
					if (state.equals("true")) {
						ToastUtil.showMessage("摄像头名称设置成功");
						finish();
					}else{
						String Msg=json.getString("Msg");
						ToastUtil.showMessage(Msg);
					}
				} catch (Exception e) {
					ToastUtil.showMessage("绑定失败");
					e.printStackTrace();
				}

			}
		}, param, value, true, false);
		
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
				finish();
				break;
			case R.id.btn_confirm:
				setting_name=et_setting_name.getText().toString();
				// Only the exact empty string is rejected; a name of spaces is sent as typed.
				if(setting_name.equals("")){
					ToastUtil.showMessage("摄像头名称不能为空");

					return ;
				}
				hz_requestSettingname();

				break;
			default:
				break;
			}
		}

	}

}
