/*
 * Connection to a proxy server built on ConnectionManager: run arms a 60-second timeout, connects
 * and sends the pending request. Each response read in parseResponse re-arms that timeout and
 * hands the body and header to the PushClient dispatcher. If no data arrives within 60 seconds,
 * ProxyTimeoutTask calls onDisconnect, which posts a disconnect. The other ConnectionManager
 * callbacks are left empty.
 */
package com.melvirex.chart;

import com.b.c.model.PacketHeader;
import com.connection.ConnectionManager;
import com.connection.OutgoingRequest;
import com.util.FormatUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 连接代理服务
 */
public final class ProxyConnection extends ConnectionManager implements Runnable {
	private String[] hosts, ports;
	private PushClient dispatcher = null;
	private OutgoingRequest request = null;// 请求内容对象

	public Timer timer;
	public ProxyTimeoutTask timerTask;
	
	public ProxyConnection(PushClient dispatcher) {
		super();
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onConnect() {

	}

	@Override
	public final void onError(String text, int code) {

	}

	@Override
	public final void updateServers(String[] ih, String[] ip) {

	}

	/**
	 * Cancels any existing timer before creating a new one, since a cancelled Timer cannot be
	 * rescheduled; the task fires once after 60000 ms.
	 */
	private void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		timer = new Timer();
		timerTask = new ProxyTimeoutTask(this);
		long timeout = 60000;
		timer.schedule(timerTask, timeout);
	}

	/**
	 * Reads a PacketHeader, then header.length body bytes; here the length counts only the body,
	 * unlike PushConnection, which subtracts the header size. Returns false on a negative length
	 * or an I/O error, true otherwise.
	 */
	@Override
	public final boolean parseResponse(DataInputStream dis) {
		byte[] data = null;
		int length = 0;
		int readLen = 0;
		PacketHeader header = new PacketHeader();
		if(timer!=null){
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		restartTimer();
		try {
			header.read(dis);
			length = header.length;
			if (length < 0) {
				return false;
			}
			receiveAttempts++;
			data = new byte[length];
			// read may return fewer bytes than asked, so the loop continues until the body is full
			// or the stream ends with -1.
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
			System.out.println("====proxy接收数据出错！！！！====");
			e.printStackTrace();
			return false;
		}
		System.out.println("====proxy--接收数据："
				+ FormatUtils.bytesToTrimmedString(data));
		// A full body is dispatched and its length is stored in lastError. A short read still
		// dispatches the partly filled buffer, then stops the dispatcher's heartbeat and posts a
		// disconnect.
		if (readLen == length) {
			lastError = length;
			try {
				dispatcher.onPacketReceived(data, header);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dispatcher.onPacketReceived(data, header);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dispatcher.stopHeartbeat();
			postDisconnect();
		}
		return true;
	}

	@Override
	public final void onLogin() {

	}

	@Override
	public final void onDisconnect() {
		postDisconnect();
	}

	@Override
	public final String[] getServers() {
		return null;
	}

	@Override
	public final void run() {
		restartTimer();
		connect(hosts, ports, bufferIndex, false, true, false, 2);
		sendPacket(request);
	}
}
