/*
 * Collects a construction site's details and submits them, either creating a new site or changing
 * an existing one depending on the "from_where" intent extra ("create" or "change"). Choices made
 * in other picker activities come back through static fields of AppStatic, which onResume copies
 * into the labels. The expected decoration date comes from a DatePickerDialog backed by
 * mYear/mMonth/mDay. On submit, the form text is written into AppStatic and checked for blanks in
 * a fixed order. The values are then packed into a map, turned into JSON with Gson and posted with
 * HttpApi.generalRequest; the reply's "State" field decides whether the screen finishes.
 */
package com.quarelix.hzt.wyn.local_2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.base.CCPFormInputView;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.local_1.hz_create_select_designer;
import com.quarelix.hzt.wyn.local_1.hz_create_select_manager;
import com.quarelix.hzt.wyn.local_1.hz_create_select_province;
import com.quarelix.hzt.wyn.local_1.hz_create_select_roomstyle;
import com.quarelix.hzt.wyn.local_1.hz_create_select_sysstyle;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建工地第二个界面
 * 选择地区 业主 房型 风格 巡检员 设计师 经理人
 *
 */
public class hz_create_local_2 extends com.quarelix.hzt.wyn.tools.MyActivity {
	
	/**
	 * Mode taken from the intent; only "change" and "create" are compared against, so any other
	 * value leaves the title and button text unset and makes the submit button send nothing.
	 */
	private String from_where;

	private TextView select_address_tv;
	private TextView select_local_owner;
	
	private EditText et_local_area;
	private EditText et_local_money;
	
	private TextView select_room_type;
	private TextView select_room_style;
	private TextView select_time;
	private TextView select_company;
	private TextView select_designers;
	private TextView select_manager;
	private TextView select_pic_upload;
	
	private Button create_now;
	private CCPFormInputView local_name_InputView;
	private CCPFormInputView local_address_InputView;
	private EditText local_name;
	private EditText local_address;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	/**
	 * The activity itself, used as the Intent source for the picker screens and for the network
	 * check.
	 */
	private Context context = hz_create_local_2.this;
	/**
	 * Created just before each request and shown while it runs; the response callback dismisses it
	 * and sets it back to null.
	 */
	private ECProgressDialog mPostingdialog;
	

	/**
	 * from_where is read before prepareView because prepareView branches on it, and prepareView
	 * must run before initLocalData because initLocalData writes into the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from_where = getIntent().getStringExtra("from_where");
		
		setContentView(R.layout.hz_ceate_local2);
		
		prepareView();
		
		if(from_where.equals("change")){
			//初始化
			initLocalData();
		}
	}
	
	/**
	 * Runs after onCreate and again each time a picker activity returns, so in change mode the
	 * room type, style, inspector, designer and manager labels set by initLocalData are replaced
	 * here by the name-based text taken from AppStatic.
	 */
	protected void onResume() {
		super.onResume();
		// The area flag is reset to "0" after use, so a picked area is written to the label once
		// and later resumes do not overwrite it.
		if(AppStatic.select_area_ok.equals("1")){
			select_address_tv.setText(AppStatic.create_province_name+AppStatic.create_city_name+AppStatic.create_country_name);
			AppStatic.select_area_ok = "0";
		}
		// Any non-empty create_UpLoadImage value counts as a finished upload; the same string is
		// later sent as the "images" parameter on create.
		if(!AppStatic.create_UpLoadImage.equals("")){
			select_pic_upload.setText("图片上传成功！");
		}
		select_local_owner.setText("该工地业主  "+AppStatic.select_owner_name);
		
		select_room_type.setText("房型"+"  "+AppStatic.select_housetype_name);
		select_room_style.setText("风格"+"  "+AppStatic.select_roomstyle_name);
		select_company.setText("巡检员  "+AppStatic.select_inspector_name);
		select_designers.setText("设计师  "+AppStatic.select_designer_name);
		select_manager.setText("项目经理  "+AppStatic.select_manager_name);
	}
	//控制视图显示
	private void prepareView() {
		//左上角
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		// The title shows the site id in change mode and a fixed create caption in create mode.
		if(from_where.equals("change")){
			include_tv_title.setText("修改工地-"+AppStatic.local_id);
		}
		else if(from_where.equals("create")){
			include_tv_title.setText("创建工地");
		}
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		
		select_address_tv = (TextView) findViewById(R.id.select_address_tv);
		select_local_owner = (TextView) findViewById(R.id.select_local_owner);
		
		local_name_InputView = (CCPFormInputView) findViewById(R.id.local_name);
		local_address_InputView = (CCPFormInputView) findViewById(R.id.local_address);
		// The plain EditTexts inside the two form views are what the submit handler reads;
		// initLocalData instead sets text through the form views themselves.
		local_name = local_name_InputView.getFormInputEditView();
		local_address = local_address_InputView.getFormInputEditView();
		
		
		et_local_area = (EditText) findViewById(R.id.et_local_area);
		et_local_money = (EditText) findViewById(R.id.et_local_money);
		
		select_room_type = (TextView) findViewById(R.id.select_room_type);
		select_room_style = (TextView) findViewById(R.id.select_room_style);
		select_time = (TextView) findViewById(R.id.select_time);
		select_company = (TextView) findViewById(R.id.select_company);
		select_designers = (TextView) findViewById(R.id.select_designers);
		select_manager = (TextView) findViewById(R.id.select_manager);
		select_pic_upload = (TextView) findViewById(R.id.select_pic_upload);
		
		create_now = (Button) findViewById(R.id.create_now);
		
		//选择业主，显示，点击后跳转
		select_local_owner.setVisibility(View.VISIBLE);
		//点击事件
		include_rl_left.setOnClickListener(new MyListener());
		// Each clickable view gets its own MyListener instance, and the shared onClick dispatches
		// on the view id.
		select_address_tv.setOnClickListener(new MyListener());
		select_local_owner.setOnClickListener(new MyListener());
		select_room_type.setOnClickListener(new MyListener());
		select_room_style.setOnClickListener(new MyListener());
		select_time.setOnClickListener(new MyListener());
		select_company.setOnClickListener(new MyListener());
		select_designers.setOnClickListener(new MyListener());
		select_manager.setOnClickListener(new MyListener());
		select_pic_upload.setOnClickListener(new MyListener());
		create_now.setOnClickListener(new MyListener());
		
		select_address_tv.setFocusable(true);
		// In change mode an existing create_ExpectTime is kept, but mYear/mMonth/mDay are still
		// set to today so the date picker opens on today's date. Calendar.MONTH counts from 0, so
		// March gives 2 and is stored as 3, and day 5 gives a string ending in "-3-5", with no
		// zero padding.
		if(from_where.equals("change")){
			create_now.setText("确认修改");
			if(AppStatic.create_ExpectTime.equals("")){//系统时间
				Calendar c = Calendar.getInstance();
			    mYear = c.get(Calendar.YEAR);
			    mMonth = c.get(Calendar.MONTH)+1;
			    mDay = c.get(Calendar.DAY_OF_MONTH);
			    AppStatic.create_ExpectTime = mYear+"-"+mMonth+"-"+mDay;
			    select_time.setText("预计装修时间  "+AppStatic.create_ExpectTime);
			}
			else{//已设定时间
				Calendar c = Calendar.getInstance();
			    mYear = c.get(Calendar.YEAR);
			    mMonth = c.get(Calendar.MONTH)+1;
			    mDay = c.get(Calendar.DAY_OF_MONTH);
			    select_time.setText("预计装修时间  "+AppStatic.create_ExpectTime);
			}
		}
		else if(from_where.equals("create")){
			create_now.setText("立即创建");
			Calendar c = Calendar.getInstance();
		    mYear = c.get(Calendar.YEAR);
		    mMonth = c.get(Calendar.MONTH)+1;
		    mDay = c.get(Calendar.DAY_OF_MONTH);
		    AppStatic.create_ExpectTime = mYear+"-"+mMonth+"-"+mDay;
		    select_time.setText("预计装修时间  "+AppStatic.create_ExpectTime);
		}
		
	}
	
	//初始化工地数据
	private void initLocalData(){
		// Fills the form from AppStatic values filled in before this screen opened; room type and
		// style show raw ids here rather than names.
		select_address_tv.setText(AppStatic.position);
		select_local_owner.setText("该工地业主  "+AppStatic.select_owner_name);
		
		local_name_InputView.setText(AppStatic.Community);
		local_address_InputView.setText(AppStatic.Address);
		
		select_room_type.setText("房型ID"+"  "+AppStatic.select_housetype_id+"");
		select_room_style.setText("风格ID"+"  "+AppStatic.select_roomstyle_id);
		et_local_area.setText(AppStatic.Area);
		et_local_money.setText(AppStatic.Budget);
		
		//巡检员 设计师 项目经理 初始化
		select_company.setText("巡检员"+"  "+AppStatic.select_inspector_name);
		select_designers.setText("设计师"+"  "+AppStatic.select_designer_name);
		select_manager.setText("项目经理"+"  "+AppStatic.select_manager_name);
		
		// The upload row is hidden when changing a site; the change request also sends no "images"
		// parameter.
		select_pic_upload.setVisibility(View.GONE);

		
	}
	
	//点击事件监听
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A new Intent is made for each click but only the picker cases use it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				// Back in create mode calls hz_delete_all_data.delete_all() before closing; in
				// change mode the AppStatic values are left as they are.
				if(from_where.equals("create")){
					hz_delete_all_data.delete_all();
				}
				finish();
				break;
				
			//所在地区
			case R.id.select_address_tv:
				intent.setClass(context, hz_create_select_province.class);
				startActivity(intent);
				break;
				
				//选择业主
			case R.id.select_local_owner:
				// In change mode an owner that already has a name cannot be re-picked; break
				// leaves the switch without starting the owner picker.
				if(!AppStatic.select_owner_name.equals("")&&from_where.equals("change")){
					ToastUtil.showMessage("业主已存在，无法修改");
					break;
				}
				intent.setClass(context, hz_create_select_owner.class);
				startActivity(intent);
				break;
				
				//房型
			case R.id.select_room_type:
				intent.setClass(context, hz_create_select_roomstyle.class);
				startActivity(intent);
				break;
				
				//风格
			case R.id.select_room_style:
				intent.setClass(context, hz_create_select_sysstyle.class);
				startActivity(intent);
				break;
				
				//预计装修时间
			case R.id.select_time:
				// Uses Activity's managed dialogs, so onCreateDialog runs only on the first
				// request for this id and later clicks reuse that dialog, which keeps its last
				// picked date.
				showDialog(DATE_DIALOG_ID);
				break;
				
				//巡检员
			case R.id.select_company:
				intent.setClass(context, hz_create_select_inspector.class);
				startActivity(intent);
				break;
				
				//设计师
			case R.id.select_designers:
				intent.setClass(context, hz_create_select_designer.class);
				startActivity(intent);
				break;
				
				//项目经理
			case R.id.select_manager:
				intent.setClass(context, hz_create_select_manager.class);
				startActivity(intent);
				break;
				
				//上传工地照片
			case R.id.select_pic_upload:
				intent.setClass(context, PublishActivity.class);
				startActivity(intent);
				break;
				//立即创建
			case R.id.create_now:
				
				//非空校验
				AppStatic.position = select_address_tv.getText().toString();
				
				// Form text is copied into AppStatic before validation, so typed values stay there
				// even when a check below stops the submit. The area is taken from the label's
				// text, not from the picked ids.
				AppStatic.Community = local_name.getText().toString();
				AppStatic.Address = local_address.getText().toString();
				
				AppStatic.Area = et_local_area.getText().toString();
				AppStatic.Budget = et_local_money.getText().toString();
				
				
				// Checks run in this order and the first blank one shows its toast and breaks.
				// Owner, inspector, designer, manager and date are not checked; a missing owner is
				// sent as "0".
				if(AppStatic.position.equals("")){
					ToastUtil.showMessage("请选择所在地区");
					break;
				}
				
				if(AppStatic.Community.equals("")){
					ToastUtil.showMessage("请填写小区名称");
					break;
				}
				
				if(AppStatic.Address.equals("")){
					ToastUtil.showMessage("请填写小区地址");
					break;
				}
				
				if(AppStatic.select_housetype_id.equals("")){
					ToastUtil.showMessage("请选择房型");
					break;
				}
				
				if(AppStatic.select_roomstyle_id.equals("")){
					ToastUtil.showMessage("请选择风格");
					break;
				}
				
				if(AppStatic.Area.equals("")){
					ToastUtil.showMessage("请填写工地面积");
					break;
				}
				
				if(AppStatic.Budget.equals("")){
					ToastUtil.showMessage("请填写总预算");
					break;
				}
				
				//访问网络
				if(from_where.equals("change")){
					// Only the two known modes send a request; the request methods check network
					// access themselves.
					hz_requestChange();
				}else if(from_where.equals("create")){
					hz_requestCreate();
				}
				break;

			default:
				break;
			}
		}
		
	}
	

	/**
	 * Date shown and fed to the picker, with mMonth kept as 1 to 12 and only shifted to 0 to 11
	 * when the dialog is built.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog and received by onCreateDialog; this screen has only one dialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	//选择时间
	@Override
	protected Dialog onCreateDialog(int id) {
		// mMonth 为 1-12，对话框需要 0-11
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);
	}
	
	
	/**
	 * Receives the picked date and updates both AppStatic.create_ExpectTime and the label, so
	 * submit uses it without any further step.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        mYear = year;
	        // The picker reports months from 0, so a picked December arrives as 11 and is stored
	        // as 12.
	        mMonth = monthOfYear + 1;
	        mDay = dayOfMonth;
	        AppStatic.create_ExpectTime = mYear+"-"+mMonth+"-"+mDay;
	        select_time.setText("预计装修时间  "+AppStatic.create_ExpectTime);
	    }
	};
	
	
	/**
	 * 创建本地工地请求
	 */
	private void hz_requestCreate() {
		
		// initArray2 prepares param2/value2 before use; each key is followed by its value, so the
		// two lists stay paired by index for the map loop below.
		initArray2();
		param2.add("OwnerId");
		if(AppStatic.select_owner_id.equals("")){//可以不选择
			value2.add("0");
		}
		else{
			value2.add(AppStatic.select_owner_id);
		}
		param2.add("Province");
		value2.add(AppStatic.create_province_id);
		param2.add("City");
		value2.add(AppStatic.create_city_id);
		param2.add("County");
		value2.add(AppStatic.create_country_id);
		param2.add("Position");
		value2.add(AppStatic.position);
		param2.add("Community");
		value2.add(AppStatic.Community);
		param2.add("Address");
		value2.add(AppStatic.Address);
		param2.add("HouseType");
		value2.add(AppStatic.select_housetype_id);
		param2.add("StyleId");
		value2.add(AppStatic.select_roomstyle_id);
		
		param2.add("Area");
		value2.add(AppStatic.Area);
		param2.add("Budget");
		value2.add(AppStatic.Budget);
		param2.add("ExpectTime");
		value2.add(AppStatic.create_ExpectTime);
		param2.add("Inspector");
		value2.add(AppStatic.select_inspector_id);
		param2.add("DesignerId");
		value2.add(AppStatic.select_designer_id);
		param2.add("ProjectManagerId");
		value2.add(AppStatic.select_manager_id);
		// Both protect flags are always sent as "0" on create.
		param2.add("DesignerProtect");
		value2.add("0");
		param2.add("ProjectManagerProtect");
		value2.add("0");
		
		//先转换成Map
		Map<String,Object> map = new HashMap<String,Object>();
		// Pairs param2 and value2 by index; a HashMap keeps no order, so the JSON key order can
		// differ from the order added.
		for (int i = 0; i < param2.size(); i++) {
			map.put(param2.get(i),value2.get(i));
		}
		//再转换成 Json字段
		Gson gson = new Gson();
		String str = gson.toJson(map);
		
		// Without internet only a toast is shown; no request is sent and the screen stays open
		// with AppStatic filled.
		if(!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		}
		else{
			// Outer request parameters: uuid, issecret "false", the uploaded image string, and
			// "call" carrying the JSON-encoded site fields.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("images");
			value.add(AppStatic.create_UpLoadImage);
			
			param.add("call");
			value.add(str);
			mPostingdialog = new ECProgressDialog(hz_create_local_2.this, "正在创建，请稍后");
			mPostingdialog.show();
			
			
			HttpApi.generalRequest(BaseParam.URL_CREATE_LOCAL, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					// The progress dialog is closed first, so it goes away whether parsing
					// succeeds, the server refuses, or an exception is thrown.
					dismissPostingDialog();
					try {
						JSONObject json = new JSONObject(result);
						// "State" is compared as the text "true"; any other value shows the
						// server's "Msg", and unparseable JSON or a missing key falls to the
						// generic failure toast.
						if(json.getString("State").equals("true")){
							ToastUtil.showMessage("创建成功");
							
							//成功清理缓存
							hz_delete_all_data.delete_all();
							
							finish();
						}
						else{
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						ToastUtil.showMessage("创建失败");
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}
	}
	
	/**
	 * Nulling the field after dismiss releases the dialog; the next request creates a new one.
	 */
	private void dismissPostingDialog() {
		mPostingdialog.dismiss();
		mPostingdialog = null;
		
	}




	/**
	 * 修改本地工地请求
	 */
	private void hz_requestChange() {
		
		// Builds the same fields as hz_requestCreate, but adds Id from AppStatic.local_id and
		// Reserved "0", and leaves out the protect flags and the images parameter.
		initArray2();
		param2.add("OwnerId");
		if(AppStatic.select_owner_id.equals("")){
			value2.add("0");
		}
		else{
			value2.add(AppStatic.select_owner_id);
		}
		param2.add("Id");
		value2.add(AppStatic.local_id);
		param2.add("Province");
		value2.add(AppStatic.create_province_id);
		param2.add("City");
		value2.add(AppStatic.create_city_id);
		param2.add("County");
		value2.add(AppStatic.create_country_id);
		param2.add("Reserved");
		value2.add("0");
		param2.add("Position");
		value2.add(AppStatic.position);
		param2.add("Community");
		value2.add(AppStatic.Community);
		param2.add("Address");
		value2.add(AppStatic.Address);
		param2.add("HouseType");
		value2.add(AppStatic.select_housetype_id);
		param2.add("StyleId");
		value2.add(AppStatic.select_roomstyle_id);
		param2.add("Area");
		value2.add(AppStatic.Area);
		param2.add("Budget");
		value2.add(AppStatic.Budget);
		param2.add("ExpectTime");
		value2.add(AppStatic.create_ExpectTime);
		
		param2.add("DesignerId");
		value2.add(AppStatic.select_designer_id);
		param2.add("ProjectManagerId");
		value2.add(AppStatic.select_manager_id);
		
		param2.add("Inspector");
		value2.add(AppStatic.select_inspector_id);
		
		//先转换成Map
		Map<String,Object> map = new HashMap<String,Object>();
		for (int i = 0; i < param2.size(); i++) {
			map.put(param2.get(i),value2.get(i));
		}
		//再转换成 Json字段
		Gson gson = new Gson();
		String str = gson.toJson(map);
		
		if(!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		}
		else{
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			
			param.add("call");
			value.add(str);
			mPostingdialog = new ECProgressDialog(hz_create_local_2.this, "正在修改，请稍后");
			mPostingdialog.show();
			
			
			HttpApi.generalRequest(BaseParam.URL_CHANGE_LOCAL, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					dismissPostingDialog();
					try {
						JSONObject json = new JSONObject(result);
						if(json.getString("State").equals("true")){
							ToastUtil.showMessage("修改成功");
							
							// Unlike create, a successful change finishes without calling
							// hz_delete_all_data.delete_all(), so the AppStatic values stay set.
							finish();
						}
						else{
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (Exception e) {
						ToastUtil.showMessage("修改失败");
						e.printStackTrace();
					}
				}
			}, param, value, true, false);
		}
	}
	
	
	
}
