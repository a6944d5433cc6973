/*
 * Collects a product's name, category, brand, description, prices, model, standard, a discount
 * time window and up to six pictures, then uploads every picture and posts the product. Pictures
 * come from the camera or an album picker through onActivityResult and pass through reflush.
 * reflush appends each path to urls and adds a thumbnail to the strip, and the full-screen pager
 * and the upload step read that same list. Tapping a thumbnail opens the pager over the form, and
 * the back key, a single tap or the header back icon closes it. On submit the fields are checked
 * in order, then unloadimg starts one upload per path. Each good reply raises imgcount and appends
 * the returned URL to builder, and when the count reaches urls.size() submit() posts all fields as
 * JSON.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.AddProductBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AlbumViewPager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.ui.SelectCategoryActivity;
import com.quarelix.hzt.ui.TimeSelector;
import com.quarelix.hzt.widget.ActionSheetDialog;
import com.quarelix.hzt.widget.MatrixImageView;
import com.quarelix.hzt.wyn.multiphotopicker.ImageBucketChooseActivity;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.util.DateUtil;
import com.quarelix.hzt.wyn.util.utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every form control and for each thumbnail reflush creates. It
 * is also the pager's single-tap listener, so a tap on an enlarged picture closes it.
 */
public class AddProductActivity extends MyActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

    private static final String TAG = AddProductActivity.class.getSimpleName();

    private Context context;

    /**
     * Path of the file the camera is asked to write. takePhoto sets it before the camera starts
     * and onActivityResult reads it back; being static, it is shared by all instances of this
     * activity.
     */
    private static String take_path = "";
    /**
     * Camera request code; the category, album and brand pickers use the literal codes 4, 6 and 7.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Stay empty until the category and brand pickers return an id, and are sent in the product
     * bean as they stand.
     */
    private String categoryid = "";
    private String brandid = "";
    private TextView include_tv_title;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView add_product_category;
    private TextView add_product_brand;
    private EditText add_product_name;
    private EditText add_product_des;
    private ImageView add_product_im;
    private HorizontalScrollView add_product_scrollview;
    private LinearLayout add_product_pic_container;
    private TextView add_product_starttime;
    private RelativeLayout add_product_starttime_re;
    private RelativeLayout add_product_endtime_re;
    private TextView add_product_endtime_;
    private EditText add_product_model;
    private EditText add_product_standard;
    private EditText add_product_price;
    private EditText add_product_brand_price;
    private Button add_product_submit;
    /**
     * Shows how many pictures are chosen out of six, as "n/6".
     */
    private TextView add_product_pic_remain;

    /**
     * Local paths of the chosen pictures, in the same order as the thumbnails in
     * add_product_pic_container and the pages of the pager, so one index addresses all three.
     */
    private ArrayList<String> urls;

    /**
     * Only one of these two containers is visible at a time: the form, or the full-screen picture
     * pager.
     */
    View editContainer;
    View pagerContainer;
    ImageView delete;
    View mHeaderBar;
    TextView mCountView;
    ImageView mBackView;
    private ECProgressDialog mPostingdialog;

    private AlbumViewPager add_product_albumviewpager;

    /**
     * True while the pager is shown; onKeyDown reads it to decide whether back closes the pager or
     * the activity.
     */
    boolean isShowBigImg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addproduct_layout);
        context = this;
        urls = new ArrayList<>();
        initView();
    }


    private void initView() {

        add_product_pic_remain = (TextView) findViewById(R.id.add_product_pic_remain);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        editContainer = (View) findViewById(R.id.add_product_container);
        pagerContainer = (View) findViewById(R.id.add_product_pagerContainer);
        add_product_albumviewpager = (AlbumViewPager) findViewById(R.id.add_product_albumviewpager);

        add_product_scrollview = (HorizontalScrollView) findViewById(R.id.add_product_scrollview);

        add_product_pic_container = (LinearLayout) findViewById(R.id.add_product_pic_container);

        add_product_standard = (EditText) findViewById(R.id.add_product_standard);
        add_product_model = (EditText) findViewById(R.id.add_product_model);

        add_product_endtime_ = (TextView) findViewById(R.id.add_product_endtime_);
        add_product_starttime = (TextView) findViewById(R.id.add_product_starttime);

        add_product_starttime_re = (RelativeLayout) findViewById(R.id.add_product_starttime_re);
        add_product_endtime_re = (RelativeLayout) findViewById(R.id.add_product_endtime_re);

        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        add_product_im = (ImageView) findViewById(R.id.add_product_im);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        add_product_category = (TextView) findViewById(R.id.add_product_category);
        add_product_brand = (TextView) findViewById(R.id.add_product_brand);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        add_product_name = (EditText) findViewById(R.id.add_product_name);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        add_product_des = (EditText) findViewById(R.id.add_product_des);
        add_product_submit = (Button) findViewById(R.id.add_product_submit);
        add_product_brand_price = (EditText) findViewById(R.id.add_product_brand_price);
        add_product_price = (EditText) findViewById(R.id.add_product_price);
        include_tv_title.setText(getResources().getString(R.string.add_product));
        include_rl_left.setOnClickListener(this);
        add_product_category.setOnClickListener(this);
        add_product_brand.setOnClickListener(this);
        add_product_im.setOnClickListener(this);
        add_product_starttime_re.setOnClickListener(this);
        add_product_endtime_re.setOnClickListener(this);
        add_product_submit.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);


        // Keeps the "current/total" label in step with swiping.
        add_product_albumviewpager.setOnPageChangeListener(pageChangeListener);
        add_product_albumviewpager.setOnSingleTapListener(this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (add_product_albumviewpager.getAdapter() != null) {
                // Pages are counted from one, so position 0 of a three-page adapter shows "1/3";
                // with no adapter the label reads "0/0".
                String text = (position + 1) + "/" + add_product_albumviewpager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of back is handled here, and the repeats of a held key go to the
        // superclass. While the pager is up, back closes it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowBigImg) {
                hideViewPager();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.add_product_category:
                // Request code 4 is answered in onActivityResult, which reads the chosen category
                // from the application object rather than from the result intent.
                Intent mIntent = new Intent(context, SelectCategoryActivity.class);

                startActivityForResult(mIntent, 4);

                break;
            case R.id.add_product_brand:
                Intent mIntent2 = new Intent(context, GetMyBrandActivity.class);

                // The "from" extra names this screen to the brand picker, whose reply comes back
                // under request 7 with "brandid" and "brandname" extras.
                mIntent2.putExtra("from", "AddProductActivity");

                startActivityForResult(mIntent2, 7);
                break;

            case R.id.add_product_im:

                // The sheet can't be dismissed by back or by an outside touch, so one of its items
                // has to be picked.
                new ActionSheetDialog(context)
                        .builder()
                        .setTitle("选择照片")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        takePhoto();
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        Intent mIntent = new Intent(AddProductActivity.this, ImageBucketChooseActivity.class);
                                        // Caps the picker at the free slots, so with two pictures
                                        // already chosen it may add four more.
                                        mIntent.putExtra("can_add_image_size", 6 - urls.size());
                                        mIntent.putExtra("from", "AddProductActivity");

                                        startActivityForResult(mIntent, 6);

                                    }
                                }).show();


                break;
            case R.id.add_product_starttime_re:
                // The picked time string is written straight into the label, and submit later
                // sends that text unchanged; the end-time picker below works the same way.
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        add_product_starttime.setText(time);
                    }
                }, DateUtil.starttime(), DateUtil.needtime(), false);

                timeSelector.show();

                break;
            case R.id.add_product_endtime_re:
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        add_product_endtime_.setText(time);
                    }
                }, DateUtil.starttime(), DateUtil.needtime(), false);

                timeSelector.show();
                break;
            case R.id.add_product_submit:
                // Fields are checked top to bottom and only the first empty one is reported, so
                // nothing is sent until all pass. Model and standard are not checked and may be
                // sent empty.
                if (add_product_name.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入产品名称");
                } else if (add_product_category.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请选择产品类别");

                } else if (add_product_brand.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请选择产品品牌");
                } else if (add_product_des.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入产品描述");
                } else if (urls.size() == 0) {
                    ToastUtil.showMessage("请选择产品图片");
                } else if (add_product_price.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入产品原价");
                } else if (add_product_brand_price.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入产品优惠价");
                } else if (add_product_starttime.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入优惠开始时间");
                } else if (add_product_endtime_.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入优惠结束时间");
                }

                else {

                    // Resets the success count and the URL list, so a new submit after a failed
                    // upload counts and joins URLs from zero again.
                    imgcount = 0;
                    builder.setLength(0);
                    // One upload is started per picture and all share one progress dialog,
                    // which submit's reply dismisses.
                    for (int i = 0; i < urls.size(); i++) {

                        unloadimg(urls.get(i));

                    }
                }

                break;

            case R.id.header_bar_photo_back:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:

                if (urls.size() != 0) {

                    // The pager's current page is also the index into urls and into the
                    // container's children, because both are kept in the same order.
                    int index = add_product_albumviewpager.getCurrentItem();

                    urls.remove(index);
                    // A new adapter is built because the list has shrunk, and the same index is
                    // selected again so the picture after the deleted one is shown.
                    add_product_albumviewpager.setAdapter(add_product_albumviewpager.new LocalViewPagerAdapter(urls));
                    add_product_albumviewpager.setCurrentItem(index);

                    // When the last page is deleted the index equals the new size. For example,
                    // deleting page 3 of 3 leaves two pictures and shows "2/2", while deleting
                    // page 1 of 3 shows "1/2".
                    if (index == urls.size()) {
                        mCountView.setText((index) + "/" + urls.size());
                    } else {
                        mCountView.setText((index + 1) + "/" + urls.size());

                    }
                    // reflush always inserts thumbnails before the container's last child, so the
                    // thumbnail at this index is the one matching the removed path.
                    add_product_pic_container.removeViewAt(index);
                    // After a deletion there are fewer than six pictures, so the add button is
                    // shown again.
                    add_product_im.setVisibility(View.VISIBLE);

                    int count = urls.size();


                    add_product_pic_remain.setText(count + "/6");

                    // Once the last picture is gone there is nothing left to page through, so the
                    // form comes back.
                    if (urls.size() == 0) {

                        hideViewPager();
                    }
                }

                break;
            case R.id.include_rl_left:
                finish();
                break;
            default:
                // Thumbnails made in reflush have no id, so their clicks land here. The loop finds
                // the tapped view's position among the container's children and opens the pager at
                // that picture.
                if (view instanceof ImageView) {
                    for (int i = 0; i < add_product_pic_container.getChildCount(); i++) {
                        if (view == add_product_pic_container.getChildAt(i)) {
                            showViewPager(i);
                        }
                    }
                }
                break;

        }
    }


    /**
     * Hides the form, rebuilds the pager from urls and opens it at the given index. The pager
     * grows from 90% to full size and fades in over 200 ms, scaling around its centre.
     */
    private void showViewPager(int index) {
        isShowBigImg = true;
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        add_product_albumviewpager.setAdapter(add_product_albumviewpager.new LocalViewPagerAdapter(urls));
        add_product_albumviewpager.setCurrentItem(index);
        mCountView.setText((index + 1) + "/" + urls.size());
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth()
                / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        animationSet.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        animationSet.addAnimation(aa);
        pagerContainer.startAnimation(animationSet);

    }

    /**
     * Reverses showViewPager: it shows the form again and runs a 200 ms shrink to 90% with a fade
     * to transparent on the pager.
     */
    private void hideViewPager() {
        isShowBigImg = false;
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth()
                / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        animationSet.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(200);
        animationSet.addAnimation(aa);
        pagerContainer.startAnimation(animationSet);

    }

    private TimeSelector timeSelector;

    /**
     * Count of pictures uploaded successfully in the current submit, compared with urls.size() to
     * know when all are done.
     */
    private int imgcount = 0;
    /**
     * Returned picture URLs, each followed by a comma; submit drops the last comma before sending.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Uploads one local file. The name/value pairs are appended in matching positions to param and
     * value after initWeb, and the reply is read for "originalUrl".
     */
    private void unloadimg(String url) {

        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");

        } else {


            initWeb();

            param.add("file");
            value.add(url);

            param.add("isThumb");
            value.add("0");

            param.add("stlWidthStr");
            value.add("");

            // A new dialog is made only when none is on screen, so every later upload in the same
            // round calls show on the dialog the first one opened.
            if (mPostingdialog == null || !mPostingdialog.isShowing()) {
                mPostingdialog = new ECProgressDialog(this, "正在上传，请稍后");
            }
            mPostingdialog.show();

            HttpApi.generalRequestToImage(BaseParam.URL_UP_IMAGR_LOAD, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {

                    try {
                        JSONObject object = new JSONObject(result);
                        // An empty "originalUrl" counts as a failure, like a reply that isn't
                        // valid JSON. imgcount is then not raised, so submit never fires for this
                        // round.
                        if (object.getString("originalUrl").isEmpty()) {
                            ToastUtil.showMessage("上传失败,请重试");
                            mPostingdialog.dismiss();
                        } else {
                            imgcount++;
                            String backurl = object.getString("originalUrl");

                            // Example: with three pictures, the third good reply makes imgcount 3
                            // and builder "a,b,c,", which triggers submit. Replies may arrive in
                            // any order, so the URLs are joined in reply order.
                            builder.append(backurl).append(",");

                            // 所有图片上传完成后提交产品
                            if (imgcount == urls.size()) {
                                submit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showMessage("上传失败,请重试");
                        mPostingdialog.dismiss();
                    }

                }
            }, param, value);
        }
    }

    private void submit() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");

        } else {
            // Drops the trailing comma, turning "a,b,c," into "a,b,c". submit is only reached
            // after at least one good upload, so builder is never empty here.
            String url = builder.toString().substring(0, builder.toString().length() - 1);

            initWeb();

            param.add("uuid");
            value.add(BaseParam.uuid);

            param.add("isSecret");
            value.add("false");


            Gson mGson = new Gson();

            // Every text field is trimmed and passed as typed, prices and times included; Gson
            // then turns the bean into the JSON sent as the "call" parameter.
            AddProductBean addProductBean = new AddProductBean(brandid, add_product_name.getText().toString().trim(),
                    categoryid, url.toString(), add_product_des.getText().toString().trim(), add_product_price.getText().toString().trim(),
                    "0", add_product_brand_price.getText().toString().trim(), add_product_starttime.getText().toString().trim()
                    , add_product_endtime_.getText().toString().trim(), add_product_model.getText().toString().trim(), add_product_standard.getText().toString().trim());


            String sss = mGson.toJson(addProductBean);
            param.add("call");
            value.add(sss);

            HttpApi.generalRequest(BaseParam.URL_ProductAdd, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {

                    // The reply closes the shared upload dialog whatever the outcome.
                    mPostingdialog.dismiss();

                    try {
                        JSONObject object = new JSONObject(result);

                        // "State" is read as a string, and Boolean.parseBoolean gives true only
                        // for "true" in any letter case. The server's "Msg" is shown either way,
                        // and the screen closes only on success.
                        boolean State = Boolean.parseBoolean(object.getString("State"));

                        ToastUtil.showMessage(object.getString("Msg"));

                        if (State) {

                            AddProductActivity.this.finish();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, param, value, true, false);
        }
    }

    /**
     * Builds a file under "myimage" on external storage, named after the current time in
     * milliseconds. It creates the folder if needed, or deletes a file of that name, then hands
     * its Uri to the camera as EXTRA_OUTPUT. The path is kept in take_path so the result handler
     * can find the photo.
     */
    private void takePhoto() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        take_path = vFile.getPath();
        Uri uri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a shot the camera saved (RESULT_OK) is added to the list.
            case TAKE_PICTURE:
                // 拍照得到一张图片
                if (resultCode == RESULT_OK && !take_path.isEmpty()) {

                    // A camera shot is wrapped in a one-item list so it goes through the same
                    // reflush path as album picks.
                    ArrayList<ImageItem> list = new ArrayList<>();

                    ImageItem item = new ImageItem();

                    item.setSourcePath(take_path);

                    list.add(item);

                    reflush(list);

                }

                break;
            case 4:
                // The picker clears the id when it opens, so null means no pick: the earlier
                // choice is kept.
                if (ECApplication.getInstance().getCreatebrandid() != null) {
                    categoryid = ECApplication.getInstance().getCreatebrandid();
                    add_product_category.setText(ECApplication.getInstance().getCreatebrandname());

                }
                break;
            case 6:
                // The album picker's selection is read from the application object, not from the
                // result intent; a null list adds nothing.
                ArrayList<ImageItem> list = ECApplication.getInstance().getItems();

                if (list != null) {
                    reflush(list);
                }

                break;
            case 7:
                // An empty brandid (back) keeps the earlier brand.
                if (!data.getStringExtra("brandid").isEmpty()) {
                    brandid = data.getStringExtra("brandid");
                    add_product_brand.setText(data.getStringExtra("brandname"));
                }
                break;

        }
    }

    /**
     * For each item, appends the path to urls and builds a square thumbnail of size_100 with a
     * padding_2 right margin. It loads the picture via utils.showPic and inserts the thumbnail
     * before the container's last child. The add button is hidden at six pictures and the "n/6"
     * label is refreshed; adding two to four existing pictures shows 5/6, then 6/6, and hides the
     * button.
     */
    private void reflush(ArrayList<ImageItem> list) {

        for (int i = 0; i < list.size(); i++) {
            final ImageItem item = list.get(i);


            urls.add(item.getSourcePath());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.size_100),
                    (int) getResources().getDimension(R.dimen.size_100));
            layoutParams.rightMargin = (int) getResources().getDimension(
                    R.dimen.padding_2);
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(layoutParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);


            utils.showPic(item.getSourcePath(), iv);
            iv.setOnClickListener(this);
            add_product_pic_container.addView(iv, add_product_pic_container.getChildCount() - 1);
            if (urls.size() == 6) {
                add_product_im.setVisibility(View.GONE);

            } else {
                add_product_im.setVisibility(View.VISIBLE);
            }
            add_product_pic_remain.setText(urls.size() + "/6");

        }
        // The scroll is delayed 50 ms so the new thumbnails are laid out first and the strip
        // scrolls to its right end, where the newest ones sit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                add_product_scrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50L);
    }


    /**
     * A single tap on an enlarged picture closes the pager, as the back key does.
     */
    @Override
    public void onSingleTap() {
        hideViewPager();
    }
}
