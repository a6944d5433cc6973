/*
 * Fills a grid with exactly three cells that each show the same bundled drawable, ahz_login_bg.
 * The picture list passed in is not used when drawing cells; only getItem reads it.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.param.hz_GridView_PicParam;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater listContainer;  //视图容器
    private Context context;

    public GridViewAdapter(Context context_,
            List<hz_GridView_PicParam> gridItems) {
        this.context = context_;
        listContainer = LayoutInflater.from(context);
        this.gridItems = gridItems;
    }

    private List<hz_GridView_PicParam> gridItems;

    public int getCount() {
        // Fixed at three, whatever the size of gridItems.
        return 3;
    }

    public Object getItem(int position) {
        // Returns the list entry at the same position as the cell.
        return gridItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItemView gridItemView;
        if (convertView == null) {
            gridItemView = new GridItemView();
            convertView = listContainer.inflate(R.layout.hz_item_gridview1_localdetail, null);

            gridItemView.img = (ImageView) convertView.findViewById(R.id.img_localdetail_ad_pic);
            convertView.setTag(gridItemView);

        } else {
            gridItemView = (GridItemView) convertView.getTag();

        }

        // Every cell, new or reused, gets the same resource, so reuse never leaves a different
        // picture showing.
        gridItemView.img.setImageResource(R.drawable.ahz_login_bg);
        return convertView;
    }

    /**
     * Holder cached in each cell's tag so that the image view is looked up once per inflated cell.
     */
    public final class GridItemView {
        public ImageView img;
        public ImageView s_img;
    }
}
