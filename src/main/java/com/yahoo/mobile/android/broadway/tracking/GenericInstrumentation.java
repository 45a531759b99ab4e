/*
 * Instrumentation whose event keys depend on a level set at run time. setLevel(n) puts the name
 * under "tn" and the position under "tnpos", while eval keys are copied into every event as they
 * are. It is built from a name and position, or from a parsed map whose "name" and "keys" entries
 * fill name and keyMap. Until setLevel runs the level is -1 and only eval keys are written.
 */
package com.yahoo.mobile.android.broadway.tracking;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.Instrumentation;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GenericInstrumentation implements Instrumentation {
    public String name;
    /**
     * -1 means no position, and addParams then leaves out the position key.
     */
    public int position = -1;
    //Map of eval keys added to the event params.
    private Map<String, Object> evalKeys = new HashMap<String, Object>();

    protected String levelKey;
    private int level = -1;
    protected String levelPosKey;
    /**
     * Raw "keys" map from the parsed constructor, read only through getKeyMap; addParams does not
     * use it.
     */
    private Map<String, Object> keyMap;

    public GenericInstrumentation() {}

    public GenericInstrumentation(GenericInstrumentation copy) {
        if (copy != null) {
            name = copy.name;
            levelKey = copy.levelKey;
            position = copy.position;
            levelPosKey = copy.levelPosKey;
            level = copy.level;
            // keyMap is shared with the source, while evalKeys is copied into a new map, so later
            // puts on the copy do not reach the original.
            keyMap = copy.keyMap;

            if (copy.evalKeys != null) {
                evalKeys = new HashMap<String, Object>(copy.evalKeys.size());
                for (Map.Entry<String, Object> entry : copy.evalKeys.entrySet()) {
                    evalKeys.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public Instrumentation copy() {
        return new GenericInstrumentation(this);
    }

    public GenericInstrumentation(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public GenericInstrumentation(Map<String, Object> parsedKeyMap) {
        if (parsedKeyMap != null) {
            name = (String) parsedKeyMap.get("name");
            // A "name" that is not a String, or "keys" that is not a Map, throws
            // ClassCastException; position stays -1.
            keyMap = (Map<String, Object>) parsedKeyMap.get("keys");
        }
    }

    public Map<String, Object> getKeyMap() {
        return keyMap;
    }

    public void putEvalKey(String key, Object value) {
        evalKeys.put(key, value);
    }

    @Override
    public EventMap addParams(EventMap eventMap) {
        if (eventMap != null) {
            // Name and position are written only after setLevel; for example, after setLevel(3),
            // name "x" and position 2 give t3=x and t3pos="2".
            if (level != -1) {
                if (!TextUtils.isEmpty(name)) {
                    eventMap.put(levelKey, name);
                }
                if (position != -1) {
                    eventMap.put(levelPosKey, Integer.toString(position));
                }
            }

            // Eval keys are written last, so one that shares a level key's name replaces its
            // value.
            Set<String> keys = evalKeys.keySet();
            for (String key : keys) {
                eventMap.put(key, evalKeys.get(key));
            }
        }

        return eventMap;
    }

    @Override
    public void setCardPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCardPosition() {
        return position;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        // Keys are rebuilt on each call, so changing the level moves where the next addParams
        // writes.
        levelKey = String.format("t%d", level);
        levelPosKey = String.format("t%dpos", level);
    }

    @Override
    public String getCardType() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("{level: ").append(level).append(", name: ").append(name).append(", evalKeys: {");
        Set<String> keys = evalKeys.keySet();
        for (String key : keys) {
            // Logs each eval key at debug level as a side effect of building the string.
            BroadwayLog.debug("InstrumentationTN", "key: " + key + " value: " + evalKeys.get(key));
            buff.append(key).append(":").append(evalKeys.get(key)).append(",");
        }
        buff.append("}}");
        return buff.toString();
    }
}
