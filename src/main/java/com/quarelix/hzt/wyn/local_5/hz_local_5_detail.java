/*
 * Detail screen for one project, whose id arrives as the "local_id" intent extra and is kept in
 * AppStatic.local_id. onCreate starts the detail request, then binds the views and the participant
 * grid. When the detail response succeeds, its callback fills in the images and labels, copies the
 * project fields into AppStatic, and then sends three more requests: participants, the grouped
 * flow lists, and all flows. Flow results reach the tab fragments through AppStatic fields or, for
 * the finished list, a Bundle argument. Leaving through the top-left control or the back key calls
 * hz_delete_all_data.delete_all() before finishing.
 */
package com.quarelix.hzt.wyn.local_5;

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
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.camera.camera_home_limit;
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

/**
 * Activity that holds the shared state for the screen. The fm and ft fields are used by both the
 * click listener and the grouped-flow callback, and the flow-list strings are filled by one
 * callback and read later when a tab is clicked.
 */
public class hz_local_5_detail extends MyActivity {

	private Context context = this;
	private ECProgressDialog mPostingdialog;
	private ImageView iv_camera_open;

	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private TextView include_tv_title;
	private RelativeLayout rl_other_people;

	/**
	 * Lists copied as raw strings from the grouped-flow response. String_FinishList stays null
	 * until that response succeeds, so a button02 click before then passes null to Fragment02.
	 */
	private String String_NoStartList;
	private String String_FinishList;

	private Button button01;
	private Button button02;
	private Button button03;
	private Button button04;

	/**
	 * Reassigned on every tab click and in the grouped-flow callback, so each place begins and
	 * commits its own transaction.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private GridViewForScrollView gridView2;
	/**
	 * Backing list shared by reference with gridViewAdapter2; setData appends to it and then
	 * notifies the adapter.
	 */
	private List<hz_GridView_All_Project_UserParam> gridItems2;
	private AllProjectUserAdapter gridViewAdapter2;
	private ImageView iv_img1;
	private ImageView iv_img2;
	private ImageView iv_img3;
	private ImageView iv_img4;
	private ImageView iv_img5;
	private ImageView iv_img6;
	private TextView tv_owner_name;
	private TextView tv_owner_roomstyle;
	private TextView tv_owner_state;
	private TextView tv_owner_area;
	private TextView tv_owner_address;
	private TextView tv_company_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_local_detail);

		// Every request in this class sends this id as the project parameter, so it must be set
		// before hz_requestLocalDetail runs.
		AppStatic.local_id = getIntent().getStringExtra("local_id");

		// The response callback writes to views that prepareView and initGridView1List assign, so
		// those views are set up right after the request is sent.
		hz_requestLocalDetail();

		prepareView();
		initGridView1List();
	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);

		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		// The title uses the id from the intent; the detail callback later overwrites
		// AppStatic.local_id with the server's "Id" but does not update this title.
		include_tv_title.setText("工地-" + AppStatic.local_id);

		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
		tv_owner_roomstyle = (TextView) findViewById(R.id.tv_owner_roomstyle);
		tv_owner_state = (TextView) findViewById(R.id.tv_owner_state);
		tv_owner_area = (TextView) findViewById(R.id.tv_owner_area);
		tv_owner_address = (TextView) findViewById(R.id.tv_owner_address);
		rl_other_people = (RelativeLayout) findViewById(R.id.rl_other_people);

		// The participant block starts hidden, and nothing in this class makes it visible again.
		rl_other_people.setVisibility(View.GONE);

		button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);
		button03 = (Button) findViewById(R.id.button03);
		button04 = (Button) findViewById(R.id.button04);

		// The tab look is set here: the selected tab gets a green background (102, 204, 154) with
		// white text, and the others get white with gray text. button01 starts selected because
		// the grouped-flow callback first shows Fragment01.
		button01.setBackgroundColor(Color.rgb(102, 204, 154));
		button02.setBackgroundColor(Color.WHITE);
		button03.setBackgroundColor(Color.WHITE);
		button04.setBackgroundColor(Color.WHITE);
		button01.setTextColor(Color.WHITE);
		button02.setTextColor(Color.GRAY);
		button04.setTextColor(Color.GRAY);

		// button03 is coloured but gets no listener, so tapping it does nothing.
		button01.setOnClickListener(new MyListener());
		button02.setOnClickListener(new MyListener());
		button04.setOnClickListener(new MyListener());

		iv_camera_open = (ImageView) findViewById(R.id.iv_camera_open);
		iv_camera_open.setOnClickListener(new MyListener());

		iv_img1 = (ImageView) findViewById(R.id.iv_img1);
		iv_img2 = (ImageView) findViewById(R.id.iv_img2);
		iv_img3 = (ImageView) findViewById(R.id.iv_img3);
		iv_img4 = (ImageView) findViewById(R.id.iv_img4);
		iv_img5 = (ImageView) findViewById(R.id.iv_img5);
		iv_img6 = (ImageView) findViewById(R.id.iv_img6);
	}

	/**
	 * Binds gridview2 to an empty list; rows appear only after requestProjectUser's callback
	 * passes parsed participants to setData.
	 */
	private void initGridView1List() {
		gridView2 = (GridViewForScrollView) findViewById(R.id.gridview2);
		gridItems2 = new ArrayList<hz_GridView_All_Project_UserParam>();

		gridViewAdapter2 = new AllProjectUserAdapter(this, gridItems2);
		gridView2.setAdapter(gridViewAdapter2);

		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped participant's nickname and account from the list the adapter
				// draws, so position maps straight to the shown cell, and opens a chat with that
				// account.
				String NikeName = gridItems2.get(position).getNickName();
				String Account = gridItems2.get(position).getAccount();
				CCPAppManager.startChattingAction(context, Account, NikeName, true);
			}
		});
	}

	/**
	 * 监听事件
	 */
	private class MyListener implements View.OnClickListener {
		/**
		 * Handles every click in one switch. A fragment transaction is begun before the switch and
		 * committed after it, so the camera and back branches commit a transaction with no
		 * operations.
		 */
		@Override
		public void onClick(View v) {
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

				// Each tab click creates a new fragment instance and replaces whatever is in
				// tabcontent, so fragment state is not kept between tab switches.
				ft.replace(android.R.id.tabcontent, fragment01);
				break;
			case R.id.button02:
				Fragment02 fragment02 = new Fragment02();
				Bundle bundle02 = new Bundle();
				// Passes the finished-flow list, as last stored by hz_requestLocalFlowGoNoOk, as
				// the "FinishList" argument.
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
			// The top-left back control clears data with hz_delete_all_data.delete_all() and
			// closes the screen, the same as the hardware back key in onKeyDown.
			case R.id.include_rl_left:
				hz_delete_all_data.delete_all();
				finish();
				break;
			default:
				break;
			}
			ft.commit();
		}
	}

	/**
	 * Takes over the back key so that hz_delete_all_data.delete_all() runs before finish().
	 * Returning true stops the default back handling, and every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hz_delete_all_data.delete_all();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 所有流程
	 */
	private void hz_requestLocalFlowAll() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		initWeb();
		// The name added to param and the value added to value at the same position form one
		// request parameter, so the two lists must be kept in step.
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		param.add("projectId");
		value.add(AppStatic.local_id);
		// On success, stores the "Res" array in AppStatic.allflow_jsonArray for other screens to
		// read. There is no progress dialog here, unlike the other two requests.
		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_ALL,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						JSONObject json;
						try {
							json = new JSONObject(result);
							// A "State" other than "true" or "false" falls through silently. A
							// missing key or malformed JSON ends in the catch, which shows a
							// toast.
							if (json.getString("State").equals("true")) {

								AppStatic.allflow_jsonArray = json
										.getJSONArray("Res");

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

	/**
	 * 未开始、进行中和已完成的流程
	 */
	private void hz_requestLocalFlowGoNoOk() {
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
		// The dialog is kept in mPostingdialog and dismissed at the start of the callback. This
		// works because the detail callback has already dismissed and nulled the previous dialog
		// before calling this method.
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_FLOW_GO_NO_OK,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// Dismisses the dialog before parsing, so it closes even when the body is
						// not valid JSON.
						mPostingdialog.dismiss();
						mPostingdialog = null;
						JSONObject json;
						try {
							json = new JSONObject(result);
							if (json.getString("State").equals("true")) {

								// "Res" is read as a string and parsed again into an object, then
								// its three lists are split out. RunList goes to
								// AppStatic.String_StartList, which other code reads, and the
								// other two are kept in this activity's fields.
								JSONObject jsonRes = new JSONObject(
										json.getString("Res"));
								String_NoStartList = jsonRes
										.getString("NoStartList");
								AppStatic.String_StartList = jsonRes
										.getString("RunList");
								String_FinishList = jsonRes
										.getString("CompleteList");
								
								// After the lists arrive, Fragment01 is placed in tabcontent,
								// which matches the initially highlighted button01.
								fm = getFragmentManager();
								ft = fm.beginTransaction();
								ft.replace(android.R.id.tabcontent,
										new Fragment01());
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

	/**
	 * 项目详情
	 */
	private void hz_requestLocalDetail() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			return;
		}
		initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");
		// This request spells the parameter "projectid", while the other three requests use
		// "projectId".
		param.add("projectid");
		value.add(AppStatic.local_id);
		mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
		mPostingdialog.show();
		HttpApi.generalRequest(BaseParam.URL_GET_LOCAL_DETAIL,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// Dismisses the dialog before any parsing, so it closes whether the
						// response succeeds or fails.
						mPostingdialog.dismiss();
						mPostingdialog = null;
						JSONObject json;
						try {
							json = new JSONObject(result);
							if (json.getString("State").equals("true")) {

								// Any missing key from here on, including "Project", "Images" or
								// an image "Url", throws. The catch then shows its toast, and the
								// follow-up requests at the end are not sent.
								JSONObject jsonRes = json.getJSONObject("Res");
								JSONObject jsonProject = jsonRes
										.getJSONObject("Project");
								JSONArray imageArray = jsonRes
										.getJSONArray("Images");

								List<String> imageList = new ArrayList<String>();

								// Collects each image object's "Url" in order. For example, a
								// three-element "Images" array gives three URLs that map to
								// iv_img1 to iv_img3.
								for (int i = 0; i < imageArray.length(); i++) {
									String imagelink = imageArray.getJSONObject(
											i).getString("Url");
									imageList.add(imagelink);
								}

								// Up to six images are shown. With fewer than three, the
								// first three slots are filled with the placeholder image and
								// slots 4 to 6 are hidden. With more than six, only the first
								// six are displayed.
								if (imageList.size() == 0) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img3);
									iv_img4.setVisibility(View.GONE);
									iv_img5.setVisibility(View.GONE);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() == 1) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img3);
									iv_img4.setVisibility(View.GONE);
									iv_img5.setVisibility(View.GONE);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() == 2) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(1),
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(
													 "http://203.0.113.10:8081/Test/e.jpg",
													iv_img3);
									iv_img4.setVisibility(View.GONE);
									iv_img5.setVisibility(View.GONE);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() == 3) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(1),
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(2),
													iv_img3);
									iv_img4.setVisibility(View.GONE);
									iv_img5.setVisibility(View.GONE);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() == 4) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(1),
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(2),
													iv_img3);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(3),
													iv_img4);
									iv_img5.setVisibility(View.GONE);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() == 5) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(1),
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(2),
													iv_img3);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(3),
													iv_img4);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(4),
													iv_img5);
									iv_img6.setVisibility(View.GONE);
								} else if (imageList.size() >= 6) {
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(0),
													iv_img1);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(1),
													iv_img2);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(2),
													iv_img3);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(3),
													iv_img4);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(4),
													iv_img5);
									ImageLoader
											.getInstances(context)
											.DisplayImage(imageList.get(5),
													iv_img6);
								}

								// Replaces the intent id with the server's "Id" and copies the
								// project fields into AppStatic. The follow-up requests below send
								// this new id, and other screens read these fields.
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
								
								// An empty ExpectTime leaves create_ExpectTime unchanged.
								// Otherwise the first ten characters are kept, so "YYYY-MM-DD
								// hh:mm:ss" becomes "YYYY-MM-DD". A shorter value throws
								// StringIndexOutOfBoundsException, which this inner catch absorbs
								// so the rest of the parsing goes on.
								try {
									String ExpectTime = jsonProject.getString("ExpectTime");
									if (!"".equals(ExpectTime)) {
										AppStatic.create_ExpectTime = ExpectTime.substring(0,10);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								AppStatic.select_housetype_id = jsonProject.getString("HouseType");
								AppStatic.select_roomstyle_id = jsonProject.getString("StyleId");
								// Linear search over the parallel arrays housetype_id and
								// housetype_name. If no id matches, the label keeps its layout
								// text; if an id appears twice, the last match wins.
								for (int i = 0; i < AppStatic.housetype_id.length; i++) {
									if (AppStatic.select_housetype_id.equals(AppStatic.housetype_id[i])) {
										tv_owner_roomstyle.setText("房型:"+AppStatic.housetype_name[i]);
									}
								}
								// Same lookup for style, using roomstyle_id and roomstyle_name.
								// The style name is written into tv_owner_state.
								for (int i = 0; i < AppStatic.roomstyle_id.length; i++) {
									if (AppStatic.select_roomstyle_id.equals(AppStatic.roomstyle_id[i])) {
										tv_owner_state.setText("风格:"+AppStatic.roomstyle_name[i]);
									}
								}
								// An Area of "120", for example, shows as "面积:120m²". The address
								// line joins Position and Address with a hyphen.
								tv_owner_area.setText("面积:"+jsonProject.getString("Area") + "m²");
								tv_owner_address.setText(jsonProject.getString("Position") + "-" + jsonProject.getString("Address"));
								
								// These run only after a successful detail parse. The three
								// requests are sent back to back without waiting for each other,
								// so their callbacks may arrive in any order.
								requestProjectUser();
								hz_requestLocalFlowGoNoOk();
								hz_requestLocalFlowAll();
							} else if (json.getString("State").equals("false")) {
								String msg = json.getString("Msg");
								ToastUtil.showMessage(msg);
							}
						} catch (Exception e) {
							ToastUtil.showMessage("工地信息不完整，获取失败");
							e.printStackTrace();
						}
					}
				}, param, value, true, true);

	}
	
	/**
	 * 参与的人
	 */
	private void requestProjectUser() {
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
						JSONObject json;
						try {
							json = new JSONObject(result);
							if (json.getString("State").equals("true")) {

								// Each element is parsed twice: once by Gson into a grid item, and
								// once by hand for Role, NickName and Id. If any of those three
								// keys is missing, the loop aborts before setData, and no
								// participants are shown.
								JSONArray jsonArray = json.getJSONArray("Res");

								List<hz_GridView_All_Project_UserParam> params = new ArrayList<hz_GridView_All_Project_UserParam>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray
											.getJSONObject(i);
									// Gson maps the object's JSON fields onto
									// hz_GridView_All_Project_UserParam by name.
									Gson gson = new Gson();
									hz_GridView_All_Project_UserParam param = gson
											.fromJson(
													object.toString(),
													hz_GridView_All_Project_UserParam.class);
									params.add(param);

									String Role = object.getString("Role");
									String NickName = object
											.getString("NickName");
									String Id = object.getString("Id");

									// Matches on the exact role strings. When several participants
									// share a role, the last one in the array overwrites the
									// AppStatic id and name and the label. Roles not listed here
									// still appear in the grid.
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

								// Adds the parsed participants to the grid only after the whole
								// array has parsed without error.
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

	/**
	 * Appends each item to gridItems2 without clearing it first, then calls notifyDataSetChanged
	 * so the grid redraws from the shared list.
	 */
	private void setData(List<hz_GridView_All_Project_UserParam> params) {
		for (hz_GridView_All_Project_UserParam param : params) {
			gridItems2.add(param);
		}
		gridViewAdapter2.notifyDataSetChanged();
	}

	/**
	 * 项目人员
	 */
	public class AllProjectUserAdapter extends BaseAdapter {

		/**
		 * Set by the constructor, and not read anywhere in this adapter.
		 */
		private hz_local_5_detail context; // 运行上下文
		private List<hz_GridView_All_Project_UserParam> gridItems;
		private LayoutInflater listContainer; // 视图容器

		/**
		 * Keeps a reference to the caller's list rather than a copy, so changes made through
		 * setData show up once the adapter is notified.
		 */
		public AllProjectUserAdapter(hz_local_5_detail context,
				List<hz_GridView_All_Project_UserParam> gridItems) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.gridItems = gridItems; // 设置绑定数据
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

		/**
		 * Uses the view-holder pattern: a new cell is inflated only when convertView is null, and
		 * a recycled cell gets its GridItemView back from the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GridItemView gridItemView;
			// A new cell's three child views are looked up once and stored in the holder set as
			// the tag.
			if (convertView == null) {
				gridItemView = new GridItemView();

				convertView = listContainer.inflate(
						R.layout.hz_griditem_all_project_user, null);
				gridItemView.iv_head_portrait = (ImageView) convertView
						.findViewById(R.id.iv_head_portrait);
				gridItemView.tv_project_user_role = (TextView) convertView
						.findViewById(R.id.tv_project_user_role);
				gridItemView.tv_project_user_name = (TextView) convertView
						.findViewById(R.id.tv_project_user_name);
				convertView.setTag(gridItemView);

			} else {
				gridItemView = (GridItemView) convertView.getTag();
			}

			// Fills the cell from the item at this position. A role of "设计师", for example, shows
			// as "设计师:" followed by the nickname, and iv_head_portrait is left unchanged.
			gridItemView.tv_project_user_role.setText(gridItems.get(position)
					.getRole() + ":");
			gridItemView.tv_project_user_name.setText(gridItems.get(position)
					.getNickName());
			return convertView;
		}

		/**
		 * Holder for one cell's child views, stored as the cell's tag so recycled cells skip
		 * findViewById.
		 */
		public final class GridItemView {
			public ImageView iv_head_portrait;
			public TextView tv_project_user_role;
			public TextView tv_project_user_name;
		}
	}
}
