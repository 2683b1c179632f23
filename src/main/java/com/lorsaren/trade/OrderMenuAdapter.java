/*
 * Supplies the order screen's menu grid. Each entry is a vertical cell with the icon from
 * JTradeOrder.menuIcons above the label from JTradeOrder.menuTitles at the same position. The
 * count comes only from menuTitles, so menuIcons needs at least as many entries.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

public final class OrderMenuAdapter extends BaseAdapter
{
  final JTradeOrder order;
  private Context context;

  public OrderMenuAdapter(JTradeOrder paramJTradeOrder, Context paramContext)
  {
    this.order = paramJTradeOrder;
    this.context = paramContext;
  }

  public final int getCount()
  {
    // Only menuTitles sets the length, yet getView also reads menuIcons at every position up to
    // this count.
    return JTradeOrder.menuTitles.length;
  }

  public final Object getItem(int paramInt)
  {
    return JTradeOrder.menuTitles[paramInt];
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * A new layout is built on every call and convertView is never reused, so each row scrolled into
   * view creates fresh views.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    // 1 is LinearLayout.VERTICAL, which stacks the icon above the label. Below, -2 is WRAP_CONTENT
    // and gravity 17 is Gravity.CENTER, so both children keep their natural size and are centred.
    localLinearLayout.setOrientation(1);
    ImageView localImageView = new ImageView(this.context);
    // The icon is set as the ImageView's background drawable, taken from the context's resources
    // by the resource id at this position.
    localImageView.setBackgroundDrawable(this.context.getResources().getDrawable(JTradeOrder.menuIcons[paramInt]));
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.gravity = 17;
    localLinearLayout.addView(localImageView, localLayoutParams1);
    TextView localTextView = new TextView(this.context);
    localTextView.setText(JTradeOrder.menuTitles[paramInt]);
    // The label colour comes from a colour state list read through the order screen's resources,
    // so it can change with the view's pressed or selected state.
    localTextView.setTextColor(this.order.getResources().getColorStateList(R.drawable.textviewstyle));
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.gravity = 17;
    localLinearLayout.addView(localTextView, localLayoutParams2);
    return localLinearLayout;
  }
}
