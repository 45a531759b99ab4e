/*
 * String-keyed parameter store backed by a ConcurrentHashMap, with a running size estimate.
 * setParam rejects the key "outcm" and otherwise calls putParam, which keeps only keys that
 * Yi13nUtils accepts. storeParam keeps any non-null key, and both store a null value as "".
 */
package com.yahoo.uda.yi13n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ParameterMap {

    /**
     * ConcurrentHashMap refuses null keys and values, which is why the store methods check for a
     * null key and substitute "" for a null value.
     */
    private Map<String,Object> params = new ConcurrentHashMap<String, Object>();

    private int byteCount = 0;

    public void setParam(String key, Object value) {
    	if (key != null && key.equals("outcm")) {
            Logger.debug("YI13N ERROR: Invalid page parameter key: outcm. User should never use the key outcm");
    	} else {
            putParam(key, value);   		
    	}
    }
    
    protected void storeParam(String key, Object value) {
      if (key != null) {
        if (value == null)
             value = "";
        params.put(key, value);
        updateByteCount(key, value);
      }
    }
    /*
     * Store the value for a valid key; a null value is stored as "".
     * Returns the value as passed in.
     */
    public Object putParam(String key, Object value) {
      if (Yi13nUtils.isValidUltKey(key) && key!=null) {
        Object stored = value;
        if (stored == null) {
            stored = "";
        }
        params.put(key, stored);
        updateByteCount(key, stored);
      }
      // Returns the value as passed, null included, not the "" that was stored.
      return value;
    }

    /*
     * Get the value for a key
     * 
     */
    public Object getParam(String key) {
        return params.get(key);
    }
    /**
     * return KV pair in the map.
     */
    public Map<String, Object> getParams() {
        return params;
    }
    /**
     * Adds the key length plus the String length, or 4 for Integer and Float, 2 for Short and
     * Character, 8 for Double and Long, and nothing for other types. For example, key "pos" with
     * an Integer adds 3 + 4 = 7; overwriting a key adds again and subtracts nothing.
     */
    private void updateByteCount(String key, Object value){
      byteCount += key.length();
      if (value instanceof String)
          byteCount += ((String)value).length();
      else if (value instanceof Integer || value instanceof Float)
          byteCount += 4;
      else if (value instanceof Short || value instanceof Character)
          byteCount += 2;
      else if (value instanceof Double || value instanceof Long)
          byteCount += 8;
    }

}
