/*
 * Shows the current user's case albums in a grid and opens either an album's detail screen or the
 * case creation screen. request sends the album-list parameters (page, starting at 1, 10 per page,
 * styleId 1, owner BaseParam.hzh). When State is true, it turns each element of Res into an
 * hz_GridView_Work_CaseParam with Gson and hands the batch to setData. setData appends the batch
 * to gridItems, the same list LocalCasePicAdapter reads, and then notifies the adapter. Screens
 * started with request code 208 trigger a reload when they return.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的案例
 *
 */
public class hz_my_case extends MyActivity {

    private TextView include_tv_title;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    /**
     * Holds the activity itself so the anonymous listeners and inner classes can pass it where a
     * Context is needed.
     */
    private Context context = this;

    private Button create_button;
    /**
     * page and pageend are sent as pageIndex and pageSize, so with the starting values the list
     * asks for the first 10 albums.
     */
    public int page = 1;
    private int pageend =10;

    /**
     * Shared by reference with gridViewAdapter, so albums must be added to this very list for
     * notifyDataSetChanged to show them.
     */
    private List<hz_GridView_Work_CaseParam> gridItems;
    private LocalCasePicAdapter gridViewAdapter;
    private GridView gridView;
    private ECProgressDialog mPostingdialog;

    private ArrayList<String> imageUrls=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_my_case);
        // setData depends on gridItems and gridViewAdapter, which initList creates.
        request();
        initList();
    }

    private void initList() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        // Each view gets its own MyListener; they share no state, and the clicked view's id picks
        // the action.
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("我的案例");

        create_button = (Button)findViewById(R.id.create_button);
        create_button.setOnClickListener(new MyListener());

        gridView = (GridView)findViewById(R.id.gridview);
        gridItems = new ArrayList<hz_GridView_Work_CaseParam>();
        gridViewAdapter = new LocalCasePicAdapter(this, gridItems);
        gridView.setAdapter(gridViewAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 根据位置得到grid_data的数据Id
                String mid = String.valueOf(gridItems.get(position).getId());    //获取相册ID
                Intent intent = new Intent();
                intent.putExtra("albumsId", mid);    //上传相册ID
                intent.setClass(context, hz_my_case_detail.class);
                // Request code 208 makes onActivityResult reload the albums when the detail screen
                // closes.
                startActivityForResult(intent, 208);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so leaving the started screen by the back button also
        // reloads.
        switch (requestCode) {
            case 208:
                request();
                // initList replaces gridItems and the adapter with new empty ones. setData reads
                // those fields each time it runs, so albums it adds after this point go into the
                // new list rather than onto the old one.
                initList();
                break;
            default:
                break;
        }
    }

    /**
     * 我的案例加载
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
            value.add(String.valueOf(pageend));
            param.add("styleId");
            value.add("1");
            param.add("ownerId");
            value.add(BaseParam.hzh);

            mPostingdialog = new ECProgressDialog(this,"正在加载，请稍后");
            mPostingdialog.show();
            HttpApi.generalRequest(BaseParam.URL_WORK_ALBUMSLIST, new HttpApi.HttpRequestListener<String>() {
                @Override
                public void requestListener(String result) {
                    // The dialog is dismissed before parsing, so a malformed response still closes
                    // it.
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        // State is compared as text; a value other than "true" or "false" falls
                        // through with no toast and no data.
                        if(json.getString("State").equals("true")){
                            //成功返回结果，解析list
                            JSONArray jsonArray = json.getJSONArray("Res");
                            List<hz_GridView_Work_CaseParam> params = new ArrayList<hz_GridView_Work_CaseParam>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);//集合每一个对象
                                // A new Gson is built for every element, and the element is turned
                                // back into text so Gson can map it onto the param class.
                                Gson gson = new Gson();
                                hz_GridView_Work_CaseParam param = gson.fromJson(object.toString(),
                                        hz_GridView_Work_CaseParam.class);
                                params.add(param);
                            }
                            // The batch is added only after every element has parsed; if one
                            // throws, the catch shows the error toast and nothing from this
                            // response is added.
                            setData(params);
                        }else if(json.getString("State").equals("false")){
                            String msg=json.getString("Msg");
                            ToastUtil.showMessage(msg);
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing State, Res or Msg key, and Gson mapping errors
                        // all land here with the same toast.
                        ToastUtil.showMessage("异常");
                        e.printStackTrace();
                    }

                }
            }, param, value, true, true);
        }
    }

    private void setData(List<hz_GridView_Work_CaseParam> params) {
        for (hz_GridView_Work_CaseParam param : params) {
            // Appends without clearing, so two responses handled into the same list show their
            // albums one after the other.
            gridItems.add(param);
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    public class LocalCasePicAdapter extends BaseAdapter {

        private LayoutInflater listContainer; // 视图容器
        private List<hz_GridView_Work_CaseParam> gridItems;
        private hz_my_case context;

        public LocalCasePicAdapter(hz_my_case context,
                                   List<hz_GridView_Work_CaseParam> items) {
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
            // The row id is the position, not the album id; the click handler reads the album id
            // from gridItems instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GridItemView gridItemView;
            // View holder: findViewById runs only when a cell is inflated, and recycled cells get
            // their GridItemView back from the tag.
            if (convertView == null) {
                gridItemView = new GridItemView();
                convertView = listContainer.inflate(R.layout.hz_picture_2gridview_item, null);

                gridItemView.img = (ImageView) convertView
                        .findViewById(R.id.img_gridview_pic);
                gridItemView.tv_case_name = (TextView) convertView
                        .findViewById(R.id.tv_case_name);

                convertView.setTag(gridItemView);
            } else {
                gridItemView = (GridItemView) convertView.getTag();
            }

            gridItemView.tv_case_name.setText(gridItems.get(position).getName());
            // Name and cover are set on every bind, including recycled cells, so a reused cell
            // never keeps the previous album's content.
            ImageLoader.getInstances(context).DisplayImage(gridItems.get(position).getCover(), gridItemView.img);

            return convertView;
        }

        public final class GridItemView {
            public ImageView img;
            public TextView tv_case_name;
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
                    // 创建案例：清掉上次添加图片时留下的案例
                    AppStatic.albumsId = "";
                    AppStatic.albumsName = "";
                    intent.setClass(context, hz_my_create_case.class);
                    startActivityForResult(intent, 208);
                    break;
            }
        }
    }

}
