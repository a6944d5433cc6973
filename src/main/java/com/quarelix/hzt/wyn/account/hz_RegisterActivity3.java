/*
 * Collects a role, nickname and password for the mobile number passed in the launching intent,
 * checks them on the device, and posts them to the third registration endpoint. The spinner
 * listener keeps role and roleid in step. onClick runs the checks in a fixed order and calls
 * hz_requestRegister3 only when all of them pass. On a "true" reply the screen opens
 * hz_RegisterActivity4 with the mobile, the returned number and the role label, then finishes; on
 * a "false" reply it shows the server's message.
 */
package com.quarelix.hzt.wyn.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;

import org.json.JSONObject;

/**
 * 功能描述：完善用户信息
 */
public class hz_RegisterActivity3 extends ECSuperActivity implements View.OnClickListener {
    private Context context = this;

    private Button registerBtn;
    private TextView mobile_textview;
    private EditText et_nike_name;
    private EditText passwordEt;
    private EditText password2Et;
    private Spinner spRoleStatic = null;
    /**
     * Holds the label of the chosen spinner item as shown; it is forwarded to the next screen as
     * text.
     */
    private String role;
    /**
     * Starts empty, so onClick refuses to submit until the spinner listener has mapped a known
     * label to a code.
     */
    private String roleid = "";

    private String mobile;
    private String pwd;
    private String pwd2;
    private String nikeName;
    private ECProgressDialog mPostingdialog;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_register3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initResourceRefs, because that method writes this value into the mobile text
        // view.
        mobile = this.getIntent().getStringExtra("mobile");

        initResourceRefs();
        getTopBarView().setTopBarToStatus(1, -1, -1, "注册", this);
    }

    private void initResourceRefs() {
        passwordEt = (EditText) findViewById(R.id.password);
        password2Et = (EditText) findViewById(R.id.password2);
        mobile_textview = (TextView) findViewById(R.id.mobile_textview);
        mobile_textview.setText("注册手机号：" + mobile);
        registerBtn = (Button) findViewById(R.id.next_in_button);
        registerBtn.setOnClickListener(this);
        et_nike_name = (EditText) findViewById(R.id.et_nike_name);
        spRoleStatic = (Spinner) findViewById(R.id.spinner_role);
        spRoleStatic.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_in_button:
                hideSoftKeyboard();
                // The nickname is taken untrimmed, while both passwords are trimmed before the
                // checks.
                nikeName = et_nike_name.getText().toString();
                pwd = passwordEt.getText().toString().trim();
                pwd2 = password2Et.getText().toString().trim();
                // The checks run in order: role, nickname, password format, then match. The first
                // one that fails shows a toast and returns without sending. For example, an empty
                // nickname together with mismatched passwords shows only the nickname toast.
                if (roleid.equals("")) {
                    AppTools.getToast(context, "请选择身份");
                    return;
                }
                if (nikeName.equals("")) {
                    AppTools.getToast(context, "请设置昵称");
                    return;
                }
                // The format rule lives in AppTools.checkPwd; pwd2 only has to equal pwd, so it is
                // not format-checked on its own.
                if (!AppTools.checkPwd(pwd)) {
                    AppTools.getToast(context, "密码格式不正确");
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    AppTools.getToast(context, " 两次输入密码不一致");
                    return;
                }
                hz_requestRegister3();
                break;
            default:
                break;
        }
    }

    private void hz_requestRegister3() {
        // Without a connection only a toast is shown; no dialog is created and nothing is sent.
        if (!AppTools.hasInternet(context)) {
            AppTools.getToast(context, "网络异常，请检查网络");
        } else {
            // initWeb comes before the adds, and param and value are filled in step, so each name
            // shares its index with its value.
            initWeb();
            param.add("account");
            value.add(mobile);
            param.add("issecret");
            value.add("false");
            param.add("nikeName");
            value.add(nikeName);
            param.add("pwd1");
            value.add(pwd);
            param.add("pwd2");
            value.add(pwd2);
            // The request carries the numeric roleid, while the readable role label goes on to the
            // next screen.
            param.add("type");
            value.add(roleid);

            mPostingdialog = new ECProgressDialog(this, "正在验证，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_REGISTER_3, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing, so a malformed reply still leaves the screen
                    // usable.
                    dismissPostingDialog();
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as a string; a value other than "true" or "false"
                        // produces no visible response.
                        if (json.getString("State").equals("true")) {
                            // The "Res" value is what the next screen receives as "hzh".
                            String hzh = json.getString("Res");
                            AppTools.getToast(context, "注册成功");
                            Intent i = new Intent();
                            i.putExtra("mobile", mobile);
                            i.putExtra("hzh", hzh);
                            i.putExtra("type", role);
                            i.setClass(hz_RegisterActivity3.this, hz_RegisterActivity4.class);
                            startActivity(i);
                            // Finishing removes the form, so going back from the next screen does
                            // not return to it.
                            finish();
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            AppTools.getToast(context, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    /**
     * Maps the selected spinner label to a type code: the five known labels give "1" to "5" in the
     * order tested, and any other label clears roleid.
     */
    private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            role = parent.getItemAtPosition(position).toString();
            if (role.equals("业主")) {
                roleid = "1";
            } else if (role.equals("装修公司")) {
                roleid = "2";
            } else if (role.equals("项目经理")) {
                roleid = "3";
            } else if (role.equals("设计师")) {
                roleid = "4";
            } else if (role.equals("材料商")) {
                roleid = "5";
            } else {
                roleid = "";
            }
        }

        /**
         * Leaves role and roleid as they were, so the last mapped selection still counts.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The null and isShowing checks make repeated calls harmless; clearing the reference lets the
     * next request create a fresh dialog.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

}
