/*
 * Custom TextView that paints a four-digit numeric verification picture: a white box, 100 short
 * black specks and the digits at slightly shifted heights. The constructors run initView, which
 * picks the code, the speck and line positions and the shift once; onDraw paints from those fields
 * each time. A touch generates a new code, sets refreshed to 1 and asks for a redraw. getCode
 * returns the last generated code, while setDisplayCode changes only the drawn text.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Random;

public class MyPicture extends TextView{
	// 画布宽高
	int width = 140,height = 60;
	// 所需要的画笔
	private Paint paint;
	// 要写的内容
	String displayCode;
	// 数字数组
	String[] digits;
	// 点数组
	int[] dotX,dotY;
	// 线数组
	int[] lineX,lineY;
	// 偏移方向的选择值和随机位移
	int highlightIndex,jitter;
	private String code;
	Random random = null;
	/**
	 * Starts at 0 and becomes 1 after the first touch; nothing here resets it.
	 */
	int refreshed=0;
	/**
	 * 实现3个构造函数
	 */
	public MyPicture(Context context) {
		super(context);
		initView();
	}

	public MyPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化验证码视图
	 */
	private void initView() {
		//转像素
        width  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        //1、初始化原材料
    	// 初始化画笔
    	paint = new Paint();
    	// 产生验证码
    	displayCode = generateCode();
    	// 初始化数字数组
    	digits = new String[4];
    	// 初始化点的个数和点的位置
    	dotX = new int[100];
    	dotY = new int[100];
    	// 初始化线的个数和线的位置
    	this.lineX = new int[8];
    	this.lineY = new int[8];
    	
    	//2、随机位移和偏移方向的选择值
    	// 初始化随机类
    	random = new Random();
    	// 初始化点
    	for (int i = 0; i < 100; i++) {
    		// Positions use width after its conversion from 80 dp to pixels and the height of 60,
    		// so each speck starts inside the painted box.
    		this.dotX[i] = this.random.nextInt(this.width);
    		this.dotY[i] = this.random.nextInt(this.height);
    	}
    	// 初始化线
    	for (int i = 0; i < 8; i++) {
    		this.lineX[i] = this.random.nextInt(this.width);
    		this.lineY[i] = this.random.nextInt(this.height);
    	}
    	// 随机位移在0到6个像素之间
    	this.jitter = this.random.nextInt(7);
    	// 决定哪些数字向上偏移
    	this.highlightIndex = this.random.nextInt(3);
	}

	/** 
	 * 产生验证码
	 */
	private String generateCode() {
		// Picks four characters from "0123456789", each 0 to 9 with repeats allowed, and stores
		// the result in code before returning it.
		StringBuffer buf = new StringBuffer("0123456789");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		int range = buf.length();
		for (int i = 0; i < 4; i++) {
			sb.append(buf.charAt(r.nextInt(range)));
		}
		code=sb.toString();
		return sb.toString();
	}
	
	/**
	 * 返回最近产生的验证码
	 */
	public final String getCode() {
		return code;
	}
	
	public final void setDisplayCode(String str){
		this.displayCode=str;
	}
	

	public final int getRefreshed() {
		return refreshed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		random=new Random();
		// 消除锯齿
		paint.setAntiAlias(true);
		// 把画布全部设置为白色
		paint.setColor(Color.WHITE);
    	// Covers width by height with white before the specks and digits are drawn.
    	canvas.drawRect(new Rect(0, 0, width, height), paint);
    	for (int i = 0; i < 100; i++) {
    		// 循环100次画100个点
    		paint.setColor(Color.BLACK);
    		canvas.drawLine(this.dotX[i], this.dotY[i], this.dotX[i] + 2,
    				this.dotY[i] + 2, paint);
    	}
    	// 画线
    	for (int i = 0; i < 8; i++) {
    		// The size 25 set here is the size the digits below are drawn with.
    		paint.setTextSize(25);
    		canvas.drawLine(this.lineX[i], this.lineY[i], this.lineX[i],
    				this.lineY[i], paint);
    	}
    	// 每个数字之间的位置
    	int charDistance = this.width / this.digits.length;
    	for (int i = 0; i < this.digits.length; i++) {
    		// 循环得到验证码的每个字
    		this.digits[i] = this.displayCode.substring(i, i + 1);
    		int j = 25;
    		// 选中的数字向上偏移，其余向下偏移
    		if ((i + 1) % 3 == highlightIndex) {
    			j = j - this.jitter;
    		} else {
    			j = j + this.jitter;
    		}
    		// 画出验证码的每个数字
    		canvas.drawText(this.digits[i], 5 + charDistance * i,
    				j + 10, paint);
    	}
		// Called last, so any TextView text is drawn over the picture.
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the code changes; the specks, lines and shift keep their first positions.
		displayCode = generateCode();
		refreshed=1;
		postInvalidate();
		return super.onTouchEvent(event);
	}	 
	  
}
