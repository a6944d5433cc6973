/*
 * Shows the detail screen for one construction site, whose id arrives as the "local_id" intent
 * extra and is kept in AppStatic for every request and for other screens. Loading is a chain of
 * callbacks: the site detail request fills the header, image pager and many AppStatic fields. On
 * success it starts both the member request (which fills the member grid) and the flow request.
 * The flow request stores three stage lists and shows Fragment01, then starts the full-flow
 * request, which stores its array in AppStatic. The four buttons swap Fragment01–Fragment04 into
 * android.R.id.tabcontent and recolour themselves; pull-down refresh and reloadNoStart rerun only
 * the flow request.
 */
package com.quarelix.hzt.wyn.local_3;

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
import com.quarelix.hzt.wyn.camera.camera_home_limit;
import com.quarelix.hzt.wyn.local_1.hz_local_other_people;
import com.quarelix.hzt.wyn.local_1.hz_local_work_people;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;
import com.quarelix.hzt.wyn.localfragment_3.Fragment01;
import com.quarelix.hzt.wyn.localfragment_3.Fragment02;
import com.quarelix.hzt.wyn.localfragment_3.Fragment03;
import com.quarelix.hzt.wyn.localfragment_3.Fragment04;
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
 * Each request below writes into the shared param and value lists after initWeb, adding names and
 * values in pairs so each name sits at the same index as its value.
 */
public class hz_local_3_detail extends MyActivity{

	private Context context = this;
	private AutoLoopViewPager image_photo_vp;
	private MyPagerAdapter adapter;
	/**
	 * Image URLs for the top pager; filled only by the site detail callback, which skips empty
	 * URLs.
	 */
	private List<String> viewList = new ArrayList<String>(); // 添加图片列表
	/**
	 * linkUrlList and typeList stay empty in this class; they are handed to MyPagerAdapter
	 * alongside viewList.
	 */
	private List<String> linkUrlList = new ArrayList<String>();
	private List<String> typeList = new ArrayList<String>();
	private CirclePageIndicator indicator;
	
	private RelativeLayout rl_my_local_people,rl_other_people,rl_work_people;
	
	private TextView tv_company_name,tv_owner_name,tv_owner_address,tv_owner_area,tv_owner_roomstyle,tv_owner_state;
	private RelativeLayout include_rl_left,include_rl_right;	
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private ImageView iv_camera_open;
	
	/**
	 * fm and ft are fetched again before each fragment swap, so neither holds state between swaps.
	 */
	private FragmentTransaction ft;
	private FragmentManager fm;
	
	/**
	 * Shared by the detail and flow requests; each callback dismisses the dialog and sets the
	 * field to null.
	 */
	private ECProgressDialog mPostingdialog = null;
	private PullToRefreshScrollView scrollView;
	private Button button01,button02,button03,button04;
	
	/**
	 * Raw JSON text from the flow request, passed to Fragment03 and Fragment02 as arguments; both
	 * are null until that request has succeeded once.
	 */
	private String String_NoStartList,String_FinishList;
	/**
	 * Set by reloadNoStart and cleared by the flow callback as soon as it is read, so one reload
	 * switches tabs once.
	 */
	private boolean noStartAgain; // 重新加载流程后回到未开工一栏
	
private GridViewForScrollView gridView2;
	private List<hz_GridView_All_Project_UserParam> gridItems2;
	private AllProjectUserAdapter gridViewAdapter2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_local_detail);
		
		// Stored before any request is built, because every request and the title in prepareView
		// read AppStatic.local_id.
		AppStatic.local_id = getIntent().getStringExtra("local_id");
		// Starts the load chain; the detail callback goes on to trigger the member and flow
		// requests, so none of those is called here.
		hz_requestLocalDetail();
		
		prepareView();
		initGridView1List(); 
		
     }
    
    //控件初始化
  	private void prepareView() {
  		include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
  		include_rl_right = (RelativeLayout)findViewById(R.id.include_rl_right);
  		include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
  		include_tv_title = (TextView)findViewById(R.id.include_tv_title);
  		
  		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
  		include_rl_left.setOnClickListener(new MyListener());
  		// The title is the fixed prefix plus the raw site id, taken from AppStatic.
  		include_tv_title.setText("工地-"+AppStatic.local_id);
  		
  		tv_company_name = (TextView)findViewById(R.id.tv_company_name);
  		tv_owner_name = (TextView)findViewById(R.id.tv_owner_name);
  		tv_owner_roomstyle = (TextView)findViewById(R.id.tv_owner_roomstyle);
  		tv_owner_state = (TextView)findViewById(R.id.tv_owner_state);
  		
  		tv_owner_area = (TextView)findViewById(R.id.tv_owner_area);
  		tv_owner_address = (TextView)findViewById(R.id.tv_owner_address);
  		
  		rl_my_local_people = (RelativeLayout)findViewById(R.id.rl_my_local_people);
  		rl_other_people = (RelativeLayout)findViewById(R.id.rl_other_people);
  		rl_work_people = (RelativeLayout)findViewById(R.id.rl_work_people);
  		
  		button01 = (Button)findViewById(R.id.button01);
  		button02 = (Button)findViewById(R.id.button02);
  		// Only the second and third tabs get their labels in code; button01 and button04 keep the
  		// text from the layout.
  		button02.setText("已完工");
  		button03 = (Button)findViewById(R.id.button03);
  		button03.setText("未开工");
  		button04 = (Button)findViewById(R.id.button04);
  		// The first tab starts highlighted because a successful flow load always shows Fragment01.
  		button01.setBackgroundColor(Color.rgb(102, 204, 154));
  		button02.setBackgroundColor(Color.WHITE);
  		button03.setBackgroundColor(Color.WHITE);
  		button04.setBackgroundColor(Color.WHITE);
  		button01.setTextColor(Color.WHITE);
  		button02.setTextColor(Color.GRAY);
  		button03.setTextColor(Color.GRAY);
  		button04.setTextColor(Color.GRAY);
  		button01.setOnClickListener(new MyListener());
  		button02.setOnClickListener(new MyListener());
  		button03.setOnClickListener(new MyListener());
  		button04.setOnClickListener(new MyListener());
  		
  		rl_other_people.setOnClickListener(new MyListener());
  		rl_work_people.setOnClickListener(new MyListener());
  		
  		
  		rl_my_local_people.setVisibility(View.VISIBLE);
  		
  		image_photo_vp = (AutoLoopViewPager)findViewById(R.id.image_photo_vp);
  		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
  		
  		iv_camera_open = (ImageView)findViewById(R.id.iv_camera_open);
  		iv_camera_open.setOnClickListener(new MyListener());
  		
  		scrollView = (PullToRefreshScrollView)findViewById(R.id.local_detail_srcl);
  		
  		// The highlight is reset to the first tab before reloading, matching the Fragment01 that
  		// the flow callback swaps in on success.
  		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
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
  				hz_requestLocalFlowGoNoOk();
	        }
	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	        	
	        }
        });
  		// Only pulling from the start is enabled, so the pull-up callback above is left empty.
  		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
  	}	
  	
  	private void initGridView1List() {
		gridView2 = (GridViewForScrollView)findViewById(R.id.gridview2);
		// The adapter receives this same list object, so setData can append to gridItems2 and then
		// just notify the adapter.
		gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();
		gridViewAdapter2 = new AllProjectUserAdapter(this,gridItems2);
		gridView2.setAdapter(gridViewAdapter2);
		
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes gridItems2 directly; the account and nickname of that
				// member open a chat with them.
				String NikeName = gridItems2.get(position).getNickName();
				String Account = gridItems2.get(position).getAccount();
				CCPAppManager.startChattingAction(context,Account,NikeName,true);
			}
		});
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
    	// Back clears the cached site data and the site id, then closes the screen. Returning true
    	// stops the default back handling from running as well.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		hz_delete_all_data.delete_all();
    		AppStatic.local_id="";
    		finish();
    		result = true;
    	}else{
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }
    
    /**
     * Last step of the chain, called only from the flow callback. It stores the "Res" array in
     * AppStatic.allflow_jsonArray without touching any view.
     */
    private void hz_requestLocalFlowAll(){
		if(!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
		}else{
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectId");
			value.add(AppStatic.local_id);
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL,new HttpApi.HttpRequestListener<String>(){

				@Override
				public void requestListener(String result) {
					try {
						JSONObject json = new JSONObject(result);
						// A "State" other than "true" or "false" matches neither branch and is
						// silently ignored. A missing key throws, and the catch shows a generic
						// error toast.
						if(json.getString("State").equals("true")){					
							AppStatic.allflow_jsonArray = json.getJSONArray("Res");
						}else if(json.getString("State").equals("false")){
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
							
						}
					}catch (Exception e) {
						ToastUtil.showMessage("接口请求异常");
						e.printStackTrace();
					} 
				}
			},param,value,true,true);
		}
    }
    
    /** Fragment03 设置计划后：重新加载流程，再显示未开工一栏 */
    public void reloadNoStart() {
    	// Called by Fragment03 after a plan is set; the flag makes the flow callback click the
    	// third tab once the fresh lists are stored.
    	noStartAgain = true;
    	hz_requestLocalFlowGoNoOk();
    }

    private void hz_requestLocalFlowGoNoOk(){
		if(!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
			// The refresh spinner is ended even when offline; otherwise a pull-down with no
			// network would stay in the refreshing state.
			if(scrollView.isRefreshing()){
				scrollView.onRefreshComplete();
			}
		}else{
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectId");
			value.add(AppStatic.local_id);
			
			// This replaces any dialog reference already held in mPostingdialog; the callback
			// dismisses whichever dialog is current at that time.
			mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK,new HttpApi.HttpRequestListener<String>(){

				@Override
				public void requestListener(String result) {
					mPostingdialog.dismiss();
					mPostingdialog = null;
					// The refresh state is cleared before parsing, so the spinner stops even when
					// the reply is an error or cannot be parsed.
					if(scrollView.isRefreshing()){
						scrollView.onRefreshComplete();
					}
					try {
						JSONObject json = new JSONObject(result);
						if(json.getString("State").equals("true")){					
							// "Res" is read with getString and parsed again, which accepts either
							// a nested JSON object or a string that holds one.
							JSONObject jsonRes = new JSONObject(json.getString("Res"));
							String_NoStartList =  jsonRes.getString("NoStartList");
							// The running list goes to AppStatic, while the not-started and
							// finished lists stay in fields for the tab buttons.
							AppStatic.String_StartList =  jsonRes.getString("RunList");
							String_FinishList =  jsonRes.getString("CompleteList");
							
							fm = getFragmentManager();
							ft = fm.beginTransaction();
							// Fragment01 always replaces the current tab content after a reload,
							// whichever tab was selected before.
							ft.replace(android.R.id.tabcontent, new Fragment01());
							ft.commit();
							// performClick runs MyListener for button03 at once. That commits a
							// second transaction, replacing Fragment01 with a Fragment03 built
							// from the String_NoStartList just stored.
							if (noStartAgain) {
								noStartAgain = false;
								button03.performClick();
							}
							// The full-flow request runs only after a successful stage load, so a
							// failed reload leaves AppStatic.allflow_jsonArray as it was.
							hz_requestLocalFlowAll();
						}else if(json.getString("State").equals("false")){
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					}catch (Exception e) {
						ToastUtil.showMessage("接口请求异常");
						e.printStackTrace();
					} 
				}
			},param,value,true,true);
		}
    }
    
    /**
	 * 请求工地信息
	 */
    private void hz_requestLocalDetail(){
		// Unlike the other requests, this one sends the site id under the lowercase key
		// "projectid".
		if(!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
		}else{
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectid");
			value.add(AppStatic.local_id);
			
			mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL,new HttpApi.HttpRequestListener<String>(){

				@Override
				public void requestListener(String result) {
					mPostingdialog.dismiss();
					mPostingdialog = null;
					try {
						JSONObject json = new JSONObject(result);
						if(json.getString("State").equals("true")){					
							JSONObject jsonRes = json.getJSONObject("Res");
							JSONObject jsonProject = jsonRes.getJSONObject("Project");
							JSONArray imageArray = jsonRes.getJSONArray("Images");
							// Entries whose "Url" is an empty string are skipped. For example,
							// URLs ["a", "", "b"] give a two-page pager.
							for(int p=0;p<imageArray.length();p++){
								String imagelink = imageArray.getJSONObject(p).getString("Url");
								if(imagelink.equals("")){
								}else{
									viewList.add(imagelink);
								}
							}
							
							// When no usable image came back, one fixed default image is added so
							// the pager always has at least one page.
							if(viewList.size()==0){
								  viewList.add("http://203.0.113.10:8081/Test/e.jpg");
							}
							
							// A new adapter is built on every successful reply. viewList is never
							// cleared, so it keeps any URLs added earlier.
							adapter = new MyPagerAdapter(context, viewList,linkUrlList,typeList);
		                    image_photo_vp.setAdapter(adapter);
		                    indicator.setViewPager(image_photo_vp);

							// These AppStatic fields hold the site's values for other screens to
							// read; only type, style, area and address are shown on this screen.
							AppStatic.local_state_id = jsonProject.getString("State");
							AppStatic.local_flowflag = jsonRes.getString("FlowFlag");
							// The owner id set here is replaced by the "业主" member's Id if the
							// member request finds one.
							AppStatic.select_owner_id = jsonProject.getString("OwnerId");
							
							AppStatic.create_province_id = jsonProject.getString("Province");
							AppStatic.create_city_id = jsonProject.getString("City");
							AppStatic.create_country_id = jsonProject.getString("County");
							
							AppStatic.position = jsonProject.getString("Position");
							AppStatic.Community = jsonProject.getString("Community");
							AppStatic.Address = jsonProject.getString("Address");
							AppStatic.Area = jsonProject.getString("Area");
							AppStatic.Budget = jsonProject.getString("Budget");
							
							try{
								// Only the first 10 characters of a non-empty "ExpectTime" are
								// kept. A non-empty value shorter than 10 characters throws, is
								// caught here, and leaves create_ExpectTime unchanged without
								// aborting the rest of the parse.
								String ExpectTime = jsonProject.getString("ExpectTime");
								if(!"".equals(ExpectTime)){
									AppStatic.create_ExpectTime = ExpectTime.substring(0, 10);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							
							AppStatic.select_housetype_id = jsonProject.getString("HouseType");
							AppStatic.select_roomstyle_id = jsonProject.getString("StyleId");
							
							// The house-type id is matched against the parallel id and name arrays
							// in AppStatic. With no match the label keeps its old text; with
							// several matches the last one wins.
							for(int i=0;i<AppStatic.housetype_id.length;i++){
								if(AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])){
									tv_owner_roomstyle.setText("房型:"+AppStatic.housetype_name[i]);
								}
							}
							
							for(int j=0;j<AppStatic.roomstyle_id.length;j++){
								if(AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[j])){
									tv_owner_state.setText("风格:"+AppStatic.roomstyle_name[j]);
								}
							}
							// Area is shown as "面积:" + value + "m²", so an "Area" of 90 displays
							// as 面积:90m².
							tv_owner_area.setText("面积:"+jsonProject.getString("Area")+"m²");
							tv_owner_address.setText(jsonProject.getString("Position")+"-"+jsonProject.getString("Address"));
							
							// Both follow-up requests start from here, so they run only after a
							// successful detail reply.
							requestProjectUser();
							hz_requestLocalFlowGoNoOk();
						}else if(json.getString("State").equals("false")){
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					}catch (Exception e) {
						// Any exception in the block, including a missing JSON key, shows this one
						// "incomplete site info" message.
						ToastUtil.showMessage("工地信息不完整，获取失败");
						e.printStackTrace();
					} 
				}
			},param,value,true,true);
		}
    }
    
    /**
   	 * 请求工地成员
   	 */
   	private void requestProjectUser(){
   		// Unlike the other two requests, this one shows no progress dialog.
   		if(!AppTools.hasInternet(context)){
   			ToastUtil.showMessage("网络异常，请检查网络");
   		}else{
   			initWeb();
   			param.add("uuid");
   			value.add(BaseParam.uuid);
   			param.add("issecret");
   			value.add("false");
   			param.add("projectId");
   			value.add(AppStatic.local_id);
   			
   			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_USER,new HttpApi.HttpRequestListener<String>(){

   				@Override
   				public void requestListener(String result) {
   					try {
   						JSONObject json = new JSONObject(result);
   						if(json.getString("State").equals("true")){					
   							JSONArray jsonArray = json.getJSONArray("Res");
   							
   							List<hz_GridView_All_Project_UserParam> params = new ArrayList<hz_GridView_All_Project_UserParam>();

   							// Every member goes into the grid, whatever its role. A new Gson maps
   							// each entry onto hz_GridView_All_Project_UserParam, and the same
   							// entry is also read field by field for the role checks.
   							for(int j=0;j<jsonArray.length();j++){
   								JSONObject object = jsonArray.getJSONObject(j);
   								Gson gson = new Gson();
   								hz_GridView_All_Project_UserParam param = gson.fromJson(object.toString(), hz_GridView_All_Project_UserParam.class);
   								params.add(param);
   								
   								String Role = object.getString("Role");
   								String NickName = object.getString("NickName");
   								String Id = object.getString("Id");
   								// The role string decides which AppStatic fields are set. Only the
   								// owner and company roles also update a label, and any other role
   								// only appears in the grid. If a role occurs more than once, the
   								// last entry wins.
   								if(Role.equals("业主")){
   									tv_owner_name.setText("业主:"+NickName);
   									AppStatic.select_owner_id = Id;
   									AppStatic.select_owner_name = NickName;
   								}else if(Role.equals("装修公司")){
   									AppStatic.select_company_id = Id;
   									AppStatic.select_company_name = NickName;
   									tv_company_name.setText("装修公司："+NickName);
   								}else if(Role.equals("项目经理")){
   									AppStatic.select_manager_name = NickName;
  								}else if(Role.equals("设计师")){
   									AppStatic.select_designer_id = Id;
   									AppStatic.select_designer_name = NickName;
  								}else if(Role.equals("巡检员")){
   									AppStatic.select_inspector_id = Id;
   									AppStatic.select_inspector_name = NickName;
   								}
   							}
   							// The whole list is handed over only after the loop; an exception
   							// part-way through leaves the grid unchanged.
   							setData(params);
   						}else if(json.getString("State").equals("false")){
   							String msg = json.getString("Msg");
   							ToastUtil.showMessage(msg);
   						}
   					}catch (Exception e) {
   						ToastUtil.showMessage("接口请求异常");
   						e.printStackTrace();
   					} 
   				}
   			},param,value,true,true);
   		}
   	}
   	
 	private void setData(List<hz_GridView_All_Project_UserParam> params) {
 		// Items are appended to what is already there, and the adapter reads the same list object.
 		for (hz_GridView_All_Project_UserParam param : params) {
 			gridItems2.add(param);
 		}
 		gridViewAdapter2.notifyDataSetChanged();
 	}
 	
 /**
  * Backs the member grid, showing role, nickname and portrait per item from the list it shares
  * with the activity.
  */
 public class AllProjectUserAdapter extends BaseAdapter {
		private hz_local_3_detail context;
		private LayoutInflater listContainer;
		private List<hz_GridView_All_Project_UserParam> gridItems;

		public AllProjectUserAdapter(hz_local_3_detail con, List<hz_GridView_All_Project_UserParam> list) {
			context = con;
			listContainer = LayoutInflater.from(con);
			gridItems = list;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemView gridItemView = null;
			// Each new row view stores its child views in a GridItemView tag, so a recycled row
			// reuses them instead of calling findViewById again.
			if (convertView == null) {
				gridItemView = new GridItemView();
				convertView = listContainer.inflate(R.layout.hz_griditem_all_project_user, null);
				gridItemView.iv_head_portrait = (RoundImageView) convertView.findViewById(R.id.iv_head_portrait);
				gridItemView.tv_project_user_role = (TextView) convertView.findViewById(R.id.tv_project_user_role);
				gridItemView.tv_project_user_name = (TextView) convertView.findViewById(R.id.tv_project_user_name);
				convertView.setTag(gridItemView);
			} else {
				gridItemView = (GridItemView) convertView.getTag();
			}
			// A role of "设计师" is shown as "设计师:" next to the nickname.
			gridItemView.tv_project_user_role.setText(gridItems.get(position).getRole()+":");
			gridItemView.tv_project_user_name.setText(gridItems.get(position).getNickName());
			// The portrait is loaded through the shared ImageLoader instance for this activity
			// context; the URL comes straight from the member data.
			ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getPortrait(), gridItemView.iv_head_portrait);
			return convertView;
		}

		public final class GridItemView {
			public RoundImageView iv_head_portrait;
			public TextView tv_project_user_role;
			public TextView tv_project_user_name;
		}

	}
 
  //控键点击事件实现代码
  	private class MyListener implements View.OnClickListener{
  		@Override
          public void onClick(View v) {
  			Intent intent = new Intent();
  			// A transaction is started for every click, including clicks that only finish the
  			// screen or start another activity.
  			fm = getFragmentManager();
  	        ft = fm.beginTransaction();

  			switch (v.getId()) {	
  			// The top-left back area does the same cleanup as the hardware back key.
  			case R.id.include_rl_left:
  				hz_delete_all_data.delete_all();
        		AppStatic.local_id="";
        		finish();
  				break;
            case R.id.iv_camera_open:
            	intent.setClass(context, camera_home_limit.class);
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
  				ft.replace(android.R.id.tabcontent, fragment01);
  				break;
            case R.id.button02:
  				Fragment02 fragment02 = new Fragment02();
  				// The finished-list text from the last successful flow load goes in as the
  				// "FinishList" argument; before that load it is null.
  				Bundle bundle02 = new Bundle();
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
            case R.id.button03:
  				Fragment03 fragment03 = new Fragment03();
  				Bundle bundle03 = new Bundle();
  				// Fragment03 gets the not-started list as the "NoStartList" argument;
  				// reloadNoStart reaches this case through performClick.
  				bundle03.putString("NoStartList", String_NoStartList);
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
  				// Fragment04 is created without arguments, unlike the second and third tabs.
  				ft.replace(android.R.id.tabcontent, new Fragment04());
  				break;
            case R.id.rl_other_people:
            	intent.setClass(context, hz_local_other_people.class);
                startActivity(intent);
				break;
            case R.id.rl_work_people:
            	intent.setClass(context, hz_local_work_people.class);
                startActivity(intent);
				break;
  			}
  			// Every click commits here; for the branches that add no fragment operation the
  			// transaction is empty.
  			ft.commit();
  		   }
  	    }
  	
}
