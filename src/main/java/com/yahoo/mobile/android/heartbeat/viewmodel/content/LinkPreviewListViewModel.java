/*
 * Keeps a list of LinkPreviewViewModels built from link preview entities and rebuilds it whenever
 * the previews are replaced. Null entries are skipped and a null list leaves no view models. Each
 * view model is created without a host, so its openLink uses the plain URI launcher.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.databinding.BaseObservable;

import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;

import java.util.ArrayList;
import java.util.List;

public class LinkPreviewListViewModel extends BaseObservable {

    private List<LinkPreviewEntity> linkPreviews;
    private List<LinkPreviewViewModel> viewModels = new ArrayList<>();

    public LinkPreviewListViewModel(List<LinkPreviewEntity> linkPreviews) {
        this.rebuildViewModels(linkPreviews);
    }

    /**
     * The old view models are cleared first, so a null or empty input leaves the list empty.
     */
    private void rebuildViewModels(List<LinkPreviewEntity> linkPreviews) {
        this.linkPreviews = linkPreviews;
        viewModels.clear();
        if (linkPreviews != null) {
            for (LinkPreviewEntity previewEntity : linkPreviews) {
                if (previewEntity != null) {
                    viewModels.add(new LinkPreviewViewModel(previewEntity));
                }
            }
        }
    }

    public void setLinkPreviews(List<LinkPreviewEntity> linkPreviews) {
        this.rebuildViewModels(linkPreviews);
        notifyChange();
    }
}
