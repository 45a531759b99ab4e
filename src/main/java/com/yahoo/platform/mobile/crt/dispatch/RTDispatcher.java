/*
 * Runs tasks on a thread pool while keeping each context's tasks in order. Posts and completions
 * arrive as messages on one handler thread, and only that thread touches queues, pending and
 * running. drain empties a pending queue into one batch for the pool and moves the queue to
 * running. When the batch finishes, the queue is dropped if empty or put back in pending, so a
 * context never has two batches at once.
 */
package com.yahoo.platform.mobile.crt.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yahoo.platform.mobile.crt.RTContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class RTDispatcher {

	/**
	 * Per thread, the context whose batch is running there, read through getCurrentContext.
	 */
	private static ThreadLocal<RTContext> currentContext = new ThreadLocal<RTContext>();

	private RunnablePoster callback;
	private HashMap<RTContext, TaskQueue> queues;
	private LinkedList<TaskQueue> pending;
	private LinkedList<TaskQueue> running;
	private boolean paused;
	private Executor executor;

	HandlerThread thread;

	DispatchHandler handler;

	public RTDispatcher() {
		init();
		executor = new RTThreadPool(callback);
	}

	public RTDispatcher(int corePoolSize, int maxPoolExtra,
			long keepAliveTime, TimeUnit unit) {
		init();
		executor = new RTThreadPool(corePoolSize, maxPoolExtra, keepAliveTime,
				unit, callback);
	}

	private void init() {
		paused = false;
		callback = new RunnablePoster();
		queues = new HashMap<RTContext, TaskQueue>();
		pending = new LinkedList<TaskQueue>();
		running = new LinkedList<TaskQueue>();
		thread = new HandlerThread("RTDispatcher");
		thread.start();
		handler = new DispatchHandler(thread.getLooper());
	}

	public void dispatch(RTContext ctx, RTTask task) {
		if (task != null && task.componentRef != null && task.componentRef.get() != null) {
			if (ctx instanceof ThreadContext) { // wrong !!!
				Log.e("RTDispatcher", "dispatch() : dispatch on a wrong domain = " + ctx);
				
			} else {
				task.context = ctx;
				postTask(task);
			}
		}
	}

	public void dispatchDelayed(RTContext ctx, RTTask task, long delayMillis) {
		if (task != null && task.componentRef != null && task.componentRef.get() != null) {
			if (ctx instanceof ThreadContext) { // wrong !!!
				Log.e("RTDispatcher", "dispatchDelayed() : dispatch on a wrong domain = " 
					+ ctx);
				
			} else {
				task.context = ctx;
				postTaskDelayed(task, delayMillis);
			}
		}
	}

	/**
	 * A thread with no context gets a ThreadContext named after it, and dispatch refuses such a
	 * context.
	 */
	public static RTContext getCurrentContext() {
		RTContext ctx = currentContext.get();
		if (ctx == null) {
			ctx = new ThreadContext();
		}

		currentContext.set(ctx);
		return currentContext.get();
	}

	private void postTask(RTTask task) {
		Message.obtain(handler, 1, task).sendToTarget();
	}

	private void postTaskDelayed(RTTask task, long delayMillis) {
		Message message = new Message();
		message.what = 1;
		message.obj = task;

		handler.sendMessageDelayed(message, delayMillis);
	}

	private TaskQueue getQueue(RTTask task) {
		TaskQueue queue = queues.get(task.context);
		if (queue == null) {
			queue = new TaskQueue(task.context, task.componentRef.get());
			queues.put(task.context, queue);
		}

		queue.add(task);
		return queue;
	}

	private void drain() {

		// After a rejection, paused stops draining until handleTaskDone clears it on the next
		// finished batch.
		while (!paused && pending.size() > 0) {
			TaskQueue queue = pending.get(0);

			TaskBatch batch = new TaskBatch(queue);
			if (batch.size() > 0) {
				try {
					executor.execute(batch);
					// The queue moves from pending to running only once execute accepts the batch;
					// a rejected queue stays at the head of pending.
					running.add(pending.remove());
				} catch (RejectedExecutionException e) {
					paused = true;
					// Puts the batch back at the front in its original order: batch [a,b,c] over
					// queue [d] gives [c,d], then [b,c,d], then [a,b,c,d].
					for (int i = batch.tasks.size() - 1; i > -1; i--) {
						queue.insert(0, batch.tasks.get(i));
					}
				}
			} else {
				// An empty batch leaves nothing to run, so the queue and its context mapping are
				// dropped.
				queues.remove(pending.remove().context);
			}
		}
	}

	private void handleTask(Message msg) {
		RTTask task = (RTTask) msg.obj;

		// Checked again because a delayed task's component may have been collected while it
		// waited.
		if (task != null && task.componentRef.get() != null) {
			TaskQueue queue = getQueue(task);

			// A queue that is already pending or running just keeps the new task, and its next
			// batch picks it up.
			if (!running.contains(queue) && !pending.contains(queue)) {
				pending.add(queue);
			}

			drain();
		}
	}

	private void handleTaskDone(Message msg) {
		paused = false;

		TaskBatch batch = (TaskBatch) msg.obj;
		if (running.remove(batch.queue)) {
			if (batch.queue.size() == 0) {
				queues.remove(batch.queue.context);
			} else {
				pending.add(batch.queue);
			}
		}

		drain();

	}

	private void handleRemoveTask(Message msg) {
		RTTask task = (RTTask) msg.obj;

		if (task != null && task.context != null) {
			TaskQueue queue = queues.get(task.context);

			if (queue != null) {
				if (queue.remove(task)) {
					Log.d("RTDispatcher", "onRemoveTask() : remove task[" + task + "]@" + task.context);
				} else {
					Log.d("RTDispatcher", "onRemoveTask() : the task is not in @" + task.context);
				}
			} else {
				Log.d("RTDispatcher", "onRemoveTask() : no task queue @" + task.context);
			}
		}
	}

	/**
	 * Called on the worker thread after each batch; it sends the batch back to the handler thread
	 * as message 2.
	 */
	class RunnablePoster implements RTThreadPool.TaskCallback {
		@Override
		public void post(Runnable r) {
			Message.obtain(handler, 2, r).sendToTarget();
		}
	};

	private class DispatchHandler extends Handler {

		public DispatchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 posts a task, 2 reports a finished batch, 3 removes a still-queued task.
			switch (msg.what) {
			case 1:
				handleTask(msg);
				break;
			case 2:
				handleTaskDone(msg);
				break;
			case 3:
				handleRemoveTask(msg);
				break;
			default:
				Log.e("RTDispatcher", "DispatcherHandler: invalid message - " + msg.what);
				break;
			}

		}
	}

	private static class ThreadContext extends RTContext {
		public ThreadContext() {
			super(Thread.currentThread().toString());
		}
	}

	private static class TaskBatch implements Runnable {

		TaskQueue queue;
		List<RTTask> tasks;

		/**
		 * Empties the queue into this batch when the batch is created, so tasks added later wait
		 * for the next batch.
		 */
		public TaskBatch(TaskQueue queue) {
			this.queue = queue;

			tasks = new ArrayList<RTTask>(queue.size());

			while (true) {
				RTTask task = queue.poll();
				if (task != null) {
					tasks.add(task);
				} else {
					break;
				}
			}
		}

		public int size() {
			return tasks.size();
		}

		@Override
		public void run() {
			// Saves the worker's own context, exposes the queue's context to the tasks while they
			// run, then restores it.
			RTContext ctx = getCurrentContext();
			currentContext.set(queue.context);
			for (int i = 0; i < tasks.size(); i++) {
				RTTask task = tasks.get(i);
				task.run();
				// Leaving the group posts the decrement to the group's context rather than running
				// it here.
				if(task.group != null) {
				  task.group.leave();
				}
			}

			currentContext.set(ctx);
		}
	}
}
