/*
 * Lets the user edit the remark for the friend held in AppStatic. The text field is prefilled from
 * AppStatic.friend_remark, and the OK button refuses input that AppTools.checkStringNoNull
 * rejects. Otherwise hz_requestFriendRemark posts the uuid, friend id and new remark to
 * BaseParam.URL_FRIEND_REMARK while a progress dialog is shown. When the JSON reply's State is
 * "true", the text is written back to AppStatic.friend_remark and the screen closes; otherwise the
 * reply's Msg is shown and the user can try again.
 */
package com.quarelix.hzt.wyn.friends;

import android.content.Context;
import android.content.Intent;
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
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * 修改好友备注
 */

public class hz_person_remark extends MyActivity{
	private Context context = this;

	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;

	private Button btn_ok;
	//提示框
	private ECProgressDialog mPostingdialog;

	//用户输入备注
	private EditText et_person_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_personinfo_remark);
		prepareView();
	}

	private void prepareView() {
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("好友备注");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

		// The back area and the OK button each get their own MyListener instance, and onClick
		// tells them apart by view id.
		include_rl_left.setOnClickListener(new MyListener());
		//设置输入框内容，为当前好友备注
		et_person_remark = (EditText) findViewById(R.id.et_person_remark);
		// Prefilled with the shared current remark, so the user edits the existing remark instead
		// of typing it from scratch.
		et_person_remark.setText(AppStatic.friend_remark);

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
				String strinput = et_person_remark.getText().toString();
				//判断不能为空
				if(!AppTools.checkStringNoNull(strinput)){
					ToastUtil.showMessage("备注不能为空");
				}else{
					hz_requestFriendRemark(strinput);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	public void hz_requestFriendRemark(final String remarkname) {
		// Without connectivity only a toast appears; no dialog opens and nothing is sent.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");

		} else {
			initWeb();
			// Each name added to param is followed by its value added to value, so the two lists
			// stay aligned by index when both are handed to generalRequest.
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("id");
			value.add(AppStatic.friend_id);
			param.add("remarkName");
			value.add(remarkname);
			// The dialog stays up until the response callback dismisses it.
			mPostingdialog = new ECProgressDialog(hz_person_remark.this, "正在提交，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_FRIEND_REMARK, new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							// Dismissed before parsing, so the dialog closes on every outcome,
							// including a reply that fails to parse.
							dismissPostingDialog();
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("State").equals("true")) {
									// Copies the field's current text into the shared
									// AppStatic.friend_remark, so code that reads that field
									// afterwards sees the new remark.
									AppStatic.friend_remark=et_person_remark.getText().toString();
									finish();
								} else {
									// Any State other than "true" shows the server's Msg and keeps
									// the screen open for another attempt.
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
								
							} 
							catch (Exception e) {
								// A reply that is not valid JSON, or that lacks State or Msg, is
								// only logged; the screen stays open and no message is shown.
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}
	
	private void dismissPostingDialog() {
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}


}
