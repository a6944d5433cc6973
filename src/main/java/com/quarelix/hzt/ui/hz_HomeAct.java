/*
 * Builds the home screen: a pull-to-refresh question-and-answer list whose header holds an
 * auto-scrolling banner, a search box and role-dependent shortcut tiles. onCreate prepares the
 * views, then fires four server requests: the banner, the top questions, the friend list and the
 * version check. Each request fills the name and value lists inherited from MyActivity in matching
 * pairs and hands them to HttpApi.generalRequest. The top-questions reply replaces the shared ask
 * and answer lists in place, and a Handler message then tells the adapter to redraw. Returning
 * from the search, ask or answer screens with request code 239 runs the question request again.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AskAdapter;
import com.quarelix.hzt.adapter.AutoLoopViewPager;
import com.quarelix.hzt.adapter.MyPagerAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.widget.CirclePageIndicator;
import com.quarelix.hzt.wyn.FQAs.hz_QuestionList_Act;
import com.quarelix.hzt.wyn.FQAs.hz_ask_post;
import com.quarelix.hzt.wyn.bean.AnswerBean;
import com.quarelix.hzt.wyn.bean.AskBean;
import com.quarelix.hzt.wyn.local_1.hz_friends_local;
import com.quarelix.hzt.wyn.local_1.hz_my_local;
import com.quarelix.hzt.wyn.local_2.hz_my_local_2;
import com.quarelix.hzt.wyn.local_3.hz_my_local_3;
import com.quarelix.hzt.wyn.local_4.hz_my_local_4;
import com.quarelix.hzt.wyn.local_5.MarketingConstructionsiteActivity;
import com.quarelix.hzt.wyn.local_5.MyOwnerActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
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
 * 首页
 */
public class hz_HomeAct extends MyActivity {

	/** 上下文 */
	private Context context = this;
	/** 顶部轮播-适配器*/
	private MyPagerAdapter adapter;
	/** 顶部轮播-显示图片List */
	private List<String> viewList = new ArrayList<String>();
	/** 顶部轮播-跳转链接List */
	private List<String> linkUrlList = new ArrayList<String>();
	/** 顶部轮播-类型List */
	private List<String> typeList = new ArrayList<String>();

	/** 标题 */
	private TextView include_tv_title;
	/** 顶部轮播 */
	private AutoLoopViewPager image_photo_vp;
	/** 轮播显示  */
	private CirclePageIndicator indicator;
	// 问答
	/**问题数据*/
	private ArrayList<AskBean> ask;
	/**回答数据*/
	private ArrayList<AnswerBean>answer;
	
	/**问题和回答Adapter*/
	AskAdapter askAdapter;
	LayoutInflater inflater;
	
	private LinearLayout ll_home_search;
	private ImageView iv_home_ask;
	private ImageView iv_home_answer;
	/** 下拉刷新 */
	private PullToRefreshListView home_lst;
	private RelativeLayout ll_home_my_local;
	private RelativeLayout ll_home_friends_local;
	private ImageView iv_home_right;
	private EditText et_home_search;
	private TextView tv_home_right;
	private TextView tv_home_left;
	private String QuestionId1;
	private String QuestionId2;
	private ECProgressDialog mPostingdialog;
	/**
	 * Holds the text last read from the search box; it is passed as the "key" extra to the
	 * question list screen.
	 */
	private String key="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_home_activity);
		// Registers this activity with the application-wide activity stack kept by ECApplication.
		ECApplication.getInstance().addActivity(this); // 添加Activity到堆栈
		
		// Both lists must exist before prepareView, because the adapter is built on these same
		// list objects and later only sees changes made to them in place.
		ask=new ArrayList<AskBean>();
		answer= new ArrayList<AnswerBean>();

		// Runs before any request, since the banner reply and the question reply both touch views
		// that prepareView looks up.
		prepareView();
		// 顶部轮播
		requestbanner();
		
		hz_requestQATopN();
		//myFriends
		hz_requestMyFriends();
		//检查更新
		checkUpdate();
	}
	/**
	 * 成为VIP用户
	 * */
	private void getVIP(){
		// Sends the uuid with issecret set to "false" to the open-VIP endpoint. The reply is
		// parsed, but nothing on screen changes.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			HttpApi.generalRequest(BaseParam.URL_userOpenVip, 
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							try {
								JSONObject json = new JSONObject(result);

								Boolean.parseBoolean(json.getString("State"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}
	
	//从搜索或提问页面返回后刷新问答列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so leaving a 239 screen by the back button also reloads
		// the question list.
		switch (requestCode) {
			case 239:
				hz_requestQATopN();
				break;
			default:
		}
	}
	
	private void prepareView() {
		inflater = LayoutInflater.from(context);
		home_lst = (PullToRefreshListView) findViewById(R.id.home_lst);
		ListView listView = home_lst.getRefreshableView();
		// The header carrying the banner, search box and tiles is added before setAdapter; older
		// ListView versions reject a header added after an adapter is set.
		listView.addHeaderView(inflater.inflate(R.layout.hz_include_act_home, null));
		
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("惠装通  欢迎您！");
		// These views live in the inflated header, not in the activity layout, so they are looked
		// up through the list view.
		image_photo_vp = (AutoLoopViewPager) listView.findViewById(R.id.image_photo_vp);
		indicator = (CirclePageIndicator) listView.findViewById(R.id.indicator);
		ll_home_my_local = (RelativeLayout) listView.findViewById(R.id.ll_home_my_local);
		ll_home_friends_local = (RelativeLayout) listView.findViewById(R.id.ll_home_friends_local);
		iv_home_right = (ImageView)listView.findViewById(R.id.iv_home_right);

		tv_home_right=(TextView)listView.findViewById(R.id.tv_home_right);
		tv_home_left=(TextView)listView.findViewById(R.id.tv_home_left);
		ll_home_my_local.setOnClickListener(new MyListener());
		ll_home_friends_local.setOnClickListener(new MyListener());
		
		// The adapter gets the ask and answer lists by reference, so filling or clearing them
		// followed by notifyDataSetChanged is how the list is updated.
		askAdapter = new AskAdapter(context,ask,answer);
		home_lst.setAdapter(askAdapter);
		et_home_search = (EditText) listView.findViewById(R.id.et_home_search);
		ll_home_search=(LinearLayout)listView.findViewById(R.id.ll_home_search);
		iv_home_ask = (ImageView)listView.findViewById(R.id.iv_home_ask);
		iv_home_answer = (ImageView)listView.findViewById(R.id.iv_home_answer);
		ll_home_search.setOnClickListener(new MyListener());
		iv_home_ask.setOnClickListener(new MyListener());
		iv_home_answer.setOnClickListener(new MyListener());
		home_lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing here empties the lists before the reply arrives. The reply clears them
				// again, so a failed request leaves the list empty.
				ask.clear();
				answer.clear();
				askAdapter.notifyDataSetChanged();
				hz_requestQATopN();
				}
			// Pull-up is left empty, so only pull-down reloads data.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		
	}


	/** 监听器 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Every branch reuses the one Intent created above; branches that open no screen
			// simply leave it unused.
			switch (v.getId()) {
			case R.id.ll_home_my_local:
				// Each role string opens its own screen. The material-supplier role goes through
				// AppTools.switchintent instead of startActivity, and a role matching none of the
				// five does nothing on tap.
				if (BaseParam.role.equals("普通用户")) {
					intent.setClass(hz_HomeAct.this, hz_my_local.class);
					startActivity(intent);
				}else if (BaseParam.role.equals("装修公司")) {
					intent.setClass(hz_HomeAct.this, hz_my_local_2.class);
					startActivity(intent);
				}else if (BaseParam.role.equals("项目经理")) {
					intent.setClass(hz_HomeAct.this, hz_my_local_3.class);
					startActivity(intent);
				}else if (BaseParam.role.equals("设计师")) {
					intent.setClass(hz_HomeAct.this, hz_my_local_4.class);
					startActivity(intent);
				}else if (BaseParam.role.equals("材料商")) {
					AppTools.switchintent(context, MyOwnerActivity.class, null);
					
				}

				break;
			// Only the ordinary-user and material-supplier roles open a screen from this tile;
			// other roles get no response.
			case R.id.ll_home_friends_local:
				if (BaseParam.role.equals("普通用户")) {
					intent.setClass(hz_HomeAct.this, hz_friends_local.class);
					startActivity(intent);
				}else if (BaseParam.role.equals("材料商")) {
					AppTools.switchintent(context, MarketingConstructionsiteActivity.class, null);
				}
				break;
						
			// 搜索
			case R.id.ll_home_search:
				 // The search text, which may be empty, is passed as "key". Code 239 makes
				 // onActivityResult reload the questions on return.
				 key=et_home_search.getText().toString();
				 intent.putExtra("key",key);
				 intent.setClass(hz_HomeAct.this,hz_QuestionList_Act.class);
				 startActivityForResult(intent,239);
				break;
				
			// 问答
			case R.id.iv_home_ask:
				 intent.setClass(hz_HomeAct.this, hz_ask_post.class);
				 startActivityForResult(intent,239);
				break;
			case R.id.iv_home_answer:
				 // The answer icon opens the same question list screen as the search button, with
				 // the same "key" extra.
				 key=et_home_search.getText().toString();
				 intent.putExtra("key",key);
				 intent.setClass(hz_HomeAct.this,hz_QuestionList_Act.class);
				 startActivityForResult(intent,239);
				break;
			}
		}

	}

	
	
	
	@Override
	protected void onResume() {
		// Auto scroll starts on every resume and stops in onPause, so the banner only moves while
		// the screen is in the foreground.
		super.onResume();
		// 开始自动轮播
		image_photo_vp.startAutoScroll();
	}
	
	/**
	 * pause时结束轮播
	 * */
	@Override
	protected void onPause() {
		super.onPause();
		// 停止自动轮播
		image_photo_vp.stopAutoScroll();
	}
	/** 顶部轮播 */
	private void requestbanner() {
		
		// Reads the saved role from the "hztaccount" preferences, keeping the current
		// BaseParam.role as the default. The tile clicks later depend on this value.
		SharedPreferences settings = getSharedPreferences("hztaccount", 0);
		BaseParam.role=settings.getString("role", BaseParam.role);
		// Only these two roles change the header labels; for any other role the layout's own icons
		// and text stay.
		if (BaseParam.role.equals("普通用户")) {
			iv_home_right.setImageResource(R.drawable.icon_home_friends_local);
			tv_home_right.setText("好友工地");
		}else if (BaseParam.role.equals("材料商")) {
			iv_home_right.setImageResource(R.drawable.icon_my_local);
			tv_home_left.setText(getResources().getString(R.string.myowner));
			tv_home_right.setText(getResources().getString(R.string.marketing_construction_site));
		}
		
		
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// initWeb runs before the pairs are added; each param entry lines up with the value
			// entry at the same index.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("region");
			value.add("金华");
			param.add("posId");
			value.add("1");

			HttpApi.generalRequest(BaseParam.URL_GET_BANNER, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					// 返回结果不解析，使用固定的轮播图片
					viewList.add("http://203.0.113.10:8081/Test/A.jpg");
					viewList.add("http://203.0.113.10:8081/Test/B.jpg");
					viewList.add("http://203.0.113.10:8081/Test/c.jpg");
					viewList.add("http://203.0.113.10:8081/Test/e.jpg");
					viewList.add("http://203.0.113.10:8081/Test/f.jpg");
						// The link and type lists are handed over empty, while the image list gets
						// five entries; a second reply would add five more images to viewList.
						adapter = new MyPagerAdapter(context, viewList,linkUrlList,typeList);
						image_photo_vp.setAdapter(adapter);
						indicator.setViewPager(image_photo_vp);
				}
			}, param, value, true, true);
		}

	}

	/** 检查版本更新 */
	private void checkUpdate() {
		// Sends the platform type "android" and compares the server's edition number with the
		// installed versionCode.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("type");
			value.add("android");
			HttpApi.generalRequest(BaseParam.URL_CHECK_VERSION, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("State").equals("true")) {
							JSONObject jsonRes = json.getJSONObject("Res");
							// Edition arrives as a string and is parsed to an int. A non-numeric
							// value throws, which the outer catch turns into the "检测更新失败" toast.
							int ServerVersion = Integer.parseInt(jsonRes.getString("Edition"));
							int CurVerCode = context.getPackageManager().getPackageInfo("com.quarelix.hzt", 0).versionCode;
							final String url = jsonRes.getString("Url");
							// For example, a server edition of 12 against an installed code of 11
							// shows the dialog, while 11 or lower shows nothing. The dialog cannot
							// be dismissed by the back button.
							if (ServerVersion > CurVerCode) {
								new AlertDialog(context).builder().setTitle("更新提示")
										.setMsg("当前版本：" + CurVerCode + "\n检测到新版本："
												+ ServerVersion + "，请升级")
										.setCancelable(false)
										.setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
											}
										}).setPositiveButton("更新", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													// Opens the returned Url in a browser-capable app;
													// if no app can handle it, the catch shows "更新失败".
													Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
													it.addCategory("android.intent.category.BROWSABLE");
													startActivity(it);
												} catch (Exception e) {
													ToastUtil.showMessage("更新失败");
													e.printStackTrace();
												}
											}
										}).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showMessage("检测更新失败");
					}
				}
			}, param, value, true, true);
		}
	}
	
	/**获取朋友列表*/
	public void hz_requestMyFriends() {
		// On success the friend array is stored in the static AppStatic.allfirends_jsonArray for
		// other screens to read; otherwise the server's Msg is shown as a toast.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			HttpApi.generalRequest(BaseParam.URL_GET_MYFRIENDS, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("State").equals("true")) {
							AppStatic.allfirends_jsonArray=json.getJSONArray("Res");
						}else {
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, param, value, true, true);
		}
	}
	
	/**
	 * Built on the thread that creates the activity, the main thread, so notifyDataSetChanged runs
	 * there even when the message is sent from the request callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				askAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	/**获取TOPn个问题*/
	public void hz_requestQATopN() {
		// With no network, the pull-to-refresh spinner is stopped here, since no reply will come
		// to stop it.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			if (home_lst.isRefreshing()) {
				home_lst.onRefreshComplete();
			}
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("top");
			// Asks the server for the top 10 question entries.
			value.add("10");
			HttpApi.generalRequest(BaseParam.URL_GET_QATOP_N, new HttpApi.HttpRequestListener<String>() {
					@Override
					public void requestListener(String result) {
						// The spinner is stopped before parsing, so it ends even if the reply is
						// an error or fails to parse.
						if (home_lst.isRefreshing()) {
							home_lst.onRefreshComplete();
						}
						try {
							JSONObject json = new JSONObject(result);
							if (json.getString("State").equals("true")) {
								JSONArray jsonArray = json.getJSONArray("Res");
								// 用新结果替换旧列表，避免重复
								ask.clear();
								answer.clear();
								// VQuestion and VAnswer are JSON text inside strings, so each is
								// parsed a second time with new JSONObject.
								for(int n=0;n<jsonArray.length();n++){
									JSONObject jsonObject = jsonArray.getJSONObject(n);
									String jsonask = jsonObject.getString("VQuestion");
									String jsonanswer = jsonObject.getString("VAnswer");
									// Entries whose answer is the literal string "null" are
									// skipped, so ask and answer stay the same length and aligned
									// by index. For example, 10 entries with 3 unanswered give 7
									// rows.
									if(!jsonanswer.equals("null")){
										JSONObject jsonObject1 = new JSONObject(jsonask);
										AskBean askBean = new AskBean();
										askBean.setId(jsonObject1.getString("Id"));
										askBean.setQuestionTxt(jsonObject1.getString("QuestionTxt"));
										askBean.setAdditional(jsonObject1.getString("Additional"));
										askBean.setUserId(jsonObject1.getString("UserId"));
										askBean.setCreateTime(jsonObject1.getString("CreateTime"));
										askBean.setNikeName(jsonObject1.getString("NikeName"));
										ask.add(askBean);
										
										JSONObject jsonObject2 = new JSONObject(jsonanswer);
										AnswerBean answerBean = new AnswerBean();
										answerBean.setId(jsonObject2.getString("Id"));
										answerBean.setQuestionId(jsonObject2.getString("QuestionId"));
										answerBean.setUserId(jsonObject2.getString("UserId"));
										answerBean.setAnswerTxt(jsonObject2.getString("AnswerTxt"));
										answerBean.setCreateTime(jsonObject2.getString("CreateTime"));
										answerBean.setNikeName(jsonObject2.getString("NikeName"));
										answer.add(answerBean);
									}
								}
								// Sent only after the whole array parses. If one entry throws, the
								// rows added before it stay in the lists, but no redraw is
								// requested.
								handler.sendEmptyMessage(0);
							} else {
								String msg = json.getString("Msg");
								ToastUtil.showMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, param, value, true, true);
		}

	}
	
	
	
}
