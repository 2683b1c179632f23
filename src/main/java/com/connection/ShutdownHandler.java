/*
 * Android Handler that ignores the message contents and calls disconnect on its manager, so
 * postDisconnect can move teardown onto this handler's thread.
 */
package com.connection;

import android.os.Handler;
import android.os.Message;

// 收到消息时断开连接的Handler
final class ShutdownHandler extends Handler {

	/**
	 * 连接管理器实例
	 */
	final ConnectionManager manager;

	/**
	 * 构造函数
	 * 
	 * 参数manager为连接管理器实例
	 */
	ShutdownHandler(ConnectionManager manager) {
		this.manager = manager;
	}

	public final void handleMessage(Message message) {
		manager.disconnect();
	} // 断开连接
}
