/*
 * Dependency module that tells the injector how to build each shared service of the app, one
 * @Provides method per type. It keeps only the application context, and hands it to providers
 * whose types need a Context. Methods marked @Singleton are meant to yield one shared instance.
 * Context, HuddleDataProvider, LayoutSource, DataSource, UserAccountHelper and WordSpeaker carry
 * no @Singleton. Several providers expose a concrete class under another type: LayoutSource as
 * StyleConfig, DataSource as LayoutConfig, ResultListener as ServerUrlStore and MediaView as
 * PhotoUploadManager.
 */
package com.yahoo.mobile.android.heartbeat;

import android.content.Context;

import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.accounts.UserAccountHelper;
import com.yahoo.mobile.android.heartbeat.config.LayoutConfig;
import com.yahoo.mobile.android.heartbeat.config.StyleConfig;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.data.HuddleDataProvider;
import com.yahoo.mobile.android.heartbeat.data.ServerUrlStore;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiRepository;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.navigation.ResultListener;
import com.yahoo.mobile.android.heartbeat.network.HbNetworkingProvider;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.photos.PhotoUploadManager;
import com.yahoo.mobile.android.heartbeat.pushnotification.HBPushNotifier;
import com.yahoo.mobile.android.heartbeat.pushnotification.HbOnePushRegistrar;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBadgeManager;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationConfigManager;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureHolder;
import com.yahoo.mobile.android.heartbeat.util.WordSpeaker;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Initialize the Heartbeat Module
 */
public class HeartBeatModule implements Module {

    private Context mApplicationContext;

    public HeartBeatModule(final Context applicationContext) {
        // Converted to the application context so that passing an Activity does not keep it alive
        // through this long-lived module.
        mApplicationContext = applicationContext.getApplicationContext();
    }

    @Provides
    @Singleton
    AppAccountManager provideAppAccountManager() {
        // Hands back the manager's own static instance instead of creating one, so the injector
        // and direct callers share it.
        return AppAccountManager.getInstance();
    }

    @Provides
    @Singleton
    IAccountManager provideAccountManager() {
        // The account manager is built from the stored application context, never from a caller's
        // context.
        return AccountManagerImpl.getInstance(mApplicationContext);
    }

    @Provides
    public Context provideApplicationContext() {
        // Every class that injects a Context gets the application context, so it must not be used
        // for UI work that needs an Activity theme.
        return mApplicationContext;
    }

    @Provides
    @Inject
    public HuddleDataProvider provideHuddleDataProvider() {
        return new HuddleDataProvider();
    }

    @Provides
    @Inject
    @Singleton
    HBPushNotifier provideHBPushNotifier() {
        return new HBPushNotifier();
    }

    @Provides
    @Inject
    @Singleton
    HbOnePushRegistrar provideHbOnePushRegistrar() {
        return new HbOnePushRegistrar();
    }

    @Provides
    LayoutSource provideStylesServerEnvironment() {
        return new StyleConfig();
    }

    @Provides
    DataSource provideLayoutsServerEnvironment() {
        return new LayoutConfig();
    }

    @Provides
    @Inject
    @Singleton
    public ResultListener provideServerBucketProvider() {
        return new ServerUrlStore();
    }

    @Provides
    @Inject
    @Singleton
    public NotificationConfigManager provideNotificationConfigManager() {
        return new NotificationConfigManager();
    }

    @Provides
    @Inject
    @Singleton
    public SharedPrefStore provideSharedPrefStore() {
        // Preference stores are opened with the application context, so all injected copies read
        // the same storage.
        return new SharedPrefStore(mApplicationContext);
    }

    @Provides
    @Inject
    @Singleton
    public UserFeatureFlagSharedPrefStore UserFeatureFlagSharedPrefStore() {
        return new UserFeatureFlagSharedPrefStore(mApplicationContext);
    }

    @Provides
    @Inject
    @Singleton
    public NotificationBadgeManager provideNotificationBadgeManager() {
        return new NotificationBadgeManager();
    }

    @Provides
    @Inject
    @Singleton
    public HbEventBus<HbEvent> provideHbEventBus() {
        return new HbEventBus<>();
    }

    @Provides
    @Singleton
    public MediaView providePhotoUploadManager() {
        // A request for MediaView gets a PhotoUploadManager.
        return new PhotoUploadManager(mApplicationContext);
    }

    @Provides
    @Inject
    @Singleton
    public HuddleSyncManager provideHuddleSyncManager()
    {
        return new HuddleSyncManager();
    }

    @Provides
    @Inject
    @Singleton
    public EmojiRepository provideEmojiRepository() {
        return new EmojiRepository();
    }

    @Provides
    @Inject
    @Singleton
    public UserFeatureHolder provideUserFeatureHolder() {
        return new UserFeatureHolder();
    }

    @Provides
    @Inject
    @Singleton
    public SwaggerNetworkApi provideSwaggerNetworkLayer() {
        return new SwaggerNetworkApi();
    }

    @Provides
    @Singleton
    public HbNetworkingProvider provideHbNetworkingProvider() {
        // The networking provider is built with the application context and is marked as a
        // singleton.
        return new HbNetworkingProvider(mApplicationContext);
    }

    @Provides
    @Inject
    @Singleton
    public CategoryRepository provideCategoryProvider() {
        return new CategoryRepository();
    }

    @Provides
    @Inject
    public UserAccountHelper provideUserAccountHelper() {
        return new UserAccountHelper();
    }

    @Provides
    @Inject
    public WordSpeaker provideWordSpeaker() {
        return new WordSpeaker();
    }
}
