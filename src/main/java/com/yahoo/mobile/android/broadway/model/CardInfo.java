/*
 * Exposes a card's ids, type, layout references and bound data through getters alone. No method
 * here assigns the fields, so each getter returns null until something outside these methods sets
 * them.
 */
package com.yahoo.mobile.android.broadway.model;

import java.util.List;
import java.util.Map;

/**
 * One card of a card response: its ids, type, layouts and the data they bind.
 */
public class CardInfo {

    private String cardId;
    private String cardType;
    private String contextKey;
    private String name;
    private String layout;
    private String uniqueId;
    private Map<String, Object> dataMap;
    /**
     * Layout identifiers held as objects, next to the single layout string above. The class does
     * not link the two.
     */
    private List<LayoutIdentifier> layouts;

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContextKey() {
        return contextKey;
    }

    public String getName() {
        return name;
    }

    public String getLayout() {
        return layout;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public List<LayoutIdentifier> getLayouts() {
        return layouts;
    }
}
