/*
 * Shows one question with a paged list of its answers, and links to the screen for writing an
 * answer. onCreate takes the question id from the launching intent, and prepareView wires the
 * views and asks for page 1. hz_requestAnswerList sends the current page; on success it fills the
 * question header and hands the parsed answers to setData, which replaces or extends the list that
 * AnswerListAdapter shows. The pull-down, pull-up and return-from-answer paths share the page
 * counter: each one sets or advances it before the request. The no-connection, State "false" and
 * exception paths step it back by one when it is above 1.
 */
package com.quarelix.hzt.wyn.FQAs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_FQAs_answer;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class hz_QADetails_Act extends MyActivity {
	private TextView include_tv_title;
	private ImageView include_iv_left;
	private RelativeLayout include_rl_left;
	private RelativeLayout include_rl_right;
	private TextView include_tv_right;

	/**
	 * context is this activity itself, used for toasts, the connection check and the intent that
	 * opens the answer screen.
	 */
	private Context context = hz_QADetails_Act.this;
	private ECProgressDialog mPostingdialog;
	/**
	 * page is the 1-based index sent as pageIndex; size is sent as pageSize and is also the count
	 * that marks a page as full in setData.
	 */
	public int page = 1;
	private int size = 10;
	/**
	 * setData sets it one past the loaded count while the last page came back full, so pulling up
	 * loads the next page until a short one arrives.
	 */
	private int pageend = 1;

	/**
	 * Read from the launching intent's "questionId" extra; sent with each list request and passed
	 * on to the answer screen.
	 */
	private String questionId;

	// 问题
	private TextView tv_QuestionTxt;
	private TextView tv_Additional;
	private TextView tv_ask_NikeName;
	private TextView tv_ask_time;

	private PullToRefreshListView listView;
	/**
	 * The adapter reads this same list object, so setData changes it in place and then notifies
	 * the adapter.
	 */
	private List<hz_FQAs_answer> listItems;
	private AnswerListAdapter listViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hz_home_qadetails);
		questionId = this.getIntent().getStringExtra("questionId");
		prepareView();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 238 is the request code used when opening hz_QADetails_Answer_Act. The answer list
		// reloads from page 1 whenever that screen returns, whatever its result code.
		case 238:
			page = 1;
			hz_requestAnswerList();
			break;
		default:
			break;
		}
	}

	// 初始化界面函数
	private void prepareView() {
		// 界面顶部栏样式Init
		this.include_rl_left = (RelativeLayout) this
				.findViewById(R.id.include_rl_left);
		this.include_rl_right = (RelativeLayout) this
				.findViewById(R.id.include_rl_right);
		this.include_iv_left = (ImageView) this
				.findViewById(R.id.include_iv_left);
		this.include_tv_title = (TextView) this
				.findViewById(R.id.include_tv_title);
		include_tv_title.setText("问答");
		this.include_tv_right = (TextView) this
				.findViewById(R.id.include_tv_right);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_tv_right.setText("我要回答");
		this.include_rl_left.setOnClickListener(new MyListener());
		this.include_rl_right.setOnClickListener(new MyListener());

		// 界面上的Init
		this.tv_QuestionTxt = (TextView) this.findViewById(R.id.tv_QuestionTxt);
		this.tv_Additional = (TextView) this.findViewById(R.id.tv_Additional);
		this.tv_ask_NikeName = (TextView) this
				.findViewById(R.id.tv_ask_NikeName);
		this.tv_ask_time = (TextView) this.findViewById(R.id.tv_ask_time);

		this.listView = (PullToRefreshListView) this
				.findViewById(R.id.listview);
		this.listItems = new ArrayList<hz_FQAs_answer>();
		this.listViewAdapter = new AnswerListAdapter(hz_QADetails_Act.this,
				listItems);
		listView.setAdapter(listViewAdapter);
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		hz_requestAnswerList();

		// Item taps get an empty handler, so selecting an answer does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				hz_requestAnswerList();
				// This toast shows right after the request call returns, whatever the request's
				// outcome.
				AppTools.getToast(context, "已刷新！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page is loaded only while page * size is below pageend. Example: page 1
				// returns 10 items, so pageend = 11 and 1*10 < 11, so page 2 is requested; page 2
				// returns 4 items, so pageend = 14 and 2*10 = 20 is not below 14, so the last-page
				// toast shows.
				if (page * size < pageend) {
					page++;
					hz_requestAnswerList();
				} else {
					AppTools.getToast(context, "已经是最后一页！");
					// No request runs on this branch, so nothing else ends the pull-up indicator;
					// a Handler ends it 300 ms later.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							listView.onRefreshComplete();
						}
					}, 300);
				}
			}
		});

	}

	// 网络请求
	private void hz_requestAnswerList() {
		// With no connection, no request is sent, so a pull refresh started here is ended and
		// the page a pull-up advanced is stepped back.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			if (page > 1) {
				page--;
			}
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		} else {
			// param and value are parallel lists: each key is added just before its value, so the
			// two stay matched by index.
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

			// A new dialog is made for each request; the response listener dismisses it and clears
			// the field.
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();

			HttpApi.generalRequest(BaseParam.URL_GET_QATOP_DETAIL,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {

							mPostingdialog.dismiss();
							mPostingdialog = null;

							// The pull refresh is ended before parsing, so it ends whether parsing
							// succeeds or fails.
							if (listView.isRefreshing()) {
								listView.onRefreshComplete();
							}

							try {
								JSONObject json_result = new JSONObject(result);
								// Only the State strings "true" and "false" are handled; any other
								// value leaves the list and the page unchanged.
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
									// value throws, and the catch below turns that into the error
									// toast and a page step-back.
									tv_ask_time.setText(
											"时间："
													+ jsonQ.getString(
															"CreateTime")
															.substring(0, 10));

									JSONArray jsonArray = json
											.getJSONArray("A");
									// Each element of the A array is turned back into a string and
									// mapped by Gson onto hz_FQAs_answer.
									List<hz_FQAs_answer> params = new ArrayList<hz_FQAs_answer>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_FQAs_answer param = gson.fromJson(
												object.toString(),
												hz_FQAs_answer.class);
										params.add(param);
									}
									setData(params);
								} else if (json_result.getString("State")
										.equals("false")) {
									// A failed page is not counted, so the next pull-up asks for
									// the same page again.
									if (page > 1) {
										page--;
									}
									String msg = json_result.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								if (page > 1) {
									page--;
								}
								ToastUtil.showMessage("接口请求异常");
								e.printStackTrace();
							}

						}
					}, param, value, true, true);
		}
	}

	public void setData(List<hz_FQAs_answer> params) {
		// Page 1 replaces the list (first load, pull-down, or return from the answer screen);
		// later pages append.
		if (page == 1) {
			listItems.clear();
		}
		for (hz_FQAs_answer param : params) {
			listItems.add(param);
		}
		// Example: 3 items on page 1 give pageend = 3, which ends paging; 10 items give 11, which
		// allows page 2.
		pageend = listItems.size() + (params.size() < size ? 0 : 1);
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 回答列表数据适配器
	 */
	public class AnswerListAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private List<hz_FQAs_answer> listItems;
		private hz_QADetails_Act context;

		/**
		 * The adapter keeps the list reference it is given, so it sees each change setData makes.
		 */
		public AnswerListAdapter(hz_QADetails_Act context,
				List<hz_FQAs_answer> items) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = items;

		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView mViewHolder = null;
			// A recycled row is reused only if it carries a holder in its tag; otherwise a new row
			// is inflated, and its three text views are looked up once and stored in the tag.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(
						R.layout.hz_home_qadetails_item, null);
				mViewHolder.tv_AnswerTxt = (TextView) convertView
						.findViewById(R.id.tv_AnswerTxt);
				mViewHolder.tv_answer_NikeName = (TextView) convertView
						.findViewById(R.id.tv_answer_NikeName);
				mViewHolder.tv_answer_time = (TextView) convertView
						.findViewById(R.id.tv_answer_time);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ListItemView) convertView.getTag();
			}
			mViewHolder.tv_AnswerTxt.setText(listItems.get(position)
					.getAnswerTxt());
			mViewHolder.tv_answer_NikeName.setText("答复人："
					+ listItems.get(position).getNikeName());
			// Only the first 10 characters of the answer's CreateTime are shown after the prefix.
			String timeOK = listItems.get(position).getCreateTime()
					.substring(0, 10);
			mViewHolder.tv_answer_time.setText("时间：" + timeOK);
			return convertView;
		}

		public final class ListItemView { // 自定义控件集合
			public TextView tv_AnswerTxt;
			public TextView tv_answer_NikeName;
			public TextView tv_answer_time;
		}

	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.include_rl_left:
				hz_QADetails_Act.this.finish();
				break;
			// The answer screen gets the same question id, and request code 238 makes
			// onActivityResult reload the list from page 1 when that screen closes.
			case R.id.include_rl_right:
				intent.putExtra("questionId", questionId);
				intent.setClass(context, hz_QADetails_Answer_Act.class);
				startActivityForResult(intent, 238);
				break;
			default:
				break;
			}
		}

	}

}
