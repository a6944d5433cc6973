/*
 * Shows the detail screen for one project and the flow tabs beneath it. onCreate takes the project
 * id either from a parcelable owner bean (when launched from MyOwnerActivity) or from a plain
 * extra, then starts three requests: project detail, project users and flow records, the last of
 * which chains into a request for all flows. Each response callback parses JSON into fields and
 * posts a numbered message to the handler, which fills the views: 0 the image pager, 2 the brand
 * logo strip, 3 the house text, 4 the user grid. The tab buttons swap Fragment01, Fragment02 and
 * Fragment04 into android.R.id.tabcontent, fed by flow data held in fields and in AppStatic.
 * onRestart clears the collected images and logos and reloads only the detail.
 */
package com.quarelix.hzt.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.BannerListBean;
import com.quarelix.hzt.Bean.HouseDetailBean;
import com.quarelix.hzt.Bean.ImageBean;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.Bean.StyleBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AllProjectUserAdapter;
import com.quarelix.hzt.adapter.AutoLoopViewPager;
import com.quarelix.hzt.adapter.ImageShowAdapter;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.widget.MyGridView;
import com.quarelix.hzt.wyn.camera.camera_home_limit;
import com.quarelix.hzt.wyn.local_5.GetMyBrandActivity;
import com.quarelix.hzt.wyn.local_5.IntentionActivity;
import com.quarelix.hzt.wyn.local_5.MyOwnerActivity;
import com.quarelix.hzt.wyn.local_5.SignedActivity;
import com.quarelix.hzt.wyn.localfragment_1.Fragment01;
import com.quarelix.hzt.wyn.localfragment_1.Fragment02;
import com.quarelix.hzt.wyn.localfragment_1.Fragment04;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view that initView registers with this listener.
 */
public class GrabActivity extends MyActivity implements View.OnClickListener{

	private static final String TAG = "GrabActivity";
	private TextView house_more_tv; // 该项目其他的多业品牌
	private TextView houseplot_tv; // 楼盘名称
	private ArrayList<ImageBean> imageBeans; // 图片集合
	private ArrayList<BannerListBean> bannerListBeens; // banner集合
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity instance = null;
	private Context context;
	MyGridView myGridView;
	MyOnwerBean myOnwerBean;
	/**
	 * Only set on the MyOwnerActivity path; "0" sends the action button to IntentionActivity, any
	 * other value to SignedActivity.
	 */
	private String pos;
	HorizontalScrollView house_scrollview; // 营销方案
	private LinearLayout house_pic_container;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private Button button01, button02, button04;
	private LinearLayout grab_ll; 
	private RelativeLayout image_browse_re, include_rl_left;
	private ImageView include_iv_left ,iv_camera_open;
	private TextView include_tv_title;
	private AutoLoopViewPager image_photo_vp;
	private CirclePageIndicator indicator; // 图片选择下表
	ImageShowAdapter imageShowAdapter;
	private HouseDetailBean houseBean;
	private TextView housearea_tv, housebudget_tv, houseAdd_tv, housetype_tv,
			tv_company_name;
	private StyleBean styleBean;
	private LinearLayout image_ll;
	private Button robber_btn;
	/**
	 * Class name of the launching screen; onCreate, initView and onClick call equals on it, so the
	 * "from" extra must be supplied.
	 */
	private String from;
	private String projectId;
	/**
	 * Filled from the flow-record response; the finish list is handed to Fragment02 as its
	 * argument.
	 */
	private String String_NoStartList,String_FinishList;
	/**
	 * Both are read from the detail response's Res object.
	 */
	private String FlowFlag;
	private String Company;
	/**
	 * Set to true in handler case 2 when any banner's creator id equals BaseParam.hzh; nothing
	 * shown resets it, so once true it stays true for this instance.
	 */
	boolean generalized = false;

	AllProjectUserAdapter allProjectUserAdapter;
	ArrayList<hz_GridView_All_Project_UserParam> project_userParams;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * and view updates posted here run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The adapter is rebuilt from the whole imageBeans list each time, and the indicator
			// is rebound after the pager has its new adapter.
			case 0:
				imageShowAdapter = new ImageShowAdapter(GrabActivity.this,
						context, imageBeans);
				image_photo_vp.setAdapter(imageShowAdapter);
				indicator.setViewPager(image_photo_vp);
				indicator.setPadding(5, 5, 10, 5);
				break;
			// Each banner logo becomes a square ImageView inserted at childCount - 1. With one
			// child already in the container (count 1), the first logo goes to index 0 and the
			// next to index 1, so the logos keep their order ahead of that last child. With an
			// empty container, the index is -1 and addView appends.
			case 2:
				grab_ll.setVisibility(View.VISIBLE);
				for (int i = 0; i < bannerListBeens.size(); i++) {

					if (BaseParam.hzh.equals(bannerListBeens.get(i)
							.getCreatorId())) {

						generalized = true;
					}

					// Width and height both come from size_100, with a padding_2 right margin as
					// the gap between logos.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) getResources().getDimension(R.dimen.size_100),
							(int) getResources().getDimension(R.dimen.size_100));
					params.rightMargin = (int) getResources().getDimension(
							R.dimen.padding_2);

					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片显示比例
					ImageLoader.getInstances(context).DisplayImage(
							bannerListBeens.get(i).getLogo(), imageView);
					house_pic_container.addView(imageView,
							house_pic_container.getChildCount() - 1);
				}

				break;
			case 3://新房详情
				// housetype_id and housetype_name are parallel arrays: the name at the matching
				// index is shown. If no id matches, the text view keeps whatever it showed before.
				for (int i = 0; i < AppStatic.housetype_id.length; i++) {
					if (houseBean.getHouseType().equals(//房屋类型
							AppStatic.housetype_id[i])) {
						housetype_tv
								.setText(AppStatic.housetype_name[i]);
					}
				}
				// Units are appended as literal text: an area of 120 shows as "120平方" and a budget
				// of 30 as "30万元".
				houseplot_tv.setText(houseBean.getCommunity());//楼盘名称
				housearea_tv.setText(houseBean.getArea() + "平方");//平方数
				housebudget_tv.setText(houseBean.getBudget() + "万元"); // 预算
				// The address line joins position, address and community with no separators.
				houseAdd_tv.setText(houseBean.getPosition()
						+ houseBean.getAddress()
						+ houseBean.getCommunity()); // 楼盘地址

				break;

			case 4:
				// Uses the list the users callback just replaced, so each response shows a fresh
				// adapter.
				allProjectUserAdapter = new AllProjectUserAdapter(
						GrabActivity.this.context, project_userParams);
				myGridView.setAdapter(allProjectUserAdapter); // 底部项目对应业
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_layout);
		instance = this;
		context = this;
		imageBeans = new ArrayList<ImageBean>();
		bannerListBeens = new ArrayList<BannerListBean>();
		houseBean = new HouseDetailBean();
		styleBean = new StyleBean();

		// The two branches differ only in where projectId comes from; myOnwerBean and pos stay
		// null on the second branch.
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		if (from.equals(MyOwnerActivity.class.getName())) {//MyOwnerActivity
			myOnwerBean = intent.getParcelableExtra("myOnwerBeens");
			pos = intent.getStringExtra("pos");
			projectId = myOnwerBean.getProjectId();
		} else {//如果from不为MyOwnerActivity
			projectId = intent.getStringExtra("projectId");//楼盘id
		}

		// Stored statically so other screens can read the current project id.
		AppStatic.local_id = projectId;
		// Views must be bound before any request is sent, because the handler writes into them
		// when responses arrive.
		initView();
		// The three requests run independently and may answer in any order; each handler case
		// touches its own views.
		getDetail(projectId);
		
		getPerson(projectId);
		hz_requestLocalFlowGoNoOk(projectId);

	}

	private void initView() {
		house_more_tv = (TextView) findViewById(R.id.house_more_tv);
		houseplot_tv = (TextView) findViewById(R.id.houseplot_tv);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		iv_camera_open = (ImageView) findViewById(R.id.iv_camera_open);
		button01 = (Button) findViewById(R.id.button01);//进行中
		button02 = (Button) findViewById(R.id.button02);//完成的方案
		button04 = (Button) findViewById(R.id.button04);//所有方案

		myGridView = (MyGridView) findViewById(R.id.house_mgv);//底部项目对应业
		grab_ll = (LinearLayout) findViewById(R.id.grab_ll);
		house_scrollview = (HorizontalScrollView) findViewById(R.id.house_scrollview);//--营销方案
		house_pic_container = (LinearLayout) findViewById(R.id.house_pic_container);
		image_browse_re = (RelativeLayout) findViewById(R.id.image_browse_re);
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);//返回
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);//返回
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		housetype_tv = (TextView) findViewById(R.id.housetype_tv);//房屋类型
		housearea_tv = (TextView) findViewById(R.id.housearea_tv);//平方数
		housebudget_tv = (TextView) findViewById(R.id.housebudget_tv);
		houseAdd_tv = (TextView) findViewById(R.id.houseAdd_tv);
		image_ll = (LinearLayout) findViewById(R.id.image_ll);
		image_photo_vp = (AutoLoopViewPager) findViewById(R.id.image_photo_vp);//图片
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		robber_btn = (Button) findViewById(R.id.robber_btn);//抢单

		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);//返回

		include_tv_title.setText(getResources().getString(
				R.string.search_marketing));

		// From the owner list the action button opens customer details instead of the grab flow;
		// onClick follows the same branch.
		if (this.from.equals(MyOwnerActivity.class.getName())) {
			robber_btn.setText("客户详情");
		}

		include_rl_left.setOnClickListener(this);
		robber_btn.setOnClickListener(this);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button04.setOnClickListener(this);

		house_more_tv.setOnClickListener(this);
		iv_camera_open.setOnClickListener(this);

		image_browse_re.setVisibility(View.GONE);

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Users can be chatted with only after a banner from this account is found;
				// otherwise a dialog offers promotion.
				if (generalized) { // 已经推荐了

					String NikeName = project_userParams.get(position)
							.getNickName();
					String Account = project_userParams.get(position)
							.getAccount();

					CCPAppManager.startChattingAction(context, Account,
							NikeName, true);
				} else {

					// houseBean is the empty bean made in onCreate until the detail response
					// replaces it, so the id and name sent depend on that response having arrived.
					AlertDialog	 alertDialog = new AlertDialog(context)
					.builder()
					.setMsg(getResources().getString(R.string.tuiguang))
					.setPositiveButton("确认推广", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("from", "GrabActivity");
							bundle.putString("id", houseBean.getId());
							bundle.putString("name",
									houseBean.getCommunity());
							AppTools.switchintent(context,
									GetMyBrandActivity.class, bundle);
							
						}
					});
					alertDialog.show();
					
				}

			}
		});
	}


	/**
	 * @Description:请求所有字段完整的业主项目
	 */
	private void getPerson(String projectMarketId) {
		
		
		// param and value are parallel lists from MyActivity: the name added at index i pairs with
		// the value at the same index. Every request method calls initWeb before adding its pairs.
		initWeb();
		// Unlike the other request methods, this one sends without checking connectivity first.
		param.add("uuid");
		value.add(BaseParam.uuid);
		
		param.add("issecret");//加密
		value.add("false");
		
		param.add("projectId");//楼盘id
		value.add(projectMarketId);
		
		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_PROJECT_USER, new HttpApi.HttpRequestListener<String>() {
			
			@Override
			public void requestListener(String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// parseBoolean gives true only for "true" in any letter case; any other State
					// leaves the grid unchanged and shows no message.
					boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
					if (state) {
						JSONArray jsonArray = jsonObject.getJSONArray("Res");
						Gson gson = new Gson();

						// The list is replaced on each response rather than appended to.
						project_userParams = new ArrayList<hz_GridView_All_Project_UserParam>();

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							hz_GridView_All_Project_UserParam parm = gson
									.fromJson(jsonObject1.toString(),
											hz_GridView_All_Project_UserParam.class);
							project_userParams.add(parm);

						}

						
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, param, value, true, true);
	}

	private void getDetail(String projectMarketId) {// --项目详情
		// When offline, only a toast is shown and no request is made.
		if (!AppTools.hasInternet(context))
			ToastUtil.showMessage("网络异常，请检查网络");
		else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			
			param.add("issecret");
			value.add("false");
			
			param.add("projectId");
			value.add(projectMarketId);
			
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL, new HttpApi.HttpRequestListener<String>() {
				
				@Override
				public void requestListener(String result) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						boolean state = Boolean.parseBoolean(json.getString("State"));
						
						if (state) {
							// getString returns the array's text, so an empty BannerList reads as
							// "[]" and the parse is skipped.
							String brand = json.getString("BannerList");
							if (!brand.equals("[]")){
								JSONArray jsonArray = json.getJSONArray("BannerList");
								ArrayList<BannerListBean> bannerlst = new ArrayList<BannerListBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									Gson gson = new Gson();
									BannerListBean parm = gson
											.fromJson(jsonObject.toString(),
													BannerListBean.class);
									bannerlst.add(parm);
								}
								// The logos are appended and drawn before the project itself is
								// parsed; a later exception in this callback does not undo them.
								setBrandData(bannerlst);
							}
							
							JSONObject json1 = json.getJSONObject("Res");
							JSONObject json2 = json1.getJSONObject("Project");// --项目
							Gson gson = new Gson();
							// 从Project 中取
							houseBean = gson.fromJson(json2.toString(),
									HouseDetailBean.class);
							// 从Images中取
							String imgs = json1.getString("Images");
							// Same "[]" test as for banners, so an empty image list posts no pager
							// message.
							if (!imgs.equals("[]")) {
								JSONArray json3 = json1.getJSONArray("Images");
								List<ImageBean> params = new ArrayList<ImageBean>();
								for (int i = 0; i < json3.length(); i++) {
									JSONObject jsonobject = json3.getJSONObject(i);
									ImageBean param = gson.fromJson(jsonobject.toString(), ImageBean.class);
									params.add(param);
								}
								setImageData(params);
							}
		
							// 从style中取
							JSONObject json4 = json1.getJSONObject("Style");
							styleBean = gson.fromJson(json4.toString(),
									StyleBean.class);
							Company = json1.getString("Company");
							FlowFlag = json1.getString("FlowFlag");
							// Sent only after Res, Project, Style, Company and FlowFlag have all
							// parsed; a missing key throws JSONException first and the house text
							// stays unfilled.
							handler.sendEmptyMessage(3);
						} else {
							// On a failed State the server's Msg is shown as a toast.
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, true);
		}
	}

	/** icon 集合 **/
	private void setBrandData(ArrayList<BannerListBean> bannerlst) {
		for (BannerListBean bean : bannerlst) {
			bannerListBeens.add(bean);
		}
		Log.e(TAG, bannerListBeens.toString());
		handler.sendEmptyMessage(2);
	}
	
	
	
	/**
	 * @Description:查询流程记录
	 */
	private void hz_requestLocalFlowGoNoOk(String id) {
		if (!AppTools.hasInternet(context))
			ToastUtil.showMessage("网络异常，请检查网络");
		else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			
			param.add("issecret");
			value.add("false");
			
			param.add("projectId");//楼盘id
			value.add(id);
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK, new HttpApi.HttpRequestListener<String>() {
				
				@Override
				public void requestListener(String result) {
					JSONObject json;
					try {
						json = new JSONObject(result);//流程信息
						// State is compared as exact text: "true" or "false" only, and any other
						// value does nothing.
						if (json.getString("State").equals("true")) {
							// Res is read as a string and parsed again into an object.
							JSONObject jsonRes=new JSONObject(json.getString("Res"));
							String_NoStartList=jsonRes.getString("NoStartList");//未开始
							// The running list is kept in AppStatic rather than passed as an
							// argument; Fragment01 is created with no arguments.
							AppStatic.String_StartList = jsonRes.getString("RunList");//进行中
							String_FinishList=jsonRes.getString("CompleteList");//完成
							
							fm = getFragmentManager(); // 获取frgment 管理器
							ft = fm.beginTransaction(); // 开启事物
							// Fragment01 becomes the default tab once flow data exists, since it
							// is only committed inside this success branch.
							ft.replace(android.R.id.tabcontent, new Fragment01());
							ft.commit(); // 提交事物
							// Chained so that the all-flows request starts only after flow records
							// succeed.
							hz_requestLocalFlowAll(id);//所有方案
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
	 * @Description:查询所有方案
	 */
	private void hz_requestLocalFlowAll(String id){
		if (!AppTools.hasInternet(context))
			ToastUtil.showMessage("网络异常，请检查网络");
		else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			
			param.add("issecret");
			value.add("false");
			
			param.add("projectId");//楼盘id
			value.add(id);
			HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL, new HttpApi.HttpRequestListener<String>() {
				
				@Override
				public void requestListener(String result) {
					JSONObject json;
					try {
						json = new JSONObject(result);//流程信息
						if (json.getString("State").equals("true")) {
							// Kept statically; Fragment04 is created without arguments in onClick.
							AppStatic.allflow_jsonArray=json.getJSONArray("Res");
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
	 * Auto-scroll runs only while the screen is in the foreground and is stopped again in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		image_photo_vp.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		image_photo_vp.stopAutoScroll();
	}

	/**
	 * Only the detail is reloaded on return; user and flow data from the first load are kept.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		bannerListBeens.clear();
		imageBeans.clear();
		// Removing every child leaves the container empty, so the logos from the reload are added
		// with index -1 and are appended.
		house_pic_container.removeAllViews();
		getDetail(projectId);

	}

	/** 项目图片 集合 **/
	private void setImageData(List<ImageBean> params) {// 获取图片列表
		for (ImageBean par : params) {
			imageBeans.add(par);
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {// 点击事件
		// A fresh transaction is opened on each click, but only the three tab branches commit it.
		fm = getFragmentManager(); // 获取frgment 管理器
		ft = fm.beginTransaction(); // 开启事物
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_camera_open:

			AppTools.switchintent(context, camera_home_limit.class, null);
			break;

		case R.id.house_more_tv:
			bundle.putString("projectId", projectId);
			AppTools.switchintent(context, SelectRecommendBrandActivity.class,
					bundle);
			break;

		case R.id.button01:

			// All tabs are reset to the unselected style first, then the tapped one gets the
			// highlight text color.
			clearAllColors();
			button01.setTextColor(this.getResources().getColor(
					R.color.hz_hon_se));
			Fragment01 fragment01 = new Fragment01();
			ft.replace(android.R.id.tabcontent, fragment01);
			ft.commit(); // 提交事物
			break;

		case R.id.button02:

			clearAllColors();
			button02.setTextColor(this.getResources().getColor(
					R.color.hz_hon_se));
			Fragment02 fragment02 = new Fragment02();
			Bundle bundle02 = new Bundle();
			// Null if the flow-record response has not yet arrived.
			bundle02.putString("FinishList", String_FinishList);
			fragment02.setArguments(bundle02);
			ft.replace(android.R.id.tabcontent, fragment02);
			ft.commit(); // 提交事
			break;
		case R.id.button04:
			clearAllColors();
			button04.setTextColor(this.getResources().getColor(
					R.color.hz_hon_se));
			ft.replace(android.R.id.tabcontent, new Fragment04());
			ft.commit(); // 提交事物
			break;

		case R.id.robber_btn:
			if (this.from.equals(MyOwnerActivity.class.getName())) {
				// A new bundle replaces the shared one so that it carries only the owner bean.
				bundle = new Bundle();
				bundle.putParcelable("myownerbean", myOnwerBean);
				// pos must be non-null here, which holds because it is read on the same
				// MyOwnerActivity branch in onCreate.
				if (pos.equals("0")) {
					AppTools.switchintent(context, IntentionActivity.class,
							bundle);
				} else {
					AppTools.switchintent(context, SignedActivity.class, bundle);
				}
			} else {
				// Same extras as the promotion dialog in the grid listener, both opening
				// GetMyBrandActivity.
				bundle.putString("from", "GrabActivity");
				bundle.putString("id", houseBean.getId());
				bundle.putString("name", houseBean.getCommunity());
				AppTools.switchintent(context, GetMyBrandActivity.class, bundle);
			}
			break;

		case R.id.include_rl_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets all three tab backgrounds to white and text to gray; the tab cases then recolor only
	 * the selected text, so backgrounds stay white.
	 */
	private void clearAllColors() {
		button01.setBackgroundColor(this.getResources()
				.getColor(R.color.white));
		button02.setBackgroundColor(this.getResources().getColor(
				R.color.white));
		button04.setBackgroundColor(this.getResources().getColor(
				R.color.white));

		button01.setTextColor(this.getResources().getColor(R.color.gray));
		button02.setTextColor(this.getResources().getColor(R.color.gray));
		button04.setTextColor(this.getResources().getColor(R.color.gray));
	}

}
