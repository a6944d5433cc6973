/*
 * A picker that loads the user's friends from the server, shows them in a list and returns the
 * tapped friend's id, nickname and portrait to the caller with RESULT_OK. Leaving by the top-left
 * button or the back key also returns RESULT_OK, but with all three extras set to empty strings,
 * so an empty id marks that nothing was picked. The request runs once from onCreate. Its callback
 * parses the response into contacts and posts to the handler, which attaches a new adapter on the
 * UI thread.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyFriendsAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsActivity extends MyActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private ListView myfriend_lst;
    /**
     * The list has no header, so a row's position is its index here; the item click listener
     * relies on that.
     */
    private ArrayList<hz_Contacts> contacts;
    MyFriendsAdapter myFriendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_creat_select_roomstyle);
        context = this;
        contacts = new ArrayList<>();
        initView();
        getFriendInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText(getResources().getString(R.string.myfriends));
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        myfriend_lst = (ListView) findViewById(R.id.listview);
        include_rl_left.setOnClickListener(this);
        myfriend_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // All three extras come from the contact at the tapped position.
                intent.putExtra("id", contacts.get(position).getUserId());
                intent.putExtra("nickname", contacts.get(position).getNikeName());
                intent.putExtra("icon", contacts.get(position).getPortrait());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private ECProgressDialog mPostingdialog;

    /**
     * 获取好友信息
     */
    private void getFriendInfo() {
        // Offline, no request is sent and the list stays empty; the user can still leave with the
        // empty result.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Dismissed only if still showing.
                    if (mPostingdialog.isShowing()) {
                        mPostingdialog.dismiss();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success needs State to be exactly "true"; other letter cases take the
                        // failure branch.
                        if (json.getString("State").equals("true")) {//request success
                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_Contacts> params = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                hz_Contacts param = gson.fromJson(object.toString(), hz_Contacts.class);
                                params.add(param);
                            }
                            // An empty Res array gives an empty list, which still reaches setData
                            // and shows an empty list.
                            setData(params);
                        } else {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }

                    } catch (JSONException e) {
                        // A parse error leaves the list empty and shows no message.
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**
     * Appends without clearing; since getFriendInfo runs once per activity, contacts starts empty
     * here.
     */
    private void setData(List<hz_Contacts> params) {
        for (hz_Contacts param : params) {
            contacts.add(param);
        }
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A new adapter is built on every message rather than refreshing the old one.
                    myFriendsAdapter = new MyFriendsAdapter(context, contacts);
                    myfriend_lst.setAdapter(myFriendsAdapter);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                // Returns the same empty result as the back key.
                Intent intent = new Intent();
                intent.putExtra("id", "");
                intent.putExtra("nickname", "");
                intent.putExtra("icon", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("id", "");
            intent.putExtra("nickname", "");
            intent.putExtra("icon", "");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            //如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }

    }
}
