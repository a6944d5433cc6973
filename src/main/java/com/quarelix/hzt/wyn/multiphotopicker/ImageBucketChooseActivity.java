/*
 * Queries MediaStore once in onCreate and groups image paths by bucket name in query order, then
 * shows the buckets as a list with counts. Tapping a bucket swaps the list for a grid of its
 * images. Grid taps toggle paths in one selection that spans all buckets and is capped at
 * canAddSize, and the top-right label shows the running count. Back, from the key or the top-left
 * area, first returns from the grid to the list and only then closes. done() wraps each chosen
 * path in an ImageItem and stores the list on the application object before finishing.
 */
package com.quarelix.hzt.wyn.multiphotopicker;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 从手机相册选图：先按相册（MediaStore 的 bucket）列出，点开一个相册后在表格中勾选图片，
 * 最多 extra "can_add_image_size" 张。点“完成”后选中的图片经 ECApplication.setItems 交给调用方，
 * 并 setResult(RESULT_OK)；未选或返回时 items 为 null（调用方按 null 判断不处理）。
 */
public class ImageBucketChooseActivity extends MyActivity {

    private int canAddSize;
    /** 相册名 -> 该相册的图片路径，按修改时间从新到旧 */
    private LinkedHashMap<String, ArrayList<String>> buckets = new LinkedHashMap<String, ArrayList<String>>();
    /**
     * Bucket names in first-seen order; a position in the bucket ListView indexes this list.
     */
    private ArrayList<String> bucketNames = new ArrayList<String>();
    /**
     * Paths of the bucket now shown in the grid. It starts empty, and once a bucket is tapped it
     * refers to that bucket's own list in the map.
     */
    private ArrayList<String> bucketPaths = new ArrayList<String>();
    /**
     * Chosen paths in tap order across all buckets; a second tap on a path removes it, so no path
     * appears twice.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private ListView bucket_list;
    private GridView bucket_grid;
    private TextView include_tv_right;
    /**
     * Assigned after the bucket list's listener is registered, but that listener runs only on a
     * tap, by which time this field is set.
     */
    private BaseAdapter gridAdapter;
    /**
     * Grid cell height in pixels, taken from a dimension resource.
     */
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_bucket_choose_activity);
        canAddSize = getIntent().getIntExtra("can_add_image_size", 1);
        // 先清空，调用方在返回时读到 null 即表示没有选图
        ECApplication.getInstance().setItems(null);
        cellSize = (int) getResources().getDimension(R.dimen.size_100);

        RelativeLayout include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        RelativeLayout include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        ImageView include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        TextView include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_tv_title.setText("相册");
        // The first call shows a zero count; with canAddSize 3 the label reads "完成(0/3)".
        showCount();
        include_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        include_rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        bucket_list = (ListView) findViewById(R.id.bucket_list);
        bucket_grid = (GridView) findViewById(R.id.bucket_grid);
        // Must run before the labels are built, because they read bucketNames and the map.
        loadBuckets();
        ArrayList<String> labels = new ArrayList<String>();
        for (String name : bucketNames) {
            // For example, a bucket named "Camera" with 12 images is labelled "Camera（12）".
            labels.add(name + "（" + buckets.get(name).size() + "）");
        }
        bucket_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        bucket_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept when switching buckets, so one choice can mix images from
                // several albums.
                bucketPaths = buckets.get(bucketNames.get(position));
                gridAdapter.notifyDataSetChanged();
                bucket_list.setVisibility(View.GONE);
                bucket_grid.setVisibility(View.VISIBLE);
            }
        });

        gridAdapter = new GridAdapter();
        bucket_grid.setAdapter(gridAdapter);
        bucket_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = bucketPaths.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= canAddSize) {
                    ToastUtil.showMessage("最多只能选择" + canAddSize + "张图片");
                } else {
                    selected.add(path);
                }
                // Borders and the count are refreshed after every tap, including a refused one.
                gridAdapter.notifyDataSetChanged();
                showCount();
            }
        });
    }

    /** 读出设备上的全部图片，按所在相册分组 */
    private void loadBuckets() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted newest-modified first, so images in each bucket run newest to oldest and buckets
        // are ordered by their newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves every collection empty, and the screen shows an empty bucket list.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            // Rows without a file path are skipped; images without a bucket name are grouped under
            // the empty name.
            if (path == null) {
                continue;
            }
            if (name == null) {
                name = "";
            }
            // A name enters bucketNames only on its first row, which keeps the names unique.
            if (!buckets.containsKey(name)) {
                buckets.put(name, new ArrayList<String>());
                bucketNames.add(name);
            }
            buckets.get(name).add(path);
        }
        cursor.close();
    }

    private void showCount() {
        include_tv_right.setText("完成(" + selected.size() + "/" + canAddSize + ")");
    }

    private void done() {
        // With nothing chosen the screen stays open, and the application items stay at the null
        // set in onCreate.
        if (selected.isEmpty()) {
            ToastUtil.showMessage("请选择图片");
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : selected) {
            ImageItem item = new ImageItem();
            item.setSourcePath(path);
            items.add(item);
        }
        // The list travels through the application object, not the result intent; setResult
        // carries no data.
        ECApplication.getInstance().setItems(items);
        setResult(RESULT_OK);
        finish();
    }

    /** 在图片表格中返回相册列表，在相册列表中则放弃选图 */
    private void back() {
        // A visible grid means a bucket is open: going back shows the list again and keeps the
        // selection.
        if (bucket_grid.getVisibility() == View.VISIBLE) {
            bucket_grid.setVisibility(View.GONE);
            bucket_list.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 catches only the first press of a held key; repeats are passed to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 当前相册的图片，选中的带绿色边框 */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bucketPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; a new cell gets the fixed height
            // and crops the image to fill it.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageBucketChooseActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 6 px padding leaves a rim where the background colour shows as the selection
                // border.
                imageView.setPadding(6, 6, 6, 6);
            }
            String path = bucketPaths.get(position);
            imageView.setBackgroundColor(selected.contains(path) ? Color.rgb(60, 179, 113) : Color.TRANSPARENT);
            // Each call rebinds the cell to its current path, so a recycled cell shows the new
            // image and not the old one.
            Glide.with(ImageBucketChooseActivity.this).load(path).into(imageView);
            return imageView;
        }
    }
}
