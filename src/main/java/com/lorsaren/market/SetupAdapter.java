/*
 * Builds one row per setup item, each with a checkbox and up and down buttons. Every row's views
 * take the item's id from itemIds as their view id. CheckChangeListener reads that id, and the
 * move listeners pass the clicked view to JQuoteSelTaxiSetup. The checkbox state comes from
 * selectedFlags.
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

final class SetupAdapter extends BaseAdapter
{

    public SetupAdapter(JQuoteSelTaxiSetup setup, Context context)
    {
        // One shared checkbox listener serves all rows, since it finds the item from the view id.
        listener = new CheckChangeListener(this);
        this.setup = setup;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return setup.itemNames.length;
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        SetupHolder holder;
        
        
        if (view == null) {
        	view1 = inflater.inflate(R.layout.item_selsetup, null);
        	holder = new SetupHolder(this);
             
        	holder.upButton = ((Button) view1.findViewById(R.id.set_up));
        	holder.downButton =  ((Button) view1.findViewById(R.id.set_down));
        	holder.checkBox = ((CheckBox) view1.findViewById(R.id.set_delete));
        	// This initial check is overwritten further down from selectedFlags.
        	holder.checkBox.setChecked(true);
        	view1.setTag(holder);
        } else {
        	view1 = view;
        	holder = (SetupHolder)view1.getTag();
        }
        int j = setup.itemIds[i];
        holder.checkBox.setId(j);
        holder.upButton.setId(j);
        holder.downButton.setId(j);
        holder.checkBox.setText(setup.itemNames[i]);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setOnClickListener(listener);
        // New up and down listeners are created on every bind, reused rows included.
        holder.upButton.setOnClickListener(new SetupUpListener(this));
        holder.downButton.setOnClickListener(new SetupDownListener(this));
        boolean flag = setup.selectedFlags[i];
        // The checked state is set last so that it follows selectedFlags on reused rows too.
        holder.checkBox.setChecked(flag);
        return view1;
    }

    View.OnClickListener listener;
    private LayoutInflater inflater;
    final JQuoteSelTaxiSetup setup;
}
