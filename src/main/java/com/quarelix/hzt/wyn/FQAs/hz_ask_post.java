/*
 * Lets the user submit a question with optional additional text. The submit button checks the
 * question text through AppTools.checkStringNoNull and, if it passes, sends uuid, issecret,
 * question and additional fields to the question endpoint behind a progress dialog. The response
 * callback dismisses the dialog, shows the server's Msg, and closes the screen only when State is
 * "true".
 */
package com.quarelix.hzt.wyn.FQAs;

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
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

/**
 * 问
 * 
 * 
 */
public class hz_ask_post extends MyActivity {
	// 上下文对象
	private Context context = this;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private Button post_ok;
	// 问
	private EditText et_ask_one;
	// 内容
	private EditText et_ask_content;
	// 提交进度对话框
	private ECProgressDialog mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口显示RelativeLayout的xml文件
		setContentView(R.layout.hz_home_ask_post);
		prepareView();
	}

	/**
	 * 初始化视图
	 */
	private void prepareView() {
		
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("问");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		et_ask_one = (EditText) findViewById(R.id.et_ask_one);
		et_ask_content = (EditText) findViewById(R.id.et_ask_content);
		post_ok = (Button) findViewById(R.id.post_ok);
		post_ok.setOnClickListener(new MyListener());

	}
	
	/**
	 * Offline requests stop here with a toast and no dialog; otherwise the four fields are added
	 * to param and value in matching order after initWeb().
	 */
	public void hz_requestAskPost(String ask_one, String ask_content) {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("question");
			value.add(ask_one);
			param.add("additional");
			value.add(ask_content);
			mPostingdialog = new ECProgressDialog(hz_ask_post.this, "正在提交，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_POST_QUESTION,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							// Dismissed before parsing, so the dialog closes even when the
							// response is malformed.
							dismissPostingDialog();
							JSONObject json_result;     
							try {
								json_result = new JSONObject(result);
								// Success finishes the activity; any other State keeps the form
								// filled so the user can resubmit.
								if (json_result.getString("State")
										.equals("true")) {
									String msg = json_result.getString("Msg");
									ToastUtil.showMessage(msg);
									finish();
								} else {
									String msg = json_result.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}
	
	/**
	 * Does nothing when mPostingdialog is already null, so a second call without a new show() is safe.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// 提交数据得到结果
			case R.id.post_ok:
				// Only the question is required; the additional text is sent even when empty.
				String ask_one = et_ask_one.getText().toString();
				String ask_content = et_ask_content.getText().toString();
				if (!AppTools.checkStringNoNull(ask_one)) {
					ToastUtil.showMessage("问题不能为空");
				} else {
					hz_requestAskPost(ask_one, ask_content);
				}
				break;
			// 左上角返回
			case R.id.include_rl_left:
				finish();
				break;
			}
		}
	}
}
