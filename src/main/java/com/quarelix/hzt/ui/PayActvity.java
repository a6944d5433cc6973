/*
 * Shows a fixed fee of 50 for the project passed in by Intent and lets the user choose one of
 * three payment rows before submitting. onCreate reads the id, name and brandId extras, initView
 * fills the labels, and initData builds the row list that the adapter and the click handler share
 * through select. The pay button goes through selectpay to submitinfo, which posts the request.
 * Choosing the first row settles on the server response alone, while the other rows hand the
 * returned order number to AliPay. Success on either path closes this screen and
 * GetMyBrandActivity.instance.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.Bean.PayWayBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.PayWayAdapter;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.local_5.GetMyBrandActivity;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.util.AliPay;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*支付费用界面*/
public class PayActvity extends MyActivity implements View.OnClickListener{
	private static final String TAG = "PayActvity";
	private Context context;
	private String num;
	private String plotname;
	private TextView include_tv_title,order_num_tv,plot_name_tv,cost_tv;
	private RelativeLayout include_rl_left;
	private ImageView include_iv_left;
	private ListView pay_lst;
	private Button pay_btn;
	ArrayList<PayWayBean> list;
	PayWayAdapter payadapter;
	/**
	 * Index of the marked row, which is also sent as payType; the row order in getData therefore
	 * decides the value, 0, 1 or 2.
	 */
	private int select;
	private int wayselect=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		context=this;
		// The id extra is shown as the order number and is also sent as projectId.
		num=getIntent().getStringExtra("id");
		plotname=getIntent().getStringExtra("name");
		brandId=getIntent().getStringExtra("brandId");
		initView();
		initData();
	}
	private String brandId;
	private void initView() {
		include_rl_left=(RelativeLayout)findViewById(R.id.include_rl_left);
		include_iv_left=(ImageView)findViewById(R.id.include_iv_left);
		include_tv_title=(TextView)findViewById(R.id.include_tv_title);
		order_num_tv=(TextView)findViewById(R.id.order_num_tv);
		plot_name_tv=(TextView)findViewById(R.id.plot_name_tv);
		cost_tv=(TextView)findViewById(R.id.cost_tv);
		pay_lst=(ListView)findViewById(R.id.pay_lst);
		pay_btn=(Button)findViewById(R.id.pay_btn);

		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		include_tv_title.setText(getResources().getString(R.string.pay_cost));
		
		include_rl_left.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		order_num_tv.setText(num);
		plot_name_tv.setText(plotname);
		cost_tv.setText("50元");
	}
	
	private void initData() {
		// getData appends to this field, so the list must exist first; the adapter receives this
		// same list.
		list=new ArrayList<PayWayBean>();
		payadapter=new PayWayAdapter(context, getData());
		// Leaves select at the last row marked "1", which is row 0 for the data getData builds.
		for(int n=0;n<list.size();n++){
			if(list.get(n).getStatus().equalsIgnoreCase("1")){
				select=n;
			}
		}
		pay_lst.setAdapter(payadapter);
		pay_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A repeat click on the marked row is ignored. Otherwise the marks swap and select
				// follows, so one row stays marked.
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
		PayWayBean yuer=new PayWayBean();
		yuer.setName("余额");
		yuer.setStatus("1");
		list.add(yuer);
		
		PayWayBean zhifubao=new PayWayBean();
		zhifubao.setName("支付宝");
		zhifubao.setStatus("2");
		list.add(zhifubao);
		
		PayWayBean weixin=new PayWayBean();
		weixin.setName("微信");
		weixin.setStatus("2");
		list.add(weixin);
		return list;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.include_rl_left:
			finish();
			break;
		case R.id.pay_btn:
			selectpay();
			break;
		}
	}
	private void selectpay(){
		// All three rows submit the same amount, "50"; a select outside 0 to 2 would submit
		// nothing.
		switch(select){
			case 0:
				submitinfo("50");
				break;
			case 1:
				submitinfo("50");
				break;
			case 2:
				submitinfo("50");
				break;
		}
	}
	private void submitinfo(final String money){
		// Each name added to param is matched by its value at the same position in value, so keep
		// additions paired.
		this.initWeb();
		param.add("uuid");
		value.add(BaseParam.uuid);

		param.add("issecret");
		value.add("false");

		param.add("projectId");
		value.add(num);

		param.add("userCouponId");
		value.add("");

		param.add("money");
		value.add(money);

		param.add("des");
		value.add("");

		param.add("platform");
		value.add("android");

		param.add("payType");
		// The row index is sent as text; for example, the third row sends "2".
		value.add(select + "");

		param.add("brandId");
		value.add(brandId);


		HttpApi.generalRequest(BaseParam.URL_Spread, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
					// The message is shown before State is checked, so it appears on failure too.
					// If Msg is missing, getString throws and the catch below ends the handling.
					ToastUtil.showMessage(jsonObject.getString("Msg"));
					if(state){
						// Row 0 needs no external payment, so a true State is treated as done and
						// both screens close at once.
						if (select==0){
							GetMyBrandActivity.instance.finish();
							finish();
						} else {
							JSONObject obj=jsonObject.getJSONObject("Res");
							String OrderNo=obj.getString("OrderNo");
							AliPay alipay = new AliPay(PayActvity.this);
							alipay.setListener(mAlipayListener);
							alipay.pay(money,"贴广告扣款",OrderNo);
						}
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}

			}
		}, param, value, true, false);
	}
	/**
	 * Success mirrors the row-0 path by closing GetMyBrandActivity.instance and this screen;
	 * cancel leaves the user here.
	 */
	private AliPay.OnAlipayListener mAlipayListener = new AliPay.OnAlipayListener() {
		@Override
		public void onSuccess() {
			super.onSuccess();
			ToastUtil.showMessage( "支付成功");
			GetMyBrandActivity.instance.finish();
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
}
