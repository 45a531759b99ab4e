package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * CardProcessor is responsible for processing a list of cards and building their layouts.
 */
public interface CardProcessor {
    /**
     * Processes a list of cards
     */
    public Observable<CardLayoutModel> processCards(List<CardInfo> cardInfo, BroadwayLayoutMap layoutMap);

    /**
     * Builds a layout from data
     * @param sourceData The source data
     */
    public Observable<List<BroadwayNode>> buildLayouts(List<Map<String, Object>> sourceData,
                                                        Map<String, Object> dataStore,
                                                        BroadwayLayoutMap layoutMap);

    /**
     * Removes a layout
     */
    public void removeLayout(BroadwayNode removeNode);

    /**
     * Updates layout Data
     */
    public void updateLayouts(List<? extends BroadwayNode> list, Map<String, Object> dataStore, BroadwayLayoutMap layoutMap);
}
