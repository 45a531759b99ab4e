package com.yahoo.mobile.client.share.sidebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.sharing.ShareContent;
import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.provider.CopyShareProvider;
import com.yahoo.mobile.client.share.cache.YmcClient;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeCallbacks;
import com.yahoo.mobile.client.share.sidebar.edit.dialog.EditModeDialogFragment;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuView;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarViewHost;
import com.yahoo.mobile.client.share.sidebar.gui.SubMenuAware;
import com.yahoo.mobile.client.share.sidebar.loader.SidebarDisplay;
import com.yahoo.mobile.client.share.sidebar.loader.SidebarMenuLoader;
import com.yahoo.mobile.client.share.sidebar.loader.SidebarMenuPopulator;
import com.yahoo.mobile.client.share.sidebar.moresites.MoreSitesDialogFragment;
import com.yahoo.mobile.client.share.sidebar.util.SidebarMenuParser;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A fragment that handles a sidebar menu.
 * 
 *
 */
public class SidebarFragment extends Fragment implements SidebarDisplay, SubMenuAware,
    SidebarViewHost {
    
    /** Use the light theme. */
    public static final int LIGHT_THEME = R.style.Theme_Sidebar_Light;

    /** Use the dark theme. */
    public static final int DARK_THEME = R.style.Theme_Sidebar_Dark;

    /**
     * Use the light theme with action bar overlay.
     */
    public static final int LIGHT_THEME_ACTION_BAR_OVERLAY
        = R.style.Theme_Sidebar_Light_ActionBarOverlay;

    /** Use the dark theme with action bar overlay.
     */
    public static final int DARK_THEME_ACTION_BAR_OVERLAY
        = R.style.Theme_Sidebar_Dark_ActionBarOverlay;
    
    /** Default theme used if none is explicitly specified. */
    public static final int DEFAULT_THEME = LIGHT_THEME;

    /** The type of menu source being used to build the sidebar. */
    public static enum MenuSourceType {
        /** Name of an XML spec file in the assets folder. */
        STRING,
        /** Raw resource ID of an XML spec file. */
        RAW
    }

    /**
     * Null until ensureThemedContext runs, and cleared again in onDestroy.
     */
    Context themedContext;
    LayoutInflater inflater;

    /**
     * Held only while the view does not exist; registered in onCreateView.
     */
    private int[] sectionIds;
    
    private ViewFactory viewFactory;

    private SidebarMenuView sidebarView;
    private SidebarListener itemClickListener;
    private MenuItemLongClickListener longClickListener;
    private AccessoryClickListener accessoryClickListener;
    private FooterClickListener footerClickListener;
    private SidebarMenu menu;
    private SidebarLayoutListener layout;
    private SidebarMenuLoader appsLoader;
    private SidebarMenuLoader partnerAppsLoader;
    /**
     * Non-null only when the apps sections are to be loaded; released in onResume or onDestroy.
     */
    private YmcClient ymcClient;

    private AppsSectionCustomization appsCustomization = new AppsSectionCustomization();
    private AppsSectionCustomization partnerAppsCustomization = new AppsSectionCustomization();

    /** Gravity of the sidebar view */
    private int gravity = Gravity.START;
    
    private AppClickListener appClickListener;
    private EditModeCallbacks editModeHandler;
    private OnSubMenuItemsLoadedListener subMenuLoadedListener;
    /**
     * Set in onAttach, which runs before onCreate, and then used there to open assets and raw
     * resources.
     */
    private Context appContext;
    
    /** InsetsPolicy to apply to the sidebar. Can be null. */
    private InsetsPolicy insetsPolicy = null;
    
    /**
     * Creates a new instance of the sidebar fragment.
     * @param context A context instance
     * @param themeId the resource id of the Sidebar theme to use
     * @return A new instance
     */
    public static SidebarFragment newInstance(Context context, int themeId) {
        return newInstance(context, themeId, new AppsSectionCustomization());
    }

    /**
     * Creates a new instance of a sidebar fragment.
     * @param context a context instance
     * @param themeId the resource id of the Sidebar theme to use
     * @param custom the apps section customization to be used
     * @return a new instance
     */
    public static SidebarFragment newInstance(Context context, int themeId,
            AppsSectionCustomization custom) {
        return newInstance(context, themeId, custom, null);
    }
    
    /**
     * Creates a new instance of a sidebar fragment with the theme's resource id. 
     * @param context A valid context instance.
     * @param themeId The resource ID of the Sidebar theme (light/dark) to use.
     * @param custom The apps section customization to be used.
     * @param xml The name of an xml file in the assets folder specifying the default contents.
     * @return A new instance.
     */
    public static SidebarFragment newInstance(Context context, int themeId, 
            AppsSectionCustomization custom, String xml) {
        SidebarFragment frag = new SidebarFragment();
        frag.setArguments(newArguments(context, themeId, custom, xml));
        return frag;
    }

    protected static Bundle newArguments(Context context, int themeId, AppsSectionCustomization custom,
            String xml) {
        return buildArguments(context, themeId, custom,
                "xmlMenuFileName", xml, MenuSourceType.STRING);
    }
    
    private static Bundle buildArguments(Context context, int themeId, AppsSectionCustomization custom,
            String key, Serializable value, MenuSourceType sourceType) {
        Bundle args = new Bundle();
        args.putInt("themeId", themeId);
        if (custom != null) {
            args.putParcelable("appsCustom", custom);
        }
        args.putParcelable("partnerAppsCustom",
                PartnerAppsFactory.createPartnerApps(context));
        // The source type and value are stored only together, so onCreate can skip parsing when
        // either is absent.
        if (sourceType != null && key != null && !key.isEmpty() && value != null) {
            args.putSerializable("xmlDataType", sourceType);
            args.putSerializable(key, value);
        }
        return args;
    }

    @Override
    public Context getThemedContext() {
        return themedContext;
    }
    
    /**
     * @param menu The menu to set
     */
    public void setMenu(SidebarMenu menu) {
        this.menu = menu;
        if (sidebarView != null) {
            sidebarView.setSidebarMenu(menu);
        }
        bindEditModeFragment();
    }

    @Override
    public void refresh() {
        if (sidebarView != null) {
            sidebarView.refresh();
        }
        bindEditModeFragment();
    }
    
    /**
     * Set a layout listener to update after sliding events complete in the sidebar.
     * 
     * @param sidebarLayout
     */
    public void setSidebarLayout(SidebarLayoutListener sidebarLayout) {
        this.layout = sidebarLayout;
        if (sidebarView != null) {
            sidebarView.setSidebarLayout(this.layout);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        
        // Without these keys the fields keep their empty default customizations.
        if (args.containsKey("appsCustom")) {
            appsCustomization = args.getParcelable("appsCustom");
        }
        if (args.containsKey("partnerAppsCustom")) {
            partnerAppsCustomization = args.getParcelable("partnerAppsCustom");
        }
        
        /* Menu initialization should come after the appsCustom parameters are received above. */
        String xml = args.getString("xmlMenuFileName");
        // "xmlMenuFile" is never written by buildArguments here, so this read gives -1 unless set
        // elsewhere.
        int xmlData = args.getInt("xmlMenuFile", -1);
        MenuSourceType xmlDataType = (MenuSourceType) args.getSerializable("xmlDataType");
        
        try {
            // Parsing needs both a source and its type; otherwise the menu stays as set and no
            // default client is created.
            if ((!StringUtils.isEmpty(xml) || xmlData != -1) && xmlDataType != null) {
                SidebarMenuParser smp = new SidebarMenuParser();

                // Build the default menu from a provided XML specification
                InputStream in = null;
                // No loader is available, so the parser is always used
                SidebarMenuLoader smLoader = null;
                switch (xmlDataType) {
                case STRING:
                    if (!StringUtils.isEmpty(xml)) {
                        in = appContext.getAssets().open(xml);
                    }
                    break;
                case RAW:
                    if (xmlData != -1) {
                        in = appContext.getResources().openRawResource(xmlData);
                    }
                    break;
                }
                
                // smLoader is always null here, so this branch never throws.
                if (smLoader != null && in == null) {
                    throw new XmlPullParserException("Can't use an XML resource for now, the loader is " + 
                    "broken. Unimplemented");
                }
                if (in != null && smLoader == null) {
                    menu = smp.parse(in, appContext, appsCustomization);
                }
                
                // Load the apps when there is no menu or the menu enables app sections
                if (menu == null || menu.getAppSectionsEnabled()) {
                    // Build default items
                    ymcClient = YmcClient.create(appContext);
                }
            }

        } catch (XmlPullParserException e) {
            Log.e("Sidebar", "XML Parser failure. Activating default behaviour.");
            // Parse or I/O failure falls back to the default client, even when a menu was set
            // earlier.
            ymcClient = YmcClient.create(appContext);
        } catch (IOException e) {
            Log.e("Sidebar", "Input/Output failure parsing the Menu spec. Activating default behaviour.");
            ymcClient = YmcClient.create(appContext);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        appContext = activity.getApplicationContext();
    }

    /**
     * Guarantees existence of the {@code themedContext} field by re-creating it if needed.
     * 
     * @param inflater Inflater to use for obtaining the default themed context if not instantiated.
     * @return whether a valid themed context was found.
     */
    private boolean ensureThemedContext(LayoutInflater inflater) {
        // Need to be able to recover from activity restart
        if (themedContext == null || this.inflater == null) {
            // Theme from arguments, or DEFAULT_THEME when there are none.
            final int themeID = getThemeId();
            
            // Setup (possibly) custom context theme
            if (inflater == null && getActivity() == null) {
                // Neither an inflater nor an activity is available, so no themed context can be
                // built.
                return false;
            }
            
            LayoutInflater localInflater = inflater != null ? inflater :
                LayoutInflater.from(getActivity());
            
            // Obtain new context
            themedContext = new ContextThemeWrapper(localInflater.getContext(), themeID);
            // The cloned inflater makes inflated views use the sidebar theme instead of the
            // activity theme.
            this.inflater = localInflater.cloneInContext(themedContext);
        }
        return true;
    }
    
    @SuppressLint("NewAPI")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
        // The result is ignored; if this fails, the inflate below fails on the null inflater.
        ensureThemedContext(inflater);
        
        // Setup core menu if needed
        if (menu == null) {
            Log.w("Sidebar", "Menu object should be set at this point!");
        }
        
        if (state != null) {
            if (menu != null) {
                // The menu must be set before onCreateView for saved state to be restored.
                menu.restoreState(state);
            }
            
            // Check for signed in state
            state.getBoolean("signedIn");
        }

        // One-time check for the tools. None should be null.
        if (menu != null && menu.findToolsSection() == null) {
            // Five flags, all true, build every tool entry.
            menu.buildToolsSection(themedContext, new boolean[] {true, true, true, true, true});
        }

        // Inflated without a parent; the caller attaches the returned view.
        sidebarView = (SidebarMenuView) this.inflater.inflate(
                R.layout.sidebar_menu, null);
        sidebarView.setViewHost(this);

        sidebarView.setSidebarMenu(menu);
        sidebarView.setOnMenuItemAccessoryClickListener(accessoryClickListener);
        sidebarView.setSidebarLayout(layout);
        sidebarView.setEditModeHandler(editModeHandler);
        
        // Set up custom gravity if possible
        sidebarView.setGravity(gravity);
        
        // Listeners set before the view existed are applied here; setters called later forward
        // directly to the view.
        sidebarView.setOnAppClickListener(appClickListener);
        sidebarView.setOnFooterClickListener(footerClickListener);
        sidebarView.setOnMenuItemClickListener(itemClickListener);
        sidebarView.setOnMenuItemLongClickListener(longClickListener);

        sidebarView.setSubMenuItemsLoadedListener(subMenuLoadedListener);
        
        // Only registers a factory that was saved before the view existed.
        if (viewFactory != null && sectionIds != null && sectionIds.length > 0) {
            sidebarView.registerMenuHandler(viewFactory, sectionIds);
        }
        
        // Set sidebar base padding
        if (insetsPolicy != null && insetsPolicy.isTranslucentStatusBar()
            && insetsPolicy.hasOverlayStatusBar()) {
            // Apply special translucent status bar considerations
            int top = sidebarView.getPaddingTop(), identifier;
            // Look up the status bar height
            identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the dimension is missing the top padding is left as is, with no status bar inset
            // added.
            if (identifier > 0) {
                // Only change if we were able to retrieve it
                top += getResources().getDimensionPixelSize(identifier);
            }
            // Reapply padding
            sidebarView.applyPaddings(sidebarView.getPaddingLeft(), top, 
                    sidebarView.getPaddingRight(), sidebarView.getPaddingBottom());
        }

        return sidebarView;
    }

    @Override
    public void onDestroy() {
        themedContext = null;
        inflater = null;
        
        // Only the core loader is cancelled here; the partner loader is not.
        if (appsLoader != null) {
            appsLoader.cancel();
        }

        if (ymcClient != null)
            ymcClient.release();
        
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

    	// Rebinds a more-sites dialog recreated after a restart, since its listener was not kept.
    	MoreSitesDialogFragment frag = (MoreSitesDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("moreSitesDialog");
    	if (frag != null) {
    		this.bindMoreSitesDialog(frag);
    	}
        bindEditModeFragment();
    }

    /** Binds the menu and the edit mode handler to an {@link EditModeDialogFragment}, if loaded. */
    private void bindEditModeFragment() {
        // Needs both a menu and an activity; called from setMenu and refresh, which may run before
        // attachment.
        if (menu == null || getActivity() == null) {
            return;
        }

        // Check if the dialog is loaded, and bind it if necessary.
        EditModeDialogFragment editModeDialog = (EditModeDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("editModeFragment");
        if (editModeDialog != null) {
            editModeDialog.loadSection(menu);
            editModeDialog.setEditModeHandler(editModeHandler);
        }
    }

    protected boolean loadSections() {
        // Cancelling earlier loads first keeps repeated resumes from running loaders in parallel.
        if (appsLoader != null) {
            appsLoader.cancel();
        }
        
        if (partnerAppsLoader != null) {
            partnerAppsLoader.cancel();
        }
        
        // Returns false without starting loaders once the fragment is detached, although the
        // earlier loaders are already cancelled.
        if (!isAdded()) {
            return false;
        }
        
        // if there is a partner, will first load other services then core services
        if (partnerAppsCustomization.getProvider() != null
                && !partnerAppsCustomization.getProvider().trim().equals("")
                && !partnerAppsCustomization.getProvider().equals("yahoo")) {
            /* loader for partner services */
            partnerAppsLoader = new SidebarMenuLoader(this, ymcClient);
            // The partner loader runs only for a non-blank provider other than "yahoo", and before
            // the core loader.
            SidebarMenuPopulator partnerAppsPopulator = new SidebarMenuPopulator(themedContext, menu,
                    partnerAppsCustomization.getProvider());
            partnerAppsLoader.load(true, partnerAppsCustomization.isAppsVisible(),
                    partnerAppsCustomization.isFavoritesVisible(),
                    partnerAppsCustomization.getProvider(), partnerAppsPopulator, null);
            
        }
        // loader for core services
        appsLoader = new SidebarMenuLoader(this, ymcClient);
        SidebarMenuPopulator populator = new SidebarMenuPopulator(themedContext, menu,
                appsCustomization.getProvider());

        // Pass the namespace as visibility unless it is the default one
        Map<String,String> tracking = null;
        // Tracking stays null for a missing namespace or the default "sb".
        if (appsCustomization.getNamespace() != null && !"sb".equals(
                appsCustomization.getNamespace())) {
            tracking = new HashMap<String, String>();
            tracking.put("visibility", appsCustomization.getNamespace());
        }

        appsLoader.load(true, appsCustomization.isAppsVisible(),
                appsCustomization.isFavoritesVisible(), appsCustomization.getProvider(),
                populator, tracking);
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        if (sidebarView != null) {
            sidebarView.refresh();
        }
        
        // Nothing is loaded or released until a menu is set; loading needs a default client
        // created in onCreate.
        if (menu != null && menu.getAppSectionsEnabled() && ymcClient != null) {
            loadSections();
        } else if (menu != null && ymcClient != null) {
            // Release/cancel if any
            ymcClient.release();
            // Cleared so that onDestroy does not release it a second time.
            ymcClient = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void showMoreSitesDialog(SidebarMenuItem menuItem) {

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("moreSitesDialog");
        if (prev != null) {
            // Removes an earlier dialog with the same tag in the same transaction, so only one is
            // shown.
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        int themeId = getThemeId();
        MoreSitesDialogFragment newFragment =
            MoreSitesDialogFragment.newInstance(menuItem.getChildMenuItems(), themeId);
        // The click listener is bound before show so clicks reach itemClickListener.
        bindMoreSitesDialog(newFragment);
        
        newFragment.show(ft, "moreSitesDialog");
    }

    @Override
    public void showEditModeDialog(SidebarSection section) {

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("editModeFragment");
        if (prev != null) {
            // Any existing edit dialog is replaced, not stacked.
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog fragment.
        int themeId = getThemeId();
        EditModeDialogFragment newFragment = EditModeDialogFragment.newInstance(themeId);
        // The section and handler are set directly; after recreation, bindEditModeFragment sets
        // them again.
        newFragment.setSection(section);
        newFragment.setEditModeHandler(editModeHandler);
        
        newFragment.show(ft, "editModeFragment");
    }

    @Override
    public void showShareDialog(ShareContent content) {
        ShareDialogFragment newFragment = ShareDialogFragment.newInstance(
                content, SidebarThemeHelper.getThemeResourceId(getThemedContext(),
                        R.styleable.SidebarTheme_sidebarShareTheme));
        newFragment.addTarget(new CopyShareProvider());
        newFragment.show(getFragmentManager(), "share_fragment");
    }

    private int getThemeId() {
        Bundle arguments = getArguments();
        // Falls back to DEFAULT_THEME when there are no arguments or no theme key.
        return arguments != null ? arguments.getInt("themeId", DEFAULT_THEME) : DEFAULT_THEME;
    }

    private void bindMoreSitesDialog(MoreSitesDialogFragment dialog) {
        dialog.setItemClickListener(itemClickListener);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A selection of -1 is saved when there is no view.
        super.onSaveInstanceState(outState);

        // Save menu, once one is set
        if (menu != null) {
            menu.saveState(outState);
        }
        
        // Save currently selected mode
        outState.putInt("selected", sidebarView != null ? sidebarView.getSelectedPosition() : -1);
    }
    
    /**
     * Set click listener for all item clicks.
     * @param listener the listener
     */
    public void setItemClickListener(SidebarListener listener) {
        this.itemClickListener = listener;
        if (sidebarView != null) {
            sidebarView.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Sets the selected item.
     * @param index index of the selected item
     */
    public void setSelectedItem(int index) {
        if (sidebarView != null)
            sidebarView.setSelectedItem(index);
    }
    
    /**
     * Add a view factory to the menu view.
     * @param factory the view factory
     * @param sectionHandlers section handler IDs for where to use this factory
     */
    public void setViewFactory(ViewFactory factory, int... sectionHandlers) {
        // Registers at once if the view exists; otherwise keeps the factory for onCreateView,
        // replacing any earlier one.
        if (this.sidebarView != null) {
            sidebarView.registerMenuHandler(factory, sectionHandlers);
            
        } else {
            // Save for later
            this.viewFactory = factory;
            this.sectionIds = sectionHandlers;
        }
    }
    
    /**
     * @return the menu
     */
    @Override
    public SidebarMenu getMenu() {
        // Prefers the view's menu, which may differ from the field once the view is built.
        return sidebarView != null ? sidebarView.getMenu() : menu;
    }

    /**
     * Resets modes selection state.
     */
    public void resetSelection() {
        if (this.sidebarView != null) {
            sidebarView.resetSelection();
        }
    }

    public SidebarLayoutListener getSidebarLayout() {
        // Null before the view exists, even when a layout listener was set.
        return sidebarView != null ? sidebarView.getSidebarLayout() : null;
    }
    
    /**
     * @return The actual view of this fragment.
     */
    public SidebarMenuView getSidebarView() {
        return this.sidebarView;
    }
}
