/*
 * Lets the user assign people in six service roles to one customer order and send those choices to
 * the server. The screen reads an order id and a display name from the launching Intent, binds its
 * views and resources, then fills the header. Tapping any of the six role icons stores that icon's
 * id in imageid and opens MyFriendsActivity. When the picker returns, onActivityResult uses
 * imageid to pick which role's label, avatar and id field to update. submit posts all six ids with
 * the order id and, when the reply's State is true, closes this screen and several earlier order
 * screens.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * 添加服务人员
 */
public class AddServiceActivity extends MyActivity {
    private static final String TAG = "AddServiceActivity";
    /**
     * Filled from the addservice string resource during binding and shown as the header title by
     * setDatainfo.
     */
    @BindString(R.string.addservice)
    String title;

    /**
     * Taken from the "addorder_name" extra and shown in addserviceName; it stays null if the
     * launcher did not supply that extra.
     */
    String titlename;
    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    /**
     * Placed on a role's picker icon once a person is chosen for that role, so filled roles look
     * different from empty ones.
     */
    @BindBitmap(R.drawable.personicon)
    Bitmap modification;
    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindView(R.id.addservice_name)
    TextView addserviceName;
    /**
     * Each role has three views: a round avatar (Rv), a name label (Tv) and the tappable picker
     * icon (Im), whose id selects the role in onActivityResult.
     */
    @BindView(R.id.addservice_manager_rv)
    RoundImageView addserviceManagerRv;
    @BindView(R.id.addservice_manager_tv)
    TextView addserviceManagerTv;
    @BindView(R.id.addservice_manager_im)
    ImageView addserviceManagerIm;
    @BindView(R.id.addservice_shop_manager_rv)
    RoundImageView addserviceShopManagerRv;
    @BindView(R.id.addservice_shop_manager_tv)
    TextView addserviceShopManagerTv;
    @BindView(R.id.addservice_shop_manager_im)
    ImageView addserviceShopManagerIm;
    @BindView(R.id.addservice_merchandiser_rv)
    RoundImageView addserviceMerchandiserRv;
    @BindView(R.id.addservice_merchandiser_tv)
    TextView addserviceMerchandiserTv;
    @BindView(R.id.addservice_merchandiser_im)
    ImageView addserviceMerchandiserIm;
    @BindView(R.id.addservice_shopping_guide_rv)
    RoundImageView addserviceShoppingGuideRv;
    @BindView(R.id.addservice_shopping_guide_tv)
    TextView addserviceShoppingGuideTv;
    @BindView(R.id.addservice_shopping_guide_im)
    ImageView addserviceShoppingGuideIm;
    @BindView(R.id.addservice_stylist_rv)
    RoundImageView addserviceStylistRv;
    @BindView(R.id.addservice_stylist_tv)
    TextView addserviceStylistTv;
    @BindView(R.id.addservice_stylist_im)
    ImageView addserviceStylistIm;
    @BindView(R.id.addservice_deliveryman_rv)
    RoundImageView addserviceDeliverymanRv;
    @BindView(R.id.addservice_deliveryman_tv)
    TextView addserviceDeliverymanTv;
    @BindView(R.id.addservice_deliveryman_im)
    ImageView addserviceDeliverymanIm;
    @BindView(R.id.addservice_submit_btn)
    Button addserviceSubmitBtn;

    /**
     * Points at this activity and is set in onCreate before any click handler can run.
     */
    Context context;
    /**
     * The six role ids start as "" so that submit sends an empty value, not null, for any role
     * never picked; only onActivityResult changes them.
     */
    String manager_id = "";//总经理
    String shop_manage_id = "";//店长
    String merchandiser_id = "";//跟单员
    String shopping_guide_id = "";//导购
    String stylist_id = "";//设计
    String deliveryman_id = "";//送货员
    /**
     * Read from the "customerOrderId" extra and sent unchanged as the customerOrderId request
     * parameter.
     */
    String customerOrderId;
    /**
     * A new dialog is created on each submit and dismissed when the reply arrives.
     */
    private ECProgressDialog mPostingdialog;
    /**
     * View id of the most recently tapped picker icon; a later tap overwrites it, so a returning
     * result always goes to the role tapped last.
     */
    int imageid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks each view up by id
        // in the inflated layout.
        setContentView(R.layout.addservice_layout);
        context = this;
        titlename = getIntent().getStringExtra("addorder_name");
        customerOrderId = getIntent().getStringExtra("customerOrderId");
        // Binding fills the view, bitmap and string fields; setDatainfo runs after it because it
        // dereferences them.
        ButterKnife.bind(this);
        setDatainfo();
    }

    private void setDatainfo() {
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText(title);
        addserviceName.setText(titlename);
    }

    /**
     * The left header area closes the screen without submitting, so any roles picked so far are
     * not sent.
     */
    @OnClick(R.id.include_rl_left)
    public void back() {
        finish();
    }

    @OnClick({R.id.addservice_manager_im, R.id.addservice_shop_manager_im,
            R.id.addservice_merchandiser_im, R.id.addservice_shopping_guide_im,
            R.id.addservice_stylist_im, R.id.addservice_deliveryman_im})
    public void selectperson(ImageView imageView) {
        // All six icons share this handler, so the tapped view's id is the only record of which
        // role is being chosen.
        imageid = imageView.getId();
        Intent intent = new Intent(context, MyFriendsActivity.class);
        // Request code 2 matches the only case onActivityResult handles.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.addservice_submit_btn)
    public void submit() {
        // When offline, only a toast is shown and no request is built.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // param and value are parallel lists: each param.add is followed by its matching
            // value.add, and the two must stay in the same order.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("customerOrderId");//客户订单id
            value.add(customerOrderId);
            param.add("genDanYuanId");//跟单
            value.add(merchandiser_id);
            param.add("dianZhangId");//店长
            value.add(shop_manage_id);
            param.add("daoGouId");//导购
            value.add(shopping_guide_id);
            param.add("songHuoYuanId");//送货员
            value.add(deliveryman_id);
            param.add("sheJiShiId");//设计师
            value.add(stylist_id);
            param.add("bossId");//总经理
            value.add(manager_id);
            // The dialog is shown before the request and dismissed first in the callback, whatever
            // the reply contains.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_BindServicePersonal, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is read as text, and Boolean.parseBoolean is true only for "true"
                        // in any letter case; for example, "1" or "yes" counts as failure. Msg is
                        // shown on both success and failure.
                        boolean state = Boolean.parseBoolean(json.getString("State"));
                        ToastUtil.showMessage(json.getString("Msg"));
                        if (state) {
                            // On success, the order-form, intention and signed screens are
                            // finished before this one, so none of those earlier steps remain open
                            // behind it.
                            AddOrderFomrActivity.instance.finish();
                            ECApplication.getInstance().finishActivity(IntentionActivity.instance);
                            ECApplication.getInstance().finishActivity(SignedActivity.instance);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // When the picker closes without returning an Intent, no role changes.
                if (data == null) {
                    break;
                }
                String icon = data.getStringExtra("icon");
                String name = data.getStringExtra("nickname");
                // A null nickname becomes empty, and an empty name leaves the role untouched, so a
                // result without a nickname never replaces an earlier choice.
                if (name == null) {
                    name = "";
                }
                // Routes by the last tapped icon: if it was addservice_stylist_im, the stylist
                // label, avatar and icon change, and stylist_id takes the returned "id" extra.
                switch (imageid) {
                    case R.id.addservice_manager_im:
                        if (!name.isEmpty()) {
                            addserviceManagerTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceManagerRv);
                            addserviceManagerIm.setImageBitmap(modification);
                            manager_id = data.getStringExtra("id");
                        }
                        break;
                    case R.id.addservice_shop_manager_im:
                        if (!name.isEmpty()) {
                            addserviceShopManagerTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceShopManagerRv);
                            addserviceShopManagerIm.setImageBitmap(modification);
                            shop_manage_id = data.getStringExtra("id");
                        }
                        break;
                    case R.id.addservice_merchandiser_im:
                        if (!name.isEmpty()) {
                            addserviceMerchandiserTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceMerchandiserRv);
                            addserviceMerchandiserIm.setImageBitmap(modification);
                            merchandiser_id = data.getStringExtra("id");
                        }
                        break;
                    case R.id.addservice_shopping_guide_im:
                        if (!name.isEmpty()) {
                            addserviceShoppingGuideTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceShoppingGuideRv);
                            addserviceShoppingGuideIm.setImageBitmap(modification);
                            shopping_guide_id = data.getStringExtra("id");
                        }
                        break;
                    case R.id.addservice_stylist_im:
                        if (!name.isEmpty()) {
                            addserviceStylistTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceStylistRv);
                            addserviceStylistIm.setImageBitmap(modification);
                            stylist_id = data.getStringExtra("id");
                        }
                        break;
                    case R.id.addservice_deliveryman_im:
                        if (!name.isEmpty()) {
                            addserviceDeliverymanTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, addserviceDeliverymanRv);
                            addserviceDeliverymanIm.setImageBitmap(modification);
                            deliveryman_id = data.getStringExtra("id");
                        }
                        break;
                }

                break;
            default:
                break;
        }

    }
}
