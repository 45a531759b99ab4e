package com.yahoo.mobile.client.share.search.suggest;

/** How often and how lately an item was used. */
public interface IRanking extends Comparable<IRanking> {
    /**
     * In RankingManager's table, item id and type together are unique.
     */
    String getItemId();

    String getType();
}
