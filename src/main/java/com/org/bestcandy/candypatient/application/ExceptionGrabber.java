/*
 * Installs a process-wide handler for uncaught exceptions. It prints the error, passes it to the
 * handler that was in place before, and then kills the process.
 */
package com.org.bestcandy.candypatient.application;

import android.content.Context;
import android.os.Process;

public class ExceptionGrabber {
	private static Thread.UncaughtExceptionHandler defaultGrabber;
	private static GrabberProxy myGrabber;

	public static void register(Context context) {
		// The guard keeps the original handler on repeated calls, so the proxy never captures
		// itself as the earlier handler and ends up calling itself.
		if (defaultGrabber == null) {
			defaultGrabber = Thread.getDefaultUncaughtExceptionHandler();
		}
		if (myGrabber == null) {
			myGrabber = new GrabberProxy();
		}
		// 设置系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(myGrabber);
	}

	private static class GrabberProxy implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				if (myGrabber != null) {
					// 记录log
					myGrabber.logException(ex);
				}
				if (defaultGrabber != null) {
					defaultGrabber.uncaughtException(thread, ex);
				}
			} finally {
				// 杀死自己
				Process.killProcess(Process.myPid());
			}
		}

		protected void logException(Throwable ex) {
			// 嵌一个异常
			System.err.println(new Exception(ex));
		}
	}
}
