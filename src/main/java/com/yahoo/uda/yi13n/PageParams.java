/*
 * Page-level parameter map serialized as a JSON object string. fromJson stores every key through
 * storeParam, bypassing putParam's key validation, and rethrows parse errors.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PageParams extends ParameterMap{
  public String toJson (){ 
    return new JSONObject(this.getParams()).toString(); 
  }
  public static PageParams fromJson (String json) throws JSONException{
    PageParams pp = new PageParams();
    try {
      JSONObject jobj = new JSONObject(json);
      Iterator<?> keys = jobj.keys();
      while( keys.hasNext() ){
        String key = (String) keys.next();
        pp.storeParam(key, jobj.get(key));
      }
    } catch (JSONException e) {
      throw e;
    }
    return pp;
  }
}
