/*
 * Lets the user write a plan title and a report for the customer passed in the launching intent,
 * then posts them to the customer-visit endpoint. onCreate reads the customer bean, binds views
 * with ButterKnife and fills the header, and only then does the text watcher start keeping a live
 * character count. Submitting checks both fields, then uploadinfo builds parallel name and value
 * lists and sends them. The activity finishes with a "state" extra of true on a successful reply
 * and false when the user backs out, under RESULT_OK in both cases.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAssignmentActivity extends MyActivity {

    Context context;

    private static final String TAG = AddAssignmentActivity.class.getSimpleName();

    @BindView(R.id.intention_title)
    EditText intention_title;

    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;

    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;

    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;

    @BindView(R.id.intention_name)
    TextView intentionName;

    @BindView(R.id.intention_address)
    TextView intentionAddress;

    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;

    @BindString(R.string.addassignment)
    String title;

    MyOnwerBean myOnwerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_layout);
        context = this;
        // The launching intent must carry a MyOnwerBean under "myOnwerBean", because setData reads
        // its name and address without a null check.
        myOnwerBean = getIntent().getParcelableExtra("myOnwerBean");
        // Binding has to come before setData, because setData writes to the injected views and
        // uses the injected title string and back bitmap.
        ButterKnife.bind(this);
        setData();
    }

    private void setData() {
        includeTvTitle.setText(title);
        intentionName.setText(myOnwerBean.getNikeName());
        intentionAddress.setText(myOnwerBean.getAddress());
        includeIvLeft.setImageBitmap(im_back);
        // The watcher is attached here rather than earlier because assignmentEt is non-null only
        // once ButterKnife has bound it.
        assignmentEt.addTextChangedListener(watcher);
    }

    @BindView(R.id.assignment_et)
    EditText assignmentEt;

    @BindView(R.id.assignment_size)
    TextView assignmentSize;

    @BindView(R.id.assignment_submit)
    Button assignmentSubmit;

    @OnClick(R.id.include_rl_left)
    public void back() {
        Intent intent = new Intent();
        // Callers tell a cancel from a saved visit by this extra, not by the result code, which is
        // RESULT_OK on both paths.
        intent.putExtra("state", false);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.assignment_submit)
    public void submit() {

        // The title is checked before the content, so with both empty only the title prompt
        // appears; text made only of whitespace counts as empty.
        if(intention_title.getText().toString().trim().isEmpty()) {
            ToastUtil.showMessage("请先填写标题");
        }else if (assignmentEt.getText().toString().trim().isEmpty()) {
            ToastUtil.showMessage("请先填写内容");
        }else{
            uploadinfo();
        }

    }

    private ECProgressDialog mPostingdialog;

    private TextWatcher watcher = new TextWatcher() {  //显示已输入的字数
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole current text, so typing "hello" shows "5/200"; the 200 appears only
            // in this label.
            assignmentSize.setText(s.length() + "/200");
        }
        public void afterTextChanged(Editable s) {}
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check acts only on the first key-down of a held back key, and every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("state", false);
            this.setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void uploadinfo() {
        // When offline, nothing is sent and no progress dialog is shown.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // Each name is added right before its value, so param and value stay aligned index by
            // index.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("customerId");
            value.add(myOnwerBean.getId());
            param.add("plan");
            value.add(intention_title.getText().toString().trim());
            param.add("report");
            value.add(assignmentEt.getText().toString().trim());

            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_CustomerVisit,
                    new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // reply can't be parsed.
                            mPostingdialog.dismiss();
                            try {
                                JSONObject json = new JSONObject(result);
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case, so any other State value takes the failure path and shows
                                // the server's Msg.
                                Boolean state =  Boolean.parseBoolean(json.getString("State"));
                                if (state) {
                                    Intent intent = new Intent();
                                    intent.putExtra("state", state);
                                    AddAssignmentActivity.this.setResult(RESULT_OK, intent);
                                    finish();
                                }else {
                                    ToastUtil.showMessage(json.getString("Msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed reply or a missing State or Msg key is only logged,
                                // and the activity stays open with no message to the user.
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);

        }

    }

}
