/*
 * Entry screen that sets the MobileTradeConfig context, starts JMain and finishes itself. It also
 * builds the same four-image guide pager as NewGuideActivity, wired to TestPageListener.
 */
package com.lorsaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.util.MobileTradeConfig;
import com.lorsaren.zjqh.R;

public class ViewGroupTestActivity  extends Activity
{
	private int[] guideImages = {R.drawable.help1,R.drawable.help2,R.drawable.help3,R.drawable.help4};
	ScrollViewGroup scrollView;
	private PageControlView pageControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			this.getWindow().setFormat(PixelFormat.RGBA_8888);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.viewbegin);
			MobileTradeConfig.setAppContext(this);
			startActivity(new Intent(this,JMain.class));
			// finish() only marks the activity to close. onCreate keeps running, so the pager
			// below is still set up.
			this.finish();
		
			pageControl=(PageControlView) findViewById(R.id.pagecontrol);
			scrollView=(ScrollViewGroup) findViewById(R.id.scrollview);
			for(int image:guideImages)
			{
			ImageView i=new ImageView(this);
			i.setImageDrawable(getResources().getDrawable(image));
			scrollView.addView(i);
			}
			// As in NewGuideActivity, binding comes after the images are added, because
			// bindScrollView reads the child count only once.
			pageControl.bindScrollView(scrollView);
			scrollView.setPageScrollListener(new TestPageListener(this));
	}
	
}
