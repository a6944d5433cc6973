/*
 * Activity that lists the current project's cameras from the server and lets the user open one for
 * playback, rename or unbind it from a long-press menu, add devices through the Wi-Fi setup or
 * add-device screens, and see the project's installation card. onCreate starts
 * hz_requestGetCameraList, which refills listItems from the "Res" array and, on success, chains
 * getMyProjectCard. Child screens are started with request codes 401, 402, 403 and 405, and
 * onActivityResult either binds every entry of the static deviceList through hz_requestBindProject
 * or just reloads the list. Each binding success reloads the list too. Long press stores CameraId
 * and Des in fields that the popup menu actions read later. Every request method calls initWeb and
 * then fills the inherited param and value lists in step, so each name sits beside its value.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class camera_home extends MyActivity {

    private Button btn_add_device;
    private Button btn_wifi_config;
    private ListView ll_device_list;
    private RelativeLayout include_rl_left,include_rl_right;
    private ImageView include_iv_left,include_iv_right;
    private TextView include_tv_title;
    private ECProgressDialog mPostingdialog;
    /**
     * Id of the last long-pressed camera, stored as a string; the rename and unbind menu actions
     * read it.
     */
    private  String CameraId;
    /**
     * Label of the last long-pressed camera, passed to the rename screen.
     */
    private  String Des;
    private Button btn_card;

    /**
     * Staging fields for the device being bound: onActivityResult fills them from one deviceList
     * entry, and then hz_requestBindProject reads them into the request.
     */
    private int nID;
    private int nDevID;
    private String strName;
    private String strIP;
    private int nPort;
    private String strUsername;
    private String strPassword ;
    private String strMac;
    private String strDomain;
    private int nSaveType;
    /**
     * Id read back from the "hztaccount" preferences on request code 401 and sent with every bind;
     * it stays 0 until such a result arrives.
     */
    private int nConfigID;
    SharedPreferences settings;

    /**
     * Static list shared with other screens; onActivityResult binds its entries, and both exit
     * paths clear it.
     */
    public static ArrayList<MyDeviceInfo> deviceList = new ArrayList<MyDeviceInfo>();
    /**
     * Backing list of the adapter currently set on ll_device_list; it must stay the same object
     * the adapter holds, or notifyDataSetChanged in setData refreshes a different list.
     */
    private ArrayList<MyDeviceInfo> listItems;
    private DevicelistAdapter listViewAdapter;
    private String from;
    /**
     * The activity itself, kept so that listeners in anonymous classes can use it as a Context.
     */
    private Context ccontext = this;
    public int bindtime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_camera_home);

        include_rl_left = findViewById(R.id.include_rl_left);
        include_iv_left = findViewById(R.id.include_iv_left);
        include_tv_title = findViewById(R.id.include_tv_title);
        // The title reads "site cameras".
        include_tv_title.setText("工地摄像头");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_right = findViewById(R.id.include_rl_right);
        include_iv_right = findViewById(R.id.include_iv_right);
        include_iv_right.setBackgroundResource(R.drawable.icon_my_setting);
        from = getIntent().getStringExtra("from");
        btn_card = findViewById(R.id.btn_card);
        // from must be present in the launching intent, because equals is called on it directly.
        // btn_card gets a click listener only for "普通用户"; for any value other than the two shown,
        // the button stays visible but does nothing.
        if(from.equals("普通用户")){
            btn_card.setOnClickListener(new MyListener());
        }else if(from.equals("装修公司")){
            btn_card.setVisibility(View.GONE);
        }

        btn_wifi_config = findViewById(R.id.btn_wifi_config);
        btn_add_device =  findViewById(R.id.btn_add_device);
        ll_device_list =  findViewById(R.id.ll_device_list);

        include_rl_left.setOnClickListener(new MyListener());
        btn_wifi_config.setOnClickListener(new MyListener());
        btn_add_device.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());

        listItems = new ArrayList<MyDeviceInfo>();
        listViewAdapter = new DevicelistAdapter(this, listItems);
        ll_device_list.setAdapter(listViewAdapter);
        // The first load happens here; the click listeners below index into listItems, which this
        // request fills.
        hz_requestGetCameraList();


        ll_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItems, which is the same list the adapter shows, so the row
                // tapped and the device read always match.
                MyDeviceInfo mydevice = listItems.get(position);
                int nID = mydevice.getnID();
                int nDevID = mydevice.getnDevID();
                // The play screen gets the Des label as strName, not the device's own name field.
                String strName = mydevice.getDes();
                String strIP = mydevice.getStrServer();
                int nPort = mydevice.getnPort();
                String strUsername = mydevice.getStrUsername();
                String strPassword = mydevice.getStrPassword();
                String strMac = mydevice.getStrMacAddress();
                String strDomain = mydevice.getStrDomain();
                int nSaveType = mydevice.getnAddType();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("strName",strName);
                bundle.putString("strIP",strIP);
                bundle.putString("strUsername",strUsername);
                bundle.putString("strPassword",strPassword);
                bundle.putString("strMac",strMac);
                bundle.putString("strDomain",strDomain);
                bundle.putInt("nID",nID);
                bundle.putInt("nDevID",nDevID);
                bundle.putInt("nPort",nPort);
                bundle.putInt("nSaveType",nSaveType);
                intent.putExtras(bundle);
                intent.setClass(ccontext, camera_play.class);
                startActivity(intent);
            }

        });
        ll_device_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyDeviceInfo mydevice = listItems.get(position);
                // Appending "" turns the numeric id into a string, because the unbind request
                // sends only strings.
                CameraId  = mydevice.getCameraId()+"";
                Des  =  mydevice.getDes();
                showPopupMenu(view);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    private class MyListener implements View.OnClickListener {

        public void onClick(View v) {
            Intent intent = new Intent();
            // Dispatch is by view id; btn_card only reaches its case when onCreate gave it this
            // listener.
            switch (v.getId()) {
                case R.id.include_rl_right:
                    showPopupMenuTop(include_rl_right);
                    break;
                case R.id.include_rl_left:
                    //退出前把列表清空
                    deviceList.clear();
                    finish();
                    break;
                case R.id.btn_wifi_config:
                    intent.setClass(camera_home.this, camera_wificonfig.class);
                    startActivityForResult(intent,401);
                    break;
                case R.id.btn_add_device:
                    intent.setClass(camera_home.this, camera_add_device.class);
                    startActivityForResult(intent,403);
                    break;
                case R.id.btn_card:
                    intent.setClass(camera_home.this, camera_card_add.class);
                    startActivityForResult(intent,405);
                    break;
            }
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.camera_edit, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Actions are chosen by comparing the item's title text, so changing a title in
                // the camera_edit menu resource silently disables that action.
                if(item.getTitle().equals("设置名称")){
                    Intent intent = new Intent();
                    intent.putExtra("CameraId",CameraId);
                    intent.putExtra("Des",Des);
                    intent.setClass(camera_home.this, camera_setting_name.class);
                    startActivityForResult(intent, 402);
                }else if(item.getTitle().equals("解绑设备")){
                    // Unbinding uses the CameraId stored by the most recent long press.
                    hz_requestRemoveBind();
                }

                // Returning false leaves the click unconsumed; the action has already run.
                return false;
            }
        });
        popupMenu.show();
    }

    private void showPopupMenuTop(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.camera_edit_top, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Same title-based dispatch as showPopupMenu, here against the camera_edit_top
                // menu; the codes 401 and 403 match the buttons, so both routes return through the
                // same onActivityResult cases.
                if(item.getTitle().equals("WIFI智能快配")){
                    Intent intent = new Intent();
                    intent.setClass(camera_home.this, camera_wificonfig.class);
                    startActivityForResult(intent,401);
                }else if(item.getTitle().equals("添加已联网设备")){
                    Intent intent = new Intent();
                    intent.setClass(camera_home.this, camera_add_device.class);
                    startActivityForResult(intent,403);
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch looks only at requestCode and ignores resultCode, so even a cancelled child
        // screen triggers a rebind or reload.
        switch (requestCode){
            case 401:
                // camera_wificonfig 保存的快配 nConfigID，随绑定发送
                nConfigID = getSharedPreferences("hztaccount", Context.MODE_PRIVATE).getInt("nConfigID", 0);
                // A fresh list and adapter are installed before any request runs; later callbacks
                // fill this new listItems through the field.
                listItems = new ArrayList<MyDeviceInfo>();
                listViewAdapter = new DevicelistAdapter(this, listItems);
                ll_device_list.setAdapter(listViewAdapter);
                // Each entry overwrites the staging fields and then calls hz_requestBindProject,
                // which copies them into value before it returns. For example, two entries send
                // two bind requests, and each success reloads the list.
                if(deviceList != null && deviceList.size()!= 0){
                    for(int i = 0;i < deviceList.size();i++){
                        MyDeviceInfo mydevice = deviceList.get(i);
                        nID = mydevice.getnID();
                        nDevID = mydevice.getnDevID();
                        strName = mydevice.getStrName();
                        strIP = mydevice.getStrServer();
                        nPort = mydevice.getnPort();
                        strUsername = mydevice.getStrUsername();
                        strPassword = mydevice.getStrPassword();
                        strMac = mydevice.getStrMacAddress();
                        strDomain = mydevice.getStrDomain();
                        nSaveType = mydevice.getnAddType();
                        hz_requestBindProject();
                    }
                }else {
                    hz_requestGetCameraList();
                }
                break;
            // After renaming, the list is rebuilt so that the new Des label shows.
            case 402:
                listItems = new ArrayList<MyDeviceInfo>();
                listViewAdapter = new DevicelistAdapter(this, listItems);
                ll_device_list.setAdapter(listViewAdapter);
                hz_requestGetCameraList();
                break;
            // Same flow as 401, except that nConfigID is not re-read, so the value from the last
            // Wi-Fi setup, or 0, is sent.
            case 403:
                listItems = new ArrayList<MyDeviceInfo>();
                listViewAdapter = new DevicelistAdapter(this, listItems);
                ll_device_list.setAdapter(listViewAdapter);
                if(deviceList != null && deviceList.size()!= 0){
                    for(int i = 0;i < deviceList.size();i++){
                        MyDeviceInfo mydevice = deviceList.get(i);
                        nID = mydevice.getnID();
                        nDevID = mydevice.getnDevID();
                        strName = mydevice.getStrName();
                        strIP = mydevice.getStrServer();
                        nPort = mydevice.getnPort();
                        strUsername = mydevice.getStrUsername();
                        strPassword = mydevice.getStrPassword();
                        strMac = mydevice.getStrMacAddress();
                        strDomain = mydevice.getStrDomain();
                        nSaveType = mydevice.getnAddType();
                        hz_requestBindProject();
                    }
                }else {
                    hz_requestGetCameraList();
                }
                break;
            // After the card screen returns, only the card button is refreshed; the device list is
            // left as it is.
            case 405:
                getMyProjectCard();
                break;
            default:
                break;
        }
    }

    //点击返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the shared deviceList and finishes, like the top-left button; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出前把列表清空
            deviceList.clear();
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after the back key has been handled.
        return false;
    }

   //获取当前项目的安装卡信息
    private void getMyProjectCard() {
        // Without a connection, only a toast is shown and no request is made.
        if (!AppTools.hasInternet(ccontext)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        }else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            final ECProgressDialog loadingDialog = new ECProgressDialog(this, "正在加载，请稍后");
            loadingDialog.show();
            HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_CAMERA_CARD, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is parsed with Boolean.parseBoolean here, which ignores case, so
                        // "True" counts as success, whereas the other callbacks need exactly
                        // "true".
                        boolean state = Boolean.parseBoolean(json.getString("State"));
                        if (state) {
                            JSONArray jsonArray = json.getJSONArray("Res");
                            if(jsonArray.length()!= 0){
                                // Only the first card in Res is shown; with an empty array the
                                // button keeps its default text and state.
                                JSONObject obj = jsonArray.getJSONObject(0);
                                btn_card.setText("已激活安装卡:"+obj.getString("CardKey"));
                                // Once a card is shown, the button is made unclickable and grey,
                                // so camera_card_add cannot be opened again.
                                btn_card.setClickable(false);
                                btn_card.setBackgroundColor(0xff888888);
                            }
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }
   //解绑当前的设备
    private void hz_requestRemoveBind() {
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        param.add("cameraId");
        value.add(CameraId);
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_CAMERA_REMOVE_BIND, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                // The dialog is kept in a field instead of a local variable, and is released here
                // once the response arrives.
                mPostingdialog.dismiss();
                mPostingdialog = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getString("State").equals("true")){
                        ToastUtil.showMessage("摄像头解绑成功");
                        // 重新加载前清空旧列表
                        listItems.clear();
                        hz_requestGetCameraList();
                    }else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage("解绑失败");
                    e.printStackTrace();
                }
            }
        }, param, value, true, false);
    }

   //绑定项目的摄像头
    private void hz_requestBindProject() {
        // Bind request: the project id and the staged device fields go in as strings; ints are
        // joined with "" to turn them into text.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        param.add("nID");
        value.add(nID+"");
        param.add("strName");
        value.add(strName);
        param.add("strServer");
        value.add(strIP);
        param.add("nPort");
        value.add(nPort+"");
        param.add("strUsername");
        value.add(strUsername);
        param.add("strPassword");
        value.add(strPassword);
        param.add("strDomain");
        value.add(strDomain);
        param.add("nAddType");
        value.add(nSaveType+"");
        param.add("strMacAddress");
        value.add(strMac);
        param.add("nDevID");
        value.add(nDevID+"");
        param.add("nConfigID");
        // nConfigID: the last Wi-Fi setup's ID, read back in onActivityResult (401); "0" until one ran.
        value.add(nConfigID+"");
        param.add("des");
        // The label is always sent empty, so a newly bound camera shows its nDevID in the list
        // until it is renamed.
        value.add("");
        final ECProgressDialog loadingDialog = new ECProgressDialog(this, "正在加载，请稍后");
        loadingDialog.show();
        HttpApi.generalRequest(BaseParam.URL_CAMERA_BIND_PROJECT, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getString("State").equals("true")){
                        ToastUtil.showMessage("摄像头绑定成功");
                        // Each successful bind reloads the whole list, so binding N devices causes
                        // N reloads.
                        hz_requestGetCameraList();
                    }else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage("绑定失败");
                    e.printStackTrace();
                }
            }
        }, param, value, true, false);
    }

   //获取项目摄像头列表
    private void hz_requestGetCameraList() {
        // List request: on success it replaces listItems, switches between the list and the
        // empty-state buttons, and then chains getMyProjectCard.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        final ECProgressDialog loadingDialog = new ECProgressDialog(this, "正在加载，请稍后");
        loadingDialog.show();
        HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_DEVICE_LIST, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getString("State").equals("true")){
                        // 每次加载替换列表：多个设备各自绑定后各自重新加载
                        listItems.clear();
                        JSONArray jsonArray = json.getJSONArray("Res");
                        // A non-empty list hides the two add buttons, so adding more devices is
                        // then only possible through the top-right menu.
                        if(jsonArray.length()!= 0){
                            ll_device_list.setVisibility(View.VISIBLE);
                            btn_wifi_config.setVisibility(View.GONE);
                            btn_add_device.setVisibility(View.GONE);
                            ArrayList<MyDeviceInfo> params = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject obj = jsonArray.getJSONObject(i);
                                JSONObject reobj = obj.getJSONObject("CameraInfo");
                                JSONObject relobj = obj.getJSONObject("Relation");
                                Gson gson = new Gson();
                                // Each Res entry carries the device fields in "CameraInfo", which
                                // Gson maps onto MyDeviceInfo, and the project link in "Relation".
                                MyDeviceInfo deviceInfo = gson.fromJson(reobj.toString(), MyDeviceInfo.class);
                                // CameraId and Des come from "Relation", not from CameraInfo; the
                                // long-press actions and the row label depend on them.
                                deviceInfo.setCameraId(relobj.getInt("CameraId"));
                                deviceInfo.setDes(relobj.getString("Des"));
                                params.add(deviceInfo);
                            }
                            setData(params);

                        }else {
                            ll_device_list.setVisibility(View.GONE);
                            btn_wifi_config.setVisibility(View.VISIBLE);
                            btn_add_device.setVisibility(View.VISIBLE);
                        }
                        // The card lookup runs after every successful list load, even an empty
                        // one.
                        getMyProjectCard();
                    }else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "CameraInfo", leaves whatever listItems
                    // held before the failing entry and shows a toast.
                    ToastUtil.showMessage("绑定失败");
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }

    /**
     * Appends to listItems and then notifies the adapter that is currently set on the list view.
     * Callers must clear listItems first, as hz_requestGetCameraList does, or rows are duplicated.
     */
    public void setData(ArrayList<MyDeviceInfo> params) {
        for(MyDeviceInfo dinfo : params){
            listItems.add(dinfo);
        }

        DevicelistAdapter listViewAdapter = (DevicelistAdapter) ll_device_list.getAdapter();
        // 更新适配器
        listViewAdapter.notifyDataSetChanged();
    }

    public class DevicelistAdapter extends BaseAdapter {
        private ArrayList<MyDeviceInfo> listItems;// 数据集合
        private LayoutInflater listContainer;// 视图容器
        private camera_home context;

        /**
         * The adapter keeps a reference to the activity's list rather than a copy, which is why
         * changes made through listItems show after notifyDataSetChanged.
         */
        public DevicelistAdapter(camera_home context, ArrayList<MyDeviceInfo> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 自定义视图
            DevicelistAdapter.ListItemView listItemView ;
            // New rows cache their TextView in a ListItemView tag, and recycled rows fetch it back
            // instead of looking it up again.
            if (convertView == null) {
                listItemView = new ListItemView();
                // 获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.hz_camera_home_item, null);
                // 获取控件对象
                listItemView.name = (TextView) convertView.findViewById(R.id.tv_camera_name);
                // 设置控件集到convertView
                convertView.setTag(listItemView);
            } else {
                listItemView = (DevicelistAdapter.ListItemView) convertView.getTag();
            }
            String mDes  = listItems.get(position).getDes();
            // An empty Des falls back to the numeric nDevID; for example Des "" with nDevID 1024
            // shows "1024". Des must not be null, because equals is called on it.
            if(mDes.equals("")){
                listItemView.name.setText(""+listItems.get(position).getnDevID());
             }else {
                listItemView.name.setText(mDes);
            }

            return convertView;
        }

        public final class ListItemView { // 自定义控件集合
            public TextView name;
        }
    }
}
