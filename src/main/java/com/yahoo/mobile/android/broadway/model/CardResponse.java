/*
 * Model for a card response: the card list under "items", layout and style maps, and debug,
 * metadata, error and instrumentation data. LoganSquare annotations name each JSON field and the
 * converters used for layouts and styles. The no-arg constructor starts with an empty card list
 * and empty layout and style maps. The other lists and the metadata map stay null until set, so
 * callers must check those for null.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutMapConverter;
import com.yahoo.mobile.android.broadway.parser.StylesMapConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JsonObject
@Keep
public class CardResponse {

    /**
     * The no-arg constructor sets this to an empty list, but the mapper sets it to null when
     * "items" is present and is not an array.
     */
    @JsonField(name = "items")
    private List<CardInfo> mCardList;

    /**
     * Starts as an empty map, so a response without "layouts" still has a usable map.
     */
    @JsonField(name = "layouts", typeConverter = BroadwayLayoutMapConverter.class)
    private BroadwayLayoutMap mLayoutMap = new BroadwayLayoutMap();

    @JsonField(name = "styles", typeConverter = StylesMapConverter.class)
    private BroadwayStylesMap mStylesMap = new BroadwayStylesMap();

    @JsonField(name = "debug")
    private List<Object> mDebugList;

    /**
     * Keys whose JSON value was null are kept with a null value.
     */
    @JsonField(name = "metadata")
    private HashMap<String, Object> mMetadataMap;

    @JsonField(name = "errors")
    private List<Object> mErrorList;

    @JsonField(name = "instrumentation")
    private List<Object> mInstrumentationList;

    public CardResponse() {
        mCardList = new ArrayList<CardInfo>();
    }

    /**
     * Keeps the given list as it is, null included; the layout and style maps still get their
     * empty defaults.
     */
    public CardResponse(List<CardInfo> cardList) {
        this.mCardList = cardList;
    }

    public List<CardInfo> getCardList() {
        return mCardList;
    }

    public BroadwayLayoutMap getLayoutMap() {
        return mLayoutMap;
    }

    public BroadwayStylesMap getStylesMap() {
        return mStylesMap;
    }

    public void setCardList(List<CardInfo> cardList) {
        this.mCardList = cardList;
    }

    public void setStylesMap(BroadwayStylesMap stylesMap) {
        this.mStylesMap = stylesMap;
    }

    public void setLayoutMap(BroadwayLayoutMap layoutMap) {
        this.mLayoutMap = layoutMap;
    }

    public List<Object> getDebugList() {
        return mDebugList;
    }

    public void setDebugList(List<Object> debugList) {
        this.mDebugList = debugList;
    }

    public HashMap<String, Object> getMetadataMap() {
        return mMetadataMap;
    }

    public void setMetadataMap(HashMap<String, Object> metadataList) {
        this.mMetadataMap = metadataList;
    }

    public List<Object> getErrorList() {
        return mErrorList;
    }

    public void setErrorList(List<Object> errorList) {
        this.mErrorList = errorList;
    }

    public List<Object> getInstrumentationList() {
        return mInstrumentationList;
    }

    public void setInstrumentationList(List<Object> instrumentation) {
        this.mInstrumentationList = instrumentation;
    }
}
