/*
 * Reads the step id and two names from the intent, builds the header, then loads the step's saved
 * values into the date label and the two text fields. Both requests fill the inherited param/value
 * lists after initWeb and pass them to HttpApi.generalRequest. Each reply is JSON with a State
 * string and either Res or Msg. targetDate is the state shared by the load reply, the date picker,
 * the save check and the save request. The dialog field is set before each request and is
 * dismissed and cleared in that request's callback.
 */
package com.quarelix.hzt.wyn.local_2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_local_flow_setting_ChildParam;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * 设置工地的一道工序（子节点，长按父节点时为父节点）：载入该工序当前的计划完成日期、计划费用和备注，
 * 修改后提交 Flow/ProjectFlowEdit。成功后 setResult(RESULT_OK) 并关闭，hz_get_local_flow_setting
 * 收到 201 后重新加载，该工序即显示“已设置”。
 */
public class hz_local_flow_child_detail extends MyActivity {
    private RelativeLayout include_rl_left;
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private TextView include_tv_right;
    private TextView tv_target_date;
    private EditText et_target_fee;
    private EditText et_mark;
    /**
     * These come from the intent: child_id is sent as id by both requests, and the two names only
     * build the title.
     */
    private String child_id, child_name, father_name;
    /** 计划完成日期，yyyy-MM-dd；未选择时为空 */
    private String targetDate = "";
    /**
     * Field initialisers run after the superclass constructor, so this holds the activity itself,
     * used for the network checks and the date dialog.
     */
    private Context context = hz_local_flow_child_detail.this;
    /**
     * Holds only the dialog of the request in progress; it is nulled in the callback once
     * dismissed.
     */
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_flow_child_detail);
        Intent intent = getIntent();
        child_id = intent.getStringExtra("child_id");
        child_name = intent.getStringExtra("child_name");
        father_name = intent.getStringExtra("father_name");
        // Views must be bound before loading, because the reply callback writes into the date
        // label and both edit texts.
        prepareView();
        hz_requestChildFlowDetail();
    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        // For example, father_name "A" and child_name "B" give the title "A>B".
        include_tv_title.setText(father_name + ">" + child_name);
        include_tv_right.setText("保存");
        tv_target_date = (TextView) findViewById(R.id.tv_target_date);
        et_target_fee = (EditText) findViewById(R.id.et_target_fee);
        et_mark = (EditText) findViewById(R.id.et_mark);
        include_rl_left.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());
        tv_target_date.setOnClickListener(new MyListener());
    }

    private void showTargetDate() {
        // Called only after targetDate has been assigned, either by the load reply or by the
        // picker.
        tv_target_date.setText("计划完成日期  " + targetDate);
    }

    /** 载入该工序已有的设置 */
    private void hz_requestChildFlowDetail() {
        // When offline, only a toast is shown; the fields stay empty and the user can still fill
        // them in and try to save.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // The inherited param and value lists are filled in pairs after initWeb: the n-th name
            // goes with the n-th value, so each add to one list must be matched in the other.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("id");
            value.add(child_id);

            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_CHILD_DETAIL, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed before parsing, so it closes on every path,
                    // including a parse failure below.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as text; a value other than "true" or "false" falls
                        // through with no message.
                        if (json.getString("State").equals("true")) {
                            // Res is turned back into a string and parsed by Gson into the step's
                            // parameter type.
                            hz_local_flow_setting_ChildParam flow = new Gson().fromJson(
                                    json.getJSONObject("Res").toString(), hz_local_flow_setting_ChildParam.class);
                            // 服务器日期形如 "2020-01-02T00:00:00"，只取日期部分
                            if (flow.getTargetDate() != null && flow.getTargetDate().length() >= 10) {
                                // For example, "2020-01-02T00:00:00" becomes "2020-01-02", the
                                // same form the picker produces and the save request sends.
                                targetDate = flow.getTargetDate().substring(0, 10);
                                showTargetDate();
                            }
                            if (flow.getTargetFee() != null) {
                                // Only non-null values overwrite the fields, so a step with
                                // nothing saved leaves them empty for input.
                                et_target_fee.setText(flow.getTargetFee());
                            }
                            if (flow.getMark() != null) {
                                et_mark.setText(flow.getMark());
                            }
                        } else if (json.getString("State").equals("false")) {
                            ToastUtil.showMessage(json.getString("Msg"));
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing key and a Gson failure all end in this one
                        // toast.
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /** 提交该工序的设置 */
    private void hz_requestChildFlowEdit(String targetFee, String mark) {
        // Saving is refused while offline, before any dialog is shown.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("id");
            value.add(child_id);
            param.add("targetDate");
            // Never empty here, because the click handler won't call this method while targetDate
            // is empty.
            value.add(targetDate);
            param.add("targetFee");
            // The fee is sent as the trimmed text; the client makes no numeric check on it.
            value.add(targetFee);
            param.add("mark");
            value.add(mark);

            mPostingdialog = new ECProgressDialog(this, "正在提交，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_CHILD_EDIT, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            ToastUtil.showMessage(json.getString("Msg"));
                            // Set only when State is "true"; a "false" reply keeps the screen open
                            // and shows the server's Msg.
                            setResult(RESULT_OK);
                            finish();
                        } else if (json.getString("State").equals("false")) {
                            ToastUtil.showMessage(json.getString("Msg"));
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
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.tv_target_date:
                    // The picker always opens on today's date, not on the saved targetDate.
                    Calendar c = Calendar.getInstance();
                    // For example, picking 5 March 2021 gives year 2021, monthOfYear 2 and
                    // dayOfMonth 5, which is stored as "2021-03-05".
                    new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker 的月份从 0 开始
                            targetDate = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                            showTargetDate();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.include_rl_right:
                    String targetFee = et_target_fee.getText().toString().trim();
                    // The date is checked before the fee, so when both are missing only the date
                    // message appears.
                    if (targetDate.equals("")) {
                        ToastUtil.showMessage("请选择计划完成日期");
                    } else if (targetFee.equals("")) {
                        ToastUtil.showMessage("请填写计划费用");
                    } else {
                        // The remark may be empty; it is trimmed and sent as it is.
                        hz_requestChildFlowEdit(targetFee, et_mark.getText().toString().trim());
                    }
                    break;
            }
        }
    }
}
