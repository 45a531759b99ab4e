package com.yahoo.platform.mobile.crt;

import com.yahoo.platform.mobile.crt.dispatch.RTDispatcher;
import com.yahoo.platform.mobile.crt.dispatch.RTTask;

public class RTComponent {
	/**
	 * One dispatcher is shared by all components, so every component's tasks go through the same
	 * handler thread and pool.
	 */
	protected final static RTDispatcher dispatcher = new RTDispatcher();
	protected final RTContext context;

	public RTComponent() {
		this(null);
	}

	public RTComponent(RTContext context) {
		if (context == null) {
			// No explicit context was passed, so a default one is resolved; getContext still
			// returns null inside this call, since the field is not yet assigned.
			this.context = RTContexts.getContext(this);
		} else {
			this.context = context;
		}
	}
  
	public RTContext getContext() {
		return context;
	}
  
  /**
   * Post a task to dispatcher.
   * @param task the task will be post.
   */
  public void post(RTTask task) {
    // A null task is silently ignored.
    if(task != null) {
      dispatcher.dispatch(context, task);
    }
  }

  /**
	 * Post a task with a delay.
	 * 
	 * @param task
	 *            the task will be post.
	 * @param delay
	 *            the delay to post a task.
	 */
  public void postDelayed(RTTask task, long delay) {
    if(task != null) {
      dispatcher.dispatchDelayed(context, task, delay);
    }
  }
}
