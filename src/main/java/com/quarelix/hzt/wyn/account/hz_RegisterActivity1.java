/*
 * First registration step: it validates a mobile number and asks the registration endpoint to send
 * a verification code to it. onClick trims and checks the number. Then hz_requestRegister1 checks
 * connectivity, builds the request pairs, shows a progress dialog and posts them. On State "true"
 * the callback opens hz_RegisterActivity2 with the number in the "mobile" extra and finishes this
 * screen; on State "false" it shows the server's Msg.
 */
package com.quarelix.hzt.wyn.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class hz_RegisterActivity1 extends ECSuperActivity implements View.OnClickListener {
	Context context = this;
	private EditText mobileEt;
	private Button registerBtn;
	/**
	 * Written by onClick and read later in the callback, when it is forwarded as the extra.
	 */
	private String mobile;
	private ECProgressDialog mPostingdialog;  //数据获取等待对话框
	
	private String imei;                                            //获取终端唯一识别码
	
	@Override
	protected int getLayoutId() {
        return R.layout.hz_activity_register1;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, -1, -1, "用户注册", this);
	}
	
	
	/**
	 *初始化资源引用
	 */
	private void initResourceRefs() {


		mobileEt = (EditText) findViewById(R.id.mobileEt);
		// Focus goes to the number field so typing can start at once.
		mobileEt.requestFocus();
		
		registerBtn  = (Button) findViewById(R.id.next_in_button);
		registerBtn.setOnClickListener(this);
		
		//通过TelephonyManager获取终端唯一标识码
		TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei = mTm.getDeviceId();
	}
	
	/**
	 * 重写按键监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.next_in_button:
			hideSoftKeyboard();
			mobile = mobileEt.getText().toString().trim();
			// Trimming first means leading or trailing spaces never fail the format check.
			if(AppTools.chekPhone(mobile)){
				hz_requestRegister1();
			}else {
				ToastUtil.showMessage("请输入正确的手机号");
			}
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void hz_requestRegister1(){
		//判断网络是否可用
		if(!AppTools.hasInternet(context)){
			AppTools.getToast(context,"网络异常，请检查网络");
			return;
		}
		// The name and value lists are filled in step, so each name lines up with its value.
		initWeb();
		param.add("account");
		value.add(mobile);
		param.add("issecret");
		value.add("false");
		
		//显示等待提示对话框
		mPostingdialog = new ECProgressDialog(this,"正在获取验证码，请稍后");
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_REGISTER_1, new HttpApi.HttpRequestListener<String>()
			{
			@Override
			public void requestListener(String result){
				//删除等待对话框
				dismissPostingDialog();
				
				// Closing the dialog before parsing means it disappears even when parsing fails.
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("State").equals("true")){
						AppTools.getToast(context,"验证码发送成功");
						
						Intent intent = new Intent();
						intent.putExtra("mobile", mobile);
				    	intent.setClass(hz_RegisterActivity1.this, hz_RegisterActivity2.class);
				    	startActivity(intent);
				    	// Finishing here keeps this screen off the back stack, so pressing back on
				    	// the code step skips it.
				    	hz_RegisterActivity1.this.finish();
						
					}else if(json.getString("State").equals("false")){
						String msg = json.getString("Msg");
						AppTools.getToast(context,msg);
					}
				} catch (Exception e) {
					// Bad JSON or a missing State or Msg key lands here without a message; a State
					// other than "true" or "false" also does nothing.
					e.printStackTrace();
				}
			}
			}, param, value, true, false);
	}
	
	/**
	 * 删除等待提示对话框
	 */
	private void dismissPostingDialog() {
		// This guard makes repeat calls harmless when there is no dialog or it is already hidden.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		// Cleared so that later calls take the early return.
		mPostingdialog = null;
	}
	

}
