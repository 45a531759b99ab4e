/*
 * Supplies the search SDK with this app's implementations of its dependencies. Most are built
 * together with the factory, and the same instance is returned on every call. The image loader is
 * created lazily under double-checked locking, and the network layer is created lazily on the
 * first getNetwork call. The image processor is rebuilt on each request. Voice recognition is
 * delegated to a VoiceRecognizerCreator, and the one set here returns null.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;

import com.yahoo.mobile.client.share.search.interfaces.IBrowser;
import com.yahoo.mobile.client.share.search.interfaces.IFactory;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.IImageProcessor;
import com.yahoo.mobile.client.share.search.interfaces.IImageViewer;
import com.yahoo.mobile.client.share.search.interfaces.IInstrument;
import com.yahoo.mobile.client.share.search.interfaces.ILocalPreviewer;
import com.yahoo.mobile.client.share.search.interfaces.ILogger;
import com.yahoo.mobile.client.share.search.interfaces.INetworkAsync;
import com.yahoo.mobile.client.share.search.interfaces.IPartnerManager;
import com.yahoo.mobile.client.share.search.interfaces.IShare;
import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizer;
import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizerListener;

/**
 * Implements the SearchSDK dependencies
 */
public class SearchConfigurationFactory implements IFactory {

    /**
     * The fully qualified name refers to this package's MiniBrowserProvider; getBrowser returns
     * this instance.
     */
    private IBrowser miniBrowser = new com.yahoo.mobile.android.heartbeat.yahoosearchlibrary.MiniBrowserProvider();
    private IBrowser webPreviewer = new SearchBrowserProvider();
    private IImageViewer imageViewer = new GalleryImageViewer();
    private ILocalPreviewer localPreviewer = new LocalPreviewProvider();
    private IImageViewer imagePreviewer = new GalleryImageViewer();
    private IShare share = new ShareHandler();
    private ILogger logger = new LogAdapter();
    private IInstrument instrument = new SnoopyInstrument();
    /**
     * volatile so that the double-checked locking in getImageLoader publishes a fully constructed
     * loader to other threads.
     */
    private volatile IImageLoader imageLoader = null;
    /**
     * This creator always returns null, so createVoiceRecognizer yields no recognizer.
     */
    private VoiceRecognizerCreator voiceRecognizerCreator = VoiceProviderSearchConfigurationFactory.nullRecognizerCreator;
    /**
     * Stays null until the first getNetwork call.
     */
    private INetworkAsync network;
    private IImageProcessor imageProcessor;
    private IPartnerManager partnerManager = new SnoopyPartnerManager();

    @Override
    public IBrowser getBrowser() {
        return miniBrowser;
    }

    @Override
    public IBrowser getWebPreviewer() {
        return webPreviewer;
    }

    @Override
    public IImageViewer getImagePreviewer() {
        return imagePreviewer;
    }

    @Override
    public ILocalPreviewer getLocalPreviewer() {
        return localPreviewer;
    }

    @Override
    public IImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            // Locks on CachedImageLoader's class object. The second null check stops two threads
            // that both passed the first check from each creating a loader. The loader keeps the
            // context of whichever caller created it.
            synchronized (CachedImageLoader.class) {
                if (imageLoader == null) {
                    imageLoader = new CachedImageLoader(context);
                }
            }
        }
        return imageLoader;
    }

    @Override
    public IShare getShare() {
        return share;
    }

    @Override
    public IInstrument getInstrument() {
        return instrument;
    }

    @Override
    public INetworkAsync getNetwork(Context context) {
        if (null == network) {
            // Passes the application context, so the network layer does not keep the caller's
            // activity alive.
            network = new VolleyNetworkAsync(context.getApplicationContext());
        }

        return network;
    }

    @Override
    public ILogger getLogger() {
        return logger;
    }

    @Override
    public IImageProcessor getImageProcessor() {
        // Tries to build a new processor on each call. Its constructor throws when Ymagine's
        // native part is missing, and that turns into null, so the SDK gets no processor. The
        // field holds only the latest result.
        try {
            imageProcessor = new YmagineImageProcessor();
        } catch (RuntimeException e) {
            imageProcessor = null;
        }
        return imageProcessor;
    }

    @Override
    public IVoiceRecognizer createVoiceRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener) {
        // Arguments pass through unchanged. With the default creator, the result is null.
        return voiceRecognizerCreator.createRecognizer(context, searchSource, listener);
    }

    @Override
    public IPartnerManager getPartnerManager() {
        return partnerManager;
    }

    /**
     * Builds a recognizer from a context, search source and listener. It may return null, as both
     * creators in VoiceProviderSearchConfigurationFactory can.
     */
    public static interface VoiceRecognizerCreator {
        IVoiceRecognizer createRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener);
    }
}
