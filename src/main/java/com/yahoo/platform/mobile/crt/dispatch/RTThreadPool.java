/*
 * Thread pool that throws on overflow and reports each finished runnable through a callback.
 */
package com.yahoo.platform.mobile.crt.dispatch;

import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class RTThreadPool extends ThreadPoolExecutor {
	interface TaskCallback {
		public void post(Runnable r);
	}
	
	private TaskCallback callback;

	public RTThreadPool(int corePoolSize, int maxPoolExtra, long keepAliveTime,
			TimeUnit unit, TaskCallback callback) {
		// Fills the core threads first, then queues up to five, then adds up to maxPoolExtra more
		// threads; beyond that RejectingHandler throws. By default with 8 processors, core is 4
		// and max is 10, so the fifteenth waiting batch is accepted and the sixteenth is rejected.
		super(corePoolSize, corePoolSize + maxPoolExtra, keepAliveTime, unit,
				new LinkedBlockingQueue<Runnable>(5), new RejectingHandler());

		this.callback = callback;

		int currentApiVersion = Build.VERSION.SDK_INT;
		if (currentApiVersion > 8) {
			// Lets idle core threads exit after keepAliveTime as well.
			allowCoreThreadTimeOut(true);
		}
	}

	public RTThreadPool(TaskCallback callback) {
		this(1 * CpuPoolSize.getSize(), 6,  3600, TimeUnit.SECONDS, callback);
	}

	@Override
	public void setCorePoolSize(int proportion) {
		// The argument is a multiplier: 2 on 8 processors gives a core of 2 × 4 = 8.
		super.setCorePoolSize(proportion * CpuPoolSize.getSize());
	};

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);

		if (callback != null) {
			// Runs on the worker thread, even when run threw.
			callback.post(r);
		}
	}

	private static class RejectingHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable runnable, ThreadPoolExecutor e) {
			throw new RejectedExecutionException("Task " + runnable.toString()
					+ " rejected from " + e.toString() + "@thread:" + Thread.currentThread().getName());
		}
	}

}
