/*
 * Lets the user type a reply to one flow log entry and submit it. onCreate reads the target log id
 * from the launching Intent before building the views, and the submit button rejects empty text
 * before sending. The request carries uuid, issecret, flowlogId and reply; when State is "true"
 * the server's Msg is shown and the screen closes, otherwise the Msg is shown and the typed text
 * stays for another try.
 */
package com.quarelix.hzt.wyn.local_1;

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
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

public class hz_flow_reply extends MyActivity {
    private Context context = this;

    //view
    private ECProgressDialog mPostingdialog;

    //总布局入口
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private EditText et_person_remark;
    private Button btn_ok;

    //values
    private String reply_logid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the remark layout; prepareView changes the title and button text to fit a reply.
        setContentView(R.layout.hz_personinfo_remark);
        // Read before prepareView wires the button, so the id is in place before any submit click.
        reply_logid=getIntent().getStringExtra("reply_logid");
        prepareView();
    }

    //初始化视图
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("业主回复");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(new MyListener());

        et_person_remark = (EditText) findViewById(R.id.et_person_remark);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("提交回复");

        // Shares the listener class with the back area; onClick tells the two apart by view id.
        btn_ok.setOnClickListener(new MyListener());
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.btn_ok:
                    String msg = et_person_remark.getText().toString();
                    // When checkStringNoNull returns false a toast is shown and no request is
                    // made.
                    if(AppTools.checkStringNoNull(msg)==false){
                        ToastUtil.showMessage("回复不能为空");
                    }else {
                        hz_requestFlowReply(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*****************************数据***************************************/
    // http方法
    public void hz_requestFlowReply(String reply) { //submit form

        // Without a connection only a toast appears; the typed reply stays in the field.
        if (AppTools.hasInternet(context) == false) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // initWeb runs before the four pairs are added.
            initWeb();
            // Each name is added just before its value, so the lists line up by index: flowlogId
            // sits at index 2 with reply_logid and reply at index 3 with the typed text.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("flowlogId");
            value.add(reply_logid);
            param.add("reply");
            value.add(reply);

            mPostingdialog = new ECProgressDialog(this, "正在提交，请稍后");    //改变dialog中的提示语句
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_FLOW_REPLY, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing so the dialog closes even when parsing throws.
                    dismissPostingDialog();

                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);

                            // Closing only on success keeps the reply on screen when the server
                            // rejects it.
                            finish();
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; the screen stays open and no message is
                        // shown.
                        e.printStackTrace();
                    }

                }
            }, param, value, true,false);
        }
    }

    /**
     * Nulls the field after dismissal so the next submit creates its own dialog.
     */
    private void dismissPostingDialog() {
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }
}
