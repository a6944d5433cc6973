/*
 * Shows a read-only detail screen for a friend's construction project whose id arrives in the
 * "local_id" intent extra. onCreate stores that id in AppStatic and starts the project-detail
 * request. The success handler for that request fills the photo pager and the header fields and
 * copies project attributes into AppStatic. It then chains three more requests: the project
 * members, the flow lists split by status, and the full flow list. Data reaches the tab fragments
 * through AppStatic fields and fragment arguments, and the member grid's click handler reads the
 * same gridItems2 list and raw users array that the member request fills. Leaving by the top-bar
 * back area or the back key clears shared data and the selected company before finishing.
 */
package com.quarelix.hzt.wyn.local_1;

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
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AutoLoopViewPager;
import com.quarelix.hzt.adapter.MyPagerAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.settings.SettingPersionInfoActivity;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.camera.camera_home_limit;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;
import com.quarelix.hzt.wyn.localfragment_1.Fragment01;
import com.quarelix.hzt.wyn.localfragment_1.Fragment02;
import com.quarelix.hzt.wyn.localfragment_1.Fragment04;
import com.quarelix.hzt.wyn.localfragment_3.GridViewForScrollView;
import com.quarelix.hzt.wyn.param.hz_GridView_All_Project_UserParam;
import com.quarelix.hzt.wyn.param.hz_GridView_PicParam;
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

public class hz_local_detail_friend extends MyActivity {
    private Context context = this;
    private TextView include_tv_title;
    private ImageView include_iv_left;
    private RelativeLayout include_rl_left;
    private ECProgressDialog mPostingdialog;
    private TextView tv_owner_name;
    private TextView tv_owner_roomstyle;
    private TextView tv_owner_state;
    private TextView tv_owner_area;
    private TextView tv_owner_address;
    private RelativeLayout rl_other_people;

    private ImageView iv_camera_open;
    private Button button01;
    private Button button02;
    private Button button03;
    private Button button04;

    /**
     * Both fields are reassigned on every tab click and in the flow-list callback, so each value
     * lives for one transaction only and is committed once.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Stays null until the flow-list request succeeds, so opening the button02 tab earlier hands
     * Fragment02 a null "FinishList" argument.
     */
    private String String_NoStartList;
    private String String_FinishList;

    private TextView tv_company_name;

    private GridViewForScrollView gridView2;
    private AllProjectUserAdapter gridViewAdapter2;
    private List<hz_GridView_All_Project_UserParam> gridItems2;
    /**
     * Raw "Res" array from the member request, kept so that a grid click can read fields that the
     * Gson-mapped param objects do not expose.
     */
    private JSONArray users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_detail_1);

        // The id from the intent is used as-is for the first request and the title, and the detail
        // response later replaces it with the server's project Id.
        AppStatic.local_id = getIntent().getStringExtra("local_id");
        // The request starts before prepareView and initGridView1List, but its handler writes to
        // views and to the grid list that those two methods create, so they must be bound before
        // the listener fires.
        hz_requestLocalDetail();

        prepareView();
        initGridView1List();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the screen is in the foreground and is stopped again in
        // onPause.
        image_photo_vp.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        image_photo_vp.stopAutoScroll();
    }

    //初始化控件
    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        // The title is built from the intent id once, so it does not change when the detail
        // response overwrites AppStatic.local_id.
        include_tv_title.setText("好友工地-" + AppStatic.local_id);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_roomstyle = (TextView) findViewById(R.id.tv_owner_roomstyle);
        tv_owner_state = (TextView) findViewById(R.id.tv_owner_state);
        tv_owner_area = (TextView) findViewById(R.id.tv_owner_area);
        tv_owner_address = (TextView) findViewById(R.id.tv_owner_address);
        rl_other_people = (RelativeLayout) findViewById(R.id.rl_other_people);
        rl_other_people.setVisibility(View.GONE);
        iv_camera_open = (ImageView) findViewById(R.id.iv_camera_open);
        iv_camera_open.setOnClickListener(new MyListener());
        button01 = (Button) findViewById(R.id.button01);
        button02 = (Button) findViewById(R.id.button02);
        button03 = (Button) findViewById(R.id.button03);
        button04 = (Button) findViewById(R.id.button04);
        // The first tab starts highlighted (green background, white text, others white with gray
        // text) to match Fragment01, which the flow-list callback shows once its lists arrive;
        // MyListener repeats the same scheme for each tab.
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


        // Only the pager and indicator views are bound here, and the pager gets its adapter later
        // in the detail response handler.
        image_photo_vp = (AutoLoopViewPager) findViewById(R.id.image_photo_vp);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    private MyPagerAdapter adapter;

    /**
     * viewList collects the image URLs from the detail response, while linkUrlList and typeList
     * are passed to MyPagerAdapter empty.
     */
    private List<String> viewList = new ArrayList<String>();
    private List<String> linkUrlList = new ArrayList<String>();
    private List<String> typeList = new ArrayList<String>();
    private AutoLoopViewPager image_photo_vp;
    private CirclePageIndicator indicator;

    //初始化项目成员列表
    private void initGridView1List() {
        gridView2 = (GridViewForScrollView) findViewById(R.id.gridview2);
        gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();
        // The adapter holds the gridItems2 list itself rather than a copy, so items that setData
        // appends appear after notifyDataSetChanged.
        gridViewAdapter2 = new AllProjectUserAdapter(this, gridItems2);
        gridView2.setAdapter(gridViewAdapter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both gridItems2 and users; they line up because both are
                // built from the same "Res" array in the same order.
                AppStatic.friend_portrait = gridItems2.get(position).getPortrait();
                AppStatic.friend_nickname = gridItems2.get(position).getNickName();
                AppStatic.friend_mobile = gridItems2.get(position).getAccount();
                // the rest of the profile from the member's own row; a member need be no friend
                JSONObject user = users.optJSONObject(position);
                AppStatic.friend_hzh = user.optString("Id");
                AppStatic.friend_sex = user.optString("Gender");
                AppStatic.friend_signature = user.optString("Signature");
                // AppStatic.position, which the detail response set to the project's Position, is
                // replaced here with the member's Area.
                AppStatic.position = user.optString("Area");
                // Remark and friend id are cleared so values from an earlier friend selection are
                // not shown for this member.
                AppStatic.friend_remark = "";
                AppStatic.friend_id = "";
                Intent intent = new Intent();
                intent.putExtra("from_where", "contacts");
                intent.setClass(context, SettingPersionInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    //GridView1-Adapter，大图-小图
    public class LocalDetailGridView1Adapter extends BaseAdapter {

        private hz_local_detail_friend context;                            //运行上下文
        private List<hz_GridView_PicParam> gridItems;                        //数据集合
        private LayoutInflater listContainer;                    //视图容器

        public LocalDetailGridView1Adapter(hz_local_detail_friend context,
                                           List<hz_GridView_PicParam> gridItems) {

            this.context = context;
            listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
            this.gridItems = gridItems;
        }


        /**
         * Reports three cells whatever gridItems holds, and getView never reads the list, so every
         * cell shows the same ahz_login_bg drawable.
         */
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 自定义视图
            GridItemView gridItemView = null;
            // A view is inflated only when no recycled view is offered; its holder is stored in
            // the tag so a recycled view skips findViewById.
            if (convertView == null) {
                gridItemView = new GridItemView();

                //获取item布局文件的视图
                convertView = listContainer.inflate(R.layout.hz_item_gridview1_localdetail, null);


                gridItemView.img = (ImageView) convertView.findViewById(R.id.img_localdetail_ad_pic);

                //设置控件集到convertView
                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }
            gridItemView.img.setImageResource(R.drawable.ahz_login_bg);

            return convertView;
        }

        public final class GridItemView {
            public ImageView img;
            public ImageView s_img;
        }


    }


    //点击跳转功能
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A new transaction is opened on every click and committed after the switch, so the
            // camera and back branches commit a transaction with no change.
            Intent intent = new Intent();
            fm = getFragmentManager();
            ft = fm.beginTransaction();
            switch (v.getId()) {
                case R.id.iv_camera_open:
                    intent.setClass(context, camera_home_limit.class);
                    startActivity(intent);
                    break;
                case R.id.button01:
                    Fragment01 fragment01 = new Fragment01();
                    button01.setBackgroundColor(Color.rgb(102, 204, 154));
                    button02.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.WHITE);
                    button02.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    // Each tab replaces whatever fragment sits in android.R.id.tabcontent, so only
                    // one tab fragment is shown at a time.
                    ft.replace(android.R.id.tabcontent, fragment01);
                    break;

                case R.id.button02:

                    Fragment02 fragment02 = new Fragment02();
                    Bundle bundle02 = new Bundle();
                    // Hands over the completed-flow list as the raw JSON string from the flow-list
                    // response; it is null if that response has not arrived.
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

                    // The third tab gets a new Fragment04 with no arguments, so it must read
                    // anything it needs from shared state itself.
                    ft.replace(android.R.id.tabcontent, new Fragment04());
                    break;

                case R.id.include_rl_left:
                    // Clears shared data and the chosen company before finishing, the same steps
                    // onKeyDown runs for the back key.
                    hz_delete_all_data.delete_all();
                    AppStatic.select_company_name = "";
                    AppStatic.select_company_id = "";
                    finish();
                    break;
                default:
                    break;
            }
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key so only the cleanup and finish run, while every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hz_delete_all_data.delete_all();
            AppStatic.select_company_name = "";
            AppStatic.select_company_id = "";
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

//项目流程全部

    private void hz_requestLocalFlowAll() {
        // When offline only a toast is shown; the request is not queued or retried.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // Every request starts with initWeb() and then adds to param and value in step, so
            // each name sits at the same index as its value.
            initWeb();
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
                        // Only the exact strings "true" and "false" are handled, and any other
                        // State value is ignored without a message.
                        if (json.getString("State").equals("true")) {

                            //全部流程存入AppStatic
                            AppStatic.allflow_jsonArray = json.getJSONArray("Res");


                        } else if (json.getString("State").equals("false")) {

                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    //获取未开始、进行中、已完成的流程
    private void hz_requestLocalFlowGoNoOk() {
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
            // Opened only after the detail handler has dismissed and nulled its own dialog, so the
            // two requests never hold mPostingdialog at once.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is malformed and the catch branch runs.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;

                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            // Res is read as a string and parsed again, which yields the same
                            // object, and the three lists are kept as raw JSON strings rather than
                            // parsed arrays.
                            JSONObject jsonRes = new JSONObject(json.getString("Res"));
                            String_NoStartList = jsonRes.getString("NoStartList");
                            AppStatic.String_StartList = jsonRes.getString("RunList");
                            String_FinishList = jsonRes.getString("CompleteList");

                            fm = getFragmentManager();
                            ft = fm.beginTransaction();
                            // Shows the first tab as soon as the lists arrive, matching button01's
                            // initial highlight.
                            ft.replace(android.R.id.tabcontent, new Fragment01());
                            ft.commit();
                        } else if (json.getString("State").equals("false")) {

                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    //获取工地信息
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
                    mPostingdialog.dismiss();
                    mPostingdialog = null;

                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("State").equals("true")) {
                            JSONObject jsonRes = json.getJSONObject("Res");
                            JSONObject jsonProject = jsonRes.getJSONObject("Project");

                            //获取项目相关图片
                            JSONArray imageArray = jsonRes.getJSONArray("Images");
                            String imagelink;
                            // Entries with an empty Url are skipped, and a missing Url key throws
                            // and ends in the catch branch below.
                            for (int i = 0; i < imageArray.length(); i++) {
                                imagelink = imageArray.getJSONObject(i).getString("Url");
                                if (!imagelink.equals("")) {
                                    viewList.add(imagelink);
                                }
                            }
                            // With no usable image, one fixed fallback URL is added so the pager
                            // always has at least one page.
                            if (viewList.size() == 0) {
                                viewList.add("http://203.0.113.10:8081/Test/e.jpg");
                            }
                            // The adapter is created only after viewList is complete, and the
                            // indicator is attached after the adapter so it sees the final page
                            // count.
                            adapter = new MyPagerAdapter(context, viewList, linkUrlList, typeList);
                            image_photo_vp.setAdapter(adapter);
                            indicator.setViewPager(image_photo_vp);


                            // From here on every request uses the Id returned by the server
                            // instead of the intent value.
                            AppStatic.local_id = jsonProject.getString("Id");
                            AppStatic.local_state_id = jsonProject.getString("State");
                            AppStatic.create_province_id = jsonProject.getString("Province");
                            AppStatic.create_city_id = jsonProject.getString("City");
                            AppStatic.create_country_id = jsonProject.getString("County");
                            AppStatic.position = jsonProject.getString("Position");
                            AppStatic.Community = jsonProject.getString("Community");
                            AppStatic.Address = jsonProject.getString("Address");
                            AppStatic.Area = jsonProject.getString("Area");
                            AppStatic.Budget = jsonProject.getString("Budget");
                            // The inner try keeps a bad ExpectTime from aborting the rest of the
                            // parsing: a 19-character value keeps characters 0 to 9, and a value
                            // shorter than ten throws, is logged, and leaves create_ExpectTime
                            // unchanged.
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
                            // housetype_id and housetype_name are parallel arrays: if
                            // select_housetype_id equals housetype_id[2], the text becomes "房型:"
                            // plus housetype_name[2]; with no match the text stays as laid out,
                            // and with several matches the last one wins.
                            for (int i = 0; i < AppStatic.housetype_id.length; i++) {
                                if (AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])) {
                                    tv_owner_roomstyle.setText("房型:" + AppStatic.housetype_name[i]);
                                }
                            }
                            // The style name is looked up the same way in roomstyle_id and
                            // roomstyle_name, and is shown in tv_owner_state.
                            for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
                                if (AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[i])) {
                                    tv_owner_state.setText("风格:" + AppStatic.roomstyle_name[i]);
                                }
                            }
                            // Area is shown as received with a unit, so "90" becomes "面积:90m²".
                            tv_owner_area.setText("面积:" + jsonProject.getString("Area") + "m²");
                            tv_owner_address.setText(jsonProject.getString("Position") + "-" + jsonProject.getString("Address"));
                            // The three follow-up requests start only after the detail succeeds
                            // and the project Id is known; each one parses its own response and
                            // none waits for another.
                            requestProjectUser();
                            hz_requestLocalFlowGoNoOk();
                            hz_requestLocalFlowAll();

                        } else if (json.getString("State").equals("false")) {

                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any missing key or parse error lands here, but steps already done (pager
                        // filled, AppStatic fields set) stay applied.
                        ToastUtil.showMessage("工地信息不完整，获取失败");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    //获取项目成员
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
                            // Stored before the loop, so users is set even if a later element
                            // fails to parse.
                            users = jsonArray;
                            List<hz_GridView_All_Project_UserParam> params = new ArrayList<hz_GridView_All_Project_UserParam>();
                            JSONObject object;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                object = jsonArray.getJSONObject(i);
                                // Gson maps each member object by its field names onto
                                // hz_GridView_All_Project_UserParam, and the same object is then
                                // read directly for the role handling below.
                                Gson gson = new Gson();
                                hz_GridView_All_Project_UserParam param = gson.fromJson(object.toString(), hz_GridView_All_Project_UserParam.class);
                                params.add(param);
                                String Role = object.getString("Role");
                                String NickName = object.getString("NickName");
                                String Id = object.getString("Id");
                                // Roles are matched on exact strings for owner, decoration
                                // company, project manager, designer and inspector; if two members
                                // share a role the later one overwrites the AppStatic fields, and
                                // other roles only go into the grid.
                                if (Role.equals("业主")) {
                                    tv_owner_name.setText("业主:" + NickName);

                                } else if (Role.equals("装修公司")) {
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
                            // The grid is updated once after the whole array has been parsed; if
                            // any element throws, the members parsed so far are not added.
                            setData(params);

                        } else if (json.getString("State").equals("false")) {

                            String msg = json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("接口请求异常");
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    /**
     * Appends without clearing, so the grid holds every member added so far, and it must run on
     * the thread that owns the grid because it notifies the adapter.
     */
    private void setData(List<hz_GridView_All_Project_UserParam> params) {
        for (hz_GridView_All_Project_UserParam param : params) {
            gridItems2.add(param);
        }
        gridViewAdapter2.notifyDataSetChanged();
    }

    //项目成员GridView-Adapter
    public class AllProjectUserAdapter extends BaseAdapter {

        private hz_local_detail_friend context;                            //运行上下文
        private List<hz_GridView_All_Project_UserParam> gridItems;                        //数据集合
        private LayoutInflater listContainer;                    //视图容器

        public AllProjectUserAdapter(hz_local_detail_friend context,
                                     List<hz_GridView_All_Project_UserParam> gridItems) {

            this.context = context;
            listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
            this.gridItems = gridItems;
        }


        @Override
        public int getCount() {
            // The count follows the shared list, so an empty "Res" array leaves an empty grid.
            return gridItems.size();
        }

        @Override
        public Object getItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 自定义视图
            GridItemView gridItemView = null;
            if (convertView == null) {
                gridItemView = new GridItemView();

                //获取item布局文件的视图
                convertView = listContainer.inflate(R.layout.hz_griditem_all_project_user, null);

                gridItemView.iv_head_portrait = (RoundImageView) convertView.findViewById(R.id.iv_head_portrait);
                gridItemView.tv_project_user_role = (TextView) convertView.findViewById(R.id.tv_project_user_role);
                gridItemView.tv_project_user_name = (TextView) convertView.findViewById(R.id.tv_project_user_name);
                //设置控件集到convertView
                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }
            // Each cell shows the role with a trailing colon above the nickname, e.g. "设计师:" then
            // the name.
            gridItemView.tv_project_user_role.setText(gridItems.get(position).getRole() + ":");
            gridItemView.tv_project_user_name.setText(gridItems.get(position).getNickName());
            // The portrait URL goes to the shared ImageLoader instance, which fills the
            // RoundImageView of the recycled cell.
            ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getPortrait(), gridItemView.iv_head_portrait);

            return convertView;
        }

        public final class GridItemView {
            public RoundImageView iv_head_portrait;
            public TextView tv_project_user_role;
            public TextView tv_project_user_name;
        }


    }


}
