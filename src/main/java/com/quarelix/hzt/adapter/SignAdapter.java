/*
 * Shows a list of signing records, one row per SignedBean, with the category, the formatted
 * creation time, the amount, and the amount left after the fee. The list is kept by reference, so
 * later changes to the caller's list show once the list view refreshes.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelix.hzt.Bean.SignedBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SignAdapter extends BaseAdapter {
  ArrayList<SignedBean> beans_;
  LayoutInflater inflater;
  /**
   * This field is reused by every getView call and only holds the holder of the row currently
   * being bound.
   */
  ViewHolder viewHolder;

  public SignAdapter(Context context, ArrayList<SignedBean> beans) {
    beans_ = beans;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return beans_.size();
  }

  @Override
  public Object getItem(int i) {
    // getItem returns null for every position, so callers must read beans from their own list.
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    if (view == null) {
      view = inflater.inflate(R.layout.sign_item_layout, null);
      // The holder binds its fields to this row view once; later binds reuse it from the tag.
      viewHolder = new ViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    viewHolder.signItemKind.setText(beans_.get(i).getCategory());
    viewHolder.signItemTime.setText(AppTools.DateString2formatString2(beans_.get(i).getCreateTime()));
    viewHolder.sign_item_money.setText(beans_.get(i).getMoney());
    // Both strings must parse as decimal numbers, or the BigDecimal constructor throws. For
    // example, money "100" and fee "2.5" give 97.5, which is shown as "97.5".
    BigDecimal shouldpay = new BigDecimal(beans_.get(i).getMoney().trim()).subtract(new BigDecimal(beans_.get(i).getFee().trim()));
    // doubleValue drops BigDecimal's scale, so 97.50 shows as "97.5" and 100.00 as "100.0".
    viewHolder.sign_item_shouldpay.setText(shouldpay.doubleValue() + "");
    return view;
  }

  static class ViewHolder {
    @BindView(R.id.sign_item_kind)
    TextView signItemKind;
    @BindView(R.id.sign_item_time)
    TextView signItemTime;

    @BindView(R.id.sign_item_money)
    TextView sign_item_money;

    @BindView(R.id.sign_item_shouldpay)
    TextView sign_item_shouldpay;

    /**
     * Fills the four annotated fields from view; they stay null until this runs.
     */
    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
