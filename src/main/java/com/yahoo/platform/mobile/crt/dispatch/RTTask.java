package com.yahoo.platform.mobile.crt.dispatch;

import com.yahoo.platform.mobile.crt.RTComponent;
import com.yahoo.platform.mobile.crt.RTContext;
import com.yahoo.platform.mobile.crt.RTGroup;

import java.lang.ref.WeakReference;

/**
 * Represents an asynchronous operation.
 * 
 */
public abstract class RTTask {
  public WeakReference<RTComponent> componentRef;
  public RTContext context;
  public RTGroup group = null;

  /**
   * <p>
   * Constructs a new Task with the params.
   * 
   * @param objects
   *          the params's array of tasks.
   */
  public RTTask(RTComponent component, Object... objects) {
    // Weakly held, so a pending task does not keep its component alive; the dispatcher drops tasks
    // once it is collected.
    componentRef = new WeakReference<RTComponent>(component);
    // Subclasses override init to take the constructor params; it runs before context and group
    // are cleared.
    init(objects);
    
    context = null;
    group = null; 
  }

  /**
   * The work that the task will do.
   */
  public abstract void run();
  
  @Override
	public String toString() {
		return "RTTask:" + "@" + context;
	}

  protected void init(Object... objects) {
  }

  
}
