/*
 * Per-context list of tasks that keeps only a weak reference to the component it was created for.
 */
package com.yahoo.platform.mobile.crt.dispatch;

import com.yahoo.platform.mobile.crt.RTComponent;
import com.yahoo.platform.mobile.crt.RTContext;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

class TaskQueue {
	public RTContext context;
	private WeakReference<RTComponent> componentRef;

	private List<RTTask> tasks;

	TaskQueue(RTContext ctx, RTComponent obj) {
		context = ctx;
		componentRef = new WeakReference<RTComponent>(obj);
		tasks = new LinkedList<RTTask>();
	}

	public int size() {
		return tasks.size();
	}

	public void add(RTTask task) {
		tasks.add(task);
	}

	public void insert(int index, RTTask task) {
		tasks.add(index, task);
	}

	public boolean remove(RTTask task) {
		return tasks.remove(task);
	}

	public RTTask poll() {
		// poll a non-weak referenced task

		RTTask task = null;
		// Once that component is collected, poll returns null and the remaining tasks are never
		// handed out.
		if (componentRef.get() != null) {
			while (tasks.size() > 0) {
				task = tasks.remove(0);
				// Stops at the first task whose component is still reachable, removing any tasks
				// before it.
				if (task == null || task.componentRef.get() != null) {
					break;
				}
			}
		}

		return task;
	}
}
