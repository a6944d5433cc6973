/*
 * Shows the first level of brand categories. On creation it clears the previously chosen brand id
 * in the application object, asks the server for the category list, and shows the results in a
 * list. The network callback parses each entry of the Res array into a OneCategoryBean and hands
 * them to setData, which posts a message to the handler that builds the adapter. Tapping a row
 * opens SelectCategorySecondActivity with that row's id, and the static instance lets that second
 * screen close this one once a choice is made.
 */
package com.quarelix.hzt.ui;

import android.app.Activity;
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

public class SelectCategoryActivity extends MyActivity implements View.OnClickListener{

    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;

    OneCategoryAdapter oneCategoryAdapter;
    private ArrayList<OneCategoryBean> oneCategoryBeen;
    private ListView listView;

    private Context context;
    /**
     * Set in onCreate so SelectCategorySecondActivity can finish this screen after a second-level
     * pick; it holds the most recently created instance.
     */
    public static Activity instance = null;

    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_creat_select_roomstyle);
        instance = this;
        context = this;
        // 清空上次选的类别：没选就返回时，调用方读到 null
        ECApplication.getInstance().setCreatebrandid(null);
        oneCategoryBeen = new ArrayList<OneCategoryBean>();
        initView();
        getData();
    }

    private void initView(){
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        listView = (ListView) findViewById(R.id.listview);

        include_tv_title.setText("一类品牌");
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(this);

        // The position indexes oneCategoryBeen directly, which matches the rows because the
        // adapter is built over this same list; tapping row 2 sends the id of the third bean under
        // the key "id".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id",oneCategoryBeen.get(position).getId());
                AppTools.switchintent(context, SelectCategorySecondActivity.class,bundle);
            }
        });
    }

    /**
     * Without a connection only a toast is shown, no request is made and the list stays empty.
     */
    private void getData(){
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // Names go into param and values into value in the same order, so each name pairs with
            // the value at the same index.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GetSysOneCategory, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Dismissed first so the dialog closes whatever the parse outcome, including a
                    // JSONException.
                    mPostingdialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // parseBoolean gives true only for the text "true" in any letter case; any
                        // other State, such as "1", takes the Msg branch.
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
                SelectCategoryActivity.this.finish();
                break;
            default:break;
        }
    }

    /**
     * Appends rather than replaces, so a second call would show the earlier rows followed by the
     * new ones.
     */
    public void setData(List<OneCategoryBean> params) {
        for (OneCategoryBean param : params) {
            oneCategoryBeen.add(param);
        }

        handler.sendEmptyMessage(0);
    }

    /**
     * Created on the main thread with the activity, so it delivers there and the adapter is set on
     * the UI thread whichever thread calls setData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A new adapter over the whole list is made on each message.
                    oneCategoryAdapter = new OneCategoryAdapter(context,oneCategoryBeen);
                    listView.setAdapter(oneCategoryAdapter);
                    break;
            }
        }
    };
}
