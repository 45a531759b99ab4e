/*
 * Contract that takes query parameters and a list of card infos and returns a filtered list.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.QueryParams;

import java.util.List;

public interface CardFilter {
    /**
     * Filter cardInfo
     */
    List<CardInfo> filterCards(QueryParams params, List<CardInfo> list);
}
