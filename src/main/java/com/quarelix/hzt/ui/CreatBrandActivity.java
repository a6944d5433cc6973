/*
 * Creates a brand from a chosen image, a picked category, a name and an intro, sending two
 * requests in sequence. Tapping the image opens an action sheet: takePhoto records a file path and
 * starts the camera, or the album picker returns one image through ECApplication; either way
 * take_path ends up holding the local image path. The category picker's choice is also read from
 * ECApplication into categoryid once it returns. Submission checks all four inputs, then unload
 * uploads the image file and passes the returned originalUrl to unloadinfo, which posts the brand
 * data. Each request calls initWeb and then adds names to param and values to value at matching
 * positions.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarelix.hzt.Bean.CreateBrandBean;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.widget.ActionSheetDialog;
import com.quarelix.hzt.wyn.multiphotopicker.ImageBucketChooseActivity;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;
import com.quarelix.hzt.wyn.util.utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatBrandActivity extends MyActivity implements View.OnClickListener {
    /**
     * Request code for the camera; the category picker uses the literal 4 and the album picker the
     * literal 6, and onActivityResult matches on all three.
     */
    private static final int TAKE_PICTURE = 0;
    private static final String TAG = "CreatBrandActivity";
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private EditText mybrand_et, mybrand_intro_et;
    private Button createmybrand_btn;
    private Context context;
    /**
     * The chosen image path, emptied when the screen opens; an empty string means no image is
     * chosen yet.
     */
    private static String take_path = "";
    /**
     * Created in unload and shown for both requests; it is dismissed after a failed upload or once
     * unloadinfo's response arrives.
     */
    private ECProgressDialog mPostingdialog;
    private ImageView im_unload;
    /**
     * Empty until the category picker returns a choice, and an empty value blocks submission.
     */
    private String categoryid = "";
    private TextView createbran_category_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createbrand_layout);
        context = this;
        // take_path is static and outlives this screen, so it is reset here; otherwise a path
        // chosen on an earlier visit would pass the image check.
        take_path = "";
        initView();
    }

    /**
     * Binds the views, sets the back icon and the title, and registers this activity as click
     * listener for the back area, the submit button, the image and the category label; onClick
     * tells them apart by view id.
     */
    private void initView() {
        createbran_category_tv = (TextView) findViewById(R.id.createbran_category_tv);
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        im_unload = (ImageView) findViewById(R.id.im_unload);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        mybrand_et = (EditText) findViewById(R.id.mybrand_et);
        mybrand_intro_et = (EditText) findViewById(R.id.mybrand_intro_et);
        createmybrand_btn = (Button) findViewById(R.id.createmybrand_btn);
        include_tv_title.setText(getResources().getString(R.string.createbrand));
        include_rl_left.setOnClickListener(this);
        createmybrand_btn.setOnClickListener(this);
        im_unload.setOnClickListener(this);
        createbran_category_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rl_left:
                finish();
                break;
            case R.id.createmybrand_btn:
                // Checks run in a fixed order: image, name, category, intro. The first one that
                // fails shows a toast and nothing is sent. Name and intro are trimmed first, so
                // text made only of spaces counts as empty.
                if (take_path.isEmpty()) {
                    ToastUtil.showMessage("请先选择图片");
                } else if (mybrand_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请输入品牌名称");
                } else if (categoryid.isEmpty()) {
                    ToastUtil.showMessage("请选择品牌类别");
                } else if (mybrand_intro_et.getText().toString().trim().isEmpty()) {
                    ToastUtil.showMessage("请先输入品牌简介");
                } else {
                    unload();
                }
                break;
            case R.id.im_unload:
                // The sheet offers two items, camera and album. Back and outside touches do not
                // close it, so the user has to choose an item or use the sheet's own controls.
                new ActionSheetDialog(context).builder().setTitle("选择照片").setCancelable(false).setCanceledOnTouchOutside
                        (false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(CreatBrandActivity.this, ImageBucketChooseActivity.class);
                        // Limits the album picker to a single image and names this screen as the
                        // caller. The picked image comes back through ECApplication.getItems, not
                        // through the result intent.
                        intent.putExtra("can_add_image_size", 1);
                        intent.putExtra("from", "CreatBrandActivity");
                        startActivityForResult(intent, 6);
                    }
                }).show();
                break;
            case R.id.createbran_category_tv:
                // The picked category id and name are read from ECApplication in onActivityResult
                // under request code 4, not from the returned intent.
                Intent intent = new Intent(context, SelectCategoryActivity.class);
                startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * First step of the submission: it uploads the file at take_path, with isThumb "0" and an
     * empty stlWidthStr. A non-empty originalUrl in the reply is passed on to unloadinfo.
     */
    private void unload() {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("file");
            value.add(take_path);
            param.add("isThumb");
            value.add("0");
            param.add("stlWidthStr");
            value.add("");
            mPostingdialog = new ECProgressDialog(this, "正在上传，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequestToImage(BaseParam.URL_UP_IMAGR_LOAD, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On an empty URL the dialog is dismissed here; on success it stays open
                        // until unloadinfo's response. A reply that is not JSON is reported below.
                        if (jsonObject.getString("originalUrl").isEmpty()) {
                            ToastUtil.showMessage("上传失败,请重试");
                            mPostingdialog.dismiss();
                        } else {
                            String backurl = jsonObject.getString("originalUrl");
                            unloadinfo(backurl);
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
     * Second step. It sends uuid, isSecret "false" and call, which holds the Gson JSON of
     * CreateBrandBean built from categoryid, the trimmed name, the trimmed intro and the uploaded
     * image URL.
     */
    private void unloadinfo(String backurl) {
        if (!AppTools.hasInternet(context)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("isSecret");
            value.add("false");
            Gson gson = new Gson();
            CreateBrandBean createBrandBean = new CreateBrandBean(categoryid, mybrand_et.getText().toString()
                    .trim(), mybrand_intro_et.getText().toString().trim(), backurl);
            String json = gson.toJson(createBrandBean);
            param.add("call");
            value.add(json);
            HttpApi.generalRequest(BaseParam.URL_BrandEdit, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    mPostingdialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Boolean.parseBoolean is true only for "true" in any letter case, so a
                        // State of "1" counts as failure. Msg is shown either way, and the screen
                        // closes only on success.
                        boolean State = Boolean.parseBoolean(jsonObject.getString("State"));
                        String Msg = jsonObject.getString("Msg");
                        ToastUtil.showMessage(Msg);
                        if (State) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, value, true, false);
        }

    }

    /**
     * Builds a target file named after the current milliseconds, with a .jpg ending, under myimage
     * on external storage. The camera writes to that file through EXTRA_OUTPUT and returns no path
     * itself, so take_path has to be set before the camera starts.
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System
                .currentTimeMillis()) + ".jpg");
        // If the file is new, its parent directory is created so the camera has somewhere to
        // write; if it already exists, it is deleted so the shot replaces it.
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
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A cancelled shot leaves no file: no image is chosen then.
                if (resultCode != RESULT_OK) {
                    take_path = "";
                } else if (!take_path.isEmpty()) {
                    // On success the camera has written to take_path, so that file is shown as the
                    // chosen image.
                    utils.showPic(take_path, im_unload);
                }
                break;
            case 4:
                // The picker clears the id when it opens, so null means no pick: the earlier
                // choice is kept.
                if (ECApplication.getInstance().getCreatebrandid() != null) {
                    categoryid = ECApplication.getInstance().getCreatebrandid();
                    createbran_category_tv.setText(ECApplication.getInstance().getCreatebrandname());
                }
                break;
            case 6:
                // The first item of the shared picker list becomes the image. A null list leaves
                // the earlier choice and preview as they were.
                ArrayList<ImageItem> items = ECApplication.getInstance().getItems();
                if (items != null) {
                    ImageItem imageItem = items.get(0);
                    utils.showPic(imageItem.getSourcePath(), im_unload);
                    take_path = imageItem.getSourcePath();
                }
                break;
            default:
                break;
        }
    }
}
