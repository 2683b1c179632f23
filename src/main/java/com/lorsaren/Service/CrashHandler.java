/*
 * The handler is a lazily created singleton, and init must run before any crash so that context is
 * set. On a crash it records the error through LogFiles, then passes it to the handler that was
 * installed before it.
 */
package com.lorsaren.Service;

import android.content.Context;

import com.connection.LogFiles;

/**
 * Uncaught-exception handler installed by CrashApplication. A crash is written to the error log
 * (/sdcard/zscf/error, the logs CheckActivity shows) and then handed to the system's default
 * handler, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Keeps the application context and the default handler, then installs this handler.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init (a new Application in the same process) must not chain this to itself.
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Dereferences context, so this relies on init having run.
		LogFiles.logError("未捕获异常(" + context.getPackageName() + ", 线程 " + thread.getName() + "): ", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler, the process kills itself and exits with status 1.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
