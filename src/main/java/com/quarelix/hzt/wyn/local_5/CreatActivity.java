/*
 * Lets the user create a customer record, or edit an existing one, and send it to the server.
 * onCreate reads the "need" extra. In edit mode it loads a MyOnwerBean from the intent and fills
 * the form through setInfo; when that record names a salesman, it also fetches the friends list to
 * resolve the salesman's name. Area, style and house type are picked on other screens that
 * exchange their choices through static AppStatic fields, which onResume and onRestart copy back
 * into the form, while the salesman comes back through onActivityResult. onClick checks the form
 * in a fixed order before submit posts it as JSON, and the back key, the top-left button and a
 * successful save each return RESULT_OK with a boolean "state" extra.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.AddOnwer;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.ActionSheetDialog;
import com.quarelix.hzt.wyn.local_1.hz_create_select_province;
import com.quarelix.hzt.wyn.local_1.hz_create_select_roomstyle;
import com.quarelix.hzt.wyn.local_1.hz_create_select_sysstyle;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "CreatActivity";
    private EditText createarea_et, community_et, createaddress_et_et, createaddress_et2_et, createaddress_et3_et,
            createremark_et;
    private TextView createarea_tv, creategender_tv, createsalesman_tv, createstyle_tv, createhouse_type_tv;
    private LinearLayout creategender_ll, createarea_ll, createsalesman_ll;
    private EditText create_realname_et, createnickname_et, createphonenum_et;
    /**
     * Salesman user id sent with the record; it stays "0" unless setData or the MyFriendsActivity
     * result supplies one.
     */
    private String friendid = "0";
    private Context context;
    private TextView include_tv_title;
    private ImageView include_iv_left;
    private RelativeLayout include_rl_left;
    private Button submit_btn;
    private ECProgressDialog mPostingdialog;
    /**
     * Gender code sent on submit: the sheet in onClick sets 1 or 0, and 1 is the starting value
     * for a new record.
     */
    private int gender = 1;
    /**
     * Value of the "need" extra; only "edit" makes onCreate load an existing record.
     */
    private String state;
    MyOnwerBean myOnwerBean;
    /**
     * Customer id passed to AddOnwer on submit: "0" for a new form, the bean's id in edit mode.
     */
    private String id = "0";
    /**
     * Salesman name handed over by the caller, shown by setInfo until setData replaces it with the
     * friends list entry.
     */
    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_layout);
        context = this;
        state = getIntent().getStringExtra("need");
        initView();
        // Any other value leaves the form blank and id at "0", which submit then sends.
        if (state.equals("edit")) {
            myOnwerBean = getIntent().getParcelableExtra("myOnwerBean");
            id = myOnwerBean.getId();
            // The caller's nickname is read only when the bean names a salesman other than "0", so
            // otherwise the label stays empty in setInfo.
            if (myOnwerBean.getYanWuYuanId() != null && !myOnwerBean.getYanWuYuanId().equals("0"))
                nickname = getIntent().getStringExtra("nickname");
            setInfo();
        }

    }

    private void initView() {
        createarea_et = (EditText) findViewById(R.id.createarea_et);
        createhouse_type_tv = (TextView) findViewById(R.id.createhouse_type_tv);
        createstyle_tv = (TextView) findViewById(R.id.createstyle_tv);
        community_et = (EditText) findViewById(R.id.community_et);
        createsalesman_ll = (LinearLayout) findViewById(R.id.createsalesman_ll);
        createphonenum_et = (EditText) findViewById(R.id.createphonenum_et);

        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText(getResources().getString(R.string.create_clientele));
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        creategender_tv = (TextView) findViewById(R.id.creategender_tv);
        createarea_tv = (TextView) findViewById(R.id.createarea_tv);
        createsalesman_tv = (TextView) findViewById(R.id.createsalesman_tv);
        create_realname_et = (EditText) findViewById(R.id.create_realname_et);
        createnickname_et = (EditText) findViewById(R.id.createnickname_et);
        createaddress_et_et = (EditText) findViewById(R.id.createaddress_et);
        createaddress_et2_et = (EditText) findViewById(R.id.createaddress_et2);
        createaddress_et3_et = (EditText) findViewById(R.id.createaddress_et3);
        createremark_et = (EditText) findViewById(R.id.createremark_et);
        creategender_ll = (LinearLayout) findViewById(R.id.creategender_ll);
        createarea_ll = (LinearLayout) findViewById(R.id.createarea_ll);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        // Every clickable view uses this activity as listener, and onClick dispatches on the view
        // id.
        include_rl_left.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        creategender_ll.setOnClickListener(this);
        createarea_ll.setOnClickListener(this);
        createsalesman_ll.setOnClickListener(this);
        createhouse_type_tv.setOnClickListener(this);
        createstyle_tv.setOnClickListener(this);
    }

    private void setInfo() {
        create_realname_et.setText(myOnwerBean.getTrueName());
        // Integer.parseInt throws on a non-numeric gender; any number other than 1 shows the
        // second label while gender keeps the parsed value.
        gender = Integer.parseInt(myOnwerBean.getGender());
        if (gender == 1)
            creategender_tv.setText("男");
        else
            creategender_tv.setText("女");
        createnickname_et.setText(myOnwerBean.getNikeName());
        createphonenum_et.setText(myOnwerBean.getTel());
        createarea_tv.setText(myOnwerBean.getPosition());
        String address = myOnwerBean.getAddress();
        // The address is split only when all three markers are present; for example "3幢2单元501室"
        // gives "3", "2" and "501" in the three boxes, otherwise the whole string goes into the
        // first box.
        if (address.contains("幢") && address.contains("单元") && address.contains("室")) {
            String zhuang = address.substring(0, address.indexOf("幢"));
            String dangyuan = address.substring(address.indexOf("幢") + 1, address.indexOf("单"));
            String shi = address.substring(address.indexOf("元") + 1, address.indexOf("室"));
            createaddress_et_et.setText(zhuang);
            createaddress_et2_et.setText(dangyuan);
            createaddress_et3_et.setText(shi);
        } else {
            createaddress_et_et.setText(address);
        }
        createremark_et.setText(myOnwerBean.getRemark());
        community_et.setText(myOnwerBean.getCommunity());
        // Seeds the shared area ids so that submit sends the stored area unless the area picker
        // overwrites them.
        AppStatic.create_province_id = myOnwerBean.getProvice();
        AppStatic.create_city_id = myOnwerBean.getCity();
        AppStatic.create_country_id = myOnwerBean.getCounty();
        if (myOnwerBean.getArea() != null)
            createarea_et.setText(myOnwerBean.getArea());
        if (myOnwerBean.getHouseType() != null) {
            AppStatic.select_housetype_id = myOnwerBean.getHouseType();
            // The id is looked up in the parallel housetype_id and housetype_name arrays; with no
            // match the label stays blank and select_housetype_name keeps whatever it held before.
            for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                if (AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])) {
                    AppStatic.select_housetype_name = AppStatic.housetype_name[i];
                    createhouse_type_tv.setText(AppStatic.housetype_name[i]);
                }
            }

        } else {
            // Without this reset, a house type left in AppStatic by an earlier form would be
            // submitted with this record.
            AppStatic.select_housetype_id = "";
            AppStatic.select_housetype_name = "";
        }
        if (myOnwerBean.getStyle() != null) {
            AppStatic.select_roomstyle_id = myOnwerBean.getStyle();
            // Same lookup for the style, using the parallel roomstyle_id and roomstyle_name
            // arrays.
            for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
                if (AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[i])) {
                    AppStatic.select_roomstyle_name = AppStatic.roomstyle_name[i];
                    createstyle_tv.setText(AppStatic.roomstyle_name[i]);
                }
            }
        } else {
            AppStatic.select_roomstyle_id = "";
            AppStatic.select_roomstyle_name = "";
        }
        if (!nickname.isEmpty())
            createsalesman_tv.setText(nickname);
        // Looking the salesman up in the friends list is the only way edit mode sets friendid;
        // without it the record is resubmitted with "0".
        if (myOnwerBean.getYanWuYuanId() != null && !myOnwerBean.getYanWuYuanId().equals("0"))
            getFriendInfo();
    }

    private void getFriendInfo() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        } else {
            // After initWeb, request names and values are appended to param and value in matching
            // order, so each name lines up with its value.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The server's State is compared as the string "true"; any other value
                        // shows the server's Msg instead.
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_Contacts> params = new ArrayList<hz_Contacts>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                hz_Contacts param = gson.fromJson(object.toString(), hz_Contacts.class);
                                params.add(param);
                            }
                            // setData receives the whole parsed list and picks the matching
                            // salesman from it.
                            setData(params);

                        } else {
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

    private void setData(List<hz_Contacts> params) {
        for (hz_Contacts param : params) {
            // Every entry is checked, so with duplicate ids the last match sets the label; with no
            // match friendid stays "0".
            if (myOnwerBean.getYanWuYuanId().equals(param.getUserId())) {
                friendid = param.getUserId();
                createsalesman_tv.setText(param.getNikeName());
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creategender_ll:

                new ActionSheetDialog(context).builder().setTitle("性别").setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Each sheet item sets both the label and the gender code, keeping
                                // what is shown and what is sent in step.
                                creategender_tv.setText("男");
                                gender = 1;
                            }
                        })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                creategender_tv.setText("女");
                                gender = 0;
                            }
                        }).show();
                break;
            case R.id.createarea_ll:
                // No result is requested here; the chosen area is read back from AppStatic in
                // onResume.
                AppTools.switchintent(context, hz_create_select_province.class, null);
                break;
            // The style row opens hz_create_select_sysstyle and onRestart fills it from
            // select_roomstyle_name; the house type row opens hz_create_select_roomstyle and is
            // filled from select_housetype_name.
            case R.id.createstyle_tv:
                AppTools.switchintent(context, hz_create_select_sysstyle.class, null);
                break;
            case R.id.createhouse_type_tv:
                AppTools.switchintent(context, hz_create_select_roomstyle.class, null);
                break;
            case R.id.createsalesman_ll:
                Intent intent = new Intent(context, MyFriendsActivity.class);
                // Request code 2 is the case onActivityResult handles to read the chosen salesman.
                startActivityForResult(intent, 2);
                break;
            case R.id.submit_btn:
                // Checks run in this order and only the first failure is shown; for example, an
                // empty nickname together with a bad phone number reports only the nickname. Real
                // name, remark and salesman are optional.
                if (createnickname_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入昵称");
                } else if (createphonenum_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入手机号");
                } else if (!AppTools.chekPhone(createphonenum_et.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入正确的手机号");
                } else if (createarea_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择地区");
                } else if (community_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入小区名称");
                } else if(createaddress_et_et.getText().toString().trim().isEmpty()||createaddress_et2_et.getText().toString().trim().isEmpty()||createaddress_et3_et.getText().toString().trim().isEmpty()){
                    ToastUtil.showMessage("请正确填写地址");
                }else if (createarea_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入建筑面积");
                } else if (createstyle_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择风格");
                } else if (createhouse_type_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择户型");
                }else {
                    submit();
                }
                break;
            case R.id.include_rl_left:
                // Leaving through the top-left button reports state false so the caller can tell
                // that nothing was saved.
                Intent intent1 = new Intent();
                intent1.putExtra("state", false);
                setResult(RESULT_OK, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        } else {
            // Same request setup as getFriendInfo, except the flag here is named "isSecret".
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            Gson gson = new Gson();
            // Area ids, house type and style come from the shared AppStatic fields, not from the
            // views. The address parts are joined untrimmed, so "3", "2" and "501" become
            // "3幢2单元501室", the form that setInfo splits again.
            String bean = gson.toJson(new AddOnwer(id, "", createnickname_et.getText().toString().trim(), create_realname_et.getText()
                    .toString().trim(), gender + "", createphonenum_et.getText().toString().trim(), AppStatic.create_province_id, AppStatic.create_city_id,
                    AppStatic.create_country_id, createarea_tv.getText().toString().trim(), community_et.getText().toString().trim(), createarea_et
                    .getText().toString().trim(), AppStatic.select_housetype_id, AppStatic.select_roomstyle_id, createaddress_et_et
                    .getText().toString() + "幢" + createaddress_et2_et.getText().toString() + "单元" + createaddress_et3_et.getText().toString() + "室", createremark_et.getText().toString().trim(), friendid));
            // The whole record travels as one JSON string under the "call" name.
            param.add("call");
            value.add(bean);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_CustomerEdit, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed before parsing so it closes even when the response
                    // is not valid JSON.
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        ToastUtil.showMessage(json.getString("Msg"));
                        // Boolean.parseBoolean is true only for "true" in any letter case; on any
                        // other value the activity stays open after showing Msg, so the user can
                        // correct the form.
                        Boolean state = Boolean.parseBoolean(json.getString("State"));
                        if (state) {
                            Intent intent = new Intent();
                            intent.putExtra("state", state);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only on the first key event keeps a held back key from repeating setResult and
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("state", false);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 地区
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to "0" after use, so the area label is only overwritten once per
        // selection and not on every resume.
        if (AppStatic.select_area_ok.equals("1")) {
            createarea_tv.setText(AppStatic.create_province_name + AppStatic.create_city_name + AppStatic.create_country_name);
            AppStatic.select_area_ok = "0";
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back from being stopped, for example after the picker
        // screens, and copies the names unconditionally, so an empty shared name also clears the
        // label.
        createstyle_tv.setText(AppStatic.select_roomstyle_name);
        createhouse_type_tv.setText(AppStatic.select_housetype_name);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 2:
                // Request 2 comes from MyFriendsActivity. The data argument is used without a null
                // check, and an empty id (backing out) leaves the salesman and its label as they were.
                if (!data.getStringExtra("id").isEmpty()) {
                    friendid = data.getStringExtra("id");
                    // This local variable hides the nickname field, so the field keeps the value
                    // the caller passed in.
                    String nickname = data.getStringExtra("nickname");
                    createsalesman_tv.setText(nickname);
                }
                break;
        }
    }
}
