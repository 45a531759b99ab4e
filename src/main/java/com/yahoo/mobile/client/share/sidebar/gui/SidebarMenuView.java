/*
 * FrameLayout that hosts the sidebar menu list, its terms/privacy footer and a dimmer overlay, and
 * routes list clicks to analytics, listeners and the view host. setupMenu needs both a SidebarMenu
 * and the inflated list; it wires an adapter, the footer and the click, long-click and sub-menu
 * relays into the list. Whichever of setSidebarMenu and onFinishInflate runs second triggers
 * setupMenu. Clicks are dispatched by item id to share, system status, more sites or identity
 * refresh. Items with badge text launch an app, and any other item gets a posted onItemSelected
 * call. The value passed to setSelectedItem is kept and mapped to a row again after refreshes and
 * sub-menu animations, since row positions shift.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.android.sharing.BasicShareContent;
import com.yahoo.android.store.AppStore;
import com.yahoo.android.store.StoreDetector;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.AccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.AppClickListener;
import com.yahoo.mobile.client.share.sidebar.EditModeListener;
import com.yahoo.mobile.client.share.sidebar.FooterClickListener;
import com.yahoo.mobile.client.share.sidebar.MenuItemLongClickListener;
import com.yahoo.mobile.client.share.sidebar.SidebarLayoutListener;
import com.yahoo.mobile.client.share.sidebar.SidebarListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem.ExpansionState;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.LayoutRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StringRes;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.ViewFactory;
import com.yahoo.mobile.client.share.sidebar.AppLauncher;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;
import com.yahoo.mobile.client.share.sidebar.footer.TermsPrivacyFooter;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeCallbacks;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeItem;
import com.yahoo.mobile.client.share.sidebar.edit.dialog.ForwardingEditModeHandler;
import com.yahoo.mobile.client.share.sidebar.loader.SidebarDisplay;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.Analytics.Action;
import com.yahoo.mobile.client.share.sidebar.util.ListViewSelection;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

/**
 * Container and view layout for displaying and handling clicks on
 * the items in the 'top' section of the menu.
 */
public class SidebarMenuView extends FrameLayout implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, SidebarDisplay, SubMenuAware {

    private static final String LOG_TAG = "SidebarMenuView";

    /**
     * Shows the more sites, share and edit-mode dialogs; each use logs an error instead when no
     * host is set.
     */
    private SidebarViewHost viewHost;

    /**
     * Kept so the list padding can be reapplied: start and end are used from API 17, left and
     * right below it.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingStart = 0;
    private int paddingEnd = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    /**
     * View factories keyed by custom menu id, handed to each adapter that setupMenu builds.
     */
    private final SparseArray<ViewFactory> customMenuHandlers = new SparseArray<ViewFactory>();

    private SidebarLayoutListener sidebarLayout;
    /**
     * Passed to SidebarLayoutListener.onStateChanged when an item click should change the sidebar
     * state.
     */
    private int gravity = Gravity.START;

    private SidebarListener menuItemClickListener;
    private MenuItemLongClickListener menuItemLongClickListener;
    private AppClickListener appClickListener;
    private AccessoryClickHandler accessoryClickHandler;
    private FooterClickListener footerClickListener;
    private SidebarMenuListView menuListView;
    private View dimmerView;
    private AppLauncher appLauncher;

    private TermsPrivacyFooter footerManager;
    private View footerView;

    private SidebarMenu sidebarMenu;
    private SidebarMenuAdapter adapter;
    private EditModeCallbacks editModeHandler;
    private final SubMenuLoadedRelay subMenuLoadedRelay = new SubMenuLoadedRelay();

    /**
     * Last value passed to setSelectedItem, reapplied by refresh and after sub-menu animations;
     * cleared when a selectable item is clicked.
     */
    private int selectedItemIndex = ListView.INVALID_POSITION;
    protected boolean hasPendingRefresh = false;

    /**
     * Whether the identity popup dimmer is enabled by the theme.
     */
    private boolean dimmerEnabled = true;

    /**
     * Programmatic construction inflates the children itself; the XML constructors rely on the
     * framework calling onFinishInflate after inflation.
     */
    public SidebarMenuView(final Context context) {
        super(context);

        getLayoutInflater().inflate(LayoutRes.sidebar_menu_include, this, true);
        onFinishInflate(); // inflating into this view does not trigger it
    }

    public SidebarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies given inner paddings
     */
    public void applyPaddings(final int left, final int top, final int right, final int bottom) {
        // Left and right double as start and end here.
        storePaddings(left, top, right, bottom, left, right);
    }

    /**
     * Stores the given paddings for later use
     */
    public void storePaddings(final int left, final int top, final int right, final int bottom, final int start, final int end) {
        paddingLeft = left;
        paddingRight = right;
        paddingBottom = bottom;
        paddingTop = top;
        paddingStart = start;
        paddingEnd = end;

        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            applyRelativePadding();
        } else {
            applyPadding();
        }
    }

    @TargetApi(17)
    public void applyRelativePadding() {
        // The list view must already be found in onFinishInflate before any padding call.
        menuListView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public void applyPadding() {
        menuListView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.getContext());
    }

    @Override
    protected void onFinishInflate() {
        // setupMenu only does work here when a menu was set before inflation; otherwise
        // setSidebarMenu runs it later.
        menuListView = (SidebarMenuListView) findViewById(IdRes.main_menu);
        dimmerView = findViewById(IdRes.sidebar_dimmer);

        setupMenu();
        // appClickListener may still be null at this point; setOnAppClickListener updates the
        // launcher later.
        appLauncher = new AppLauncher(this.getContext(), appClickListener);

        // A zero-length fade with fill-after leaves the dimmer fully transparent from the start;
        // the fade is skipped when the theme disables the dimmer.
        final AlphaAnimation disappearAnim = new AlphaAnimation(1.0f, 0.0f);
        disappearAnim.setDuration(0);
        disappearAnim.setFillAfter(true);

        dimmerEnabled = SidebarThemeHelper.getThemeBoolean(getThemedContext(), SidebarResources.StyleableRes.SidebarTheme_sidebarIdentityPopupDimmer, true);
        if (dimmerEnabled) {
            dimmerView.startAnimation(disappearAnim);
        }
        dimmerView.setVisibility(View.GONE);

        // setOnMenuItemAccessoryClickListener writes into this handler, so that call has to come
        // after inflation.
        accessoryClickHandler = new AccessoryClickHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (footerManager != null) {
            // Closes any footer dialog so that it does not outlive the view's window.
            footerManager.dismissDialog();
        }

        super.onDetachedFromWindow();
    }

    public void setViewHost(final SidebarViewHost host) {
        this.viewHost = host;
    }

    public SidebarViewHost getViewHost() {
        return viewHost;
    }

    @Override
    public Context getThemedContext() {
        return getContext();
    }

    public LayoutInflater getThemedLayoutInflater() {
        return getLayoutInflater();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions below the menu's total item count are handled, and each entry there is
        // cast to SidebarMenuItem.
        if (parent instanceof SidebarMenuListView && position < sidebarMenu.getTotalItemCount()) {
            final SidebarMenuItem item = (SidebarMenuItem) adapter.getEntry(position);

            if (item.getItemId() == IdRes.sidebar_item_more_sites) {
                // More sites logs a tap and opens the host's dialog; the selection and the sidebar
                // state are left unchanged.
                Analytics.getInstance().logNavTap(item);

                if (viewHost != null) {
                    viewHost.showMoreSitesDialog(item);
                } else {
                    Log.e(LOG_TAG, "No view host set, unable to display the More Sites dialog");
                }

            } else if (item.getItemId() == IdRes.sidebar_item_share_this_app) {
                trackItemSelection(item);
                shareThisApp();

                // onStateChanged is sent only for visible items.
                if (sidebarLayout != null && item.getVisible()) {
                    sidebarLayout.onStateChanged(gravity);
                }

            } else if (item.getItemId() == IdRes.sidebar_item_system_status && item.getUrl() != null) {
                trackItemSelection(item);
                Intent systemStatus = YMobileMiniBrowserActivity.createIntent(getContext(), item.getUrl());
                getContext().startActivity(systemStatus);

                if (sidebarLayout != null && item.getVisible()) {
                    sidebarLayout.onStateChanged(gravity);
                }

            } else if ((item == sidebarMenu.getIdentity() || item.getItemId() == IdRes.sidebar_identity)
                    && menuItemClickListener != null) {
                // The identity row asks the listener to refresh instead of selecting; without a
                // listener it falls through to the checks below.
                menuItemClickListener.onRefresh();

            } else if (StringUtils.isEmpty(item.getBadgeText())) {

                // App links open in the mini browser and are logged as an app launch, without
                // changing the selection or the sidebar state.
                if (item.getItemId() == IdRes.sidebar_item_app_with_link && !StringUtils.isEmpty(item.getUrl())) {
                    Intent intent = YMobileMiniBrowserActivity.createIntent(getContext(), item.getUrl());
                    getContext().startActivity(intent);
                    Analytics.getInstance().logAppLaunch(item.getTrackingInfo(), 3);

                } else {
                    trackItemSelection(item);

                    if( item.getSelectable() ) {
                        // A selectable item drops the kept selection, so refresh no longer forces
                        // the old row back.
                        selectedItemIndex = ListView.INVALID_POSITION;
                    }

                    sidebarMenu.notifySelectionChanged();

                    if (sidebarLayout != null && item.getVisible()) {
                        sidebarLayout.onStateChanged(gravity);
                    }

                    if (menuItemClickListener != null) {
                        // Posted so the listener runs after the list has finished handling this
                        // click.
                        this.post(new Runnable() {

                            @Override
                            public void run() {
                                menuItemClickListener.onItemSelected(item);
                            }
                        });
                    }
                }
            } else {
                // Items with badge text are launched as apps instead of being selected.
                appLauncher.launchFromItem(item);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final SidebarNode node = adapter.getEntry(position);
        if (menuItemLongClickListener != null && node instanceof SidebarMenuItem) {
            menuItemLongClickListener.onItemLongClick((SidebarMenuItem) node, view);
        }

        // The long press is always consumed, so no click follows even when there is no listener or
        // the row is not a menu item.
        return true;
    }

    private void trackItemSelection(SidebarMenuItem item) {
        Analytics analytics = Analytics.getInstance();
        Analytics.ItemTrackingInfo tracking = item.getTrackingInfo();

        // Settings, help, feedback, share and rate get named events, with share logged as
        // Action.TAP; system status has its own log, and any other item uses the generic tap log.
        if (item.getItemId() == IdRes.sidebar_item_settings) {
            analytics.logEvent("sbsdk_show_settings", tracking, null, null, null);

        } else if (item.getItemId() == IdRes.sidebar_item_help) {
            analytics.logEvent("sbsdk_help", tracking, null, null, null);

        } else if (item.getItemId() == IdRes.sidebar_item_send_feedback) {
            analytics.logEvent("sbsdk_feedback", tracking, null, null, null);

        } else if (item.getItemId() == IdRes.sidebar_item_share_this_app) {
            analytics.logEvent("sbsdk_share", tracking, Action.TAP, null, null);

        } else if (item.getItemId() == IdRes.sidebar_item_rate_this_app) {
            analytics.logEvent("sbsdk_rate", tracking, null, null, null);

        } else if (item.getItemId() == IdRes.sidebar_item_system_status) {
            analytics.logSystemStatusTap(item);

        } else {
            analytics.logItemTap(item);
        }
    }

    private void setupMenu() {
        // Runs only once a menu exists, and again on every setSidebarMenu, rebuilding the footer
        // and the adapter each time.
        if (sidebarMenu != null) {
            menuListView.setOnItemClickListener(this);
            menuListView.setOnItemLongClickListener(this);
            menuListView.setSubMenuItemsLoadedListener(subMenuLoadedRelay);

            footerManager = new TermsPrivacyFooter(getContext(), getLayoutInflater(), sidebarMenu);
            footerManager.setCallback(menuItemClickListener);
            footerManager.setItemListener(footerClickListener);

            // When rebuilding, the old footer and adapter are removed first; the new footer is
            // added before setAdapter, as older ListView versions require.
            if (footerView != null) {
                menuListView.removeFooterView(footerView);
                menuListView.setAdapter(null);
            }
            footerView = footerManager.createFooterView();
            menuListView.addFooterView(footerView);

            adapter = new SidebarMenuAdapter(getContext(), getLayoutInflater(),
                    sidebarMenu, customMenuHandlers);
            adapter.setItemClickListener(accessoryClickHandler);

            // Edit requests from section rows open the edit-mode dialog through the view host.
            adapter.setSectionEditListener(new EditModeListener() {

                @Override
                public void onEditRequested(SidebarSection section) {
                    if (viewHost != null) {
                        viewHost.showEditModeDialog(section);
                    } else {
                        Log.e(LOG_TAG, "No view host set, unable to show the edit mode dialog");
                    }
                }
            });

            menuListView.setAdapter(adapter);

            if (sidebarMenu.getIdentity() != null) {
                // init dimmer view margins
                View v = adapter.getView(0, null, null);
                if (v != null) {
                    v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    MarginLayoutParams mlp = FrameLayout.LayoutParams.class.cast(dimmerView.getLayoutParams());
                    mlp.topMargin = v.getMeasuredHeight() + SidebarThemeHelper.getOverlayTopOffset(getThemedContext());
                }
            }
        }
    }

    public TermsPrivacyFooter getFooterManager() {
        return footerManager;
    }

    /**
     * The Sidebar may call an event when the layout changes from opened to closed
     */
    public SidebarLayoutListener getSidebarLayout() {
        return sidebarLayout;
    }

    /**
     * The listener for when the sidebar layout changes from opened to closed
     */
    public void setSidebarLayout(SidebarLayoutListener sidebarLayout) {
        // Null is ignored, so a listener once set cannot be cleared here.
        if (sidebarLayout != null) {
            this.sidebarLayout = sidebarLayout;
        }
    }

    public void setOnMenuItemClickListener(@SuppressWarnings("hiding") SidebarListener listener) {
        this.menuItemClickListener = listener;
        // Listeners set after setupMenu are also pushed to the existing footer manager.
        if (footerManager != null){
            footerManager.setCallback(listener);
        }
    }

    public void setOnFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
        if(footerManager != null){
            footerManager.setItemListener(listener);
        }
    }

    public SidebarListener getOnMenuItemClickListener(){
        return menuItemClickListener;
    }

    public void setOnMenuItemLongClickListener(MenuItemLongClickListener listener) {
        this.menuItemLongClickListener = listener;
    }

    public void setOnAppClickListener(AppClickListener listener) {
        this.appClickListener = listener;
        if (appLauncher != null) {
            appLauncher.setAppClickListener(listener);
        }
    }

    public void setOnMenuItemAccessoryClickListener(AccessoryClickListener listener) {
        // Only the inner target changes; the handler still intercepts expandable items before
        // forwarding.
        this.accessoryClickHandler.accessoryListener = listener;
        if (adapter != null) {
            adapter.setItemClickListener(accessoryClickHandler);
        }
    }

    public void setSubMenuItemsLoadedListener(SubMenuAware.OnSubMenuItemsLoadedListener listener) {
        // The list view always reports to the relay; this only changes whom the relay forwards to.
        this.subMenuLoadedRelay.setDelegate(listener);
    }

    public void setEditModeHandler(EditModeCallbacks editModeHandler) {
        if (editModeHandler == null) {
            this.editModeHandler = null;
        } else {
            // Wrapped so each onChanged refreshes this view before the caller's handler sees it.
            this.editModeHandler = new ForwardingEditModeHandler(editModeHandler) {

                @Override
                public void onChanged(EditModeItem item) {
                    refresh();
                    super.onChanged(item);
                }
            };
        }
    }

    public void setSidebarMenu(final SidebarMenu sidebarMenu) {
        this.sidebarMenu = sidebarMenu;

        if (this.sidebarMenu != null) {
            // The menu gets this view's context. setupMenu runs now only if the children are
            // inflated, and a null menu leaves the current adapter in place.
            sidebarMenu.setContext(getThemedContext());

            if (menuListView != null){
                // views are already inflated
                setupMenu();
            }
        }

    }

    @Override
    public void refresh(){
        if (adapter != null) {
            // The kept selection is reapplied before the data refresh.
            if (selectedItemIndex != ListView.INVALID_POSITION){
                setSelectedItem(selectedItemIndex);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assembles the share content for this app and hands it to the view host.
     */
    private void shareThisApp() {
        PackageManager pm = getContext().getPackageManager();
        String appName = "";
        try {
            // The app's label is formatted into the share title; if the package cannot be found,
            // the title goes out without it.
            ApplicationInfo info = pm.getApplicationInfo(getContext().getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            appName = String.format(getContext().getString(StringRes.sidebar_share_this_app_body), label);

        } catch (NameNotFoundException e) {
            Log.e(LOG_TAG, "Package not found, share app name won't be included in share message", e);
        }

        BasicShareContent shareContent = new BasicShareContent();
        shareContent.setVia(getContext().getString(StringRes.sidebar_share_this_app_via));
        shareContent.setSubject(getContext().getString(StringRes.sidebar_share_this_app_subject));
        shareContent.setTitle(appName);

        AppStore store = AppStore.fromCode(StoreDetector.findStoreCode(getContext()));
        // Falls back to the Google store when the detected store code maps to no known store.
        if (store == null) {
            store = AppStore.GOOGLE;
        }

        shareContent.setText(getContext().getString(StringRes.sidebar_share_this_app_content, store.getStoreUrl(getContext().getPackageName())));

        if (viewHost != null) {
            viewHost.showShareDialog(shareContent);
        } else {
            Log.e(LOG_TAG, "No sidebar view host is set, could not display the Share This App dialog");
        }
    }

    /**
     * @param index the section-adjusted index of the clicked item
     */
    public void setSelectedItem(int index) {
        // A menu is required. The value is stored before it is mapped, so later refreshes retry it
        // even when no row matches yet.
        if (sidebarMenu == null) {
            throw new IllegalStateException("menu is null");
        }

        selectedItemIndex = index;

        // The value is looked up as an item id; a negative row means the item is not shown, and
        // the check is cleared.
        int pos = sidebarMenu.getRowForItemId(index);
        if (pos < 0) {
            ListViewSelection.clearSelection(menuListView);

        } else {
            ListViewSelection.select(menuListView, pos);
        }
    }

    /**
     * Registers a view factory for the given custom menu IDs, or for ID 0 when no IDs are given.
     * @param menuHandler
     * @param menuIds custom menu IDs, must not be negative
     */
    public void registerMenuHandler(ViewFactory menuHandler, int... menuIds) {
        // A null handler is ignored, and with no ids the handler is stored under key 0.
        if (menuHandler == null) {
            return;

        } else if (menuIds == null || menuIds.length == 0) {
            customMenuHandlers.put(0, menuHandler);

        } else {
            for (int menuId : menuIds) {
                // Zero is accepted. A negative id throws, but only after the ids before it have
                // been registered.
                if (menuId < 0) {
                    throw new IllegalArgumentException("Custom menu IDs must be positive integers");

                } else {
                    customMenuHandlers.put(menuId, menuHandler);
                }
            }
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @SuppressLint("NewApi")
    public int getSelectedPosition() {
        // Returns INVALID_POSITION when nothing is checked.
        return menuListView.getCheckedItemPosition();
    }

    @Override
    public SidebarMenu getMenu() {
        return sidebarMenu;
    }

    public void resetSelection() {
        // The kept selection is not cleared, so a later refresh or sub-menu load checks that row
        // again.
        ListViewSelection.clearSelection(menuListView);
        if (sidebarMenu != null) {
            sidebarMenu.notifySelectionChanged();
        }
    }

    private class AccessoryClickHandler implements AccessoryClickListener {
        private AccessoryClickListener accessoryListener = null;

        @Override
        public void onAccessoryClick(final SidebarMenuItem item, final View view) {
            // Expandable items are toggled inline by the list view and never reach the outer
            // listener; other items are forwarded when a listener is set.
            if (item.getChildrenVisible() && !StringUtils.isEmpty(item.getChildMenuItems())) {
                Analytics.getInstance();
                if (item.getExpansionState() == ExpansionState.COLLAPSED) {
                    Analytics.getInstance().logExpandState(item, true);

                    // The move target is computed from the current check and the row that holds
                    // the accessory's root view.
                    menuListView.expandMenuItem(item,
                            item.getMoveTarget(menuListView.getCheckedItemPosition(),
                            menuListView.getPositionForView(view.getRootView())));

                } else {
                    Analytics.getInstance().logExpandState(item, false);

                    menuListView.collapseMenuItem(item,
                            item.getMoveTarget(menuListView.getCheckedItemPosition(),
                            menuListView.getPositionForView(view.getRootView())));
                }
            } else if (accessoryListener != null) {
                accessoryListener.onAccessoryClick(item, view);
            }
        }
    }

    /**
     * Reapplies the selected item once sub menu items are loaded,
     * then notifies the delegate.
     */
    private class SubMenuLoadedRelay implements SubMenuAware.OnSubMenuItemsLoadedListener {
        private OnSubMenuItemsLoadedListener delegate;

        public void setDelegate(OnSubMenuItemsLoadedListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSubMenuItemsLoaded() {
            // Rows shift after an expand or collapse, so the kept selection is mapped to its row
            // again.
            if (selectedItemIndex != ListView.INVALID_POSITION) {
                setSelectedItem(selectedItemIndex);
            }

            if (delegate != null) {
                delegate.onSubMenuItemsLoaded();
            }
        }
    }
}
