/*
 * Leaf layout node that shows a map. bindData evaluates the pins, center, directionsFrom and
 * directionsTo attribute expressions against the remapped data and writes the results into its
 * MapOptions. createNodeViewInternal hands those options and the computed layout size to a
 * MapContainerView. Each bind resets the overlays, title and subtitle, so values from an earlier
 * bind don't linger when an attribute is absent. Adding a child throws.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.MapMarker;
import com.yahoo.mobile.android.broadway.model.MapOptions;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.ItemStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.MapUtils;
import com.yahoo.mobile.android.broadway.views.MapContainerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Map nodes cannot have child nodes. They are for
 * displaying data relative to location.
 */
public class MapNode extends BroadwayNode {

    private static final String TAG = MapNode.class.getSimpleName();

    private static final String KEY_PINS = "pins";
    private static final String KEY_CENTER = "center";
    private static final String KEY_DIRECTIONS_FROM = "directionsFrom";
    private static final String KEY_DIRECTIONS_TO = "directionsTo";

    /**
     * Static, so one applicator serves all map nodes, for both stylesheet and inline styles.
     */
    private static final ItemStyleApplicator styler = new ItemStyleApplicator();

    /**
     * Created in the default constructor; the copy constructor copies it only when the source has
     * one, otherwise it stays null.
     */
    private MapOptions mapOptions;
    /**
     * Holds the raw center expression, not the evaluated location.
     */
    private String center;
    private String directionsFrom;

    public MapNode() {
        mapOptions = new MapOptions();
    }

    /**
     * Copies mapOptions through its copy() so that rebinding the clone works on its own MapOptions
     * object.
     */
    public MapNode(MapNode nodeToClone) {
        super(nodeToClone);
        if (nodeToClone.mapOptions != null) {
            this.mapOptions = nodeToClone.mapOptions.copy();
        }
        this.directionsFrom = nodeToClone.directionsFrom;
        this.center = nodeToClone.center;
    }

    @Override
    public BroadwayNode deepCopy() {
        return new MapNode(this);
    }

    /**
     * Layout width and height are rounded to whole pixels, e.g. 120.6 becomes 121.
     */
    @Override
    protected View createNodeViewInternal(Context context) {
        // The map container is sized from the computed layout.
        return new MapContainerView(context, mapOptions, Math.round(getLayoutWidth()), Math.round(getLayoutHeight()));
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap map) {
        Map<String, Object> dataCopy = getDataMapAfterTemplateRemapping(data);
        super.bindData(dataCopy, map);

        Object obj;

        // Pins
        String pinsExpr;
        Object pinsObj = null;
        // Pins are evaluated only for a non-empty String attribute; otherwise pinsObj stays null
        // and setPins clears the overlays.
        if (mAttributes.containsKey(KEY_PINS)) {
            obj = mAttributes.get(KEY_PINS);
            if (obj instanceof String) {
                pinsExpr = (String) obj;
                if (!TextUtils.isEmpty(pinsExpr)) {
                    pinsObj = BindUtils.evaluateExpression(pinsExpr, dataCopy);
                }
            }
        }
        setPins(pinsObj);

        // Center
        String centerExpr;
        String centerObj = null;
        if (mAttributes.containsKey(KEY_CENTER)) {
            centerExpr = (String) mAttributes.get(KEY_CENTER);
            // Stored even when the expression is empty or evaluates to null.
            center = centerExpr;
            if (!TextUtils.isEmpty(centerExpr)) {
                obj = BindUtils.evaluateExpression(centerExpr, dataCopy);
                if (obj != null) {
                    centerObj = (String) obj;
                }
            }
        }
        // A null or unparseable location that makes parsing throw is logged inside setCenter, and
        // the previous center stays in place.
        setCenter(centerObj);

        // Directions from/to go into the map title/subtitle
        String directionsExpr;
        String titleObj = null;
        if (mAttributes.containsKey(KEY_DIRECTIONS_FROM)) {
            directionsExpr = (String) mAttributes.get(KEY_DIRECTIONS_FROM);
            if (!TextUtils.isEmpty(directionsExpr)) {
                obj = BindUtils.evaluateExpression(directionsExpr, dataCopy);
                if (obj != null) {
                    titleObj = (String) obj;
                }
            }
        }
        // Null when the attribute is missing, empty or evaluates to null, which clears an earlier
        // title; directionsTo does the same for the subtitle below.
        mapOptions.setTitle(titleObj);

        titleObj = null;
        if (mAttributes.containsKey(KEY_DIRECTIONS_TO)) {
            directionsExpr = (String) mAttributes.get(KEY_DIRECTIONS_TO);
            if (!TextUtils.isEmpty(directionsExpr)) {
                obj = BindUtils.evaluateExpression(directionsExpr, dataCopy);
                if (obj != null) {
                    titleObj = (String) obj;
                }
            }
        }
        mapOptions.setSubtitle(titleObj);
    }

    /**
     * Builds one MapMarker per Map item. Non-Map items and pins whose MapMarker constructor throws
     * are skipped, so one bad pin doesn't drop the rest. A non-List value yields an empty overlay
     * list.
     */
    @SuppressWarnings("unchecked")
    void setPins(Object pins) {
        if (pins instanceof List<?>) {
            final List<MapMarker> overlays = new ArrayList<MapMarker>();
            Object obj;
            Map<String, Object> pin;
            MapMarker marker;
            for (Object item : (List<?>) pins) {
                marker = null;
                if (item instanceof Map<?, ?>) {
                    pin = (Map<String, Object>) item;
                    try {
                        marker = new MapMarker(pin);
                    } catch (Exception e) {
                        BroadwayLog.e(TAG, "Error Parsing Map Pin", e);
                    }
                }
                if (marker != null) {
                    overlays.add(marker);
                }
            }
            mapOptions.setOverlays(overlays);
        } else {
            mapOptions.setOverlays(Collections.<MapMarker> emptyList());
        }
    }

    /**
     * mapOptions.setCenter runs only if parsing succeeds; on an exception the error is logged and
     * the center is left as it was.
     */
    public void setCenter(String location) {
        try {
            mapOptions.setCenter(MapUtils.parseLatLng(location));
        } catch (Exception e) {
            BroadwayLog.e(TAG, "Error Parsing Map Center location", e);
        }
    }

    /**
     * Rejects every child, whatever the index.
     */
    @Override
    public void addChildAt(CSSNode child, int i) {
        throw new UnsupportedOperationException("Cannot add children to Map node");
    }

    @Override
    public void applyStyles(StyleSheet stylesheet) {
        styler.applyStyle(this, stylesheet);
    }

    @Override
    public void applyInlineStyles() {
        styler.applyStyle(this, mInlineStyleSheet);
    }

    public MapOptions getMapOptions() {
        return mapOptions;
    }
}
