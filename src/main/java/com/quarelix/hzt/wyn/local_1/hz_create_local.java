/*
 * Activity form for creating a new site or editing an existing one, chosen by the from_where
 * intent extra ("create" or "change"). Most of its state lives in AppStatic static fields. The
 * picker screens it launches write their choices there, onResume copies them into the labels, and
 * the submit button copies typed text back before validating. On submit, the fields are packed
 * into one JSON string sent as the "call" parameter to the create or change URL through
 * HttpApi.generalRequest, with a progress dialog shown until the reply arrives. A reply whose
 * State is "true" closes the screen; otherwise the server's Msg or a failure toast is shown.
 */
package com.quarelix.hzt.wyn.local_1;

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
import com.quarelix.hzt.wyn.local_2.hz_create_select_inspector;
import com.quarelix.hzt.wyn.local_2.hz_delete_all_data;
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

public class hz_create_local extends MyActivity {

	/**
	 * Kept so the inner MyListener can use the activity as the Intent context; it refers to the
	 * same object as this.
	 */
	private Context context=this;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private TextView select_address_tv;
	private EditText et_local_area;
	private EditText et_local_money;
	private TextView select_room_type;
	private TextView select_room_style;
	private TextView select_time;
	private TextView select_company;
	private TextView select_designers;
	private TextView select_manager;
	private TextView select_inspector;
	private TextView select_pic_upload;
	private Button create_now;
	
	/**
	 * Either "change" (editing site AppStatic.local_id) or "create". It decides the title, button
	 * text, which request runs and what the back button clears.
	 */
	private String from_where;
	
	/**
	 * Created fresh for each request and set back to null by dismissPostingDialog once the reply
	 * comes in.
	 */
	private ECProgressDialog mPostingdialog;
	
	/**
	 * Form rows whose inner EditText views are pulled out in prepareView into local_name and
	 * local_address.
	 */
	private CCPFormInputView local_name_InputView;
	private CCPFormInputView local_address_InputView;
	
	private EditText local_name;
	private EditText local_address;
	
    /**
     * Id handed to showDialog; onCreateDialog ignores its id and always builds the date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Date the picker opens on. mMonth is 1-based, unlike Calendar and DatePicker, which count
     * months from 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before any view work, because prepareView and the checks below call equals on it.
		from_where = getIntent().getStringExtra("from_where");
		
		// The layout must be set before prepareView, since every findViewById there reads from it.
		setContentView(R.layout.hz_ceate_local1);
		
		prepareView();
		
		// Runs after prepareView so the views exist; in change mode the form is seeded from the
		// AppStatic values of the site being edited.
		if(from_where.equals("change")) {
			initLocalData();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and each time a picker screen returns, so the labels below pick up
		// whatever the picker stored in AppStatic. In change mode this replaces the room type and
		// style id labels set by initLocalData with the names.
		super.onResume();
		
		// 显示所选择的地址
        if(AppStatic.select_area_ok.equals("1")) {
        	select_address_tv.setText(AppStatic.create_province_name + AppStatic.create_city_name + AppStatic.create_country_name);
        	// Resetting the flag means the address label is written only once per new selection;
        	// later resumes leave the text, including the position filled in change mode,
        	// untouched.
        	AppStatic.select_area_ok = "0";
        }
        
        // 显示图片上传成功标志
        if(!AppStatic.create_UpLoadImage.equals("")) {
        	select_pic_upload.setText("图片上传成功！");
        }
        
        select_room_type.setText("房型  " + AppStatic.select_housetype_name);
	    select_room_style.setText("风格  " + AppStatic.select_roomstyle_name);
	    select_company.setText("装修公司  " + AppStatic.select_company_name);
	    select_designers.setText("设计师  " + AppStatic.select_designer_name);
	    select_manager.setText("项目经理  " + AppStatic.select_manager_name);
	    select_inspector.setText("巡检员  " + AppStatic.select_inspector_name);
	}
	
	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        if(from_where.equals("change")) {
        	include_tv_title.setText("修改工地-" + AppStatic.local_id);
        } else if(from_where.equals("create")) {
        	include_tv_title.setText("创建工地");
        }
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		
		select_address_tv = (TextView) findViewById(R.id.select_address_tv);
		local_name_InputView=(CCPFormInputView) findViewById(R.id.local_name);
		local_address_InputView=(CCPFormInputView) findViewById(R.id.local_address);
		local_name=local_name_InputView.getFormInputEditView();
		local_address=local_address_InputView.getFormInputEditView();
		et_local_area = (EditText) findViewById(R.id.et_local_area);
		et_local_money = (EditText) findViewById(R.id.et_local_money);
		select_room_type = (TextView) findViewById(R.id.select_room_type);
		select_room_style = (TextView) findViewById(R.id.select_room_style);
		select_time = (TextView) findViewById(R.id.select_time);
		select_company = (TextView) findViewById(R.id.select_company);
		select_designers = (TextView) findViewById(R.id.select_designers);
		select_manager = (TextView) findViewById(R.id.select_manager);
		select_inspector = (TextView) findViewById(R.id.select_inspector);
		select_pic_upload = (TextView) findViewById(R.id.select_pic_upload);
		create_now = (Button) findViewById(R.id.create_now);
		
		// Each view gets its own MyListener instance; they share no state and dispatch only on the
		// clicked view id.
		include_rl_left.setOnClickListener(new MyListener());
		select_address_tv.setOnClickListener(new MyListener());
		select_room_type.setOnClickListener(new MyListener());
		select_room_style.setOnClickListener(new MyListener());
		select_time.setOnClickListener(new MyListener());
		select_company.setOnClickListener(new MyListener());
		select_designers.setOnClickListener(new MyListener());
		select_manager.setOnClickListener(new MyListener());
		select_inspector.setOnClickListener(new MyListener());
		select_pic_upload.setOnClickListener(new MyListener());
		create_now.setOnClickListener(new MyListener());
		
		select_address_tv.setFocusable(true);
		
		if(from_where.equals("change")) {
			create_now.setText("确认修改");
			// An existing expected time is kept, and only an empty one is replaced by today's
			// date. Either way mYear/mMonth/mDay hold today, so the picker opens on today rather
			// than on the stored time.
			if(AppStatic.create_ExpectTime.equals("")) {
				final Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        // Calendar.MONTH counts from 0, so +1 gives the calendar month: index 2 becomes 3,
		        // and the label reads like Y-3-5 with no zero padding.
		        mMonth = c.get(Calendar.MONTH) + 1;
		        mDay = c.get(Calendar.DAY_OF_MONTH);
				AppStatic.create_ExpectTime = mYear + "-" + mMonth + "-" + mDay;
				select_time.setText("预计装修时间  " + AppStatic.create_ExpectTime);
			} else {
				final Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH) + 1;
		        mDay = c.get(Calendar.DAY_OF_MONTH);
				select_time.setText("预计装修时间  " + AppStatic.create_ExpectTime);
			}
		} else if(from_where.equals("create")) {
			// A new site starts with today as its expected time, overwriting any value left in
			// AppStatic.
			create_now.setText("立即创建");
			final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH) + 1;
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        
			AppStatic.create_ExpectTime = mYear + "-" + mMonth + "-" + mDay;
			select_time.setText("预计装修时间  " + AppStatic.create_ExpectTime);
		}
	}
	
	/*
	 * 初始化工地数据
	 */
	private void initLocalData() {
		// Room type and style show raw ids here; onResume, which runs right after onCreate,
		// replaces those two labels with the names. The photo row is hidden, and the change
		// request sends no images.
		select_address_tv.setText(AppStatic.position);
		local_name_InputView.setText(AppStatic.Community);
		local_address_InputView.setText(AppStatic.Address);
		select_room_type.setText("房型ID  " + AppStatic.select_housetype_id);
		select_room_style.setText("风格ID  " + AppStatic.select_roomstyle_id);
		et_local_area.setText(AppStatic.Area);
		et_local_money.setText(AppStatic.Budget);
		select_company.setText("装修公司  " + AppStatic.select_company_name);
		select_designers.setText("设计师  " + AppStatic.select_designer_name);
		select_manager.setText("项目经理  " + AppStatic.select_manager_name);
		select_inspector.setText("巡检员  " + AppStatic.select_inspector_name);
		select_pic_upload.setVisibility(View.GONE);
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One Intent is built per click and only the picker cases use it. Pickers are started
			// with startActivity, not for a result, so their choices arrive only through AppStatic
			// and onResume.
			Intent intent = new Intent();
			switch(v.getId()) {
				case R.id.select_address_tv:
					intent.setClass(context, hz_create_select_province.class);
					startActivity(intent);
					break;
				case R.id.select_room_type:
					intent.setClass(context, hz_create_select_roomstyle.class);
					startActivity(intent);
					break;
				case R.id.select_room_style:
					intent.setClass(context, hz_create_select_sysstyle.class);
					startActivity(intent);
					break;
				case R.id.select_time:
					showDialog(DATE_DIALOG_ID);
					break;
				case R.id.select_company:
					intent.setClass(context, hz_create_select_company.class);
					startActivity(intent);
					break;
				case R.id.select_designers:
					intent.setClass(context, hz_create_select_designer.class);
					startActivity(intent);
					break;
				case R.id.select_manager:
					intent.setClass(context, hz_create_select_manager.class);
					startActivity(intent);
					break;
				case R.id.select_inspector:
					intent.setClass(context, hz_create_select_inspector.class);
					startActivity(intent);
					break;
				case R.id.select_pic_upload:
					// Passes from_where "4" to PublishActivity; this screen sees the upload only
					// through AppStatic.create_UpLoadImage in onResume.
					intent.putExtra("from_where", "4");
					intent.setClass(context, PublishActivity.class);
					startActivity(intent);
					break;
				case R.id.create_now:
					// Typed values are copied into AppStatic before the checks, so they stay there
					// even when validation fails, and the request methods read them from
					// AppStatic.
					AppStatic.position = select_address_tv.getText().toString();
					AppStatic.Community = local_name.getText().toString();
					AppStatic.Address = local_address.getText().toString();
					AppStatic.Area = et_local_area.getText().toString();
					AppStatic.Budget = et_local_money.getText().toString();
					
					// Checks run in form order and stop at the first empty value, so a single
					// toast names a single missing field.
					if(AppStatic.position.equals("")) {
						ToastUtil.showMessage("请选择所在地区");
					} else if(AppStatic.Community.equals("")) {
						ToastUtil.showMessage("请填写小区名称");
					} else if(AppStatic.Address.equals("")) {
						ToastUtil.showMessage("请填写小区地址");
					} else if(AppStatic.select_housetype_id.equals("")) {
						ToastUtil.showMessage("请选择房型");
					} else if(AppStatic.select_roomstyle_id.equals("")) {
						ToastUtil.showMessage("请选择风格");
					} else if(AppStatic.Area.equals("")) {
						ToastUtil.showMessage("请填写工地面积");
					} else if(AppStatic.Budget.equals("")) {
						ToastUtil.showMessage("请填写总预算");
					} else {
						if(from_where.equals("change")) {
							// 修改现有工地
							hz_requestChange();
						} else if(from_where.equals("create")) {
							// 创建新工地
							hz_requestCreate();
						}
					}
					break;
				case R.id.include_rl_left:
					if(from_where.equals("create")) {
						// Only a new site discards its picks on back; in change mode the AppStatic
						// values stay as they are.
						hz_delete_all_data.delete_all();	// 清除已选的数据
						AppStatic.select_company_name = "";
						AppStatic.select_company_id = "";
					}
					finish();
					break;
			}
		}
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so picking March gives 2 and stores 3. The label and
                // create_ExpectTime update together.
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                
                AppStatic.create_ExpectTime = mYear + "-" + mMonth + "-" + mDay;
                select_time.setText("预计装修时间  " + AppStatic.create_ExpectTime);
            }
        };
        
	/**
	 * With showDialog, the Activity calls this only the first time the id is shown and then reuses
	 * the dialog. So mYear/mMonth/mDay set the start date only once, and later openings show the
	 * picker's last state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// mMonth 从 1 开始计数，DatePickerDialog 需要从 0 开始的月份
		return new DatePickerDialog(this,
                mDateSetListener,
                mYear, mMonth - 1, mDay);
	}
	
	/*
	 * 创建工地
	 */
	private void hz_requestCreate() {
		// param2 and value2 are parallel lists: the i-th key goes with the i-th value, and the
		// loop below joins them into a map.
		initArray2();
		
		param2.add("Province"); value2.add(AppStatic.create_province_id);
		param2.add("City"); value2.add(AppStatic.create_city_id);
		param2.add("County"); value2.add(AppStatic.create_country_id);
		param2.add("Position"); value2.add(AppStatic.position);
		param2.add("Community"); value2.add(AppStatic.Community);
		param2.add("Address"); value2.add(AppStatic.Address);
		param2.add("HouseType"); value2.add(AppStatic.select_housetype_id);
		param2.add("StyleId"); value2.add(AppStatic.select_roomstyle_id);
		param2.add("Area"); value2.add(AppStatic.Area);
		param2.add("Budget"); value2.add(AppStatic.Budget);
		
		// The Y-M-D string with unpadded month and day, from prepareView or the date picker.
		param2.add("ExpectTime"); value2.add(AppStatic.create_ExpectTime);
		
		param2.add("RenovationCompanyId"); value2.add(AppStatic.select_company_id);
		param2.add("DesignerId");  value2.add(AppStatic.select_designer_id);
		
		param2.add("ProjectManagerId"); value2.add(AppStatic.select_manager_id);
		param2.add("Inspector"); value2.add(AppStatic.select_inspector_id);
		
		// HashMap sets no key order, so Gson may write the JSON keys in any order; a repeated key
		// would keep its last value.
		Map<String, Object> map = new HashMap<String, Object>();  
		for(int i=0; i<param2.size(); i++) {
			map.put(param2.get(i), value2.get(i));
		}
		Gson gson = new Gson();  
		String json = gson.toJson(map);
		
		// Without network only a toast appears; no dialog is shown and the screen stays open.
		if(! AppTools.hasInternet(context)) { 						//判断网络是否打开
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {													//有网络
			initWeb();
			
			// param/value are again parallel lists filled after initWeb. The site data travels as
			// one JSON string in "call", while "images" carries the upload result.
			param.add("uuid"); value.add(BaseParam.uuid);
			param.add("issecret"); value.add("false");
			param.add("images"); value.add(AppStatic.create_UpLoadImage);
			param.add("call"); value.add(json);
			
			mPostingdialog = new ECProgressDialog(this,"正在创建，请稍后");
			mPostingdialog.show();
			
			HttpApi.generalRequest(BaseParam.URL_CREATE_LOCAL, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                	// The dialog closes first, so it goes away on every reply, including ones that
                	// fail to parse.
                	dismissPostingDialog();
                	try {
                		JSONObject json = new JSONObject(result);
                		// State is compared as the string "true". A missing key, a non-JSON reply
                		// or a missing Msg throws into the catch and shows the generic failure
                		// toast.
                		if(json.getString("State").equals("true")) {
                			ToastUtil.showMessage("创建成功，请下拉刷新");
                			// After a successful create the picks are cleared, as the back button
                			// does, so the next new site starts empty.
                			hz_delete_all_data.delete_all();
            				AppStatic.select_company_id = "";
            				AppStatic.select_company_name = "";
                			finish();
                		} else {
                			String msg = json.getString("Msg");
        					ToastUtil.showMessage(msg);
                		}
                	} catch(Exception e) {
                		ToastUtil.showMessage("创建失败");
                		e.printStackTrace();
                	}
                }
            }, param, value, true, false);
		}
	}
	
	/*
	 * 修改现有工地
	 */
	private void hz_requestChange() {
		initArray2();
		
		// Differs from the create payload by leading with the site Id and a Reserved value of "0".
		param2.add("Id"); value2.add(AppStatic.local_id);
		param2.add("Province"); value2.add(AppStatic.create_province_id);
		param2.add("City"); value2.add(AppStatic.create_city_id);
		param2.add("County"); value2.add(AppStatic.create_country_id);
		param2.add("Reserved"); value2.add("0");
		param2.add("Position"); value2.add(AppStatic.position);
		param2.add("Community"); value2.add(AppStatic.Community);
		param2.add("Address"); value2.add(AppStatic.Address);
		param2.add("HouseType"); value2.add(AppStatic.select_housetype_id);
		param2.add("StyleId"); value2.add(AppStatic.select_roomstyle_id);
		param2.add("Area"); value2.add(AppStatic.Area);
		param2.add("Budget"); value2.add(AppStatic.Budget);
		
		param2.add("ExpectTime"); value2.add(AppStatic.create_ExpectTime);
		
		param2.add("RenovationCompanyId"); value2.add(AppStatic.select_company_id);
		param2.add("DesignerId");  value2.add(AppStatic.select_designer_id);
		
		param2.add("ProjectManagerId"); value2.add(AppStatic.select_manager_id);
		param2.add("Inspector"); value2.add(AppStatic.select_inspector_id);
		
		Map<String, Object> map = new HashMap<String, Object>();  
		for(int i=0; i<param2.size(); i++) {
			map.put(param2.get(i), value2.get(i));
		}
		Gson gson = new Gson();  
		String json = gson.toJson(map);
		
		if(! AppTools.hasInternet(context)) { 						//判断网络是否打开
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {													//有网络
			initWeb();
			
			param.add("uuid"); value.add(BaseParam.uuid);
			param.add("issecret"); value.add("false");
			// No images parameter is sent, matching the photo row hidden in initLocalData.
			param.add("call"); value.add(json);
			
			mPostingdialog = new ECProgressDialog(this,"正在修改，请稍后");
			mPostingdialog.show();
			
			HttpApi.generalRequest(BaseParam.URL_CHANGE_LOCAL, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                	dismissPostingDialog();
                	try {
                		JSONObject json = new JSONObject(result);
                		if(json.getString("State").equals("true")) {
                			ToastUtil.showMessage("修改成功");
                			// Unlike create, success leaves the AppStatic selections in place.
                			finish();
                		} else {
                			String msg = json.getString("Msg");
        					ToastUtil.showMessage(msg);
                		}
                	} catch(Exception e) {
                		ToastUtil.showMessage("修改失败");
                		e.printStackTrace();
                	}
                }
            }, param, value, true, false);
		}
	}
	
	/**
     * dismiss posting dialog
     */
    private void dismissPostingDialog() {
    	// Called from both reply handlers; it expects the dialog created just before the request.
    	mPostingdialog.dismiss();
    	mPostingdialog = null;
    }
}
