/*
 * Shows the signed-in user's wallet: name, role, saved phone account and portrait come from
 * app-wide state, and the balance is fetched from the server into show_money. onCreate loads the
 * "hztaccount" preferences before initView, because initView reads the "account" entry from them.
 * getBalance runs again in onRestart, so the figure is refreshed whenever the activity returns to
 * the foreground. The recharge button passes the balance text currently shown to MyWalletActivity,
 * and the title-bar back area closes the screen.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMyWalletActivity extends MyActivity implements View.OnClickListener
{

	private static final String  TAG  = "ShowMyWalletActivity";
	Context                      context;
	SharedPreferences            settings;

	private TextView             mywallet_my_name;
	private ImageView            include_iv_left;
	private TextView             include_tv_title;
	private RelativeLayout       include_rl_left;
	RoundImageView               mywallet_head_portrait;
	private TextView             mywallet_my_role;
	private TextView             mywallet_phonenum;
	private TextView             show_money;
	private Button               show_recharge_btn;
	private ECProgressDialog     mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.showmywallet_layout);
		context = this;
		settings = getSharedPreferences("hztaccount", Context.MODE_PRIVATE);
		initView();
		getBalance();
	}

	private void initView()
	{
		mywallet_my_name = (TextView) findViewById(R.id.mywallet_my_name);    //我的钱包姓名
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText(getResources().getString(R.string.mywallet));
		include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
		include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
		include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
		mywallet_my_role = (TextView) findViewById(R.id.mywallet_my_role);    //我的钱包角色
		mywallet_phonenum = (TextView) findViewById(R.id.mywallet_phonenum);    //我的钱包手机号
		show_money = (TextView) findViewById(R.id.show_money);
		show_recharge_btn = (Button) findViewById(R.id.show_recharge_btn);
		mywallet_head_portrait = (RoundImageView) findViewById(R.id.mywallet_head_portrait);
		include_rl_left.setOnClickListener(this);
		show_recharge_btn.setOnClickListener(this);
		mywallet_my_name.setText(ECApplication.getInstance().getNikeName());
		// The role is wrapped in parentheses, so a role of X is shown as (X).
		mywallet_my_role.setText("(" + BaseParam.role + ")");
		// Falls back to an empty string when no account has been saved.
		mywallet_phonenum.setText(settings.getString("account", ""));
		ImageLoader.getInstances(context).DisplayImage(ECApplication.getInstance().getPortrait(),
				mywallet_head_portrait);
	}

	private void getBalance()
	{
		// With no connection only a toast appears: no dialog is created, no request is sent, and
		// show_money keeps its previous text.
		if (!AppTools.hasInternet(context))
		{
			ToastUtil.showMessage("网络异常，请检查网络");
		}
		else
		{
			// initWeb prepares the inherited param and value lists; they are filled pairwise, so
			// each key and the value at the same index form one request field.
			initWeb();
			param.add("uuid");
			value.add(BaseParam.uuid);
			param.add("issecret");
			value.add("false");
			mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
			mPostingdialog.show();
			HttpApi.generalRequest(BaseParam.URL_GetUserBalance, new HttpApi.HttpRequestListener<String>()
			{
				@Override
				public void requestListener(String result)
				{
					// The dialog is dismissed before parsing, so it also closes when the response
					// is not valid JSON.
					mPostingdialog.dismiss();
					try
					{
						JSONObject json = new JSONObject(result);
						// State must be exactly the string "true"; any other value is treated as
						// failure, and the server's Msg text is shown instead.
						if (json.getString("State").equals("true"))
						{
							String balance = json.getString("Res");
							show_money.setText(balance);
						}
						else
						{
							String msg = json.getString("Msg");
							ToastUtil.showMessage(msg);
						}
					}
					catch (JSONException e)
					{
						// A parse error is only printed; the balance label keeps whatever it
						// showed before.
						e.printStackTrace();
					}
				}
			}, param, value, true, true);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		getBalance();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.include_rl_left:
				finish();
				break;
			case R.id.show_recharge_btn:
				Bundle bundle = new Bundle();
				// The amount is read back from the label, so a tap before the request returns
				// passes the layout's initial text.
				bundle.putString("balance", show_money.getText().toString().trim());
				AppTools.switchintent(context, MyWalletActivity.class, bundle);
				break;
		}
	}
}
