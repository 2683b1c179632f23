/*
 * Lists every block of a JQuoteKLineNormSetup as a row with a checkbox and up and down buttons.
 * Rows are recycled through a BlockViewHolder. Each bind stamps the row's block id onto all three
 * widgets, so the shared listeners can tell which block was hit. It ticks the checkbox when that
 * id appears in the setup's selectedIds.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.zjqh.R;

final class BlockSetupAdapter extends BaseAdapter {
    /**
     * One listener serves every checkbox and reads the block from the clicked view's id.
     */
    View.OnClickListener checkListener = new BlockCheckListener(this);
    final JQuoteKLineNormSetup setup;
    private LayoutInflater inflater;

    public BlockSetupAdapter(JQuoteKLineNormSetup setup, Context context) {
        this.setup = setup;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The row count comes from nameBackup, while getView reads itemIds and itemNames, so those
        // arrays must be at least this long.
        return setup.nameBackup.length;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item object; callers identify a block through the widget ids set in
        // getView.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BlockViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_blocksetup, null);
            holder = new BlockViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbsetupblock);
            holder.upButton = (Button) convertView.findViewById(R.id.set_up);
            holder.downButton = (Button) convertView.findViewById(R.id.set_down);
            convertView.setTag(holder);
        } else {
            holder = (BlockViewHolder) convertView.getTag();
        }

        int blockId = setup.itemIds[position];

        holder.upButton.setId(blockId);
        holder.downButton.setId(blockId);
        holder.checkBox.setId(blockId);
        holder.checkBox.setText(setup.itemNames[position]);
        int length = setup.selectedIds.length;
        // Cleared first because a recycled row may still show the previous block's tick.
        holder.checkBox.setChecked(false);
        for (int i = 0; i < length; i++) {
            if (blockId == setup.selectedIds[i]) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                break;
            }
        }
        holder.checkBox.setFocusable(false);
        holder.checkBox.setOnClickListener(this.checkListener);
        // The up and down handlers store the tapped button in setup.selectedView before moving it.
        holder.upButton.setOnClickListener(new SetUpClickListener(this));
        holder.downButton.setOnClickListener(new SetDownClickListener(this));
        return convertView;
    }
}
