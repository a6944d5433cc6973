/*
 * Lets the user pick a room-type label from a spinner and choose a picture, then hands the result
 * back through AppStatic rather than the result Intent. Choosing a picture clears
 * AppStatic.create_UpLoadImage and opens PublishActivity with request code 210. On return, the
 * image at whatever that field now holds is shown. Confirming copies the selected label text into
 * AppStatic.pic_type, sets RESULT_OK and closes the screen.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

/**
 * 效果圖選擇類型
 *
 */
public class hz_my_case_add_pic extends MyActivity {

    private TextView include_tv_title;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private Context context = this;
    /**
     * OnItemSelectedListenerImpl reads this spinner to fill type and typeid.
     */
    private Spinner spRoleStatic=null;
    private TextView tv_pic_description;
    private EditText et_pic_description;
    private ImageView img_upload_ok;
    private LinearLayout ll_chose_pic;

    private Button setting_ok;
    /**
     * The spinner's label text, null until the spinner reports a selection; setting_ok publishes
     * it unchanged.
     */
    private String type;
    private String pic_description;
    private String img_url;

    /**
     * Starts empty; set to "1" through "6" for the six recognised labels and back to empty for any
     * other label.
     */
    private String typeid = "";
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_case_pic_add);
        prepareView();
    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("添加图片");

        setting_ok = (Button)findViewById(R.id.setting_ok);
        setting_ok.setOnClickListener(new MyListener());

        ll_chose_pic = (LinearLayout)findViewById(R.id.ll_chose_pic);
        ll_chose_pic.setOnClickListener(new MyListener());

        tv_pic_description = (TextView)findViewById(R.id.tv_pic_description);
        et_pic_description = (EditText)findViewById(R.id.et_pic_description);
        img_upload_ok = (ImageView)findViewById(R.id.img_upload_ok);

        spRoleStatic = (Spinner) findViewById(R.id.spinner_type);
        spRoleStatic.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked, so cancelling the picker still reloads the image from
            // create_UpLoadImage.
            case 210:
                ImageLoader.getInstances(context).DisplayImage(
                        AppStatic.create_UpLoadImage, img_upload_ok);
                break;
            default:
                break;
        }
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.setting_ok:
                    // The label text, not typeid, goes into AppStatic.pic_type; if no selection
                    // has arrived it is null.
                    AppStatic.pic_type = type;
                    // RESULT_OK is set before finish so the caller's onActivityResult sees
                    // success; no data Intent is attached, because the choice travels through
                    // AppStatic.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case R.id.ll_chose_pic:
                    ToastUtil.showMessage("请选择一张图片");
                    // Clearing first keeps an image path from an earlier pick from being shown as
                    // if it were chosen now.
                    AppStatic.create_UpLoadImage = "";
                    intent.setClass(context, PublishActivity.class);
                    startActivityForResult(intent, 210);
                    break;
                case R.id.include_rl_left:
                    finish();
                    break;
            }
        }
    }


    private class OnItemSelectedListenerImpl implements
            AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // The item's toString is matched exactly against six fixed labels in the order
            // checked, so the third label yields typeid "3"; any other text, even with extra
            // spaces, yields an empty typeid.
            type = parent.getItemAtPosition(position).toString();
            if(type.equals("客厅")){
                typeid = "1";
            }else if(type.equals("餐厅")){
                typeid = "2";
            }else if(type.equals("主卧")){
                typeid = "3";
            }else if(type.equals("次卧")){
                typeid = "4";
            }else if(type.equals("厨房")){
                typeid = "5";
            }else if(type.equals("书房")){
                typeid = "6";
            }else{
                typeid = "";
            }


        }

        /**
         * With nothing selected, type and typeid keep their last values.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
