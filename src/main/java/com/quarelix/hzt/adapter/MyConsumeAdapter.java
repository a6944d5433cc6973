/*
 * Renders MyConsumeBean records in rows of myconsume_item_layout. Each row shows the project id,
 * community, money amount and a creation time formatted by AppTools.DateString2formatString2.
 * getView builds a row and its ViewHolder only when no recycled view is passed; otherwise it takes
 * the holder back from the view's tag. All four TextViews are refilled from the bean at the
 * position on every call.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MyConsumeBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

/*
* @desc 我的消费列表适配器
*/
public class MyConsumeAdapter extends BaseAdapter {

    private Context context_;
    /**
     * The caller's list of consumption records, kept by reference. Its size is the row count.
     */
    private ArrayList<MyConsumeBean> myOnwerBeen_;
    LayoutInflater inflater;

    public MyConsumeAdapter(Context context, ArrayList<MyConsumeBean> myOnwerBeen) {
        context_ = context;
        myOnwerBeen_ = myOnwerBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return myOnwerBeen_.size();

    }

    /**
     * Returns null for every position, so the records are reachable only through the list passed
     * to the constructor.
     */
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
            convertView = inflater.inflate(R.layout.myconsume_item_layout, null);
            viewHolder.myconsume_item_num = (TextView) convertView.findViewById(R.id.myconsume_item_num);
            viewHolder.myconsume_item_plot = (TextView) convertView.findViewById(R.id.myconsume_item_plot);
            viewHolder.myconsume_item_money = (TextView) convertView.findViewById(R.id.myconsume_item_money);
            viewHolder.myconsume_item_time = (TextView) convertView.findViewById(R.id.myconsume_item_time);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.myconsume_item_num.setText(myOnwerBeen_.get(position).getProjectId());
        viewHolder.myconsume_item_plot.setText(myOnwerBeen_.get(position).getCommunity());
        // The money value goes to setText exactly as the bean returns it, with no formatting.
        viewHolder.myconsume_item_money.setText(myOnwerBeen_.get(position).getMoney());
        viewHolder.myconsume_item_time.setText(AppTools.DateString2formatString2(myOnwerBeen_.get(position).getCreateTime()));
        return convertView;
    }

    public class ViewHolder {
        //编号
        TextView myconsume_item_num;
        //小区名称
        TextView myconsume_item_plot;
        //消费金额
        TextView myconsume_item_money;
        //消费时间
        TextView myconsume_item_time;
    }
}
