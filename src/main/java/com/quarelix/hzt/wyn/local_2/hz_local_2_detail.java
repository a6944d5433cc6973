/*
 * Shows the detail screen of one construction site, whose id arrives as the "local_id" extra and
 * is kept in AppStatic.local_id for every request. onCreate starts a chain of HTTP calls. The site
 * detail fills the image pager and header fields, then loads the project members into the grid and
 * the flow lists, and a successful flow load puts Fragment01 in the tab area and fetches all flows
 * into AppStatic. Four buttons swap fragments in android.R.id.tabcontent, with the selected one
 * drawn green and the rest white. Child screens started for results 202, 203 and 206 make the
 * matching requests run again, while pull-down refresh reloads only the flow lists.
 */
package com.quarelix.hzt.wyn.local_2;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AutoLoopViewPager;
import com.quarelix.hzt.adapter.MyPagerAdapter;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.camera.camera_home;
import com.quarelix.hzt.wyn.local_1.hz_local_other_people;
import com.quarelix.hzt.wyn.local_1.hz_local_work_people;
import com.quarelix.hzt.wyn.localfragment_2.Fragment01;
import com.quarelix.hzt.wyn.localfragment_2.Fragment02;
import com.quarelix.hzt.wyn.localfragment_2.Fragment03;
import com.quarelix.hzt.wyn.localfragment_2.Fragment04;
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

/**
 * Activity built on MyActivity, whose inherited param and value lists and initWeb method every
 * request here uses; most loaded values are written into AppStatic statics rather than instance
 * fields.
 */
public class hz_local_2_detail extends MyActivity {

    // 头部控件
    private RelativeLayout include_rl_left;
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private TextView include_tv_right;
    private TextView tv_company_name;
    private TextView tv_owner_name;
    private TextView tv_owner_roomstyle;
    private TextView tv_owner_state;
    private TextView tv_owner_area;
    private TextView tv_owner_address;
    private RelativeLayout rl_my_local_people;
    private RelativeLayout rl_other_people;
    private RelativeLayout rl_work_people;
    private RelativeLayout rl_local_change_friends;
    private TextView tv_local_change_friends;
    private AutoLoopViewPager image_photo_vp;
    private ImageView iv_camera_open;
    private CirclePageIndicator indicator;
    private ECProgressDialog mPostingdialog;
    /**
     * Holds the activity itself, used as the Context for intents, network checks, chat and the
     * pager adapter.
     */
    private Context context = this;
    /**
     * Image URLs for the top pager, refilled by the detail response; after a successful load it
     * holds at least one entry.
     */
    private List<String> viewList = new ArrayList<>();
    private MyPagerAdapter adapter;
    /**
     * Passed to MyPagerAdapter together with typeList; nothing in this class adds to either list.
     */
    private List<String> linkUrlList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * Reassigned on every click and every flow load, since a FragmentTransaction can be committed
     * only once.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;
    private Button button01;
    private Button button02;
    private Button button03;
    private Button button04;
    private Button create_flow_now;
    private GridViewForScrollView gridView2;
    private AllProjectUserAdapter gridViewAdapter2;
    /**
     * Backing list of the members grid; setData appends to it and initGridView1List swaps in a new
     * empty list.
     */
    private List<hz_GridView_All_Project_UserParam> gridItems2;
    /**
     * Raw JSON text of the flow lists from the flow request; String_FinishList is handed to
     * Fragment02 and Fragment03 as "FinishList" and stays null until that request succeeds.
     */
    private String String_NoStartList;
    private String String_StartList;
    private String String_FinishList;
    private PullToRefreshScrollView scrollView;


    /**
     * The site id is saved before anything else because every request reads AppStatic.local_id.
     * The detail request starts before prepareView and initGridView1List, and its callback uses
     * the views and the grid list that those two methods assign.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_detail);
        Intent intent = getIntent();
        AppStatic.local_id = intent.getStringExtra("local_id");
        hz_requestLocalDetail();
        prepareView();
        initGridView1List();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from editing the site: the detail request also reloads members and flows.
            // initGridView1List replaces the grid list with an empty one, and setData appends to
            // whichever list is current when the member response arrives.
            case 202:
                hz_requestLocalDetail();
                initGridView1List();
                break;
            case 203:
                // Back from the template screen: AppStatic.local_flowflag is read again here
                // rather than from a response. With "1" the button is relabeled and all flows are
                // fetched; with "0" the create label is kept. create_flow_now is assigned only by
                // the detail callback.
                if (AppStatic.local_flowflag.equals("1")) {
                    create_flow_now.setText("设置工序");
                    hz_requestLocalFlowAll();
                } else if (AppStatic.local_flowflag.equals("0")) {
                    create_flow_now.setText("创建工序");
                }
                break;
            // Back from editing site members: members are requested again and the grid list is
            // reset, as for 202.
            case 206:
                requestProjectUser();
                initGridView1List();
                break;
        }
    }

    /**
     * Finds the header, info and tab views and gives each clickable one its own MyListener
     * instance, which switches on the view id. button01 starts highlighted because the flow
     * callback places Fragment01 in the tab area.
     */
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_rl_right.setOnClickListener(new MyListener());
        // Title is a fixed prefix plus the raw site id; for example, id "57" gives "工地-57".
        include_tv_title.setText("工地-" + AppStatic.local_id);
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
        // Tab highlight: the selected button gets the green rgb(102, 204, 154) background with
        // white text, and the others get white with gray text. The same eight calls repeat in the
        // refresh listener and in each tab case.
        button01.setBackgroundColor(Color.rgb(102, 204, 154));
        button02.setBackgroundColor(Color.WHITE);
        button03.setBackgroundColor(Color.WHITE);
        button04.setBackgroundColor(Color.WHITE);
        button01.setTextColor(Color.WHITE);
        button02.setTextColor(Color.GRAY);
        button02.setText("已完工");
        button03.setTextColor(Color.GRAY);
        button03.setText("业主评价");
        button04.setTextColor(Color.GRAY);
        button01.setOnClickListener(new MyListener());
        button02.setOnClickListener(new MyListener());
        button03.setOnClickListener(new MyListener());
        button04.setOnClickListener(new MyListener());
        rl_other_people.setOnClickListener(new MyListener());
        rl_work_people.setOnClickListener(new MyListener());
        rl_my_local_people.setVisibility(View.VISIBLE);
        // This row gets no listener here; the detail callback adds one only when the site state is
        // "0" or "1".
        rl_local_change_friends = (RelativeLayout) findViewById(R.id.rl_local_change_friends);
        tv_local_change_friends = (TextView) findViewById(R.id.tv_local_change_friends);
        image_photo_vp = (AutoLoopViewPager) findViewById(R.id.image_photo_vp);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        iv_camera_open = (ImageView) findViewById(R.id.iv_camera_open);
        iv_camera_open.setOnClickListener(new MyListener());

        scrollView = (PullToRefreshScrollView) findViewById(R.id.local_detail_srcl);
        //设置下拉进行刷新
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                button01.setBackgroundColor(Color.rgb(102, 204, 154));
                button02.setBackgroundColor(Color.WHITE);
                button03.setBackgroundColor(Color.WHITE);
                button04.setBackgroundColor(Color.WHITE);
                button01.setTextColor(Color.WHITE);
                button02.setTextColor(Color.GRAY);
                button03.setTextColor(Color.GRAY);
                button04.setTextColor(Color.GRAY);
                // hz_requestLocalFlowGoNoOk calls onRefreshComplete both on its no-network return
                // and at the start of its response handler.
                hz_requestLocalFlowGoNoOk();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        // Only pull-down from the top is enabled, so onPullUpToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    //初始化项目人员列表
    private void initGridView1List() {
        //初始化GridView二
        gridView2 = (GridViewForScrollView) findViewById(R.id.gridview2);
        // A new list and adapter on each call; earlier members are dropped. The click listener
        // below reads whichever list gridItems2 holds at click time.
        gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();
        //创建适配器
        gridViewAdapter2 = new AllProjectUserAdapter(this, gridItems2);
        //配置适配器到gridView上
        gridView2.setAdapter(gridViewAdapter2);

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gridItems2, the same list the adapter shows, so the clicked
                // cell maps to its member; the member's account and nickname open a chat through
                // CCPAppManager.
                String NikeName = gridItems2.get(position).getNickName();
                String Account = gridItems2.get(position).getAccount();
                CCPAppManager.startChattingAction(context, Account,NikeName, true);
            }
        });
    }

    /**
     * Handles every click on this screen by view id. Navigation cases start other activities, and
     * the tab cases replace the fragment in android.R.id.tabcontent and recolor the four buttons.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // A transaction is begun on every click and committed after the switch, so cases that
            // add no replace commit an empty one.
            fm = getFragmentManager();
            ft = fm.beginTransaction();
            switch (v.getId()) {
                case R.id.include_rl_left://返回
                    // Same cleanup as the hardware back key in onKeyDown: shared data is deleted
                    // and the site id is blanked before finishing.
                    hz_delete_all_data.delete_all();
                    AppStatic.local_id = "";
                    finish();
                    break;
                case R.id.include_rl_right://修改工地
                    intent.putExtra("from_where", "change");
                    intent.setClass(context, hz_create_local_2.class);
                    // Opens the site editor in change mode; result code 202 triggers a full reload
                    // in onActivityResult.
                    startActivityForResult(intent, 202);
                    break;
                case R.id.rl_local_change_friends://工地相关人员
                    intent.setClass(context, hz_create_local_2_change_friends.class);
                    // Reached only after the detail callback attached this listener, that is, for
                    // site state "0" or "1"; result 206 reloads the members.
                    startActivityForResult(intent, 206);
                    break;
                case R.id.iv_camera_open://打开摄像
                    intent.putExtra("from", "装修公司");
                    intent.setClass(context, camera_home.class);
                    startActivity(intent);
                    break;
                case R.id.rl_other_people://其他人员
                    intent.setClass(context, hz_local_other_people.class);
                    startActivity(intent);
                    break;
                case R.id.rl_work_people://项目工人
                    intent.setClass(context, hz_local_work_people.class);
                    startActivity(intent);
                    break;
                case R.id.button01:
                    Fragment01 fragment01 = new Fragment01();
                    button01.setBackgroundColor(Color.rgb(102, 204, 154));
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.WHITE);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    // Fragment01 gets no arguments, unlike Fragment02 and Fragment03; the run list
                    // is stored in AppStatic.String_StartList by the flow request instead.
                    ft.replace(android.R.id.tabcontent, fragment01);
                    break;
                case R.id.button02://已完工碎片
                    Fragment02 fragment02 = new Fragment02();
                    Bundle bundle02 = new Bundle();
                    // Passes the completed-flow JSON text, which is null if the flow request has
                    // not yet succeeded.
                    bundle02.putString("FinishList", String_FinishList);
                    fragment02.setArguments(bundle02);
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.rgb(102, 204, 154));
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.WHITE);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent, fragment02);
                    break;
                case R.id.button03://业主评价碎片
                    Fragment03 fragment03 = new Fragment03();
                    Bundle bundle03 = new Bundle();
                    // Fragment03 receives the same completed list under the same "FinishList" key.
                    bundle03.putString("FinishList", String_FinishList);
                    fragment03.setArguments(bundle03);
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.rgb(102, 204, 154));
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.WHITE);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent, fragment03);
                    break;
                case R.id.button04:
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.rgb(102, 204, 154));
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.WHITE);
                    Fragment04 fragment04 = new Fragment04();
                    ft.replace(android.R.id.tabcontent, fragment04);
                    break;
                case R.id.create_flow_now:
                    // Flag "0" opens the template screen for result 203, which rereads the flag.
                    // "1" opens flow settings without a result, and any other value does nothing.
                    if (AppStatic.local_flowflag.equals("0")) {//进入工序模板
                        intent.setClass(context, hz_my_template.class);
                        startActivityForResult(intent, 203);
                    } else if (AppStatic.local_flowflag.equals("1")) {//设置工序
                        intent.setClass(context, hz_get_local_flow_setting.class);
                        startActivity(intent);
                    }

                    break;
            }
            // Commits the transaction begun above; in the navigation cases it holds no operations.
            ft.commit();
        }
    }


    //在这个界面点击返回键（实体键），同取消键一样销毁这个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Treats the hardware back key like the top-left back button and consumes it by returning
        // true; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hz_delete_all_data.delete_all();
            AppStatic.local_id = "";
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //请求所有工序
    private void hz_requestLocalFlowAll() {
        // Stores the server's full flow array in AppStatic.allflow_jsonArray and changes nothing
        // on screen. Without a network it only shows a toast and returns.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        // Parameters are added as pairs in step, so the key and value at the same index belong
        // together; this method sends "projectId", while the detail request uses "projectid".
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        // The listener receives the raw response text, parsed as JSON with a string State. For
        // "false" the server Msg is shown, any other State does nothing, and a parse error shows a
        // generic toast.
        HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("State").equals("true")) {//结果：成功
                                // Overwrites the shared array on each success, so the latest
                                // response wins.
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

    //获取未开工、进行中和已完工的工序，下拉刷新也使用
    private void hz_requestLocalFlowGoNoOk() {
        // Without a network the pending pull-to-refresh is ended here, because no response will
        // arrive to end it.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
            return;
        }
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        // A new progress dialog on each call; the callback dismisses it and sets it to null.
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        // Dismissal and refresh completion run before parsing, so they happen even
                        // when the JSON is bad or State is false.
                        mPostingdialog.dismiss();
                        mPostingdialog = null;
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("State").equals("true")) {//结果：成功
                                //得到工序信息列表
                                JSONObject jsonRes = new JSONObject(json.getString("Res"));
                                String_NoStartList = jsonRes.getString("NoStartList");
                                AppStatic.String_StartList = jsonRes.getString("RunList");
                                String_FinishList = jsonRes.getString("CompleteList");
                                fm = getFragmentManager();
                                ft = fm.beginTransaction();
                                // After each successful load the tab area is reset to Fragment01,
                                // matching the highlight reset in the pull-down listener; a
                                // previously chosen tab is not kept.
                                ft.replace(android.R.id.tabcontent, new Fragment01());
                                ft.commit();
                                // All flows are fetched only after this succeeds, so the chain
                                // runs detail, then flow lists, then all flows.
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

    //获取工地详情
    private void hz_requestLocalDetail() {

        // Loads the site detail. On success it fills the pager, header texts and many AppStatic
        // values, then starts the member and flow requests. It is the first request in onCreate
        // and runs again for result 202.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }
        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectid");
        value.add(AppStatic.local_id);
        mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
        mPostingdialog.show();
        HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        // The dialog is closed before parsing, so it closes even on a bad
                        // response.
                        mPostingdialog.dismiss();
                        mPostingdialog = null;
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("State").equals("true")) {//结果：成功
                                //得到项目信息列表
                                JSONObject jsonRes = json.getJSONObject("Res");
                                //得到项目信息中的工地项目信息
                                JSONObject jsonProject = jsonRes.getJSONObject("Project");
                                //得到工地项目信息中的图片信息
                                JSONArray imageArray = jsonRes.getJSONArray("Images");
                                // Empty URLs are skipped. viewList is a field, cleared so that a
                                // reload (code 202) shows the images once.
                                viewList.clear();
                                // Example: Urls "a.jpg", "" and "b.jpg" leave viewList as [a.jpg,
                                // b.jpg].
                                for (int i = 0; i < imageArray.length(); i++) {
                                    String imagelink = imageArray.getJSONObject(i).getString("Url");
                                    if (!imagelink.equals("")) {
                                        viewList.add(imagelink);
                                    }
                                }
                                // With no usable image the pager still gets one fixed fallback
                                // picture, so the adapter and indicator are never given an empty
                                // list here.
                                if (viewList.size() == 0) {
                                    viewList.add("http://203.0.113.10:8081/Test/e.jpg");
                                }
                                // A new adapter on every load, set on the pager before the
                                // indicator is attached to that pager.
                                adapter = new MyPagerAdapter(context, viewList,
                                        linkUrlList, typeList);
                                image_photo_vp.setAdapter(adapter);
                                indicator.setViewPager(image_photo_vp);

                                // The site state decides further down whether the member-edit row
                                // becomes clickable.
                                AppStatic.local_state_id = jsonProject.getString("State");

                                AppStatic.local_flowflag = jsonRes.getString("FlowFlag");
                                // The button is looked up, shown and given a listener only for
                                // flag "0" or "1"; "0" keeps the layout label and "1" changes it
                                // to the set-flow label. For any other value the field stays null.
                                if (AppStatic.local_flowflag.equals("0")) {
                                    create_flow_now = (Button) findViewById(R.id.create_flow_now);
                                    create_flow_now.setVisibility(View.VISIBLE);
                                    create_flow_now.setOnClickListener(new MyListener());
                                } else if (AppStatic.local_flowflag.equals("1")) {
                                    create_flow_now = (Button) findViewById(R.id.create_flow_now);
                                    create_flow_now.setText("设置工序");
                                    create_flow_now.setVisibility(View.VISIBLE);
                                    create_flow_now.setOnClickListener(new MyListener());
                                }
                                // These AppStatic values come straight from the Project object; a
                                // missing key throws JSONException, which skips the rest of this
                                // handler and ends in the generic error toast.
                                AppStatic.create_province_id = jsonProject.getString("Province");
                                AppStatic.create_city_id = jsonProject.getString("City");
                                AppStatic.create_country_id = jsonProject.getString("County");
                                AppStatic.position = jsonProject.getString("Position");
                                AppStatic.Community = jsonProject.getString("Community");
                                AppStatic.Address = jsonProject.getString("Address");
                                AppStatic.Area = jsonProject.getString("Area");
                                AppStatic.Budget = jsonProject.getString("Budget");
                                // Separate try, so a bad ExpectTime does not abort the handler. An
                                // empty value is skipped, substring keeps the first ten characters
                                // of a longer value, and a non-empty value shorter than ten throws
                                // and is caught here, which leaves create_ExpectTime unchanged.
                                try {
                                    String ExpectTime = jsonProject.getString("ExpectTime");
                                    if (!"".equals(ExpectTime)) {
                                        AppStatic.create_ExpectTime = ExpectTime.substring(0, 10);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppStatic.select_housetype_id = jsonProject.getString("HouseType");
                                AppStatic.select_roomstyle_id = jsonProject.getString("StyleId");
                                // Linear search of the parallel arrays housetype_id and
                                // housetype_name. If the id equals housetype_id[2], the label and
                                // select_housetype_name take housetype_name[2]. With no match both
                                // keep their earlier values, and with duplicate ids the last match
                                // wins.
                                for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                                    if (AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])) {
                                        tv_owner_roomstyle.setText("房型:"
                                                + AppStatic.housetype_name[i]);
                                        AppStatic.select_housetype_name = AppStatic.housetype_name[i];
                                    }
                                }
                                // Same lookup for room style over roomstyle_id and roomstyle_name;
                                // the result is shown in tv_owner_state.
                                for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
                                    if (AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[i])) {
                                        tv_owner_state.setText("风格:"
                                                + AppStatic.roomstyle_name[i]);
                                        AppStatic.select_roomstyle_name = AppStatic.roomstyle_name[i];
                                    }
                                }

                                // States "0" and "1" get the same click handler and label; state
                                // "2" and any other value leave the row without a listener.
                                if (AppStatic.local_state_id.equals("0")) {
                                    rl_local_change_friends.setOnClickListener(new MyListener());
                                    tv_local_change_friends.setText("工地相关人员（点此修改）");
                                } else if (AppStatic.local_state_id.equals("1")) {
                                    rl_local_change_friends.setOnClickListener(new MyListener());
                                    tv_local_change_friends.setText("工地相关人员（点此修改）");
                                } else if (AppStatic.local_state_id.equals("2")) {

                                }

                                // Area and address are read from the JSON again rather than from
                                // the AppStatic copies just stored; the values are the same.
                                tv_owner_area.setText("面积:" + jsonProject.getString("Area") + "m²");
                                tv_owner_address.setText(jsonProject.getString("Position") + "-"
                                        + jsonProject.getString("Address"));
                                // Both follow-up requests start only after a successful detail
                                // response, and both read AppStatic.local_id.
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

    //获取项目人员
    private void requestProjectUser() {

        // Loads the site's members. Each JSON object becomes a grid item through Gson and also
        // sets a header label or AppStatic id and name according to its Role.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            return;
        }

        initWeb();
        param.add("uuid");
        value.add(BaseParam.uuid);
        param.add("issecret");
        value.add("false");
        param.add("projectId");
        value.add(AppStatic.local_id);
        HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_USER,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {

                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("State").equals("true")) {
                                JSONArray jsonArray = json.getJSONArray("Res");
                                // Items are collected in a local list and handed to setData in one
                                // go, so a failure partway through the array adds none of them to
                                // the grid.
                                List<hz_GridView_All_Project_UserParam> params = new ArrayList<hz_GridView_All_Project_UserParam>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // A new Gson per item; the loop variable named param hides the
                                    // inherited param list within this loop only.
                                    Gson gson = new Gson();
                                    hz_GridView_All_Project_UserParam param = gson.fromJson(object.toString(), hz_GridView_All_Project_UserParam.class);
                                    params.add(param);
                                    // Role, NickName and Id are read with getString, so an item
                                    // missing any of them throws and ends the whole loop.
                                    String Role = object.getString("Role");
                                    String NickName = object.getString("NickName");
                                    String Id = object.getString("Id");
                                    // Roles are matched against fixed labels. The owner sets the
                                    // owner label and AppStatic owner fields, the company sets
                                    // only its label, and the manager, designer and inspector
                                    // roles set only AppStatic ids and names. Other roles appear
                                    // only in the grid, and when two members share a role the
                                    // later one wins.
                                    if (Role.equals("业主")) {
                                        tv_owner_name.setText("业主:" + NickName);
                                        AppStatic.select_owner_id = Id;
                                        AppStatic.select_owner_name = NickName;
                                    } else if (Role.equals("装修公司")) {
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
                                // Called once after the loop, so the grid redraws once.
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

    //添加项目人员的数据源
    private void setData(List<hz_GridView_All_Project_UserParam> params) {
        // Appends without clearing; only initGridView1List empties the grid list, and the 202 and
        // 206 branches call it.
        for (hz_GridView_All_Project_UserParam param : params) {
            gridItems2.add(param);
        }
        // The adapter holds this same list object, because initGridView1List always creates the
        // two together, so notifying is enough to redraw.
        gridViewAdapter2.notifyDataSetChanged();
    }

    //GridView中项目人员信息的适配器
    public class AllProjectUserAdapter extends BaseAdapter {
        /**
         * The owning activity, passed to ImageLoader.getInstances for each cell.
         */
        private hz_local_2_detail context;
        // 自定义控件集合
        private List<hz_GridView_All_Project_UserParam> gridItems;
        // 视图容器
        private LayoutInflater listContainer;

        /**
         * Keeps the caller's list itself, so appends made through setData show after
         * notifyDataSetChanged.
         */
        public AllProjectUserAdapter(hz_local_2_detail context, List<hz_GridView_All_Project_UserParam> gridItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            this.gridItems = gridItems;
        }

        public int getCount() {
            return gridItems.size();
        }

        public Object getItem(int i) {
            return gridItems.get(i);
        }

        /**
         * The position doubles as the id, just as the item click listener works by position.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Holder for a cell's three views, stored as the cell's tag so recycled cells skip
         * findViewById.
         */
        public final class GridItemView { //自定义控件集合
            public RoundImageView iv_head_portrait;
            public TextView tv_project_user_role;
            public TextView tv_project_user_name;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            GridItemView gridItemView = null;
            // A null convertView means a new cell is needed, so it is inflated and a holder built;
            // otherwise the holder comes back from the tag.
            if (convertView == null) {
                //使用自定义的布局hz_griditem_all_project_user.xml
                gridItemView = new GridItemView();
                // Inflated with a null parent, so inflate applies no layout params from the root
                // of the XML.
                convertView = listContainer.inflate(R.layout.hz_griditem_all_project_user, null);
                gridItemView.iv_head_portrait = (RoundImageView) convertView.findViewById(R.id.iv_head_portrait);
                gridItemView.tv_project_user_role = (TextView) convertView.findViewById(R.id.tv_project_user_role);
                gridItemView.tv_project_user_name = (TextView) convertView.findViewById(R.id.tv_project_user_name);
                //设置控件集到convertView
                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }
            //设置文字和图片
            gridItemView.tv_project_user_role.setText(gridItems.get(position).getRole() + ":");
            // The role label above gets a trailing colon; for example, role "设计师" shows "设计师:".
            gridItemView.tv_project_user_name.setText(gridItems.get(position).getNickName());
            // The portrait is set again on every bind, so a recycled cell requests the current
            // member's image instead of keeping the previous one.
            ImageLoader loader = ImageLoader.getInstances(context);
            loader.DisplayImage(gridItems.get(position).getPortrait(), gridItemView.iv_head_portrait);
            return convertView;
        }
    }

}
