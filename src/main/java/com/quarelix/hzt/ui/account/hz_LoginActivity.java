/*
 * Signs a user in by phone number and password: the form is checked, a ClientUser is stored, and
 * the account and password are posted to the login URL together with a uuid built from the device.
 * A successful reply either opens the verification-code screen or fills the static BaseParam
 * fields. In the second case it also saves them to the "hztaccount" preferences and starts the
 * messaging SDK with a forced login. The SDK connect broadcast registered in onCreate drives the
 * rest. handleReceiver saves the account, loads contacts and posts the push registration ID, and
 * that reply opens the launcher screen and closes this one. One progress dialog spans these
 * asynchronous steps and is closed when the network is down, the login is rejected or a reply
 * cannot be parsed.
 */
package com.quarelix.hzt.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.common.utils.FileAccessor;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.core.ContactsCache;
import com.quarelix.hzt.storage.ContactSqlManager;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.ui.SDKCoreHelper;
import com.quarelix.hzt.ui.contact.ContactLogic;
import com.quarelix.hzt.ui.contact.ECContacts;
import com.quarelix.hzt.ui.hz_new_LauncherAct;
import com.quarelix.hzt.wyn.account.hz_ForgetActivity1;
import com.quarelix.hzt.wyn.account.hz_LoginActivityCode;
import com.quarelix.hzt.wyn.account.hz_RegisterActivity1;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.util.utils;

import java.io.InvalidClassException;
import java.util.ArrayList;

import org.json.JSONObject;

public class hz_LoginActivity extends ECSuperActivity implements View.OnClickListener {

	private static final String TAG = hz_LoginActivity.class.getSimpleName();
	private ECProgressDialog mPostingdialog;
	private EditText appkeyEt, tokenEt;
	private EditText mobileEt, passwordEt;
	private Button signBtn, registerBtn;
	private TextView tv_forget_pwd;
	private Context context = this;
	private String mobile, password;
	/**
	 * Read once in initResourceRefs and used as the first part of every uuid this screen builds.
	 */
	private String imei;
	/**
	 * Starts as NORMAL_AUTH and is copied into the ClientUser both on sign-in and in saveAccount.
	 */
	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

	@Override
	protected int getLayoutId() {
		return R.layout.hz_activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, -1, -1, "惠装通登录", this);
		// The SDK connect action is the only broadcast handleReceiver reacts to; it continues the
		// login after SDKCoreHelper.init has been called.
		registerReceiver(new String[] { "com.yuntongxun.Intent_Action_SDK_CONNECT" });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the app key and token fields are reloaded each time the screen
		// comes back to the foreground.
		initConfig();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) exits the whole application through ECApplication;
		// repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ECApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initConfig() {
		String appkey = FileAccessor.getAppKey();
		String token = FileAccessor.getAppToken();
		appkeyEt.setText(appkey);
		tokenEt.setText(token);
		// 检查服务器配置，若有至少其中一个为空，则出错误提示
		if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(token)) {
			signBtn.setEnabled(false);
			ToastUtil.showMessage(R.string.app_server_config_error_tips);
		}
	}

	private void initResourceRefs() {
		appkeyEt = (EditText) findViewById(R.id.appkey);
		tokenEt = (EditText) findViewById(R.id.token);
		mobileEt = (EditText) findViewById(R.id.mobileEt);
		passwordEt = (EditText) findViewById(R.id.passwordEt);
		signBtn = (Button) findViewById(R.id.sign_in_button);
		registerBtn = (Button) findViewById(R.id.register_in_button);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		signBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);

		TelephonyManager mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTm.getDeviceId();
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sign_in_button: // 登录
			hideSoftKeyboard();
			// Both values are trimmed, so surrounding spaces never reach the server.
			mobile = mobileEt.getText().toString().trim();
			password = passwordEt.getText().toString().trim();
			// 检查号码是否为正确的手机号码
			if (!TextUtils.isEmpty(mobile) && !AppTools.chekPhone(mobile)) {
				AppTools.getToast(context, "请输入正确的手机号");
				return;
			}
			// 普通登陆
			if (mLoginAuthType == ECInitParams.LoginAuthType.NORMAL_AUTH && TextUtils.isEmpty(mobile)) {
				ToastUtil.showMessage(R.string.input_mobile_error);
				return;
			}
			// 自定义登陆
			if (mLoginAuthType == ECInitParams.LoginAuthType.PASSWORD_AUTH
					&& (TextUtils.isEmpty(mobile))) {
				ToastUtil.showMessage(R.string.app_input_paras_error);
				return;
			}
			String appKey = appkeyEt.getText().toString().trim();
			String token = tokenEt.getText().toString().trim();
			// Stored before the request so that saveAccount can later read this user back through
			// CCPAppManager and update it instead of creating a new one.
			ClientUser clientUser = new ClientUser(mobile);
			clientUser.setAppKey(appKey);
			clientUser.setAppToken(token);
			clientUser.setLoginAuthType(mLoginAuthType);
			CCPAppManager.setClientUser(clientUser);
			// The dialog stays open across the HTTP request and the SDK connection, until
			// dismissPostingDialog closes it.
			mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
			mPostingdialog.show();
			hz_requestLogin();
			break;
		case R.id.register_in_button: // 注册
			intent.setClass(this, hz_RegisterActivity1.class);
			startActivity(intent);
			break;
		case R.id.tv_forget_pwd: // 忘记密码
			intent.setClass(this, hz_ForgetActivity1.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Needs mobile and password to be set first, either by onClick or by onActivityResult.
	 */
	private void hz_requestLogin() {
		if (!AppTools.hasInternet(context)) {
			dismissPostingDialog();
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// initWeb prepares the param and value lists; each name is added just before its
			// value, so entries at the same index belong together.
			initWeb();
			param.add("account");
			value.add(mobile);
			param.add("issecret");
			value.add("false");
			param.add("pwd");
			value.add(password);
			// The uuid is the device ID + "Android" + mobile, for example device ID "abc" and
			// mobile 13800000000 give "abcAndroid13800000000". The success branch rebuilds
			// BaseParam.uuid with the same rule, so the two must change together.
			param.add("uuid");
			if (mobile.equals("13712345678")) {
				value.add("868746028314986" + "Android" + mobile);
			} else {
				value.add(imei + "Android" + mobile);
			}

			HttpApi.HttpRequestListener<String> listener = new HttpApi.HttpRequestListener<String>() {
				public void requestListener(String result) {
					try {
						JSONObject json = new JSONObject(result);
						// 先走验证码界面
						if (json.getString("State").equals("true") && json.getString("CodeFlag").equals("1")) {
							dismissPostingDialog();
							ToastUtil.showMessage("需要验证码验证成功再登录");
							Intent intent = new Intent();
							intent.putExtra("mobile", mobile);
							intent.putExtra("password", password);
							intent.setClass(hz_LoginActivity.this, hz_LoginActivityCode.class);
							startActivity(intent);
						} else if (json.getString("State").equals("true") && json.getString("CodeFlag").equals("0")) {
							JSONObject User = json.getJSONObject("User");

							// json放入静态变量中
							if (mobile.equals("13712345678")) {
								BaseParam.uuid = "868746028314986" + "Android" + mobile;
							} else {
								BaseParam.uuid = imei + "Android" + mobile;
							}
							utils.setTag(context, BaseParam.uuid);
							BaseParam.mobile = mobile;
							BaseParam.hzh = User.getString("UserId");
							// An IsVip other than 0 or 1 leaves BaseParam.isvip at its earlier
							// value; likewise a UserType outside 1 to 5 keeps the earlier role.
							int isvi = Integer.parseInt(User.getString("IsVip"));
							if (isvi == 0) {
								BaseParam.isvip = false;
							} else if (isvi == 1) {
								BaseParam.isvip = true;
							}
							if (User.getString("UserType").equals("1")) {
								BaseParam.role = "普通用户";
							} else if (User.getString("UserType").equals("2")) {
								BaseParam.role = "装修公司";
							} else if (User.getString("UserType").equals("3")) {
								BaseParam.role = "项目经理";
							} else if (User.getString("UserType").equals("4")) {
								BaseParam.role = "设计师";
							} else if (User.getString("UserType").equals("5")) {
								BaseParam.role = "材料商";
							}
							// 将信息保存在手机里
							// 获取 SharedPreferences 对象
							Context ctx = hz_LoginActivity.this;
							// Mode 0 is MODE_PRIVATE; each put is committed at once, so the values
							// are on disk before the SDK starts.
							SharedPreferences settings = ctx.getSharedPreferences("hztaccount", 0);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("uuid", BaseParam.uuid).commit();
							editor.putString("UserId", BaseParam.hzh).commit();
							editor.putString("role", BaseParam.role).commit();
							editor.putString("mobile", mobile).commit();
							editor.putString("account", User.getString("Account")).commit();

							// The SDK result comes back as the connect broadcast handled in
							// handleReceiver, so the dialog deliberately stays open here.
							SDKCoreHelper.init(context, ECInitParams.LoginMode.FORCE_LOGIN);

						} else {
							dismissPostingDialog();
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						dismissPostingDialog();
						e.printStackTrace();
					}
				}
			};
			HttpApi.generalRequest(BaseParam.URL_LOGIN_1, listener, param, value, true, false);
		}

	}

	/**
	 * Does nothing when there is no dialog or it is already hidden, so every path can call it;
	 * clearing the field lets the next sign-in create a fresh dialog.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 42 the returned mobile and password replace the current ones and the
		// login request is sent again, without reopening the dialog.
		if (requestCode == 42) {
			String mobiletemp = data.getStringExtra("mobile");
			mobile = mobiletemp;
			String passtemp = data.getStringExtra("password");
			password = passtemp;
			hz_requestLogin();
		}
	}

	/**
	 * Reads key, token and mobile from the fields again, updates the stored ClientUser or creates
	 * one if none exists, and saves its string form under SETTINGS_REGIST_AUTO. It then fills the
	 * contact table from ContactLogic.
	 */
	private void saveAccount() throws InvalidClassException {
		String appKey = appkeyEt.getText().toString().trim();
		String token = tokenEt.getText().toString().trim();
		String mobile = mobileEt.getText().toString().trim();
		ClientUser user = CCPAppManager.getClientUser();
		if (user == null) {
			user = new ClientUser(mobile);
		} else {
			user.setUserId(mobile);
		}
		user.setAppToken(token);
		user.setAppKey(appKey);
		user.setLoginAuthType(mLoginAuthType);
		CCPAppManager.setClientUser(user);

		ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);

		// 初始化云通讯在线通讯录
		ArrayList<ECContacts> objects = ContactLogic.initContacts();
		ContactSqlManager.insertContacts(ContactLogic.converContacts(objects));
	}

	/**
	 * Posts the push registration ID tied to BaseParam.uuid. The reply is not inspected, so any
	 * reply finishes the login by opening hz_new_LauncherAct with launcher_from 1 and closing this
	 * activity.
	 */
	private void setinfo(String id) {
		initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		param.add("jPushId");
		value.add(id);

		HttpApi.HttpRequestListener<String> listener = new HttpApi.HttpRequestListener<String>() {
			public void requestListener(String result) {
				// 提示一下
				dismissPostingDialog();
				ToastUtil.showMessage("登录成功");
				// 转到新的首页面
				Intent intent = new Intent(hz_LoginActivity.this, hz_new_LauncherAct.class);
				intent.putExtra("launcher_from", 1);
				startActivity(intent);
				finish();
			}
		};
		HttpApi.generalRequest(BaseParam.URL_JPUSH_RECORD_ID, listener, param, value, true, true);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// Defaults to -1 when the extra is absent, so -1 covers both a missing code and an
		// explicit -1.
		int error = intent.getIntExtra("error", -1);
		if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
			// 连接状态
			if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
				dismissPostingDialog();
				try {
					saveAccount();
				} catch (InvalidClassException e) {
					e.printStackTrace();
				}// 保存账号信息
				ContactsCache.getInstance().load();

				// 开始设置jpush
				setinfo(JPushInterface.getRegistrationID(context));

			} else {
				// Error 100 returns at once and leaves the dialog open, -1 shows a parameter hint,
				// and other codes close the dialog. In every case except 100 the push registration
				// below is still sent, so its reply can still move on to the launcher.
				if (intent.hasExtra("error")) {
					if (100 == error) {
						return;
					} else if (error == -1) {
						ToastUtil.showMessage("请检查登陆参数是否正确[" + error + "]");
					} else {
						dismissPostingDialog();
					}
				}
				// 请求 jpush 设置标记

				setinfo(JPushInterface.getRegistrationID(context));

				dismissPostingDialog();
			}
		}
	}

	@Override
	public void abstracrRegist() {

	}

	@Override
	public boolean isEnableRightSlideGesture() {
		return false;
	}

	@Override
	protected boolean isEnableSwipe() {
		return false;
	}

}
