/*
 * Holds the state shared with a concrete socket connection: server address and port lists with the
 * current index, failure counters, encryption key fields, and the lock and opened flag that the
 * manager waits on until the connection thread finishes its first open attempt. Subclasses supply
 * sending, socket closing and the host and port getters.
 */
package com.connection;

/**
 * 抽象Connection
 */
public abstract class BaseConnection extends Thread {

	public String[] hosts; // 地址集
	String[] ports; // 端口集
	String encryptKey; // 加密密码
	byte[] keyBytes; // 密钥字节
	public boolean running = false; // 是否运行
	public Thread worker;
	Object lock = new Object();
	boolean opened = false; // 连接线程已完成首次打开（notify 可能先于 wait）
	int failCount = 0; // 服务器失败连接次数
	boolean firstAttempt = true; // 是否第一次尝试
	public int maxFailures = 2; // retries
	public boolean connectedOnce = false; // 建立过连接, 断网标记
	public boolean connected = false; // 是否建立连接
	boolean needReopen = true; // 是否需要重开连接
	int serverIndex = 0; // 当前链接索引
	boolean encrypted = false; // 是否加密
	ConnectionManager manager = null;

	/**
	 * 构造函数
	 */
	public BaseConnection(String[] addresses, String[] ports, int startIndex,
			boolean useEncryption, ConnectionManager manager,
			boolean skipFirstServer, int maxRetries) {
		this.hosts = addresses;
		this.ports = ports;
		this.serverIndex = startIndex;
		encrypted = useEncryption; // 是否加密
		this.manager = manager;
		connectedOnce = skipFirstServer; // 建立过连接
		maxFailures = maxRetries;// 失败重试次数
	}

	/**
	 * 获得服务器地址
	 */
	public abstract String getHost();

	public abstract boolean sendData(byte[] data);

	/**
	 * 获得端口号
	 */
	public abstract String getPort();

	// 关闭Socket
	public abstract void closeSocket();

	/**
	 * Only drops the worker reference and clears running, so the run loop stops at its next check;
	 * closeSocket must be called separately to release the socket.
	 */
	public void destroy() {
		worker = null;
		running = false;
	}

}
