/*
 * A single analytics event. It holds a type, space id, level and a timestamp split into seconds
 * and milliseconds, an optional payload of page params, link views and click info, and optional
 * error, location and telemetry data. toJson flattens the event into a JSONObject with short keys
 * and writes each optional part only when it is non-null. All constructors lead to one init; those
 * without an explicit timestamp use the current time.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

public class Event{

  /**
   * toString returns the short code that toJson writes under "t"; for example, PAGEVIEW gives
   * "pv".
   */
  public enum EventType{PAGEVIEW, EVENT, CLICK, LINKVIEWS, DUMMY, EXCEPTION, ORIENTATION_CHANGE, TELEMETRY;

    @Override
    public String toString() {
      switch (this) {
        case PAGEVIEW:
          return "pv";
        case EVENT:
          return "ev";
        case CLICK:
          return "cl";
        case LINKVIEWS:
          return "lv";
        case DUMMY:
          return "dummy";
        case EXCEPTION:
          return "exception";
        case ORIENTATION_CHANGE:
          return "orient_change";
        case TELEMETRY:
          return "telemetry";
        default:
          return "";
      }
    }
  };

  public EventType type;
  
  public Yi13n.LogLevel level;

  public long spaceId = 0;
  public int timestampSeconds = 0;

  public int timestampMillis = 0;

  public EventPayload context = null;

  public String errorStack = null;
  public String errorName = null;

  public String errorReason = null;
  
  /**
   * When set, EventQueueWorker flushes right after handling this event, provided there is
   * connectivity.
   */
  public boolean immediate = false;

  public LocationSnapshot location = null;
  
  public TelemetryData telemetry = null;
  
  public void setLocation(LocationSnapshot l) {
	  location = l;
  }
  public void setTelemetry(TelemetryData t) {
	  telemetry = t;
  }
  
  private void init(EventType t, long spaceId, Yi13n.LogLevel level, EventPayload payload) {
    long now = System.currentTimeMillis();
    // Splits epoch milliseconds into the two fields; for example, now = 5123 gives 5 seconds and
    // 123 milliseconds.
    this.init(t, spaceId, level, payload, (int) (now / 1000), (int) (now % 1000));
  }

  protected void attachLocation(){
	  // If no snapshot is available, location stays null and toJson omits "_loc".
	  this.location = LocationTracker.getInstance().buildSnapshot();
	  if (Yi13n.getInstance().isLoggingEnabled() && this.location == null){
	    Logger.debug("Event: try to annotate the event with location but failed since no location data is available");
	  }
  }
  
  private void init(EventType t, long spaceId, Yi13n.LogLevel level, EventPayload payload, int timestampSeconds, int timestampMillis) {
    this.type = t;
    this.spaceId = spaceId;
    this.timestampSeconds = timestampSeconds;
    this.timestampMillis = timestampMillis;
    this.level = level;
    this.context = payload;
  }

  public Event(EventType t, long spaceId, Yi13n.LogLevel level, EventPayload payload, int timestampSeconds, int timestampMillis) {
    this.init(t, spaceId, level, payload, timestampSeconds, timestampMillis);
  }

  public Event(EventType t, long spaceId, Yi13n.LogLevel level, EventPayload payload) {
    this.init(t, spaceId, level, payload);
  }

  /**
   * These shorter constructors leave the payload null; the two-argument form also defaults the
   * level to INFO.
   */
  public Event(EventType t, long spaceId, Yi13n.LogLevel level) {
    this.init(t, spaceId, level, null);
  }

  public Event(EventType t, long spaceId) {
    this.init(t, spaceId, Yi13n.LogLevel.INFO, null);
  }

  public JSONObject toJson (){
    JSONObject json = new JSONObject();
    try{
      json.put("t", this.type.toString());
      json.put("s", this.spaceId);
      json.put("_ts", this.timestampSeconds);
      json.put("_ms", this.timestampMillis);

    // Each payload part is checked on its own, because a payload may carry only some of them.
    if (this.context != null && this.context.pageParams != null){
        json.put("pp", new JSONObject(this.context.pageParams.getParams()));
    }

    if (this.context != null && this.context.linkViews != null){
        json.put("lv", this.context.linkViews.toJson());
    }

    if (this.context != null && this.context.clickInfo != null){
        json.put("ci", new JSONObject(this.context.clickInfo.getParams()));
    }

    if (null != this.errorStack)
        json.put("_err_st", this.errorStack);
    if (null != this.errorName)
        json.put("_err_nm", this.errorName);
    if (null != this.errorReason)
        json.put("_err_rs", this.errorReason);
    
    if (null != this.location)
	    json.put("_loc", this.location.toJson());
    
    if (null!= this.telemetry)
    	json.put("_telemetry",telemetry.toJson());
 
    } catch(JSONException e){
      // On a JSON error the trace is printed and the partly filled object is still returned.
      e.printStackTrace();
    }
    return json;
  }
}
