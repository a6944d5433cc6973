/*
 * Shows the detail screen for one project site. On creation it stores the site id from the intent
 * in the shared AppStatic, then loads the site detail, which fills the image pager, the brand logo
 * row, the header texts and many AppStatic fields. A successful detail load starts two more
 * requests. One fetches the member list, which fills the grid and the owner and company texts. The
 * other fetches the flow lists, puts Fragment01 into the tab area and then fetches the full flow
 * array. The tab buttons, the pull-down refresh and the flow request all swap fragments in
 * android.R.id.tabcontent and keep the green highlight on the matching button, while leaving by
 * the back key or the top-left button clears the shared selection state.
 */
package com.quarelix.hzt.wyn.local_1;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.Bean.BannerListBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AllProjectUserAdapter;
import com.quarelix.hzt.adapter.AutoLoopViewPager;
import com.quarelix.hzt.adapter.MyPagerAdapter;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.SelectRecommendBrandActivity;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.wyn.camera.camera_home;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;
import com.quarelix.hzt.wyn.localfragment_1.Fragment01;
import com.quarelix.hzt.wyn.localfragment_1.Fragment02;
import com.quarelix.hzt.wyn.localfragment_1.Fragment04;
import com.quarelix.hzt.wyn.localfragment_3.GridViewForScrollView;
import com.quarelix.hzt.wyn.param.hz_GridView_All_Project_UserParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//项目-详情

public class hz_local_detail extends MyActivity {
    /**
     * Kept as a field so the anonymous listeners and HTTP callbacks below can pass the activity as
     * a Context.
     */
    private Context context = this;
    private ImageView iv_camera_open, include_iv_left;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout include_rl_left, include_rl_right, rl_my_local_people, rl_other_people, rl_work_people, rl_house_scrollview;
    private TextView include_tv_title, include_tv_right;
    private Button button01, button02, button03, button04;
    private TextView tv_company_name, tv_owner_name, tv_owner_roomstyle, tv_owner_state, tv_owner_area, tv_owner_address,house_more_tv;
    private LinearLayout house_pic_container;
    private HorizontalScrollView horizontalScrollView;

    /**
     * gridItems2 is the list the adapter shows; setData appends to it in place, and
     * initGridView1List replaces the list and the adapter together so they stay paired.
     */
    private GridViewForScrollView gridView2;
    private List<hz_GridView_All_Project_UserParam> gridItems2;
    private AllProjectUserAdapter gridViewAdapter2;

    /**
     * fm and ft are shared by the click handler and the flow-list callback; each use begins a
     * fresh transaction before replacing the tab fragment and commits it, since a committed
     * transaction cannot be reused.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Filled only from a successful flow-list response.
     */
    private String String_NoStartList, String_FinishList;

    private MyPagerAdapter adapter;
    /**
     * Image URLs for the pager, rebuilt on every detail load; linkUrlList and typeList are handed
     * to the same adapter alongside it.
     */
    private List<String> viewList = new ArrayList<String>();
    private List<String> linkUrlList = new ArrayList<String>();
    private List<String> typeList = new ArrayList<String>();
    private AutoLoopViewPager image_photo_vp;
    private CirclePageIndicator indicator;
    /**
     * Brand entries from the detail response's BannerList, rebuilt only when that list is
     * non-empty and read by setBrandData.
     */
    ArrayList<BannerListBean> bannerlst;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_detail);
        // The id goes into the shared AppStatic before any request, since every request below
        // reads the project id from there.
        AppStatic.local_id = getIntent().getStringExtra("local_id");
        // The detail request is started before prepareView and initGridView1List run, so its
        // callback, which writes into views and gridItems2, depends on the response arriving after
        // those two calls have bound them.
        hz_requestLocalDetail();
        prepareView();
        initGridView1List();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, which is the code the edit button uses; the result
        // code is not checked, so any return from that screen reloads.
        switch (requestCode) {
            case 100:
                hz_requestLocalDetail();
                // Rebuilding the grid list and adapter matters here because the detail reload
                // starts requestProjectUser again, which appends members through setData; keeping
                // the old list would show each member twice.
                initGridView1List();
                break;
        }
    }

    private void prepareView() {
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.house_scrollview);
        rl_house_scrollview = (RelativeLayout) findViewById(R.id.rl_house_scrollview);
        house_more_tv = (TextView) findViewById(R.id.house_more_tv);
        house_pic_container = (LinearLayout) findViewById(R.id.house_pic_container);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());
        // The title is the fixed word plus the id held at this moment, e.g. id 42 gives 工地-42; it
        // is not updated when the detail response rewrites AppStatic.local_id.
        include_tv_title.setText("工地" + "-" + AppStatic.local_id);
        include_tv_right.setText("修改工地");

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_roomstyle = (TextView) findViewById(R.id.tv_owner_roomstyle);
        tv_owner_state = (TextView) findViewById(R.id.tv_owner_state);
        tv_owner_area = (TextView) findViewById(R.id.tv_owner_area);
        tv_owner_address = (TextView) findViewById(R.id.tv_owner_address);

        rl_my_local_people = (RelativeLayout) findViewById(R.id.rl_my_local_people);
        rl_other_people = (RelativeLayout) findViewById(R.id.rl_other_people);
        rl_work_people = (RelativeLayout) findViewById(R.id.rl_work_people);

        button01 = (Button) findViewById(R.id.button01);
        button02 = (Button) findViewById(R.id.button02);
        button03 = (Button) findViewById(R.id.button03);
        button04 = (Button) findViewById(R.id.button04);
        // The initial state highlights button01 in green with white text and leaves the others
        // white, matching Fragment01 as the first tab shown.
        button01.setBackgroundColor(Color.rgb(102, 204, 154));
        button02.setBackgroundColor(Color.WHITE);
        button03.setBackgroundColor(Color.WHITE);
        button04.setBackgroundColor(Color.WHITE);
        button01.setTextColor(Color.WHITE);
        button02.setTextColor(Color.GRAY);
        button04.setTextColor(Color.GRAY);
        button01.setOnClickListener(new MyListener());
        button02.setOnClickListener(new MyListener());
        button04.setOnClickListener(new MyListener());

        house_more_tv.setOnClickListener(new MyListener());
        house_pic_container.setOnClickListener(new MyListener());
        rl_other_people.setOnClickListener(new MyListener());
        rl_work_people.setOnClickListener(new MyListener());
        rl_my_local_people.setVisibility(View.VISIBLE);

        image_photo_vp = (AutoLoopViewPager) findViewById(R.id.image_photo_vp);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        iv_camera_open = (ImageView) findViewById(R.id.iv_camera_open);
        iv_camera_open.setOnClickListener(new MyListener());

        scrollView = (PullToRefreshScrollView) findViewById(R.id.local_detail_srcl);
        // Pull-down resets the highlight to button01 before reloading the flow lists, because a
        // successful reload puts Fragment01 back into the tab area whichever tab was open.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                button01.setBackgroundColor(Color.rgb(102, 204, 154));
                button02.setBackgroundColor(Color.WHITE);
                button04.setBackgroundColor(Color.WHITE);
                button01.setTextColor(Color.WHITE);
                button02.setTextColor(Color.GRAY);
                button04.setTextColor(Color.GRAY);
                hz_requestLocalFlowGoNoOk();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        // Only pulling from the start is enabled, so onPullUpToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    //初始化GridView项目成员列表
    private void initGridView1List() {
        gridView2 = (GridViewForScrollView) findViewById(R.id.gridview2);
        gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();
        gridViewAdapter2 = new AllProjectUserAdapter(this, gridItems2);
        gridView2.setAdapter(gridViewAdapter2);
        // A tapped member opens a chat with that member's Account and NickName; position indexes
        // gridItems2, the same list the adapter shows.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String NikeName = gridItems2.get(position).getNickName();
                String Account = gridItems2.get(position).getAccount();
                CCPAppManager.startChattingAction(context, Account, NikeName, true);
            }
        });
    }

    /**
     * One click handler shared by every clickable view on the screen, switching on the view id.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // A new transaction is begun on each click and committed once after the switch, so
            // branches that only start an activity or finish commit a transaction with no
            // operations.
            fm = getFragmentManager();
            ft = fm.beginTransaction();
            switch (v.getId()) {
                //拍照
                case R.id.iv_camera_open:
                    intent.putExtra("from", "普通用户");
                    intent.setClass(context, camera_home.class);
                    startActivity(intent);
                    break;
                //项目模块Tab
                case R.id.button01:
                    Fragment01 fragment01 = new Fragment01();
                    button01.setBackgroundColor(Color.rgb(102, 204, 154));
                    button02.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.WHITE);
                    button02.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent, fragment01);
                    break;
                case R.id.button02:
                    //流程
                    Fragment02 fragment02 = new Fragment02();
                    Bundle bundle02 = new Bundle();
                    // The value is whatever the last successful flow-list load stored from
                    // CompleteList; tapping this tab before that load succeeds passes null.
                    bundle02.putString("FinishList", String_FinishList);
                    fragment02.setArguments(bundle02);
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.rgb(102, 204, 154));
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.WHITE);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent, fragment02);

                    break;

                case R.id.button04:
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.rgb(102, 204, 154));
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.WHITE);
                    ft.replace(android.R.id.tabcontent, new Fragment04());

                    break;
                //顶部返回按钮
                case R.id.include_rl_left:
                    // Clears the shared data and selections before finishing, so the next project
                    // opened starts without this one's values; onKeyDown repeats the same steps
                    // for the back key, so the two must be changed together.
                    hz_delete_all_data.delete_all();

                    AppStatic.select_company_name = "";
                    AppStatic.select_company_id = "";
                    AppStatic.local_id = "";
                    finish();
                    break;
                case R.id.include_rl_right:
                    //从哪里跳转的，change修改项目
                    intent.putExtra("from_where", "change");
                    intent.setClass(context, hz_create_local.class);
                    // Request code 100 is what onActivityResult matches to reload the detail after
                    // editing.
                    startActivityForResult(intent, 100);
                    break;
                case R.id.rl_other_people:
                    intent.setClass(context, hz_local_other_people.class);
                    startActivity(intent);
                    break;
                case R.id.rl_work_people:
                    intent.setClass(context, hz_local_work_people.class);
                    startActivity(intent);
                    break;
                case R.id.house_more_tv:
                    // Tapping either the more text or the logo row opens the brand screen for this
                    // project, passing the current AppStatic.local_id under projectId.
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId",AppStatic.local_id);
                    AppTools.switchintent(context, SelectRecommendBrandActivity.class, bundle);
                    break;
                case R.id.house_pic_container:
                     Bundle bundle2 = new Bundle();
                    bundle2.putString("projectId",AppStatic.local_id);
                   AppTools.switchintent(context, SelectRecommendBrandActivity.class, bundle2);
                    break;
                default:
                    break;
            }
            ft.commit();
        }
    }

    //返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the back key is treated as handled once finish has been called; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hz_delete_all_data.delete_all();
            AppStatic.select_company_name = "";
            AppStatic.select_company_id = "";
            AppStatic.local_id = "";
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //获取项目流程列表
    private void hz_requestLocalFlowAll() {
        // Without a network connection, only a toast is shown and nothing is stored.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // param and value are parallel lists: each name goes into param and its value into
            // value at the same index, and both are passed to HttpApi.generalRequest.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a State of true or false is acted on; any other State value is
                        // ignored without a message.
                        if (json.getString("State").equals("true")) {
                            // The full flow array is kept in AppStatic rather than on this screen,
                            // where code outside this class can read it.
                            AppStatic.allflow_jsonArray = json.getJSONArray("Res");
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    //获取项目未开始、进行中、已完成列表
    private ECProgressDialog mPostingdialog;
    private void hz_requestLocalFlowGoNoOk() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            // The pull-down spinner is stopped here as well, otherwise a refresh started without a
            // connection would never finish.
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    // The spinner is stopped as soon as any response arrives, before parsing, so a
                    // failed parse still ends the refresh.
                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            // Res is read with getString and parsed again; org.json's getString
                            // returns a nested object as its JSON text, so this works whether Res
                            // arrives as an object or as a JSON string.
                            JSONObject jsonRes = new JSONObject(json.getString("Res"));
                            String_NoStartList = jsonRes.getString("NoStartList");
                            // RunList goes to AppStatic for code elsewhere, while CompleteList
                            // stays on this activity for the Fragment02 tab.
                            AppStatic.String_StartList = jsonRes.getString("RunList");
                            String_FinishList = jsonRes.getString("CompleteList");

                            // After new lists arrive, the tab area is reset to Fragment01,
                            // matching the highlight a pull-down sets; the full flow array is
                            // fetched only after this succeeds.
                            fm = getFragmentManager();
                            ft = fm.beginTransaction();
                            ft.replace(android.R.id.tabcontent, new Fragment01());
                            ft.commit();
                            hz_requestLocalFlowAll();
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }


    /**
     * 获取当前项目详情的接口
     */
    private void hz_requestLocalDetail() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectid");
            value.add(AppStatic.local_id);
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed and cleared before hz_requestLocalFlowGoNoOk is
                    // started further down, which creates a new one in the same field.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            String brand=json.getString("BannerList");
                            // BannerList is first compared as text with [], so an empty array
                            // skips both rebuilding bannerlst and setBrandData, and the logo row
                            // keeps whatever it showed before.
                            if(!brand.equals("[]")){
                                JSONArray jsonArray=json.getJSONArray("BannerList");
                                bannerlst=new ArrayList<>();
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    // Gson maps each entry to a BannerListBean by field name; a
                                    // new list is built each time, so a reload keeps none of the
                                    // older entries.
                                    BannerListBean parm =gson.fromJson(jsonObject.toString(), BannerListBean.class);
                                    bannerlst.add(parm);
                                }
                                // setBrandData replaces the logos that an earlier load added.
                                setBrandData();
                            }
                            JSONObject jsonRes = json.getJSONObject("Res");
                            JSONObject jsonProject = jsonRes.getJSONObject("Project");


                            JSONArray imageArray = jsonRes.getJSONArray("Images");
                            // Cleared first so a reload replaces the pager images instead of
                            // adding to them.
                            viewList.clear();
                            for (int i = 0; i < imageArray.length(); i++) {
                                JSONObject object = imageArray.getJSONObject(i);
                                String imagelink = object.getString("Url");
                                // Empty Url values are skipped; e.g. three images with one blank
                                // Url give two pages.
                                if (!imagelink.equals("")) {
                                    viewList.add(imagelink);
                                }
                            }
                            // With no usable image, a single fixed fallback URL is added, so the
                            // pager always gets at least one page.
                            if (viewList.size() == 0) {
                                viewList.add("http://203.0.113.1:8081/Test/e.jpg");
                            }
                            // A new adapter is made for every load and the indicator is rebound to
                            // the pager, so its dot count follows the new page count.
                            adapter = new MyPagerAdapter(context, viewList, linkUrlList, typeList);
                            image_photo_vp.setAdapter(adapter);
                            indicator.setViewPager(image_photo_vp);
                            //解析项目基本信息
                            AppStatic.local_id = jsonProject.getString("Id");
                            AppStatic.local_state_id = jsonProject.getString("State");//根据state，来判断项目状态
                            //省市县
                            AppStatic.create_province_id = jsonProject.getString("Province");
                            AppStatic.create_city_id = jsonProject.getString("City");
                            AppStatic.create_country_id = jsonProject.getString("County");
                            AppStatic.position = jsonProject.getString("Position");
                            AppStatic.Community = jsonProject.getString("Community");
                            AppStatic.Address = jsonProject.getString("Address");
                            //面积
                            AppStatic.Area = jsonProject.getString("Area");
                            //预算
                            AppStatic.Budget = jsonProject.getString("Budget");
                            //开工时间
                            try {
                                // The inner try keeps a bad ExpectTime from stopping the rest of
                                // the parse: a value shorter than ten characters makes substring
                                // throw, and the exception is caught here.
                                String ExpectTime = jsonProject.getString("ExpectTime");
                                if (!"".equals(ExpectTime)) {
                                    // Keeps the first ten characters, e.g. yyyy-MM-ddTHH:mm:ss
                                    // becomes yyyy-MM-dd; an empty value leaves create_ExpectTime
                                    // as it was.
                                    AppStatic.create_ExpectTime = ExpectTime.substring(0, 10);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //房屋类型
                            AppStatic.select_housetype_id = jsonProject.getString("HouseType");
                            //风格
                            AppStatic.select_roomstyle_id = jsonProject.getString("StyleId");

                            // Linear scan of the parallel housetype_id and housetype_name arrays:
                            // if the id equals housetype_id[2], the text becomes 房型: plus
                            // housetype_name[2]. The loop does not break, so with duplicate ids
                            // the last match wins; with no match, the text and
                            // select_housetype_name keep their old values.
                            for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                                if (AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])) {
                                    tv_owner_roomstyle.setText("房型:" + AppStatic.housetype_name[i]);
                                    AppStatic.select_housetype_name = AppStatic.housetype_name[i];
                                }
                            }
                            // Same lookup for the style over roomstyle_id and roomstyle_name, with
                            // its text going into tv_owner_state.
                            for (int j = 0; j < AppStatic.roomstyle_id.length; j++) {
                                if (AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[j])) {
                                    tv_owner_state.setText("风格:" + AppStatic.roomstyle_name[j]);
                                    AppStatic.select_roomstyle_name = AppStatic.roomstyle_name[j];
                                }
                            }
                            // Area and address come straight from the JSON, e.g. Area 90 shows
                            // 面积:90m².
                            tv_owner_area.setText("面积:" + jsonProject.getString("Area") + "m²");
                            tv_owner_address.setText(jsonProject.getString("Position") + "-" + jsonProject.getString("Address"));
                            // Members and flow lists are requested only once the detail parse gets
                            // this far; an exception earlier in the block skips both requests.
                            requestProjectUser();
                            hz_requestLocalFlowGoNoOk();
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**
     * Fills the logo row from bannerlst, which the caller has just rebuilt; it relies on the
     * container's last child being the more text, which it keeps in last place.
     */
    private void setBrandData() {
        rl_house_scrollview.setVisibility(View.VISIBLE);
        // a reload after an edit shows the logos afresh, before the "more" text
        house_pic_container.removeViews(0, house_pic_container.getChildCount() - 1);
        for (int i = 0; i <bannerlst.size(); i++) {
            // Each logo is a square of size_100 with a padding_2 right margin; getDimension
            // returns pixels as a float, which is cast down to int.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_100),
                    (int) getResources().getDimension(R.dimen.size_100));
            params.rightMargin = (int) getResources().getDimension(R.dimen.padding_2);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstances(context).DisplayImage(bannerlst.get(i).getLogo(), imageView);
            // Inserting at childCount - 1 puts each logo just before the last child. With only the
            // text present, the first logo goes to index 0 and the second to index 1, so the logos
            // keep list order and the text stays at the end.
            house_pic_container.addView(imageView, house_pic_container.getChildCount() - 1);
        }
    }



    /**
     * Fetches the project's members, fills the grid through setData, and sets the header names and
     * AppStatic selections by role.
     */
    private void requestProjectUser() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("projectId");
            value.add(AppStatic.local_id);
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_USER, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            JSONArray jsonArray = json.getJSONArray("Res");

                            // Members are collected into a local list and handed to setData only
                            // after the whole array parses, so a failure midway adds none of them
                            // to the grid, though header texts from earlier entries may already be
                            // set.
                            List<hz_GridView_All_Project_UserParam> params = new ArrayList<hz_GridView_All_Project_UserParam>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Inside the loop, this param is the member object and hides the
                                // request name list of the same name.
                                hz_GridView_All_Project_UserParam param = gson.fromJson(object.toString(), hz_GridView_All_Project_UserParam.class);
                                params.add(param);
                                String Role = object.getString("Role");
                                String NickName = object.getString("NickName");
                                String Id = object.getString("Id");

                                // Each recognised role updates its own fields; a later member with
                                // the same role overwrites the earlier one, and a member with any
                                // other role only appears in the grid.
                                if (Role.equals("业主")) {
                                    tv_owner_name.setText("业主:" + NickName);
                                } else if (Role.equals("装修公司")) {
                                    // The company id and name go into AppStatic; the back key and
                                    // the top-left button clear them again.
                                    AppStatic.select_company_id = Id;
                                    AppStatic.select_company_name = NickName;
                                    tv_company_name.setText("装修公司：" + NickName);
                                } else if (Role.equals("项目经理")) {
                                    AppStatic.select_manager_id = Id;
                                    AppStatic.select_manager_name = NickName;
                                } else if (Role.equals("设计师")) {
                                    AppStatic.select_designer_id = Id;
                                    AppStatic.select_designer_name = NickName;
                                } else if (Role.equals("巡检员")) {
                                    AppStatic.select_inspector_id = Id;
                                    AppStatic.select_inspector_name = NickName;
                                }
                            }
                            setData(params);
                        } else if (json.getString("State").equals("false")) {
                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**
     * Appends without clearing, so callers must start from a fresh gridItems2, as
     * initGridView1List provides; notifyDataSetChanged then redraws the grid.
     */
    private void setData(List<hz_GridView_All_Project_UserParam> params) {
        for (hz_GridView_All_Project_UserParam param : params) {
            gridItems2.add(param);
        }
        gridViewAdapter2.notifyDataSetChanged();//数据集变化后,通知adapter
    }


}
