/*
 * Builds the title bar and list view, then immediately requests the camera cards for the current
 * project, identified by AppStatic.local_id and sent with the user uuid. The reply is only checked
 * for failure: when State does not parse as true, the server's Msg is shown as a toast.
 */
package com.quarelix.hzt.wyn.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class camera_card extends MyActivity {
    private static final String TAG = "camera_card";
    PullToRefreshListView pullToRefreshListView;
    LayoutInflater inflater;
    private Context context;
    private int page = 1;
    private int showcount = 10;
    private RelativeLayout include_rl_left;
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private ImageView include_iv_right;
    private TextView include_tv_title;
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_card_list);
        // context has no initializer, so it must be set here before getMyProjectCard passes it to
        // AppTools.hasInternet.
        context = this;
        inflater = this.getLayoutInflater();
        initView();
        // Runs once per onCreate, after initView has built the views.
        getMyProjectCard();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText("安装卡列表");
    }
    private void getMyProjectCard() {
        // Without a connection only a toast is shown; no dialog is created and nothing is sent.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // param and value are filled in step after initWeb, so each name shares its index with
            // its value.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_CAMERA_GET_CAMERA_CARD, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing, so a reply that fails to parse does not leave the
                    // dialog on screen.
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "TRUE" counts as success and any other text, such as "yes", leads to
                        // showing Msg.
                        boolean state = Boolean.parseBoolean(json.getString("State"));
                        if (!state) {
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
}
