/*
 * Lets the user change the people attached to a site: the inspector, designer and project manager,
 * plus the owner when AppStatic.local_state_id is "0" or "1". Each row opens a picker activity,
 * and the picker writes its choice into AppStatic fields and finishes. onResume reads those shared
 * fields back into the labels, so a new pick shows as soon as this screen returns. The submit
 * button posts the selected ids to BaseParam.URL_CHANGE_LOCAL_FRIENDS, and the screen closes when
 * the server reports success.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.local_1.hz_create_select_designer;
import com.quarelix.hzt.wyn.local_1.hz_create_select_manager;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

public class hz_create_local_2_change_friends extends MyActivity {

	/**
	 * Holds the activity itself so the inner listener class can build Intents with it, because
	 * inside the listener `this` is the listener.
	 */
	private Context context = this;

	private TextView select_company;
	private TextView select_designers;
	private TextView select_manager;
	private TextView select_owner;
	private String from_where;

	private Button create_now;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	/**
	 * Progress dialog for the change request; it is null whenever no dialog is showing, and
	 * dismissPostingDialog relies on that.
	 */
	private ECProgressDialog mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from_where = getIntent().getStringExtra("from_where");

		setContentView(R.layout.hz_ceate_local2_change_friends);

		// prepareView must run first because initLocalData writes to the views that prepareView
		// looks up.
		prepareView();

		initLocalData();
	}

	@Override
	protected void onResume() {
		// Pickers return no activity result; they store the choice in AppStatic and finish.
		// Re-reading here on every resume is how a pick reaches the label, e.g. choosing an
		// inspector sets select_inspector_name, and this screen shows it on return.
		super.onResume();

		select_company.setText("巡检员  " + AppStatic.select_inspector_name);
		select_designers.setText("设计师  " + AppStatic.select_designer_name);
		select_manager.setText("项目经理  " + AppStatic.select_manager_name);

		// Uses the same state test as prepareView, so the owner label is only refreshed when the
		// owner row has been made visible and clickable.
		if (AppStatic.local_state_id.equals("0")
				|| AppStatic.local_state_id.equals("1")) {
			select_owner.setText("业主 " + AppStatic.select_owner_name);
		}

	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("修改工地相关人员");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		select_company = (TextView) findViewById(R.id.select_company);
		select_designers = (TextView) findViewById(R.id.select_designers);
		select_manager = (TextView) findViewById(R.id.select_manager);
		select_owner = (TextView) findViewById(R.id.select_owner);
		
		create_now = (Button) findViewById(R.id.create_now);

		include_rl_left.setOnClickListener(new MyListener());

		select_company.setOnClickListener(new MyListener());
		select_designers.setOnClickListener(new MyListener());
		select_manager.setOnClickListener(new MyListener());
		create_now.setOnClickListener(new MyListener());

		// setVisibility(0) is View.VISIBLE; in other states the row keeps its layout visibility
		// and gets no click listener.
		if (AppStatic.local_state_id.equals("0")
				|| AppStatic.local_state_id.equals("1")) {
			select_owner.setVisibility(0);
			select_owner.setOnClickListener(new MyListener());
		}
	}

	/**
	 * Fills the three labels once at creation; onResume writes the same labels again each time the
	 * screen comes back.
	 */
	private void initLocalData() {

		select_company.setText("巡检员  " + AppStatic.select_inspector_name);
		select_designers.setText("设计师  " + AppStatic.select_designer_name);
		select_manager.setText("项目经理  " + AppStatic.select_manager_name);

	}

	/**
	 * One listener class handles every row and dispatches on the view id. Pickers get an empty
	 * Intent with no extras, because their results travel through AppStatic.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;
			case R.id.create_now:
				hz_requestChange();
				break;
			case R.id.select_company:
				intent.setClass(context, hz_create_select_inspector.class);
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
			case R.id.select_owner:
				intent.setClass(context, hz_create_select_owner.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the request from the current AppStatic selections as paired name/value entries, added
	 * in matching order so each name sits at the same index as its value.
	 */
	private void hz_requestChange() {
		initWeb();

		param.add("uuid");
		value.add(BaseParam.uuid);
		param.add("issecret");
		value.add("false");

		param.add("projectId");
		value.add(AppStatic.local_id);

		param.add("DesignerId");
		value.add(AppStatic.select_designer_id);

		param.add("ProjectManagerId");
		value.add(AppStatic.select_manager_id);

		param.add("Inspector");
		value.add(AppStatic.select_inspector_id);

		// ownerId is sent in the states whose owner row can be picked, "0" and "1".
		if (AppStatic.local_state_id.equals("0") || AppStatic.local_state_id.equals("1")) {
			param.add("ownerId");
			value.add(AppStatic.select_owner_id);
		}

		// Any earlier dialog is closed before a new one is made, so a second tap does not leave
		// the first dialog showing with no reference to it.
		dismissPostingDialog();
		mPostingdialog = new ECProgressDialog(this, "正在修改，请稍后");
		mPostingdialog.show();

		HttpApi.generalRequest(BaseParam.URL_CHANGE_LOCAL_FRIENDS,
				new HttpApi.HttpRequestListener<String>() {

					@Override
					public void requestListener(String result) {
						// Closed before parsing, so the dialog goes away even when the reply
						// cannot be parsed.
						dismissPostingDialog();

						try {
							JSONObject json = new JSONObject(result);
							String state = json.getString("State");

							// The reply's State is compared as a string. Success shows a toast and
							// closes the screen; otherwise the server's Msg is shown. A malformed
							// reply or a missing key throws, and the catch below shows a failure
							// toast.
							if (state.equals("true")) {
								
								ToastUtil.showMessage("修改成功");
								finish();
							}
							else {
								String _msg = json.getString("Msg");
								ToastUtil.showMessage(_msg);
							}
						} catch (Exception e) {
							ToastUtil.showMessage("修改失败");
							e.printStackTrace();
						}

					}
				}, param, value, true, false);

	}

	/**
	 * Dismisses the current dialog. A call when no dialog is held does nothing.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog == null) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}
}
