/*
 * Keeps the picked paths shown in a grid and adds to them by launching the album chooser with the
 * remaining room, then reading the application's shared items on return. Upload is a sequential
 * chain: uploadNext sends the path at index urls.size(), and each success appends the returned URL
 * and calls it again. urls therefore always matches the leading paths that are already done. When
 * both lists are the same size, the chain ends and the joined URLs are published.
 */
package com.quarelix.hzt.wyn.multiphotopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.MyActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 选图并上传：从相册（ImageBucketChooseActivity）选最多 MAX_SIZE 张图片，点“上传”后逐张上传到
 * URL_UP_IMAGR_LOAD，全部成功后把返回的 originalUrl 用逗号连起来放进 AppStatic.create_UpLoadImage，
 * setResult(RESULT_OK) 并关闭。调用方在返回后（onActivityResult / onResume）读取该字段。
 * 返回或上传失败时不改动 AppStatic.create_UpLoadImage。
 */
public class PublishActivity extends MyActivity {

    private static final int MAX_SIZE = 6;
    /**
     * Local paths in pick order; never more than MAX_SIZE, because the chooser is only given the
     * remaining room.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * URLs returned so far in the current run; its size is the index of the next path to send.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private BaseAdapter adapter;
    private ECProgressDialog mPostingdialog;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        cellSize = (int) getResources().getDimension(R.dimen.size_100);

        RelativeLayout include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        RelativeLayout include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        ImageView include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        TextView include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        TextView include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText("上传图片");
        include_tv_right.setText("上传");
        include_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        include_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        Button publish_add = (Button) findViewById(R.id.publish_add);
        publish_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 6 already chosen, the chooser is not opened at all.
                if (paths.size() >= MAX_SIZE) {
                    ToastUtil.showMessage("最多只能选择" + MAX_SIZE + "张图片");
                    return;
                }
                Intent intent = new Intent(PublishActivity.this, ImageBucketChooseActivity.class);
                // For example, with 4 chosen the chooser may add at most 2 more.
                intent.putExtra("can_add_image_size", MAX_SIZE - paths.size());
                intent.putExtra("from", "PublishActivity");
                // Request code 6 is matched in onActivityResult.
                startActivityForResult(intent, 6);
            }
        });

        GridView publish_grid = (GridView) findViewById(R.id.publish_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(PublishActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The cell is bound to the path at its current position every time, so recycled
                // cells show the right image.
                Glide.with(PublishActivity.this).load(paths.get(position)).into(imageView);
                return imageView;
            }
        };
        publish_grid.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: a cancelled chooser leaves the shared items null, so
        // nothing is added.
        if (requestCode == 6) {
            ArrayList<ImageItem> items = ECApplication.getInstance().getItems();
            if (items != null) {
                for (ImageItem item : items) {
                    paths.add(item.getSourcePath());
                }
                // Cleared once read, so the same items can't be added again on a later return.
                ECApplication.getInstance().setItems(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void upload() {
        if (paths.isEmpty()) {
            ToastUtil.showMessage("请选择图片");
        } else if (!AppTools.hasInternet(this)) {
            ToastUtil.showMessage("网络异常，请检查网络");
        } else {
            // Cleared so that a retry after a failure starts again from the first image.
            urls.clear();
            mPostingdialog = new ECProgressDialog(this, "正在上传，请稍后");
            mPostingdialog.show();
            uploadNext();
        }
    }

    /** 按顺序上传下一张，全部完成后交回网址 */
    private void uploadNext() {
        // The chain ends when every path has a URL; for example, 3 paths and 3 URLs.
        if (urls.size() == paths.size()) {
            mPostingdialog.dismiss();
            StringBuilder builder = new StringBuilder();
            for (String url : urls) {
                // The comma goes only between entries: ["a", "b"] gives "a,b" with no trailing
                // comma.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(url);
            }
            AppStatic.create_UpLoadImage = builder.toString();
            ToastUtil.showMessage("图片上传成功");
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Rebuilds the request parameters for this one image; file carries the local path.
        initWeb();
        param.add("file");
        // After 2 successes, urls.size() is 2, so the third path (index 2) is sent.
        value.add(paths.get(urls.size()));
        HttpApi.generalRequestToImage(BaseParam.URL_UP_IMAGR_LOAD, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                // The empty string marks any failure: an unparsable reply and a missing
                // originalUrl both leave it empty.
                String url = "";
                try {
                    url = new JSONObject(result).getString("originalUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failure stops the chain and keeps the screen open; urls keeps the partial list
                // until the next upload() clears it.
                if (url.isEmpty()) {
                    mPostingdialog.dismiss();
                    ToastUtil.showMessage("上传失败,请重试");
                } else {
                    urls.add(url);
                    // The next upload starts only from inside this callback, so just one image is
                    // being uploaded at any time.
                    uploadNext();
                }
            }
        }, param, value);
    }
}
