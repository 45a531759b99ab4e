/*
 * Declares the collaborators that SearchSettings.getFactory hands to the SDK: browser and
 * previewer screens, image loading and blurring, sharing, instrumentation, networking, logging,
 * voice recognition and partner data. Getters that need a Context take it on each call.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

/** What the app supplies to the search SDK (set once through SearchSettings.Builder). */
public interface IFactory {
    IBrowser getBrowser();

    IBrowser getWebPreviewer();

    IImageViewer getImagePreviewer();

    ILocalPreviewer getLocalPreviewer();

    IImageLoader getImageLoader(Context context);

    IShare getShare();

    IInstrument getInstrument();

    INetworkAsync getNetwork(Context context);

    ILogger getLogger();

    IImageProcessor getImageProcessor();

    IVoiceRecognizer createVoiceRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener);

    IPartnerManager getPartnerManager();
}
