/*
 * Front end for one socket connection. connect builds a SocketConnection, whose constructor starts
 * its thread, then blocks until that thread reports its first open attempt. The send methods
 * record the first payload for later replay, keep the latest one as pending, and pass the bytes to
 * the connection. Subclasses parse replies and receive the connect, login, error and disconnect
 * callbacks raised from the connection thread. postDisconnect routes teardown through an Android
 * Handler so that it runs on that handler's thread.
 */
package com.connection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class ConnectionManager {

	public BaseConnection connection;
	public int bufferIndex = 0;
	private boolean firstSend = true;
	protected byte[] lastPacket;
	protected byte[] pendingPacket;
	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that
	 * constructs this manager, and disconnect runs there.
	 */
	private Handler handler = new ShutdownHandler(this);
	public int errorCount = 0;
	public int lastError = 0;
	public int sendAttempts = 0;
	public int receiveAttempts = 0;
	public int heartbeats = 0;
	private boolean closed = false;
	public boolean connected = false;

	public abstract boolean parseResponse(DataInputStream dataInputStream);

	public abstract void onConnect();

	public abstract void onLogin();

	public abstract void onError(String errorMessage, int errorCode);

	public abstract void onDisconnect();

	public abstract String[] getServers();

	public abstract void updateServers(String[] newHosts, String[] newPorts);

	public final void connect(String[] addresses, String[] ports,
			int startIndex, boolean useEncryption, boolean allowReconnect,
			boolean skipFirstServer, int maxRetries) {
		connected = false;
		connection = new SocketConnection(addresses, ports, startIndex,
				useEncryption, this, allowReconnect, skipFirstServer,
				maxRetries);
		// 线程监控
		synchronized (connection.lock) {
			// The loop covers the case where the connection thread notifies before this wait
			// starts. The thread sets opened on both its success and its failure paths, so this
			// returns either way; an interrupt ends the wait early.
			try {
				while (!connection.opened) {
					connection.lock.wait();// 等待连接线程完成打开连接
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 发送数据包
	 */
	public final boolean sendPacket(OutgoingRequest packet) {
		boolean success = false;
		DataOutputStream out = null;
		ByteArrayOutputStream bos = null;
		sendAttempts = 0;
		receiveAttempts = 0;
		try {
			bos = new ByteArrayOutputStream();
			out = new DataOutputStream(bos);
			packet.write(out);// 获得发送保存的数据
			// firstSend is never reset, so lastPacket keeps only the very first payload this
			// manager sent, whichever send method was used.
			if (firstSend) {
				lastPacket = bos.toByteArray();// 记录交易数据
				firstSend = false;
			}
			if (connection == null) {
				Log.e("ironman", "<--send1->fffffffffffff");
				onDisconnect();
				return true;
			}
			if (!closed) {
				try {
					pendingPacket = null;
					pendingPacket = bos.toByteArray();
					success = connection.sendData(bos.toByteArray());// 发送数据
				} catch (Exception e) {
					System.out.println("发送数据失败--baseStructure "+e.toString());
				}

			} else {
				success = true;
			}
		} catch (Exception ex) {
			success = false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception ex) {
			}
		}
		return success;
	}

	/**
	 * 发送文本数据
	 */
	public final boolean sendText(String message) {
		boolean success = false;
		sendAttempts = 0;
		receiveAttempts = 0;
		byte[] data = message.getBytes();
		if (firstSend) {
			lastPacket = data;
			firstSend = false;
		}
		if (connection == null) {
			Log.e("ironman", "<--send2->fffffffffffff");
			onDisconnect();
			return true;
		}
		if (!closed) {
			try {
				pendingPacket = null;
				pendingPacket = data;
				success = connection.sendData(data);
			} catch (Exception ex) {
			}
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 发送字节数据
	 */
	public final boolean sendBytes(byte[] data) {
		boolean success = false;
		sendAttempts = 0;
		receiveAttempts = 0;
		if (firstSend) {
			lastPacket = data;
			firstSend = false;
		}
		if (!closed) {
			try {
				pendingPacket = null;
				pendingPacket = data;
				success = connection.sendData(data);
			} catch (Exception ex) {
			}
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 重发第一个数据包
	 */
	public void resend() {
		// Replays that first recorded payload, not the most recent one; the connection thread
		// calls this after it reconnects.
		sendBytes(lastPacket);
	}

	/**
	 * 关闭连接
	 */
	public final void disconnect() {
		if (connection == null) {
			return;
		}
		// The socket is closed before destroy stops the run loop. The reference is then dropped,
		// so sendPacket and sendText report onDisconnect afterwards.
		connection.closeSocket();
		connection.destroy();
		connection = null;
	}

	/**
	 * 通过Handler关闭连接
	 */
	public void postDisconnect() {
		Message message = new Message();
		handler.sendMessage(message);
	}

}
