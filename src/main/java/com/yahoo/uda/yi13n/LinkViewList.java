/*
 * A list of LinkView objects that converts to and from a JSON array of objects. A map that lacks
 * "slk" or "sec" still adds a view, but that view is empty. toJson writes each view's parameters
 * as one object.
 */
package com.yahoo.uda.yi13n;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkViewList extends ArrayList<LinkView> {

    public LinkViewList(){
    }

    /*
     * @example: use [{ "slk" : "my_sh", "sec" : "my_sec", "pos" : "0"} , { "slk" : "my_sh", "sec" : "my_sec", "pos" : "0"}]
     */
    public LinkViewList(List<Map<String,String>> linkList) {
            // A null list gives an empty LinkViewList.
            if (linkList != null) {
                    for (Map<String, String> l: linkList) {
                        addLinkView(l);
                    }
            }
    }
    /*
     * @param Map<String,String>
     * @example: use { "slk" : "my_sh", "sec" : "my_sec", "pos" : "0"}
     */
    public boolean addLinkView(Map<String,String> kv_pairs) {
            // ArrayList.add always returns true, so this never reports a rejected map.
            return add(new LinkView(kv_pairs));
    }

    public JSONArray toJson(){
        JSONArray lvArray = new JSONArray();
        for (int i=0; i < this.size(); i++){
            JSONObject jobj = new JSONObject(this.get(i).getParams());
            lvArray.put(jobj);
        }
        return lvArray;
    }
    /**
     * Throws JSONException when the text is not an array or when any element is not an object.
     */
    public static LinkViewList fromJson(String json) throws JSONException {
        LinkViewList lvl = new LinkViewList();
        JSONArray jarray;
        try {
            jarray = new JSONArray(json);
            for (int i=0; i< jarray.length(); i++){
                JSONObject jobj = jarray.getJSONObject(i);
                lvl.add(LinkView.fromJson(jobj));
            }
        } catch (JSONException e) {
            throw e;
        }
        return lvl;
    }
}
