package com.yahoo.mobile.android.broadway.model;

import java.util.HashMap;

/**
 * A card's data, as read from the card response JSON.
 */
public class CardData extends HashMap<String, Object> {
}
