/*
 * Builds the signed-in user's "我的" page: it shows a header with name, number and portrait, and a
 * menu list whose entries depend on the current role. onCreate inflates the layout, prepareView
 * binds the views and starts the user-info request, then setItems picks the menu for
 * BaseParam.role and wires its click handler. The request fills the header and copies the returned
 * profile into BaseParam and the ECApplication singleton. Tapping the header opens the profile
 * editor for a result, and the user info is fetched again when that screen returns. Each role's
 * menu keeps its labels and icons in parallel arrays, and click positions follow the same order.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.MyActItemAdapter;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.headview.RoundedImageView;
import com.quarelix.hzt.ui.settings.SettingPersionInfoActivity;
import com.quarelix.hzt.ui.settings.SettingsActivity;
import com.quarelix.hzt.ui.settings.hz_account_instruction;
import com.quarelix.hzt.widget.ListViewForScrollView;
import com.quarelix.hzt.wyn.local_1.hz_friends_local;
import com.quarelix.hzt.wyn.local_1.hz_my_local;
import com.quarelix.hzt.wyn.local_2.hz_my_case;
import com.quarelix.hzt.wyn.local_2.hz_my_local_2;
import com.quarelix.hzt.wyn.local_3.hz_my_local_3;
import com.quarelix.hzt.wyn.local_4.hz_my_local_4;
import com.quarelix.hzt.wyn.local_5.MarketingConstructionsiteActivity;
import com.quarelix.hzt.wyn.local_5.MyOwnerActivity;
import com.quarelix.hzt.wyn.local_5.MyProductActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的页面
 */
public class hz_MyAct extends MyActivity {
    /**
     * 设置
     */
    private RelativeLayout hz_MyAct_set;
    //标题
    private TextView include_tv_title;
    //设置和保存的图标
    private RelativeLayout include_rl_right;
    /**
     * Found in prepareView together with include_rl_right, but no listener or image is set on it
     * in this class.
     */
    private ImageView include_iv_right;

    //背景布局
    private RelativeLayout rl_logined_account_head;

    /**
     * Captures the activity once so the anonymous listeners and the inner adapters can use it
     * without writing hz_MyAct.this.
     */
    private Context context = this;

    //用户名
    private TextView tv_my_name;

    //惠装号
    private TextView tv_my_hzh;

    //用户头像
    private RoundedImageView iv_head_portrait;

    //用户权限
    private TextView tv_my_role;
    //列表
    private ListViewForScrollView mListView;
    /**
     * Only the initRoleN method that matches the role assigns one of these adapter fields, so the
     * other fields stay null for the life of the activity.
     */
    private ListViewMyAdapter1 myListAdapter1;//普通用户的适配器
    private ListViewMyAdapter2 myListAdapter2;//装修公司
    private ListViewMyAdapter3 myListAdapter3;//项目经理
    private ListViewMyAdapter4 myListAdapter4;//设计师
    private ListViewMyAdapter5 myListAdapter5;
    private ECProgressDialog mPostingdialog;

    /**
     * Set only in the 材料商 branch of setItems, where it is built from the items and icons lists
     * below.
     */
    MyActItemAdapter myActItemAdapter;
    private ArrayList<String> items;
    private ArrayList<Integer> icons;

    /**
     * 材料商3-
     * “我的业主”
     * “营销工地”
     * “我的品牌”
     * “我的产品”
     * “我的优惠券”
     * “我的消费记录”
     * “我的钱包”
     * “公司信息”
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before prepareView, because every findViewById there needs the
        // inflated hz_my_activity layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hz_my_activity);

        // Both lists are created before setItems, which appends to them in the 材料商 branch.
        items = new ArrayList<>();
        icons = new ArrayList<>();

        // The order matters: setItems calls mListView.setAdapter, and mListView is assigned in
        // prepareView.
        prepareView();
        setItems();
    }

    /**
     * Chooses the menu by exact string match on BaseParam.role. If the role matches none of the
     * five values, no adapter or click listener is set and the list stays empty.
     */
    private void setItems() {
        if (BaseParam.role.equals("普通用户")) {
            initRole1();
        } else if (BaseParam.role.equals("装修公司")) {
            initRole2();
        } else if (BaseParam.role.equals("项目经理")) {
            initRole3();
        } else if (BaseParam.role.equals("设计师")) {
            initRole4();
        } else if (BaseParam.role.equals("材料商")) {
            // The order of these labels sets the click positions handled in the switch below, for
            // example index 3, "我的产品", opens MyProductActivity.
            items.add("我的业主");
            items.add("营销工地");
            items.add("我的品牌");
            items.add("我的产品");
            items.add("我的优惠券");
            items.add("我的消费记录");
            items.add("我的钱包");
            items.add("公司信息");

            // These icons are passed to MyActItemAdapter together with items, and their order
            // follows the labels above.
            icons.add(R.drawable.icon_my_friends_local);
            icons.add(R.drawable.icon_my_local);
            icons.add(R.drawable.mybrand);
            icons.add(R.drawable.icon_my_products);
            icons.add(R.drawable.icon_my_coupon);
            icons.add(R.drawable.icon_my_expense_record);
            icons.add(R.drawable.icon_my_wallet);
            icons.add(R.drawable.icon_my_products);
            icons.add(R.drawable.icon_my_products);

            // Unlike the other roles, this branch uses the shared MyActItemAdapter with list data
            // instead of one of the inner adapter classes.
            myActItemAdapter = new MyActItemAdapter(context, items, icons);
            mListView.setAdapter(myActItemAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 7 match the eight labels in items. Any other position falls
                    // through the switch and does nothing.
                    switch (position) {
                        //我的业主
                        case 0:
                            // Navigation goes through AppTools.switchintent with a null third
                            // argument, while the other roles call startActivity directly.
                            AppTools.switchintent(context, MyOwnerActivity.class, null);
                            break;

                        //营销工地
                        case 1:
                            AppTools.switchintent(context, MarketingConstructionsiteActivity.class, null);
                            break;

                        //我的品牌
                        case 2:
                            AppTools.switchintent(context, MyBrandActivity.class, null);
                            break;

                        //我的产品
                        case 3:
                            AppTools.switchintent(context, MyProductActivity.class, null);
                            break;

                        //我的优惠券
                        case 4:
                            AppTools.switchintent(context, MyDiscountCouponActivity.class, null);
                            break;

                        //我的消费记录
                        case 5:
                            AppTools.switchintent(context, MyConsumeActivity.class, null);
                            break;

                        //我的钱包
                        case 6:
                            AppTools.switchintent(context, ShowMyWalletActivity.class, null);
                            break;

                        //公司信息
                        case 7:
                            AppTools.switchintent(context, CompanyActivity.class, null);
                            break;

                    }
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void prepareView() {
        // Binds the header, title bar and list views. It also sends the user-info request here, so
        // the request runs before setItems has built the menu.
        hz_MyAct_set = (RelativeLayout) findViewById(R.id.hz_MyAct_set);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_title.setText("我的");
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_right = (ImageView) findViewById(R.id.include_iv_right);

        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
        tv_my_role = (TextView) findViewById(R.id.tv_my_role);
        tv_my_hzh = (TextView) findViewById(R.id.tv_my_hzh);
        rl_logined_account_head = (RelativeLayout) findViewById(R.id.rl_logined_account_head);
        iv_head_portrait = (RoundedImageView) findViewById(R.id.iv_head_portrait);

        // The list is a ListViewForScrollView, and both the shared adapter and the inner adapters
        // are attached to this same instance.
        mListView = (ListViewForScrollView) findViewById(R.id.lv_my);

        //请求网络获取到头像，用户名和 惠装号信息
        hz_requestGetUserInfo();
        tv_my_role.setText("（" + BaseParam.role + "）");
        //设置图片、点击事件监听
        hz_MyAct_set.setOnClickListener(new MyListener());
        //头像布局的监听
        rl_logined_account_head.setOnClickListener(new MyListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 236, which MyListener uses when it opens
        // SettingPersionInfoActivity. The info is reloaded whatever resultCode is, including a
        // cancelled edit.
        switch (requestCode) {
            case 236:
                // Fetching again refreshes the header and the cached profile after the user may
                // have changed the nickname or portrait.
                hz_requestGetUserInfo();
                break;

            default:
                break;

        }
    }

    /**
     * 请求网络获取信息
     */
    private void hz_requestGetUserInfo() {
        // Without a connection it only shows a toast. No request is sent and no progress dialog is
        // created.
        if (!(AppTools.hasInternet(context))) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // initWeb comes from MyActivity and is called before the param and value lists are
            // filled. Names and values are matched by index, so each add to param needs its value
            // added in the same order.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            // The dialog is shown before the request and dismissed as the first step of the
            // callback, so it closes whatever the response holds.
            mPostingdialog = new ECProgressDialog(hz_MyAct.this, "正在加载，请稍后");
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_GET_USER_INFO, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    // Clearing the field drops the reference to the closed dialog. A later call to
                    // this method makes a new one.
                    mPostingdialog = null;
                    try {
                        // Any missing key or a body that is not JSON makes getString or the
                        // constructor throw. The outer catch then shows "接口请求异常".
                        JSONObject json = new JSONObject(result);

                        // Only "true" and "false" in State are handled. Any other value leaves the
                        // screen unchanged with no message.
                        if (json.getString("State").equals("true")) {
                            String msg = json.getString("Msg");
                            // A successful State can still carry "信息不存在" in Msg. In that case only
                            // the message is shown and nothing is cached or displayed.
                            if (msg.equals("信息不存在")) {
                                ToastUtil.showMessage(msg);
                            } else {
                                JSONObject jsonRes = json.getJSONObject("Res");
                                // These copies are made one key at a time. If a later key such as
                                // "Signature" is missing, the earlier setters have already run
                                // before the exception reaches the outer catch.
                                BaseParam.hzh = jsonRes.getString("UserId");//惠装号
                                ECApplication.getInstance().setUserId(jsonRes.getString("UserId"));
                                ECApplication.getInstance().setId(jsonRes.getString("Id"));
                                ECApplication.getInstance().setNikeName(jsonRes.getString("NikeName"));
                                ECApplication.getInstance().setAge(jsonRes.getString("Age"));
                                ECApplication.getInstance().setGender(jsonRes.getString("Gender"));
                                ECApplication.getInstance().setPortrait(jsonRes.getString("Portrait"));
                                ECApplication.getInstance().setProvice(jsonRes.getString("Provice"));
                                ECApplication.getInstance().setCity(jsonRes.getString("City"));
                                ECApplication.getInstance().setCounty(jsonRes.getString("County"));
                                ECApplication.getInstance().setArea(jsonRes.getString("Area"));
                                ECApplication.getInstance().setSignature(jsonRes.getString("Signature"));
                                ECApplication.getInstance().setCreateTime(jsonRes.getString("CreateTime"));
                                // The header shows the same NikeName and UserId values that were
                                // just stored in ECApplication, and the number gets the "惠装号："
                                // prefix.
                                tv_my_name.setText(jsonRes.getString("NikeName"));
                                tv_my_hzh.setText("惠装号：" + jsonRes.getString("UserId"));

                                // This inner try means a failure while storing or loading the
                                // portrait only prints a stack trace. The name and number are
                                // already set and no error toast appears.
                                try {
                                    AppStatic.create_UpLoadImage = jsonRes.getString("Portrait");
                                    // The portrait string is stored in
                                    // AppStatic.create_UpLoadImage and then passed to ImageLoader
                                    // as the image address for iv_head_portrait.
                                    ImageLoader.getInstances(context).DisplayImage(jsonRes.getString("Portrait"), iv_head_portrait);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (json.getString("State").equals("false")) {
                            // When the server reports failure, its own Msg text is shown to the
                            // user as it is.
                            String msg = json.getString("Msg");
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

    /**************************** 不同权限的adapter *****************************/
    public class ListViewMyAdapter1 extends BaseAdapter {

        /**
         * Menu for 普通用户. names and bitmap are paired by index and must keep the same length,
         * because getCount uses names.length while getView reads both arrays at that position.
         */
        private String[] names = {"我的工地", "好友工地", "用户使用说明", "我的钱包"};
        private int[] bitmap = {R.drawable.icon_my_local, R.drawable.icon_my_friends_local, R.drawable.icon_threepress, R.drawable.icon_my_products};
        private Context context;

        public ListViewMyAdapter1(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count comes from names alone, so a shorter bitmap array would throw in
            // getView.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data object. The click handlers also work
            // only from the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call and ignores convertView. The title and icon are
            // then set from the arrays at the given position.
            View view = View.inflate(context, R.layout.hz_item_my_listview, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_list_account_title);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_list_account_icon);
            tv_name.setText(names[position]);
            iv_image.setImageResource(bitmap[position]);
            return view;
        }
    }

    /**
     * 普通用户的响应
     */
    private void initRole1() {
        myListAdapter1 = new ListViewMyAdapter1(this);
        // The switch cases must follow the order of ListViewMyAdapter1.names: position 0 "我的工地"
        // opens hz_my_local and position 3 "我的钱包" opens ShowMyWalletActivity.
        mListView.setAdapter(myListAdapter1);
        //点击响应
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, hz_my_local.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, hz_friends_local.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, hz_account_instruction.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, ShowMyWalletActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Menu for 装修公司. Its five entries share the row layout and the index pairing of the other
     * inner adapters.
     */
    public class ListViewMyAdapter2 extends BaseAdapter {

        /**
         * The order here is the contract for initRole2's switch, for example index 3 "设置" opens
         * SettingsActivity.
         */
        private String[] names = {"我的工地", "我的案例", "我的钱包", "设置", "用户使用说明"};
        private int[] bitmap = {R.drawable.icon_my_local, R.drawable.icon_my_case, R.drawable.icon_my_wallet, R.drawable.icon_my_setting, R.drawable.icon_threepress};
        private Context context;

        public ListViewMyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.hz_item_my_listview, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_list_account_title);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_list_account_icon);
            tv_name.setText(names[position]);
            iv_image.setImageResource(bitmap[position]);
            return view;
        }
    }

    /**
     * 装修公司的响应
     */
    private void initRole2() {
        myListAdapter2 = new ListViewMyAdapter2(this);
        mListView.setAdapter(myListAdapter2);
        //点击响应
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position matches ListViewMyAdapter2.names in order. Reordering the array
                // without changing these cases would open the wrong screen.
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, hz_my_local_2.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, hz_my_case.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, ShowMyWalletActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(context, hz_account_instruction.class));
                        break;
                }
            }
        });
    }

    /**
     * Menu for 项目经理, with four entries in the same index-paired form.
     */
    public class ListViewMyAdapter3 extends BaseAdapter {

        /**
         * initRole3 relies on this order: 0 goes to hz_my_local_3, 1 to settings, 2 to the
         * instructions and 3 to the wallet.
         */
        private String[] names = {"我的工地", "设置", "用户使用说明", "我的钱包"};
        private int[] bitmap = {R.drawable.icon_my_local, R.drawable.icon_my_setting,R.drawable.icon_threepress, R.drawable.icon_my_products};
        private Context context;

        public ListViewMyAdapter3(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.hz_item_my_listview, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_list_account_title);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_list_account_icon);
            tv_name.setText(names[position]);
            iv_image.setImageResource(bitmap[position]);
            return view;
        }
    }

    /**
     * 项目经理的响应
     */
    private void initRole3() {
        myListAdapter3 = new ListViewMyAdapter3(this);
        mListView.setAdapter(myListAdapter3);
        //点击响应
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow ListViewMyAdapter3.names, and a position outside 0 to 3 does
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, hz_my_local_3.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, hz_account_instruction.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, ShowMyWalletActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Menu for 设计师, with five entries in the same index-paired form.
     */
    public class ListViewMyAdapter4 extends BaseAdapter {

        /**
         * "我的作品" at index 1 opens hz_my_case in initRole4, the same screen as "我的案例" for 装修公司.
         */
        private String[] names = {"我的工地", "我的作品", "设置", "用户使用说明", "我的钱包"};
        private int[] bitmap = {R.drawable.icon_my_local, R.drawable.icon_my_case, R.drawable.icon_my_setting, R.drawable.icon_threepress,R.drawable.icon_my_products};
        private Context context;

        public ListViewMyAdapter4(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.hz_item_my_listview, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_list_account_title);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_list_account_icon);
            tv_name.setText(names[position]);
            iv_image.setImageResource(bitmap[position]);
            return view;
        }
    }

    /**
     * 设计师的响应
     */
    private void initRole4() {
        myListAdapter4 = new ListViewMyAdapter4(this);
        mListView.setAdapter(myListAdapter4);
        //点击响应
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow ListViewMyAdapter4.names, for example 4 "我的钱包" opens
                // ShowMyWalletActivity.
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, hz_my_local_4.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, hz_my_case.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, hz_account_instruction.class));
                        break;
                    case 4:
                        startActivity(new Intent(context, ShowMyWalletActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Three-entry menu built the same way as the others. setItems has no branch that creates it,
     * and no initRole method sets up click handling for it.
     */
    public class ListViewMyAdapter5 extends BaseAdapter {

        /**
         * names and bitmap have three entries each, which keeps getView's indexed reads in range.
         */
        private String[] names = {"我的工地", "设置", "用户使用说明"};
        private int[] bitmap = {R.drawable.icon_my_local, R.drawable.icon_my_setting, R.drawable.icon_threepress};
        private Context context;

        public ListViewMyAdapter5(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.hz_item_my_listview, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_list_account_title);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_list_account_icon);
            tv_name.setText(names[position]);
            iv_image.setImageResource(bitmap[position]);
            return view;
        }
    }

    /**************************** 以上是不同权限的adapter以及相对应的响应监听 *****************************/

    /**
     * 监听事件
     */
    private class MyListener implements View.OnClickListener {
        /**
         * One shared handler serves both the header and the settings row, and each
         * setOnClickListener call creates its own instance.
         */
        @Override
        public void onClick(View v) {
            // The Intent is built before the switch but is used only by the header case. The
            // settings case creates its own Intent.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.rl_logined_account_head:
                    // SettingPersionInfoActivity receives from_where set to "change". It is
                    // started with code 236 so that onActivityResult reloads the user info when it
                    // closes.
                    intent.putExtra("from_where", "change");
                    intent.setClass(context, SettingPersionInfoActivity.class);
                    startActivityForResult(intent, 236);
                    break;

                case R.id.hz_MyAct_set:
                    // The settings row is started without a result, so returning from it does not
                    // refresh the header.
                    startActivity(new Intent(context, SettingsActivity.class));
                    break;
            }
        }
    }
}
