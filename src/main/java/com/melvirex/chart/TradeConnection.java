/*
 * Connection to the quote server: setRoutes copies the route addresses, keeps the request and
 * starts a thread whose run arms the idle timer, connects and sends that request. The idle timer
 * checks every 5 seconds and, after 120 seconds without a response, calls onConnect and
 * startRefresh to reconnect. onConnect can park the calling thread while the screen is off or the
 * app is in the background, until unlock wakes it. Each complete response resets lastActiveTime,
 * is counted in the traffic statistics and is handed to the MarketSession.
 */
package com.melvirex.chart;

import android.util.Log;

import com.b.c.model.AddressEntry;
import com.b.c.model.Frame;
import com.connection.ConnectionManager;
import com.connection.OutgoingRequest;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.Service.SuspendService;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 连接行情服务器
 * @see com.melvirex.chart.MarketSession 
 */
public final class TradeConnection extends ConnectionManager implements
		Runnable {
	private String[] hosts, ports, urls;
	private OutgoingRequest request;// 请求内容对象
	MarketSession session = null;
	/**
	 * Millisecond timestamp of the last response or timer restart; IdleCheckTask measures idle
	 * time from it.
	 */
	long lastActiveTime = 0;
	private Thread thread;
	public Timer timer;
	public IdleCheckTask timerTask;
	public boolean running = false;
	/**
	 * Set by onConnect before a thread waits on this object, and cleared by unlock, which wakes
	 * that thread.
	 */
	public boolean locked = false;
	/**
	 * True from startRefresh until onDisconnect or setRoutes clears it; flush starts no new
	 * reconnect while it is set.
	 */
	public boolean reconnecting = false;
	
	public TradeConnection(MarketSession pclient) {
		super();
		this.session = pclient;
	}

	@Override
	public final void onConnect() {
		// Only when SuspendService has an instance and the screen is off or the app is not in
		// front: stops the idle timer, waits until unlock clears locked, then sleeps another 3
		// seconds before returning. The while loop re-checks locked after spurious wakeups.
		if(SuspendService.instance!=null){
			if(!SuspendService.instance.screenOn || !session.isAppForeground()){
				cancelTimer();
				Log.e("fool","====lock====");
				locked = true;
				synchronized(this){try {
					while (locked) {
						wait();
					}
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}}
			}
		}
	}

	@Override
	public final void onError(String error, int code) {
		ActivityDispatcher.setMessageText(error, code);
	}

	/**
	 * 交易初始调用
	 * @param routes 主干地址
	 * @param req 请求對象
	 * @param idx buffer发送tag
	 */
	public final void setRoutes(AddressEntry[] routes, OutgoingRequest req, int idx) {
		// A null routes array changes nothing and starts no thread. Each route fills the same
		// index in hosts, ports and urls, and urls also become the global route list that
		// getServers returns.
		if (routes != null) {
			int len = routes.length;
			hosts = new String[len];
			ports = new String[len];
			urls = new String[len];
			for (int i = 0; i < len; i++) {
				hosts[i] = routes[i].host;
				ports[i] = routes[i].port;
				urls[i] = routes[i].url;
			}
			request = req;
			bufferIndex = idx;
			MobileTradeConfig.quoteRouteUrls = urls;
			// running is passed to connect in run; it is false for a thread started here and true
			// for one started by startRefresh.
			running = false;
			reconnecting = false;
			thread = null;
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public final void updateServers(String[] ihosts, String[] iports) {
		hosts = ihosts;
		ports = iports;
	}

	@Override
	public final boolean parseResponse(DataInputStream dis) {
		byte[] data = null;
		int length = 0;
		int readLen = 0;
		Frame header = new Frame();
		
		cancelTimer();
		restartTimer();
		lastActiveTime = System.currentTimeMillis();
		try {
			header.read(dis);
			// A zero body offset or a negative length aborts with false. The body size is
			// header.sequence minus 15, so sequence 115 gives a 100-byte body, read in a loop
			// because read may return fewer bytes.
			if (header.body.offset == 0) {
				return false;
			}
			length = header.sequence - 15;
			if (length < 0) {
				return false;
			}
			receiveAttempts++;
			data = new byte[length];
			while (readLen < length) {
				int len = dis.read(data, readLen, length - readLen);
				if (len == -1) {
					break;
				}
				if (len > 0) {
					readLen += len;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// Only a complete body is counted and dispatched; the statistics add header.sequence + 11
		// received bytes and one packet without persisting, and the method returns false
		// afterwards when connected is set.
		if (readLen == length) {
			// the traffic statistics (JQuoteGprs): bytes and packets received
			MobileTradeConfig.getTradeClient().gprsStore.accumulate(0, header.sequence + 11, 0, 1, 0, false);
			lastError = length;
			session.onPacket(data, header);
			if (connected) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void onLogin() {
		ActivityDispatcher.sendMessage(86);
	}

	@Override
	public final void onDisconnect() {
		// Stops the idle timer first so IdleCheckTask cannot start a reconnect during teardown,
		// then notifies the UI, cancels session refresh, posts the disconnect and marks the
		// session not ready.
		cancelTimer();
		ActivityDispatcher.sendMessage(1365);
		ActivityDispatcher.sendMessage(87);
		session.cancelRefresh();
		postDisconnect();
		ActivityDispatcher.sendMessage(81);
		session.isReady = false;
		reconnecting = false;
	}

	@Override
	public final String[] getServers() {
		return MobileTradeConfig.quoteRouteUrls;
	}

	/**
	 * 重新刷新
	 */
	public final void startRefresh() {
		ActivityDispatcher.sendMessage(86);
		MobileTradeConfig.loginStep++;
		heartbeats++;
		running = true;
		reconnecting = true;
		thread = null;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Reconnects and logs in again after the quote link failed.
	 */
	public final void flush() {
		// reconnecting stays true after startRefresh, so repeated calls do not start overlapping
		// connect threads.
		if (!reconnecting) {
			startRefresh();
		}
	}

	/**
	 * Closes the quote connection.
	 */
	public final void close() {
		cancelTimer();
		disconnect();
	}

	/**
	 * 重新开始计时
	 */
	public final void restartTimer() {
		// The task first runs after 5000 ms and then every 5000 ms; lastActiveTime is reset so the
		// 120-second idle window starts from now.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		timer = new Timer();
		
		timerTask = new IdleCheckTask(this);// 实例化计时器
		timer.schedule(timerTask, 5000, 5000);
		lastActiveTime = System.currentTimeMillis();
	}

	/**
	 * 取消计时
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}
	
	/**
	 * 连接服务器外部调用
	 */
	public final void unlock(){
		// If a thread is parked in onConnect, clears locked and wakes it; otherwise, unless
		// MobileTradeConfig.orderConfirmed is set, runs a ReloadTask that refreshes the trend list
		// after one second.
		if(locked){
			System.out.println("===="+"unlock"+"====");
			locked = false;
			synchronized(this){
				notify();
			}
		}else if(!MobileTradeConfig.orderConfirmed){
			System.out.println("==行情界面返回刷新==");
			new ReloadTask(this).execute();
		}
	}
	
	/**
	 * Runs on the thread started by setRoutes or startRefresh: arms the idle timer, sets the
	 * global error code to 1, shows the login message, connects over hosts and ports and sends the
	 * stored request.
	 */
	@Override
	public final void run() {
		restartTimer();
		MobileTradeConfig.errorCode = 1;
		
		ActivityDispatcher.setMessageText("正在登录行情...",1365);
		connect(hosts, ports, bufferIndex, false, false, running, 2);
		sendPacket(request);
	}
}
