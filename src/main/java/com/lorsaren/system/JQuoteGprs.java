/*
 * Shows the trade client's traffic statistics: kilobytes and packets sent and received, when the
 * history started, current and total online time, and disconnections. Each value is shown as "this
 * session / session plus history". Every figure is read from the shared gprsStore of
 * MobileTradeConfig.getTradeClient(). clearStatistics zeroes that store, and refreshStats may
 * reset a negative onlineTime. onCreate binds the eight TextViews and fills them once. After that,
 * the views are filled again only when handleCommand receives command 38, which clearStatistics
 * dispatches after resetting.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.b.c.model.Defaults;
import com.util.DialogHelper;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

/**
 * 网络流量统计
 */
public class JQuoteGprs extends ActivityInterface {
    private TextView sendDataView = null;
    private TextView receiveDataView = null;
    private TextView sendPackageView = null;
    private TextView receivePackageView = null;
    private TextView historyStartView = null;
    private TextView currentOnlineView = null;
    private TextView historyOnlineView = null;
    private TextView totalDropView = null;

    /**
     * Set to the most recently created screen in onCreate, so other code can reach it statically.
     */
    public static JQuoteGprs instance = null;

    // 清空本次及历史流量统计
	public static void clearStatistics() {
		// Each statistic has a session field ("Count") and a "History" field, and both are zeroed
		// here. refreshStats adds them together to build its totals, so after a clear both halves
		// of every pair show 0.
		MobileTradeConfig.getTradeClient().gprsStore.sendGprsCount = 0;
		MobileTradeConfig.getTradeClient().gprsStore.sendGprsHistory = 0;
		
		MobileTradeConfig.getTradeClient().gprsStore.receiveGprsCount = 0;
		MobileTradeConfig.getTradeClient().gprsStore.receiveGprsHistory = 0;

		MobileTradeConfig.getTradeClient().gprsStore.sendDataCount = 0;
		MobileTradeConfig.getTradeClient().gprsStore.sendDataHistory = 0;
		
		MobileTradeConfig.getTradeClient().gprsStore.receiveDataCount = 0;
		MobileTradeConfig.getTradeClient().gprsStore.receiveDataHistory = 0; 

		MobileTradeConfig.getTradeClient().gprsStore.disconnectionCount = 0;
		MobileTradeConfig.getTradeClient().gprsStore.disconnectionHistory = 0;
	
		// The history start goes back to Defaults.serverTime, the same value refreshStats shows when
		// startTime is 0.
		MobileTradeConfig.getTradeClient().gprsStore.historyStart = Defaults.serverTime;
		// onlineTime is zeroed and historyLast is set to the current time. refreshStats measures
		// both online durations from historyLast, so both start again from 0天0时0分.
		MobileTradeConfig.getTradeClient().gprsStore.onlineTime=0;
		MobileTradeConfig.getTradeClient().gprsStore.historyLast = FormatUtils.getCurrentDateMillis();
		MobileTradeConfig.getTradeClient().gprsStore.accumulate(0, 0, 0, 0, 0, true);
   
		// Command 38 is the same number that handleCommand answers by refilling and redrawing the
		// statistics views.
		ActivityDispatcher.sendMessage(38);
	}
	
	/**
	 * Reads every view field, so it may only run after onCreate has bound them; otherwise setText
	 * is called on null.
	 */
	private void refreshStats() {
        // Shifting right by 10 divides by 1024 and truncates, so 2047 bytes show as 1kb.
        int sendData = MobileTradeConfig.getTradeClient().gprsStore.sendGprsCount >> 10;
        // The two fields are summed before the shift. With 5000 bytes this session and 3000 in
        // history the screen shows "4kb / 7kb" (8000>>10 = 7), not 4 + 2.
        int totalSendData = (MobileTradeConfig.getTradeClient().gprsStore.sendGprsHistory + MobileTradeConfig.getTradeClient().gprsStore.sendGprsCount) >> 10;
        sendDataView.setText(sendData + "kb / " + totalSendData + "kb");

        int receiveData = MobileTradeConfig.getTradeClient().gprsStore.receiveGprsCount >> 10;
        int totalReceiveData = (MobileTradeConfig.getTradeClient().gprsStore.receiveGprsCount + MobileTradeConfig.getTradeClient().gprsStore.receiveGprsHistory) >> 10;
        receiveDataView.setText(receiveData + "kb / " + totalReceiveData + "kb");

        // Packet counts are shown as raw numbers without any scaling.
        int sendPackage = MobileTradeConfig.getTradeClient().gprsStore.sendDataCount;
        int totalSendPackage = MobileTradeConfig.getTradeClient().gprsStore.sendDataCount + MobileTradeConfig.getTradeClient().gprsStore.sendDataHistory;
        sendPackageView.setText(sendPackage + " / " + totalSendPackage);

        int receivePackage = MobileTradeConfig.getTradeClient().gprsStore.receiveDataCount;
        int totalReceivePackage = MobileTradeConfig.getTradeClient().gprsStore.receiveDataCount + MobileTradeConfig.getTradeClient().gprsStore.receiveDataHistory;
        receivePackageView.setText(receivePackage + " / " + totalReceivePackage);

        String  hisStart=null;
        DosDateTime dosDateTime = new DosDateTime();
		// A startTime of 0 means no start was recorded, so Defaults.serverTime is decoded instead.
		if(MobileTradeConfig.getTradeClient().gprsStore.historyStart == 0) {	
			dosDateTime.setFromDosTime(Defaults.serverTime);
		}
		else {
			dosDateTime.setFromDosTime(MobileTradeConfig.getTradeClient().gprsStore.historyStart);
		}	
		// Builds "year-MM-dd time" from the decoded DOS date. Month and day are zero-padded to two
		// digits, and the time part is whatever getTimeString returns.
		hisStart= new StringBuffer().append(dosDateTime.year)
		.append("-").append(FormatUtils.padTwoDigits(dosDateTime.month)).append("-")
		.append(FormatUtils.padTwoDigits(dosDateTime.day)).append(" ")
		.append(dosDateTime.getTimeString()).toString();
        historyStartView.setText(hisStart);
   
        
        long currentDate = FormatUtils.getCurrentDateMillis();
        // When historyLast is 0 the start is also 0, so the elapsed time becomes 0 − 0 = 0 and the
        // view shows 0天0时0分. Otherwise the elapsed time is now minus historyLast.
        long currentDateStart = (MobileTradeConfig.getTradeClient().gprsStore.historyLast == 0) ? 0 : currentDate;
        long curOnlineTime= currentDateStart-MobileTradeConfig.getTradeClient().gprsStore.historyLast;
        // Splits the milliseconds into whole days, hours and minutes and drops the seconds. For
        // example, 90,061,000 ms is 1 day with 3,661,000 ms left, which is 1 hour with 61,000 ms
        // left, which is 1 minute, so the view shows 1天1时1分.
        long curOnlineTimeDay=curOnlineTime / (24 * 60 * 60 * 1000);
		long curOnlineTimeDayMul=curOnlineTime % (24 * 60 * 60 * 1000);
		long curOnlineTimeHour=curOnlineTimeDayMul / (60 * 60 * 1000);
		long curOnlineTimeHourMul=curOnlineTimeDayMul % (60*60* 1000);
		long curOnlineTimeMin=curOnlineTimeHourMul / (60 * 1000);         
        currentOnlineView.setText(new StringBuffer().append(curOnlineTimeDay).append("天")
		 .append(curOnlineTimeHour).append("时")
		 .append(curOnlineTimeMin).append("分").toString());
       
        
        long historyOnlineTime = FormatUtils.getCurrentDateMillis();
        long historyOnlineTimeCurrentDateStart = (MobileTradeConfig.getTradeClient().gprsStore.historyLast == 0) ? 0 : historyOnlineTime;
        // The total online time is the current session's elapsed time plus the stored onlineTime
        // from earlier sessions. It uses the same rule of 0 when historyLast is 0.
        long historyOnlineTimeMul= (historyOnlineTimeCurrentDateStart-MobileTradeConfig.getTradeClient().gprsStore.historyLast)+MobileTradeConfig.getTradeClient().gprsStore.onlineTime;
        // The sum can only be smaller than the session time alone when onlineTime is negative. In
        // that case a negative onlineTime is reset to 0 and only the session time is shown. For
        // example, a session of 60,000 plus onlineTime of −5,000 gives 55,000, so the view shows
        // 0天0时1分.
        if(historyOnlineTimeMul<(historyOnlineTimeCurrentDateStart-MobileTradeConfig.getTradeClient().gprsStore.historyLast)) {
        	if(MobileTradeConfig.getTradeClient().gprsStore.onlineTime<0) {
        		MobileTradeConfig.getTradeClient().gprsStore.onlineTime=0;
        	}	  	
        	historyOnlineTimeMul=(historyOnlineTimeCurrentDateStart-MobileTradeConfig.getTradeClient().gprsStore.historyLast);
        } 
        long historyOnlineTimeDay= historyOnlineTimeMul / ( 24 * 60 * 60 * 1000);
 		long historyCurDateDayMul= historyOnlineTimeMul % (24 * 60 * 60 * 1000);
 		long historyCurDateHour= historyCurDateDayMul / ( 60 * 60 * 1000);
 		long historyCurDateHourMul= historyCurDateDayMul % ( 60 * 60 * 1000);
 		long historyCurDateMin= historyCurDateHourMul / ( 60 * 1000);
 		historyOnlineView.setText(new StringBuffer().append(historyOnlineTimeDay).append("天").append(historyCurDateHour).append("时")
     			.append(historyCurDateMin).append("分").toString());
        
        // Disconnections follow the same session / session-plus-history pattern as the traffic
        // counters.
        int sendDrop = MobileTradeConfig.getTradeClient().gprsStore.disconnectionCount;
        int totalDrop = MobileTradeConfig.getTradeClient().gprsStore.disconnectionCount + MobileTradeConfig.getTradeClient().gprsStore.disconnectionHistory;
        totalDropView.setText(sendDrop + " / " + totalDrop);
	}
	
	@Override
	public final void handleCommand(int command) {
		// The base class sees every command first. Only 38 and 80 get extra handling here.
		super.handleCommand(command);
		switch (command) {
		case 38:
			refreshStats();
			// Each of the eight views is invalidated after refreshStats so its new text is
			// redrawn.
			sendDataView.invalidate();
			receiveDataView.invalidate();
			sendPackageView.invalidate();
			receivePackageView.invalidate();
			historyStartView.invalidate();
			currentOnlineView.invalidate();
			historyOnlineView.invalidate();
			totalDropView.invalidate();
			break;
		case 80:
        	// When enqueueEmptyDialog returns false, this screen shows the kicked dialog itself.
        	boolean enqueued = enqueueEmptyDialog(command);
            if(!enqueued) {
            	DialogHelper.showKickedDialog(this); 
            }
            break;
        default:
        	break;
		}
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quotegprs);
		// Records this screen as selection 4 in the shared config; JQuoteSystemState uses 17 the
		// same way.
		MobileTradeConfig.selectedIndex = 4;
		setTitle("流量统计（本次/历史）");
		instance = this;
		
		sendDataView = (TextView)findViewById(R.id.senddata);
		receiveDataView = (TextView)findViewById(R.id.receivedata);
		sendPackageView = (TextView)findViewById(R.id.sendpackage);
		receivePackageView = (TextView)findViewById(R.id.receivepackage);
		historyStartView = (TextView)findViewById(R.id.historystart);
		currentOnlineView = (TextView)findViewById(R.id.currentonline); 
	    historyOnlineView = (TextView)findViewById(R.id.historyonline); 
		totalDropView = (TextView)findViewById(R.id.totledropline);

        // The first fill happens here, after every view is bound. Later fills come only through
        // command 38.
        refreshStats();

		// The clear button is wired to GprsActionListener and the back button to
		// GprsFinishListener; both receive this activity.
		Button portClick = (Button)findViewById(R.id.btngprsclear);
		portClick.setOnClickListener(new GprsActionListener(this));
		Button back = (Button)findViewById(R.id.btngprsback);
		back.setOnClickListener(new GprsFinishListener(JQuoteGprs.this));
	}

	@Override 
	protected void onRestart(){
		super.onRestart();
	}
}
