package com.yahoo.mobile.client.share.search.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.search.exceptions.NotAvailableVerticalsException;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.interfaces.ISearchViewHolder;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchResultFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareImageContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareWebContentFragment;

import java.util.List;

public class SearchToLinkPagerContainer extends SearchPagerContainer {

    /**
     * @param context
     * @param args
     * @param fragmentManager
     * @param containerView
     * @param rootView
     * @param footerView
     * @param pageArgsList
     * @param defaultVerticalIndex
     * @param showVerticals
     * @param showCopyright
     * @param shouldEnableWebPreview
     * @param shouldEnableImagePreview
     * @param shouldEnableLocalPreview
     * @param shouldGenerateCard
     * @param searchToLinkListener
     * @throws NotAvailableVerticalsException
     */
    public SearchToLinkPagerContainer(
            Context context, Bundle args, FragmentManager fragmentManager,
            ViewGroup containerView, ISearchViewHolder rootView, View footerView,
            List<Bundle> pageArgsList,
            int defaultVerticalIndex,
            boolean showVerticals,
            boolean showCopyright,
            boolean shouldEnableWebPreview,
            boolean shouldEnableImagePreview,
            boolean shouldEnableLocalPreview,
            boolean shouldGenerateCard,
            ISearchToLinkListener searchToLinkListener) throws NotAvailableVerticalsException {
        super(context, args, fragmentManager, containerView, rootView, footerView, pageArgsList, defaultVerticalIndex, showVerticals);

        // This must follow the super call, because it reads the fragment list from mPageAdapter.
        // An exception thrown here aborts construction.
        prepareSearchToLinkFragments(searchToLinkListener, showCopyright, shouldEnableWebPreview, shouldEnableImagePreview, shouldEnableLocalPreview, shouldGenerateCard);
    }
    
    /**
     * Make SearchResultFragment dependent on the ISearchToLinkListener object.
     * Update each page's Bundle object including whether or not to show copy right
     * or preview.
     * 
     * @param searchToLinkListener
     * @param showCopyright
     * @param shouldEnableWebPreview
     * @param shouldEnableImagePreview
     * @param shouldEnableLocalPreview
     * @param shouldGenerateCard
     */
    private void prepareSearchToLinkFragments(ISearchToLinkListener searchToLinkListener, boolean showCopyright,
            boolean shouldEnableWebPreview, boolean shouldEnableImagePreview, boolean shouldEnableLocalPreview,
            boolean shouldGenerateCard) {
        
        for (SearchResultFragment fragment : mPageAdapter.getFragmentList()) {
            // Fragments are checked one at a time in list order, so any fragments before a failing
            // one already hold the listener and flags when the exception propagates.
            if (!(fragment instanceof ILinkableContent)) {
                throw new IllegalArgumentException("Vertical : " + fragment.getClass()
                        + " must implement ILinkableContent");
            }

            ((ILinkableContent) fragment).setSearchToLinkListener(searchToLinkListener);
            
            // If a fragment has no arguments, a new Bundle is attached before any values are
            // written, so the puts below reach the fragment. An existing Bundle is changed in
            // place, and its other keys stay as they were.
            Bundle b = fragment.getArguments();
            if (b == null) {
                b = new Bundle();
                fragment.setArguments(b);
            }
            
            // All four flags are written to every page whatever its type, replacing any earlier
            // values under these keys.
            b.putBoolean("should_enable_web_preview", shouldEnableWebPreview);
            b.putBoolean("should_enable_image_preview", shouldEnableImagePreview);
            b.putBoolean("should_enable_local_preview", shouldEnableLocalPreview);
            b.putBoolean("should_generate_card", shouldGenerateCard);
            if (fragment instanceof ShareWebContentFragment || fragment instanceof ShareImageContentFragment)
                b.putBoolean("should_show_copyright", showCopyright);
                
        }
    }
}
