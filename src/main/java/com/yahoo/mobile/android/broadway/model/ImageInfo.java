/*
 * Image description built from a loosely typed property map. String fields are cast directly, and
 * width and height accept either an Integer or a numeric String. The scale factors and the
 * full-size source can be set later through setters, and the scales start at 0.
 */
package com.yahoo.mobile.android.broadway.model;

import java.io.Serializable;
import java.util.Map;

public class ImageInfo implements Serializable {


    private String title;
    private float width;
    private float height;
    private String src;
    private String fullSrc;
    private String href;
    private String source;
    private float scaleY;
    private float scaleX;

    /**
     * A null map leaves every field null or 0. A value of the wrong type under a string key throws
     * ClassCastException. A non-integer width or height string such as "12.5" throws
     * NumberFormatException out of the constructor.
     */
    public ImageInfo(final Map<String, Object> obProps) {
        if (obProps != null) {
            // Get all the properties one by one
            src = (String) obProps.get("src");
            fullSrc = (String) obProps.get("fullSrc");
            href = (String) obProps.get("href");
            title = (String) obProps.get("title");
            source = (String) obProps.get("source");
            Object widthObj = obProps.get("width");
            // Other types, such as a Double or Long, are ignored and leave the dimension at 0.
            if (widthObj instanceof Integer) {
                width = (Integer) widthObj;
            } else if (widthObj instanceof String) {
                width = Integer.parseInt((String) widthObj);
            }

            Object heightObj = obProps.get("height");
            if (heightObj instanceof Integer) {
                height = (Integer) heightObj;
            } else if (heightObj instanceof String) {
                height = Integer.parseInt((String) heightObj);
            }
        }
    }

    public String getSource() {

        return source;
    }

    public String getTitle() {
        return title;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public String getSrc() {
        return src;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public String getFullSrc() {
        return fullSrc;
    }

    public void setFullSrc(String fullSrc) {
        this.fullSrc = fullSrc;
    }
}
