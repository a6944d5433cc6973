/*
 * Displays MyProductBean records in rows of myproduct_item_layout. Each row has a cover image,
 * name, description, an original price drawn struck through and a discounted price. The cover
 * field may list several URLs separated by commas; only the first is passed to the ImageLoader.
 * Row views and their five child views are reused through a ViewHolder kept in the view's tag.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MyProductBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

public class MyProductAdapter extends BaseAdapter {

    /**
     * Used only to get the ImageLoader instance for the cover image.
     */
    private Context context_;
    private ArrayList<MyProductBean> myProductBeens_;
    LayoutInflater inflater;

    public MyProductAdapter(Context context, ArrayList<MyProductBean> myProductBeens) {
        context_ = context;
        myProductBeens_ = myProductBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return myProductBeens_.size();

    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myproduct_item_layout, null);
            viewHolder.myproduct_im = (ImageView) convertView.findViewById(R.id.myproduct_im);
            viewHolder.myproduct_title = (TextView) convertView.findViewById(R.id.myproduct_title);
            viewHolder.myproduct_des = (TextView) convertView.findViewById(R.id.myproduct_des);
            viewHolder.myproduct_price = (TextView) convertView.findViewById(R.id.myproduct_price);
            viewHolder.myproduct_preferential_price = (TextView) convertView.findViewById(R.id.myproduct_preferential_price);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A cover such as "a.jpg,b.jpg" is split, and only "a.jpg" is loaded; a cover with no
        // comma is loaded whole. getCover must not return null, since contains is called on it.
        if (myProductBeens_.get(position).getCover().contains(",")) {
            String[] url = myProductBeens_.get(position).getCover().split(",");
            ImageLoader.getInstances(context_).DisplayImage(url[0], viewHolder.myproduct_im);
        } else {
            ImageLoader.getInstances(context_).DisplayImage(myProductBeens_.get(position).getCover(), viewHolder.myproduct_im);
        }
        viewHolder.myproduct_title.setText(myProductBeens_.get(position).getName());
        viewHolder.myproduct_des.setText(myProductBeens_.get(position).getDes());
        viewHolder.myproduct_price.setText(myProductBeens_.get(position).getYuanJia());
        // setFlags replaces the paint's whole flag set with STRIKE_THRU_TEXT_FLAG rather than
        // adding to it. Because it runs on every call, the original price stays struck through on
        // recycled rows too.
        viewHolder.myproduct_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The discounted price is shown as returned, next to the struck-through original.
        viewHolder.myproduct_preferential_price.setText(myProductBeens_.get(position).getYouHuiJia());

        return convertView;
    }

    public class ViewHolder {

        //商品图像
        ImageView myproduct_im;
        //标题
        TextView myproduct_title, myproduct_des;
        //价格
        TextView myproduct_price, myproduct_preferential_price;

    }
}
