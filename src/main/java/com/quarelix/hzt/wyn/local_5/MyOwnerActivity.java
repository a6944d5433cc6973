/*
 * Shows the current user's customers as a paged pull-to-refresh list, filtered by two source tabs,
 * two customer-type tabs and a search box in the list header. Each load goes through
 * getInterestedbuyers, which reads the shared fields page, source and pos plus the search text at
 * call time, so callers set those fields first. Its callback maps the Res array to MyOnwerBean
 * objects and passes them to setData. setData replaces or appends rows in myOnwerBeens and posts
 * message 0 to handler, which redraws the list. Tapping a row opens a detail screen chosen by the
 * same source and pos.
 */
package com.quarelix.hzt.wyn.local_5;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyOnwerAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.GrabActivity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的意向
 */
public class MyOwnerActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = MyOwnerActivity.class.getSimpleName();
    private Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title,buildself_bill_tv,recommend_buyers_tv,Interested_buyers_tv,sign_bill_tv ;
    /**
     * 1-based page index sent as pageIndex. Pull-down, tab switches, search and onRestart reset it
     * to 1, and pull-up raises it by one. A failed response steps it back so the next pull-up asks
     * for the same page again.
     */
    public int page = 1;
    /**
     * Page size sent as pageSize, 10 rows per request.
     */
    private int pageend = 10;
    private EditText myowner_et;
    private Button myowner_btn ,myonwer_create_btn;
    /**
     * Customer type sent as customerType (0 for the intention tab, 1 for the signed tab); the row
     * click handler also uses it to pick the detail screen.
     */
    private int pos = 0;
    /**
     * Source filter sent with every request and switched by the two source tabs; the row click
     * handler compares it with the first value to decide whether to open GrabActivity.
     */
    private String source = "抢单客户";
    private PullToRefreshListView myowner_lst;
    MyOnwerAdapter myOnwerAdapter;
    ArrayList<MyOnwerBean> myOnwerBeens;
    LayoutInflater inflater ;
    private ECProgressDialog mPostingdialog;
    boolean isShow = true;
    /**
     * Handles message 0 posted by setData on the thread that created the Handler, which is the
     * main thread for an Activity field, so adapter work happens there. While isShow is true a new
     * adapter is attached over myOnwerBeens; otherwise the existing adapter is only notified.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (isShow) {
                        myOnwerAdapter = new MyOnwerAdapter(context, myOnwerBeens);
                        myowner_lst.setAdapter(myOnwerAdapter);
                    }else{
                        myOnwerAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myowner_layout);
        inflater = getLayoutInflater();
        context = this;
        // Must exist before initView and the first load, because the click handlers and setData
        // read it.
        myOnwerBeens = new ArrayList<>();
        initView();
        // The first load uses the field defaults: page 1, the first source value and pos 0.
        getInterestedbuyers();
    }

    private void getInterestedbuyers() {
        // Without a connection no request is sent, and a running pull animation is ended so the
        // list does not stay in the refreshing state.
        if (!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
            if (myowner_lst.isRefreshing()) {
                myowner_lst.onRefreshComplete();
            }
            return;
        }
        // The request is built as two parallel lists, names in param and values in value, so each
        // pair of adds must stay in matching order.
        initWeb();
        param.add("uuid");      //----当前用户的ID
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("pageIndex");  //----当前页
        value.add("" + page);
        param.add("pageSize");   //----页面显示的数量
        value.add("" + pageend);
        param.add("source");     //----“抢单客户”/“自建客户”
        value.add(source);
        param.add("customerType");  //----0：意向客户，1：签约客户
        value.add("" + pos);
        param.add("value");     //----搜索框内容
        // The search text goes into every request, so a term left in the box also filters
        // pull-to-refresh and tab switches, not only the search button.
        value.add(myowner_et.getText().toString().trim());
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        // The callback ends the pull animation and dismisses the dialog before parsing, so both
        // close on success, on a false State and on bad JSON alike.
        HttpApi.generalRequest(BaseParam.URL_CustomerList, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                if (myowner_lst.isRefreshing()) {
                    myowner_lst.onRefreshComplete();
                }
                mPostingdialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // State arrives as a string. parseBoolean gives true only for "true", ignoring
                    // case, so any other value takes the error branch and shows Msg.
                    Boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                    if (state) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Res");
                        List<MyOnwerBean> params = new ArrayList<MyOnwerBean>();
                        // Each Res element is mapped to MyOnwerBean with Gson. An empty array
                        // gives an empty list, which on page 1 empties the screen through setData.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            MyOnwerBean param = gson.fromJson(object.toString(),
                                    MyOnwerBean.class);
                            params.add(param);
                        }
                        setData(params);
                    } else {
                        // Undoes the pull-up increment so the failed page is retried. For example,
                        // if page 3 fails, page goes back to 2 and the next pull-up asks for 3
                        // again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        String msg = jsonObject.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (JSONException e) {
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }


    private void initView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        myowner_lst = (PullToRefreshListView) findViewById(R.id.myowner_lst);
        myonwer_create_btn = (Button) findViewById(R.id.myonwer_create_btn);
        include_tv_title.setText(getResources().getString(R.string.Interested_buyers));
        ListView listView = myowner_lst.getRefreshableView();
        // The tab bar and search box belong to a header inflated into the ListView, so their views
        // are looked up through listView rather than the activity layout.
        listView.addHeaderView(inflater.inflate(R.layout.myowner_item_layout,null));
        buildself_bill_tv = (TextView) listView.findViewById(R.id.buildself_bill_tv);
        recommend_buyers_tv = (TextView) listView.findViewById(R.id.recommend_buyers_tv);
        Interested_buyers_tv = (TextView) listView.findViewById(R.id.Interested_buyers_tv);
        sign_bill_tv = (TextView) listView.findViewById(R.id.sign_bill_tv);
        myowner_et = (EditText) listView.findViewById(R.id.myowner_et);
        myowner_btn = (Button) listView.findViewById(R.id.myowner_btn);
        buildself_bill_tv.setOnClickListener(this);
        recommend_buyers_tv.setOnClickListener(this);
        myowner_btn.setOnClickListener(this);
        include_rl_left.setOnClickListener(this);
        myonwer_create_btn.setOnClickListener(this);
        sign_bill_tv.setOnClickListener(this);
        Interested_buyers_tv.setOnClickListener(this);
        // Pull-down restarts at page 1 and replaces the rows; pull-up loads the next page and
        // appends it. setData decides which by checking page == 1.
        myowner_lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                AppTools.getToast(context, "已刷新！");
                getInterestedbuyers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getInterestedbuyers();
            }
        });
        myowner_lst.setMode(PullToRefreshBase.Mode.BOTH);
        myowner_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not data rows, so the data index is position minus 2; for
                // example, position 2 opens myOnwerBeens.get(0).
                if (position < 2) {
                    return;
                }
                // Rows from the first source go to GrabActivity with this class name and pos as
                // strings. Other sources go to IntentionActivity when pos is 0 or SignedActivity
                // when pos is 1; any other pos does nothing.
                if (source.equals("抢单客户")){
                    Bundle bundle = new Bundle();
                    bundle.putString("from",MyOwnerActivity.class.getName());
                    bundle.putString("pos",""+pos);
                    bundle.putParcelable("myOnwerBeens",myOnwerBeens.get(position-2));
                    AppTools.switchintent(context, GrabActivity.class, bundle);
                }else {
                    switch (pos){
                        case 0:
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("myownerbean",myOnwerBeens.get(position-2));
                            AppTools.switchintent(context, IntentionActivity.class,bundle);
                            break;
                        case 1:
                            Bundle b = new Bundle();
                            b.putParcelable("myownerbean",myOnwerBeens.get(position-2));
                            AppTools.switchintent(context, SignedActivity.class,b);
                            break;
                    }
                }
            }
        });

    }

    /**
     * On page 1 the list is cleared first, so a refresh replaces the rows, while later pages
     * append. Redrawing is left to handler message 0.
     */
    public void setData(List<MyOnwerBean> params) {
        if (page == 1){
            myOnwerBeens.clear();
        }
        for (MyOnwerBean param : params) {
            myOnwerBeens.add(param);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_rl_left:
                this.finish();
                break;
            // A source tab resets both source tab colours, highlights the chosen one and reloads
            // page 1, leaving pos unchanged. The old rows stay on screen until the response
            // replaces them.
            case R.id.recommend_buyers_tv:
                source = "抢单客户";
                cleadAll2();
                recommend_buyers_tv.setBackgroundResource(R.color.green);
                recommend_buyers_tv.setTextColor(getResources().getColor(R.color.white));
                page = 1;
                getInterestedbuyers();
                break;
            case R.id.buildself_bill_tv:
                source = "自建客户";
                cleadAll2();
                buildself_bill_tv.setBackgroundResource(R.color.green);
                buildself_bill_tv.setTextColor(getResources().getColor(R.color.white));
                page = 1;
                getInterestedbuyers();
                break;
            case R.id.myowner_btn:
                // A blank search box shows a prompt and sends nothing.
                if (myowner_et.getText().toString().trim().isEmpty()){
                    AppTools.getToast(context,"请输入查询内容");
                    return;
                }
                page = 1;
                getInterestedbuyers();
                break;
            // A type tab acts only when pos actually changes. The rows are cleared and the adapter
            // notified at once, so the previous type's rows vanish before the new load arrives.
            case R.id.Interested_buyers_tv:
                if (pos != 0){
                    pos = 0;
                    clearAll();
                    myOnwerBeens.clear();
                    if (myOnwerAdapter != null) {
                        myOnwerAdapter.notifyDataSetChanged();
                    }
                    Interested_buyers_tv.setBackgroundResource(R.color.green);
                    Interested_buyers_tv.setTextColor(getResources().getColor(R.color.white));
                    page = 1;
                    getInterestedbuyers();
                }
                break;
            case R.id.sign_bill_tv:
                if (pos != 1){
                    pos = 1;
                    clearAll();
                    sign_bill_tv.setBackgroundResource(R.color.green);
                    sign_bill_tv.setTextColor(getResources().getColor(R.color.white));
                    myOnwerBeens.clear();
                    if (myOnwerAdapter != null) {
                        myOnwerAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    getInterestedbuyers();
                }
                break;
            // Opens CreatActivity with need=create. Coming back to this stopped screen later runs
            // onRestart, which reloads page 1.
            case R.id.myonwer_create_btn:
                Intent intent = new Intent(context,CreatActivity.class);
                intent.putExtra("need","create");
                startActivity(intent);
                break;

        }
    }

    /**
     * Each return to this stopped screen reloads page 1 with the current source, pos and search
     * text.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        getInterestedbuyers();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void clearAll(){
        Interested_buyers_tv.setTextColor(getResources().getColor(R.color.black));
        Interested_buyers_tv.setBackgroundResource(R.color.white);
        sign_bill_tv.setTextColor(getResources().getColor(R.color.black));
        sign_bill_tv.setBackgroundResource(R.color.white);
    }
    /**
     * Does the same reset for the two source tabs.
     */
    private void cleadAll2(){
        recommend_buyers_tv.setTextColor(getResources().getColor(R.color.black));
        recommend_buyers_tv.setBackgroundResource(R.color.white);
        buildself_bill_tv.setTextColor(getResources().getColor(R.color.black));
        buildself_bill_tv.setBackgroundResource(R.color.white);
    }
}
