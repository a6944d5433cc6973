/*
 * Shows a user whose ID, nickname and role arrive as intent extras, and sends that user a friend
 * request. The add button trims the typed message and calls hz_requestAdd. hz_requestAdd checks
 * connectivity, fills the inherited param/value lists and posts to URL_APPLY_FRIEND while a
 * progress dialog is shown. The response callback dismisses the dialog through
 * dismissPostingDialog and closes the screen on either answer from the server.
 */
package com.quarelix.hzt.wyn.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;

import org.json.JSONObject;

/**
 * 添加好友详情数据显示页面
 * 
 */
public class hz_add_friends extends ECSuperActivity implements View.OnClickListener {
	private ImageView iv_head_portrait;
	private TextView tv_friend_name, tv_friend_id, tv_friend_role;
	private EditText et_add_content;
	private String Id, Portrait, NikeName, Role;
	private Button add_button;
	private String content;
	private Context context=this;
	
	@Override
	protected int getLayoutId() {
		return R.layout.hz_friends_add_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Id = intent.getStringExtra("Id");
		Portrait = intent.getStringExtra("Portrait");
		NikeName = intent.getStringExtra("NikeName");
		Role = intent.getStringExtra("Role");
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1,
				null, null, "添加好友", null, this);

		
		initResourceRefs();
	}

	private void initResourceRefs() {
		iv_head_portrait = (ImageView ) findViewById(R.id.iv_head_portrait);
		tv_friend_name = (TextView ) findViewById(R.id.tv_friend_name);
		tv_friend_id = (TextView ) findViewById(R.id.tv_friend_id);
		tv_friend_role = (TextView ) findViewById(R.id.tv_friend_role);
		et_add_content = (EditText ) findViewById(R.id.et_add_content);
		tv_friend_name.setText(NikeName);
		tv_friend_id.setText("惠装号：" + Id);
		tv_friend_role.setText("身份：" + Role);
		
		add_button = (Button ) findViewById(R.id.add_button);
		add_button.setOnClickListener(this);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.add_button:
	        // Trimmed so that surrounding spaces are not sent; an empty message is still sent,
	        // because no check follows.
	        content=et_add_content.getText().toString().trim();
			hz_requestAdd();
			break;
		default:
			break;
		}
	}
	
	private ECProgressDialog mPostingdialog;
	private void hz_requestAdd(){
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		}else{
			// initWeb() runs before anything is added, and each name is added right before its
			// value, so index i in param matches index i in value.
			initWeb();
			
			param.add("uuid");
			value.add(BaseParam.uuid);
			
			
			param.add("issecret");
			value.add("false");
			
			
			param.add("targetid");
			value.add(Id);
			
			
			param.add("applystr");
			value.add(content);
			
			mPostingdialog = new ECProgressDialog(hz_add_friends.this, "正在发送好友请求，请稍后");
			mPostingdialog.show();
			// State "true" shows the success toast and finishes; "false" shows the server's Msg
			// and finishes. Any other State only dismisses the dialog and leaves the screen open.
			// Unparsable JSON or a missing key reaches the catch and shows the failure toast.
			HttpApi.generalRequest(BaseParam.URL_APPLY_FRIEND, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					dismissPostingDialog();
					JSONObject json;
					try {
						json = new JSONObject(result);
						String state = json.getString("State");
						if (state.equals("true")) {
							ToastUtil.showMessage("好友请求已发送");
							finish();
						} else if (json.getString("State").equals("false")) {
							String Msg = json.getString("Msg");
							ToastUtil.showMessage(Msg);
							finish();
						}
					} catch (Exception e) {
						ToastUtil.showMessage("好友添加异常");
						e.printStackTrace();
					}
                    
				}
			}, param, value, true,false);
		}
	} 
	
	/**
	 * Called first in the response callback; it expects the dialog created in hz_requestAdd to
	 * still be set, and clears the field afterwards.
	 */
	private void dismissPostingDialog() {
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}
}
