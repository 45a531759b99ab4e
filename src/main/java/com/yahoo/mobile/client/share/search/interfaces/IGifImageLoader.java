package com.yahoo.mobile.client.share.search.interfaces;

/** Shows the loading state of a gallery image. */
public interface IGifImageLoader {
    void showLoadingSpinner(int position);

    void hideLoadingSpinner(int position);
}
