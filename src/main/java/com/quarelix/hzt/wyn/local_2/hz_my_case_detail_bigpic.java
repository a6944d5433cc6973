/*
 * Shows one case picture full size and, on confirm, asks the server to make it the case's cover.
 * onCreate reads albumsId, picId and cover from the launching Intent before prepareView, because
 * prepareView hands cover to the image loader straight away. Pressing create_button runs
 * request(), which posts the three values and closes the screen only when the reply's State is
 * "true". The back area closes the screen without sending anything.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * 我的案例->案例详情->点击大图
 */
public class hz_my_case_detail_bigpic extends MyActivity{
    private Context context = this;
    // 标题栏
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private Button create_button;
    private ImageView iv_big_img;
    // 传递过来的数据
    private String albumsId;
    private String picId;
    private String cover;

    private ECProgressDialog mPostingdialog; // 转圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_case_detail_bigpic);
        Intent i = getIntent();
        // getStringExtra gives null for a missing extra, and request() sends these fields exactly
        // as read here.
        albumsId = i.getStringExtra("albumsId");
        picId = i.getStringExtra("picId");
        cover = i.getStringExtra("cover");
        prepareView();

    }



    private void prepareView() {
        include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
        include_tv_title = (TextView)findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(new MyListener());

        include_tv_title.setText("封面设置");

        create_button = (Button)findViewById(R.id.create_button);
        create_button.setOnClickListener(new MyListener());

        iv_big_img = (ImageView)findViewById(R.id.iv_big_img);
        // 显示大图
        ImageLoader.getInstances(context).DisplayImage(cover, iv_big_img);

    }



    /**
     * With no network only a toast is shown and nothing is sent. Otherwise names and values are
     * added in pairs after initWeb(), so the entry at each position of param belongs with the same
     * position of value.
     */
    private void request() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");

            // 案例id
            param.add("albumsId");
            value.add(albumsId);

            param.add("cover");
            value.add(cover);

            // 图片id
            param.add("photoId");
            value.add(picId);

            // A new dialog is made on every confirm, and the reply callback dismisses it and
            // clears the field.
            mPostingdialog = new ECProgressDialog(hz_my_case_detail_bigpic.this, "正在加载，请稍后");
            mPostingdialog.show();


            HttpApi.generalRequest(BaseParam.URL_WORK_ALBUMS_SET_COVER, new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String s) {
                            // Dismissing first makes the spinner go away on every reply path,
                            // including a parse failure in the try below.
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                // State "true" shows the top-level Msg and closes the screen.
                                // "false" shows Msg and stays, so the user can confirm again. Any
                                // other State does nothing. A reply that is not JSON, or lacks
                                // State or Msg, lands in the catch and shows the generic toast.
                                if (jsonObject.getString("State").equals("true")) {
                                    String Msg = jsonObject.getString("Msg");
                                    ToastUtil.showMessage(Msg);
                                    finish();
                                } else if (jsonObject.getString("State").equals("false")) {
                                    String errorMsg = jsonObject.getString("Msg");
                                    ToastUtil.showMessage(errorMsg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);
        }
    }


    // 监听
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent();
            // Both clickable views share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.create_button:
                    // 点击确定，提交封面设置
                    request();
                    break;
                default:
                    break;
            }
        }
    }
}
