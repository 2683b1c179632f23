/*
 * Shows the text passed in the launching intent under the "strKick" extra in a scrollable text
 * view, with two buttons whose listeners are bound to this screen.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JQuoteKick extends ActivityInterface {
    public static JQuoteKick instance = null;
    TextView contentText = null;
    String kickText = "";
    /**
     * Created together with the screen and bound to it.
     */
    private Handler handler2 = new KickHandler(this);

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_quotekick);
        instance = this;

        // 取得传递过来的值
        Bundle localBundle = getIntent().getExtras();
        // getExtras returns null for an intent with no extras, and this line would then throw
        // NullPointerException.
        String str = localBundle.getString("strKick");

        this.contentText = ((TextView)findViewById(R.id.t_newstext));
        this.contentText.setText(str);
        this.contentText.setMovementMethod(ScrollingMovementMethod
                .getInstance());

        Button backButton = (Button) findViewById(R.id.btnnewscontentback);
        backButton.setOnClickListener(new KickEmptyClickListener(this));

        Button firstButton = (Button) findViewById(R.id.btnnewstitleFirst);
        // Only the back button's label is replaced; firstButton keeps the label from the layout.
        backButton.setText("确定");
        firstButton.setOnClickListener(new KickIdleClickListener(this));
    }
}
