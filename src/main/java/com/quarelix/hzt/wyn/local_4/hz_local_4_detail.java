/*
 * Shows the details of one construction project whose id arrives as the "local_id" intent extra
 * and is kept in the shared static AppStatic.local_id. onCreate sends the detail request, binds
 * the views and sets up the member grid. When the detail reply arrives, its callback fills the
 * header views and image carousel, copies project fields into AppStatic, then starts three more
 * requests: the member list, the three flow lists, and the full flow array. Four buttons swap
 * fragments into android.R.id.tabcontent. Buttons 02 and 03 pass along the completed-flow string
 * that the flow reply stored. Leaving by the top-bar back area or the back key clears the shared
 * data and resets the id to an empty string.
 */
package com.quarelix.hzt.wyn.local_4;

import android.app.Fragment;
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
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.camera.camera_home_limit;
import com.quarelix.hzt.wyn.local_1.hz_local_other_people;
import com.quarelix.hzt.wyn.local_1.hz_local_work_people;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;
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

public class hz_local_4_detail extends MyActivity  {
	

    /**
     * Hold only the most recent manager and transaction; each click and the flow callback fetch
     * the manager again and begin a new transaction.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Captured at construction and used wherever the inner listeners and callbacks need a Context,
     * since "this" inside them would mean the anonymous object.
     */
    private Context context = this;
    private TextView tv_company_name,tv_owner_name,tv_owner_roomstyle,
            tv_owner_state,tv_owner_area,tv_owner_address ;
    private RelativeLayout include_rl_left,rl_my_local_people,rl_other_people,rl_work_people;
    private ImageView include_iv_left,iv_camera_open;
    private TextView include_tv_title;
    /**
     * Shared by the detail and flow requests, and each callback dismisses it and sets it to null.
     * In the detail callback the dialog is dismissed before the flow request creates its own, so
     * the two never show at once.
     */
    private ECProgressDialog mPostingdialog;
    private GridViewForScrollView gridView2;
    private AllProjectUserAdapter gridViewAdapter2;
    /**
     * This same list instance is handed to the adapter, so setData only has to add to it and call
     * notifyDataSetChanged for the grid to show new members.
     */
    private List<hz_GridView_All_Project_UserParam> gridItems2;
    private MyPagerAdapter adapter;
    private AutoLoopViewPager image_photo_vp;			//项目图片轮播
    private CirclePageIndicator indicator;
    /**
     * Image URLs for the carousel, filled by the detail callback. The link and type lists below
     * are passed to MyPagerAdapter, but nothing in this class adds to them.
     */
    private List<String> viewList = new ArrayList<String>();
    private List<String> linkUrlList = new ArrayList<String>();
    private List<String> typeList = new ArrayList<String>();
    private Button button01,button02,button03,button04;
    /**
     * Set only by the flow reply, so they stay null until it arrives. Tapping button02 or button03
     * before then passes a null FinishList to the fragment.
     */
    private String String_NoStartList,String_FinishList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_local_detail);//设置布局文件
        // Must be set before any request, because every request sends AppStatic.local_id. If the
        // extra is missing, getStringExtra yields null, and the title shows "null" after the
        // prefix.
        AppStatic.local_id=getIntent().getStringExtra("local_id");//获取当前项目的ID
        // Called before prepareView and initGridView1List, yet its callback writes to views and
        // the grid list those two methods create. It therefore relies on the reply arriving after
        // onCreate has returned.
        hz_requestLocalDetail();//获取当前项目的详细信息
        prepareView();
        initGridView1List();//初始化项目群聊人员
    }

    /**
     * 初始化布局
     */
    private void prepareView(){

        // Binds the shared top bar from the layout; the left area acts as a back button through
        // MyListener.
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);//返回键
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);//返回键图片
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);//主界面顶部标题

        // Every clickable view gets its own MyListener instance, and each one dispatches only on
        // the view id, so they all act the same.
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("工地-"+AppStatic.local_id);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_roomstyle = (TextView) findViewById(R.id.tv_owner_roomstyle);
        tv_owner_state = (TextView) findViewById(R.id.tv_owner_state);
        tv_owner_area = (TextView) findViewById(R.id.tv_owner_area);
        tv_owner_address = (TextView) findViewById(R.id.tv_owner_address);
        rl_my_local_people = (RelativeLayout)findViewById(R.id.rl_my_local_people);
        rl_other_people = (RelativeLayout)findViewById(R.id.rl_other_people);
        rl_work_people = (RelativeLayout)findViewById(R.id.rl_work_people);

        button01 = (Button) findViewById(R.id.button01);
        button02 = (Button) findViewById(R.id.button02);
        button03 = (Button) findViewById(R.id.button03);
        button04 = (Button) findViewById(R.id.button04);
        // Starts with the first tab styled as selected: green background with white text, the
        // others white with gray text. This matches what the button01 branch in MyListener sets.
        button01.setBackgroundColor(Color.rgb(102, 204, 154));
        button02.setBackgroundColor(Color.WHITE);
        button03.setBackgroundColor(Color.WHITE);
        button04.setBackgroundColor(Color.WHITE);
        button01.setTextColor(Color.WHITE);
        button02.setTextColor(Color.GRAY);
        // Only buttons 02 and 03 get their labels in code; buttons 01 and 04 keep the text from
        // the layout.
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
        // Made visible here but given no click listener, unlike the other two member rows.
        rl_my_local_people.setVisibility(View.VISIBLE);
        image_photo_vp = (AutoLoopViewPager) findViewById(R.id.image_photo_vp);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        iv_camera_open=(ImageView) findViewById(R.id.iv_camera_open);
        iv_camera_open.setOnClickListener(new MyListener());
    }
    /**
     * Single click handler for the carousel camera icon, the four tab buttons, the back area and
     * the two member rows. Tab buttons replace the fragment in tabcontent and restyle all four
     * buttons so only the tapped one is highlighted; the other ids start activities or leave the
     * screen.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            Fragment fragment;
            Bundle bundle;
            // A fresh transaction is begun on every click, whatever the view, because it is
            // committed unconditionally after the switch.
            fm = getFragmentManager();
            ft = fm.beginTransaction();
            switch (v.getId()){
                case R.id.iv_camera_open:
                    i.setClass(context,camera_home_limit.class);
                    startActivity(i);
                    break;
                case R.id.button01:
                    // Fragment01 gets no arguments; the run list it may need travels through
                    // AppStatic.String_StartList, set by the flow reply.
                    fragment = new Fragment01();
                    button01.setBackgroundColor(Color.rgb(102, 204, 154));
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.WHITE);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent,fragment);
                    break;
                case R.id.button02:
                    // Gets the completed-flow JSON string under the "FinishList" key; the value is
                    // null until hz_requestLocalFlowGoNoOk has succeeded.
                    fragment = new Fragment02();
                    bundle = new Bundle();
                    bundle.putString("FinishList",String_FinishList);
                    fragment.setArguments(bundle);

                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.rgb(102, 204, 154));
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.WHITE);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent,fragment);
                    break;
                case R.id.button03:
                    // Receives the same "FinishList" string as Fragment02.
                    fragment = new Fragment03();
                    bundle = new Bundle();
                    bundle.putString("FinishList",String_FinishList);
                    fragment.setArguments(bundle);
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.rgb(102, 204, 154));
                    button04.setBackgroundColor(Color.WHITE);
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.WHITE);
                    button04.setTextColor(Color.GRAY);
                    ft.replace(android.R.id.tabcontent,fragment);
                    break;
                case R.id.button04:
                    fragment = new Fragment04();
                    button01.setBackgroundColor(Color.WHITE);
                    button02.setBackgroundColor(Color.WHITE);
                    button03.setBackgroundColor(Color.WHITE);
                    button04.setBackgroundColor(Color.rgb(102, 204, 154));
                    button01.setTextColor(Color.GRAY);
                    button02.setTextColor(Color.GRAY);
                    button03.setTextColor(Color.GRAY);
                    button04.setTextColor(Color.WHITE);
                    ft.replace(android.R.id.tabcontent,fragment);
                    break;

                case R.id.include_rl_left:
                    // Clears the shared cached data and resets the project id before closing, so
                    // the next screen does not see this project as selected. onKeyDown repeats the
                    // same three steps.
                    hz_delete_all_data.delete_all();
                    AppStatic.local_id = "";
                    finish();
                    break;
                case R.id.rl_other_people:
                    i.setClass(context,hz_local_other_people.class);
                    startActivity(i);
                    break;
                case R.id.rl_work_people:
                    i.setClass(context,hz_local_work_people.class);
                    startActivity(i);
                    break;
            }
            // Runs for every click, including branches that only start an activity or finish; in
            // those cases the transaction carries no operation.
            ft.commit();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            // The back key gets the same cleanup as the top-bar back area, and returning true
            // consumes the event so the default back handling does not also run. Any other key
            // goes to the superclass.
            case KeyEvent.KEYCODE_BACK:
                hz_delete_all_data.delete_all();
                AppStatic.local_id = "";
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化项目人员列表
     */
    private void initGridView1List(){
        // Creates the member list and adapter with no items; requestProjectUser fills them later
        // through setData.
        gridView2 = (GridViewForScrollView) findViewById(R.id.gridview2);
        gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();
        gridViewAdapter2 = new AllProjectUserAdapter(hz_local_4_detail.this, gridItems2);
        gridView2.setAdapter(gridViewAdapter2);

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the tapped member from gridItems2 by position, which matches the adapter's
                // order because both use the same list. It then opens a chat using the account and
                // nickname.
                String NikeName=gridItems2.get(position).getNickName();
                String Account=gridItems2.get(position).getAccount();
                CCPAppManager.startChattingAction(context, Account, NikeName, true);
            }
        });



    }


    /**
     * GridView2装载数据控件
     */
    public class AllProjectUserAdapter extends BaseAdapter {
        /**
         * The activity, used both to build the inflater and for the image loader.
         */
        private hz_local_4_detail context;//运行上下文
        private List<hz_GridView_All_Project_UserParam> gridItems;//项目人员集合
        private LayoutInflater listContainer;//视图容器

        public AllProjectUserAdapter(hz_local_4_detail context,
                                     List<hz_GridView_All_Project_UserParam>gridItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            this.gridItems = gridItems;
        }

        @Override
        public int getCount() {
            return gridItems.size();
        }

        @Override
        public Object getItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because items carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemView gridItemView = null;
            // View-holder reuse: a new row is inflated and its three child views are looked up
            // only once. Recycled rows get their holder back from the tag, so only the text and
            // image are rebound.
            if (convertView == null) {
                gridItemView = new GridItemView();
                //获取listitem布局文件的视图
                convertView = listContainer.inflate(
                        R.layout.hz_griditem_all_project_user, null);
                //获取listitem布局文件的控件
                gridItemView.iv_head_portrait= (RoundImageView)
                        convertView.findViewById(R.id.iv_head_portrait);//头像
                gridItemView.tv_project_user_role=(TextView)convertView
                        .findViewById(R.id.tv_project_user_role);//角色
                gridItemView.tv_project_user_name=(TextView) convertView
                        .findViewById(R.id.tv_project_user_name);
                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }
            // Shows the role followed by a colon, with the nickname in a separate view.
            gridItemView.tv_project_user_role.setText(gridItems.get(position).getRole()+":");
            gridItemView.tv_project_user_name.setText(gridItems.get(position).getNickName());
            // Loads the portrait URL into the round image through the shared ImageLoader instance
            // for this context.
            ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getPortrait(),
                    gridItemView.iv_head_portrait);

            return convertView;
        }

        public final class GridItemView {
            public RoundImageView iv_head_portrait;
            public TextView tv_project_user_role;
            public TextView tv_project_user_name;
        }
    }
    /**
     * Fetches the full flow list for the current project and stores the "Res" array in
     * AppStatic.allflow_jsonArray. No dialog is shown, and nothing here updates a view.
     */
    private void hz_requestLocalFlowAll(){
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // param and value are inherited parallel lists: the name at each index goes with the
            // value at the same index. initWeb is called before each request, ahead of adding that
            // request's three pairs.
            initWeb();
            param.add("uuid");//用户唯一识别码
            value.add(BaseParam.uuid);//用户唯一识别码的参数
            param.add("issecret");//是否是加密文件
            value.add("false");//加密文件的参数
            param.add("projectId");//项目的ID
            value.add(AppStatic.local_id);//项目ID的参数
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL,
                    new HttpApi.HttpRequestListener<String>() {

                        @Override
                        public void requestListener(String result)  {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Only "true" and "false" are handled; any other State value
                                // leaves everything unchanged and shows nothing. Malformed JSON or
                                // a missing key goes to the catch below.
                                if (json.getString("State").equals("true")) {//接口访问成功
                                    AppStatic.allflow_jsonArray=json.getJSONArray("Res");
                                } else if (json.getString("State").equals("false")) {
                                    String msg=json.getString("Msg");
                                    ToastUtil.showMessage(msg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("接口请求异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true,true);
        }
    }

    /**
     * Fetches the not-started, running and completed flow lists, then shows Fragment01 in
     * tabcontent. This reply is what first fills the tab area.
     */
    private void hz_requestLocalFlowGoNoOk(){
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");//用户唯一识别码
            value.add(BaseParam.uuid);//用户唯一识别码的参数
            param.add("issecret");//是否是加密文件
            value.add("false");//加密文件的参数
            param.add("projectId");//项目的ID
            value.add(AppStatic.local_id);//项目ID的参数
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");//加载项目的对话框
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK,
                    new HttpApi.HttpRequestListener<String>() {

                        @Override
                        public void requestListener(String result)  {
                            // Dismissed before parsing, so the dialog closes on success, failure
                            // and exceptions alike.
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("State").equals("true")) {//接口访问成功
                                    // Res is read with getString and parsed again, which works
                                    // whether the server sends an object or a string holding JSON,
                                    // because org.json's getString turns an object value into its
                                    // JSON text.
                                    JSONObject jsonRes=new JSONObject(json.getString("Res"));
                                    String_NoStartList=jsonRes.getString("NoStartList");
                                    // The running list goes to shared static state rather than a
                                    // field, so other screens and fragments can read it. The
                                    // completed list stays in this activity for buttons 02 and 03.
                                    AppStatic.String_StartList=jsonRes.getString("RunList");
                                    String_FinishList=jsonRes.getString("CompleteList");
                                    fm = getFragmentManager();
                                    ft = fm.beginTransaction();
                                    // Replaces whatever tabcontent holds with the first tab,
                                    // matching the initial button styling from prepareView.
                                    ft.replace(android.R.id.tabcontent,new Fragment01());
                                    ft.commit();
                                } else if (json.getString("State").equals("false")) {
                                    String msg=json.getString("Msg");
                                    ToastUtil.showMessage(msg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("接口请求异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true,true);
        }
    }
    /**
     * 获取项目详细信息的接口
     */
    private void hz_requestLocalDetail() {
        // Fetches the project record and its images. On success, fills the carousel and header
        // fields and copies the project into AppStatic, then starts the dependent requests.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");//用户唯一识别码
            value.add(BaseParam.uuid);//用户唯一识别码的参数
            param.add("issecret");//是否是加密文件
            value.add("false");//加密文件的参数
            // This request sends the id under the key "projectid" in lower case; the other three
            // requests in this class send "projectId".
            param.add("projectid");//项目的ID
            value.add(AppStatic.local_id);//项目ID的参数
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");//加载项目的对话框
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL,
                    new HttpApi.HttpRequestListener<String>() {

                        @Override
                        public void requestListener(String result)  {
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("State").equals("true")) {//接口访问成功
                                    // Expects Res to hold both a "Project" object and an "Images"
                                    // array. If either is missing, getJSONObject or getJSONArray
                                    // throws, and the outer catch shows the incomplete-data
                                    // message.
                                    JSONObject jsonRes=json.getJSONObject("Res");
                                    JSONObject jsonProject=jsonRes.getJSONObject("Project");
                                    JSONArray imageArray=jsonRes.getJSONArray("Images");
                                    for(int i = 0; i < imageArray.length(); i++){
                                        JSONObject jsonObject = imageArray.getJSONObject(i);
                                        String imagelink = jsonObject.getString("Url");
                                        // Entries with an empty Url are skipped, so viewList may
                                        // end up shorter than the array.
                                        if(!imagelink.equals("")){
                                            viewList.add(imagelink);
                                        }
                                    }
                                    // If no usable image was found, a single fixed placeholder URL
                                    // is added, so the carousel always has at least one page.
                                    if(viewList.size()==0)
                                    {
                                        viewList.add("http://203.0.113.10:8081/Test/e.jpg");
                                    }
                                    adapter = new MyPagerAdapter(context, viewList,linkUrlList,typeList);
                                    image_photo_vp.setAdapter(adapter);
                                    indicator.setViewPager(image_photo_vp);
                                    // Overwrites the id from the intent with the server's Id; the
                                    // three follow-up requests then send this value.
                                    AppStatic.local_id=jsonProject.getString("Id");
                                    AppStatic.local_state_id=jsonProject.getString("State");
                                    AppStatic.create_province_id=jsonProject.getString("Province");
                                    AppStatic.create_city_id=jsonProject.getString("City");
                                    AppStatic.create_country_id=jsonProject.getString("County");
                                    AppStatic.position=jsonProject.getString("Position");
                                    AppStatic.Community=jsonProject.getString("Community");
                                    AppStatic.Address= jsonProject.getString("Address");
                                    AppStatic.Area=jsonProject.getString("Area");
                                    AppStatic.Budget=jsonProject.getString("Budget");
                                    String temp6=null;
                                    // Kept in its own try so that a missing or short ExpectTime
                                    // does not abort the rest of the parsing. A 19-character value
                                    // keeps its first 10 characters; a value shorter than 10 makes
                                    // substring throw, and create_ExpectTime keeps its previous
                                    // value.
                                    try{
                                        temp6= jsonProject.getString("ExpectTime");
                                        if(!"".equals(temp6)){
                                            AppStatic.create_ExpectTime=temp6.substring(0,10);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    AppStatic.select_housetype_id=jsonProject.getString("HouseType");
                                    AppStatic.select_roomstyle_id=jsonProject.getString("StyleId");
                                    // Looks up the display name through parallel id and name
                                    // arrays. If HouseType equals housetype_id[j],
                                    // housetype_name[j] is shown; with no match, the view keeps
                                    // its layout text. The style lookup below works the same way
                                    // with the roomstyle arrays.
                                    for(int j=0;j<AppStatic.housetype_id.length;j++)
                                    {
                                        if(AppStatic.select_housetype_id.equals(AppStatic.housetype_id[j]))
                                            tv_owner_roomstyle.setText("房型:"+AppStatic.housetype_name[j]);
                                    }

                                    for(int j=0;j<AppStatic.roomstyle_id.length;j++)
                                    {
                                        if(AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[j]))
                                            tv_owner_state.setText("风格:"+AppStatic.roomstyle_name[j]);
                                    }
                                    // The area text reads straight from the JSON, not from
                                    // AppStatic.Area.
                                    tv_owner_area.setText("面积:"+jsonProject.getString("Area")+"m²");
                                    tv_owner_address.setText(jsonProject.getString("Position")+"-"+
                                            jsonProject.getString("Address"));
                                    // Started only after a successful detail reply, so all three
                                    // send the server-confirmed id. Each reuses the inherited
                                    // param and value lists through initWeb.
                                    requestProjectUser();
                                    hz_requestLocalFlowGoNoOk();
                                    hz_requestLocalFlowAll();
                                } else if (json.getString("State").equals("false")) {
                                    String msg=json.getString("Msg");
                                    ToastUtil.showMessage(msg);
                                }
                            } catch (Exception e) {
                                // Any exception in the success path lands here, including a failed
                                // view update or a missing field in Project.
                                ToastUtil.showMessage("工地信息不完整，获取失败");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true,true);
        }
    }

    /**
     * Fetches the project's members. Each member goes to the grid, and the id and name of certain
     * roles are recorded in AppStatic for later screens.
     */
    private void requestProjectUser() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");//用户唯一识别码
            value.add(BaseParam.uuid);//用户唯一识别码的参数
            param.add("issecret");//是否是加密文件
            value.add("false");//加密文件的参数
            param.add("projectId");//项目的ID
            value.add(AppStatic.local_id);//项目ID的参数
            HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_USER,
                    new HttpApi.HttpRequestListener<String>() {

                        @Override
                        public void requestListener(String result)  {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("State").equals("true")) {//接口访问成功
                                    JSONArray jsonArray=json.getJSONArray("Res");
                                    List<hz_GridView_All_Project_UserParam>all_project_userParams
                                            =new ArrayList<hz_GridView_All_Project_UserParam>();
                                    // Each element is parsed twice: once by Gson into the grid
                                    // item type, and once by direct reads of Role, NickName and
                                    // Id, which throw if any of them is missing.
                                    for(int j=0;j<jsonArray.length();j++)
                                    {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        Gson gson = new Gson();
                                        hz_GridView_All_Project_UserParam all_project_userParam = gson.fromJson(object.toString(),
                                                hz_GridView_All_Project_UserParam.class);
                                        all_project_userParams.add(all_project_userParam);
                                        String Role=object.getString("Role");
                                        String NickName=object.getString("NickName");
                                        String Id=object.getString("Id");
                                        // Branches on fixed role strings. The owner role fills the
                                        // owner name view. The company role stores its id and name
                                        // and fills the company view. The manager, designer and
                                        // inspector roles only store their id and name. Other
                                        // roles appear in the grid only. If several members share
                                        // a role, the last one wins.
                                        if(Role.equals("业主"))
                                        {
                                            tv_owner_name.setText("业主:"+NickName);
                                        }
                                        else if(Role.equals("装修公司"))
                                        {
                                            AppStatic.select_company_id=Id;
                                            AppStatic.select_company_name=NickName;
                                            tv_company_name.setText("装修公司："+NickName);
                                        }
                                        else if(Role.equals("项目经理"))
                                        {
                                            AppStatic.select_manager_id=Id;
                                            AppStatic.select_manager_name=NickName;
                                        }
                                        else if(Role.equals("设计师"))
                                        {
                                            AppStatic.select_designer_id=Id;
                                            AppStatic.select_designer_name=NickName;
                                        }
                                        else if(Role.equals("巡检员"))
                                        {
                                            AppStatic.select_inspector_id=Id;
                                            AppStatic.select_inspector_name=NickName;
                                        }
                                    }
                                    // Called only after the whole array has parsed; an exception
                                    // part way through leaves the grid untouched.
                                    setData(all_project_userParams);
                                } else if (json.getString("State").equals("false")) {
                                    String msg=json.getString("Msg");
                                    ToastUtil.showMessage(msg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("接口请求异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true,true);
        }
    }

    /**
     * Appends to the existing list rather than replacing it, so a second successful call would
     * show every member twice. notifyDataSetChanged then redraws the grid from gridItems2, which
     * the adapter shares.
     */
    private void setData(List<hz_GridView_All_Project_UserParam>all_project_userParams) {
        for (hz_GridView_All_Project_UserParam gridItem : all_project_userParams) {
            gridItems2.add(gridItem);
        }
        gridViewAdapter2.notifyDataSetChanged();
    }
}
