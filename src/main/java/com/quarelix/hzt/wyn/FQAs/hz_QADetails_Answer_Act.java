/*
 * Shows a question and lets the user post an answer to it. onCreate reads the question id from the
 * launching intent; prepareView wires the back bar and the submit button, then calls
 * hz_requestAnswerList. That request hits the same question-detail endpoint as the list screen but
 * fills only the question header. Submit sends the typed text through hz_requestAnswerPost; on
 * State "true" the server message is shown and the activity finishes, which hands control back to
 * the caller's onActivityResult.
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

public class hz_QADetails_Answer_Act extends MyActivity {
	private TextView include_tv_title;
	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;

	/**
	 * The activity itself, used for the connection checks.
	 */
	private Context context = hz_QADetails_Answer_Act.this;
	private ECProgressDialog mPostingdialog;
	/**
	 * page and size are never changed in this class, so the detail request always asks for page 1
	 * with 10 items; the answers in the reply are not read.
	 */
	public int page = 1;
	private int size = 10;

	/**
	 * Taken from the "questionId" extra, so it is null if the caller left it out; sent with both
	 * the detail request and the answer post.
	 */
	private String questionId;

	// 问题
	private TextView tv_QuestionTxt;
	private TextView tv_Additional;
	private TextView tv_ask_NikeName;
	private TextView tv_ask_time;

	// 回答内容
	private EditText et_answer_content;

	// 提交
	private Button post_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_home_qadetails_answer);
		questionId = this.getIntent().getStringExtra("questionId");
		prepareView();

	}

	// 初始化界面函数
	private void prepareView() {
		// 界面顶部栏样式Init
		this.include_rl_left = (RelativeLayout) this
				.findViewById(R.id.include_rl_left);
		this.include_iv_left = (ImageView) this
				.findViewById(R.id.include_iv_left);
		this.include_tv_title = (TextView) this
				.findViewById(R.id.include_tv_title);
		include_tv_title.setText("问答");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		this.include_rl_left.setOnClickListener(new MyListener());

		// 界面上的Init
		this.tv_QuestionTxt = (TextView) this.findViewById(R.id.tv_QuestionTxt);
		this.tv_Additional = (TextView) this.findViewById(R.id.tv_Additional);
		this.tv_ask_NikeName = (TextView) this
				.findViewById(R.id.tv_ask_NikeName);
		this.tv_ask_time = (TextView) this.findViewById(R.id.tv_ask_time);

		this.et_answer_content = (EditText) this
				.findViewById(R.id.et_answer_content);

		this.post_ok = (Button) this.findViewById(R.id.post_ok);
		this.post_ok.setOnClickListener(new MyListener());

		hz_requestAnswerList();

	}

	// 网络请求
	public void hz_requestAnswerPost(String post_content) {
		// With no connection nothing is sent, and the screen stays open with the typed text.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			// Keys and values go into the parallel param and value lists in matching order; the
			// answer text is sent as typed.
			this.initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("questionId");
			value.add(questionId);
			param.add("answer");
			value.add(post_content);

			mPostingdialog = new ECProgressDialog(this, "正在提交，请稍后");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_ANSWER_QUESTION,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {

							// The dialog is dismissed before parsing, so it closes even when the
							// reply cannot be parsed.
							mPostingdialog.dismiss();
							mPostingdialog = null;
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("State").equals("true")) {
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
									// Finishing returns to the screen that started this one;
									// hz_QADetails_Act reloads its answers when request code 238
									// comes back.
									hz_QADetails_Answer_Act.this.finish();
								} else {
									// On any State other than "true", the message is shown and the
									// user can edit the text and submit again.
									String msg = json.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								// Parse errors are only printed; no toast is shown and the screen
								// stays open.
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	private void hz_requestAnswerList() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			this.initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("questionId");
			value.add(questionId);
			param.add("pageIndex");
			value.add(String.valueOf(page));
			param.add("pageSize");
			value.add(String.valueOf(size));

			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			// Same endpoint and parameters as the answer list, used here only for the question
			// header.
			HttpApi.generalRequest(BaseParam.URL_GET_QATOP_DETAIL,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							try {
								JSONObject json_result = new JSONObject(result);
								if (json_result.getString("State").equals(
										"true")) {

									// 数据转化
									JSONObject json = json_result
											.getJSONObject("Res");
									JSONObject jsonQ = json.getJSONObject("Q");
									tv_QuestionTxt.setText(jsonQ
											.getString("QuestionTxt"));
									tv_Additional.setText(jsonQ
											.getString("Additional"));
									tv_ask_NikeName.setText("提问人："
											+ jsonQ.getString("NikeName"));
									// CreateTime is cut to its first 10 characters; a shorter
									// value throws and ends in the error toast.
									tv_ask_time.setText(
											"时间："
													+ jsonQ.getString(
															"CreateTime")
															.substring(0, 10));

								} else if (json_result.getString("State")
										.equals("false")) {
									String msg = json_result.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}

						}
					}, param, value, true, true);
		}
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				hz_QADetails_Answer_Act.this.finish();
				break;
			case R.id.post_ok:
				String post_content = et_answer_content.getText().toString();
				// Only text that passes AppTools.checkStringNoNull is posted; otherwise a toast
				// asks for content and nothing is sent.
				if (AppTools.checkStringNoNull(post_content)) {
					hz_requestAnswerPost(post_content);
				} else {
					ToastUtil.showMessage("回答内容不能为空");
				}
				break;
			default:
				break;
			}
		}

	}

}
