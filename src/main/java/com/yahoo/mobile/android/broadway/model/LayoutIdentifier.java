/*
 * Identifies a layout by template name, with an optional id and data reference list, all mapped to
 * JSON by LoganSquare. Equality and hashing use only template. Two identifiers with the same
 * template but different ids or dataRefs are therefore equal and collide as map keys.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class LayoutIdentifier implements Serializable {

    @JsonField
    private String id;

    @JsonField(name = "template")
    private String template;

    @JsonField(name = "dataref")
    private List<String> dataRefs;

    private int cachedHash;

    public LayoutIdentifier(String template) {
        this.template = template;
        cachedHash = hashCode();
    }

    public LayoutIdentifier() {
        cachedHash = hashCode();
    }

    public String getTemplate() {
        return template;
    }

    public List<String> getDataRefs() {
        return dataRefs;
    }

    /**
     * Two identifiers are equal when both templates are null or when they are equal strings; id
     * and dataRefs are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        } else if (!(o instanceof LayoutIdentifier)) {
            return false;
        } else {
            LayoutIdentifier layoutIdentifierObject = (LayoutIdentifier) o;

            if ((template != null
                    && !template
                    .equals(layoutIdentifierObject.getTemplate()))
                    || (template == null && layoutIdentifierObject.getTemplate() != null)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Example: a null template hashes to 527, which matches the null case in equals.
        // setTemplate changes this hash, so an instance must not be changed while it is a key in a
        // hash map or set.
        return (527 + (template == null ? 0 : template.hashCode()));
    }

    public void setTemplate(String template) {
        this.template = template;
        cachedHash = hashCode();
    }

    public void setDataRefs(List<String> dataRefs) {
        this.dataRefs = dataRefs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
