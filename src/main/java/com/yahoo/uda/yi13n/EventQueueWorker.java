/*
 * Abstract base for a background event consumer. start launches a daemon thread that polls the
 * blocking queue, waiting up to the flush frequency each time, and passes each real event to
 * handleEvent. When there is connectivity, the thread asks Yi13n to flush if the event is
 * immediate, the last flush is stale, or the subclass reports ready. stop clears the running flag
 * and enqueues a DUMMY event so that a blocked poll returns at once. Subclasses supply storage,
 * batching and sending through the abstract methods.
 */
package com.yahoo.uda.yi13n;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public abstract class EventQueueWorker {
  protected static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

  public Thread thread = null;

  /**
   * Volatile so that a stop call on another thread is seen by the loop.
   */
  protected volatile boolean running = true;
  
  protected volatile boolean consuming = false;

  public BlockingQueue<Event> queue = null;

  public EventQueueWorker() {
    this.queue = new LinkedBlockingQueue<Event>();
  }

  public void start() {
    this.thread = new Thread(new Runnable() {
      Yi13n yi13n = Yi13n.getInstance();
      // Read once when the thread starts; the seconds value is multiplied by 1000 because the poll
      // unit is milliseconds.
      long flushFrequency = yi13n.getFlushFrequency();

      public void run() {
        Event event = null;
        while (EventQueueWorker.this.running) {
          EventQueueWorker.this.consuming = true;
          try {
            event = EventQueueWorker.this.queue.poll(this.flushFrequency * 1000, EventQueueWorker.timeUnit);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // A poll that times out yields null, and the loop goes back to check running.
          if (event == null) {
            continue;
          }

          // DUMMY events only wake the loop after stop and are never handled.
          if (event != null && event.type == Event.EventType.DUMMY) {
            continue;
          }
          EventQueueWorker.this.handleEvent(event);
          if (event != null && this.yi13n.hasConnectivity() && (event.immediate || isStale(this.flushFrequency))) {
            if (this.yi13n.isLoggingEnabled()) {
              Logger.debug("YI13N: flush first event post-install.");
            }
            this.yi13n.flush();
          }
          
          // A ready subclass gets onIdle and then a flush, even if the stale or immediate check
          // above has already flushed.
          if (EventQueueWorker.this.isReady() || event==null) {
            EventQueueWorker.this.onIdle();
            if (this.yi13n.hasConnectivity()) {
              this.yi13n.flush();
            }
          }
        }
        EventQueueWorker.this.consuming = false;
      }
    });
    this.thread.setDaemon(true);
    this.thread.start();
  }

  /**
   * Ends the worker loop; the DUMMY event wakes it from its poll.
   */
  public void stop() {
    this.running = false;
    this.queue.offer(new Event(Event.EventType.DUMMY, 0));
  }

  private boolean isStale(long flushFrequency){
     // check stale last flush time
     return (System.currentTimeMillis()/1000 - Yi13n.getInstance().getLastFlushTime() > flushFrequency);
  }

  public abstract void onIdle();

  public abstract void handleEvent(Event e);

  public abstract boolean isReady();

  public abstract void flush();

  public abstract void sendBatch(JSONArray q, ArrayList<Integer> idsToRemove, int limit);

  protected abstract void removeIds(ArrayList<Integer> idsToRemove);

  public abstract void setUp(int queueStorageSize);

  public abstract void process(Event event);
}
