/*
 * Connection to the push server: connect reads host and port from MobileTradeConfig, builds a type
 * 0x0003 login packet and starts a thread whose run arms a two-minute timeout, connects and sends
 * it. Each response in parseResponse re-arms the timeout and forwards the body to the PushClient
 * dispatcher. When the timer fires or the link drops, onDisconnect stops the timer and the
 * dispatcher's heartbeat, posts a disconnect and marks the dispatcher logged out.
 */
package com.melvirex.chart;

import com.b.c.model.Packet;
import com.b.c.model.PacketHeader;
import com.connection.ConnectionManager;
import com.connection.OutgoingRequest;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;

import java.io.DataInputStream;
import java.util.Timer;

/**
 * 连接推送服务器
 */
public final class PushConnection extends ConnectionManager implements Runnable {
	
	private PushClient dispatcher = null;
	private String[] hosts, ports;
	private Thread thread;
	private OutgoingRequest request;
	public Timer timer;
	public PushTimeoutTask timerTask;
	public boolean running = false;
	
	public PushConnection(PushClient dispatcher) {
		super();
		this.dispatcher = dispatcher;
	}
	
	private void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		timer = new Timer();
		// 实例化计时器
		timerTask = new PushTimeoutTask(this);
		// 60000 * 2 = 120000 ms; the task fires once, and only a new response re-arms it.
		long timeout = 60000 * 2;
		timer.schedule(timerTask, timeout);
	}
	
	@Override
	public final void onConnect() {
		/* do nothing by default. */
	}
	@Override
	public final void onError(String text, int code) {
		/* do nothing by default. */
	}
	@Override
	public final void updateServers(String[] ih, String[] ip) {
		/* do nothing by default. */
	}

	@Override
	public final boolean parseResponse(DataInputStream dis) {
		byte[] data = null;
		int length = 0;
		int readLen = 0;
		PacketHeader header = new PacketHeader();
		
		cancelTimer();
		restartTimer();
		
		try {
			header.read(dis);
			// header.length counts the header too, so the body is header.length minus
			// PacketHeader.SIZE; a login packet from connect with an N-byte body has length N +
			// SIZE and yields N here.
			length = header.length - PacketHeader.SIZE;// 去掉头帧
			System.out.println("<--返回类型-->" + header.type);;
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
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// Only a complete body is dispatched; the method then returns false when connected is set.
		// A short read skips dispatch and returns true.
		if (readLen == length) {
			lastError = length;
			dispatcher.onPacketReceived(data, header);
			if(connected){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void onLogin() {

	}

	@Override
	public final void onDisconnect() {
		// PushTimeoutTask also reaches here, after posting a disconnect itself.
		cancelTimer();
		System.out.println("====PushService断开====");
		dispatcher.stopHeartbeat();
		postDisconnect();
		dispatcher.loggedIn = false;
	}
	
	@Override
	public final String[] getServers() {
		return null;
	}

	@Override
	public final void run() {
		restartTimer();
		connect(hosts, ports, bufferIndex, false, false, running, 2);
		sendPacket(request);
	}

	public final void connect() {
		// Does nothing when either configured value is empty; otherwise the single host and port
		// become one-entry arrays for the connect call in run.
		if(MobileTradeConfig.pushHost.equals("") || MobileTradeConfig.pushPort.equals("")){
			return;
		}
		String[] slpitH = {MobileTradeConfig.pushHost};
		hosts = slpitH;
		String[] slpitP = {MobileTradeConfig.pushPort};
		ports = slpitP;
		
		Packet request = new Packet();// 请求内容对象
		request.body = PushClient.buildLoginPacket();// 封装BodyParam
		request.header = new PacketHeader();// 头对象
		request.header.type = 0x0003;// 设置标头类型
		// Header length covers header plus body, which parseResponse undoes by subtracting
		// PacketHeader.SIZE.
		request.header.length = request.body.length + PacketHeader.SIZE;// 设置标头包头
		this.request = request;
		// running is passed to connect in run; it is reset to false here before every new connect
		// thread.
		running = false;
		thread = null;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Unlike restartTimer, clears timerTask even when there is no timer.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
	}
}
