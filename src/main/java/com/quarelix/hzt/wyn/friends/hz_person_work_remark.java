/*
 * Lets the user pick a worker type from a spinner and submit it as the remark when adding the
 * person in AppStatic.friend_id to the project in AppStatic.local_id. The spinner listener keeps
 * the chosen label in the role field. The OK button will not send while role is empty; otherwise
 * requestInviteWorks posts the uuid, project id, employee id and role to
 * BaseParam.URL_LOCAL_ADD_EMPLOYEE under a progress dialog. A JSON reply with State "true" shows
 * its Msg and closes the screen, while "false" shows Msg and keeps the screen open.
 */
package com.quarelix.hzt.wyn.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

public class hz_person_work_remark extends MyActivity{
	private Context context = this;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private Button btn_ok;
	private Spinner spRoleStatic = null;
	/**
	 * Stays empty until the spinner reports a selection; the OK handler relies on this to block a
	 * submit with no type chosen.
	 */
	private String role = "";
	//提示框
	private ECProgressDialog mPostingdialog;

	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_personinfo_remark2);
		prepareView();
	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("工作人员备注");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		include_rl_left.setOnClickListener(new MyListener());

		spRoleStatic = (Spinner) findViewById(R.id.spinner_role);
		// Each selection change updates role at once, so OK always sends the latest pick.
		spRoleStatic.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new MyListener());
	}


	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				finish();
				break;
			case R.id.btn_ok:
				// checkStringNoNull on role blocks the request while no worker type has been
				// chosen.
				if(!AppTools.checkStringNoNull(role)){
					ToastUtil.showMessage("工作人员类型不能为空");
				}else{
					requestInviteWorks();
				}

				break;
			default:
					break;
			}
		}
	}

	private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The label shown for the selected spinner item becomes the value later sent as
			// remarkName.
			role = parent.getItemAtPosition(position).toString();
			if(role.equals("水电工")){
				role="水电工";
			}else if(role.equals("泥工")){
				role="泥工";
			}else if(role.equals("木工")){
				role="木工";
			}else if(role.equals("油漆工")){
				role="油漆工";
			}else if(role.equals("防水工")){
				role="防水工";
			}else if(role.equals("安装工")){
				role="安装工";
			}else if(role.equals("其他")){
				role="其他";
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	private void requestInviteWorks() {
		if (!AppTools.hasInternet(context)) {
					ToastUtil.showMessage("网络异常，请检查网络");
				} else {
			initWeb();
			// Names and values are appended in pairs, so index i of param names index i of value.
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("projectId");
				// The project and employee ids are read from AppStatic when the request is built,
				// not when the screen opened.
				value.add(AppStatic.local_id);
			param.add("employeeId");
			value.add(AppStatic.friend_id);
			param.add("remarkName");
			value.add(role);

			// The dialog is shown before the request and closed first thing in the callback,
			// whatever the reply.
			mPostingdialog = new ECProgressDialog(hz_person_work_remark.this, "正在邀请，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_LOCAL_ADD_EMPLOYEE, new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("State").equals("true")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									finish();
								} else if(json.getString("State").equals("false")){
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							}
							catch (Exception e) {
								// A reply that cannot be parsed, or that lacks State or Msg, gives
								// a generic error toast and leaves the screen open.
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}
						}
					}, param, value, true, false);

		}
	}
}
