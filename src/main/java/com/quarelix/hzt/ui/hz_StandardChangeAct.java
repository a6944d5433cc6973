/*
 * Lets the user edit a flow step's standard text. On open it fetches the step's current
 * explanation by child_id and puts it in the edit box, and tapping the right-hand title-bar area
 * posts the box's text back for the same id. Both requests run only after the connection check
 * passes, start from initWeb() before adding their name and value pairs, and show a loading dialog
 * until the reply handler dismisses it. A successful save shows the server's message and finishes
 * the screen, which hands control back to hz_StandardAct's request-code-205 handling. A failed
 * save keeps the screen open with the edited text intact.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class hz_StandardChangeAct extends MyActivity {
    private RelativeLayout include_rl_left;
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private String child_id, child_name, father_name;
    private TextView include_tv_right;
    private EditText et_write_standard;
    private Context context = hz_StandardChangeAct.this;
    /**
     * explanation holds the text loaded from the server and explanation_end the text last
     * submitted. Only explanation_end is sent, and it is not compared with the loaded copy, so
     * unchanged text is still posted.
     */
    private String explanation="",explanation_end="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_change_standard);
        Intent intent = getIntent();
        child_id = intent.getStringExtra("child_id");
        child_name = intent.getStringExtra("child_name");
        father_name = intent.getStringExtra("father_name");
        prepareView();
    }

    private void prepareView() {
        include_rl_left= (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right= (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());

        include_tv_title.setText(father_name+">"+child_name+">"+"修改标准");
        include_tv_right.setText("完成");
        et_write_standard=(EditText)findViewById(R.id.et_write_standard);
        // Called after et_write_standard is found, since the reply handler writes into it.
        hz_requestChildFlowDetail();
    }

    private void hz_requestChildFlowDetail() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            // The id pair selects which step's detail the server returns.
            param.add("id");
            value.add(child_id);

            final ECProgressDialog dialog = new ECProgressDialog(this, "正在加载，请稍后");
            dialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_CHILD_DETAIL, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed before parsing, so it closes even when the reply is
                    // malformed.
                    dialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a State of "true" fills the box; "false" shows Msg, and any other
                        // State leaves the box empty or as typed.
                        if (json.getString("State").equals("true")) {
                            JSONObject jsonRes = json.getJSONObject("Res");

                            // A missing Explanation throws into the catch below, so the box is not
                            // filled and the generic failure toast appears.
                            explanation=jsonRes.getString("Explanation");
                            et_write_standard.setText(explanation);
                        } else if (json.getString("State").equals("false")) {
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

    private void hz_requestChildFlowStandard(final String explanation_end) {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("id");
            value.add(child_id);
            param.add("explanation");
            // The parameter is sent, not the field; both hold the same text when called from the
            // click handler.
            value.add(explanation_end);

            final ECProgressDialog dialog = new ECProgressDialog(this, "正在加载，请稍后");
            dialog.show();
            HttpApi.generalRequest(BaseParam.URL_POST_STANDARD, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    dialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                            // Closing here without setResult still triggers hz_StandardAct's
                            // reload for request code 205.
                            finish();
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            // On failure the screen stays open and the edited text remains, so the
                            // user can tap again to resend.
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Neither case uses this Intent; the right-hand case reads the text straight from
            // et_write_standard.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.include_rl_right:
                    // Nothing stops repeated taps. Each tap sends another post and shows another
                    // dialog, which stays open until that post's reply arrives.
                    explanation_end=et_write_standard.getText().toString();
                    hz_requestChildFlowStandard(explanation_end);
                    break;
                default:
                    break;
            }
        }
    }

}
