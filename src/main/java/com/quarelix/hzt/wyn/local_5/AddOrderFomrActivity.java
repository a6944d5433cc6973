/*
 * An Android screen that creates a new order for a customer, or edits an existing one. It collects
 * a subject, a brand category, the order and paid amounts, delivery and preparation times, a note
 * and up to six images. Image paths live in img, in the same order as the thumbnails in
 * addorder_pic_container and the pages of the full-screen pager. On submit, entries without "http"
 * are uploaded one at a time through uploadimg, and their returned URLs join the already-remote
 * ones in builder. Once every upload has answered, submit() posts the whole form. Edit mode is
 * chosen when the screen is opened from FollowupActivity, and the fields are then prefilled from a
 * parcelled VwOrderBean.
 */
package com.quarelix.hzt.wyn.local_5;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.quarelix.hzt.Bean.OrderImageBean;
import com.quarelix.hzt.Bean.VwOrderBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.adapter.AlbumViewPager;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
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
 * Handles clicks from the fixed controls and from each thumbnail created at runtime, since every
 * thumbnail gets this activity as its listener. A single tap inside the pager closes it.
 */
public class AddOrderFomrActivity extends MyActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {
    private static final String TAG = "AddOrderFomrActivity";
    private Context context;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private RelativeLayout addorder_brand_re, addorder_delivery_re, addorder_prepare_re;
    private ImageView addorder_add_pic;
    private TextView addorder_brand_tv, addorder_delivery_tv, addorder_prepare_tv;
    private EditText addorder_name, addorder_money, addorder_notice,addorder_payedmoney;
    private String brandid = "";
    private static final int TAKE_PICTURE = 0;
    /**
     * Path of the file handed to the camera by takePhoto. It is read back when the TAKE_PICTURE
     * result arrives.
     */
    private static String take_path = "";
    private HorizontalScrollView addorder_scrollview;
    private LinearLayout addorder_pic_container;
    private Button add_order_submit;
    /**
     * Ordered image sources, as local file paths or remote URLs. Index i matches thumbnail child i
     * of addorder_pic_container and pager position i. Any entry containing "http" counts as
     * already uploaded.
     */
    private ArrayList<String> img;
    private TimeSelector timeSelector;
    /**
     * Comma-separated image URLs sent as "images". Each entry carries a trailing comma, and
     * submit() drops the final one.
     */
    private StringBuilder builder = new StringBuilder();
    private ECProgressDialog mPostingdialog;
    /**
     * Number of uploads that came back with a URL. It is compared with upload, which counts the
     * uploads started during the same submit.
     */
    private int imgcount = 0;
    private String customerId = "";
    int size, padding;
    /**
     * Points at the most recently created instance of this screen.
     */
    public static Activity instance = null;
    ImageView delete;
    View mHeaderBar, editContainer;
    TextView mCountView, addorder_pic_remain;
    ImageView mBackView;
    /**
     * True while the full-screen pager is shown. The back key reads it to decide between closing
     * the pager and finishing.
     */
    boolean isShowBigImg = false;
    View pagerContainer;
    AlbumViewPager viewpager;
    VwOrderBean vwOrderBean = new VwOrderBean();
    boolean ismodification = false;
    /**
     * Order id, which stays empty for a new order. submit() sends it only when non-empty, so the
     * same endpoint either edits or creates.
     */
    String id = "";
    int upload = 0;
    ArrayList<OrderImageBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addorder_layout);
        context = this;
        instance = this;
        img = new ArrayList<>();
        initView();
        initData();
        beans=new ArrayList<>();
        // The "from" extra must be present, because equals is called on it directly.
        String from = getIntent().getStringExtra("from");
        if (from.equals(FollowupActivity.class.getName())) {
            ismodification = true;
            vwOrderBean = getIntent().getParcelableExtra("vwOrderBean");
            id = vwOrderBean.getOrderId();
            customerId = vwOrderBean.getCustomerId();
            brandid=vwOrderBean.getOrderProjectId();
            beans=getIntent().getParcelableArrayListExtra("imgs");
            // Runs after initView, because it writes into the views found there.
            setData();
        } else {
            customerId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Copies the bean into the form, reformatting both dates through AppTools. Existing images are
     * wrapped as ImageItems and sent down the same path as album picks, so they enter img as
     * stored URLs.
     */
    private void setData() {
        addorder_payedmoney.setText(vwOrderBean.getOrderFee());
        addorder_name.setText(vwOrderBean.getOrderSubject());
        addorder_brand_tv.setText(vwOrderBean.getCategory());
        addorder_money.setText(vwOrderBean.getOrderMoney());
        addorder_delivery_tv.setText(AppTools.DateString2formatString3(vwOrderBean.getSongHuoTime()));
        addorder_prepare_tv.setText(AppTools.DateString2formatString3(vwOrderBean.getBeiHuoTime()));
        addorder_notice.setText(vwOrderBean.getOrderAdditional());
        if (beans.size()!=0){
            ArrayList<ImageItem> items=new ArrayList<>();
            for (int i=0;i<beans.size();i++){
                ImageItem imageItem=new ImageItem();
                imageItem.setSourcePath(beans.get(i).getUrl());
                items.add(imageItem);
            }
            onReflushfromAlum(items);
        }
    }

    private void initData() {
        // Thumbnail edge length and right margin, converted from dimension resources to pixels.
        size = (int) getResources().getDimension(R.dimen.size_100);
        padding = (int) getResources().getDimension(R.dimen.padding_10);
    }

    private void initView() {
        addorder_payedmoney = (EditText) findViewById(R.id.addorder_payedmoney);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        editContainer = findViewById(R.id.addorder_container);
        pagerContainer = findViewById(R.id.pagerContainer);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        addorder_pic_remain = (TextView) findViewById(R.id.addorder_pic_remain);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText(getResources().getString(R.string.add_orderform));

        addorder_brand_re = (RelativeLayout) findViewById(R.id.addorder_brand_re);
        addorder_delivery_re = (RelativeLayout) findViewById(R.id.addorder_delivery_re);
        addorder_prepare_re = (RelativeLayout) findViewById(R.id.addorder_prepare_re);

        addorder_add_pic = (ImageView) findViewById(R.id.addorder_add_pic);

        addorder_brand_tv = (TextView) findViewById(R.id.addorder_brand_tv);
        addorder_delivery_tv = (TextView) findViewById(R.id.addorder_delivery_tv);
        addorder_prepare_tv = (TextView) findViewById(R.id.addorder_prepare_tv);

        addorder_name = (EditText) findViewById(R.id.addorder_name);
        addorder_money = (EditText) findViewById(R.id.addorder_money);
        addorder_notice = (EditText) findViewById(R.id.addorder_notice);
        addorder_scrollview = (HorizontalScrollView) findViewById(R.id.addorder_scrollview);
        addorder_pic_container = (LinearLayout) findViewById(R.id.addorder_pic_container);

        add_order_submit = (Button) findViewById(R.id.add_order_submit);


        include_rl_left.setOnClickListener(this);
        addorder_add_pic.setOnClickListener(this);
        addorder_brand_re.setOnClickListener(this);
        addorder_delivery_re.setOnClickListener(this);
        addorder_prepare_re.setOnClickListener(this);
        add_order_submit.setOnClickListener(this);

        // The delete button in the pager header is always shown, because this screen lets the user
        // remove images.
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(pageChangeListener);
        viewpager.setOnSingleTapListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.include_rl_left:
                finish();
                break;
            case R.id.addorder_add_pic:
                selectpic();
                break;
            case R.id.addorder_brand_re:
                // Request code 7 marks the brand picker. Its result sets brandid and the label in
                // onActivityResult.
                intent = new Intent(context, GetMyBrandActivity.class);
                intent.putExtra("from", "AddOrderFomrActivity");
                startActivityForResult(intent, 7);
                break;
            case R.id.addorder_delivery_re:
                // Both pickers use DateUtil bounds. The chosen string goes straight into the text
                // view and is later sent exactly as shown.
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        addorder_delivery_tv.setText(time);
                    }
                }, DateUtil.starttime(), DateUtil.needtime(), false);
                timeSelector.show();
                break;
            case R.id.addorder_prepare_re:
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        addorder_prepare_tv.setText(time);
                    }
                }, DateUtil.starttime(), DateUtil.needtime(), false);
                timeSelector.show();
                break;
            case R.id.add_order_submit:
                // Checks run in form order. The first empty field shows a toast and returns before
                // the progress dialog is created, so nothing is sent.
                if (addorder_name.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入订单名称");
                    return;
                }

                if (img.size() == 0) {
                    ToastUtil.showMessage("请先选择图片");
                    return;
                }

                if (addorder_brand_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择品牌类别");
                    return;
                }

                if (addorder_money.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入订单金额");
                    return;
                }

                if (addorder_payedmoney.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入已付金额");
                    return;
                }

                if (addorder_delivery_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择送货时间");
                    return;
                }

                if (addorder_prepare_tv.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先选择备货时间");
                    return;
                }

                if (addorder_notice.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入备注");
                    return;
                }

                mPostingdialog = new ECProgressDialog(this, "正在上传，请稍后");
                mPostingdialog.show();
                // 每次提交重新收集图片地址，重试时不会重复
                builder.setLength(0); imgcount = 0; upload = 0;
                // If any entry is local, it must be uploaded before the form can be posted.
                boolean hasuploadimg = getimgstate();
                if (hasuploadimg == true) {
                    // Local images are uploaded first; submit() runs once every upload has returned
                    for (int i = 0; i < img.size(); i++) {
                        // Remote entries go into builder at once. Local ones are appended in the
                        // upload callback instead. Example: img = [remote A, local B, local C]
                        // gives "A," here and upload = 2. After two successful replies, imgcount
                        // reaches 2, builder holds three URLs, and submit() runs.
                        if (img.get(i).contains("http")) {
                            builder.append(img.get(i)).append(",");
                        } else {
                            upload++;
                            uploadimg(img.get(i));
                        }
                    }
                } else {
                    // Every entry is already remote, so builder is filled and the form is posted
                    // without uploading.
                    for (int i = 0; i < img.size(); i++) {
                        builder.append(img.get(i)).append(",");
                    }
                    submit();
                }
                break;
            case R.id.header_bar_photo_delete:
                if (img.size() != 0) {
                    // The pager's current page is the image being deleted. The same index is
                    // removed from img and from the thumbnail row, which keeps the two aligned.
                    int index = viewpager.getCurrentItem();
                    img.remove(index);
                    viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(img));
                    viewpager.setCurrentItem(index);
                    // After the last image is removed, index equals the new size, so the counter
                    // shows index rather than index + 1. Example: three images with page 2 deleted
                    // gives "2/2".
                    if (index == img.size()) {
                        mCountView.setText((index) + "/" + img.size());
                    } else {
                        mCountView.setText((index + 1) + "/" + img.size());
                    }
                    addorder_pic_container.removeViewAt(index);
                    // At least one slot is now free, so the add button is shown again.
                    addorder_add_pic.setVisibility(View.VISIBLE);
                    int size = img.size();
                    addorder_pic_remain.setText(size + "/6");
                    if (img.size() == 0) {
                        // With no images left, the pager closes back to the form.
                        hideViewPager();
                    }
                }
                break;
            case R.id.header_bar_photo_back:
                hideViewPager();
                break;
            default:
                // Only thumbnails reach this branch, because the add button has its own case. The
                // clicked view is found by identity among the row's children, and its index opens
                // the pager at the matching image.
                if (v instanceof ImageView) {
                    for (int i = 0; i < addorder_pic_container.getChildCount(); i++) {
                        if (v == addorder_pic_container.getChildAt(i)) {
                            showViewPager(i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true when at least one entry lacks "http", meaning some image still needs uploading.
     */
    private boolean getimgstate() {
        boolean state = false;
        for (int i = 0; i < img.size(); i++) {
            if (!img.get(i).contains("http")) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Swaps the form for the pager, rebuilds the adapter from the current img, and shows a 1-based
     * counter. The pager then grows from 90% to full size around its centre while fading in over
     * 200 ms.
     */
    private void showViewPager(int index) {
        isShowBigImg = true;
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(img));
        viewpager.setCurrentItem(index);
        mCountView.setText((index + 1) + "/" + img.size());

        AnimationSet set = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    /**
     * Shows the form again and plays the reverse animation, shrinking to 90% while fading out over
     * 200 ms.
     */
    private void hideViewPager() {
        isShowBigImg = false;
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    /**
     * Keeps the header counter in step with swiping, as a 1-based position over the adapter's
     * count. It shows "0/0" when no adapter is set.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                String text = position + 1 + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled here: it closes the pager if open,
        // otherwise it finishes. Repeat events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowBigImg) {
                hideViewPager();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends one local file to the image endpoint as "file", with isThumb "0" and an empty
     * stlWidthStr. A reply with a non-empty originalUrl adds that URL to builder. When the last
     * expected upload answers, submit() runs.
     */
    private void uploadimg(String url) {
        // When offline, the dialog is dismissed and this image is not counted. imgcount then never
        // reaches upload, so submit() is not called.
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            mPostingdialog.dismiss();
        } else {
            initWeb();
            param.add("file");
            value.add(url);
            param.add("isThumb");
            value.add("0");
            param.add("stlWidthStr");
            value.add("");
            HttpApi.generalRequestToImage(BaseParam.URL_UP_IMAGR_LOAD, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "originalUrl" is missing. That
                        // exception is caught below, where the upload is reported as failed.
                        if (jsonObject.getString("originalUrl").isEmpty()) {
                            // An empty URL stops the count short of upload, so the form is not
                            // posted.
                            ToastUtil.showMessage("上传失败,请重试");
                            mPostingdialog.dismiss();
                        } else {
                            imgcount++;
                            String backurl = jsonObject.getString("originalUrl");
                            builder.append(backurl).append(",");
                            // Posts only when the number of successful replies equals the number
                            // of uploads started in onClick.
                            if (imgcount == upload) {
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

    /**
     * Posts all form fields plus the joined image URLs to URL_CustomerOrderEdit. Field values are
     * trimmed as read from the views at this moment.
     */
    private void submit() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
            mPostingdialog.dismiss();
        } else {
            // Drops the trailing comma, so "A,B," becomes "A,B". The img.size() check in onClick
            // ensures builder holds at least one entry here.
            String url = builder.toString().substring(0, builder.toString().length() - 1);
            // initWeb is called before the pairs are added, and param and value are filled in
            // matching order, one name and one value at a time.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            param.add("subject");
            value.add(addorder_name.getText().toString().trim());
            param.add("additional");
            value.add(addorder_notice.getText().toString().trim());
            param.add("money");
            value.add(addorder_money.getText().toString().trim());
            param.add("customerId");
            value.add(customerId);
            param.add("projectId");
            value.add(brandid);
            param.add("category");
            value.add(addorder_brand_tv.getText().toString().trim());
            param.add("beiHuoTime");
            value.add(addorder_prepare_tv.getText().toString().trim());
            param.add("songHuoTime");
            value.add(addorder_delivery_tv.getText().toString().trim());
            param.add("images");
            value.add(url);
            param.add("fee");
            value.add(addorder_payedmoney.getText().toString().trim());
            if (!id.isEmpty()) {
                param.add("id");
                value.add(id);
            }
            HttpApi.generalRequest(BaseParam.URL_CustomerOrderEdit, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is closed as soon as any reply arrives, before it is parsed.
                    mPostingdialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "State" string counts as true only when it reads "true", ignoring
                        // case. Any other value takes the failure branch, which shows "Msg".
                        boolean state = Boolean.parseBoolean(jsonObject.getString("State"));
                        if (state == true) {
                            ToastUtil.showMessage(jsonObject.getString("Msg"));
                            // In edit mode, both the opening FollowupActivity and this screen are
                            // finished. For a new order, "Res" carries the created order id, which
                            // is passed with the subject to AddServiceActivity, and this screen
                            // stays open.
                            if (ismodification) {
                                FollowupActivity.instance.finish();
                                finish();
                            } else {
                                String id = jsonObject.getString("Res");
                                Bundle bundle = new Bundle();
                                bundle.putString("customerOrderId", id);
                                bundle.putString("addorder_name", addorder_name.getText().toString().trim());
                                AppTools.switchintent(context, AddServiceActivity.class, bundle);
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed only logs a stack trace, after the dialog
                        // has already been closed.
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }
    }

    /**
     * Offers two sources. The album picker, request 6, is capped at 6 - img.size() picks so the
     * total cannot pass six. The camera goes through takePhoto.
     */
    private void selectpic() {
        new ActionSheetDialog(AddOrderFomrActivity.this)
                .builder()
                .setTitle("上传图片")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                intent.putExtra("can_add_image_size", 6 - img.size());
                                intent.putExtra("from", "AddOrderFomrActivity");
                                startActivityForResult(intent, 6);
                            }
                        }
                ).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                }).show();
    }

    /**
     * Creates a target file under the external "myimage" folder, named by the current time in
     * milliseconds. The parent folder is created if the file is new, and an existing file is
     * deleted. The camera is told to write to that file through EXTRA_OUTPUT, and the path is kept
     * in take_path for the result.
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        take_path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes set in this class: TAKE_PICTURE (0) for the camera, 6
        // for the album and 7 for the brand.
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only when the camera reports success and a target path was
                // recorded.
                if (resultCode == RESULT_OK && !take_path.isEmpty()) {
                    onReflush();
                }
                break;
            case 6:
                // The album selection is read from the ECApplication singleton, not from the
                // result intent.
                ArrayList<ImageItem> items = ECApplication.getInstance().getItems();
                if (items != null) {
                    onReflushfromAlum(items);
                }
                break;
            case 7:
                // data is absent when the picker is left without a choice. The brand and its
                // label change only when a non-empty id comes back.
                if (data != null && !data.getStringExtra("brandid").isEmpty()){
                    brandid = data.getStringExtra("brandid");
                    addorder_brand_tv.setText(data.getStringExtra("brandname"));
                }
                break;
        }
    }

    /**
     * Adds one thumbnail per picked item. Each one is size by size pixels, centre-cropped, loaded
     * through Glide and appended to img. Inserting at childCount - 1 places it just before the
     * row's last child, so row order matches img order.
     */
    private void onReflushfromAlum(ArrayList<ImageItem> items) {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(items.get(i).getSourcePath()).into(imageView);
            imageView.setOnClickListener(this);
            img.add(items.get(i).getSourcePath());
            // The add button hides exactly when img reaches six and shows for any other count.
            if (img.size() == 6) {
                addorder_add_pic.setVisibility(View.GONE);
            } else addorder_add_pic.setVisibility(View.VISIBLE);
            addorder_pic_container.addView(imageView, addorder_pic_container.getChildCount() - 1);
            addorder_pic_remain.setText(img.size() + "/6");
        }
        // After 50 ms, the row scrolls to its right end so the newest thumbnail is in view.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addorder_scrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);

    }


    /**
     * Adds the single camera photo from take_path in the same way as an album pick: one thumbnail
     * before the last child, an updated n/6 counter, and a delayed scroll to the end.
     */
    private void onReflush() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = padding;
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The captured file is loaded through utils.showPic instead of Glide.
        utils.showPic(take_path, imageView);
        imageView.setOnClickListener(this);
        img.add(take_path);
        if (img.size() == 6) {
            addorder_add_pic.setVisibility(View.GONE);
        } else addorder_add_pic.setVisibility(View.VISIBLE);
        addorder_pic_container.addView(imageView, addorder_pic_container.getChildCount() - 1);
        addorder_pic_remain.setText(img.size() + "/6");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addorder_scrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    /**
     * A single tap on a pager image closes the pager and returns to the form.
     */
    @Override
    public void onSingleTap() {
        hideViewPager();
    }
}
