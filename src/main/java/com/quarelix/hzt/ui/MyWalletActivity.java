/*
 * Shows the signed-in user's profile and balance, lets the user pick one of two payment rows, and
 * turns a typed amount into a recharge order that is then paid through the AliPay helper. onCreate
 * reads the balance extra and the account preferences, initView fills the header and binds the
 * clicks, and initData builds the row list that the adapter and the row click handler share.
 * Pressing the button runs onClick and then pay, which posts the order request. The response hands
 * the order number to AliPay, whose listener reports the outcome and closes the screen on success.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.Bean.PayWayBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.PayWayAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.util.AliPay;

import java.util.ArrayList;

import org.json.JSONObject;

/*我的钱包界面*/
public class MyWalletActivity extends MyActivity implements View.OnClickListener{
	private static final String TAG = "MyWalletActivity";
	private Context context;
	private TextView include_tv_title;
	SharedPreferences settings;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private TextView mywallet_my_name;
	private TextView mywallet_my_role;
	private TextView mywallet_phonenum;
	private TextView mywallet_balance;
	private EditText mywallet_recharge_et;
	private RoundImageView mywallet_head_portrait;
	private ListView mywallet_pagway;
	private Button recharge_btn;
	ArrayList<PayWayBean> list;
	PayWayAdapter payadapter;
	/**
	 * Index of the row whose status is "1"; the click handler reads it to find which row to clear.
	 */
	private int select;
	private int wayselect=0;
	/**
	 * Balance text from the launching Intent; initView prints it with a currency suffix, so a
	 * missing extra appears as "null" followed by the suffix.
	 */
	private String balance;
	private ECProgressDialog mPostingdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet_layout);
		context=this;
		// The same preferences file is read in initView, where the stored account value is shown
		// as the phone number.
		settings = context.getSharedPreferences("hztaccount", 0);
		balance=getIntent().getStringExtra("balance");
		// initView must run first because it finds the views; initData then attaches the adapter
		// to the list view that initView found.
		initView();
		initData();
	}

	private void initView() {
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		include_tv_title.setText(getResources().getString(R.string.recharge));
		include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
		
		mywallet_my_name=(TextView)findViewById(R.id.mywallet_my_name);
		mywallet_my_role=(TextView)findViewById(R.id.mywallet_my_role);
		mywallet_phonenum=(TextView)findViewById(R.id.mywallet_phonenum);
		mywallet_balance=(TextView)findViewById(R.id.mywallet_balance);
		mywallet_recharge_et=(EditText)findViewById(R.id.mywallet_recharge_et);
		mywallet_head_portrait=(RoundImageView)findViewById(R.id.mywallet_head_portrait);
		mywallet_pagway=(ListView)findViewById(R.id.mywallet_pagway);
		recharge_btn=(Button)findViewById(R.id.recharge_btn);
		
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_rl_left.setOnClickListener(this);
		recharge_btn.setOnClickListener(this);
		
		mywallet_my_name.setText(ECApplication.getInstance().getNikeName());
		mywallet_my_role.setText("("+ BaseParam.role+")");
		mywallet_phonenum.setText(settings.getString("account",""));
		mywallet_balance.setText(balance+"元");
		ImageLoader.getInstances(context).DisplayImage(ECApplication.getInstance().getPortrait(), mywallet_head_portrait);
	}
	
	private void initData() {
		// list has to exist before getData runs, because getData appends to this field and returns
		// the same instance. The adapter and the click handler therefore share one list, so status
		// changes made through list show up after notifyDataSetChanged.
		list=new ArrayList<PayWayBean>();
		payadapter=new PayWayAdapter(context, getData());
		// Picks the last row whose status is "1"; with the rows getData builds only the first row
		// qualifies, so select starts at 0.
		for(int n=0;n<list.size();n++){
			if(list.get(n).getStatus().equalsIgnoreCase("1")){
				select=n;
			}
		}
		mywallet_pagway.setAdapter(payadapter);
		mywallet_pagway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the row that is already selected does nothing. Otherwise the clicked
				// row becomes "1", the previous row becomes "2" and select moves, so exactly one
				// row stays marked.
				if(position!=select){
					if (position==0){
						wayselect=0;
					}else{
						wayselect=1;
					}
					list.get(position).setStatus("1");
					list.get(select).setStatus("2");
					payadapter.notifyDataSetChanged();
					select=position;
				}
			}
		});
		
	}

	private ArrayList<PayWayBean> getData() {
		PayWayBean weixin=new PayWayBean();
		weixin.setIcon(getResources().getDrawable(R.mipmap.icon_shezh_16));
		weixin.setName("微信");
		weixin.setStatus("1");
		list.add(weixin);
		
		PayWayBean zhifubao=new PayWayBean();
		zhifubao.setIcon(getResources().getDrawable(R.mipmap.icon_shezh_15));
		zhifubao.setName("支付宝");
		zhifubao.setStatus("2");
		list.add(zhifubao);
		return list;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.include_rl_left:
			finish();
			break;
		case R.id.recharge_btn:
			// Only emptiness is checked here; the trimmed text goes to pay unchanged as the money
			// value.
			if(mywallet_recharge_et.getText().toString().trim().isEmpty()){
				ToastUtil.showMessage("请选输入充值金额");
				return;
			}
			pay(mywallet_recharge_et.getText().toString().trim());
			break;
		}
	}
	/**
	 * Outcome callbacks for the payment started in pay. Success closes the screen, cancel only
	 * shows a message and leaves the user here to try again, and waiting does nothing beyond the
	 * base class.
	 */
	private AliPay.OnAlipayListener mAlipayListener = new AliPay.OnAlipayListener() {
		@Override
		public void onSuccess() {
			super.onSuccess();
			ToastUtil.showMessage( "支付成功");
			finish();
		}
		
		@Override
		public void onCancel() {
			super.onCancel();
			ToastUtil.showMessage( "支付取消");
		}
		
		@Override
		public void onWait() {
			super.onWait();
		}
	};
	/*充值*/
	private void pay(final String money) {
		// Without a connection the method returns before any request is built.
		if(!AppTools.hasInternet(context)){
			ToastUtil.showMessage("网络异常，请检查网络");
			return ;
		}
		// Names go into param and values go into value in lockstep, so each pair sits at the same
		// position; keep additions paired and keep them after initWeb.
		this.initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);

		param.add("issecret");
		value.add("false");

		param.add("rechargeType");
		value.add("0");

		param.add("money");
		value.add(money);

		param.add("source");
		value.add("android");

		HttpApi.generalRequest(BaseParam.URL_Recharge, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// State arrives as a string, and parseBoolean yields true only for "true" in
					// any letter case. Any other text skips payment without a message.
					boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
					if(state){
						JSONObject obj=jsonObject.getJSONObject("Res");
						String orders=obj.getString("OrderNo");

						AliPay alipay = new AliPay(MyWalletActivity.this);
						alipay.setListener(mAlipayListener);
						alipay.pay(money,"充值",orders);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		}, param, value, true, false);
	}
}
