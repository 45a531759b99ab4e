/*
 * Loads image ads: each query goes through the base ContentManager loadQuery, which runs the
 * ImageAdCommand that getNewCommandInstance builds. It also keeps the last ImageAdData given to
 * setImageAdData, null until then, for callers to read back through getmImageAdData.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.ImageAdCommand;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.ImageAdData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;

public class ImageAdContentManager extends ContentManager {

    private ImageAdData mImageAdData = null;

    public ImageAdContentManager(IContentHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        return new ImageAdCommand(mContext, query);
    }

    @Override
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        super.loadQuery(query);
    }

    public ImageAdData getmImageAdData() {
        return mImageAdData;
    }

    public void setImageAdData(ImageAdData imageAdData) {
        mImageAdData = imageAdData;
    }


}
