/*
 * Runs the second login step, in which the user types an SMS code. A sign-in tap posts that code,
 * a "false" flag and a device-plus-mobile uuid to the login URL. When State is "true", the user
 * details go into static BaseParam fields and the "hztaccount" preferences, and a ClientUser is
 * built from the appkey and token fields. The SDK is then started in force-login mode and the
 * screen closes. The mobile number comes from the launching Intent, and the device id is read
 * while the views are set up.
 */
package com.quarelix.hzt.wyn.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECInitParams;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.base.CCPFormInputView;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.ui.SDKCoreHelper;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.Countdown;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.util.utils;

import org.json.JSONObject;

public class hz_LoginActivityCode extends ECSuperActivity implements View.OnClickListener {
	Context context = this;
	private CCPFormInputView mFormInputView;
	private EditText codeEt;
	private TextView btn_get_code;
	private EditText appkeyEt;
	private EditText tokenEt;
    private Button signBtn;
    private String mobile;
    private String password;
    private ECProgressDialog mPostingdialog;  //数据获取等待对话框
    private String imei;                                            //获取终端唯一识别码
    private String code;
    
    /**
     * Given to the ClientUser on success; nothing here changes it from NORMAL_AUTH.
     */
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

	@Override
	protected int getLayoutId() {
		return R.layout.hz_activity_logincode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the Intent is read, so the views, click listeners and imei are set before
		// any tap can arrive.
		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, -1, -1, "验证登录", this);
		
		//获取传入的手机号和密码
		Intent intent = getIntent();
		// If the Intent lacks this extra, mobile is null and string concatenation later puts the
		// text "null" into the uuid.
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");
		
        // 注册广播监听
        registerReceiver(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
	}


	private void initResourceRefs() {
		codeEt = (EditText) findViewById(R.id.et_code);
		
		//短信验证码计时器按钮引用
		btn_get_code = (TextView) findViewById(R.id.btn_get_code);
		//倒计时120秒
		new Countdown(btn_get_code, 120L, "秒", false);
		
		appkeyEt = (EditText) findViewById(R.id.appkey);
		tokenEt = (EditText) findViewById(R.id.token);
		
		signBtn  = (Button) findViewById(R.id.sign_in_button);
		signBtn.setOnClickListener(this);
		
		btn_get_code.setOnClickListener(this);
		
		//通过TelephonyManager获取终端唯一标识码
		TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A null device id likewise becomes the text "null" inside the uuid.
        imei = mTm.getDeviceId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_button:
			hideSoftKeyboard();
			// The text is trimmed before the check, so the code sent has no surrounding spaces.
			code = codeEt.getText().toString().trim();
			if(AppTools.checkStringNoNull(code)){
				hz_requestLoginCode();
			}else {
				ToastUtil.showMessage("请输入验证码");
			}
			break;
		case R.id.btn_get_code:
			// The get-code view also acts as an exit: a tap closes the activity only when its text
			// reads "请重新登录", and any other text does nothing.
			if(btn_get_code.getText().toString().equals("请重新登录")){
				finish();
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 提交短信验证码，实现验证登录
	 */
	private void hz_requestLoginCode(){
		//判断网络是否可用
		if(!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		initWeb();
		// Names and values go into param and value in matching order, so the entry at each index
		// forms one pair. For example, device id "123" and mobile "138" give the uuid
		// "123Android138".
		param.add("code");
		value.add(code);
		param.add("issecret");
		value.add("false");
		param.add("uuid");
		value.add(imei+"Android"+mobile);
		
		//显示正在加载登录等待提示对话框
		mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_LOGIN_2, new HttpApi.HttpRequestListener<String>()
			{
			@Override
			public void requestListener(String result){
				//删除等待对话框
				dismissPostingDialog();
				
				try {
					JSONObject json = new JSONObject(result);
					// A State that is neither "true" nor "false" shows no message; the dialog has
					// already been dismissed at this point.
					if(json.getString("State").equals("true")){
						ToastUtil.showMessage("验证登录成功");
						
						JSONObject User = json.getJSONObject("User");
						//保存登录用户信息
						BaseParam.uuid = imei+"Android"+mobile;
						BaseParam.mobile = mobile;
						BaseParam.hzh = User.getString("UserId");
						BaseParam.isvip = User.getString("IsVip").equals("1");
						// UserType "1" to "5" each map to a role label; any other value leaves
						// BaseParam.role at whatever it held before.
						if(User.getString("UserType").equals("1")){
							BaseParam.role = "普通用户";
						}else if(User.getString("UserType").equals("2")){
							BaseParam.role = "装修公司";
						}else if(User.getString("UserType").equals("3")){
							BaseParam.role = "项目经理";
						}else if(User.getString("UserType").equals("4")){
							BaseParam.role = "设计师";
						}else if(User.getString("UserType").equals("5")){
							BaseParam.role = "材料商";
						}
						utils.setTag(context, BaseParam.uuid);//设置推送的标签
						SharedPreferences settings = getSharedPreferences("hztaccount", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("uuid", BaseParam.uuid).commit();
						editor.putString("UserId", BaseParam.hzh).commit();
						editor.putString("role", BaseParam.role).commit();
						editor.putString("mobile", mobile).commit();
						editor.putString("account", User.getString("Account")).commit();
						String appKey = appkeyEt.getText().toString().trim();
						String token = tokenEt.getText().toString().trim();
						ClientUser clientUser = new ClientUser(mobile);
						clientUser.setAppKey(appKey);
						clientUser.setAppToken(token);
						clientUser.setLoginAuthType(mLoginAuthType);
						CCPAppManager.setClientUser(clientUser);
						
						// Called after setClientUser, so the new user is already held by
						// CCPAppManager when the SDK starts.
						SDKCoreHelper.init(context, ECInitParams.LoginMode.FORCE_LOGIN);
						finish();
						
					}else if(json.getString("State").equals("false")){
						dismissPostingDialog();
						String msg = json.getString("Msg");
						ToastUtil.showMessage(msg);
					}
				} catch (Exception e) {
					// Reached on non-JSON text, a missing key such as "User" or "Msg", or any
					// other failure inside the branches above.
					ToastUtil.showMessage("验证登录异常");
					dismissPostingDialog();
					e.printStackTrace();
				}
			}
			}, param, value, true, false);
	}

	/**
	 * 删除等待框
	 *
	 */
	private void dismissPostingDialog() {
		// This guard makes repeated calls harmless; the "false" branch's second call returns here.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		// Cleared so that later calls take the early return.
		mPostingdialog = null;
	}

	
}
