/*
 * Full-screen guide that pages through four help images in a ScrollViewGroup. A PageControlView
 * shows which image is visible, and scrolling past the last image closes the screen.
 */
package com.lorsaren;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorsaren.zjqh.R;

public class NewGuideActivity extends Activity {
	//按图片顺序
	private int[] guideImages = {R.drawable.help1,R.drawable.help2,R.drawable.help3,R.drawable.help4};
	private PageControlView pageControl;
	ScrollViewGroup scrollView;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
				
			this.getWindow().setFormat(PixelFormat.RGBA_8888);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	        // requestWindowFeature must run before setContentView, or the platform throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);		
			setContentView(R.layout.viewbegin);			
			pageControl=(PageControlView) findViewById(R.id.pagecontrol);
			scrollView=(ScrollViewGroup) findViewById(R.id.scrollview);
		
			// Images are added in array order, so page index i shows guideImages[i].
			for(int image:guideImages)
			{
			ImageView i=new ImageView(this);
			
			i.setImageDrawable(getResources().getDrawable(image));
			scrollView.addView(i);
			}
			// Binding must come after the images are added, because bindScrollView reads the child
			// count only once to size the indicators.
			pageControl.bindScrollView(scrollView);
			scrollView.setPageScrollListener(new GuidePageListener(this));
	 
	}
	
}
