/*
 * Shows the brands recommended for one project, grouped under their class names. ButterKnife binds
 * the views, the back icon and the title. The project id from the intent is sent to the server,
 * and the BannerList reply is split into one header bean per class in brandkind and one item bean
 * per brand in bannerListBeen_, each tagged with its class name. The handler then builds the
 * grouped list, adding each header as a separator followed by every item whose title matches it.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.BannerListBean;
import com.quarelix.hzt.Bean.RecommendBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.RecommendBrandAdapter;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRecommendBrandActivity extends MyActivity {
    private static final String TAG = "SelectRecommendBrandAct";

    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;

    @BindString(R.string.recommendbrand)
    String title;

    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;

    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;

    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;

    @BindView(R.id.recommend_lst)
    ListView recommendLst;

    RecommendBrandAdapter readapter;
    /**
     * Item beans; each keeps its class name in title so the handler can regroup it under the right
     * header.
     */
    ArrayList<RecommendBrandBean> bannerListBeen_ = new ArrayList<>();
    Context context;
    /**
     * Header beans, one per BannerList entry, in server order; only their title is set.
     */
    ArrayList<RecommendBrandBean> brandkind = new ArrayList<>();
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendbrand_layout);
        context = this;
        // Must follow setContentView, as the bindings look views up in the layout just set;
        // initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
        // Read before getmoredata, which adds it to the request; a missing extra sends null.
        projectId = getIntent().getStringExtra("projectId");
        getmoredata();

    }

    private void initView() {
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText(title);
    }

    @OnClick(R.id.include_rl_left)
    public void back() {
        finish();
    }

    /**
     * Without a connection only a toast shows, no request is made and the list gets no adapter.
     */
    private void getmoredata() {

        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectId");
            value.add(projectId);
            HttpApi.generalRequest(BaseParam.URL_GetProjectBrandList, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {

                    JSONObject jsonObject_;

                    try {
                        jsonObject_ = new JSONObject(result);
                        // A reply without BannerList, or an entry without ClassName or List,
                        // throws and lands in the catch with nothing shown; State is not checked
                        // here.
                        JSONArray jsonArray = jsonObject_.getJSONArray("BannerList");

                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String msg = jsonArray.getString(i);
                            JSONObject jsonObject1 = new JSONObject(msg);
                            RecommendBrandBean recommendBrandBean = new RecommendBrandBean();
                            recommendBrandBean.setTitle(jsonObject1.getString("ClassName"));
                            brandkind.add(recommendBrandBean);

                            // List is read as text and parsed again into a JSONArray; getString on
                            // an array value gives its JSON text, so this round trip yields the
                            // same elements.
                            String lst = jsonObject1.getString("List");
                            JSONArray jsonArray1 = new JSONArray(lst);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                RecommendBrandBean recommendBrandBean2 = new RecommendBrandBean();
                                recommendBrandBean2.setTitle(jsonObject1.getString("ClassName"));
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                BannerListBean parm = gson.fromJson(jsonObject2.toString(), BannerListBean.class);
                                recommendBrandBean2.setBannerListBeen(parm);
                                bannerListBeen_.add(recommendBrandBean2);
                            }
                        }

                        handler.sendEmptyMessage(0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, param, value, true, true);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    readapter = new RecommendBrandAdapter(context);
                    // Example: BannerList [{ClassName:"A",List:[x,y]},{ClassName:"B",List:[z]}]
                    // yields separator A, x, y, separator B, z. Each header scans all items, so
                    // two groups sharing a ClassName each get the items of both.
                    for (int i = 0; i < brandkind.size(); i++) {
                        readapter.addSeparatorItem(brandkind.get(i));
                        String title = brandkind.get(i).getTitle();
                        for (int j = 0; j < bannerListBeen_.size(); j++) {
                            if (bannerListBeen_.get(j).getTitle().equals(title)) {
                                readapter.addItem(bannerListBeen_.get(j));
                            }
                        }
                    }

                    recommendLst.setAdapter(readapter);
                    break;
            }
        }
    };
}
