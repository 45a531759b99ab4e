package com.yahoo.mobile.client.share.search.data.filters;

import java.io.Serializable;

/** The image search's filters; "any" is no filter. */
public class ImageFilter implements Serializable {
    /**
     * There is no serialVersionUID, so adding or removing fields changes the serialized form.
     */
    public String size = "any";
    public String color = "any";
    public String type = "any";
}
