/*
 * Supplies the transfer screen's menu grid. Each cell stacks the icon from
 * JTradeTransferring.menuIcons() above the title from JTradeTransferring.menuTitles() at the same
 * position. The count comes only from the titles, so the icon array needs at least as many
 * entries.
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

public final class TransferMenuAdapter extends BaseAdapter
{
  final JTradeTransferring transferring;
  private Context context;

  public TransferMenuAdapter(JTradeTransferring paramJTradeTransferring, Context paramContext)
  {
    this.transferring = paramJTradeTransferring;
    this.context = paramContext;
  }

  public final int getCount()
  {
    // menuTitles() is called again for each count, item and label, and this adapter keeps no copy
    // of its own.
    return JTradeTransferring.menuTitles().length;
  }

  public final Object getItem(int paramInt)
  {
    return JTradeTransferring.menuTitles()[paramInt];
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * A new layout is built on every call and convertView is never reused.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    // 1 is LinearLayout.VERTICAL, placing the icon above the text. The -2 sizes are WRAP_CONTENT
    // and gravity 17 is Gravity.CENTER.
    localLinearLayout.setOrientation(1);
    ImageView localImageView = new ImageView(this.context);
    // The icon is applied as the ImageView's background, looked up in the context's resources by
    // the id at this position.
    localImageView.setBackgroundDrawable(this.context.getResources().getDrawable(JTradeTransferring.menuIcons()[paramInt]));
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.gravity = 17;
    localLinearLayout.addView(localImageView, localLayoutParams1);
    TextView localTextView = new TextView(this.context);
    localTextView.setText(JTradeTransferring.menuTitles()[paramInt]);
    // The label colour comes from a colour state list read through the transfer screen's
    // resources, so the text can recolour with the view's state.
    localTextView.setTextColor(this.transferring.getResources().getColorStateList(R.drawable.textviewstyle));
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.gravity = 17;
    localLinearLayout.addView(localTextView, localLayoutParams2);
    return localLinearLayout;
  }
}
