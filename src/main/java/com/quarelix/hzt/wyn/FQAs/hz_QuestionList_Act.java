/*
 * Shows a paged list of questions for the search key passed in the launching intent, loading pages
 * of ten from the question-list endpoint. Pulling down resets to page 1 and replaces the list;
 * pulling up asks for the next page only while the last response came back full. Each response is
 * parsed with Gson into question objects and handed to setData, which updates the list shared with
 * the adapter and recomputes pageend. Failed or refused requests roll page back so a later pull
 * retries the same page. Tapping a row opens the detail screen with that question's id.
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
import com.quarelix.hzt.wyn.param.hz_FQAs_question;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答列表
 * 
 */
public class hz_QuestionList_Act extends MyActivity {
	// 上下文对象
	private Context context = this;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	// 加载进度对话框
	private ECProgressDialog mPostingdialog;
	/**
	 * Search key from the launching intent's "key" extra, sent unchanged with every page request;
	 * it is null when the extra is absent.
	 */
	private String key;
	//listView
	private PullToRefreshListView listView;
	/**
	 * The one list instance the adapter also holds; setData mutates it in place, so assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private List<hz_FQAs_question> listItems;
	private QuestionListAdapter listViewAdapter;

	// 首页是第一页
	public int page = 1;
	// 设置每页大小
	private int size = 10;

	// 表示请求接口中数据
	private int pageend = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口显示RelativeLayout的xml文件
		setContentView(R.layout.hz_home_question_act);
		key = getIntent().getStringExtra("key");
		prepareView();
	}

	/**
	 * 初始化视图
	 */
	private void prepareView() {

		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("问题");
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(new MyListener());
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listItems = new ArrayList<hz_FQAs_question>();
		listViewAdapter = new QuestionListAdapter(this, listItems);
		listView.setAdapter(listViewAdapter);
		// Mode.BOTH turns on both gestures handled by the OnRefreshListener2 below: pull-down
		// reloads, pull-up fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// First load runs with page 1; no pull is in progress, so the response's isRefreshing
		// check skips onRefreshComplete.
		hz_requestQuestionList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 我得到的position比实际数据大了1，也就是position=1的时候，对应数据中的下标是0
				String local_id = listItems.get(position - 1).getId();
				Intent intent = new Intent(); 
				intent.putExtra("questionId", local_id);
				intent.setClass(hz_QuestionList_Act.this, hz_QADetails_Act.class);
				startActivity(intent);
				
			}  
			
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting page to 1 makes setData clear the list before adding, so the reload
				// replaces rows rather than appending them.
				page = 1;
				hz_requestQuestionList();
				AppTools.getToast(context, "已刷新！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// setData sets pageend one past the loaded count while the last page came back full.
				if (page * size < pageend) {
					// Worked example: after a full first page pageend is 11, and 1*10 < 11 allows
					// page 2; if page 2 returns 3 rows pageend becomes 13, 2*10 < 13 fails, and
					// further pulls stop.
					page++;
					hz_requestQuestionList();
				} else {
					// Also reached before any response arrives, since pageend starts at 1 and 1*10
					// < 1 fails.
					AppTools.getToast(context, "已经是最后一页！");
					// No request is made on this branch, so nothing else would end the pull-up
					// indicator; this delayed call ends it.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 300);
				}
			}
		});
	}
	private void hz_requestQuestionList() {
		// Offline: undo a page++ from a pull-up so the same page is requested next time, and end
		// any pull in progress after 300 ms since no response will arrive to do it.
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
			if (page > 1) {
				page--;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listView.isRefreshing())
						listView.onRefreshComplete();
				}
			}, 300);
		} else {
			// After initWeb(), names go into param and values into value in matching order, one
			// pair per request field.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			param.add("key");
			value.add(key);
			param.add("pageIndex"); 
			value.add(String.valueOf(page));
			param.add("pageSize");
			value.add(String.valueOf(size));
			// A new dialog is created for each request and cleared to null in the response
			// callback.
			mPostingdialog = new ECProgressDialog(hz_QuestionList_Act.this,
					"正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GET_QUESTION_LIST,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							mPostingdialog.dismiss();
							mPostingdialog = null;
							// Only a pull gesture leaves the list refreshing; the initial load
							// from prepareView does not.
							if (listView.isRefreshing())
								listView.onRefreshComplete();
							JSONObject json_result;
							try {
								json_result = new JSONObject(result);
								if (json_result.getString("State")
										.equals("true")) {
									JSONArray jsonArray = json_result
											.getJSONArray("Res");
									// Each element of Res is mapped by Gson onto hz_FQAs_question
									// through its JSON text.
									List<hz_FQAs_question> params = new ArrayList<hz_FQAs_question>();

									for (int i = 0; i < jsonArray.length(); ++i) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										Gson gson = new Gson();
										hz_FQAs_question param = gson.fromJson(
												object.toString(), hz_FQAs_question.class);
										params.add(param);
									}
									// An empty Res still reaches setData: on page 1 it empties the
									// list and sets pageend to 0.
									setData(params);
								} else if (json_result.getString("State")
										.equals("false")) {
									// State "false" means the server refused the page; page is
									// rolled back and its Msg shown. A State other than "true" or
									// "false" is ignored.
									if (page > 1) {
										page--;
									}
									String msg = json_result.getString("Msg");
									ToastUtil.showMessage(msg);
								}
							} catch (Exception e) {
								// Malformed JSON, a missing key, or anything thrown by setData
								// lands here, with the same page rollback.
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
	/**
	 * Appends a parsed page, or replaces the list when page is 1, then recomputes pageend and
	 * refreshes the adapter. With size 10, a full second page gives 20 rows and pageend 21, while
	 * a page of 4 rows after it gives 24 rows and pageend 24.
	 */
	public void setData(List<hz_FQAs_question> params) {
		if (page == 1)
			listItems.clear();
		for (hz_FQAs_question param : params) {
			listItems.add(param);
		}
		pageend = listItems.size() + (params.size() < size ? 0 : 1);
		listViewAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Renders listItems rows through the holder pattern; it keeps the list reference passed in, so
	 * it sees setData's changes once notifyDataSetChanged runs.
	 */
	@SuppressWarnings("unused")
	public class QuestionListAdapter extends BaseAdapter {
		private hz_QuestionList_Act context;// 运行上下文
		private List<hz_FQAs_question> listItems;// 数据集合
		private LayoutInflater listContainer;// 视图容器

		public QuestionListAdapter(hz_QuestionList_Act context, List<hz_FQAs_question> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just row positions, not question ids; the click listener reads the id from
			// listItems instead.
			return position;
		}

		/**
		 * ListView Item设置
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取list_item布局文件的视图
			ListItemView mViewHolder;
			// A recycled view without a holder tag is inflated again rather than cast, so the tag
			// read in the else branch is always a ListItemView.
			if (convertView == null || convertView.getTag() == null) {
				mViewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.hz_home_questions_item, null);
				mViewHolder.tv_QuestionTxt = (TextView) convertView
						.findViewById(R.id.tv_QuestionTxt);
				mViewHolder.tv_Additional = (TextView) convertView
						.findViewById(R.id.tv_Additional);
				mViewHolder.tv_ask_NikeName = (TextView) convertView
						.findViewById(R.id.tv_ask_NikeName);
				mViewHolder.tv_ask_time = (TextView) convertView
						.findViewById(R.id.tv_ask_time);
				convertView.setTag(mViewHolder);
			} else {
				/* 取出holder */
				mViewHolder = (ListItemView) convertView.getTag();
			} 

			// 设置文字
			mViewHolder.tv_QuestionTxt.setText(listItems.get(position).getQuestionTxt());
			mViewHolder.tv_ask_NikeName.setText("提问人："+listItems.get(position).getNikeName());
			mViewHolder.tv_Additional.setText(listItems.get(position).getAdditional());
			// Shows only the first ten characters of createTime; the value needs at least ten
			// characters or substring throws.
			String timeOK = listItems.get(position).getCreateTime().substring(0, 10);
			mViewHolder.tv_ask_time.setText("时间："+timeOK);
			
			return convertView;
		}

		/**
		 * Holds the four TextViews found once per inflated row, so rebinding a recycled row skips
		 * findViewById.
		 */
		public final class ListItemView {
			public TextView tv_QuestionTxt;
			public TextView tv_Additional;
			public TextView tv_ask_NikeName;
			public TextView tv_ask_time;
		}

	}
	
	/**
	 * Only include_rl_left registers this listener, and that id closes the screen.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// 左上角返回
			case R.id.include_rl_left:
				finish();
				break;
			}
		}
	}
}
