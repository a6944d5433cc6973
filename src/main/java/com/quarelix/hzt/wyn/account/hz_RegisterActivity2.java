/*
 * Second registration step: it shows the number passed from hz_RegisterActivity1 and sends the
 * entered verification code to the endpoint for checking. onCreate reads the "mobile" extra before
 * filling the screen. onClick trims the code, passes it through AppTools.checkStringNoNull, and
 * calls hz_requestRegister2. That method checks connectivity, builds the request pairs, shows a
 * progress dialog and posts them. On State "true" the callback forwards the number to
 * hz_RegisterActivity3 and finishes this screen; on State "false" it shows the server's Msg.
 */
package com.quarelix.hzt.wyn.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
public class hz_RegisterActivity2 extends ECSuperActivity implements View.OnClickListener {
	Context context = this;
	private EditText codeEt;
	private Button registerBtn;
	private String mobile;
	private TextView mobile_textview;
	private String code;
	private ECProgressDialog mPostingdialog;  //数据获取等待对话框
	
	@Override
	protected int getLayoutId() {
        return R.layout.hz_activity_register2;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before initResourceRefs, which puts this value into the label.
		mobile = getIntent().getStringExtra("mobile");
		
		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, -1, -1, "注册", this);
	}
	
	
	/**
	 *初始化资源引用
	 */
	private void initResourceRefs() {


		codeEt = (EditText) findViewById(R.id.codeEt);
		codeEt.requestFocus();
		mobile_textview = (TextView) findViewById(R.id.mobile_textview);
		// Example: a number "M1" is shown as "注册手机号：M1"; if the extra were missing, string
		// concatenation would make the label end in "null".
		mobile_textview.setText("注册手机号："+mobile);
		registerBtn  = (Button) findViewById(R.id.next_in_button);
		registerBtn.setOnClickListener(this);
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
			// Trimmed before the check, so surrounding spaces are never sent with the code.
			code = codeEt.getText().toString().trim();
			if(AppTools.checkStringNoNull(code)){
				hz_requestRegister2();
			}else {
				ToastUtil.showMessage("请输入验证码");
			}
			break;
		}
	}
	
	/**
	 * 验证短信验证码
	 */
	private void hz_requestRegister2(){
		//判断网络是否可用
		if(!AppTools.hasInternet(context)){
			AppTools.getToast(context,"网络异常，请检查网络");
			return;
		}
		// The name and value lists are filled in step; the code is added last, after the number
		// and issecret.
		initWeb();
		param.add("account");
		value.add(mobile);
		param.add("issecret");
		value.add("false");
		param.add("code");
		value.add(code);
		
		//显示等待提示对话框
		mPostingdialog = new ECProgressDialog(this,"正在验证，请稍后");
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_REGISTER_2, new HttpApi.HttpRequestListener<String>()
			{
			@Override
			public void requestListener(String result){
				//删除等待对话框
				dismissPostingDialog();
				
				// Closing the dialog before parsing means it goes away even if parsing throws.
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("State").equals("true")){
						AppTools.getToast(context,"验证码验证成功");
						Intent intent = new Intent();
						intent.putExtra("mobile", mobile);
				    	// Only the number is forwarded; the verified code is not passed to the
				    	// next step.
				    	intent.setClass(hz_RegisterActivity2.this, hz_RegisterActivity3.class);
				    	startActivity(intent);
				    	// Finishing takes this step off the back stack, so pressing back on the
				    	// next screen does not return to code entry.
				    	hz_RegisterActivity2.this.finish();
					}else if(json.getString("State").equals("false")){
						String msg = json.getString("Msg");
						AppTools.getToast(context,msg);
					}
				} catch (Exception e) {
					// Bad JSON or a missing State or Msg key ends here with no message; other
					// State values are ignored.
					e.printStackTrace();
				}
			}
			}, param, value, true, false);
	}
	
	/**
	 * 删除等待提示对话框
	 */
	private void dismissPostingDialog() {
		// Returns early when there is no dialog or it is hidden, so calling it again is harmless.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		// Cleared so that later calls take the early return.
		mPostingdialog = null;
	}
	

}
