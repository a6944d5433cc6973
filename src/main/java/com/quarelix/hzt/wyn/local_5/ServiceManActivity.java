/*
 * Lets the user view and change the six service people attached to one customer order. onCreate
 * reads the order id from the launching intent and fetches the order details. The callback turns
 * each non-null role under "ServicePersonal" into a ServicePersonalBean, then posts message 0 to
 * the handler, which fills that role's name, portrait and id. Tapping a role's image remembers
 * which slot was tapped and opens MyFriendsActivity; the chosen friend is written into that slot
 * in onActivityResult. Submit sends all six ids with the order id, and on success closes both this
 * screen and FollowupActivity.instance.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.ServicePersonalBean;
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
 * 维护人员
 */
public class ServiceManActivity extends MyActivity {
    private static final String TAG="ServiceManActivity";

    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;
    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;
    @BindView(R.id.service_manager_tv)
    TextView serviceManagerTv;
    @BindView(R.id.service_manager_rv)
    RoundImageView serviceManagerRv;
    @BindView(R.id.service_shop_manager_tv)
    TextView serviceShopManagerTv;
    @BindView(R.id.service_shop_manager_rv)
    RoundImageView serviceShopManagerRv;
    @BindView(R.id.service_merchandiser_tv)
    TextView serviceMerchandiserTv;
    @BindView(R.id.service_merchandiser_rv)
    RoundImageView serviceMerchandiserRv;
    @BindView(R.id.service_shopping_guide_tv)
    TextView serviceShoppingGuideTv;
    @BindView(R.id.service_shopping_guide_rv)
    RoundImageView serviceShoppingGuideRv;
    @BindView(R.id.service_stylist_tv)
    TextView serviceStylistTv;
    @BindView(R.id.service_stylist_rv)
    RoundImageView serviceStylistRv;
    @BindView(R.id.service_deliveryman_tv)
    TextView serviceDeliverymanTv;
    @BindView(R.id.service_deliveryman_rv)
    RoundImageView serviceDeliverymanRv;
    @BindView(R.id.service_btn)
    Button serviceBtn;

    /**
     * Back-arrow bitmap, set on the shared title bar by initView.
     */
    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;
    /**
     * Overlay set on a slot's select image once that slot holds a person, whether loaded from the
     * server or picked from the friend list.
     */
    @BindBitmap(R.drawable.personicon)
    Bitmap modification;

    @BindString(R.string.serviceman)
    String title;

    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;
    @BindView(R.id.service_shop_manager_im)
    ImageView serviceShopManagerIm;
    @BindView(R.id.service_manager_im)
    ImageView serviceManagerIm;
    @BindView(R.id.service_merchandiser_im)
    ImageView serviceMerchandiserIm;
    @BindView(R.id.service_shopping_guide_im)
    ImageView serviceShoppingGuideIm;
    @BindView(R.id.service_stylist_im)
    ImageView serviceStylistIm;
    @BindView(R.id.service_deliveryman_im)
    ImageView serviceDeliverymanIm;
    /**
     * Set to this activity in onCreate before any request runs; used for the network check, the
     * picker intent and ImageLoader.
     */
    Context context;
    /**
     * Chosen user id per slot, sent by submit as manager_id→bossId, shop_manage_id→dianZhangId,
     * merchandiser_id→genDanYuanId, shopping_guide_id→daoGouId, stylist_id→sheJiShiId,
     * deliveryman_id→songHuoYuanId; a slot never filled is sent as the empty string.
     */
    String manager_id="",shop_manage_id="",merchandiser_id="",
    shopping_guide_id="",stylist_id="",deliveryman_id="";
    /**
     * Replaced in onCreate by the "orderid" extra, which is null when the launching intent lacks
     * it; the same value is sent as orderId on load and customerOrderId on submit.
     */
    String orderid="";
    ECProgressDialog mPostingdialog;
    /**
     * View id of the last tapped select image; onActivityResult uses it to choose which slot
     * receives the picked person.
     */
    int imageid;

    /**
     * These beans are replaced only for roles the server returns as objects; a role returned as
     * null keeps this bean, and the handler skips any bean whose getId() is null.
     */
    ServicePersonalBean   followup_boss=new ServicePersonalBean();
    ServicePersonalBean   followup_gendanyuan=new ServicePersonalBean();
    ServicePersonalBean   followup_shejishi=new ServicePersonalBean();
    ServicePersonalBean   followup_songhuoyuan=new ServicePersonalBean();
    ServicePersonalBean   followup_daogou=new ServicePersonalBean();
    ServicePersonalBean   followup_dianzhang=new ServicePersonalBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, since binding looks the annotated ids
        // up in that layout, and context must be set before getDataInfo checks the network with
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceman_layout);
        context=this;
        ButterKnife.bind(this);

        orderid=getIntent().getStringExtra("orderid");

        initView();
        getDataInfo(orderid);
    }

    private void initView(){
        includeIvLeft.setImageBitmap(im_back);
        includeTvTitle.setText(title);
    }

    /**初始化servicePersonal*/
    private void getDataInfo(String orderid){
        // When offline, only a toast is shown and nothing is retried, so every slot stays empty.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // After initWeb, names and values are added in lockstep, so index i of param pairs
            // with index i of value.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("orderId");
            value.add(orderid);
            HttpApi.generalRequest(BaseParam.URL_GetCustomerOrderDetails, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String jsondata) {
                    try {
                        JSONObject json = new JSONObject(jsondata);
                        // State is read as text and parsed: "true" in any letter case gives true,
                        // while "1" or "yes" give false and take the Msg branch.
                        boolean     state = Boolean.parseBoolean(json.getString("State"));

                        if (state){
                            JSONObject  res=json.getJSONObject("Res");
                            Gson gson = new Gson();

                            // Each role key is first read with getString because Android's
                            // org.json returns the text "null" for a JSON null; a key that is
                            // missing throws JSONException instead and ends the whole parse.
                            JSONObject  json6=res.getJSONObject("ServicePersonal");

                            String boss = json6.getString("boss");

                            if (!boss.equals("null")){
                                JSONObject  jsonboss=json6.getJSONObject("boss");
                                // Gson maps the role object's fields onto a new bean, replacing
                                // the default one.
                                followup_boss= gson.fromJson(jsonboss.toString(), ServicePersonalBean.class);
                            }

                            String genDanYuan = json6.getString("genDanYuan");
                            if (!genDanYuan.equals("null")){
                                JSONObject  jsongendanyuan=json6.getJSONObject("genDanYuan");
                                followup_gendanyuan= gson.fromJson(jsongendanyuan.toString(), ServicePersonalBean.class);
                            }

                            String sheJiShi = json6.getString("sheJiShi");
                            if (!sheJiShi.equals("null")){
                                JSONObject  jsonshejishi=json6.getJSONObject("sheJiShi");
                                followup_shejishi= gson.fromJson(jsonshejishi.toString(), ServicePersonalBean.class);
                            }

                            String songHuoYuan =  json6.getString("songHuoYuan");
                            if (!songHuoYuan.equals("null")){
                                JSONObject  jsonsongHuoYuan=json6.getJSONObject("songHuoYuan");
                                followup_songhuoyuan= gson.fromJson(jsonsongHuoYuan.toString(), ServicePersonalBean.class);
                            }

                            String daoGou = json6.getString("daoGou");
                            if (!daoGou.equals("null")){
                                JSONObject  jsondaoGou=json6.getJSONObject("daoGou");
                                followup_daogou= gson.fromJson(jsondaoGou.toString(), ServicePersonalBean.class);
                            }

                            String dianZhang =  json6.getString("dianZhang");
                            if (!dianZhang.equals("null")){
                                JSONObject  jsondianZhang=json6.getJSONObject("dianZhang");
                                followup_dianzhang= gson.fromJson(jsondianZhang.toString(), ServicePersonalBean.class);
                            }

                            // Sent only after all six roles parsed without error; the handler then
                            // fills the views.
                            handler.sendEmptyMessage(0);
                        } else {
                            // A false State shows the server's Msg and leaves every slot empty.
                            ToastUtil.showMessage(json.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, true);
        }
    }

    /**返回*/
    @OnClick(R.id.include_rl_left)
    public void back(){
        this.finish();
    }

    /**选择人员*/
    @OnClick({R.id.service_manager_im, R.id.service_shop_manager_im,
              R.id.service_merchandiser_im,R.id.service_shopping_guide_im,
              R.id.service_stylist_im,R.id.service_deliveryman_im})
    public void selectperson(ImageView v) {
        // The id is stored before launching because the result callback receives only the request
        // code, not the tapped view.
        imageid=v.getId();
        Intent intent=new Intent(context, MyFriendsActivity.class);
        // Request code 2 is the only code onActivityResult handles.
        startActivityForResult(intent, 2);
    }

    /**提交*/
    @OnClick(R.id.service_btn)
    public void submit(){
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            // Every slot is sent, including ids loaded from the server and left unchanged; a slot
            // with no person goes as the empty string.
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("customerOrderId");
            value.add(orderid);
            param.add("genDanYuanId");
            value.add(merchandiser_id);
            param.add("dianZhangId");
            value.add(shop_manage_id);
            param.add("daoGouId");
            value.add(shopping_guide_id);
            param.add("songHuoYuanId");
            value.add(deliveryman_id);
            param.add("sheJiShiId");
            value.add(stylist_id);
            param.add("bossId");
            value.add(manager_id);

            // The dialog is shown before the request and dismissed first in the callback, so it
            // closes even when the reply fails to parse.
            mPostingdialog = new ECProgressDialog(this, "正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_BindServicePersonal, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String jsondata) {
                    mPostingdialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(jsondata);
                        boolean     state = Boolean.parseBoolean(json.getString("State"));
                        // Msg is shown for both outcomes; only a true State closes the screens.
                        ToastUtil.showMessage(json.getString("Msg"));
                        if (state){
                            // On success the follow-up screen held in the static
                            // FollowupActivity.instance is closed along with this one.
                            FollowupActivity.instance.finish();
                            ServiceManActivity.this.finish();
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
        // Only request code 2, sent by selectperson, is handled; any other code is ignored.
        switch (requestCode){
            case 2:
                // picker closed without a selection
                if (data == null) {
                    break;
                }
                // The picker returns the person as three extras: icon (portrait URL), nickname and
                // id.
                String    icon=    data.getStringExtra("icon");
                String    name=    data.getStringExtra("nickname");
                // Example: after tapping service_stylist_im and picking a friend with nickname
                // "Li", the stylist slot shows "Li", the icon and the overlay, and stylist_id
                // takes the returned id; an empty nickname leaves the slot and its earlier id
                // untouched.
                switch (imageid){
                    case R.id.service_manager_im:
                        if (!name.isEmpty()){
                            serviceManagerTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceManagerRv);
                            serviceManagerIm.setImageBitmap(modification);
                            manager_id=data.getStringExtra("id");
                        }
                        break;

                    case R.id.service_shop_manager_im:
                        if (!name.isEmpty()){
                            serviceShopManagerTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceShopManagerRv);
                            serviceShopManagerIm.setImageBitmap(modification);
                            shop_manage_id=data.getStringExtra("id");
                        }
                        break;

                    case R.id.service_merchandiser_im:
                        if (!name.isEmpty()){
                            serviceMerchandiserTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceMerchandiserRv);
                            serviceMerchandiserIm.setImageBitmap(modification);
                            merchandiser_id=data.getStringExtra("id");
                        }
                        break;

                    case R.id.service_shopping_guide_im:
                        if (!name.isEmpty()){
                            serviceShoppingGuideTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceShoppingGuideRv);
                            serviceShoppingGuideIm.setImageBitmap(modification);
                            shopping_guide_id=data.getStringExtra("id");
                        }
                        break;

                    case R.id.service_stylist_im:
                        if (!name.isEmpty()){
                            serviceStylistTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceStylistRv);
                            serviceStylistIm.setImageBitmap(modification);
                            stylist_id=data.getStringExtra("id");
                        }
                        break;

                    case R.id.service_deliveryman_im:
                        if (!name.isEmpty()){
                            serviceDeliverymanTv.setText(name);
                            ImageLoader.getInstances(context).DisplayImage(icon, serviceDeliverymanRv);
                            serviceDeliverymanIm.setImageBitmap(modification);
                            deliveryman_id=data.getStringExtra("id");
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Created with the default constructor, so it is tied to the looper of the thread that builds
     * the activity, and handleMessage updates views there; only what == 0 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // getId() only tests whether the role was assigned; the id kept for submit is
                    // getUserId(), while the text and image come from getNikeName() and
                    // getPortrait().
                    if (followup_boss.getId()!=null){
                        manager_id=followup_boss.getUserId();
                        // The server's boss role fills the manager slot.
                        serviceManagerTv.setText(followup_boss.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_boss.getPortrait(),
                                serviceManagerRv);
                        serviceManagerIm.setImageBitmap(modification);
                    }

                    // genDanYuan fills the merchandiser slot.
                    if (followup_gendanyuan.getId()!=null){
                        merchandiser_id=followup_gendanyuan.getUserId();
                        serviceMerchandiserTv.setText(followup_gendanyuan.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_gendanyuan.getPortrait(),
                                serviceMerchandiserRv);
                        serviceMerchandiserIm.setImageBitmap(modification);
                    }

                    // sheJiShi fills the stylist slot.
                    if (followup_shejishi.getId()!=null){
                        stylist_id=followup_shejishi.getUserId();
                        serviceStylistTv.setText(followup_shejishi.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_shejishi.getPortrait(),
                                serviceStylistRv);
                        serviceStylistIm.setImageBitmap(modification);
                    }

                    // songHuoYuan fills the deliveryman slot.
                    if (followup_songhuoyuan.getId()!=null){
                        deliveryman_id=followup_songhuoyuan.getUserId();
                        serviceDeliverymanTv.setText(followup_songhuoyuan.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_songhuoyuan.getPortrait(),
                                serviceDeliverymanRv);
                        serviceDeliverymanIm.setImageBitmap(modification);
                    }

                    // daoGou fills the shopping-guide slot.
                    if (followup_daogou.getId()!=null){
                        shopping_guide_id=followup_daogou.getUserId();
                        serviceShoppingGuideTv.setText(followup_daogou.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_daogou.getPortrait(),
                                serviceShoppingGuideRv);
                        serviceShoppingGuideIm.setImageBitmap(modification);
                    }

                    // dianZhang fills the shop-manager slot; if the user picked someone for a slot
                    // before the reply arrived, this overwrites that choice with the server's
                    // person.
                    if (followup_dianzhang.getId()!=null){
                        shop_manage_id=followup_dianzhang.getUserId();
                        serviceShopManagerTv.setText(followup_dianzhang.getNikeName());
                        ImageLoader.getInstances(context).DisplayImage(followup_dianzhang.getPortrait(),
                                serviceShopManagerRv);
                        serviceShopManagerIm.setImageBitmap(modification);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
