/*
 * Screen for activating a camera install card: the user enters a card number and password, which
 * are posted to the server, and the server's message is shown. initView binds the layout and
 * routes both the submit button and the top-left back area to one MyListener. That listener checks
 * both fields and then calls CardActivity. CardActivity checks connectivity, fills the request
 * parameters, shows a progress dialog and sends the request. Its callback dismisses the dialog,
 * toasts the server's Msg and closes the screen only when State is true.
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
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class camera_card_add extends MyActivity{
    private static final String TAG = "camera_card_add";
    private RelativeLayout include_rl_left, include_rl_right;//左上、右上
    private ImageView include_iv_left, include_iv_right;//左上、右上
    private TextView include_tv_title;
    private EditText et_card_number;
    private EditText et_card_pwd;
    private Button btn_start_add;
    private Context context;
    private ECProgressDialog mPostingdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_camera_cardadd);
        // Kept so the inner listener and the request callback can show toasts against this
        // activity.
        context=this;
        initView();
    }

    private void initView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText("添加安装卡");

        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_card_pwd = (EditText) findViewById(R.id.et_card_pwd);
        btn_start_add = (Button) findViewById(R.id.btn_start_add);
        btn_start_add.setOnClickListener(new MyListener());
        // The same listener class serves both views and tells them apart by view id in onClick.
        include_rl_left.setOnClickListener(new MyListener());

    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_start_add:
                    String cardkey = et_card_number.getText().toString().trim();
                    String cardSecret = et_card_pwd.getText().toString().trim();
                    // Both fields are trimmed first, so input made only of spaces becomes "" and
                    // gets the empty-field toast instead of being sent.
                    if (!cardkey.equals("") && !cardSecret.equals("") ) {
                        CardActivity(cardkey,cardSecret);
                    } else {
                        AppTools.getToast(context, "卡号和密码都不能为空");
                    }

                    break;

                case R.id.include_rl_left://返回上一级

                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    //激活摄像头
    private void CardActivity(String cardkey,String cardSecret) {
        // Without a connection only a toast is shown, so no dialog opens and no request goes out.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // initWeb is called before the adds so the param and value lists are ready to fill for
            // this request.
            initWeb();
            // Each name is added right before its value, so the two lists stay paired by position;
            // adding to only one list would shift every later pair.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            param.add("cardkey");
            value.add(cardkey);
            param.add("cardSecret");
            value.add(cardSecret);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_CAMERA_CARD_ACT, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {

                    // The dialog is dismissed before parsing, so a malformed reply still closes
                    // it.
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // parseBoolean gives true only for "true" in any letter case, so a value
                        // such as "1" is handled as failure.
                        boolean state = Boolean.parseBoolean(json.getString("State"));

                        if (state) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                            // On success the activity closes and the user returns to the previous
                            // screen; on failure it stays open so the input can be corrected.
                            finish();
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        // A missing State or Msg key lands here, and then no message is shown and
                        // the screen stays open.
                        e.printStackTrace();
                    }
                }


            }, param, value, true, false);
        }
    }


}
