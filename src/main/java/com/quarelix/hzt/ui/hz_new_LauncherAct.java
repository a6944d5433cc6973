/*
 * Hosts the app's four-tab main screen and ties it to the messaging SDK, the account server and
 * local storage. onCreate records itself in the static mLauncherUI, loads the saved uuid, builds
 * the TabHost and the custom bottom buttons, and registers a friend-request receiver. onResume
 * then reads the auto-login account, registers InternalReceiver, starts the SDK when it is not
 * connected, and runs the post-connect setup once through doInitAction. The param and value lists
 * are shared request buffers: each HTTP helper resets them with initWeb and then fills them with
 * uuid and issecret pairs. A kick-off broadcast leads to an alert whose confirm button runs the
 * logout request, which clears the stored credentials and returns to the login screen.
 */
package com.quarelix.hzt.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.ECContentObservers;
import com.quarelix.hzt.common.dialog.ECAlertDialog;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.CrashHandler;
import com.quarelix.hzt.common.utils.ECNotificationManager;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.common.utils.LogUtil;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.core.ContactsCache;
import com.quarelix.hzt.storage.ContactSqlManager;
import com.quarelix.hzt.storage.ConversationSqlManager;
import com.quarelix.hzt.storage.GroupSqlManager;
import com.quarelix.hzt.storage.IMessageSqlManager;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.chatting.IMChattingHelper;
import com.quarelix.hzt.ui.contact.ECContacts;
import com.quarelix.hzt.ui.group.GroupNoticeActivity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.HttpApi.HttpRequestListener;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class hz_new_LauncherAct extends TabActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener {
	
	private static final String TAG = "hz_new_LauncherAct";
	/**
	 * Static, so it is shared by every instance; exitBy2Click sets it on the first back press and
	 * a timer clears it 2000 ms later.
	 */
	private static Boolean isExit = false;
	/**
	 * Holds whichever progress dialog was shown last (first-use loading, logout or
	 * showProcessDialog); disPostingLoading and the logout callback dismiss it through this field.
	 */
	private ECProgressDialog mPostingdialog;
	/**
	 * Badge that getAddFriendinfo shows when the friend-request list returned by the server is not
	 * empty.
	 */
	private ImageView main_noread_add;
	private ReceiverAddFriend receiveraddfriend;
	private ECApplication myApp;
	/**
	 * 是否已执行过初始化动作
	 */
	private boolean mInitActionFlag;
	private InternalReceiver internalReceiver;
	/**
	 * Static pointer to the live instance; onCreate finishes any previous one before replacing it,
	 * so only one main screen stays open.
	 */
	public static hz_new_LauncherAct mLauncherUI;
	private Context context = this;
	private TabHost tabHost;
	private LinearLayout main_ll_one;
	private LinearLayout main_ll_two;
	private RelativeLayout main_ll_three;
	private LinearLayout main_ll_four;
	private ImageView main_iv_one;
	private ImageView main_iv_two;
	private ImageView main_iv_three;
	private ImageView main_iv_four;
	private TextView main_tv_one;
	private TextView main_tv_two;
	private TextView main_tv_three;
	private TextView main_tv_four;
	/**
	 * Index of the tab last chosen through the bottom buttons, 0 to 3 in the order the tabs are
	 * added in setupIntent.
	 */
	private int tabHostId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//发送初始化完成广播
		Intent intentGroup = new Intent();
		// Announces that the main screen is up; the same action is sent again from onStart and
		// onResume, so it also fires each time the screen returns to the foreground.
		intentGroup.setAction("com.yuntongxun.ecdemo.inited");
		sendBroadcast(intentGroup);
		
		if (mLauncherUI != null) {
			mLauncherUI.finish();
		}
		mLauncherUI = this;
		
		super.onCreate(savedInstanceState);
		//读取保存的uuid,没有则为空字符串
		SharedPreferences settings = this.getSharedPreferences("hztaccount", 0);
		// Mode 0 is private mode; the uuid defaults to an empty string when none is saved, and
		// every request made here sends BaseParam.uuid.
		BaseParam.uuid=settings.getString("uuid", "");
		setContentView(R.layout.hz_act_main_tab);
		
		//activity管理
		ECApplication.getInstance().addActivity(this);
		//在application中保存主界面
		myApp=(ECApplication) getApplication();
		myApp.setMianTab(this);
		
		//主界面四个按钮
		prepareView();
		// Must run after prepareView, because the tab-change listener it installs repaints the
		// views that prepareView binds.
		setupIntent();
		tabHost.setCurrentTab(0);
		
		//注册好友申请广播
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("RECEIVERADDFRIEND");
		receiveraddfriend = new ReceiverAddFriend();
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiveraddfriend, intentfilter);
		
		//设置该 Activity 显示的方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//注册监听器
		ECContentObservers.getInstance().initContentObserver();
	}
	/**
	 * 获取用户头像并保存到联系人数据库
	 */
	private void getuserinfo(ClientUser user)
	{
		// Resets the shared buffers so the fields of an earlier request are not sent again. On a
		// successful reply the portrait is stored with the given user as a local contact; a
		// JSONException is only logged and nothing is stored.
		initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");

		HttpApi.generalRequest(BaseParam.URL_GET_USER_INFO, new HttpRequestListener<String>()
		{

			@Override
			public void requestListener(String result)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// parseBoolean returns true only for "true" in any letter case, so "1" or a
					// missing-looking value counts as failure and nothing is saved.
					boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
					if (state)
					{
						String portrait = jsonObject.getJSONObject("Res").getString("Portrait");
						ECContacts contacts=new ECContacts();
						contacts.setClientUser(user, portrait);
					    ContactSqlManager.insertContact(contacts,1,true);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, param, value, true, true);
	}
		
	//主界面四个按钮
	private void prepareView(){
		main_noread_add=(ImageView) findViewById(R.id.main_noread_add);
		main_ll_one=(LinearLayout) findViewById(R.id.main_ll_one);
		main_ll_two=(LinearLayout) findViewById(R.id.main_ll_two);
		main_ll_three=(RelativeLayout) findViewById(R.id.main_ll_three);
		main_ll_four=(LinearLayout) findViewById(R.id.main_ll_four);
		
		main_iv_one=(ImageView) findViewById(R.id.main_iv_one);
		main_iv_two=(ImageView) findViewById(R.id.main_iv_two);
		main_iv_three=(ImageView) findViewById(R.id.main_iv_three);
		main_iv_four=(ImageView) findViewById(R.id.main_iv_four);
		
		main_tv_one = (TextView) findViewById(R.id.main_tv_one);
		main_tv_two = (TextView) findViewById(R.id.main_tv_two);
		main_tv_three = (TextView) findViewById(R.id.main_tv_three);
		main_tv_four = (TextView) findViewById(R.id.main_tv_four);
		
		// Paints the first button as selected, to match the tab 0 that onCreate opens.
		main_iv_one.setBackgroundResource(R.drawable.icon_homepress);
		main_tv_one.setTextColor(getResources().getColor(R.color.hz_lv_se));
	
		// Every container gets a MyListener, which maps the clicked view's id to a tab index.
		main_ll_one.setOnClickListener(new MyListener());
		main_ll_two.setOnClickListener(new MyListener());
		main_ll_three.setOnClickListener(new MyListener());
		main_ll_four.setOnClickListener(new MyListener());
	}
	
	//设置主界面四个按钮的action
	private void setupIntent() {
		this.tabHost=this.getTabHost();
		TabHost tabHost=this.tabHost;
		// TabActivity's host must be set up before tabs are added.
		tabHost.setup();
		
		// Each tab hosts a whole activity through an Intent; the order of the addTab calls fixes
		// indices 0 to 3, which MyListener and onTabChanged both rely on.
		TabHost.TabSpec tab01=tabHost.newTabSpec(getString(R.string.hz_main_title))
		.setIndicator(getString(R.string.hz_main_title)).setContent(new Intent(this, hz_HomeAct.class));
		TabHost.TabSpec tab02=tabHost.newTabSpec(getString(R.string.hz_main_contact))
		.setIndicator(getString(R.string.hz_main_contact)).setContent(new Intent(this, hz_ConversationAct.class));
		TabHost.TabSpec tab03=tabHost.newTabSpec(getString(R.string.hz_main_group))
		.setIndicator(getString(R.string.hz_main_group)).setContent(new Intent(this, hz_ContactsAct.class));
		TabHost.TabSpec tab04=tabHost.newTabSpec(getString(R.string.hz_main_discussiongroup))
		.setIndicator(getString(R.string.hz_main_discussiongroup)).setContent(new Intent(this, hz_MyAct.class));
		tabHost.addTab(tab01);
		tabHost.addTab(tab02);
		tabHost.addTab(tab03);
		tabHost.addTab(tab04);
		// The listener resets all four buttons to their normal style, then marks only the current
		// one with its pressed icon and colour; for example, switching to tab 2 gives only the
		// third button icon_threepress.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				
				main_iv_one.setBackgroundResource(R.drawable.tabbtn_one_style);
				main_iv_two.setBackgroundResource(R.drawable.tabbtn_two_style);
				main_iv_three.setBackgroundResource(R.drawable.tabbtn_three_style);
				main_iv_four.setBackgroundResource(R.drawable.tabbtn_four_style);
				
				main_tv_one.setTextColor(getResources().getColorStateList(R.drawable.tabbtn_tv_style));
				main_tv_two.setTextColor(getResources().getColorStateList(R.drawable.tabbtn_tv_style));
				main_tv_three.setTextColor(getResources().getColorStateList(R.drawable.tabbtn_tv_style));
				main_tv_four.setTextColor(getResources().getColorStateList(R.drawable.tabbtn_tv_style));
				
				switch (tabHost.getCurrentTab()) {
				case 0:
					main_iv_one.setBackgroundResource(R.drawable.icon_homepress);
					main_tv_one.setTextColor(getResources().getColor(R.color.tab_tv_press));
					break;
				case 1:
					main_iv_two.setBackgroundResource(R.drawable.icon_twopress);
					main_tv_two.setTextColor(getResources().getColor(R.color.tab_tv_press));
					break;
				case 2:
					main_iv_three.setBackgroundResource(R.drawable.icon_threepress);
					main_tv_three.setTextColor(getResources().getColor(R.color.tab_tv_press));
					break;
				case 3:
					main_iv_four.setBackgroundResource(R.drawable.icon_fourpress);
					main_tv_four.setTextColor(getResources().getColor(R.color.tab_tv_press));
					break;
				}
			}
		});
	}
	 /**
	  * Checked in onResume; initRunnable sets it back to false before running the setup.
	  */
	 private boolean mInit = false;
	 /**
	  * Runs initLauncherUIView; the full-exit path in onResume removes it from the UI handler
	  * queue so it cannot run after teardown.
	  */
	 private Runnable initRunnable =new Runnable() {
		
			@Override
			public void run() {
				mInit = false;
				initLauncherUIView();
			}
		};
	/**
	 * 初始化
	 */
	private void initLauncherUIView() {
		Intent intent = getIntent();
		if(intent != null){
            // A missing extra gives -1, so only an explicit launcher_from of 1 triggers the
            // first-use check; doInitAction runs either way.
            int launcherFrom = intent.getIntExtra("launcher_from", -1);
            if(launcherFrom == 1){
            	checkFirstUse();
            }
		}
		doInitAction();
	}
	/**
	 * Parallel lists: the name at index i in param pairs with the value at index i in value.
	 */
	public ArrayList<String> param = new ArrayList<String>();
	public ArrayList<String> value = new ArrayList<String>();
	
	/**
	 * 好友申请
	 */
	private void getAddFriendinfo(){
		// Without a network it shows a toast and leaves the badge as it was.
		if (false == AppTools.hasInternet(context))
		{
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		else
		{

			initWeb();
			//请求参数uuid和issecret
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			HttpApi.generalRequest(BaseParam.URL_GET_APPLY_ME, new HttpRequestListener<String>()
			{

				@Override
				public void requestListener(String result)
				{
					try
					{
						JSONObject json = new JSONObject(result);
						// State is compared as the exact string "true". Res is compared as text
						// with "[]", so an empty array hides the badge and any other text shows
						// it. Other errors, such as a missing Msg, are only logged.
						if (json.getString("State").equals("true"))
						{
							if(!json.getString("Res").equals("[]")){
								main_noread_add.setVisibility(View.VISIBLE);
								
							}else {
								main_noread_add.setVisibility(View.GONE);
							}
						}
						else
						{
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			}, param, value, true, true);

		}
	}
	
	/**
	 * 
	 * 检查离线消息
	 */
	private void checkOffineMessage() {
		
		// Runs only while connected. After 1000 ms it asks whether offline sync is still running;
		// if it is not, it dismisses the loading dialog on the UI thread and checks messages whose
		// download failed. If sync is still running, the dialog is left for the sync-message
		// broadcast in InternalReceiver to dismiss.
		if(SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			ECHandlerHelper handlerHelper = new ECHandlerHelper();
			// 延迟检查离线消息
			handlerHelper.postDelayedRunnOnThead(new Runnable() {

				@Override
				public void run() {
					boolean result = IMChattingHelper.isSyncOffline();
					if(!result) {
						ECHandlerHelper.postRunnOnUI(new Runnable() {

							@Override
							public void run() {
								disPostingLoading();
							}
						});
						IMChattingHelper.checkDownFailMsg();
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * 检查应用是否首次使用
	 * 
	 * @return
	 */
	private boolean isFirstUse() {
		// The stored flag falls back to the default declared on SETTINGS_FIRST_USE when nothing
		// has been saved yet.
		final boolean flag = ECPreferences.getSharedPreferences().getBoolean(
				ECPreferenceSettings.SETTINGS_FIRST_USE.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_FIRST_USE.getDefaultValue());
		return flag;
	}
	
	/**
	 * 
	 * 检查是否第一次使用
	 */
	private void checkFirstUse() {
		// On first use the non-cancelable loading dialog is shown only while offline sync is
		// running. The flag is then saved as false either way, so the check cannot fire again; a
		// failed save is ignored.
		final boolean flag = isFirstUse();
		if(flag) {
			if(IMChattingHelper.isSyncOffline()) {
				mPostingdialog = new ECProgressDialog(this,
						R.string.tab_loading);
				mPostingdialog.setCanceledOnTouchOutside(false);
				mPostingdialog.setCancelable(false);
				
				mPostingdialog.show();
			}
			
			try {
				ECPreferences.savePreference(
						ECPreferenceSettings.SETTINGS_FIRST_USE, false, true);
			} catch (Exception e) {
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// internalReceiver exists only after onResume has called registerReceiver(String[]), so it
		// is unregistered only when it was created.
		if(internalReceiver != null) {
			unregisterReceiver(internalReceiver);
		}
		//广播
		if(receiveraddfriend!=null)
		unregisterReceiver(receiveraddfriend);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	     //发送初始化完成广播
		Intent intentGroup = new Intent();
		intentGroup.setAction("com.yuntongxun.ecdemo.inited");
		this.sendBroadcast(intentGroup);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checks for friend requests again on every return to the foreground.
		getAddFriendinfo();//请求是否有好友申请
		
		//发送初始化完成广播
		Intent intentGroup = new Intent();
		intentGroup.setAction("com.yuntongxun.ecdemo.inited");
		this.sendBroadcast(intentGroup);

		CrashHandler.getInstance().setContext(this);
		// A stored fully-exit flag turns this resume into shutdown. The flag is cleared first,
		// then the contact cache, the current user and the SDK are released, and the process is
		// ended. If an InvalidClassException is thrown, the exit is abandoned and the normal
		// resume continues.
		boolean fullexit = ECPreferences.getSharedPreferences().getBoolean(
				ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(), false);
		if (fullexit) {
			try {
				// 销毁方法
				ECHandlerHelper.removeCallbacksRunnOnUI(initRunnable);
				ECPreferences.savePreference(
						ECPreferenceSettings.SETTINGS_FULLY_EXIT, false, true);
				ContactsCache.getInstance().stop();
				CCPAppManager.setClientUser(null);
				ECDevice.unInitial();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				return;
			} catch (InvalidClassException e) {
				e.printStackTrace();
			}
		}
		
		//连接服务器帐号
		String account = getAutoRegistAccount();
		//监听同步消息与SDK连接广播
		registerReceiver(new String[] { "com.yuntongxun.ecdemo_sync_message",
				"com.yuntongxun.Intent_Action_SDK_CONNECT", "com.yuntongxun.Intent_ACTION_KICK_OFF" });
		ClientUser user = new ClientUser("").from(account);
		CCPAppManager.setClientUser(user);
		
		// Fetches the profile from the server only when no local contact exists for this user id.
		if(!ContactSqlManager.hasContact(user.getUserId())) {
			getuserinfo(user);
		}

		//未连接时初始化SDK
		if(SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS
				&& !SDKCoreHelper.isKickOff()){
			//加载联系人
			ContactsCache.getInstance().load();
			if(!TextUtils.isEmpty(getAutoRegistAccount())) {
				SDKCoreHelper.init(this);
			}
		}
		
		// mInit is otherwise only set to false, so initLauncherUIView runs on each resume; the
		// mInitActionFlag check in doInitAction keeps the connected setup from running more than
		// once.
		if(!mInit) {
			initLauncherUIView();
		}
		//刷新未读消息数
		OnUpdateMsgUnreadCounts();
		
		getTopContacts();
	}
	
	/**
     * 初始化
     */
	public void initWeb(){
		// Assigns new lists rather than clearing the old ones, so a list already passed to an
		// earlier generalRequest call is not changed.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
	}
	
	/**
	 * 获取置顶
	 */
	private void getTopContacts(){
		// All local session ids are read before the asynchronous call. On errorCode 200, each
		// returned session is marked as pinned and every local session not returned is unmarked;
		// for example, local a, b, c with server b leaves only b pinned. Any other code changes
		// nothing.
		final ArrayList<String> arrayList = ConversationSqlManager.getInstance().qureyAllSession();
		ECChatManager chatManager = ECDevice.getECChatManager();
		if(chatManager != null) {
			chatManager.getSessionsOfTop(new ECChatManager.OnGetSessionsOfTopListener() {
				@Override
				public void onGetSessionsOfTopResult(ECError error, String[] sessionsArr) {
					if(error.errorCode == 200){
						for(String sessionTop : sessionsArr){
							ConversationSqlManager.updateSessionToTop(sessionTop,true);
						}
						List<String> list = Arrays.asList(sessionsArr);
						for(String session : arrayList){
							if(!list.contains(session)){
								ConversationSqlManager.updateSessionToTop(session,false);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 异地登录
	 * 
	 * @param text
	 *            异常提示文字
	 */
	public void handlerKickOff(String text) {
		// Returns without a dialog while finishing. The alert cannot be cancelled, so its confirm
		// button, which clears notifications and starts logout, is the only way out.
		if (isFinishing()) {
			return;
		}
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this, text, getString(R.string.dialog_btn_confim), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ECNotificationManager.getInstance().forceCancelNotification(); 
				//退出登录
				restartAPP();
			}
		});
		buildAlert.setTitle("异地登陆");
		buildAlert.setCanceledOnTouchOutside(false);
		buildAlert.setCancelable(false);
		buildAlert.show();
	}
	
	/**
	 * 登出
	 */
	public void restartAPP() {
		hz_requestLoginOut();
	}
	public void hz_requestLoginOut(){
		// Without a network it only shows a toast, so nothing is cleared and the user stays on
		// this screen.
		if (false == AppTools.hasInternet(context))
		{
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			mPostingdialog = new ECProgressDialog(this, "正在退出，请稍后");
			mPostingdialog.show();

			// The reply text is not parsed. Any callback dismisses the dialog, blanks the six
			// saved account keys and the static BaseParam values, logs out of the SDK, stops push,
			// and opens the login screen before finishing this one.
			HttpApi.generalRequest(BaseParam.URL_LOGIN_OUT, new HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					mPostingdialog.dismiss();
					try {

						//清除保存的登录信息
						SharedPreferences settings = getSharedPreferences("hztaccount", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("uuid", "").commit();
						editor.putString("UserId", "").commit();
						editor.putString("role", "").commit();
						editor.putString("mobile", "").commit();
						editor.putString("password", "").commit();
						editor.putString("account", "").commit();
						BaseParam.uuid = "";
						BaseParam.mobile = "";
						BaseParam.hzh = "";
						BaseParam.role = "";
						SDKCoreHelper.logout(true);
						//极光注销
						JPushInterface.stopPush(context);
						Intent intent = new Intent();
						intent.setClass(hz_new_LauncherAct.this.context, hz_LoginActivity.class);
						startActivity(intent);
						hz_new_LauncherAct.this.finish();


					} catch (Exception e) {
                      e.printStackTrace();
					}


				}
			}, param, value, true, false);
		}
	}

	private String getAutoRegistAccount() {
		SharedPreferences sharedPref = ECPreferences.getSharedPreferences();
		ECPreferenceSettings registAuto = ECPreferenceSettings.SETTINGS_REGIST_AUTO;
		// Falls back to the default declared on SETTINGS_REGIST_AUTO when no account is stored; an
		// empty result makes onResume skip starting the SDK.
		String account=sharedPref.getString(registAuto.getId(), (String) registAuto.getDefaultValue());
		return account;
	}
	
	public void doTaskToBackEvent(){
		// Sends the whole task to the background without finishing this activity.
		this.moveTaskToBack(true);
	}
	
	@Override
	public void OnUpdateMsgUnreadCounts() {
		// The unnotified unread count is subtracted only when it does not exceed the total: 7 and
		// 3 gives 4, while 2 and 5 leaves 2.
		int count = IMessageSqlManager.qureyAllSessionUnreadCount();
		int count2 = IMessageSqlManager.getUnNotifyUnreadCount();
		if(count >=  count2){
			count = count - count2;
		}
	}
	
	public void onNetWorkNotify(ECDevice.ECConnectState connect) {
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extras name the sender and the session. A null contact does nothing. A contact whose
		// id equals "10089" opens GroupNoticeActivity instead of a chat.
		String userName = intent.getStringExtra("Main_FromUserName");
		String mSession = intent.getStringExtra("Main_Session");
		ECContacts contact = ContactSqlManager.getContactLikeUsername(userName);
		if(contact != null) {
			LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "[onNewIntent] userName = "+userName+" , contact_id "+contact.getContactid());
			if("10089".equals(contact.getContactid())){
				Intent noticeintent = new Intent(hz_new_LauncherAct.this, GroupNoticeActivity.class);
				startActivity(noticeintent);
				return;
			}
			String recipinets;
			String username;
			// A session id starting with "g" is looked up as a group and opens a group chat under
			// the group's name; an unknown group stops here. Otherwise a one-to-one chat opens
			// with the contact's id and nickname.
			if(!TextUtils.isEmpty(mSession) && mSession.startsWith("g")) {
				ECGroup group = GroupSqlManager.getECGroup(mSession);
				if(group == null) {
					return;
				}
				recipinets = mSession;
				username = group.getName();
			}else {
				recipinets = contact.getContactid();
				username = contact.getNickname();
			}
			CCPAppManager.startChattingAction(this, recipinets, username);
		}
	}
	
	/**
	 * A null array does nothing. The single InternalReceiver is reused: if it is already
	 * registered it is unregistered first, so the new filter replaces the old one.
	 */
	protected final void registerReceiver(String[] actions) {
		if(actions != null) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			if(internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			} else {
				unregisterReceiver(internalReceiver);
			}
			registerReceiver(internalReceiver, filter);
		}
	}
	
	/**
	 * 添加好友
	 */
	private class ReceiverAddFriend extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each friend-request broadcast queries the server again to refresh the badge.
			getAddFriendinfo();
		}
	}
	
	/**
	 * 处理同步消息、SDK连接和被踢下线广播
	 */
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no action are ignored; each of the three actions maps to one
			// handler.
			if(intent == null || TextUtils.isEmpty(intent.getAction())) {
				return;
			}
			
			if ("com.yuntongxun.ecdemo_sync_message"
					.equals(intent.getAction())) {
				disPostingLoading();
			} else if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
				doInitAction();
			} else if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
				String kickoffText = intent.getStringExtra("kickoffText");
				handlerKickOff(kickoffText);
			}
		}

	}
	
	/**
	 * Runs only after a successful connection, and only once for each activity instance. The flag
	 * is set at the end, so a call made before the connection leaves it false, and the later
	 * SDK-connect broadcast runs the setup.
	 */
	private void doInitAction(){
		
		if(SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS
				|| mInitActionFlag) {
			return;
		}
		
		String account = getAutoRegistAccount();
		if(!TextUtils.isEmpty(account)){
			ClientUser user = new ClientUser("").from(account);
			CCPAppManager.setClientUser(user);
		}
		//获取个人信息
		IMChattingHelper.getInstance().getPersonInfo();
		// 检查是否有离线消息
		checkOffineMessage();
		mInitActionFlag = true;
	}
	
	/**
	 * 取消Loading显示
	 */
	private void disPostingLoading() {
		// Does nothing when no dialog was created or the dialog is already hidden.
		if(mPostingdialog != null
				&& mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
		}
	}
	
	void showProcessDialog() {
		// Replaces any dialog held in mPostingdialog without dismissing it.
		mPostingdialog = new ECProgressDialog(this,
				R.string.login_posting_submit);
		mPostingdialog.show();

	}
	
	/**
	 * 拦截物理返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-key presses are consumed here and sent to the double-press exit; other keys go to
		// the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 按下的是BACK
		    exitBy2Click(); // 调用双击退出函数
		    return true;
		}  
		return super.dispatchKeyEvent(event);
		
	
	}
	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
	// The first press arms the exit and starts a 2000 ms timer that disarms it. A second press at
	// 1.5 s finishes the screen, while one at 2.5 s only shows the toast again.
	if (!isExit) {
	    isExit = true; // 准备退出
	    Toast.makeText(hz_new_LauncherAct.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    Timer tExit = new Timer();
	    tExit.schedule(new TimerTask() {
	        @Override
	        public void run() {
	            isExit = false; // 取消退出
	        }
	    }, 2000); // 2秒内没有再次按下返回键则取消退出
	
	} else {
		closeApp();
	}
	}
	
	public void closeApp() {
		// Only finishes this activity; unlike the fully-exit path in onResume, the process is not
		// killed.
		finish();
	}
	
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// An unknown view id keeps the previous tabHostId; switching tabs fires onTabChanged,
			// which repaints the buttons.
			switch (v.getId()) {
			case R.id.main_ll_one:
				tabHostId=0;
				break;
			case R.id.main_ll_two:
				tabHostId=1;
				break;
			case R.id.main_ll_three:
				tabHostId=2;
				break;
			case R.id.main_ll_four:
				tabHostId=3;
				break;
			}
			tabHost.setCurrentTab(tabHostId);
		}
		
	}
}
