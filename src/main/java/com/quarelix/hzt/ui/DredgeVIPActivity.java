/*
 * Shows the user's balance when the screen opens and lets them open VIP once the agreement box is
 * ticked. ButterKnife.bind in onCreate fills the annotated views and wires three clicks through
 * the generated binding class: back, showh5 and recharge. getBalance stores the fetched balance in
 * a field that recharge reads later. A failed open goes on to the recharge confirmation screen,
 * carrying that balance with it.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DredgeVIPActivity extends MyActivity {

    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindView(R.id.dredgevip_balance)
    TextView dredgevipBalance;
    @BindView(R.id.dredge_check)
    CheckBox dredgeCheck;
    @BindView(R.id.dredgevip_agreement)
    TextView dredgevipAgreement;
    @BindView(R.id.dredgevip_btn)
    Button dredgevipBtn;
    private static final String TAG = "DredgeVIPActivity";
    Context context;
    private ECProgressDialog mPostingdialog;
    /**
     * Holds the balance text from the reply's "Res". It stays null until getBalance succeeds and
     * remains null if that call fails.
     */
    String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dredge_layout);
        context = this;
        // Binding must come before initView, because the annotated fields stay null until bind
        // runs.
        ButterKnife.bind(this);
        initView();
        getBalance();
    }


    private void initView() {
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText("开通VIP");
    }

    /**
     * Sends uuid and issecret "false". The dialog is dismissed before parsing, so it closes on any
     * reply. State is compared with the exact string "true"; on a match the balance is shown with
     * a currency suffix, otherwise the server's Msg is shown.
     */
    private void getBalance() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_GetUserBalance, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        String State = json.getString("State");
                        if (State.equals("true")) {
                            balance = json.getString("Res");
                            dredgevipBalance.setText(balance + "元");
                        } else {
                            String Msg = json.getString("Msg");
                            ToastUtil.showMessage(Msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }

    }

    @OnClick(R.id.include_rl_left)
    public void back() {
        finish();
    }

    /**
     * Opens the agreement page in ShowComPanyActivity, passing its address and the title string in
     * the Bundle.
     */
    @OnClick(R.id.dredgevip_agreement)
    public void showh5() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://user.vendor.example/terms/recharge.html");
        bundle.putString("companyname", getResources().getString(R.string.rechargeagreement));
        AppTools.switchintent(context, ShowComPanyActivity.class, bundle);
    }


    @OnClick(R.id.dredgevip_btn)
    public void recharge() {
        // Without the ticked agreement box only a toast is shown and no request is sent.
        if (!dredgeCheck.isChecked()) {
            ToastUtil.showMessage("请先认同惠装通（宝）充值合协");
        } else {
            if (!AppTools.hasInternet(context)) {
                ToastUtil.showMessage("网络异常，请检查网络");
            } else {
                initWeb();
                param.add("uuid");
                value.add(BaseParam.uuid);
                param.add("issecret");
                value.add("false");
                HttpApi.generalRequest(BaseParam.URL_userOpenVip, new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean State = Boolean.parseBoolean(jsonObject
                                    .getString("State"));
                            if (State) {
                                // Stored in the global BaseParam, so any later code that reads
                                // isvip sees the user as VIP.
                                BaseParam.isvip = true;
                                ToastUtil.showMessage(jsonObject
                                        .getString("Msg"));
                                finish();
                            } else if (balance == null) {
                                // Without the balance there is no shortfall to show: say why.
                                ToastUtil.showMessage(jsonObject.getString("Msg"));
                            } else {
                                // Any other failed open goes to recharge with the last fetched balance.
                                Bundle bundle = new Bundle();
                                bundle.putString("balance", balance);
                                AppTools.switchintent(context, RechargeConfirmActivity.class, bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, param, value, true, false);
            }
        }
    }
}
