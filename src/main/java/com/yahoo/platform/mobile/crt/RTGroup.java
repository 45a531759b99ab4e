/*
 * Counts outstanding group members and holds tasks to dispatch, each to its own context, once the
 * count falls back to zero; each decrement runs as a task on the group's context.
 */
package com.yahoo.platform.mobile.crt;

import android.util.Log;

import com.yahoo.platform.mobile.crt.dispatch.RTTask;

import java.util.ArrayList;

public class RTGroup extends RTComponent {
	private int count;
	private ArrayList<RTTask> tasks;

	public RTGroup() {
		super();
		count = 0;
		tasks = new ArrayList<RTTask>();
	}

	public void leave() {

		post(new RTTask(this) {
			@Override
			public void run() {
				count -= 1;
			
				// check count
				if(checkCount()) {
					// run rest of tasks if needed
					dispatchPending();
				}
			}
		});
	}

	private void dispatchPending() {
		if (count != 0 || tasks.size() == 0) {
			return;
		}

		for (RTTask task : tasks) {
			dispatcher.dispatch(task.context,task);
		}

		tasks.clear();
	}
	
	private boolean checkCount() {
		
		// A negative count is logged and reset to zero, and returning false keeps dispatchPending
		// from running.
		if(count < 0) {
			Log.e("RTGroup","Error, Now GroupCount is: " + count+". less than zero.");
			count = 0;
			return false;
		}
		
		return true;
	}
}
