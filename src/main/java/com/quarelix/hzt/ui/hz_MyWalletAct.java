/*
 * Shows the signed-in user's profile header. It sets the role label from BaseParam.role, then
 * fetches the user's info once during onCreate and fills the name, the ID line and the avatar from
 * the reply. The request is sent only when AppTools reports a connection; otherwise a toast is
 * shown and the fields keep their layout defaults. A successful reply also writes the user ID into
 * BaseParam.hzh and the avatar address into AppStatic.create_UpLoadImage, so other code reading
 * those shared fields sees the values from the latest load.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.headview.RoundedImageView;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

public class hz_MyWalletAct extends MyActivity {
    private ImageView include_iv_right;
    private TextView include_tv_title;
    private RelativeLayout include_rl_right;
    private Context context = hz_MyWalletAct.this;
    private RelativeLayout rl_logined_account_head;

    private TextView tv_my_name;
    private TextView tv_my_role;
    private TextView tv_my_hzh;
    private TextView tv_money_amount;
    private RoundedImageView iv_head_portrait;
    private Button recharge_button;

    /**
     * Holds the loading dialog only while the request is in flight; the reply handler dismisses it
     * before parsing, so it closes even on a malformed reply, and then clears the field.
     */
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_wallet);
        prepareView();
    }

    private void prepareView() {
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("我的");
        include_rl_right= (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_right = (ImageView) findViewById(R.id.include_iv_right);

        tv_my_name= (TextView) findViewById(R.id.tv_my_name);
        tv_my_role= (TextView) findViewById(R.id.tv_my_role);
        tv_my_hzh= (TextView) findViewById(R.id.tv_my_hzh);
        rl_logined_account_head= (RelativeLayout) findViewById(R.id.rl_logined_account_head);
        iv_head_portrait= (RoundedImageView) findViewById(R.id.iv_head_portrait);

        // The role comes from shared state and not from the request below, so it is shown in
        // full-width parentheses even when offline.
        tv_my_role.setText("（"+ BaseParam.role+"）");
        hz_requestGetUserInfo();

        tv_money_amount= (TextView) findViewById(R.id.tv_money_amount);
        recharge_button= (Button) findViewById(R.id.recharge_button);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            default:
                break;
        }
    }

    /**
     * After initWeb(), uuid and issecret go into the parallel param and value lists, each name at
     * the same position as its value.
     */
    private void hz_requestGetUserInfo() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");

            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_USER_INFO, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // A State of "true" can still carry no data: when Msg equals one fixed
                        // text, that text is shown as a toast and nothing is filled. A State other
                        // than "true" or "false" leaves the screen unchanged.
                        if(json.getString("State").equals("true")){

                            String msg = json.getString("Msg");
                            if(msg.equals("信息不存在")){
                                ToastUtil.showMessage(msg);
                            }else{
                                JSONObject jsonRes = json.getJSONObject("Res");
                                // This is set first, so it keeps the new ID even when NikeName is
                                // missing and the outer catch shows the error toast.
                                BaseParam.hzh = jsonRes.getString("UserId");
                                tv_my_name.setText(jsonRes.getString("NikeName"));
                                tv_my_hzh.setText("惠装号："+jsonRes.getString("UserId"));
                                // The inner catch limits a missing or bad Portrait to the avatar
                                // step: the name and ID are already shown and no error toast
                                // appears.
                                try {
                                    AppStatic.create_UpLoadImage=jsonRes.getString("Portrait");
                                    ImageLoader.getInstances(context).DisplayImage(jsonRes.getString("Portrait"), iv_head_portrait);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }else if(json.getString("State").equals("false")){
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }
}
