/*
 * Feeds a list view with two kinds of rows from one ordered list: brand rows, which show a name
 * and logo, and separator rows, which show a heading. addItem and addSeparatorItem append beans in
 * display order. addSeparatorItem also records the new index, so getItemViewType can tell the two
 * kinds apart. getView inflates a layout per row kind and caches its child views in a holder tag.
 * It also wires each brand row to a dialog that either opens a chat with the company's phone
 * account or opens a details screen for the company.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarelix.hzt.Bean.RecommendBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.ui.ShowComPanyActivity;
import com.quarelix.hzt.widget.AlertDialog;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;
import java.util.TreeSet;

public class RecommendBrandAdapter extends BaseAdapter {
  Context context_;
  private ArrayList<RecommendBrandBean> title = new ArrayList<RecommendBrandBean>();
  /**
   * Holds the positions in title that are separator rows; it stays in step with title only because
   * items are appended and never removed.
   */
  private TreeSet<Integer> set = new TreeSet<Integer>();
  private LayoutInflater inflater;

  private static final int TYPE_ITEM = 0;
  private static final int TYPE_SEPARATOR = 1;
  /**
   * There are two view types, so the list recycles brand rows only into brand rows and separators
   * only into separators.
   */
  private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

  public RecommendBrandAdapter(Context context) {
    context_ = context;
    inflater = LayoutInflater.from(context);
  }

  public void addItem(final RecommendBrandBean item) {
    title.add(item);
  }

  public void addSeparatorItem(final RecommendBrandBean item) {
    title.add(item);
    // The stored index is the position just appended; for example, after two addItem calls, a
    // separator lands at index 2, and 2 goes into set.
    set.add(title.size() - 1);
  }

  @Override
  public int getItemViewType(int position) {
    return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
  }

  @Override
  public int getViewTypeCount() {
    return TYPE_MAX_COUNT;
  }

  @Override
  public int getCount() {
    return title.size();
  }

  @Override
  public Object getItem(int i) {
    return title.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0, so rows cannot be told apart by id.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    ViewHolder holder = null;
    int type = getItemViewType(position);
    // A recycled view always matches its type, so its cached holder has the right fields;
    // separator holders leave recommendIcon and recommend_ll null.
    if (convertView == null) {
      holder = new ViewHolder();
      switch (type) {
      case TYPE_ITEM:
        convertView = inflater.inflate(R.layout.recommendicon_layout, null);
        holder.recommend_ll = (LinearLayout) convertView.findViewById(R.id.recommend_ll);
        holder.recommendTitle = (TextView) convertView.findViewById(R.id.recommend_title);
        holder.recommendIcon = (RoundImageView) convertView.findViewById(R.id.recommend_icon);
        break;
      case TYPE_SEPARATOR:
        convertView = inflater.inflate(R.layout.recommendtitle_layout, null);
        holder.recommendTitle = (TextView) convertView.findViewById(R.id.recommend_title);
        break;
      }
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    switch (type) {
    case TYPE_ITEM:
      holder.recommendTitle.setText(title.get(position).getBannerListBeen().getBrandName());
      Glide.with(context_).load(title.get(position).getBannerListBeen().getLogo()).into(holder.recommendIcon);
      // A new listener replaces the old one each time a row is bound, so clicks on a recycled view
      // use the current position.
      holder.recommend_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new AlertDialog(context_).builder().setMsg("请选择操作").setPositiveButton("联系商家", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The bean is looked up by position at click time, so the chat uses the item at that
              // index when tapped.
              String Account = title.get(position).getBannerListBeen().getTel();
              String NikeName = title.get(position).getBannerListBeen().getCompanyName();
              CCPAppManager.startChattingAction(context_, Account, NikeName, true);
            }
          }).setNegativeButton("了解详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Bundle bundle = new Bundle();
              // The company id is appended to the page address and passed, with the company name,
              // to the details screen.
              String url = "http://user.supplier-portal.example/Supplier/H5/Index?companyId="+title.get(position).getBannerListBeen().getCompanyId();
              bundle.putString("url",url);
              bundle.putString("companyname",title.get(position).getBannerListBeen().getCompanyName());
              AppTools.switchintent(context_,ShowComPanyActivity.class,bundle);
            }
          }).show();
        }
      });

      break;
    case TYPE_SEPARATOR:
      holder.recommendTitle.setText(title.get(position).getTitle());
      break;
    }
    return convertView;
  }

  class ViewHolder {
    RoundImageView recommendIcon;
    TextView recommendTitle;
    LinearLayout recommend_ll;
  }
}
