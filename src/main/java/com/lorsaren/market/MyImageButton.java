/*
 * Builds a clickable, focusable horizontal row holding an icon followed by a text label, centred
 * on a fixed background drawable. icon2 and str are resource IDs for the image and the text.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

/**
 * image+text的图标自定义
 */
public class MyImageButton extends LinearLayout{

    
    private ImageView icon;
    private TextView label;
    
    public MyImageButton(Context context, int icon2, int str) {
        super(context);
        icon = new ImageView(context);
        label = new TextView(context);
        
        icon.setImageResource(icon2);
        icon.setPadding(0, 0, 0, 0);
        label.setText(str);
        // Runs only after label exists, since setLabelColor writes to it; the default colour is
        // black.
        setLabelColor(Color.BLACK);
        label.setPadding(0, 0, 0, 0);
        
        setClickable(true);
        setFocusable(true);
        
        setBackgroundResource(R.drawable.warnbottom);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        
        addView(icon);
        addView(label);
    }
    
    public final void setLabelColor(int color){
        label.setTextColor(color);
    }

}
