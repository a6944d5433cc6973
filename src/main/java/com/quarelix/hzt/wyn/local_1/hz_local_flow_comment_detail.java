/*
 * Shows one owner rating for a single flow item. The flow id and a parent name are read from the
 * launching Intent. The title bar is then built and the four result views are looked up before one
 * POST request is sent with the user uuid, the current project id and the flow id. On success the
 * callback turns each of four numeric scores into a label in its own text view; on failure it
 * shows the server's message or a fixed error toast.
 */
package com.quarelix.hzt.wyn.local_1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * 业主评价详情
 * */
public class hz_local_flow_comment_detail extends MyActivity {

    /**
     * Flow id from the "FlowId" extra, sent as the flowId request parameter; it is null when the
     * extra is absent.
     */
    private String FlowId;
    /**
     * Parent name from the "father_name" extra, used only as the title prefix.
     */
    private String father_name;
    private Context context = this;
    private ECProgressDialog mPostingdialog;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    /**
     * Raw score strings copied from the response, each compared against "10", "15", "20" and "25"
     * to pick a label.
     */
    private String Efficiency;
    private String Technology;
    private String Material;
    private String Service;
    private String Score;
    /**
     * One view per score, in order Efficiency, Technology, Material, Service.
     */
    private TextView tv_comment_1;
    private TextView tv_comment_2;
    private TextView tv_comment_3;
    private TextView tv_comment_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local1_flow_comment_detail);
        Intent intent = getIntent();
        FlowId = intent.getStringExtra("FlowId");
        father_name = intent.getStringExtra("father_name");
        // The views must be looked up before the request, because the response callback writes
        // into the tv_comment fields that prepareView assigns.
        prepareView();
        hz_requestComment();

    }



    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        // The title is the parent name, a ">" separator and a fixed suffix; a null name gives the
        // text "null>" followed by the suffix, by Java string concatenation.
        include_tv_title.setText(father_name+">业主评价");

        tv_comment_1 = (TextView) findViewById(R.id.tv_comment_1);
        tv_comment_2 = (TextView) findViewById(R.id.tv_comment_2);
        tv_comment_3 = (TextView) findViewById(R.id.tv_comment_3);
        tv_comment_4 = (TextView) findViewById(R.id.tv_comment_4);
    }

    /**
     * Only the back area is handled; any other clicked id falls to the default branch and nothing
     * happens.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void hz_requestComment() {
        initWeb();
        // Names and values are appended in matching order, so each parameter name sits at the same
        // index as its value.
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        param.add("flowId");
        value.add(FlowId);
        // The progress dialog is shown before the request and dismissed first thing in the
        // callback, whatever the response.
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_COMMENT_DETAIL, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                mPostingdialog = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // State is compared as the text "true"; any other value takes the message
                    // branch.
                    if (json.getString("State").equals("true")) {
                        // Res is read as a string and parsed again into its own object that holds
                        // the four scores.
                        JSONObject jsonRes = new JSONObject(json.getString("Res"));
                        // All four keys are read before any view is changed, so a missing key
                        // throws into the catch block and leaves all four views untouched.
                        Efficiency = jsonRes.getString("Efficiency");
                        Technology = jsonRes.getString("Technology");
                        Material = jsonRes.getString("Material");
                        Service = jsonRes.getString("Service");

                        // Each score maps on a four-step scale, with 10 the lowest and 25 the
                        // highest; for example Efficiency "20" shows "及时". Any other value,
                        // including "0", leaves the view with its layout text.
                        if (Efficiency.equals("10")) {
                            tv_comment_1.setText("很不及时");
                        }else if (Efficiency.equals("15")){
                            tv_comment_1.setText("不及时");
                        }else if (Efficiency.equals("20")){
                            tv_comment_1.setText("及时");
                        }else if (Efficiency.equals("25")){
                            tv_comment_1.setText("很及时");
                        }

                        // The other three scores use the same four values with a different set of
                        // labels.
                        if (Technology.equals("10")) {
                            tv_comment_2.setText("很不好");
                        }else if (Technology.equals("15")){
                            tv_comment_2.setText("不好");
                        }else if (Technology.equals("20")){
                            tv_comment_2.setText("好");
                        }else if (Technology.equals("25")){
                            tv_comment_2.setText("很好");
                        }

                        if (Material.equals("10")) {
                            tv_comment_3.setText("很不好");
                        }else if (Material.equals("15")){
                            tv_comment_3.setText("不好");
                        }else if (Material.equals("20")){
                            tv_comment_3.setText("好");
                        }else if (Material.equals("25")){
                            tv_comment_3.setText("很好");
                        }

                        if (Service.equals("10")) {
                            tv_comment_4.setText("很不好");
                        }else if (Service.equals("15")){
                            tv_comment_4.setText("不好");
                        }else if (Service.equals("20")){
                            tv_comment_4.setText("好");
                        }else if (Service.equals("25")){
                            tv_comment_4.setText("很好");
                        }

                    } else {
                        // The server's own message is shown as is when State is not "true".
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage("获取评价失败");
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);

    }
}
