/*
 * Runs one TCP connection on its own thread and works through a list of servers until one accepts.
 * The constructor picks the starting server and starts run. run opens the socket, wakes the
 * waiting manager, replays the first packet after a reconnect, and then hands the input stream to
 * the manager's parser. Failed opens or reads go to nextServer, which retries a server up to
 * maxFailures times before moving on, and reports a disconnect once the list runs out.
 */
package com.connection;

import android.util.Log;

import com.util.MobileTradeConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket连接类
 */
public final class SocketConnection extends BaseConnection {

	String host;
	String port;
	/**
	 * 网络功能类
	 */

	private Socket socket;

	/**
	 * 接收数据流
	 */
	private DataInputStream input = null;

	/**
	 * 输出数据流
	 */
	private DataOutputStream output = null;

	/**
	 * 服务器是否用完
	 */

	private boolean exhausted = false;

	/**
	 * 为true时每次接收后都关闭连接
	 */
	private boolean keepAlive = false;

	/**
	 * 构造函数,设置首个服务器并启动连接线程
	 */

	public SocketConnection(String[] hosts, String[] ports, int startIndex,
			boolean useEncryption, ConnectionManager manager,
			boolean allowReconnect, boolean skipFirstServer, int maxRetries) {
		super(hosts, ports, startIndex, useEncryption, manager,
				skipFirstServer, maxRetries);
		this.keepAlive = allowReconnect;
		connected = false;
		failCount = 0;
		// skipFirstServer为true时,失败次数从1开始
		if (skipFirstServer) {
			failCount++;
		}
		needReopen = true;
		// 创建连接
		running = true;
		if (this.hosts != null && this.ports != null
				&& this.hosts.length > this.serverIndex) {
			setServer(hosts[serverIndex], ports[serverIndex]);
		}
		if (worker != null) {
			worker = null;
		}
		// Although this object is itself a Thread, run executes on this separate worker thread
		// that wraps it.
		worker = new Thread(this);
		worker.start();
	}

	private void setServer(String host, String port) {
		// When the manager has a server list, the index is clamped into it and that entry is
		// reported through onError with code 49. The host and port actually stored are the ones
		// passed as arguments.
		if (manager.getServers() != null) {
			String[] tel = manager.getServers();
			if (serverIndex > tel.length - 1) {
				serverIndex = tel.length - 1;
				if (serverIndex < 0) {
					serverIndex = 0;
				}
			}
			Log.e("--------------------------", tel[serverIndex]);
			manager.onError(tel[serverIndex], 49);
		}
		this.host = host;// 更新连接信息
		this.port = port;// 更新连接信息
	}

	/**
	 * 数据交换
	 */
	private static void swap(byte[] data, byte i1, byte i2) {
		byte tmp = data[i1];
		data[i1] = data[i2];
		data[i2] = tmp;
	}

	/**
	 * 接收数据
	 */
	private boolean receive(DataInputStream input) {
		try {
			boolean packetReceived = false;
			if (input != null) {
				packetReceived = manager.parseResponse(input);
				manager.heartbeats = 0;// 心跳次数归0
				// keepAlive为true或未收到数据时,关闭连接
				if (keepAlive || !packetReceived) {
					closeSocket();
					destroy();
					connectedOnce = false;
				}
			}
			return packetReceived;
		} catch (Exception ex) {
			ex.printStackTrace();
			manager.onError("接收数据出错", 1365);
			LogFiles.logError("trycatch错误处理,异常处理逻辑", ex);
		}
		return false;
	}

	/**
	 * 打开连接
	 */
	private boolean open2() throws Exception {
		Log.e("price", "====open()====" + this.host+"--"+this.port);
		try {
			if ((MobileTradeConfig.dnsHosts != null && MobileTradeConfig.dnsPorts != null )&&host.equals(MobileTradeConfig.dnsHosts[0]) && port.equals(MobileTradeConfig.dnsPorts[0])) {
				manager.onError("登录智能DNS...", 1365);
				MobileTradeConfig.authHost = host;// 缓存DNS服务器地址
				MobileTradeConfig.authPort = port;
			}
			manager.onLogin();
			closeSocket();
			socket = new Socket();// 创建Socket
			socket.connect(new InetSocketAddress(this.host,
					Integer.parseInt(this.port)),15000);
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
			needReopen = false;
			running = true;
			if (socket != null) {
				connected = true;
				failCount = 0;
				firstAttempt = true;
			}
			// 以当前服务器为首重排服务器列表
			int length = hosts.length;
			// Rotates both lists so that the server that just accepted comes first. For example,
			// with three servers and serverIndex 2, the order becomes 2, 0, 1; serverIndex then
			// resets to 0, and the manager receives the new order.
			int nextIndex = serverIndex;
			String[] oldAddresses = new String[length];
			String[] oldPorts = new String[length];
			for (int i = 0; i < length; i++) {
				oldAddresses[i] = hosts[nextIndex];
				oldPorts[i] = ports[nextIndex];
				nextIndex++;
				if (nextIndex >= length) {
					nextIndex = 0;
				}
			}
			hosts = oldAddresses;
			ports = oldPorts;
			serverIndex = 0;
			manager.updateServers(oldAddresses, oldPorts);
		} catch (Exception ex) {
			// Any failure, including one during the rotation, is rethrown as a single generic
			// exception, which run turns into a retry through nextServer.
			throw new Exception("打开连接失败,请确认网络信号是否稳定！");
		}
		return connected;

	}

	/**
	 * Socket异常时回调
	 */
	private void onSocketError() {
		// 若管理器已连接,关闭连接
		if (manager.connected) {
			closeSocket();
			destroy();
			connectedOnce = false;
		} else {
			nextServer();
		}
	}

	/**
	 * 换下一台服务器
	 */
	private void nextServer() {
		closeSocket();// 关闭连接
		destroy(); // 销毁线程
		if (exhausted) {// 服务器连接用完
			connected = false;
			connectedOnce = false;
			running = false;
		} else {
			// Trace with maxFailures 2 and failCount starting at 0: the first and second failures
			// retry the same server, and the third moves to the next index and resets the count.
			// Once firstAttempt is cleared, every later failure advances at once, until a
			// successful open sets it again.
			failCount++;
			if (connected) {
				connected = false;
			} else if (!firstAttempt || failCount > maxFailures) {
				serverIndex++;
				firstAttempt = false;
				failCount = 0;
			}
			connectedOnce = false;
			if (hosts != null) {
				// Going past the end of either list marks the servers exhausted and calls
				// onDisconnect. The index is then out of range, so the tail of run does not
				// restart.
				if (serverIndex >= hosts.length || serverIndex >= ports.length) {// 服务器用完
					closeSocket();
					destroy();
					exhausted = true;
					firstAttempt = true;
					Log.e("ironman", "<--noOpenAgainConnection->fffffffffffff");
					manager.onDisconnect();
				}
				// Setting connectedOnce lets the tail of run start a fresh worker on serverIndex
				// after this two-second pause, because destroy above has already ended the loop.
				manager.onConnect();
				connectedOnce = true;
				// 等待后再连接下一台服务器
				try {
					new Thread(this);
					Thread.sleep(2000);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 获得主机地址
	 */
	public final String getHost() {
		return host;
	}

	/**
	 * 数据交换发送
	 */
	public final boolean sendData(byte[] data) {
		boolean success = false;
		// Encryption XORs each byte with its key byte plus one, then swaps the bit pairs (0,3),
		// (1,5), (2,7) and (4,6) within each byte. The key is the current time in milliseconds as
		// decimal text and travels in the header. The length header is added only in this branch,
		// so unencrypted data is sent raw.
		if (encrypted) {// 是否加密发送
			if (encrypted) {
				// 以当前时间生成密钥
				encryptKey = null;
				encryptKey = String.valueOf(System.currentTimeMillis());
				keyBytes = encryptKey.getBytes();
				int len = data.length;
				byte[] key = keyBytes;
				// 加密处理
				boolean success1 = false;
				if (data != null && key != null) {
					if (data != null && key != null) {
						int keyLength = key.length;
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								data[i] ^= key[i % keyLength] + 1;
							}
						}
						success1 = true;
					}
					if (success1 && data != null) {
						byte[] temp = new byte[8];
						for (int i = 0; i < len; i++) {
							for (int j = 0; j < 8; j++) {
								temp[j] = (byte) (data[i] >> j & 1);
							}
							swap(temp, (byte) 0, (byte) 3);
							swap(temp, (byte) 1, (byte) 5);
							swap(temp, (byte) 2, (byte) 7);
							swap(temp, (byte) 4, (byte) 6);
							data[i] = 0;
							for (int k = 0; k < 8; k++) {
								data[i] |= temp[k] << k;
							}
						}
					}
				}
			}
			int dataLen = data.length;
			StringBuffer header = new StringBuffer();
			header.append(" \r\nContent-Length:");
			header.append(dataLen);
			if (encrypted) {
				header.append("\r\nencrypt-key:");
				header.append(encryptKey);
			}
			header.append("\r\n\r\n");
			byte[] headBytes = header.toString().getBytes();
			byte[] sendBuf = new byte[dataLen + headBytes.length];
			System.arraycopy(headBytes, 0, sendBuf, 0, headBytes.length);
			System.arraycopy(data, 0, sendBuf, headBytes.length, data.length);
			data = sendBuf;
		}
		// Sending requires an open stream and the connected flag; otherwise it returns false
		// without any callback.
		if (output != null && this.connected) {// 连接正常[断开后,不会发送数据]
			try {
				synchronized (output) {
					output.write(data);
					manager.errorCount = data.length;
					manager.sendAttempts++;
					output.flush();
					success = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				manager.onError("发送数据错误", 1365);
				// After a write failure the error is reported, and then this connection either
				// closes or moves to the next server.
				onSocketError();
			}
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * 获得端口号
	 */
	public final String getPort() {
		return port;
	}

	/**
	 * 关闭Socket
	 */
	public synchronized final void closeSocket() {
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			needReopen = true;
		} catch (IOException ex) {
			manager.onError("发送数据失败", 1365);
		}
	}

	public final void run() {
		while (running) {
			try {
				if (needReopen) {
					open2(); // 打开连接
					// After a successful open, opened is set and the waiting manager is woken; the
					// catch block below does the same after a failure.
					synchronized (lock) {
						opened = true;
						lock.notify(); // 唤醒等待连接的线程
					}
					if (exhausted) {
						connected = false; // 连接不可用
						connectedOnce = false;
						// 置标记,当所有服务器不可用时，不再重连
						break;
					} else {
						if (connectedOnce && connected) {
							manager.resend(); // 重发数据
						}
					}
				}
			} catch (Exception ex) {
				if (maxFailures != 0) {
					manager.onError("尝试连接中，请等待", 1365);
				}
				connected = false;
				synchronized (lock) {
					opened = true;
					lock.notify();
				}
				if (exhausted) {
					// 连接不可用
					connected = false;
					connectedOnce = false; // 置标记,当所有服务器不可用时，不再重连
					break;
				} else {
					nextServer(); // 换下一台服务器
				}
			}
			if (connected) {
				try {
					if (!receive(input)) {
						System.out
								.println("=============接收出问题");
						onSocketError();
					}
				} catch (Exception ex) {
					manager.onError("发送数据失败", 1365);
				}
			}
		}

		// Once the loop ends, a connection still marked connectedOnce with a valid index restarts
		// on a new worker thread with the current server. This is how the retries from nextServer
		// take effect.
		if (connectedOnce && this.hosts != null && this.ports != null
				&& this.hosts.length > serverIndex) {
			setServer(hosts[serverIndex], ports[serverIndex]);
			needReopen = true;
			running = true;
			connected = false;
			worker = new Thread(this);
			worker.start();
		}
	}

}
