/*
 * Shows either the signed-in user's own profile for editing or a friend's profile for viewing,
 * chosen by the "from_where" intent extra. In "change" mode it loads the profile from the server
 * and lets the user edit nickname, signature, gender (spinner), avatar (photo picker) and area
 * (province picker), then posts every field back. In "contacts" or "work_people" mode it fills the
 * views from friend values held in AppStatic. In that mode the user can open a chat or edit the
 * remark, and in "contacts" mode can also delete the friend. AppStatic static fields are the
 * shared state with the picker and remark screens, which write values this screen reads in
 * onResume or onActivityResult. Each exit path resets the same AppStatic fields to empty strings
 * before finish().
 */
package com.quarelix.hzt.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.headview.RoundedImageView;
import com.quarelix.hzt.wyn.friends.hz_person_remark;
import com.quarelix.hzt.wyn.local_1.hz_create_select_province;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * The parallel param/value lists and initWeb() used by the request methods are inherited from
 * MyActivity, since this class declares none of them.
 */
public class SettingPersionInfoActivity extends MyActivity{
    //全局Context
    private Context context = this;
    //头像iv
    private RoundedImageView iv_head;
    //按钮ok
    private Button btn_ok;
    //全部布局控件
    private RelativeLayout include_rl_left,include_rl_right;
    private ImageView include_iv_left;
    private TextView include_tv_title,include_tv_right;
    private LinearLayout ll_change_head,ll_friend_remark,ll_shoujihao;
    private EditText et_nickname,et_signature;
    private Spinner spSexStatic = null;
    private TextView tv_huizhuanghao,tv_shoujihao,tv_sex,tv_address,tv_friend_remark;
    //判断是什么地方跳转过来的 change为个人信息修改页面，contacts、work_people为好友资料页面
    private String from_where;
    //修改后的id，昵称，签名，性别id
    private String change_id,nickname,signature,gender_id,gender_id_last,gender_select;
    /**
     * Spinner index matching the server gender; it replaces the position reported by the first
     * selection callback.
     */
    private int position_ok;//修改完头像等消息后的position
    /**
     * Stays 0 until a callback maps to "男" or "女". While it is 0, onItemSelected ignores the
     * reported position and uses position_ok.
     */
    private int spinner=0;//设置一个下拉框值判断1,因为用代码设置了setSelection ，所以第一次进入的时候会调用OnItemSelectedListener函数中的该方法1。
    //加载动画dialog
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取跳转来源
        from_where=getIntent().getStringExtra("from_where");
        setContentView(R.layout.activity_setting_persion_info);
        //初始化控件
        prepareView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The area picker signals a finished choice by setting select_area_ok to "1". The names
        // are joined with no separator, so province "A", city "B" and county "C" show as "ABC".
        // The flag is reset to "0" so a later resume does not apply the same names again.
        if (AppStatic.select_area_ok.equals("1")){
            tv_address.setText(AppStatic.create_province_name+AppStatic.create_city_name+AppStatic.create_country_name);
            AppStatic.select_area_ok="0";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled pick also reloads or refreshes. Request code
        // 235 (address) is not handled here because its result arrives through AppStatic in
        // onResume.
        switch (requestCode){
            case 234://选择头像的返回值
                //重新加载一次个人信息接口显示用户最新头像
                hz_requestGetUserInfo();
                break;
            case 237://好友备注的返回值
                tv_friend_remark.setText(AppStatic.friend_remark);
                break;
        }
    }

    //返回键处理事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Clears the same shared friend and create fields as the toolbar back and the
            // successful save and delete paths. Other keys fall through to super.
            case KeyEvent.KEYCODE_BACK://拦截返回键处理
                AppStatic.friend_portrait="";
                AppStatic.friend_nickname="";
                AppStatic.friend_signature="";
                AppStatic.friend_sex="";
                AppStatic.friend_hzh="";
                AppStatic.friend_mobile="";
                AppStatic.friend_remark="";
                AppStatic.friend_id="";
                AppStatic.create_UpLoadImage="";
                AppStatic.create_province_name="";
                AppStatic.create_city_name="";
                AppStatic.create_country_name="";
                AppStatic.position="";
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 初始化控件
     */
    private void prepareView() {
        //找到button控件
        btn_ok=(Button)findViewById(R.id.btn_ok);
        //找到Action Bar控件
        include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
        include_rl_right=(RelativeLayout)findViewById(R.id.include_rl_right);
        include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
        include_tv_title=(TextView)findViewById(R.id.include_tv_title);
        include_tv_right=(TextView)findViewById(R.id.include_tv_right);
        //设置ActionBar控件显示图片
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        //找到头像布局
        ll_change_head=(LinearLayout)findViewById(R.id.ll_change_head);
        //好友备注布局
        ll_friend_remark=(LinearLayout)findViewById(R.id.ll_friend_remark);
        //手机号布局
        ll_shoujihao=(LinearLayout)findViewById(R.id.ll_shoujihao);
        //找到头像iv
        iv_head=(RoundedImageView)findViewById(R.id.iv_head);
        //找到昵称、签名编辑框
        et_nickname=(EditText)findViewById(R.id.et_nickname);
        et_signature=(EditText)findViewById(R.id.et_signature);
        //性别下拉框
        spSexStatic=(Spinner)findViewById(R.id.spinner_sex);
        //找到惠众号、手机号、性别、地址tv
        tv_huizhuanghao=(TextView)findViewById(R.id.tv_huizhuanghao);
        tv_shoujihao=(TextView)findViewById(R.id.tv_shoujihao);
        tv_sex=(TextView)findViewById(R.id.tv_sex);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_friend_remark=(TextView)findViewById(R.id.tv_friend_remark);
        // Any other from_where value wires neither branch; only the back and ok listeners below
        // are attached.
        if (from_where.equals("change")){
            include_tv_title.setText("个人信息设置");//标题
            btn_ok.setText("确认修改");//按钮显示
            //好友备注布局隐藏
            ll_friend_remark.setVisibility(View.GONE);
            //加载一次接口，取出个人信息显示
            hz_requestGetUserInfo();
            //惠众号、手机号显示个人信息取到的
            tv_huizhuanghao.setText(BaseParam.hzh);
            tv_shoujihao.setText(BaseParam.mobile);
            //头像布局跳转selectPhoto照片选择页
            ll_change_head.setOnClickListener(new MyListener());
            //地址跳转省份选择页
            tv_address.setOnClickListener(new MyListener());
            //性别下拉选择
            spSexStatic.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
        }else if (from_where.equals("contacts")||from_where.equals("work_people")){
            include_tv_title.setText("详细资料");
            btn_ok.setText("发消息");
            //性别下拉选择隐藏
            spSexStatic.setVisibility(View.GONE);
            //取消隐藏性别显示
            tv_sex.setVisibility(View.VISIBLE);
            // In friend mode the address text comes from AppStatic.position, which the caller is
            // expected to have set.
            tv_address.setText(AppStatic.position);
            //好友备注
            tv_friend_remark.setText(AppStatic.friend_remark);
            //头像显示
            ImageLoader.getInstances(context).DisplayImage(AppStatic.friend_portrait,iv_head);
            //昵称显示不可编辑
            et_nickname.setText(AppStatic.friend_nickname);
            et_nickname.setEnabled(false);
            //个性签名显示不可编辑
            et_signature.setText(AppStatic.friend_signature);
            et_signature.setEnabled(false);
            // A null friend_sex makes equals throw, and the catch then shows the same "unset"
            // label as any value other than "0" or "1".
            try {//性别显示
                if(AppStatic.friend_sex.equals("0")){
                    tv_sex.setText("女");
                }else if (AppStatic.friend_sex.equals("1")){
                    tv_sex.setText("男");
                }else{
                    tv_sex.setText("该用户性别未设置");
                }
            } catch (Exception e) {
                tv_sex.setText("该用户性别未设置");
                e.printStackTrace();
            }
            //惠众号显示
            tv_huizhuanghao.setText(AppStatic.friend_hzh);
            //手机号布局隐藏
            ll_shoujihao.setVisibility(View.GONE);
            tv_friend_remark.setOnClickListener(new MyListener());
            // Only "contacts" gets the delete action; "work_people" shows the profile with no
            // right-side action.
            if (from_where.equals("contacts")){
                include_tv_right.setText("删除好友");
                //删除事件
                include_rl_right.setOnClickListener(new MyListener());
            }
        }
        //ActionBar返回键监听
        include_rl_left.setOnClickListener(new MyListener());
        //确认/发消息按钮监听
        btn_ok.setOnClickListener(new MyListener());
    }
    /*
     * 关闭加载动画dialog
     */
    private void dismissPostingDialog(){
        // The dialog is only dismissed and cleared while showing. A reference to a dialog that is
        // no longer showing is left in place until the next request replaces it.
        if(mPostingdialog != null&&mPostingdialog.isShowing()){
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }
    /*
   * 请求个人信息接口数据
   * */
    private void hz_requestGetUserInfo() {
        // Without a network connection only a toast is shown and no request or dialog is created.
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            //接口数据设置
            initWeb();
            // initWeb() runs first, then names and values are appended in pairs; the n-th entry of
            // param goes with the n-th entry of value.
            param.add("uuid");value.add(BaseParam.uuid);
            param.add("issecret");value.add("false");
            //加载动画添加
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_USER_INFO, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is closed before parsing, so it goes away whether the reply is
                    // valid, rejected or malformed.
                    dismissPostingDialog();
                    try {
                        JSONObject json=new JSONObject(result);
                        if(json.getString("State").equals("true")){
                            String msg=json.getString("Msg");
                            // A "true" State with this message means there is no profile to show,
                            // so only the message is displayed.
                            if(msg.equals("信息不存在")){
                                ToastUtil.showMessage(msg);
                            }else{
                                JSONObject jsonRes=json.getJSONObject("Res");
                                // change_id is kept for the "id" field of the save request.
                                change_id=jsonRes.getString("Id");
                                nickname=jsonRes.getString("NikeName");
                                signature=jsonRes.getString("Signature");
                                gender_id=jsonRes.getString("Gender");
                                // Storing the server area ids in AppStatic lets a save send the
                                // current area even when the user never opens the area picker.
                                AppStatic.create_province_id=jsonRes.getString("Provice");
                                AppStatic.create_city_id=jsonRes.getString("City");
                                AppStatic.create_country_id=jsonRes.getString("County");
                                tv_address.setText(jsonRes.getString("Area"));
                                et_nickname.setText(nickname);
                                et_signature.setText(signature);
                                //性别不一样不同显示
                                if (gender_id.equals("0")){
                                    spSexStatic.setSelection(0, true);
                                    gender_select="女";
                                    position_ok=0;
                                }else if (gender_id.equals("1")){
                                    spSexStatic.setSelection(1, true);
                                    gender_select="男";
                                    position_ok=1;
                                }
                                try {
                                    // An empty value means no new pick, so the server portrait
                                    // becomes the current avatar. A comma-separated value (more
                                    // than one picked image) only shows a warning, and
                                    // DisplayImage is still called with the stored string.
                                    if(AppStatic.create_UpLoadImage.equals("")){
                                        AppStatic.create_UpLoadImage=jsonRes.getString("Portrait");
                                    }else if(AppStatic.create_UpLoadImage.contains(",")){
                                        ToastUtil.showMessage("只能选择一张头像进行上传,请重新选择");
                                    }
                                    ImageLoader.getInstances(context).DisplayImage(AppStatic.create_UpLoadImage,iv_head);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }else if(json.getString("State").equals("false")){
                            String msg=json.getString("Msg");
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
    /*
  * 请求修改个人信息接口数据
  * */
    private void hz_requestUserInfo() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            //接口数据设置
            initWeb();
            param.add("uuid");value.add(BaseParam.uuid);
            param.add("issecret");value.add("false");
            // nickname and signature were copied from the edit boxes in onClick just before this
            // call. Age is always sent as "18".
            param.add("nikename");value.add(nickname);
            param.add("age");value.add("18");
            param.add("gender");value.add(gender_id_last);
            // AppStatic.position holds the address text copied from tv_address in onClick, either
            // loaded from the server or set from the picker names.
            param.add("area");value.add(AppStatic.position);
            param.add("signature");value.add(signature);
            param.add("id");value.add(change_id);
            param.add("portrait");value.add(AppStatic.create_UpLoadImage);
            param.add("provice");value.add(AppStatic.create_province_id);
            param.add("city");value.add(AppStatic.create_city_id);
            param.add("county");value.add(AppStatic.create_country_id);
            //加载动画添加
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_CHANGE_USER_INFO, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    dismissPostingDialog();
                    try {
                        JSONObject json=new JSONObject(result);
                        // On success the shared state is reset and the screen closes. A "false"
                        // State shows the server message, and any other State value does nothing
                        // after the dialog closes.
                        if(json.getString("State").equals("true")){
                            ToastUtil.showMessage("用户信息保存成功");
                            AppStatic.friend_portrait="";
                            AppStatic.friend_nickname="";
                            AppStatic.friend_signature="";
                            AppStatic.friend_sex="";
                            AppStatic.friend_hzh="";
                            AppStatic.friend_mobile="";
                            AppStatic.friend_remark="";
                            AppStatic.friend_id="";
                            AppStatic.create_UpLoadImage="";
                            AppStatic.create_province_name="";
                            AppStatic.create_city_name="";
                            AppStatic.create_country_name="";
                            AppStatic.position="";
                            finish();
                        }else if(json.getString("State").equals("false")){
                            String msg=json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("用户信息保存失败");
                        e.printStackTrace();
                    }
                }
            }, param, value,true,false);
        }
    }
    /*
   * 删除好友信息接口
   * */
    private void hz_requestDeleteFriend() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            //接口数据设置
            initWeb();
            param.add("uuid");value.add(BaseParam.uuid);
            param.add("issecret");value.add("false");
            // Deletes the friend whose id the calling screen placed in AppStatic.friend_id.
            param.add("id");value.add(AppStatic.friend_id);
            //加载动画添加
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_DELETE_FRIEND, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    dismissPostingDialog();
                    try {
                        JSONObject json=new JSONObject(result);
                        if(json.getString("State").equals("true")){
                            String msg=json.getString("Msg");
                            ToastUtil.showMessage(msg);
                            AppStatic.friend_portrait="";
                            AppStatic.friend_nickname="";
                            AppStatic.friend_signature="";
                            AppStatic.friend_sex="";
                            AppStatic.friend_hzh="";
                            AppStatic.friend_mobile="";
                            AppStatic.friend_remark="";
                            AppStatic.friend_id="";
                            AppStatic.create_UpLoadImage="";
                            AppStatic.create_province_name="";
                            AppStatic.create_city_name="";
                            AppStatic.create_country_name="";
                            AppStatic.position="";
                            finish();
                        }else if(json.getString("State").equals("false")){
                            String msg=json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("删除好友失败");
                        e.printStackTrace();
                    }
                }
            }, param, value,true,false);
        }
    }


    /*
  * 点击监听
  * */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves every clickable view and dispatches on the view id.
            Intent intent=new Intent();
            switch (v.getId()) {
                case R.id.ll_change_head://头像选择
                    ToastUtil.showMessage("请选择一张图片");
                    // Clearing the avatar first means that, after return, create_UpLoadImage holds
                    // only what the picker stored. If nothing was picked, the reload falls back to
                    // the server portrait.
                    AppStatic.create_UpLoadImage="";
                    intent.setClass(context,PublishActivity.class);
                    startActivityForResult(intent, 234);
                    break;
                case R.id.tv_friend_remark://好友备注设置
                    intent.setClass(SettingPersionInfoActivity.this,hz_person_remark.class);
                    startActivityForResult(intent,237);
                    break;
                case R.id.tv_address://地址选择
                    intent.setClass(SettingPersionInfoActivity.this,hz_create_select_province.class);
                    // The result comes back through AppStatic.select_area_ok in onResume, not
                    // through onActivityResult.
                    startActivityForResult(intent,235);
                    break;
                case R.id.btn_ok://确认修改/发消息按钮
                    if (from_where.equals("change")){
                        nickname = et_nickname.getText().toString();
                        signature = et_signature.getText().toString();
                        AppStatic.position = tv_address.getText().toString();
                        // Checked in order: an empty nickname stops the save first, then an avatar
                        // string with a comma (several images) stops it.
                        if(nickname.equals("")){
                            ToastUtil.showMessage("请填写昵称");
                            return;
                        }else if(AppStatic.create_UpLoadImage.contains(",")){
                            ToastUtil.showMessage("只能选择一张头像进行上传,请重新选择");
                            return;
                        }
                        hz_requestUserInfo();
                    }else if(from_where.equals("contacts")||from_where.equals("work_people")){
                        // The chat is opened with friend_mobile as its target and the remark as
                        // the title when one is set, otherwise the nickname.
                        if(AppStatic.friend_remark==null||AppStatic.friend_remark.equals("")){
                            CCPAppManager.startChattingAction(context,AppStatic.friend_mobile,AppStatic.friend_nickname,true);
                        }else {
                            CCPAppManager.startChattingAction(context,AppStatic.friend_mobile,AppStatic.friend_remark,true);
                        }
                    }
                    break;
                case R.id.include_rl_left://ActionBar返回键监听
                    AppStatic.friend_portrait="";
                    AppStatic.friend_nickname="";
                    AppStatic.friend_signature="";
                    AppStatic.friend_sex="";
                    AppStatic.friend_hzh="";
                    AppStatic.friend_mobile="";
                    AppStatic.friend_remark="";
                    AppStatic.friend_id="";
                    AppStatic.create_UpLoadImage="";
                    AppStatic.create_province_name="";
                    AppStatic.create_city_name="";
                    AppStatic.create_country_name="";
                    AppStatic.position="";
                    finish();
                    break;
                case R.id.include_rl_right://删除好友事件
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingPersionInfoActivity.this);
                    builder.setTitle("温馨提示").setMessage("是否删除该好友？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    hz_requestDeleteFriend();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
            }
        }
    }
    // 实现下拉事件的处理方法
    private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            //判断是代码选择Spinner默认值还是onCreate里面的代码选择后，用户在手动滑动Spinner
            // 如果是点击调用的则说明是用户选择发生变化了
            if(spinner == 0){
                position = position_ok;
            }
            gender_select=parent.getItemAtPosition(position).toString();
            if (gender_select.equals("男")){
                gender_id_last="1";
                spinner++;
            }else if (gender_select.equals("女")){
                gender_id_last="0";
                spinner++;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

}
