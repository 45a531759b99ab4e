/*
 * Hosts the discover, answer, notifications and me tabs as fragments that share one container.
 * Each fragment is added once, and switching tabs hides the other fragments instead of replacing
 * them. Each show method creates its fragment when needed, adds it under a fixed tag, clears the
 * back stack and calls showFragmentOfType, which records currentFragmentType. Later calls rely on
 * that field to skip repeated switches, route back presses and category picks, and restore the
 * visible tab from the saved bundle. Bottom bar listeners drive tab switches, a sidebar supplies
 * category picks, and badge events are received only between onResume and onPause.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.mobile.android.heartbeat.event.NotificationBadgeChangedEvent;
import com.yahoo.mobile.android.heartbeat.fragments.AnswerFragment;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleMainFragment;
import com.yahoo.mobile.android.heartbeat.fragments.NotificationsFragment;
import com.yahoo.mobile.android.heartbeat.fragments.me.MeFragment;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.navigation.Refreshable;
import com.yahoo.mobile.android.heartbeat.util.BottomBarIconHelper;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBadgeManager;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.mobile.android.heartbeat.views.SidebarHelper;
import com.yahoo.mobile.client.share.sidebar.SidebarDrawerLayout;
import com.yahoo.mobile.client.share.sidebar.SidebarFragment;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

public class HuddleMainActivity extends HeartbeatBaseActivity implements CategorySelector, Refreshable {
    private static final String TAG = "HuddleMainActivity";
    /**
     * Bundle key whose value is a FragmentType constant name, written by onSaveInstanceState and
     * parsed with valueOf in onCreate.
     */
    private static final String SAVED_INSTANCE_VISIBLE_FRAGMENT = "currentVisibleFragment";
    /**
     * Set while restoring state so that the next tab callback, whether select or reselect, is
     * consumed without switching, refreshing or tracking; whichever callback runs first clears it.
     */
    private boolean ignoreTabCallback = false;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    @BindView(R.id.fragment_container)
    View mFragmentContainer;
    @Inject
    private HbEventBus<HbEvent> mHbEventBus;
    @Inject
    private NotificationBadgeManager mNotificationBadgeManager;
    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;
    @Inject
    private HuddleSyncManager mHuddleSyncManager;
    private HuddleMainFragment huddleMainFragment;
    private NotificationsFragment notificationsFragment;
    private MeFragment meFragment;
    private AnswerFragment answerFragment;
    /**
     * Null until a tab is first shown. Show methods compare against it to return early, and
     * onBackPressed and onCategorySelected branch on it.
     */
    private FragmentType currentFragmentType;
    private SidebarFragment sidebarFragment;

    private Observable<NotificationBadgeChangedEvent> badgeEvents;
    private Subscription badgeSubscription;
    private SidebarHelper sidebarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug(TAG, "HuddleMainActivity [onCreate] : bundle" +
                    (savedInstanceState != null ? savedInstanceState.toString() : null));
        }

        DependencyInjector.inject(this);
        setContentView(R.layout.activity_huddle_main);

        // After recreation the FragmentManager still holds the fragments under their tags, so the
        // fields are looked up again. Otherwise the show methods would see null fields and add
        // duplicates.
        if (savedInstanceState != null) {
            // Restore state.
            bindFragments();
            ignoreTabCallback = true;
            String visibleFragmentTypeString = savedInstanceState.getString(SAVED_INSTANCE_VISIBLE_FRAGMENT);
            if (!TextUtils.isEmpty(visibleFragmentTypeString)) {
                try {
                    currentFragmentType = FragmentType.valueOf(visibleFragmentTypeString);
                    // No tag and no back-stack entry: the restored fragment is only shown again
                    // and the other restored fragments are hidden.
                    showFragmentOfType(currentFragmentType, null, false);

                } catch (IllegalArgumentException e) {
                    BroadwayLog.error(TAG, "Could not restore visible fragment type");
                }
            }
            // Covers a missing or invalid saved name. For example, a stored "FOO" makes valueOf
            // throw, which is logged, and discover becomes the current type without any show call.
            if (currentFragmentType == null) {
                currentFragmentType = FragmentType.HUDDLE_MAIN_FRAGMENT;
            }
        } else {
            // Show discover tab by default.
            showMainTab();
        }

        if (mHbEventBus == null) {
            // Fallback for when injection left the bus unset; badge events below cannot be
            // observed without it.
            mHbEventBus = DependencyInjector.get(HbEventBus.class, new Annotation[0]);
        }
        // Only the stream is built here; subscribing happens in onResume. Events are delivered on
        // the main thread because the handler updates the bottom bar tab.
        badgeEvents = mHbEventBus.observeEvents(NotificationBadgeChangedEvent.class).observeOn(AndroidSchedulers.mainThread());
        setupTabs(savedInstanceState);

        long time = System.currentTimeMillis();
        attachSidebar(savedInstanceState);
        BroadwayLog.debug(TAG, "Time taken to init Sidebar in MS: " + (System.currentTimeMillis() - time));
    }

    /**
     * The tags must match the ones used by the show methods. A tab that was never opened before
     * recreation leaves its field null, which the show methods then fill lazily.
     */
    private void bindFragments() {
        FragmentManager fm = getSupportFragmentManager();

        huddleMainFragment = (HuddleMainFragment) fm.findFragmentByTag("huddleMain");
        answerFragment = (AnswerFragment) fm.findFragmentByTag("huddleAnswer");
        meFragment = (MeFragment) fm.findFragmentByTag("HuddleMe");
        notificationsFragment = (NotificationsFragment) fm.findFragmentByTag("HuddleNotifications");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        BroadwayLog.debug(TAG, "[onNewIntent] Intent: " + intent.toString());

        // Runs only when the ACCOUNT_SWITCHED extra is true. It moves to discover and reloads it
        // at once; the other tabs reload only after user meta for the new account arrives.
        if (intent.getExtras() != null && intent.getExtras().getBoolean("ACCOUNT_SWITCHED")) {

            showMainTab();

            if (mBottomBar != null) {
                mBottomBar.a(R.id.tab_discover);
                BottomBarIconHelper.setSelectedTab(R.id.tab_discover, mBottomBar);
            }

            refreshFragment(huddleMainFragment);

            // The other tabs reload only in onNext. Completion and errors do nothing, so on a
            // failed fetch those tabs keep their old content.
            mHuddleSyncManager.fetchUserMeta(this).subscribe(new Observer<UserMetaInfo>() {
                @Override
                public void onNext(UserMetaInfo o) {
                    // refresh answer fragment
                    refreshFragment(answerFragment);

                    // refresh notification fragment
                    refreshFragment(notificationsFragment);

                    // refresh me fragment and reload its content
                    if (meFragment != null) {
                        refreshFragment(meFragment);
                        // Besides the usual scroll and reload, the me tab also gets refreshAll to
                        // reload its content.
                        meFragment.refreshAll();
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while no tab has been shown, and onCreate then falls back to
        // discover.
        if (currentFragmentType != null) {
            outState.putString(SAVED_INSTANCE_VISIBLE_FRAGMENT, currentFragmentType.toString());
        }
        if (BroadwayLog.isDebugEnabled()) {
            BroadwayLog.debug(TAG, "HuddleMainActivity [onSaveInstanceState] : OutState: " + (outState != null ? outState
                    .toString() : null));
        }
    }

    private void setupTabs(Bundle savedInstanceState) {
        // Content descriptions are set before the select and reselect listeners are attached.
        updateTabDescriptions();
        OnTabSelectListener listener = new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                if (ignoreTabCallback) {
                    ignoreTabCallback = false;
                } else {
                    // The icon state is updated before the fragment switch, and it is updated for
                    // every tab id.
                    BottomBarIconHelper.setSelectedTab(tabId, mBottomBar);

                    switch (tabId) {
                        case R.id.tab_discover:
                            AnalyticsTracker.trackTabBarClick("discover");
                            showMainTab();

                            break;
                        case R.id.tab_answer:
                            AnalyticsTracker.trackTabBarClick("answer");
                            showAnswerTab();
                            break;
                        case R.id.hb_tab_notification:
                            AnalyticsTracker.trackTabBarClick("notifications");
                            showNotificationsTab();
                            mNotificationBadgeManager.resetBadge();
                            // Runs after showNotificationsTab, which creates the fragment when the
                            // field is null; the badge is reset before the reload.
                            notificationsFragment.reload();
                            break;

                        case R.id.tab_me:
                            AnalyticsTracker.trackTabBarClick("me");
                            showMeTab();
                            break;
                    }
                }
            }
        };

        mBottomBar.setOnTabSelectListener(listener);

        // Reselecting the current tab does not switch anything. It scrolls that tab's fragment to
        // the top and reloads it, and refreshFragment skips fragments that were never created.
        mBottomBar.setOnTabReselectListener(new OnTabReselectListener() {

            @Override
            public void onTabReSelected(int tabId) {
                if (ignoreTabCallback) {
                    ignoreTabCallback = false;
                } else {
                    switch (tabId) {

                        case R.id.tab_discover:
                            AnalyticsTracker.trackTabBarClick("discover");
                            refreshFragment(huddleMainFragment);
                            break;

                        case R.id.tab_answer:
                            AnalyticsTracker.trackTabBarClick("answer");
                            refreshFragment(answerFragment);
                            break;

                        case R.id.hb_tab_notification:
                            AnalyticsTracker.trackTabBarClick("notifications");
                            refreshFragment(notificationsFragment);
                            break;

                        case R.id.tab_me:
                            AnalyticsTracker.trackTabBarClick("me");
                            refreshFragment(meFragment);
                            break;
                    }
                }
            }
        });

    }

    private void updateTabDescriptions() {

        // Each tab gets its own string resource as an accessibility description; nothing happens
        // if the bar is not bound.
        if (mBottomBar != null) {
            mBottomBar.e(R.id.tab_answer).setContentDescription(getString(R.string.answer_tab_selected));
            mBottomBar.e(R.id.tab_discover).setContentDescription(getString(R.string.discover_tab_selected));
            mBottomBar.e(R.id.hb_tab_notification).setContentDescription(getString(R.string.notification_tab_selected));
            mBottomBar.e(R.id.tab_me).setContentDescription(getString(R.string.me_tab_selected));
        }
    }

    /**
     * Scrolls the fragment to the top and reloads it; null means the tab was never opened and is
     * skipped.
     */
    private void refreshFragment(HuddleBaseFragment fragment) {
        if (fragment != null) {
            fragment.scrollToTop();
            fragment.reload();
        }
    }

    /**
     * Steps run in order: return if already current, create lazily, add once, queue clearing of
     * the back stack, then show with a back-stack entry named huddleAnswer.
     */
    private void showAnswerTab() {
        BroadwayLog.debug(TAG, "Attaching Huddle Answer Fragment");

        if (currentFragmentType == FragmentType.ANSWER_FRAGMENT) {
            return;
        }

        if (answerFragment == null) {
            answerFragment = AnswerFragment.newInstance();
        }

        if (!answerFragment.isAdded()) {
            addFragment(answerFragment, "huddleAnswer", false, FragmentType.ANSWER_FRAGMENT);
        }

        popAllBackStack();
        showFragmentOfType(FragmentType.ANSWER_FRAGMENT, "huddleAnswer", true);

        // Keeps the sidebar highlight in step with the category the answer fragment already holds,
        // when one is set.
        if (sidebarHelper != null && answerFragment.getCategory() != null) {
            sidebarHelper.selectItem(answerFragment.getCategory().getId(), sidebarFragment);
        }
    }

    /**
     * Same flow as the answer tab, but the show adds no back-stack entry, so after this the back
     * stack is empty.
     */
    private void showMainTab() {
        BroadwayLog.debug(TAG, "Attaching Huddle Main Fragment");

        if (currentFragmentType == FragmentType.HUDDLE_MAIN_FRAGMENT) {
            return;
        }

        if (huddleMainFragment == null) {
            huddleMainFragment = HuddleMainFragment.newInstance();
        }

        if (!huddleMainFragment.isAdded()) {
            BroadwayLog.debug(TAG, "Huddle MainFragment not added, adding to stack");
            addFragment(huddleMainFragment, "huddleMain", false, FragmentType.HUDDLE_MAIN_FRAGMENT);
        }

        popAllBackStack();
        showFragmentOfType(FragmentType.HUDDLE_MAIN_FRAGMENT, "huddleMain", false);

        if (sidebarHelper != null && huddleMainFragment.getCategory() != null) {
            sidebarHelper.selectItem(huddleMainFragment.getCategory().getId(), sidebarFragment);
        }
    }

    private void showNotificationsTab() {
        if (currentFragmentType == FragmentType.NOTIFICATIONS_FRAGMENT) {
            return;
        }

        if (notificationsFragment == null) {
            notificationsFragment = NotificationsFragment.newInstance();
        }

        // isAdded guards against a second add, for example when bindFragments restored the field
        // from its tag.
        if (!notificationsFragment.isAdded()) {
            addFragment(notificationsFragment, "HuddleNotifications", false, FragmentType.NOTIFICATIONS_FRAGMENT);
        }

        popAllBackStack();
        showFragmentOfType(FragmentType.NOTIFICATIONS_FRAGMENT, "HuddleNotifications", true);
    }

    private void showMeTab() {
        if (currentFragmentType == FragmentType.ME_FRAGMENT) {
            return;
        }

        if (meFragment == null) {
            meFragment = MeFragment.newInstance();
        }

        if (!meFragment.isAdded()) {
            addFragment(meFragment, "HuddleMe", false, FragmentType.ME_FRAGMENT);
        }

        popAllBackStack();
        showFragmentOfType(FragmentType.ME_FRAGMENT, "HuddleMe", true);
    }

    /**
     * The tag given here is the one bindFragments later uses to find the fragment. The type
     * parameter is not read in this method.
     */
    private void addFragment(HuddleBaseFragment fragment, String tag, boolean addToBackStack, FragmentType type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        try {
            transaction.commit();
            // The tab is used right after it is added, so it must be created first.
            getSupportFragmentManager().executePendingTransactions();

        } catch (IllegalStateException e) {
            CrashReporter.logHandledException(e);
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so each tab switch starts from
     * an empty back stack. Failures are logged, not thrown.
     */
    private void popAllBackStack() {
        try {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        } catch (Exception e) {
            CrashReporter.logHandledException(e);
        }
    }

    /**
     * Sets the analytics page, shows the requested fragment, then hides all the others. The me,
     * answer and notifications tabs also call applyStatusBarOverlay. currentFragmentType is
     * updated in every case, even when the fragment field is null.
     */
    private void showFragmentOfType(FragmentType type, String tag, boolean addToBackStack) {

        switch (type) {
            case HUDDLE_MAIN_FRAGMENT:
                AnalyticsTracker.setCurrentPage("discover");
                showFragmentInBackStack(huddleMainFragment, tag, addToBackStack);
                hideOtherFragments(huddleMainFragment);
                break;

            case ME_FRAGMENT:
                AnalyticsTracker.setCurrentPage("me");
                showFragmentInBackStack(meFragment, tag, addToBackStack);
                hideOtherFragments(meFragment);
                applyStatusBarOverlay();
                break;

            case ANSWER_FRAGMENT:
                AnalyticsTracker.setCurrentPage("answer");
                showFragmentInBackStack(answerFragment, tag, addToBackStack);
                hideOtherFragments(answerFragment);
                applyStatusBarOverlay();
                break;

            case NOTIFICATIONS_FRAGMENT:
                AnalyticsTracker.setCurrentPage("notifications");
                showFragmentInBackStack(notificationsFragment, tag, addToBackStack);
                hideOtherFragments(notificationsFragment);
                applyStatusBarOverlay();
                break;

            // MORE changes no visibility; it is only recorded as the current type.
            case MORE_FRAGMENT:
                break;

            case OTHER_GROUP_FRAGMENT:
            // Passing null hides all four tab fragments, which is used for types that map to none
            // of the tabs.
            default:
                hideOtherFragments(null);
                break;
        }

        currentFragmentType = type;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // User meta is fetched again and the sync callback is registered each time the activity
        // starts.
        registerSyncManager();
    }

    private void registerSyncManager() {
        this.mHuddleSyncManager.fetchUserMeta(this);
        mHuddleSyncManager.onSyncFinished(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new subscription is made on every resume and dropped in onPause, so badge updates only
        // arrive while the activity is in the foreground.
        if (badgeEvents != null) {
            BroadwayLog.debug(TAG, "[onResume] Subscribing for notification badge.");
            badgeSubscription = badgeEvents.subscribe(badgeSubscriber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (badgeSubscription != null && !badgeSubscription.isUnsubscribed()) {
            BroadwayLog.debug(TAG, "[onPause] Un-Subscribing for notification badge.");
            badgeSubscription.unsubscribe();
        }
    }

    /**
     * A single observer instance, reused for each subscription made in onResume.
     */
    private final Observer<NotificationBadgeChangedEvent> badgeSubscriber
            = new Observer<NotificationBadgeChangedEvent>() {

        @Override
        public void onNext(NotificationBadgeChangedEvent notificationBadgeChangedEvent) {
            onBadgeChanged(notificationBadgeChangedEvent);
        }

        @Override
        public void onCompleted() {
            // NO-OP
        }

        @Override
        public void onError(Throwable e) {
            BroadwayLog.warnWithThrowable(TAG, "Error in Event Bus NotificationBadgeChangedEvent: ", e);
        }

        public void onBadgeChanged(NotificationBadgeChangedEvent event) {
            BroadwayLog.debug(TAG, "[NotificationBadgeChangedEvent] Got notification badge value: "
                    + event.getCount());

            BottomBarTab tab = mBottomBar.e(R.id.hb_tab_notification);
            // A count of zero takes its own branch. Any other count is set on the tab, which is
            // then invalidated so it redraws.
            if (event.getCount() == 0) {
                tab.b();
            } else {
                tab.setBadgeCount(event.getCount());
                tab.invalidate();
            }

        }
    };

    @Override
    public void onBackPressed() {
        // The four tab types and MORE finish the activity; discover first lets its fragment
        // consume the press and falls through to finish only if the fragment returns false.
        switch (currentFragmentType) {
            case HUDDLE_MAIN_FRAGMENT:
                if (huddleMainFragment.handleBackPressed()) {
                    // handled by fragment
                    break;
                }
                // else fall through and finish

            case ANSWER_FRAGMENT:
            case NOTIFICATIONS_FRAGMENT:
            case ME_FRAGMENT:
            case MORE_FRAGMENT:
                finish();
                break;

            default:
                // For any other type, the default handling runs first. The type is then derived
                // again from the fragment whose tag names the top remaining back-stack entry. For
                // example, a top entry "huddleAnswer" resolves to AnswerFragment and
                // ANSWER_FRAGMENT, shown without adding an entry.
                super.onBackPressed();
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount > 0) {
                    String topFragmentTag = getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 1).getName();

                    Fragment topFragment = getSupportFragmentManager().findFragmentByTag(topFragmentTag);

                    showFragmentOfType(FragmentType.fromFragment(topFragment), topFragmentTag, false);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        // Reached from the home menu item; it forwards to the sidebar layout only when both the
        // sidebar fragment and its layout exist.
        if (sidebarFragment != null && sidebarFragment.getSidebarLayout() != null) {
            sidebarFragment.getSidebarLayout().onOffsetChanged(3);
        }
    }


    /**
     * A null fragment is skipped, and the tag only matters when a back-stack entry is added.
     */
    private void showFragmentInBackStack(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Only fragments that exist and are not the one being shown get hidden. The transaction is
     * committed even when it hides nothing.
     */
    private void hideOtherFragments(Fragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (huddleMainFragment != null && huddleMainFragment != showFragment) {
            transaction.hide(huddleMainFragment);
        }

        if (notificationsFragment != null && notificationsFragment != showFragment) {
            transaction.hide(notificationsFragment);
        }

        if (meFragment != null && meFragment != showFragment) {
            transaction.hide(meFragment);
        }

        if (answerFragment != null && answerFragment != showFragment) {
            transaction.hide(answerFragment);
        }

        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {

            case android.R.id.home:
                refresh();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }


    /**
     * The first four constants match the bottom tabs. fromFragment never returns MORE_FRAGMENT,
     * and it maps null or any other fragment class to OTHER_GROUP_FRAGMENT.
     */
    private enum FragmentType {
        HUDDLE_MAIN_FRAGMENT, // discover tab
        ANSWER_FRAGMENT, // answer tab
        NOTIFICATIONS_FRAGMENT, // notifications tab
        ME_FRAGMENT, // me tab
        MORE_FRAGMENT,
        OTHER_GROUP_FRAGMENT;

        public static FragmentType fromFragment(Fragment fragment) {

            if (fragment instanceof HuddleMainFragment) {
                return HUDDLE_MAIN_FRAGMENT;

            } else if (fragment instanceof AnswerFragment) {
                return ANSWER_FRAGMENT;

            } else if (fragment instanceof MeFragment) {
                return ME_FRAGMENT;

            } else if (fragment instanceof NotificationsFragment) {
                return NOTIFICATIONS_FRAGMENT;

            } else {
                return OTHER_GROUP_FRAGMENT;
            }
        }


    }

    private void attachSidebar(Bundle savedInstanceState) {
        // The helper is created once. Its returned sidebar fragment is what the show methods pass
        // when syncing the selected category.
        if (sidebarHelper == null) {
            sidebarHelper = new SidebarHelper();
        }

        sidebarFragment = sidebarHelper.attach(savedInstanceState, this, (SidebarDrawerLayout) findViewById(
                R.id.sidebar_layout), this);
    }

    @Override
    public void onCategorySelected(Category category) {
        // A pick goes straight to the current tab if it is discover or answer. From any other tab,
        // the activity first switches to discover, then forwards the pick and moves the tab icons
        // to discover.
        if (currentFragmentType == FragmentType.HUDDLE_MAIN_FRAGMENT) {
            if (huddleMainFragment != null) {
                huddleMainFragment.onCategorySelected(category);
            }
        } else if (currentFragmentType == FragmentType.ANSWER_FRAGMENT) {
            if (answerFragment != null) {
                answerFragment.onCategorySelected(category);
            }
        } else {
            showMainTab();
            if (huddleMainFragment != null) {
                huddleMainFragment.onCategorySelected(category);
                if (mBottomBar != null) {
                    mBottomBar.a(R.id.tab_discover);
                    BottomBarIconHelper.setSelectedTab(R.id.tab_discover, mBottomBar);
                }
            }
        }

    }

    @Override
    public void onCategoryDeselected(Category category) {

    }
}
