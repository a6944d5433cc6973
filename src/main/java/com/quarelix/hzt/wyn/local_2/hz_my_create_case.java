/*
 * Collects a case name, a description and a list of pictures, then either creates a new case or
 * adds the pictures to an existing one. Pictures come back one at a time from hz_my_case_add_pic
 * through onActivityResult and the static AppStatic.create_UpLoadImage. Each is put both in
 * gridItems, which the grid adapter shares and shows, and in imageUrls, which is what gets sent.
 * On confirm the URLs are joined with commas, and the shared AppStatic.albumsId picks the request:
 * empty means requestPost, otherwise requestPostAdd. AppStatic.albumsName only sets the title and
 * the prefilled name, and it is read independently of albumsId.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.param.hz_GridView_Work_CaseParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建案例或添加图片页面
 */
public class hz_my_create_case extends MyActivity{
    private Context context = this;

    // 最外层链表
    private List<hz_GridView_Work_CaseParam> gridItems;
    /**
     * The adapter holds the same list object as gridItems, not a copy, so items appended by
     * setData show up after notifyDataSetChanged.
     */
    private LocalCasePicAdapter gridViewAdapter;
    private GridView gridView;

    // 标题栏
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private Button setting_ok;

    // 中部控件
    private EditText et_case_name;
    private EditText et_case_description;
    private LinearLayout ll_add_pic;

    // 转圈
    private ECProgressDialog mPostingdialog;

    // 参数
    // 案例名称
    private String case_name;
    // 案例描述
    private String case_description;
    // 图片列表
    private List<String> imageUrls = new ArrayList<String>();
    // 图片字符串
    private String imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_case_add);
        initList();
    }

    // 作用是返回时刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 209 is the request code used when opening hz_my_case_add_pic. Only its "OK" with a
            // picture adds one; the picture is taken out of AppStatic.create_UpLoadImage.
            case 209:
                String picture = AppStatic.create_UpLoadImage;
                // The static is cleared before the result code is checked. A cancelled return
                // therefore also discards it, and a later return cannot pick up the same picture
                // again.
                AppStatic.create_UpLoadImage = "";
                if (resultCode != RESULT_OK || picture.equals("")) {
                    break;
                }
                // 添加成功
                List<hz_GridView_Work_CaseParam> pictureList=new ArrayList<hz_GridView_Work_CaseParam>();//定义一个集合，存放item对象
                hz_GridView_Work_CaseParam gridViewItem;//存放grid中每一项的信息

                // 添加图片链接
                gridViewItem = new hz_GridView_Work_CaseParam();
                gridViewItem.setCover(picture);//组合数据
                // The grid label is whatever AppStatic.pic_type holds at the moment of return.
                gridViewItem.setName(AppStatic.pic_type);
                pictureList.add(gridViewItem);
                // imageUrls grows in step with gridItems, one entry per returned picture in return
                // order, and only it is sent. Nothing removes entries, so a URL returned twice is
                // sent twice.
                imageUrls.add(picture);

                // 添加
                setData(pictureList);
                break;
            default:
                break;
        }
    }

    // 创建控件
    private void initList() {
        include_rl_left = (RelativeLayout)findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView)findViewById(R.id.include_iv_left);
        include_tv_title = (TextView)findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);

        include_rl_left.setOnClickListener(new MyListener());

        setting_ok = (Button)findViewById(R.id.setting_ok);
        setting_ok.setOnClickListener(new MyListener());




        et_case_name = (EditText)findViewById(R.id.et_case_name);
        et_case_description = (EditText)findViewById(R.id.et_case_description);

        gridView = (GridView)findViewById(R.id.gridview);

        ll_add_pic = (LinearLayout)findViewById(R.id.ll_add_pic);
        ll_add_pic.setOnClickListener(new MyListener());

        // 如果是添加图片，则albumsName不为空
        if (!AppStatic.albumsName.equals("")) {
            // 添加图片，把案例名称加进去
            et_case_name.setText(AppStatic.albumsName);
            include_tv_title.setText("添加图片");
        } else {
            include_tv_title.setText("创建案例");
        }



        //新建最外层链表
        gridItems=new ArrayList<hz_GridView_Work_CaseParam>();
        // Passing gridItems itself lets setData update the adapter's data in place.
        gridViewAdapter = new LocalCasePicAdapter(this, gridItems);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }

        });


    }


    // 创建
    private void requestPost() {
        // Reads case_name, case_description and imgs rather than the views, so the setting_ok
        // handler must fill them first. isPublic and styleId are always sent as "1".
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            // 名称
            param.add("name");
            value.add(case_name);
            // 描述
            param.add("des");
            value.add(case_description);
            // 公开
            param.add("isPublic");
            value.add("1");
            // 风格
            param.add("styleId");
            value.add("1");
            // 图片
            param.add("images");
            value.add(imgs);

            // A new dialog is shown per request and dismissed and cleared as soon as the reply
            // arrives.
            mPostingdialog = new ECProgressDialog(hz_my_create_case.this, "正在加载，请稍后");
            mPostingdialog.show();

            HttpApi.generalRequest(BaseParam.URL_WORK_ALBUMS_ADD, new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String s) {
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                // On success the message is read from Res.Success.Msg, but on
                                // failure from the top-level Msg. A success reply without that
                                // nesting throws, so it shows the generic toast and the screen
                                // stays open.
                                if (jsonObject.getString("State").equals("true")) {
                                    String Msg = jsonObject.getJSONObject("Res").getJSONObject("Success").getString("Msg");
                                    AppTools.getToast(context, Msg);
                                    // 返回
                                    finish();
                                } else if (jsonObject.getString("State").equals("false")) {
                                    String errorMsg = jsonObject.getString("Msg");
                                    AppTools.getToast(context, errorMsg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);
        }
    }



    // 添加图片
    private void requestPostAdd() {
        // Adds the pictures to the case whose id is in AppStatic.albumsId. Name and description
        // are not sent, so editing the prefilled name has no effect on this path.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");

            // 图片
            param.add("images");
            value.add(imgs);

            // 案例id
            param.add("albumsId");
            value.add(AppStatic.albumsId);


            mPostingdialog = new ECProgressDialog(hz_my_create_case.this, "正在加载，请稍后");
            mPostingdialog.show();


            HttpApi.generalRequest(BaseParam.URL_WORK_ALBUMS_ADD_PIC, new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String s) {
                            mPostingdialog.dismiss();
                            mPostingdialog = null;
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                if (jsonObject.getString("State").equals("true")) {
                                    String Msg = jsonObject.getJSONObject("Res").getJSONObject("Success").getString("Msg");
                                    AppTools.getToast(context, Msg);
                                    // 清空当前案例信息
                                    AppStatic.albumsName = "";
                                    AppStatic.albumsId = "";
                                    // 返回
                                    finish();

                                } else if (jsonObject.getString("State").equals("false")) {
                                    String errorMsg = jsonObject.getString("Msg");
                                    AppTools.getToast(context, errorMsg);
                                }
                            } catch (Exception e) {
                                ToastUtil.showMessage("异常");
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);
        }
    }


    //将hz_GridView_Work_CaseParam链表中的值传递给gridItems
    private void setData(List<hz_GridView_Work_CaseParam> pictureList) {
        // Appends and never replaces, so earlier pictures stay in the grid. notifyDataSetChanged
        // makes the GridView query getCount and getView again.
        for (hz_GridView_Work_CaseParam item : pictureList) {
            gridItems.add(item);
        }
        gridViewAdapter.notifyDataSetChanged();
    }


    // 监听
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent();
            switch (v.getId()) {
                case R.id.ll_add_pic:
                    // 添加图片
                    intent.setClass(context, hz_my_case_add_pic.class);
                    // 跳转
                    startActivityForResult(intent, 209);
                    break;

                case R.id.setting_ok:
                    // Trimming means input made only of spaces counts as empty in the check below.
                    case_name = et_case_name.getText().toString().trim();
                    case_description = et_case_description.getText().toString().trim();

                    // 图片列表转换为字符串
                    imgs = listToString(imageUrls);

                    // 判断数据
                    if (case_name.equals("")) {
                        // The name is checked before the pictures, so when both are missing only
                        // the name message shows.
                        AppTools.getToast(context, "案例名称不能为空");
                    } else if (imgs.equals("")) {
                        AppTools.getToast(context, "图片不能为空");
                    } else {
                        // 如果albumsId为空，则是创建案例，否则是添加图片
                        if (AppStatic.albumsId.equals("")) {
                            // albumsId alone chooses between the two requests, whatever albumsName
                            // holds.
                            requestPost();
                        } else {
                            requestPostAdd();
                        }
                    }

                    break;

                case R.id.include_rl_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins the items with commas and no spaces. For example, ["a.jpg","b.jpg"] gives
     * "a.jpg,b.jpg", a single item comes back unchanged, an empty list gives "" and null gives
     * null. The flag puts a comma before every item except the first. Items are appended as they
     * are, so a null item becomes the text "null".
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    // 该内部类负责GridView的适配（数据适配）
    public class LocalCasePicAdapter extends BaseAdapter {
        /**
         * Inflater and list are bound once at construction. Because the list is the activity's
         * gridItems, getCount always follows what setData appended.
         */
        private LayoutInflater listContainer;
        private List<hz_GridView_Work_CaseParam> gridItems;
        private hz_my_create_case context;

        public LocalCasePicAdapter(hz_my_create_case context,
                                   List<hz_GridView_Work_CaseParam> gridItems) {
            this.context = context;
            this.listContainer = LayoutInflater.from(context);
            this.gridItems=gridItems;
        }

        public int getCount() {
            return gridItems.size();
        }

        public Object getItem(int position) {
            return gridItems.get(position);
        }

        public long getItemId(int position) {
            // The position is used as the id, so an item's id is its index in gridItems.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final GridItemView item;
            // A recycled cell keeps its GridItemView in the tag, so findViewById runs only when a
            // cell is first inflated. Name and image are rebound on every call, because a reused
            // cell still shows its previous item.
            if (convertView == null) {
                item = new GridItemView();
                convertView = listContainer.inflate(R.layout.hz_picture_2gridview_item, null);

                item.img=(ImageView) convertView.findViewById(R.id.img_gridview_pic);
                item.tv_case_name = (TextView) convertView.findViewById(R.id.tv_case_name);

                convertView.setTag(item);
            } else {
                item = (GridItemView) convertView.getTag();
            }

            item.tv_case_name.setText(gridItems.get(position).getName());

            // 显示
            ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getCover(), item.img);

            return convertView;
        }

        // 与hz_picture_2gridview_item布局配合使用
        public final class GridItemView {
            public ImageView img;
            public TextView tv_case_name;
        }
    }
}
