/*
 * Probes one host and port on its own thread. run opens a socket with a 15 second timeout, records
 * whether the connect succeeded and how many milliseconds it took, then closes the socket. A
 * failed connect, including a non-numeric port rejected by parseInt, marks the server unreachable
 * and sets the latency to 20000 ms.
 */
package com.connection;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectionTester extends Thread {
	/**
	 * 服务器地址
	 */
	public String host = "";
	/**
	 * 端口号
	 */
	public String port = "";
	/**
	 * 连接延时
	 */
	public long latencyMs = -100L;
	/**
	 * Socket可达
	 */
	public boolean reachable = false;
	/**
	 * Socket对象
	 */
	public Socket socket;

	/**
	 * 构造函数
	 */
	public ConnectionTester() {
		// 空实现
	}

	/**
	 * 构造函数
	 */

	public ConnectionTester(String host, String port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * 执行【多线程】
	 */
	public final void run() {
		super.run();
		socket = new Socket();
		long startTime = System.currentTimeMillis(); // 开始时间
		try {
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)),
					1000 * 15);
			long endTime = System.currentTimeMillis(); // 结束时间
			if (endTime == 0) {
				latencyMs = 1000 * 20;
			} else {
				latencyMs = (endTime - startTime);
			}
			reachable = true;
			socket.close();
		} catch (Exception ex) {
			reachable = false;
			latencyMs = 1000 * 20;
		}
		System.out.println(Thread.currentThread().getName() + "++++++"
				+ latencyMs + "++++" + host + "PORT" + port);
	}
}
