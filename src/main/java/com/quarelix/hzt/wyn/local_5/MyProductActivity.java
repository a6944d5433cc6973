/*
 * Lists the current user's products page by page in a pull-to-refresh list and lets the user
 * delete a product by long-pressing it. getMyproduct sends the page and page size to the
 * product-list endpoint. Its callback maps Res to MyProductBean objects and hands them to setData,
 * which replaces or appends rows in myproductBeans and posts message 0 to handler. deleteProduct
 * runs after a confirmation dialog, and on success it clears the rows and reloads page 1. A header
 * row opens AddProductActivity.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.Bean.MyProductBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyProductAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductActivity extends MyActivity implements View.OnClickListener{
    private static final String TAG = MyProductActivity.class.getSimpleName();
    private Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title,no_product_tv ;
    private ECProgressDialog mPostingdialog;
    /**
     * 1-based page index. Pull-up increments it before loading, and every failure path steps it
     * back, so a later pull-up retries the same page.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize, 10 rows per request.
     */
    private int showcount =10;
    MyProductAdapter myadapter;
    ArrayList<MyProductBean> myproductBeans;
    PullToRefreshListView pullToRefreshListView;
    LayoutInflater inflater;
    View views;
    /**
     * True until the first data message. That message attaches a new adapter and clears this flag;
     * later messages only notify the adapter.
     */
    boolean isShow = true;
    /**
     * Message 0 from setData is handled on the thread that created this Handler, which is the main
     * thread for an Activity field, so adapter changes happen there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (isShow){
                        isShow = false;
                        myadapter = new MyProductAdapter(context,myproductBeans);
                        pullToRefreshListView.setAdapter(myadapter);
                    }else{
                        myadapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    ListView listView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myproduct_layout);
        context = this;
        inflater = getLayoutInflater();
        // Created before initView and the first load, because the long-press handler and setData
        // read it.
        myproductBeans = new ArrayList<MyProductBean>();
        initView();
        getMyproduct();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText(getResources().getString(R.string.myproduct));
        listView = pullToRefreshListView.getRefreshableView();
        // Header row holding no_product_tv. It is looked up through listView because it belongs to
        // the inflated header, not the activity layout.
        views = inflater.inflate(R.layout.noproduct,null);
        listView.addHeaderView(views);
        no_product_tv = (TextView) listView.findViewById(R.id.no_product_tv);
        no_product_tv.setOnClickListener(this);
        include_rl_left.setOnClickListener(this);
        // Pull-down reloads page 1 and replaces the rows; pull-up loads the next page and setData
        // appends it.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getMyproduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getMyproduct();
            }
        });
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions 0 and 1 are not product rows, so the data index is position minus 2;
                // for example, position 2 refers to myproductBeans.get(0).
                if (position < 2) {
                    return false;
                }
                // Asks for confirmation and shows the product's name. Only the positive button
                // calls deleteProduct; the negative one just closes the dialog.
                new AlertDialog(context).builder()
                        .setMsg("是否确认删除"+myproductBeans.get(position-2).getName())
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteProduct(myproductBeans.get(position-2).getId());
                            }
                        }).setNegativeButton("否",  new View.OnClickListener() {

                    public void onClick(View v) {
                    }
                }).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void deleteProduct(String id) {
        // Without a connection nothing is sent and the list stays as it is.
        if (!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("isSecret");
        value.add("false");
        param.add("productId");
        value.add(id);
        mPostingdialog = new ECProgressDialog(this, "正在删除，请稍后");
        mPostingdialog.show();
        // The server's Msg is shown whether deletion succeeded or not. On success the rows are
        // cleared and the adapter notified at once, then page 1 is reloaded.
        HttpApi.generalRequest(BaseParam.URL_ProductDelete, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                    ToastUtil.showMessage(jsonObject.getString("Msg"));
                    if (state){
                        myproductBeans.clear();
                        if (myadapter != null) {
                            myadapter.notifyDataSetChanged();
                        }
                        page = 1;
                        getMyproduct();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, false);
    }

    /**
     * 加载商品请求
     */
    private void getMyproduct() {
        // Offline, a pull-up must undo its increment and end the pull animation. Otherwise the
        // next pull-up would skip a page and the list would stay in the refreshing state.
        if (!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
            if (page > 1) {
                page--;
            }
            if (pullToRefreshListView.isRefreshing()) {
                pullToRefreshListView.onRefreshComplete();
            }
            return;
        }
        // Parameters are built as parallel lists, names in param and values in value, so each pair
        // of adds must stay in matching order.
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("isSecret");
        value.add("false");
        param.add("pageIndex");
        value.add(""+page);
        param.add("pageSize");
        value.add(""+showcount);
        param.add("orderfield");
        value.add("");
        param.add("orderType");
        value.add("");
        param.add("catId");
        value.add("");
        param.add("brandId");
        value.add("");
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_GetCurrentUserProductList, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                mPostingdialog.dismiss();
                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    // State arrives as a string. parseBoolean gives true only for "true", ignoring
                    // case, so any other value shows Msg instead.
                    boolean state = Boolean.parseBoolean(json.getString("State"));

                    if (state)
                    {
                        JSONArray jsonArray = json.getJSONArray("Res");
                        List<MyProductBean> params = new ArrayList<MyProductBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            MyProductBean param = gson.fromJson(object.toString(),
                                    MyProductBean.class);
                            params.add(param);
                        }
                        setData(params);
                    } else {
                        // Undoes the pull-up increment; for example, a failed page 4 returns page
                        // to 3, so the next pull-up asks for 4 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        String msg = json.getString("Msg");
                        ToastUtil.showMessage(msg);
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing key steps the page back the same way and only logs the
                    // trace.
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }
        }, param, value, true, true);
    }

    /**
     * 加载数据进Adapter
     * @param params 本页的商品
     */
    public void setData(List<MyProductBean> params) {
        // Page 1 replaces all rows and later pages append. An empty page 1 result therefore leaves
        // the list empty.
        if (page == 1){
            myproductBeans.clear();
        }
        for (MyProductBean param : params) {
            myproductBeans.add(param);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this stopped screen, such as after adding a product, empties the list at
        // once and reloads page 1.
        myproductBeans.clear();
        if (myadapter != null) {
            myadapter.notifyDataSetChanged();
        }
        page = 1;
        getMyproduct();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_rl_left:
                this.finish();
                break;
            case R.id.no_product_tv:
                // The header's no-product text opens AddProductActivity with no extras.
                AppTools.switchintent(context, AddProductActivity.class,null);
                break;
        }
    }
}
