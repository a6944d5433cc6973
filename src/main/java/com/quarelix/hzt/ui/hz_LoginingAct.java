/*
 * Runs automatic login behind a splash screen. onCreate starts a location client, and the first
 * accepted fix saves province, city and district on the application object. Three seconds later
 * the saved uuid is posted to the login URL. On success, the saved account fields are copied into
 * BaseParam and the messaging SDK is started. handleReceiver then catches the SDK connect
 * broadcast, saves the account and contacts, and posts the push registration ID. That reply opens
 * hz_new_LauncherAct, while a failed login opens hz_LoginActivity instead.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.common.utils.FileAccessor;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.core.ContactsCache;
import com.quarelix.hzt.storage.ContactSqlManager;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.contact.ContactLogic;
import com.quarelix.hzt.ui.contact.ECContacts;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.util.utils;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 自动登录
 */

public class hz_LoginingAct extends ECSuperActivity {



    /**
     * Kept as a field so the anonymous listeners can pass the activity as a Context, since this
     * inside them would be the listener.
     */
    private Context context = this;
    /**
     * Request field names and their values, paired by index; initWeb swaps in fresh lists before
     * each request, so both must always be filled together.
     */
    public ArrayList<String> param = new ArrayList<String>();
    public ArrayList<String> value = new ArrayList<String>();
    /**
     * Opened in onCreate from the hztaccount file; getLoginInfo reads the uuid from it.
     */
    SharedPreferences settings;


    /** 密钥 */
    String appkey;

    /** AppToken */
    String token;





    /**
     * The SDK connect receiver is registered here, before any login starts, so the broadcast that
     * follows SDKCoreHelper.init later reaches handleReceiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getTopBarView().removeAllViews();
        registerReceiver(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        settings=getSharedPreferences("hztaccount", 0);
       Location();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hz_act_logining;
    }

    /**
     * Key and token are re-read on each resume; getLoginInfo and saveAccount later copy them into
     * the ClientUser.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
    }

    /**
     * The listener stops the client only after an accepted fix, so this stop covers the case where
     * none arrived.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void initConfig() {
        appkey = FileAccessor.getAppKey();
        token = FileAccessor.getAppToken();
        // Missing config only shows a toast; the login flow still goes on with the empty values.
        if(TextUtils.isEmpty(appkey) || TextUtils.isEmpty(token)) {
            ToastUtil.showMessage(R.string.app_server_config_error_tips);
        }
    }

    //百度地图
    LocationClient mLocationClient;


    /**
     * Asks for GPS, bd09ll coordinates and full address data, so the fix carries province, city
     * and district names.
     */
    private void Location(){
        mLocationClient = new LocationClient(getApplicationContext());   //声明LocationClient类
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only null results and server errors are dropped; any other result is accepted, so
            // the stored names may be null.
            if (location != null &&  location.getLocType() != BDLocation.TypeServerError) {
                //获取当前定位信息
                String pro= location.getProvince();
                String city = location.getCity();
                String country = location.getDistrict();
                ECApplication.getInstance().setLcoprovice(pro);
                ECApplication.getInstance().setLcocity(city);
                ECApplication.getInstance().setLoccountry(country);
                // Stopping after the first accepted fix is what keeps getLoginInfo from being
                // scheduled more than once.
                mLocationClient.stop();//定位完成后

                // Login starts 3000 ms after the fix, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLoginInfo();
                    }
                }, 3000);

            }
        }
    };




    /**
     * Posts uuid and issecret=false to the login URL. Without a network it only shows a toast, and
     * no request is sent.
     */
    private void getLoginInfo() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }
        else{
            // The lists are cleared first so fields from an earlier request are not sent again.
            initWeb();
            String uuid=settings.getString("uuid","");
            param.add("uuid");
            value.add(uuid);
            param.add("issecret");
            value.add("false");
            HttpApi.generalRequest(BaseParam.URL_LOGIN_OK, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing State or IsVip key throws a JSONException; the catch only
                        // prints it, so the screen stays open and no navigation happens.
                        if(json.getString("State").equals("true")){
                            // IsVip must parse as an int, and only 0 or 1 change the flag; for
                            // example, 2 leaves BaseParam.isvip as it was.
                            int isvi=Integer.parseInt(json.getString("IsVip"));
                            if(isvi==0){
                                BaseParam.isvip=false;
                            }else if(isvi==1){
                                BaseParam.isvip=true;
                            }
                            SharedPreferences settings=getSharedPreferences("hztaccount", 0);
                            BaseParam.uuid=settings.getString("uuid","");
                            BaseParam.hzh=settings.getString("UserId","");
                            BaseParam.role=settings.getString("role","");
                            BaseParam.mobile=settings.getString("mobile","");
                            ClientUser clientUser = new ClientUser(BaseParam.mobile);
                            clientUser.setAppKey(appkey);
                            clientUser.setAppToken(token);
                            clientUser.setLoginAuthType(mLoginAuthType);
                            CCPAppManager.setClientUser(clientUser);
                            // The result of this forced login comes back as the connect broadcast
                            // handled in handleReceiver.
                            SDKCoreHelper.init(context, ECInitParams.LoginMode.FORCE_LOGIN);
                        }
                        else{
                            // Any State other than "true" sends the user to manual login and
                            // closes this screen.
                            Intent intent=new Intent();
                            intent.setClass(hz_LoginingAct.this,hz_LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, param, value, true, true);
        }



    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        // -1 stands in when the broadcast has no error extra.
        int error = intent.getIntExtra("error", -1);

        if("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // Both a CONNECT_SUCCESS state and error 200 are needed; 200 with any other state
            // falls to the next branch, because 200 differs from 100.
            if(SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
                    && error == 200) {
                //连接成功
                try {
                    utils.setTag(context,BaseParam.uuid);
                    saveAccount();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                ContactsCache.getInstance().load();
                setinfo(JPushInterface.getRegistrationID(context));

            } else if(intent.hasExtra("error") && 100 != error) {
                utils.setTag(context,BaseParam.uuid);
                setinfo(JPushInterface.getRegistrationID(context));
            }
        }
    }

    /**
     * Reuses the current ClientUser when one exists and points it at the mobile number, stores
     * user.toString() as the auto-login setting, then imports device contacts into the database.
     */
    private void saveAccount() throws InvalidClassException {
        String customer_id = BaseParam.mobile;
        ClientUser user = CCPAppManager.getClientUser();
        if(user == null) {
            user = new ClientUser(customer_id);
        }
        else {
            user.setUserId(customer_id);
        }

        user.setAppToken(token);
        user.setAppKey(appkey);
        user.setLoginAuthType(mLoginAuthType);
        CCPAppManager.setClientUser(user);
        // 持久化---自动登录的信息
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);

        ArrayList<ECContacts> contants = ContactLogic.initContacts();
        List<ECContacts> lstContants = ContactLogic.converContacts(contants);
        ContactSqlManager.insertContacts(lstContants);
    }

    /**
     * Shared by both ClientUser builds, in getLoginInfo and in saveAccount.
     */
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    /**
     * Sends uuid, issecret=false and the push registration ID to the record URL.
     */
    private void setinfo( String mRegistrationID){
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("jPushId");
        value.add(mRegistrationID);
        HttpApi.generalRequest(BaseParam.URL_JPUSH_RECORD_ID, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {

                // The reply is never read, so the launcher opens whatever the server answers.
                Intent intent=new Intent();
                intent.setClass(hz_LoginingAct.this,hz_new_LauncherAct.class);
                startActivity(intent);
                finish();
            }
        }, param, value, true, true);
    }


    @Override
    public void initWeb(){
        param=null;
        value=null;
        param=new ArrayList<String>();
        value=new ArrayList<String>();
        System.gc();

    }




}
