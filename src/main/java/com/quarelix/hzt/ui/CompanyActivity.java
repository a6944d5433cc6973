/*
 * Loads the signed-in user's company profile into an edit form, lets the user change it, and sends
 * it back to the server. On create it requests the profile. When the profile comes back it fills
 * the form and then loads the friend list, so it can show the nickname of the saved service
 * person. The introduction and the service person come back from child screens through
 * onActivityResult. The area comes through shared AppStatic fields that onResume reads. Submit
 * checks that five fields are filled, then posts a ComPanyBean either to the update endpoint, when
 * a profile id was loaded, or to the add endpoint, and closes the screen when the reply's State is
 * true.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.ComPanyBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.local_1.hz_create_select_province;
import com.quarelix.hzt.wyn.local_5.MyFriendsActivity;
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

public class CompanyActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "CompanyActivity";
    private RelativeLayout include_rl_left;
    private TextView include_tv_title;
    private ImageView include_iv_left;

    private Context context;

    private Button company_submit;

    private EditText company_name, company_phonenum, company_address;
    private TextView company_introduce_tv, company_service_tv, company_area_tv;
    private LinearLayout company_introduce_ll, company_service_ll, company_area_ll;

    /**
     * Sent as the service person in both submit calls: the loaded CustomerId, or the UserId that a
     * pick from request code 2 brings back; "0" for none.
     */
    private String friendid = "0";
    /**
     * Set from the "Id" of the loaded profile. It stays "" while there is none, and submit then
     * takes the add path.
     */
    private String id = "";//企业id
    /**
     * Stays -1 until a loaded profile gives a CustomerId other than "null". setData compares it
     * with each contact's UserId, so while it is -1 no nickname is shown unless a contact's UserId
     * is -1.
     */
    private int CustomerId = -1;//服务人id
    /**
     * Holds the summary that both submit paths send; submit never reads the TextView text. It is
     * set together with company_introduce_tv, from the loaded Summary or from a non-empty result
     * of request code 8, so the two stay in step.
     */
    private String intrudce = "";  //公司的介绍

    private ECProgressDialog mPostingdialog;
    /**
     * Rebuilt empty on each getFriendData call and filled by setData.
     */
    private ArrayList<hz_Contacts> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_layout);
        context = this;
        // Must run before getData, because the request callbacks write into the views found here.
        initView();
        getData();
    }

    private void initView() {
        company_submit = (Button) findViewById(R.id.company_submit);

        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText(getResources().getString(R.string.company_info));

        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        company_introduce_tv = (TextView) findViewById(R.id.company_introduce_tv);
        company_service_tv = (TextView) findViewById(R.id.company_service_tv);
        company_area_tv = (TextView) findViewById(R.id.company_area_tv);
        company_introduce_ll = (LinearLayout) findViewById(R.id.company_introduce_ll);
        company_service_ll = (LinearLayout) findViewById(R.id.company_service_ll);
        company_area_ll = (LinearLayout) findViewById(R.id.company_area_ll);

        company_name = (EditText) findViewById(R.id.company_name);
        company_phonenum = (EditText) findViewById(R.id.company_phonenum);
        company_address = (EditText) findViewById(R.id.company_address);

        include_rl_left.setOnClickListener(this);
        company_submit.setOnClickListener(this);
        company_introduce_ll.setOnClickListener(this);
        company_service_ll.setOnClickListener(this);
        company_area_ll.setOnClickListener(this);

    }

    //获取公司信息
    private void getData() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // Keys and values go into two parallel lists after initWeb, so each key must be added
            // together with its value at the same index.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");

            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();

            // The dialog shown above is dismissed in the friend-list callback, or here when State
            // is false (no profile yet).
            HttpApi.generalRequest(BaseParam.URL_CompanyDataDetailSelf, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // State arrives as text. Boolean.parseBoolean ignores case, so "true" or
                        // "TRUE" gives true and any other text gives false.
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (!state) mPostingdialog.dismiss();
                        // Res is read before the state check. A reply without a Res object
                        // therefore throws JSONException even when State is false; the catch below
                        // only prints it, and the dialog has already been dismissed.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Res");
                        if (state) {
                            id = jsonObject1.getString("Id");
                            company_name.setText(jsonObject1.getString("Name"));
                            company_introduce_tv.setText(jsonObject1.getString("Summary"));

                            intrudce = jsonObject1.getString("Summary");

                            company_phonenum.setText(jsonObject1.getString("Tel"));
                            company_area_tv.setText(jsonObject1.getString("Area"));
                            company_address.setText(jsonObject1.getString("Adress"));
                            // This local shadows the id field. On Android, getString returns a
                            // JSON null as the text "null", which the check below skips. Any other
                            // value must be a decimal int for parseInt.
                            String id = jsonObject1.getString("CustomerId");
                            if (!id.equals("null")) {

                                CustomerId = Integer.parseInt(id);
                                friendid = id;
                            }
                            // The friend list is loaded only after a profile is found, so
                            // CustomerId is already set when setData matches nicknames; with no
                            // profile, no friend request is made.
                            getFriendData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    //推荐人
    private void getFriendData() {
        // Reset before the network check, so with no connection the list stays empty.
        contacts = new ArrayList<>();
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog from getData is normally still open here. The check avoids
                    // dismissing it a second time.
                    if (mPostingdialog.isShowing()) {
                        mPostingdialog.dismiss();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_Contacts> params = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Gson maps each array element onto hz_Contacts by matching field
                                // names.
                                Gson gson = new Gson();
                                hz_Contacts param =
                                        gson.fromJson(object.toString(), hz_Contacts.class);
                                params.add(param);
                            }
                            // Called only after the whole array parses. A false State shows the
                            // server's Msg instead.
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

    /**
     * Matches CustomerId against each contact's UserId to show that person's nickname. Every UserId
     * must parse as an int, or NumberFormatException is thrown. If several contacts match, the
     * last one wins.
     */
    private void setData(List<hz_Contacts> params) {
        for (hz_Contacts param : params) {
            contacts.add(param);
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (CustomerId == Integer.parseInt(contacts.get(i).getUserId())) {
                //返回推荐人的昵称
                company_service_tv.setText(contacts.get(i).getNikeName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                finish();
                break;
            case R.id.company_introduce_ll://进入简介主界面
                Intent intent = new Intent(context, CompanyIntroduceActivity.class);
                // Request code 8 is handled in onActivityResult, which takes the "intrduce" extra.
                startActivityForResult(intent, 8);
                break;
            case R.id.company_service_ll://进入服务人选择
                Intent intent1 = new Intent(context, MyFriendsActivity.class);
                // Request code 2 is handled in onActivityResult, which reads the "id" and
                // "nickname" extras.
                startActivityForResult(intent1, 2);
                break;
            case R.id.company_area_ll://进入地点选择
                // Started without a result. The chosen area comes back through AppStatic fields
                // that onResume reads.
                AppTools.switchintent(context, hz_create_select_province.class, null);
                break;
            case R.id.company_submit://如果是新建的，则是提交。如果是修改的，这就是保存
                // Fields are checked in screen order; the first empty one shows its toast and
                // nothing is sent. The introduction check reads the TextView, which always shows
                // the same text as intrudce.
                if (company_name.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入公司名称");
                } else if (company_introduce_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入公司介绍");
                } else if (company_phonenum.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入公司联系电话");
                } else if (company_area_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请选择所在地区");
                } else if (company_address.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入详细地址");
                } else {
                    // A non-empty id, from a loaded profile, selects the update call that sends
                    // that id; otherwise a new company is added.
                    if (!id.isEmpty()) {
                        submitchanged();//修改
                    } else {
                        submit();
                    }
                }
                break;
        }
    }

    //修改
    private void submitchanged() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");

            Gson gson = new Gson();
            // Same fields as submit() plus the profile id first, serialized to one JSON string.
            String json = gson.toJson(new ComPanyBean(id,
                    company_name.getText().toString().trim(),
                    intrudce, company_phonenum.getText().toString().trim(),
                    company_area_tv.getText().toString().trim(), company_address.getText().
                    toString().trim(), friendid));
            // The whole bean travels as the single "call" parameter, beside uuid and isSecret.
            param.add("call");
            value.add(json);

            HttpApi.generalRequest(BaseParam.URL_CompanyDataUpdate, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        // Msg is shown whatever State is. If Msg is missing, the exception fires
                        // before the state check and the screen stays open.
                        ToastUtil.showMessage(jsonObject.getString("Msg"));
                        if (state) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    //提交
    private void submit() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");

            Gson gson = new Gson();
            // This constructor takes no id, since the server has no record yet.
            String json = gson.toJson(new ComPanyBean(company_name.getText().toString().trim(),
                    intrudce, company_phonenum.getText().toString().trim(),
                    company_area_tv.getText().toString().trim(), company_address.getText().
                    toString().trim(), friendid));
            param.add("call");
            value.add(json);

            HttpApi.generalRequest(BaseParam.URL_CompanyDataAdd, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        ToastUtil.showMessage(jsonObject.getString("Msg"));
                        if (state) {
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
    protected void onResume() {
        super.onResume();
        //所在地区
        if (AppStatic.select_area_ok.equals("1")) {
            company_area_tv.setText(AppStatic.create_province_name
                    + AppStatic.create_city_name
                    + AppStatic.create_country_name);
            AppStatic.select_area_ok = "0";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://返回推荐人id
                // data can be null when the picker is cancelled without setting a result, and
                // getStringExtra then returns null. In both cases the current selection is kept.
                // An empty id (back) keeps the shown nickname and friendid.
                String pick = data == null ? null : data.getStringExtra("id");
                if (pick != null && !pick.isEmpty()) {
                    friendid = pick;
                    String nickname = data.getStringExtra("nickname");
                    company_service_tv.setText(nickname);
                }
                break;
            case 8:
                // The introduce screen returns "" on back, so an empty or blank value keeps the
                // current summary and text.
                String info = data.getStringExtra("intrduce");
                if (!info.toString().trim().isEmpty()) {
                    intrudce = info;
                    company_introduce_tv.setText(info);
                }
                break;
        }
    }
}
