/*
 * Runs one trade-server session on a worker thread: startWithCredentials or reconnect starts
 * run(), which connects to the single name and path stored by setRequest and then asks the owner
 * to log in. Each reply goes through parseResponse, which reads a header block ending in a blank
 * line, takes the encrypt-key and Content-Length values, reads exactly that many body bytes,
 * transforms them in place when a key is present and passes them to the owner. A 180-second
 * timeout timer is restarted on every reply, and a poll timer runs only in push mode;
 * postDisconnect stops both and releases the connection.
 */
package com.net.session;

import com.connection.ConnectionManager;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;

public final class NetworkSession extends ConnectionManager implements
		Runnable {
	private String user = "";
	private String password = "";
	private String[] names;
	private String[] values;
	private int position;
	private Timer pollTimer;
	private PollTask pollTask;
	private Thread worker;
	private String encryptKey;
	private String contentLength;
	public Timer timeoutTimer;
	public TimeoutTask timeoutTask;
	public boolean finished = false;
	public boolean reconnecting = false;
	TradeHandler owner;

	public NetworkSession(TradeHandler handler) {
		owner = handler;
	}

	/**
	 * Matches the first occurrence of the name anywhere in the headers and skips the name plus two
	 * characters. For example, "Content-Length: 12\r\n" yields "12". Returns "" when the name is
	 * absent, and throws if no CRLF follows the value.
	 */
	private static String parseHeader(String headers, String headerName) {
		int index = headers.indexOf(headerName);
		if (index < 0)
			return "";
		int offset = (headerName.length() + 2 + index);
		String str = headers.substring(offset, headers.indexOf("\r\n", offset));
		return str;
	}

	/**
	 * 开始连接
	 */
	public final void startWithCredentials(String user, String password) {
		reconnecting = false;
		this.user = user;
		this.password = password;
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * 启动定时器
	 */
	private void startTimeout() {
		// Any earlier timer is cancelled first, so at most one timeout is pending; 180000 ms is
		// three minutes.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
			timeoutTask = null;
		}
		timeoutTimer = new Timer();
		timeoutTask = new TimeoutTask(this, (byte) 0);
		timeoutTimer.schedule(timeoutTask, 180000L);
	}

	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
			timeoutTask = null;
		}
	}

	@Override
	public final void onConnect() {
	}

	@Override
	public final void onLogin() {
		ActivityDispatcher.sendMessage(86);
	}

	/**
	 * 断开连接，关闭一此请求操作
	 */
	@Override
	public final void onDisconnect() {
		cancelTimeout();
		System.out.println("所有交易服务器都没连上处理：");
		ActivityDispatcher.sendMessage(87);
		stopPoll();
		postDisconnect();
		// When the owner is active, message 34848 is sent only if it is not yet ready; otherwise
		// the user is told to check the network.
		if (owner.active) {
			if (!(owner.ready))
				ActivityDispatcher.sendMessage(34848);
		} else {
			ActivityDispatcher.setMessageText("由于网络原因，交易服务器连接不上，请设置网络。",
					34837);
		}
	}

	@Override
	public final void onError(String msg, int cmd) {
		ActivityDispatcher.setMessageText(msg, cmd);
	}

	@Override
	public final void updateServers(String[] ips, String[] ports) {
	}

	/**
	 * 重发
	 */
	@Override
	public final void resend() {
		// Setting finished after the heartbeat marks the resend as done for code that checks this
		// flag.
		owner.sendHeartbeat();
		finished = true;
	}

	/**
	 * 解析响应
	 */
	@Override
	public final boolean parseResponse(DataInputStream stream) {
		boolean ok = false;
		byte[] head = new byte[256];
		// Restarting the timeout on every reply means it fires only after three minutes with no
		// reply.
		cancelTimeout();
		startTimeout();
		try {
			int index = 0;
			int value = 0;
			while (true) {
				value = stream.read();
				if (value == -1)
					throw new IOException("header ended after " + index + " bytes");
				// A header longer than the buffer doubles it.
				if (index == head.length)
					head = Arrays.copyOf(head, head.length * 2);
				head[index] = (byte) value;
				// 解析响应头
				if ((index > 4) && (head[index] == 10)
						&& (head[(index - 1)] == 13) && (head[(index - 2)] == 10)
						&& (head[(index - 3)] == 13)) {
					byte[] headers = new byte[index];
					System.arraycopy(head, 0, headers, 0, index);
					String result = new String(headers);
					encryptKey = parseHeader(result, "encrypt-key");
					contentLength = parseHeader(result, "Content-Length");

					// 解析响应内容
					index = Integer.parseInt(contentLength.trim());
					if (index < 0)
						throw new IOException("Content-Length: " + index);
					byte[] buffer = new byte[8192];
					ByteArrayOutputStream out = new ByteArrayOutputStream(
							Math.min(index, buffer.length));
					int read = 0;
					// Each read asks for no more than the bytes still owed, so nothing past the
					// body is consumed. A zero-byte read just loops again.
					while (read < index) {
						value = stream.read(buffer, 0,
								Math.min(buffer.length, (index - read)));
						if (value == -1)
							throw new IOException("Content-Length: " + index
									+ ", read: " + read);
						if (value > 0) {
							out.write(buffer, 0, value);
							read += value;
						}
					}
					byte[] body = out.toByteArray();

					// The body is transformed in place, and only when the header carried a
					// non-empty key.
					if (!(encryptKey.equals("")))
						FormatUtils.transformBytes(body, body.length, encryptKey
								.getBytes());
					owner.onPacketReceived(body);
					break;
				}
				index++;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return ok;
		}
		// True is returned only while connected is false. postDisconnect sets connected to true,
		// so replies parsed after it return false.
		if (!connected)
			ok = true;
		return ok;
	}

	/**
	 * 向服务器发送请求信息
	 **/
	public final boolean verify(String content) {
		return sendText(content);
	}

	@Override
	public final void postDisconnect() {
		MobileTradeConfig.quoteSubscribed = false;
		connected = true;
		stopPoll();
		cancelTimeout();
		if (connection != null) {
			connection.closeSocket();
			connection.destroy();
			connection = null;
		}
	}

	public final void reconnect() {
		ActivityDispatcher.sendMessage(86);
		reconnecting = true;
		finished = true;
		worker = new Thread(this);
		worker.start();
	}

	public final void stopPoll() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
			pollTask = null;
		}
	}

	public final void startPoll() {
		if (MobileTradeConfig.pushMode) {
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
				pollTask = null;
			}
			pollTimer = new Timer();
			pollTask = new PollTask(this);
			// The first poll runs after 120 s, then once a second.
			pollTimer.schedule(pollTask, 120000L, 1000L);
		}
	}

	@Override
	public final String[] getServers() {
		return null;
	}

	/**
	 * Stores a single name and path at position 0, which run() passes to connect, so this must be
	 * called before starting a session.
	 */
	public final void setRequest(String name, String path) {
		names = new String[] { name };
		values = new String[] { path };
		position = 0;
	}

	@Override
	public final void run() {
		MobileTradeConfig.errorCode = 2;
		// The timeout starts before connect, so a stalled connect is still bounded; login runs
		// only after connect returns.
		startTimeout();
		connect(names, values, position, true, false, false, 2);
		owner.login(user, password);
	}
}
