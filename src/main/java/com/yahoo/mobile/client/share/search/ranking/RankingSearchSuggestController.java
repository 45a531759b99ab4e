/*
 * Adds saved rankings to the search suggestion controller. When a container's suggestions arrive,
 * execInWorkerThread fetches stored Ranking records for items that lack one and attaches them. It
 * then sorts the list in reverse natural order and trims it to the container's maximum before
 * passing it to the parent. When instrumentation fires for an item, updateDB creates or refreshes
 * that item's Ranking and saves it through the same RankingManager.
 */
package com.yahoo.mobile.client.share.search.ranking;

import android.content.Context;
import android.widget.ListView;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.suggest.ISuggestContainer;
import com.yahoo.mobile.client.share.search.suggest.SearchSuggestController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extend SearchSuggestController to incorporate instrumentation for
 * ranking.
 */
public class RankingSearchSuggestController extends SearchSuggestController {
    
    /**
     * Shared by loading, which reads rankings, and instrumentation, which writes them.
     */
    private RankingManager mRankingManager;
    
    public RankingSearchSuggestController(
            Context context, ListView listView,
            List<ISuggestContainer> containers) {
        this(context, listView, containers, Collections.<ISuggestContainer>emptyList());
    }

    public RankingSearchSuggestController(
            Context context, ListView listView,
            List<ISuggestContainer> containers,
            List<ISuggestContainer> extraContainers) {
        // The default manager is taken from the list view's context, not from the context
        // argument.
        this(context, listView, containers, extraContainers, RankingManager.getInstance(listView.getContext()));
    }
    
    /**
     * Accepts a RankingManager from the caller instead of the shared getInstance one.
     */
    public RankingSearchSuggestController(
            Context context, ListView listView,
            List<ISuggestContainer> containers,
            List<ISuggestContainer> extraContainers,
            RankingManager rankingManager) {
        super(context, listView, containers, extraContainers);
        mRankingManager = rankingManager;
    }

    @Override
    protected void loadContainer(ISuggestContainer container, SearchQuery searchQuery) {
        // Asks for up to the container's maximum; execInWorkerThread trims to the same limit after
        // sorting.
        container.loadContainerResult(searchQuery, container.getMaxResultCount(searchQuery));
    }
    
    @Override
    protected void performInstrumentation(ISuggestContainer container,
            SearchAssistData data, int itemPosition, String itemSection) {
        // The parent's instrumentation runs first, then the ranking is written.
        super.performInstrumentation(container, data, itemPosition, itemSection);
        
        updateDB(container, data);
    }
    
    protected void updateDB(ISuggestContainer container, SearchAssistData data) {
        // The cast assumes any ranking set on the data is a Ranking.
        Ranking ranking = (Ranking) data.getRanking();
        String rankingId = container.getItemRankingId(data);
        
        // A new record is made only when the container gives the item an id, so items with neither
        // a ranking nor an id are not saved.
        if (ranking == null && rankingId != null) {
            ranking = new Ranking(rankingId, container.getContainerName());
            data.setRanking(ranking);
            mRankingManager.save(ranking);
        } else if (ranking != null) {
            // If ranking already exists, just update it
            ranking.update();
            mRankingManager.save(ranking);
        }
    }
    
    @Override
    protected void execInWorkerThread(ISuggestContainer container,
            List<SearchAssistData> searchAssistDatas, SearchQuery searchQuery) {
        
        if (searchAssistDatas != null && searchAssistDatas.size() > 0) {
            
            List<String> rankingIds = new ArrayList<String>();
            for (SearchAssistData data : searchAssistDatas) {
                // Only items with no attached ranking are looked up, so rankings already set are
                // not fetched again.
                if (data.getRanking() == null && container.getItemRankingId(data) != null) {
                    rankingIds.add(container.getItemRankingId(data));
                }
            }
            
            if (rankingIds.size() > 0) {
                List<Ranking> rankings = mRankingManager.getRanking(container.getContainerName(),
                        rankingIds);
                
                if (rankings != null && rankings.size() > 0) {
                    
                    // Attach each fetched ranking to the next item with a matching id, in one pass
                    int searchAssistDataSize = searchAssistDatas.size();
                    // i advances only on a match, so rankings attach only when they come back in
                    // their items' order. For example, items A, B, C with rankings [A, C] get A at
                    // j=0 and C at j=2.
                    for (int i = 0, j = 0; j < searchAssistDataSize && i < rankings.size(); j++) {
                        Ranking ranking = rankings.get(i);
                        SearchAssistData data = searchAssistDatas.get(j);
                        
                        if (ranking.getItemId().equals(container.getItemRankingId(data))) {
                            i++;
                            data.setRanking(ranking);
                        }
                    }
                }
            }
            
            // Sort it after setting up the rankings
            Collections.sort(searchAssistDatas, Collections.reverseOrder());
            
            // Prune the list size
            int maxResultCount = container.getMaxResultCount(searchQuery);
            // A maximum of zero or less means no trimming. With 12 items and a maximum of 8, the
            // last 4 after the descending sort are removed.
            if (maxResultCount > 0 && searchAssistDatas.size() > maxResultCount) {
                searchAssistDatas.subList(maxResultCount, searchAssistDatas.size()).clear();
            }
        }

        // A null or empty list reaches the parent unchanged.
        super.execInWorkerThread(container, searchAssistDatas, searchQuery);
    }
    
    public RankingManager getRankingManager() {
        return mRankingManager;
    }


}
