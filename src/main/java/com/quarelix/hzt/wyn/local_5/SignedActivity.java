/*
 * Shows one customer's details and that customer's paged order list on a single pull-to-refresh
 * screen. onCreate reads a MyOnwerBean from the starting Intent, builds a header row into the
 * list, then issues two requests keyed by the customer id: getDataInfo fills the header and
 * getLstInfo fills signedBeen, the list the adapter shows. Network callbacks do not touch views
 * directly; they post message 0 (header) or 1 (list) to handler, which updates the widgets. page
 * is shared by the refresh listeners, getLstInfo and setData: it picks which page is requested and
 * whether results replace or extend the list.
 */
package com.quarelix.hzt.wyn.local_5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.Bean.SalesmanBean;
import com.quarelix.hzt.Bean.SignedBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.SignAdapter;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *签单
 */

public class SignedActivity extends MyActivity{
    private static final String TAG = "SignedActivity";
    Context context;
    /**
     * Static reference to the most recent SignedActivity, assigned in onCreate and not cleared
     * anywhere in this class.
     */
    public static Activity instance = null;
    LayoutInflater inflater;
    @BindView(R.id.intent_lst)
    PullToRefreshListView intentLst;
    ArrayList<SignedBean> signedBeen;
    SignAdapter signAdapter;
    private MyOnwerBean myOnwerBean = new MyOnwerBean();
    @BindView(R.id.include_tv_left)
    TextView includeTvLeft;
    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindString(R.string.sign)
    String title;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    @BindString(R.string.modification)
    String modification;
    @BindString(R.string.clienteledetail)
    String clientdetail;
    @BindView(R.id.include_tv_right)
    TextView includeTvRight;
    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.include_rl_right)
    RelativeLayout includeRlTitle;

    /**
     * Header widgets; they are not bound by annotations but looked up in bindView after the header
     * layout is added to the list.
     */
    TextView sign_type,sign_phonenum,sign_plot,sign_area,sign_style,sign_houstype,intentionAddress,signSalesmanName;
    TextView signName;
    RoundImageView signIcon;
    LinearLayout signLl;
    LinearLayout signAddMission;
    /**
     * One-based page index sent as pageIndex; on 1 the list is replaced rather than appended.
     */
    private int page = 1;
    private int pagesize = 10;
    SalesmanBean salesmanBean;
    /**
     * True when the loaded customer has no salesman; it gates whether salesmanBean is read in
     * handler and in modification().
     */
    private boolean yewuyuannull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentuib_layout);
        context = this;
        instance = this;
        // Must precede bindView, which uses the annotated fields (intentLst, includeTvTitle and
        // others) and the bound strings and bitmap.
        ButterKnife.bind(this);
        signedBeen = new ArrayList<SignedBean>();
        // Replaces the empty bean made at field declaration; its id keys both requests below, and
        // getDataInfo later replaces it again with the server's copy.
        myOnwerBean = (MyOnwerBean) getIntent().getParcelableExtra("myownerbean");
        bindView();
        getDataInfo(myOnwerBean.getId());
        getLstInfo(myOnwerBean.getId());
    }

    private void bindView() {
        inflater = getLayoutInflater();
        includeTvTitle.setText(clientdetail);
        includeIvLeft.setImageBitmap(im_back);
        includeTvRight.setText(modification);
        ListView listView = intentLst.getRefreshableView();
        // The header is added before setAdapter further down; its child views are found through
        // listView because the header now lives inside it.
        listView.addHeaderView(inflater.inflate(R.layout.sign_head_layout,null));
        sign_type = (TextView) listView.findViewById(R.id.sign_type);
        signName = (TextView) listView.findViewById(R.id.sign_name);
        sign_phonenum = (TextView) listView.findViewById(R.id.sign_phonenum);
        sign_plot = (TextView) listView.findViewById(R.id.sign_plot);
        sign_area = (TextView) listView.findViewById(R.id.sign_area);
        sign_style = (TextView) listView.findViewById(R.id.sign_style);
        sign_houstype = (TextView) listView.findViewById(R.id.sign_houstype);
        intentionAddress = (TextView) listView.findViewById(R.id.intention_address);
        signIcon = (RoundImageView) listView.findViewById(R.id.sign_icon);
        signSalesmanName = (TextView) listView.findViewById(R.id.sign_salesman_name);
        signLl = (LinearLayout) listView.findViewById(R.id.sign_ll);
        signAddMission = (LinearLayout) listView.findViewById(R.id.sign_add_mission);
        // title holds the sign string and labels the header's type field, while the top bar shows
        // clientdetail.
        sign_type.setText(title);
        signAdapter = new SignAdapter(context,signedBeen);
        intentLst.setAdapter(signAdapter);
        signAddMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",myOnwerBean.getId());
                // from carries this class's name so the opened screen can tell which screen
                // started it.
                bundle.putString("from",getClass().getName());
                AppTools.switchintent(context, AddOrderFomrActivity.class,bundle);
            }
        });

        intentLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Bundle bundle = new Bundle();
                // Positions 0 and 1 are not orders; order i sits at position i + 2, so a tap at
                // position 5 opens signedBeen.get(3).
                if(position < 2) {
                    return;
                }
                bundle.putString("orderid",signedBeen.get(position-2).getId());
                AppTools.switchintent(context,FollowupActivity.class,bundle);
            }
        });

        intentLst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to the first page, and setData then clears signedBeen before
                // adding the new results.
                page = 1;
                getLstInfo(myOnwerBean.getId());
                ToastUtil.showMessage("已刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; getLstInfo steps page back if that request
                // fails.
                page++;
                getLstInfo(myOnwerBean.getId());
            }
        });

        // BOTH enables pull-down and pull-up, so both listeners above can fire.
        intentLst.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 客户信息
     * @param id
     */
    private void getDataInfo(String id) {
        // Without a connection only a toast is shown and the header keeps whatever it held.
        if(!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        }else {
            initWeb();
            // param and value are filled pairwise: the name at each index of param goes with the
            // value at the same index of value.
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
                        // State arrives as a string; parseBoolean yields true only for "true" in
                        // any letter case, so any other value takes the Msg branch.
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if(state) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Res");
                            Gson gson = new Gson();

                            JSONObject jsonObject2 = jsonObject1.getJSONObject("Customer");
                            myOnwerBean = gson.fromJson(jsonObject2.toString(), MyOnwerBean.class);

                            // The salesman is treated as absent when YanWuYuanId is "0" or the
                            // text "null", or when YeWuYuan reads as "null" (org.json's getString
                            // renders a JSON null that way); only otherwise is YeWuYuan parsed
                            // into salesmanBean.
                            if(jsonObject2.getString("YanWuYuanId").equals("0") || jsonObject2.getString("YanWuYuanId").equals("null") || jsonObject1.getString("YeWuYuan").equals("null")) {
                                yewuyuannull = true;
                            }else {
                                yewuyuannull = false;
                                JSONObject jsonObject3 = jsonObject1.getJSONObject("YeWuYuan");
                                salesmanBean = gson.fromJson(jsonObject3.toString(),SalesmanBean.class);
                            }
                            // Posted only after myOnwerBean, yewuyuannull and salesmanBean are all
                            // set, since case 0 reads all three.
                            handler.sendEmptyMessage(0);
                        }else {
                            ToastUtil.showMessage(jsonObject.getString("Msg"));
                        }

                    } catch (JSONException e) {
                        // On a parse failure no message is posted, so the header keeps its
                        // previous contents.
                        e.printStackTrace();
                    }
                }

            },param,value,true,true);
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.include_rl_left)
    public void back(){
        finish();
    }

    /**
     * 修改资料
     */
    @OnClick(R.id.include_rl_right)
    public void modification(){
        Intent intent = new Intent(context,CreatActivity.class);
        intent.putExtra("need","edit");
        intent.putExtra("myOnwerBean",myOnwerBean);
        // nickname is sent only when a salesman id is set. It is an empty string if no salesman
        // details have been loaded.
        if(!myOnwerBean.getYanWuYuanId().equals("0") && !myOnwerBean.getYanWuYuanId().equals("null")) {
            if(!yewuyuannull && salesmanBean != null) {
                intent.putExtra("nickname",salesmanBean.getNikeName());
            }else {
                intent.putExtra("nickname","");
            }
        }
        // Request code 10 is the one onActivityResult reacts to.
        startActivityForResult(intent,10);
    }

    private void getLstInfo(String id) {
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        // Asks for pagesize (10) orders of the current page, sorted on CreateTime, for this
        // customer only.
        param.add("orderfield");
        value.add("CreateTime");
        param.add("pageIndex");
        value.add(page+"");
        param.add("pageSize");
        value.add(pagesize+"");
        param.add("orderType");
        value.add("false");
        param.add("customerId");
        value.add(id);

        HttpApi.generalRequest(BaseParam.URL_CustomerOrderList, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                // The refresh indicator is stopped before parsing, so it ends even when the reply
                // is not valid JSON.
                if(intentLst.isRefreshing()) {
                    intentLst.onRefreshComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                    if(state) {
                        ArrayList<SignedBean> beans = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Res");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            SignedBean bean = gson.fromJson(jsonObject1.toString(),SignedBean.class);
                            beans.add(bean);
                        }
                        setData(beans);
                    } else if(page > 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    if(page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }
        },param,value,true,true);
    }

    private void setData(ArrayList<SignedBean> beans) {
        // On page 1 the list is emptied first, so a refresh replaces it; later pages are appended
        // in the order the server returned them.
        if(page==1) {
            signedBeen.clear();
        }
        for (SignedBean signedBean_ : beans) {
            signedBeen.add(signedBean_);
        }
        // The adapter was given signedBeen itself, so message 1 only needs to tell it the contents
        // changed.
        handler.sendEmptyMessage(1);
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper,
     * where the widgets can be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    signName.setText(myOnwerBean.getNikeName());
                    intentionAddress.setText(myOnwerBean.getAddress());
                    sign_phonenum.setText(myOnwerBean.getTel());
                    sign_plot.setText(myOnwerBean.getCommunity());
                    sign_area.setText(myOnwerBean.getArea());
                    if(myOnwerBean.getStyle()!=null) {
                        // roomstyle_id and roomstyle_name are parallel arrays: a style equal to
                        // roomstyle_id[i] shows roomstyle_name[i]; with no match the text is left
                        // as it was, and a later match would overwrite an earlier one.
                        for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
                            if(myOnwerBean.getStyle().equals(AppStatic.roomstyle_id[i])) {
                                sign_style.setText(AppStatic.roomstyle_name[i]);
                            }
                        }
                    }
                    // Same parallel-array lookup for house type, using housetype_id and
                    // housetype_name.
                    if(myOnwerBean.getHouseType()!=null) {
                        for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                            if(myOnwerBean.getHouseType().equals(AppStatic.housetype_id[i])) {
                                sign_houstype.setText(AppStatic.housetype_name[i]);
                            }
                        }
                    }
                    // salesmanBean is read only when yewuyuannull is false, the same case in which
                    // getDataInfo parsed it.
                    if (!yewuyuannull) {
                        signLl.setVisibility(View.VISIBLE);
                        ImageLoader.getInstances(context).DisplayImage(salesmanBean.getPortrait(),signIcon);
                        signSalesmanName.setText(salesmanBean.getNikeName());
                    }
                        break;
                case 1:
                    signAdapter.notifyDataSetChanged();
                    break;


            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the first page, so the list is replaced rather than
        // extended with duplicates.
        page = 1;
        getLstInfo(myOnwerBean.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // A missing state extra counts as true, so the customer details are reloaded
                // unless the edit screen returns false explicitly.
                boolean states = data.getBooleanExtra("state", true);
                if (states) {
                    getDataInfo(myOnwerBean.getId());
                }
                break;
        }
    }
}
