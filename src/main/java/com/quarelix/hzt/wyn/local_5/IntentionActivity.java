/*
 * Shows one customer's details in a list header, with that customer's visit records as a
 * pull-to-refresh list below it. onCreate reads a MyOnwerBean from the starting intent and fills
 * the header from it at once. It then sends two requests: one for a page of records and one for
 * the full customer details, including any salesman. Both callbacks parse JSON and pass view work
 * to the handler. Message 0 redraws the header from myOnwerBean and salesmanBean, and message 1
 * refreshes the adapter over beans. The page counter and the hasyewuyuanid flag link the callbacks
 * to the click handlers, which open edit and add screens and reload data when those return with
 * request codes 9 or 10.
 */
package com.quarelix.hzt.wyn.local_5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.Bean.RecordBean;
import com.quarelix.hzt.Bean.SalesmanBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.IntentionAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentionActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = IntentionActivity.class.getSimpleName();
    private Context context;
    LayoutInflater inflater;
    /**
     * Backing list handed to IntentionAdapter in initView; setData changes this same instance in
     * place, so the adapter sees new rows once notifyDataSetChanged runs.
     */
    ArrayList<RecordBean> beans;
    private RoundImageView intention_icon;//头像
    private TextView intention_type, intention_phonenum, intention_salesman_name;//类型电话号码业务员
    private TextView intention_plot, intention_area, intention_style, intention_houstype, intention_name, intention_address;//楼盘面积
    IntentionAdapter intentionAdapter;
    private PullToRefreshListView intent_lst;//列表

    private RelativeLayout include_rl_right, include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title, include_tv_right;
    private LinearLayout intention_add_order, intention_add_mission, intentuib_ll;

    private MyOnwerBean myOnwerBean = new MyOnwerBean();
    /**
     * Set in onCreate to the newest instance; nothing in this class clears it.
     */
    public static Activity instance = null;
    /**
     * 1-based page index sent as pageIndex; setData treats 1 as replace the list and anything
     * higher as append.
     */
    private int page = 1;
    /**
     * Sent as pageSize and never changed, so each load asks for up to 10 records.
     */
    private int pagesise = 10;
    SalesmanBean salesmanBean;
    /**
     * Written only by a successful getDataInfo response, so it stays false until details arrive
     * and add mission shows the no-salesman dialog before then.
     */
    boolean hasyewuyuanid = false;//业务员id是否为空


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentuib_layout);
        context = this;
        instance = this;
        beans = new ArrayList<>();
        // initView and both requests read this bean. A missing extra makes getParcelableExtra
        // return null, and the first getter call then throws.
        myOnwerBean = getIntent().getParcelableExtra("myownerbean");
        initView();
        // The two requests run independently, so their responses may arrive in either order; each
        // updates different views.
        getLstInfo(myOnwerBean.getId());
        getDataInfo(myOnwerBean.getId());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        inflater = getLayoutInflater();
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        intent_lst = (PullToRefreshListView) findViewById(R.id.intent_lst);
        include_tv_title.setText(getResources().getString(R.string.clienteledetail));
        include_tv_right.setText("修改");
        ListView listView = intent_lst.getRefreshableView();
        // The header is added before setAdapter, and its views are looked up through listView
        // because they belong to the inflated header.
        listView.addHeaderView(inflater.inflate(R.layout.intentuib_head_layout, null));
        intention_type = (TextView) listView.findViewById(R.id.intention_type);
        intention_phonenum = (TextView) listView.findViewById(R.id.intention_phonenum);
        intention_plot = (TextView) listView.findViewById(R.id.intention_plot);
        intention_area = (TextView) listView.findViewById(R.id.intention_area);
        intention_style = (TextView) listView.findViewById(R.id.intention_style);
        intention_houstype = (TextView) listView.findViewById(R.id.intention_houstype);
        intentuib_ll = (LinearLayout) listView.findViewById(R.id.intentuib_ll);

        intention_name = (TextView) listView.findViewById(R.id.intention_name);
        intention_address = (TextView) listView.findViewById(R.id.intention_address);

        intention_salesman_name = (TextView) listView.findViewById(R.id.intention_salesman_name);

        intention_add_order = (LinearLayout) listView.findViewById(R.id.intention_add_order);
        intention_add_mission = (LinearLayout) listView.findViewById(R.id.intention_add_mission);
        intention_icon = (RoundImageView) listView.findViewById(R.id.intention_icon);
        include_rl_left.setOnClickListener(this);
        intention_add_order.setOnClickListener(this);
        intention_add_mission.setOnClickListener(this);
        include_rl_right.setOnClickListener(this);
        // The adapter keeps the beans reference, which is why setData must not replace the list
        // object.
        intentionAdapter = new IntentionAdapter(context, beans);
        intent_lst.setAdapter(intentionAdapter);
        intention_type.setText(getResources().getString(R.string.Interested_buyers));


        intention_name.setText(myOnwerBean.getNikeName());
        intention_address.setText(myOnwerBean.getAddress());

        intention_phonenum.setText(myOnwerBean.getTel());
        intention_plot.setText(myOnwerBean.getCommunity());
        intention_area.setText(myOnwerBean.getArea());
        // Style holds an id; the loop maps it to a display name through the parallel arrays
        // roomstyle_id and roomstyle_name by shared index. If style equals roomstyle_id[2], the
        // text becomes roomstyle_name[2]; with no match the text is left as is.
        if (myOnwerBean.getStyle() != null) {
            for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
                if (myOnwerBean.getStyle().equals(AppStatic.roomstyle_id[i])) {
                    intention_style.setText(AppStatic.roomstyle_name[i]);
                }
            }
        }
        // Same id-to-name lookup as the style, using the housetype_id and housetype_name arrays.
        if (myOnwerBean.getHouseType() != null) {
            for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                if (myOnwerBean.getHouseType().equals(AppStatic.housetype_id[i])) {
                    intention_houstype.setText(AppStatic.housetype_name[i]);
                }
            }
        }

        // Pull-down resets to page 1 and replaces the list; pull-up requests the next page and
        // appends it. The page counter rises before the response and steps back when the
        // response fails, so a failed load-more asks for that page again next time.
        intent_lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                page = 1;
                getLstInfo(myOnwerBean.getId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                page++;
                getLstInfo(myOnwerBean.getId());
            }
        });
        // BOTH enables pull-down and pull-up, so both listener methods above can fire.
        intent_lst.setMode(PullToRefreshBase.Mode.BOTH);


    }

    /**
     * 获取数据
     */
    private void getLstInfo(String id) {

        // param and value are filled in pairs, so the name at each index in param goes with the
        // entry at the same index in value.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("customerId");
        value.add(id);
        param.add("pageIndex");
        value.add(page + "");
        param.add("pageSize");
        value.add(pagesise + "");
        // A fresh dialog is made on every call and dismissed first thing in the callback, whether
        // the response succeeds or not.
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_GetCustomerVisitLogList, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                // Only a pull gesture puts the list into refreshing state; loads from onCreate or
                // onActivityResult skip onRefreshComplete.
                if (intent_lst.isRefreshing()) {
                    intent_lst.onRefreshComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // State is read as text and parsed, so only "true" in any letter case counts
                    // as success; any other text takes the failure branch.
                    boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                    if (state) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Res");
                        Gson gson = new Gson();
                        List<RecordBean> params = new ArrayList<>();
                        // Each element of Res becomes one RecordBean through Gson. An empty Res
                        // still reaches setData, which on page 1 clears the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            RecordBean recordBean = gson.fromJson(jsonObject1.toString(), RecordBean.class);
                            params.add(recordBean);
                        }
                        setData(params);
                    } else if (page > 1) {
                        page--;
                    }

                } catch (JSONException e) {
                    // A missing State or Res key or malformed text lands here and gets the same
                    // rollback; beans is left untouched.
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }


            }
        }, param, value, true, true);
    }

    /**
     * On page 1 the old rows are dropped; otherwise the new rows are appended. Example: page 2
     * returning 10 records after a first page of 10 leaves 20 rows. Message 1 then makes the
     * handler refresh the list on the UI thread.
     */
    private void setData(List<RecordBean> params) {
        if (page == 1) {
            beans.clear();
        }

        for (RecordBean recordBean : params) {

            beans.add(recordBean);
        }
        handler.sendEmptyMessage(1);
    }

    private ECProgressDialog mPostingdialog;

    /**
     * 获取详情
     */
    private void getDataInfo(String id) {

        // Unlike getLstInfo, this request first checks connectivity and, when offline, only shows
        // a toast and leaves the header as it is.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("customerId");
            value.add(id);
            HttpApi.generalRequest(BaseParam.URL_GetCustomerDetails, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (state) {//请求成功
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Res");
                            Gson gson = new Gson();
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("Customer");
                            // Replaces the bean from the intent with the server copy, so later
                            // reloads and the extras passed by onClick use this data.
                            myOnwerBean = gson.fromJson(jsonObject2.toString(), MyOnwerBean.class);//用户数据
                            // The salesman counts as absent when the customer's YanWuYuanId reads
                            // "0" or the text "null", or YeWuYuan reads as "null". getString
                            // throws if any of these keys is missing, and the catch below swallows
                            // that.
                            if (jsonObject2.getString("YanWuYuanId").equals("0") || jsonObject2.getString("YanWuYuanId").equals("null") || jsonObject1.getString("YeWuYuan").equals("null")) {
                                hasyewuyuanid = false;
                            } else {
                                // Only this branch fills salesmanBean, which the handler and
                                // onClick read only while the flag is true.
                                hasyewuyuanid = true;
                                JSONObject jsonObject3 = jsonObject1.getJSONObject("YeWuYuan");
                                salesmanBean = gson.fromJson(jsonObject3.toString(), SalesmanBean.class);//业务员数据
                                handler.sendEmptyMessage(0);
                            }

                            // Posted on success whether or not a salesman exists, so the header
                            // always redraws from the new bean.
                            handler.sendEmptyMessage(0);
                        } else {
                            // The server's Msg text is shown as is; the header keeps its previous
                            // values.
                            ToastUtil.showMessage(jsonObject.getString("Msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    /**
     * Created during construction, so it is bound to the activity's main looper and network
     * callbacks can post here to touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Repeats the header filling from initView, now using the server copy of the
                // customer.
                case 0:
                    intention_name.setText(myOnwerBean.getNikeName());//名字
                    intention_address.setText(myOnwerBean.getAddress());//地址
                    intention_phonenum.setText(myOnwerBean.getTel());
                    intention_plot.setText(myOnwerBean.getCommunity());//小区
                    intention_area.setText(myOnwerBean.getArea());//面积
                    if (myOnwerBean.getStyle() != null) {
                        for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {//装修风格
                            if (myOnwerBean.getStyle().equals(AppStatic.roomstyle_id[i])) {
                                intention_style.setText(AppStatic.roomstyle_name[i]);
                            }
                        }
                    }

                    if (myOnwerBean.getHouseType() != null) {
                        for (int i = 0; i < AppStatic.housetype_id.length; i++) {//房屋类型
                            if (myOnwerBean.getHouseType().equals(AppStatic.housetype_id[i])) {
                                intention_houstype.setText(AppStatic.housetype_name[i]);
                            }
                        }
                    }

                    // The salesman row is only ever made visible here, never hidden again.
                    if (hasyewuyuanid) {
                        intentuib_ll.setVisibility(View.VISIBLE);
                        // Loads the salesman portrait into the round icon.
                        ImageLoader.getInstances(context).DisplayImage(salesmanBean.getPortrait(), intention_icon);
                        intention_salesman_name.setText(salesmanBean.getNikeName());
                    }

                    break;
                case 1:
                    intentionAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                finish();
                break;
            case R.id.include_rl_right:
                // Opens the edit screen with request code 10; onActivityResult reloads details
                // when it returns.
                Intent intent = new Intent(context, CreatActivity.class);
                intent.putExtra("need", "edit");
                intent.putExtra("myOnwerBean", myOnwerBean);
                // The nickname extra is added only when the bean carries a salesman id other than
                // "0". It is then the loaded salesman's name, or an empty string if the details
                // did not confirm a salesman.
                if (myOnwerBean.getYanWuYuanId() == null || myOnwerBean.getYanWuYuanId().equals("0")) {

                } else {
                    if (hasyewuyuanid) {
                        intent.putExtra("nickname", salesmanBean.getNikeName());
                    } else {
                        intent.putExtra("nickname", "");
                    }
                }

                startActivityForResult(intent, 10);
                break;
            case R.id.intention_add_order://添加订单
                Bundle bundle = new Bundle();
                // The new order screen gets the customer id and this class's full name under
                // "from".
                bundle.putString("id", myOnwerBean.getId());
                bundle.putString("from", getClass().getName());
                AppTools.switchintent(context, AddOrderFomrActivity.class, bundle);
                break;
            case R.id.intention_add_mission://添加任务
                // Adding a mission needs a salesman; otherwise the dialog offers the same edit
                // screen with code 10.
                if (hasyewuyuanid) {
                    Intent intent2 = new Intent(context, AddAssignmentActivity.class);
                    intent2.putExtra("myOnwerBean", myOnwerBean);
                    startActivityForResult(intent2, 9);
                } else {
                    new AlertDialog(context).builder()
                            .setTitle("提示")
                            .setMsg("暂无业务员,无法添加,是否修改客户资料")
                            .setCancelable(false)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CreatActivity.class);
                                    intent.putExtra("need", "edit");
                                    intent.putExtra("myOnwerBean", myOnwerBean);
                                    startActivityForResult(intent, 10);
                                }
                            }).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 reloads the records from page 1, replacing the list; code 10 reloads only the
        // customer details.
        switch (requestCode) {
            case 9://创建记录返回
                // A child that closes without setting a result leaves the list as it is. A missing
                // "state" counts as true.
                boolean state = data != null && data.getBooleanExtra("state", true);
                if (state) {
                    page = 1;
                    getLstInfo(myOnwerBean.getId());
                }
                break;
            case 10://修改信息返回
                boolean states = data != null && data.getBooleanExtra("state", true);
                if (states) {
                    getDataInfo(myOnwerBean.getId());
                }

                break;
        }
    }
}
