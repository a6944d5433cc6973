/*
 * Lets the user supply a camera device id by typing or scanning it, or by opening a search screen.
 * It hands the result to camera_home through its static deviceList instead of a result intent.
 * Every exit clears deviceList first. Adding leaves exactly one MyDeviceInfo in the list, while
 * the back key or the top-left button leaves it empty, so the list's contents tell what happened.
 * The scan screen returns its id through onActivityResult under request code 404, and the text
 * field then gets the id's last eight characters.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

public class camera_add_device extends MyActivity {

    /**
     * Set to the current activity in each onCreate.
     */
    public static camera_add_device instance_add_device = null;
    private Context context = this;
    private RelativeLayout include_rl_left;
    private TextView include_tv_title;
    private EditText et_device_id;
    private ImageView iv_scan_device;
    private Button btn_search_device;
    private Button btn_add_device;
    private ImageView include_iv_left;
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance_add_device = this;
        setContentView(R.layout.hz_camera_add_device);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("添加已联网设备");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        et_device_id = (EditText) findViewById(R.id.et_device_id);
        iv_scan_device = (ImageView) findViewById(R.id.iv_scan_device);
        btn_search_device = (Button) findViewById(R.id.btn_search_device);
        btn_add_device = (Button) findViewById(R.id.btn_add_device);
        include_rl_left.setOnClickListener(new MyListener());
        btn_search_device.setOnClickListener(new MyListener());
        btn_add_device.setOnClickListener(new MyListener());
        iv_scan_device.setOnClickListener(new MyListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key empties deviceList before closing, so no device is handed back.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            camera_home.deviceList.clear();
            finish();
        }
        return false;
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One Intent is built per click; only the scan and search branches use it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_scan_device:
                    intent.setClass(context, camera_scan_device.class);
                    // Started for a result so the scanned id comes back through onActivityResult
                    // under this same code.
                    startActivityForResult(intent, 404);
                    break;
                case R.id.btn_search_device:
                    intent.setClass(context, camera_search_device.class);
                    // Started plainly, so nothing comes back to this screen from the search
                    // screen.
                    startActivity(intent);
                    break;
                case R.id.btn_add_device:
                    String device_id = et_device_id.getText().toString().trim();
                    if (device_id.equals("")) {
                        ToastUtil.showMessage("设备ID不能为空");
                    } else {
                        MyDeviceInfo param = new MyDeviceInfo();
                        // Typed ids get fixed values: user name "admin", an empty password and
                        // port 8800.
                        param.setStrUsername("admin");
                        param.setStrPassword("");
                        // The id must parse as a decimal int; for example, "12345678" becomes
                        // 12345678, while any other text makes Integer.valueOf throw
                        // NumberFormatException.
                        param.setnDevID(Integer.valueOf(device_id));
                        param.setnPort(8800);
                        // Clearing before adding leaves exactly this one device in the shared
                        // list.
                        camera_home.deviceList.clear();
                        camera_home.deviceList.add(param);
                        finish();
                    }
                    break;
                case R.id.include_rl_left:
                    camera_home.deviceList.clear();
                    finish();
                    break;
            }
        }
    }

    //请求添加已联网设备
    private void hz_requestGetCamera(String device_id) {
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("nDevID");
        value.add(device_id);
        mPostingdialog = new ECProgressDialog(this, "正在添加摄像头");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_CAMERA, new HttpApi.HttpRequestListener<String>() {

            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                mPostingdialog = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("State").equals("true")) {
                        Gson gson = new Gson();
                        JSONObject object = json.getJSONObject("Res");
                        MyDeviceInfo param = gson.fromJson(object.toString(), MyDeviceInfo.class);
                        camera_home.deviceList.clear();
                        camera_home.deviceList.add(param);
                        finish();
                    } else {
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage("添加失败");
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 404 matches the request code used when camera_scan_device was started.
        switch (requestCode) {
            case 404:
                // the scanner may be closed without returning a result
                if (data == null) {
                    break;
                }
                // Keeps only the last 8 characters, e.g. a 12-character scan result keeps
                // characters 5 to 12; a result shorter than 8 is kept whole.
                String result_value = data.getStringExtra("deviceID");
                if (!result_value.equals("")) {
                    et_device_id.setText(result_value.substring(Math.max(0, result_value.length() - 8), result_value.length()));
                }
                break;
            default:
                break;
        }
    }
}
