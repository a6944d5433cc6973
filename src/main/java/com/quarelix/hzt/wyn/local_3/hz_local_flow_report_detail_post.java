/*
 * Shows a form for submitting a report on one flow step: a summary, a plan for the next day, and
 * uploaded images. A switch toggles the step between "run" and "end", and "end" hides the plan
 * fields. The intent extras name the flow log and project flow and build the title. Images come
 * through the shared field AppStatic.create_UpLoadImage, which the image picker screen is expected
 * to fill. The field is cleared on success, on the back control and on the hardware back key, so
 * later screens start with no images selected.
 */
package com.quarelix.hzt.wyn.local_3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.tools.SlipButton;

import org.json.JSONObject;

public class hz_local_flow_report_detail_post extends MyActivity {

	private Context context = this;
	/**
	 * Created for each submit and released in the response callback.
	 */
	private ECProgressDialog mPostingdialog;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private EditText et_plan;
	private EditText et_today_summarize;
	private TextView select_pic_upload;
	private Button report_up_button;
	private TextView tv_plan;

	/**
	 * Intent extras read in onCreate; the first two are sent with the report and the rest only
	 * build the title.
	 */
	private String flowlogId;
	private String projectFlowId;
	private String child_name;
	private String father_name;
	private String time;

	/**
	 * Copied from the text fields when submit is pressed, so the request sends what was typed at
	 * that moment.
	 */
	private String plan;
	private String summarize;
	/**
	 * Either "run" or "end", driven by the switch; "run" requires a plan and "end" hides the plan
	 * fields.
	 */
	private String mark = "run";

	private SlipButton sb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_report_detail_post);
		Intent intent = getIntent();
		flowlogId = intent.getStringExtra("flowlogId");
		projectFlowId = intent.getStringExtra("projectFlowId");
		child_name = intent.getStringExtra("child_name");
		father_name = intent.getStringExtra("father_name");
		time = intent.getStringExtra("time");
		prepareView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after returning from the image picker, so a non-empty shared image field means an
		// upload already finished and the label shows that.
		if (!AppStatic.create_UpLoadImage.equals("")) {
			select_pic_upload.setText("图片上传成功！");
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back drops the chosen images too, as the back control does.
		AppStatic.create_UpLoadImage = "";
		super.onBackPressed();
	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());

		// Joins parent name, child name and time with ">" into the title.
		include_tv_title.setText(father_name + ">" + child_name + ">" + time);

		tv_plan = (TextView) findViewById(R.id.tv_plan);
		report_up_button = (Button) findViewById(R.id.report_up_button);
		et_today_summarize = (EditText) findViewById(R.id.et_today_summarize);
		et_plan = (EditText) findViewById(R.id.et_plan);
		select_pic_upload = (TextView) findViewById(R.id.select_pic_upload);

		report_up_button.setOnClickListener(new MyListener());
		select_pic_upload.setOnClickListener(new MyListener());

		sb = (SlipButton) findViewById(R.id.splitbutton);
		// Starts unchecked to match the initial mark of "run".
		sb.setCheck(false);
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Checking the switch gives "end", which hides both plan views, and unchecking
				// gives "run", which shows them again. The plan text is still read from the hidden
				// field and sent.
				mark = CheckState == true ? "end" : "run";
				if (mark.equals("end")) {
					et_plan.setVisibility(View.GONE);
					tv_plan.setVisibility(View.GONE);
				} else if (mark.equals("run")) {
					et_plan.setVisibility(View.VISIBLE);
					tv_plan.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The button is grayed and made unclickable first so a second tap can't post twice. Every path
	 * that doesn't finish the screen, whether no network, a server refusal or a parse error, turns
	 * it back to white and clickable.
	 */
	private void hz_requestChildFlowReportPost() {
		report_up_button.setTextColor(Color.GRAY);
		report_up_button.setClickable(false);
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			report_up_button.setTextColor(Color.WHITE);
			report_up_button.setClickable(true);
		} else {
			initWeb();
			// Names go into param and values into value in the same order, so index i of one
			// matches index i of the other.
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectId");
			value.add(AppStatic.local_id);
			param.add("projectFlowId");
			value.add(projectFlowId);
			param.add("plan");
			value.add(plan);
			param.add("images");
			value.add(AppStatic.create_UpLoadImage);
			param.add("summarize");
			value.add(summarize);
			param.add("mark");
			value.add(mark);
			param.add("flowlogId");
			value.add(flowlogId);
			mPostingdialog = new ECProgressDialog(this, "正在提交，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_POST_LOCAL_FLOW_PLAN,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							try {
								JSONObject json = new JSONObject(result);
								// Only State "true" counts as success. It shows the server's Msg,
								// clears the shared images and closes the screen.
								if (json.getString("State").equals("true")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									AppStatic.create_UpLoadImage = "";
									finish();
								} else {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									report_up_button.setTextColor(Color.WHITE);
									report_up_button.setClickable(true);
								}
							} catch (Exception e) {
								ToastUtil.showMessage("计划汇报失败");
								report_up_button.setTextColor(Color.WHITE);
								report_up_button.setClickable(true);
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				// Clears the selected images before leaving, just as the hardware back key does.
				AppStatic.create_UpLoadImage = "";
				finish();
				break;
			case R.id.select_pic_upload:
				intent.setClass(context, PublishActivity.class);
				startActivity(intent);
				break;
			case R.id.report_up_button:
				plan = et_plan.getText().toString();
				summarize = et_today_summarize.getText().toString();
				// The checks run in order and only the first failure is shown. The plan is checked
				// only while mark is "run". The summary is always required, and so is at least one
				// uploaded image.
				if (plan.equals("") && mark.equals("run")) {
					ToastUtil.showMessage("明日计划不可为空");
				} else if (summarize.equals("")) {
					ToastUtil.showMessage("今日总结不可为空");
				} else if (AppStatic.create_UpLoadImage.equals("")) {
					ToastUtil.showMessage("上传图片不能为空");
				} else {
					hz_requestChildFlowReportPost();
				}
				break;
			}
		}
	}
}
