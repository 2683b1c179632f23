/*
 * Installs, as surefire starts the test run, a default uncaught-exception handler that prints the
 * thread's name and stack trace to standard error and leaves the JVM running.
 */
package com.lorsaren;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's part that Android's runtime plays before the app starts: it installs the process's default
 * uncaught-exception handler, which CrashApplication's CrashHandler hands each crash on to. Here the test JVM is the
 * process of many app starts in turn, so the handler prints the crash (a thread of the app's ends) instead of ending
 * the JVM. Registered with surefire as a listener, so it runs in each test JVM before any test.
 */
public class HostRuntime extends RunListener {
  @Override
  public void testRunStarted(Description description) {
    // Replaces any default handler set before; it covers every thread that has no handler of its
    // own.
    Thread.setDefaultUncaughtExceptionHandler(handler());
  }

  /** The runtime's handler as this host plays it. */
  public static Thread.UncaughtExceptionHandler handler() {
    return (thread, e) -> {
      System.err.println("uncaught exception in thread " + thread.getName() + ":");
      e.printStackTrace();
    };
  }
}
