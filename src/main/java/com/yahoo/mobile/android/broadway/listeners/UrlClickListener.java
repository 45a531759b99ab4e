/*
 * Opens the URL tied to a clicked node and records the click. An explicit URL wins; otherwise the
 * nearest URL up the node's parent chain is used. Navigation goes to CardClickHandler along with
 * the node's card info and root view when they are known. Every click is tracked, as a link when a
 * URL was found and as a tap otherwise.
 */
package com.yahoo.mobile.android.broadway.listeners;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.squidi.DependencyInjector;

import java.lang.ref.WeakReference;

/**
 * Handle deep link click events.
 */
public class UrlClickListener implements View.OnClickListener {

    /**
     * The node is held weakly so the listener does not keep the node alive; once it is collected,
     * clicks run with a null node.
     */
    private WeakReference<BroadwayNode> nodeRef;
    private Uri url;

    public UrlClickListener(BroadwayNode node, Uri url) {
        this.nodeRef = new WeakReference<>(node);
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        BroadwayNode boundNode = nodeRef.get();
        // For example, with no explicit URL, a node without a URL whose parent has one uses the
        // parent's URL.
        Uri showUrl = url == null ? findUrl(boundNode) : url;

        if (showUrl != null) {
            final CardInfo cardInfo;
            final View rootView;

            // Card info and root view are passed as null when the node is gone or has no card
            // root, and navigation still proceeds.
            final Pair<CardInfo, View> cardRootPair =
                    boundNode != null ? boundNode.getCardRootViewPair() : null;

            if (cardRootPair != null) {
                cardInfo = cardRootPair.first;
                rootView = cardRootPair.second;
            } else {
                cardInfo = null;
                rootView = null;
            }

            getCardNavigator()
                    .handleClick(view.getContext(), cardInfo, rootView, view, boundNode, showUrl);
        }

        // Tracking runs even when no URL was found, so plain taps are still recorded.
        trackClick(boundNode, showUrl);
    }

    private void trackClick(BroadwayNode node, Uri url) {
        if (url != null) {
            getActionTracker().trackLink(node, url.toString());
        } else {
            getActionTracker().trackTap(node);
        }
    }

    private CardClickHandler getCardNavigator() {
        return DependencyInjector.get(CardClickHandler.class);
    }

    private CardActionTracker getActionTracker() {
        return DependencyInjector.get(CardActionTracker.class);
    }

    private Uri findUrl(BroadwayNode node) {
        Uri url = null;

        // Walks up the parents until a node has a URL; it returns null at the top of the chain,
        // and every parent is cast to BroadwayNode.
        while (node != null) {
            url = node.getUrl();
            if (url != null) {
                break;
            } else {
                node = (BroadwayNode) node.getParent();
            }
        }

        return url;
    }
}
