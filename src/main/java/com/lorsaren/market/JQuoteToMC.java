/*
 * Handles the opening of a news notification. If the main screens are not running, it restarts
 * JMain with the same extras. Otherwise it reads the news fields from the extras and opens
 * JQuoteMC for pushed news (iType 1) or JQuoteEWS for any other value. It then broadcasts a
 * clear-count action. If the message dialog is open, it closes the dialog and stores the item in
 * the local database unless that ID is already there. Every path ends in finish().
 */
package com.lorsaren.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.melvirex.chart.ColumnConfig;
import com.b.c.model.InfoRecord;
import com.grid.db.InfoDbHelper;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;

public class JQuoteToMC extends ActivityInterface {
	/**
	 * 资讯来源，1为服务器推送的消息，其它值为本地消息
	 */
	public int iType = 424;

	/**
	 * 资讯ID
	 */
	private String infoId;

	/**
	 * 资讯类别
	 */
	private String infoType;

	/**
	 * 资讯发布时间
	 */
	private String createTime;

	/**
	 * 资讯标题
	 */
	private String titles;

	/**
	 * 资讯正文
	 */
	private String content;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passed as the first InfoRecord argument: it stays 2 on the pushed-news path and becomes
		// 1 on the other path.
		int isStart = 2;

		Log.e("JQuoteToMCJQuoteToMC","JQuoteToMCJQuoteToMC");
		ColumnConfig.flagOne = true;
		ColumnConfig.flagTwo = true;
		ColumnConfig.flagThree = true;

		Bundle extra = getIntent().getExtras();
		if (null != extra) {
			// Returning here skips the routing, the clear-count broadcast and the database insert,
			// and JMain receives the original extras instead.
			if (JMain.instance == null || JMarketView.instance == null
					|| JMarketView.instance.quoteView == null) {// 应用不在后台
				Intent intentfromlib = new Intent(this, JMain.class);
				intentfromlib.putExtras(extra);
				startActivity(intentfromlib);
				finish();
				return;
			}
			// Bundle.getInt gives 0 when the key is absent, which leads to the JQuoteEWS branch.
			// With no extras at all, iType keeps its initial 424 and takes that branch too.
			iType = extra.getInt("iType");

			infoId = extra.getString("info_id");
		    infoType = extra.getString("info_type");
		    createTime = extra.getString("create_time");
		    titles = extra.getString("titles");
		    content = extra.getString("content");
		}

		if (iType == 1) {// 服务器推送的消息，跳转到资讯列表
			Intent mcIntent = new Intent(JQuoteToMC.this, JQuoteMC.class);
			Bundle senderBundle = new Bundle();
			senderBundle.putInt("iType", iType);
			senderBundle.putString("start_flag", "service");

		    senderBundle.putString("info_id", infoId);
			senderBundle.putString("info_type", infoType);
			senderBundle.putString("create_time", createTime);
			senderBundle.putString("titles", titles);
			senderBundle.putString("content", content);

			mcIntent.putExtras(senderBundle);
			this.startActivity(mcIntent);
			// 把资讯来源和ID保存到文件中
			SharedPreferences saveInfo = getSharedPreferences("saveNotifyInfo",
					MODE_PRIVATE);
			// commit() writes the pushed item's type and ID synchronously before the activity
			// finishes.
			SharedPreferences.Editor ed = saveInfo.edit();
			ed.putString("pminfo_type", infoType);
			ed.putString("pminfo_id", infoId);
			ed.commit();
		} else {// 其它消息跳转到JQuoteEWS
			Intent ewsIntent = new Intent(JQuoteToMC.this, JQuoteEWS.class);
			Bundle ewsBundle = new Bundle();
			ewsBundle.putInt("iType", 2);
			ewsIntent.putExtras(ewsBundle);
			this.startActivity(ewsIntent);
			isStart = 1;
		}

		// 发送清除消息计数广播
		Intent ii3 = new Intent(this.getPackageName() + ".action.CLEAR_COUNT");
		// Sent on both routing paths; the action name is built from this app's package name.
		ii3.putExtra("iType", 424);
		this.sendBroadcast(ii3);

		// 如果消息盒子已经打开，就关闭
		if (JQuoteMessageDialog.instance != null) {
			// Storing needs a non-empty infoId, and Integer.valueOf parses it, so it must be a
			// decimal integer string.
			if (infoId != null && !infoId.equals("")) {
				JQuoteMessageDialog.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
				// 资讯入库
			    InfoRecord record = new InfoRecord(isStart,Integer.valueOf(infoId),titles,content,createTime,infoType);
			    // 数据库中没有该资讯时才插入
			    InfoDbHelper idh = InfoDbHelper.getInstance(JQuoteToMC.this);
			    // Acts as a duplicate check: the record is inserted only when no row with this
			    // info_id is found.
			    if(idh.queryWhere("info_id", Integer.valueOf(infoId)).size() == 0){
			    	InfoDbHelper.getInstance(JQuoteToMC.this).insert(record);
			    }
			}
		}
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
