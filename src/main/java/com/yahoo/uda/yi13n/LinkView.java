/*
 * A parameter map for one link view. The map constructor copies the entries through setParam only
 * when "slk" and "sec" both have non-null values; otherwise it prints an error and leaves the view
 * empty. fromJson copies every key through putParam without that check and skips any key whose
 * value cannot be read.
 */
package com.yahoo.uda.yi13n;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkView extends ParameterMap {

    /*
     * Initialize empty LinkView
     */
    public LinkView() {
    }
    /*
     * @withParams (String,String) Map (ie. { "slk" : "my_sh", "sec" : "my_sec", "pos" : "0"} )
     */
    public LinkView(Map<String,String> linkKVs) {
	    if (!hasRequiredKeys(linkKVs)) {
	        System.err.println("YI13N ERROR: Invalid linkview.  Linkviews must contain \"sec\" and \"slk\" keys.");
	    } else {		
	        for(Map.Entry<String, String> entry: linkKVs.entrySet()) {
	            setParam(entry.getKey(), entry.getValue());
	        }
	    }
    }
    
    public static boolean hasRequiredKeys(Map<String, String> kv_pairs) {
    	return (kv_pairs.get("slk")!=null) && (kv_pairs.get("sec")!=null);
    }
    
    public static LinkView fromJson(JSONObject jobj) {
        Iterator<?> keys = jobj.keys();
        LinkView lv = new LinkView();
        while( keys.hasNext() ){
            String key = (String) keys.next();
            try {
                lv.putParam(key, jobj.get(key));
            } catch (JSONException e) {
            }
        }
        return lv;
    }
}
