/*
 * Shows the photos of one album, whose id arrives as the albumsId extra, in a pull-to-refresh grid
 * that loads a page at a time. request posts the album id with page and size. When State is true,
 * it shows the album name, records each photo Url in imgsList, maps each photo with Gson and
 * appends the batch through setData. Pulling from either end runs one listener, which moves page
 * forward only when the last response filled its page; a false State or a parse failure steps page
 * back. Tapping a photo opens the big-picture screen, and the create button opens
 * hz_my_create_case with this album placed in AppStatic; both return with request code 208, which
 * reloads.
 */
package com.quarelix.hzt.wyn.local_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECProgressDialog;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.wyn.imgwatch.ImagePagerActivity;
import com.quarelix.hzt.wyn.param.hz_GridView_Case_DetailParam;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.HttpApi;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的案例--》案例详情
 *
 */
public class hz_my_case_detail extends MyActivity {

    private TextView include_tv_title;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    /**
     * Holds the activity itself so the anonymous listeners and the adapter can use it where a
     * Context is needed.
     */
    private Context context = this;

    private Button create_button;
    private TextView tv_case_name;
    /**
     * The 1-based page last requested; onRefresh raises it and failed responses lower it, and the
     * decrements in this class stop at 1.
     */
    public int page = 1;
    /**
     * size is the page size sent to the server; pageend is compared against page*size to decide
     * whether more pages exist; it starts at 1 and each response sets it from the number of photos
     * returned, so a full page allows the next one to be requested.
     */
    private int size = 15, pageend = 1;

    private List<hz_GridView_Case_DetailParam> gridItems;
    private PullToRefreshGridView gridView;
    private CaseDetailAdapter gridViewAdapter;

    private ECProgressDialog mPostingdialog;

    private String albumsId;
    /**
     * Gets each photo's Url in response order and is not cleared in this class, so it grows across
     * pages and reloads.
     */
    private ArrayList<String> imgsList=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_case_detail);
        // Null if the launching Intent lacks the extra; it is then added to value as null.
        albumsId = getIntent().getStringExtra("albumsId");  //上传相册ID
        initList();
        request();
    }

    /**
     * urls2 is sent as the image_urls extra and position as image_index, the starting index into
     * urls2.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    private void initList() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("案例详情");

        create_button = (Button) findViewById(R.id.create_button);
        create_button.setOnClickListener(new MyListener());

        tv_case_name = (TextView) findViewById(R.id.tv_case_name);

        gridView = (PullToRefreshGridView) findViewById(R.id.gridview);
        gridItems = new ArrayList<hz_GridView_Case_DetailParam>();
        gridViewAdapter = new CaseDetailAdapter(this, gridItems);
        gridView.setAdapter(gridViewAdapter);
        // BOTH lets the grid be pulled from the top or the bottom; the single listener below does
        // not check which end, so either pull tries to load the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 根据位置得到grid_data的数据Id
                String picId = String.valueOf(gridItems.get(position).getId());    //获取是哪张图片
                String cover = gridItems.get(position).getUrl();    //获取图片地址
                Intent intent = new Intent();
                intent.putExtra("albumsId", albumsId);    //上传相册ID
                intent.putExtra("picId", picId);    //上传图片ID
                intent.putExtra("cover", cover);    //上传图片
                intent.setClass(context, hz_my_case_detail_bigpic.class);
                // Request code 208 makes onActivityResult reload when the big-picture screen
                // closes.
                startActivityForResult(intent, 208);
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Worked example with size 15: page 1 returns 15 photos, pageend becomes 16, and
                // 1*15 < 16, so page 2 is requested. If page 2 returns 7, pageend becomes 30, and
                // 2*15 < 30 is false, so the last-page toast shows.
                if (page * size < pageend) { //判断是否还有下一页
                    page++;//如果是，则让page+1
                    request();
                } else {
                    AppTools.getToast(context, "已经是最后一页！");
                    // No request runs in this branch, so the pull indicator is closed here, 300 ms
                    // later, through a Handler on the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.onRefreshComplete();
                        }
                    }, 300);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked. page is not reset, so the reload asks for the page last
            // requested. initList then builds an empty gridItems and adapter, and setData fills
            // whichever list the field holds when it runs.
            case 208:
                request();
                initList();
                break;
            default:
                break;
        }
    }

    /**
     * 我的案例----》某个相册详情加载
     */
    private void request() {
        if(!AppTools.hasInternet(context)){
            ToastUtil.showMessage("网络异常，请检查网络");
        }else{
            // param and value are parallel lists, so each name must be followed by its value in
            // the same order.
            initWeb();
            param.add("uuid");
            value.add(BaseParam.uuid);
            param.add("issecret");
            value.add("false");
            param.add("pageIndex");
            value.add(String.valueOf(page));
            param.add("pageSize");
            value.add(String.valueOf(size));
            param.add("albumsId");
            value.add(albumsId);

            mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_WORK_ALBUMS_DETAIL, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // Dismissed before parsing, so the dialog closes even when the response is
                    // malformed.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as text; a value other than "true" or "false" changes
                        // nothing and leaves page as it was.
                        if(json.getString("State").equals("true")){
                            //成功返回结果，解析list
                            JSONObject res=json.getJSONObject("Res");
                            JSONObject albums=res.getJSONObject("Albums");
                            // The album name is set from every successful response, later pages
                            // included.
                            tv_case_name.setText(albums.getString("Name"));

                            JSONArray jsonArray = res.getJSONArray("Photos");
                            List<hz_GridView_Case_DetailParam> params = new ArrayList<hz_GridView_Case_DetailParam>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);//集合每一个对象
                                Gson gson = new Gson();
                                // Url is read straight from the JSON before the Gson mapping, so a
                                // photo without Url throws, and the catch drops the rest of the
                                // page.
                                imgsList.add(object.getString("Url"));
                                hz_GridView_Case_DetailParam param = gson.fromJson(object.toString(),
                                        hz_GridView_Case_DetailParam.class);
                                params.add(param);
                            }
                            // For example, page 3 with 15 photos gives 46, which allows page 4;
                            // page 3 with 9 photos gives 45, which ends paging.
                            pageend = jsonArray.length() < size ? page * size : page * size + 1;
                            setData(params);
                        }else if(json.getString("State").equals("false")){
                            // Undoes onRefresh's increment so the next pull asks for the same page
                            // again; page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            String msg=json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // A parse failure steps back the same way, so a bad page can be retried by
                        // pulling again.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }

                }
            }, param, value, true, true);
        }
    }

    private void setData(List<hz_GridView_Case_DetailParam> params) {
        for (hz_GridView_Case_DetailParam param : params) {
            // Appends without clearing, so pages accumulate in the order they load.
            gridItems.add(param);
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    public class CaseDetailAdapter extends BaseAdapter {

        private LayoutInflater listContainer; // 视图容器
        private List<hz_GridView_Case_DetailParam> gridItems;
        private hz_my_case_detail context;

        public CaseDetailAdapter(hz_my_case_detail context,
                                 List<hz_GridView_Case_DetailParam> items) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            gridItems = items;
        }

        @Override
        public int getCount() {
            return gridItems.size();
        }

        @Override
        public Object getItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position; the click handler reads the photo id from gridItems
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GridItemView gridItemView;
            // View holder: findViewById runs only when a cell is inflated, and recycled cells get
            // their GridItemView back from the tag.
            if (convertView == null) {
                gridItemView = new GridItemView();
                convertView = listContainer.inflate(R.layout.hz_picture_1gridview_item, null);

                gridItemView.img = (ImageView) convertView
                        .findViewById(R.id.img_gridview_pic);
                gridItemView.bt_set_cover = (Button) convertView
                        .findViewById(R.id.bt_set_cover);

                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }

            ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getUrl(), gridItemView.img);
            // The cover button is hidden on every bind, new or recycled, so this screen never
            // shows it.
            gridItemView.bt_set_cover.setVisibility(View.GONE);

            return convertView;
        }

        public final class GridItemView {
            public ImageView img;
            public Button bt_set_cover;
        }
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.create_button:
                    // Unlike hz_my_case, which clears these before opening hz_my_create_case, this
                    // passes the open album's id and the name currently shown.
                    AppStatic.albumsId=albumsId;
                    AppStatic.albumsName=tv_case_name.getText().toString();
                    intent.setClass(context, hz_my_create_case.class);
                    startActivityForResult(intent, 208);
                    break;
            }
        }
    }

}
