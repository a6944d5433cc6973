/*
 * Shows the follow-up screen for one customer order: its number, date, amount, progress steps,
 * images, the people serving it and a paged log list. onCreate reads the order id from the intent,
 * sets up the title bar and log list, then sends two requests. The details request fills shared
 * fields and posts message 0 to the handler, which copies them into the views. The log request
 * feeds pages into the list adapter; pull-down reloads page 1 and pull-up fetches the next page.
 * The title bar's right button and the service text open other screens, carrying the loaded order
 * data or the order id.
 */
package com.quarelix.hzt.wyn.local_5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.Bean.CustomerOrderBean;
import com.quarelix.hzt.Bean.FlowsBean;
import com.quarelix.hzt.Bean.OrderImageBean;
import com.quarelix.hzt.Bean.SalesmanBean;
import com.quarelix.hzt.Bean.ServicePersonalBean;
import com.quarelix.hzt.Bean.VwOrderBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.JournalAdapter;
import com.quarelix.hzt.adapter.OrderImgUpAdapter;
import com.quarelix.hzt.adapter.ScheduleAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.MyGridView;
import com.quarelix.hzt.widget.MyListView;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupActivity extends MyActivity {

	@BindView(R.id.include_iv_left)
	ImageView includeIvLeft;
	@BindView(R.id.include_rl_left)
	RelativeLayout includeRlLeft;
	@BindView(R.id.include_tv_title)
	TextView includeTvTitle;
	@BindView(R.id.include_tv_right)
	TextView includeTvRight;
	@BindView(R.id.include_rl_right)
	RelativeLayout includeRlTitle;
	@BindView(R.id.followup_orderNo)
	TextView followupOrderNo;
	@BindView(R.id.followup_date)
	TextView followupDate;
	@BindView(R.id.followup_money)
	TextView followupMoney;
	@BindView(R.id.followup_mo)
	TextView followup_mo;
	@BindView(R.id.followup_gv)
	MyGridView followupGv;
	@BindView(R.id.followup_img_lst)
	MyListView followup_img_lst;
	@BindView(R.id.followup_lst)
	MyListView followup_lst;
	@BindView(R.id.followup_sv)
	PullToRefreshScrollView followup_sv;
	@BindView(R.id.followup_manager_rv)
	RoundImageView followupManagerRv;
	@BindView(R.id.followup_manager_tv)
	TextView followupManagerTv;
	@BindView(R.id.followup_merchandiser_rv)
	RoundImageView followupMerchandiserRv;
	@BindView(R.id.followup_merchandiser_tv)
	TextView followupMerchandiserTv;
	@BindView(R.id.followup_stylist_rv)
	RoundImageView followupStylistRv;
	@BindView(R.id.followup_stylist_tv)
	TextView followupStylistTv;
	@BindView(R.id.followup_deliveryman_rv)
	RoundImageView followupDeliverymanRv;
	@BindView(R.id.followup_deliveryman_tv)
	TextView followupDeliverymanTv;
	@BindView(R.id.followup_shopping_guide_rv)
	RoundImageView followupShoppingGuideRv;
	@BindView(R.id.followup_shopping_guide_tv)
	TextView followupShoppingGuideTv;
	@BindView(R.id.followup_shop_manager_tv)
	TextView followupShopManagerTv;
	@BindView(R.id.followup_shop_manager_rv)
	RoundImageView followupShopManagerRv;
	@BindView(R.id.followup_ll)
	LinearLayout followupLl;
	@BindString(R.string.followup)
	String title;
	@BindString(R.string.modification2)
	String xiugai;
	@BindBitmap(R.drawable.icon_topbar_back)
	Bitmap im_back;
	@BindBitmap(R.drawable.personicon)
	Bitmap modification;
	private static final String TAG = "FollowupActivity";
	private ECProgressDialog mPostingdialog;
	/**
	 * Order summary from the details response; it stays null until that response is parsed, and
	 * submit passes it on.
	 */
	VwOrderBean vwOrderBean;
	/**
	 * Order images from the details response, shown in followup_img_lst and handed to the edit
	 * screen by submit.
	 */
	ArrayList<OrderImageBean> beans;
	/**
	 * Backing list of journalAdapter; setData clears and refills it in place and never replaces
	 * it, so the adapter keeps seeing the same object.
	 */
	ArrayList<CustomerOrderBean> customerOrderBeen;
	OrderImgUpAdapter orderImgAdapter;
	ArrayList<FlowsBean> flowBeans;
	ScheduleAdapter scheduleAdapter;
	JournalAdapter journalAdapter;
	Context context;
	String orderid;
	/**
	 * Current log page, starting at 1, sent as pageIndex with pagesize entries per page. Pull-up
	 * increments it before requesting, and a failed request steps it back: page 3 failing returns
	 * to 2, so the next pull-up asks for 3 again.
	 */
	int page =1;
	int pagesize =10;
	int imageid;
	/**
	 * Holds the most recently created instance of this activity, set in onCreate.
	 */
	static Activity instance = null;

	/**
	 * One bean per service role. Each starts as an empty bean and is replaced only when the
	 * details response has a non-null entry for that role.
	 */
	ServicePersonalBean followup_boss=new ServicePersonalBean();
	ServicePersonalBean followup_gendanyuan=new ServicePersonalBean();
	ServicePersonalBean followup_shejishi=new ServicePersonalBean();
	ServicePersonalBean followup_songhuoyuan=new ServicePersonalBean();
	ServicePersonalBean followup_daogou=new ServicePersonalBean();
	ServicePersonalBean followup_dianzhang=new ServicePersonalBean();
	SalesmanBean salesmanBean=new SalesmanBean();

	/**
	 * Runs on the looper of the thread that created the activity. The details callback posts
	 * message 0 here only after every field it reads has been filled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					followupOrderNo.setText(vwOrderBean.getOrderNo());
					followupDate.setText(AppTools.DateString2formatString2(vwOrderBean.getOrderCreateTime()));
					// The amount arrives as a string and is parsed to a double before formatting,
					// so "1250.5" becomes 1250.5; a non-numeric value throws NumberFormatException
					// here.
					double money = Double.parseDouble(vwOrderBean.getOrderMoney());
					followupMoney.setText(AppTools.qianweifenge(money));
					// The adapter receives the step list and the order's current flow id, parsed
					// as an int.
					scheduleAdapter = new ScheduleAdapter(context, flowBeans,
							Integer.parseInt(vwOrderBean.getOrderFlowId()));
					followupGv.setAdapter(scheduleAdapter);
					// The image section is made visible only when at least one image came back;
					// otherwise followupLl keeps the visibility set in the layout.
					if (beans.size() != 0){
						followupLl.setVisibility(View.VISIBLE);
						orderImgAdapter = new OrderImgUpAdapter(context, beans);
						followup_img_lst.setAdapter(orderImgAdapter);}

					// A role's name and portrait are filled only when its bean has an id, so roles
					// absent from the response leave their views as laid out.
					if (followup_boss.getId()!=null){
					followupManagerTv.setText(followup_boss.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_boss.getPortrait(), followupManagerRv);}

					if (followup_gendanyuan.getId()!=null){
					followupMerchandiserTv.setText(followup_gendanyuan.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_gendanyuan.getPortrait(), followupMerchandiserRv);}

					if (followup_shejishi.getId()!=null){
					followupStylistTv.setText(followup_shejishi.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_shejishi.getPortrait(), followupStylistRv);}

					if (followup_songhuoyuan.getId()!=null){
					followupDeliverymanTv.setText(followup_songhuoyuan.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_songhuoyuan.getPortrait(), followupDeliverymanRv);}

					if (followup_daogou.getId()!=null){
					followupShoppingGuideTv.setText(followup_daogou.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_daogou.getPortrait(), followupShoppingGuideRv);}

					if (followup_dianzhang.getId()!=null){
					followupShopManagerTv.setText(followup_dianzhang.getNikeName());
					ImageLoader.getInstances(context).DisplayImage(followup_dianzhang.getPortrait(), followupShopManagerRv);}
					break;

        	}
    	};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followup_layout);
		// context and instance must be set, and the views bound, before setinfoData runs, because
		// it uses both.
		instance =this;
		context =this;
		ButterKnife.bind(this);
		orderid =getIntent().getStringExtra("orderid");
		// The list must exist before setinfoData wraps it in journalAdapter. setinfoData must also
		// run before getLstInfo, because setData calls journalAdapter.notifyDataSetChanged.
		customerOrderBeen =new ArrayList<>();
		setinfoData();
		getDataInfo(orderid);
		getLstInfo(orderid);
	}

	/**
	 * Requests one log page for the current page and pagesize and hands the parsed entries to
	 * setData. Unlike getDataInfo, it does not check connectivity before sending.
	 */
	private void getLstInfo(String orderid) {
		initWeb();
		// Parameter names go into param and their values into value at matching positions, so each
		// add pair must stay together and in order.
		param.add("uuid");value.add(BaseParam.uuid);
		param.add("issecret");value.add("false");
		param.add("orderId");value.add(orderid);
		param.add("pageIndex");value.add(""+page);
		param.add("pageSize");value.add(""+pagesize);
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();

		HttpApi.generalRequest(BaseParam.URL_CustomerOrderLogList, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					// The refresh and the dialog are ended before parsing, so a malformed response
					// still stops both spinners.
					if (followup_sv.isRefreshing()){
						followup_sv.onRefreshComplete();
					}
					mPostingdialog.dismiss();
					JSONObject jsonObject =new JSONObject(result);
					// State is read as text; Boolean.parseBoolean returns true only for "true" in
					// any letter case, so every other value takes the failure branch.
					boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
					if (state){
						JSONArray jsonArray =jsonObject.getJSONArray("Res");
						ArrayList<CustomerOrderBean> beans =new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 =jsonArray.getJSONObject(i);
							Gson gson = new Gson();
							CustomerOrderBean bean=gson.fromJson(jsonObject1.toString(),CustomerOrderBean.class);
							beans.add(bean);
						}
						setData(beans);
					}else{
						// Undoes the pull-up increment so the failed page is requested again next
						// time; page 1 never goes lower.
						if (page > 1){
							page--;
						}
						ToastUtil.showMessage(jsonObject.getString("Msg"));
					}
				} catch (JSONException e) {
					if (page > 1){
						page--;
					}
					e.printStackTrace();
				}
			}
		},param, value, true, true);
	}

	/**
	 * Page 1 replaces the list's contents and later pages append to it. For example, page 2 with
	 * 10 entries grows a 10-entry list to 20, and the adapter is then told to redraw.
	 */
	private void setData(ArrayList<CustomerOrderBean> beans) {
		if (page==1){
			customerOrderBeen.clear();
		}
		for (CustomerOrderBean customerOrderBean:beans){
			customerOrderBeen.add(customerOrderBean);
		}
		journalAdapter.notifyDataSetChanged();
	}

	private void setinfoData() {
		includeIvLeft.setImageBitmap(im_back);
		includeTvTitle.setText(title);
		includeTvRight.setText(xiugai);
		journalAdapter =new JournalAdapter(context,customerOrderBeen);
		followup_lst.setAdapter(journalAdapter);
		followupOrderNo.setFocusable(true);
		followupOrderNo.setFocusableInTouchMode(true);
		followupOrderNo.requestFocus();
		// Pull-down restarts at page 1 and pull-up advances page. Both reuse getLstInfo, whose
		// callback ends the refresh animation.
		followup_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			page=1;
			getLstInfo(orderid);
			ToastUtil.showMessage(("已刷新"));
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				getLstInfo(orderid);
			}
		});
		// BOTH enables pull-down and pull-up, so both listener methods can fire.
		followup_sv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Loads the order's details once. Without connectivity it only shows a toast and sends no
	 * request, so the views stay empty.
	 */
	private void getDataInfo(String orderid) {
		if (!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
		}else {
			initWeb();
			param.add("uuid");value.add(BaseParam.uuid);
			param.add("issecret");value.add("false");
			param.add("orderId");value.add(orderid);

			HttpApi.generalRequest(BaseParam.URL_GetCustomerOrderDetails, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					try {
						JSONObject json =new JSONObject(result);
						boolean state = Boolean.parseBoolean(json.getString("State"));
						if (state){
							JSONObject json2 =json.getJSONObject("Res");
							//订单
							JSONObject json3=json2.getJSONObject("VwOrder");
							// One Gson instance is reused for the order, its images, its flows and
							// every role.
							Gson gson =new Gson();
							vwOrderBean =gson.fromJson(json3.toString(),VwOrderBean.class);
							//订单图片
							JSONArray jsonarray = json2.getJSONArray("OrderImages");
							beans =new ArrayList<OrderImageBean>();
							if (!jsonarray.toString().isEmpty()){
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject json4 =jsonarray.getJSONObject(i);
								OrderImageBean parm =gson.fromJson(json4.toString(),OrderImageBean.class);
								beans.add(parm);
							}}
							//进度
							flowBeans =new ArrayList<>();
							JSONArray jsonarray2 = json2.getJSONArray("Flows");
							for (int i = 0; i < jsonarray2.length(); i++) {
								JSONObject json5 =jsonarray2.getJSONObject(i);
								FlowsBean parm =gson.fromJson(json5.toString(),FlowsBean.class);
								flowBeans.add(parm);
							}

							JSONObject json6=json2.getJSONObject("ServicePersonal");
							String boss=json6.getString("boss");
							// For a JSON null, getString returns the text "null", so this test
							// skips roles with no assigned person and keeps the default bean.
							if (!boss.equals("null")){
								JSONObject jsonboss=json6.getJSONObject("boss");
								followup_boss=gson.fromJson(jsonboss.toString(),ServicePersonalBean.class);}

							String genDanYuan=json6.getString("genDanYuan");
							if (!genDanYuan.equals("null")){
								JSONObject jsongendanyuan=json6.getJSONObject("genDanYuan");
								followup_gendanyuan=gson.fromJson(jsongendanyuan.toString(),ServicePersonalBean.class);}

							String sheJiShi=json6.getString("sheJiShi");
							if (!sheJiShi.equals("null")){
								JSONObject jsonshejishi=json6.getJSONObject("sheJiShi");
								followup_shejishi=gson.fromJson(jsonshejishi.toString(),ServicePersonalBean.class);}

							String songHuoYuan=json6.getString("songHuoYuan");
							if (!songHuoYuan.equals("null")){
								JSONObject jsonsongHuoYuan=json6.getJSONObject("songHuoYuan");
								followup_songhuoyuan=gson.fromJson(jsonsongHuoYuan.toString(),ServicePersonalBean.class);}

							String daoGou=json6.getString("daoGou");
							if (!daoGou.equals("null")){
								JSONObject jsondaoGou=json6.getJSONObject("daoGou");
								followup_daogou=gson.fromJson(jsondaoGou.toString(),ServicePersonalBean.class);}

							String dianZhang=json6.getString("dianZhang");
							if (!dianZhang.equals("null")){
								JSONObject jsondianZhang=json6.getJSONObject("dianZhang");
								followup_dianzhang=gson.fromJson(jsondianZhang.toString(),ServicePersonalBean.class);}

							String yanWuYuan=json6.getString("yanWuYuan");
							if (!yanWuYuan.equals("null")){
								JSONObject jsonyanWuYuan=json6.getJSONObject("yanWuYuan");
								// This role is parsed into salesmanBean, a different type from the
								// other roles, and the handler does not display it.
								salesmanBean=gson.fromJson(jsonyanWuYuan.toString(),SalesmanBean.class);}

							// Posting to the handler moves the view updates onto its looper; it is
							// sent only after every list and bean above has been set.
							handler.sendEmptyMessage(0);
						}else{
							ToastUtil.showMessage(json.getString("Msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},param, value, true, true);
		}

	}



	@OnClick(R.id.include_rl_left)
	public void onback() {
		finish();
	}

	@OnClick(R.id.include_rl_right)
	public void submit() {
		// vwOrderBean and beans are set only by the details callback; until that finishes they are
		// still null when packed here.
		Bundle bundle =new Bundle();
		bundle.putParcelable("vwOrderBean",vwOrderBean );
		bundle.putParcelableArrayList("imgs",beans);
		// Passes this activity's class name under the key "from" alongside the order data.
		bundle.putString("from",getClass().getName());
		AppTools.switchintent(context,AddOrderFomrActivity.class,bundle);
	}

	@OnClick(R.id.followup_mo)
	public void modificationservice(){
		Intent intent =new Intent(context,ServiceManActivity.class);
		intent.putExtra("orderid",orderid);
		// Request code 11 identifies this launch when the result comes back to the activity.
		startActivityForResult(intent, 11);
	}
}
