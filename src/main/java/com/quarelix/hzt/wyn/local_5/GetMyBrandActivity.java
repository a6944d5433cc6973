/*
 * Shows the user's brands fetched from the server, and turns a tapped brand into either a result
 * for the caller or a jump to the payment screen. onCreate reads the launch extras, builds the
 * views, then calls getMyBrand. That method sends the uuid, issecret and, in select mode,
 * projectId parameters. The response callback parses the Res array into MyBrandBean objects and
 * passes them to setData, which appends them to mybrandBeans and sends message 0. The handler then
 * attaches a fresh adapter over that same list. Leaving by the back key or the left header button
 * returns RESULT_OK with empty brandid and brandname.
 */
package com.quarelix.hzt.wyn.local_5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.MyBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.GetMyBrandAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.PayActvity;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyBrandActivity extends MyActivity implements View.OnClickListener {

	private static final String TAG = "GetMyBrandActivity";
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView include_tv_title;
	private ListView myfriend_lst;
	private Context context;
    private ArrayList<MyBrandBean> mybrandBeans;
	private String projectId;
	/**
	 * True only when the "from" extra equals "GrabActivity". It switches item clicks from
	 * returning a result to opening PayActvity, and it adds projectId to the request.
	 */
	boolean isSelect=false;
	/**
	 * Holds the "id" extra in select mode. It is sent as projectId and forwarded as "id".
	 */
	private String ids;
	private String name;
	private ECProgressDialog mPostingdialog;
	GetMyBrandAdapter  getMyBrandAdapter;
	/**
	 * Public static handle set in onCreate to the most recently created instance. Nothing in this
	 * class resets it.
	 */
	public  static Activity instance = null;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		 setContentView(R.layout.hz_creat_select_roomstyle);
		 this.context = this;
		 instance=this;
		 if(getIntent().getStringExtra("from").equals("GrabActivity")){
			 isSelect=true;
			 ids=getIntent().getStringExtra("id");
			 name=getIntent().getStringExtra("name");
		 }
		 // The list is created before initView and the request, so item clicks and setData always
		 // have a list to work on.
		 this.mybrandBeans = new ArrayList<MyBrandBean>();
		 initView();
		 getMyBrand();
	}
	private void initView(){
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText(getResources().getString(R.string.mybrand));
		include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		myfriend_lst=(ListView)findViewById(R.id.listview);
		
		include_rl_left.setOnClickListener(this);
		myfriend_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes mybrandBeans directly, because the adapter is built over that
				// same list.
				if(isSelect){
					Bundle bd=new Bundle();
					bd.putString("id",ids);
					bd.putString("name",name);
					bd.putString("brandId",mybrandBeans.get(i).getId());
					AppTools.switchintent(GetMyBrandActivity.this.context,PayActvity.class,bd);
				}else{
					// Outside select mode, the tapped brand's id and name go back to the caller
					// and the screen closes.
					Intent intent=new Intent();
					intent.putExtra("brandid", mybrandBeans.get(i).getId());
					intent.putExtra("brandname", mybrandBeans.get(i).getBrandName());
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	/**
	 * With no connection it only shows a toast. No request is made and the list stays empty.
	 */
	private void getMyBrand() {
		if (!AppTools.hasInternet(context)) {
			ToastUtil.showMessage("网络异常，请检查网络");
		} else {
			initWeb();

			// param and value are parallel lists inherited from MyActivity. Each name added here
			// pairs with the value added right after it.
			this.param.add("uuid");
			this.value.add(BaseParam.uuid);
			this.param.add("issecret");
			this.value.add("false");
			if(isSelect) {
				this.param.add("projectId");
				this.value.add(ids);
			}
			// Shown before the request. The callback dismisses it first, so it closes whether or
			// not the reply parses.
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_BrandList, new HttpApi.HttpRequestListener<String>() {
				@Override
				public void requestListener(String result) {
					mPostingdialog.dismiss();
					try {
						JSONObject jsonObject=new JSONObject(result);
						// State is read as a string, and Boolean.parseBoolean accepts only "true"
						// in any letter case. "True" succeeds, while "1" or "yes" take the Msg
						// branch.
						boolean status= Boolean.parseBoolean(jsonObject.getString("State"));
						if(status){
							JSONArray jsonArray=jsonObject.getJSONArray("Res");
							java.util.List<MyBrandBean> params = new java.util.ArrayList<MyBrandBean>();
							// Each element of Res is turned back into JSON text and mapped by Gson
							// onto MyBrandBean.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Gson gson = new Gson();
								MyBrandBean param = gson.fromJson(object.toString(), MyBrandBean.class);
								params.add(param);
							}
							setData(params);
						}else{
							String msg = jsonObject.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			},param,value,true,true);

		}
	}
	/**
	 * Appends without clearing, so a second call would add duplicate rows. Message 0 then triggers
	 * the adapter rebuild on the handler's thread.
	 */
	public void setData(java.util.List<MyBrandBean> params) {
		for(MyBrandBean param:params){
			this.mybrandBeans.add(param);
		}
		handler.sendEmptyMessage(0);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A new adapter is built on every message 0, over the shared mybrandBeans
					// list.
					getMyBrandAdapter = new GetMyBrandAdapter(context, mybrandBeans);
					myfriend_lst.setAdapter(getMyBrandAdapter);
				default:
					break;
			}
		}
	};





	/**
	 * Only the first back-key event (repeat count 0) returns the empty brand and finishes. Repeats
	 * from holding the key go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
                 Intent intent=new Intent();
				intent.putExtra("brandid", "");
				intent.putExtra("brandname", "");
				setResult(RESULT_OK, intent);
				finish();
        }else{  
                ret = super.onKeyDown(keyCode, event);  
        }  
        return ret;  
	}

	/**
	 * The left header button gives the same empty result as the back key.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.include_rl_left:
				Intent intent=new Intent();
				intent.putExtra("brandid", "");
				intent.putExtra("brandname", "");
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
