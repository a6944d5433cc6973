/*
 * Shows the second level of categories under the first-level id passed in the intent extra "id",
 * and is where the brand choice is completed. onCreate reads that id, and getData sends it with
 * the request. The Res array is parsed into OneCategoryBean rows, appended through setData, and
 * shown once the handler builds the adapter. Tapping a row closes SelectCategoryActivity through
 * its static instance, stores the row's id and name in the application object, and closes this
 * screen, so control returns past both screens to the one that opened the first level.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.OneCategoryBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.OneCategoryAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCategorySecondActivity extends MyActivity implements View.OnClickListener{

    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;

    OneCategoryAdapter oneCategoryAdapter;
    private ArrayList<OneCategoryBean> oneCategoryBeen;
    private ListView listView;

    private Context context;
    /**
     * First-level category id from the intent; it is null if the extra was not set, and is sent as
     * it is.
     */
    private String id;

    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_creat_select_roomstyle);
        context = this;
        oneCategoryBeen = new ArrayList<OneCategoryBean>();

        // Read before getData, which puts it in the request.
        id = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    private void initView(){
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        listView = (ListView) findViewById(R.id.listview);

        include_tv_title.setText("二类品牌");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing id and name here is the only place the choice is recorded; leaving both
                // screens with the back button keeps the null set in SelectCategoryActivity's
                // onCreate.
                SelectCategoryActivity.instance.finish();
                ECApplication.getInstance().setCreatebrandid(oneCategoryBeen.get(position).getId());
                ECApplication.getInstance().setCreatebrandname(oneCategoryBeen.get(position).getName());
                SelectCategorySecondActivity.this.finish();
            }
        });
    }

    private void getData(){
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            // The id is the third name/value pair, after uuid and isSecret, kept in matching order
            // in both lists.
            param.add("id");
            value.add(id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_GetSysTwoCategory, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Dismissed first so the dialog closes whatever the parse outcome, including a
                    // JSONException.
                    mPostingdialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // parseBoolean gives true only for the text "true" in any letter case; any
                        // other State takes the Msg branch and shows the server's message.
                        Boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if(state){
                            JSONArray jsonArray = jsonObject.getJSONArray("Res");
                            List<OneCategoryBean> params = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                OneCategoryBean param = gson.fromJson(object.toString(),OneCategoryBean.class);
                                params.add(param);
                            }
                            setData(params);
                        }else {
                            String msg = jsonObject.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },param, value, true, true);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_rl_left:
                SelectCategorySecondActivity.this.finish();
                break;
            default:break;
        }
    }

    /**
     * Appends to the existing rows, then asks the handler to rebuild the adapter over the whole
     * list.
     */
    public void setData(List<OneCategoryBean> params) {
        for (OneCategoryBean param : params) {
            oneCategoryBeen.add(param);
        }

        handler.sendEmptyMessage(0);
    }

    /**
     * Created on the main thread with the activity, so the adapter is set on the UI thread
     * whichever thread calls setData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    oneCategoryAdapter = new OneCategoryAdapter(context,oneCategoryBeen);
                    listView.setAdapter(oneCategoryAdapter);
                    break;
            }
        }
    };
}
