/*
 * Builds and wires the app's navigation drawer. attach finds or creates the SidebarFragment, and
 * on a pass where the fragment has no menu it gives it a menu with an info section, an account
 * header section and a category section filled asynchronously from the category repository. A
 * single SidebarListener sends taps either to the CategorySelector or to links, sharing, feedback
 * and settings screens. The two injected fields are filled in the constructor and used only by the
 * category fetch. selectItem is called separately to rebuild the drawer and scroll to a chosen
 * item.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yahoo.android.sharing.BasicShareContent;
import com.yahoo.mobile.android.broadway.util.LocaleUtils;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.HeartbeatBaseActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleFeedbackActivity;
import com.yahoo.mobile.android.heartbeat.activity.SettingsActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.model.CategorySidebarItem;
import com.yahoo.mobile.android.heartbeat.model2.NumberConstants;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.IntentUtils;
import com.yahoo.mobile.android.heartbeat.util.RatingUtils;
import com.yahoo.mobile.android.heartbeat.util.ShareDialogHelper;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.mobile.client.share.activity.ui.AccountInsetView;
import com.yahoo.mobile.client.share.sidebar.SidebarDrawerLayout;
import com.yahoo.mobile.client.share.sidebar.SidebarFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItemWithCustomAdapter;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.ViewFactory;
import com.yahoo.mobile.client.share.sidebar.ViewTypeProvider;
import com.yahoo.mobile.client.share.sidebar.util.ListViewSelection;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class SidebarHelper {

    /**
     * Supplies the category list. fetchCategories is subscribed on the scheduler taken from
     * mSwaggerNetworkApi.
     */
    @Inject
    private CategoryRepository mCategoryProvider;

    /**
     * Used here only for the scheduler the category fetch runs on. Results are observed on the
     * main thread instead.
     */
    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    public SidebarHelper() {
        // Injection must happen here, before any method reads the @Inject fields. Without it,
        // loadCategories would call fetchCategories on a null field.
        DependencyInjector.inject(this);
    }

    /**
     * Returns the fragment it found or created. When activity or mSidebarLayout is null it does
     * nothing and returns null.
     */
    public SidebarFragment attach(Bundle savedInstanceState,
            final HeartbeatBaseActivity activity, SidebarDrawerLayout mSidebarLayout,
            final CategorySelector categorySelector) {
        SidebarFragment sidebarFragment = null;

        if (activity != null && mSidebarLayout != null) {
            // After recreation the FragmentManager has already restored the fragment into
            // R.id.sidebar_menu, so it is looked up rather than replaced. Without saved state a
            // new fragment is always created.
            if (savedInstanceState != null) {
                sidebarFragment = (SidebarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sidebar_menu);
            }

            if (sidebarFragment == null) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

                sidebarFragment = SidebarFragment.newInstance(activity, SidebarFragment.DARK_THEME);

                ft.replace(R.id.sidebar_menu, sidebarFragment);
                // commit only schedules the transaction, so the code below works on a fragment
                // object that may not be attached yet.
                ft.commit();
            }

            // Only run the following the first time through
            if (sidebarFragment.getMenu() == null) {

                // setMenu must run before setupAccountHeader and loadCategories. Both read
                // fragment.getMenu() and silently add nothing when it is null. The sections are
                // added in the order info, account, categories.
                final SidebarMenu sidebarMenu = createMenu(activity);

                sidebarFragment.setMenu(sidebarMenu);

                setupAccountHeader(sidebarFragment);
                // The activity is passed as the context because a just-committed fragment may not
                // have one yet.
                loadCategories(sidebarFragment, activity);
            }

            // A final copy is needed because sidebarFragment is reassigned above, and the
            // anonymous listener can only capture an effectively final local.
            final SidebarFragment fragment = sidebarFragment;
            // The listener is replaced whenever attach gets a non-null activity and layout, even
            // for a restored fragment that already had a menu. It therefore refers to the current
            // activity and categorySelector.
            sidebarFragment.setItemClickListener(new SidebarListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onItemSelected(final SidebarMenuItem item) {
                    if (item != null) {
                        // A category tap goes to the selector first, and its item id is then still
                        // run through the switch below.
                        if (item instanceof CategorySidebarItem && categorySelector != null) {
                            CategorySidebarItem categorySidebarItem = (CategorySidebarItem) item;
                            categorySelector.onCategorySelected(categorySidebarItem.getCategory());
                        }

                        Context context = fragment.getContext();
                        // Item ids not listed here do nothing further. action_settings checks
                        // the release flag again, matching addInfoSection, which adds that item
                        // only outside release builds.
                        switch (item.getItemId()) {
                            case R.id.community_guidelines:
                                IntentUtils.openCustomTab(activity, fragment.getView(),
                                        context.getResources().getString(R.string.hb_menu_community_guidelines_url));
                                break;
                            case R.id.open_source_credits:
                                IntentUtils.openCustomTab(activity, fragment.getView(),
                                        context.getResources().getString(R.string.hb_menu_open_source_credits_url));
                                break;
                            case R.id.rate_this_app:
                                RatingUtils.rateApp(context);
                                break;
                            case R.id.report_abuse:
                                IntentUtils.openCustomTab(activity, fragment.getView(),
                                        context.getResources().getString(R.string.hb_menu_report_abuse_url));
                                break;
                            case R.id.send_feedback_privately:
                                Intent intent = new Intent(context, HuddleFeedbackActivity.class);
                                AnalyticsTracker.trackSettingsButtonClick("sendFeedback");
                                context.startActivity(intent);
                                break;
                            case R.id.share_this_app:

                                // Text, title and subject all come from string resources of the
                                // fragment's context.
                                BasicShareContent shareContent = new BasicShareContent();
                                shareContent.setText(context.getResources().getString(R.string.hb_share_app_text));
                                shareContent.setTitle(context.getResources().getString(R.string.hb_share_app_title));
                                shareContent.setSubject(context.getResources().getString(R.string.hb_share_app_subject));
                                ShareDialogHelper.showShareDialog(context, shareContent);
                                break;
                            case R.id.action_settings:
                                if (!BuildFlavor.isReleaseBuild()){
                                    final Intent settingsIntent = new Intent(context, SettingsActivity.class);
                                    context.startActivity(settingsIntent);
                                    AnalyticsTracker.trackDiscoverSettingsClick();
                                }
                        }
                    }
                }

                @Override
                public void onOpen() {
                    IntentUtils.openCustomTab(activity, fragment.getView(),
                            activity.getResources().getString(R.string.hb_menu_terms_of_service_url,
                                    LocaleUtils.getLanguage(), LocaleUtils.getCountry()));
                }

                @Override
                public void onClose() {
                    IntentUtils.openCustomTab(activity, fragment.getView(),
                            activity.getResources().getString(R.string.hb_menu_privacy_policy_url,
                                    LocaleUtils.getLanguage(), LocaleUtils.getCountry()));
                }
            });

            // Set last. The account header's action callback looks this layout up when an action
            // fires and skips it while it is still null.
            sidebarFragment.setSidebarLayout(mSidebarLayout);
        }

        return sidebarFragment;
    }

    /**
     * Builds only the info section and the footer. The account and category sections are added
     * later through the fragment's menu, after setMenu.
     */
    private SidebarMenu createMenu(Context context) {

        final SidebarMenu menu = new SidebarMenu();

        addInfoSection(context, menu);

        // The logo is shown in the menu's footer.
        menu.getFooter().setMode(R.drawable.ic_yahoo_logo);
        return menu;
    }

    private void addInfoSection(Context context, SidebarMenu menu) {
        // The findSection check means a repeated call adds the section only once, and a null menu
        // adds nothing.
        if (menu != null && menu.findSection(R.id.section_info_actions) == null) {
            SidebarSection section = new SidebarSection(menu);

            section.setTitle(context.getString(R.string.hb_info_actions));
            section.setSectionId(R.id.section_info_actions);

            // Each item id set here is a case in the onItemSelected switch, which is how a tap
            // reaches its action.
            section.addItem(createMenuItem(section, context, R.id.send_feedback_privately, R.string.hb_send_feedback_privately));
            section.addItem(createMenuItem(section, context, R.id.report_abuse, R.string.hb_menu_report_abuse));
            section.addItem(createMenuItem(section, context, R.id.community_guidelines, R.string.hb_menu_community_guidelines));
            section.addItem(createMenuItem(section, context, R.id.open_source_credits, R.string.hb_menu_open_source_credits));
            section.addItem(createMenuItem(section, context, R.id.rate_this_app, R.string.hb_menu_rate_this_app));
            section.addItem(createMenuItem(section, context, R.id.share_this_app, R.string.hb_share_app_title));
            if (!BuildFlavor.isReleaseBuild()){
                section.addItem(createMenuItem(section, context, R.id.action_settings, R.string.hb_title_activity_settings));
            }

            section.setDepth(99);
            menu.addSection(section);
        }
    }

    /**
     * The viewTypeId argument is stored as the item id that onItemSelected switches on. resourceId
     * is resolved to the display name immediately, using the given context's resources.
     */
    private SidebarMenuItem createMenuItem(SidebarNode parentNode, Context context, int viewTypeId, int resourceId) {
        SidebarMenuItem menuItem = new SidebarMenuItem(parentNode);
        menuItem.setName(context.getString(resourceId));
        menuItem.setItemId(viewTypeId);
        return menuItem;
    }

    /**
     * Registers a view factory under R.id.account_header, then adds an account section holding one
     * custom-adapter item with that same id. The shared id ties the row to the factory.
     */
    private void setupAccountHeader(final SidebarFragment fragment) {

        if (fragment != null) {
            fragment.setViewFactory(new ViewFactory() {

                // Holds the inflated header weakly. createView returns the same view while it is
                // still strongly referenced elsewhere, and inflates a new one once it has been
                // collected.
                private WeakReference<AccountInsetView> accountView;

                @Override
                public View createView(LayoutInflater inflater, ViewTypeProvider viewTypeProvider, int viewType, ViewGroup viewGroup) {
                    AccountInsetView view;

                    if (accountView == null || accountView.get() == null) {
                        // attachToRoot is false, so the inflated view is returned unattached for
                        // the caller to place.
                        view = (AccountInsetView) inflater.inflate(R.layout.sidebar_account_identity, viewGroup, false);
                        accountView = new WeakReference<AccountInsetView>(view);

                        // The callback is only set on a freshly inflated view; a reused view keeps
                        // the one it already has.
                        view.setActionCallback(new AccountInsetView.ActionCallback() {
                            @Override
                            public void onAction(int action) {
                                // Only action 1 is handled. The sidebar layout is attached later
                                // in attach, so it is looked up and null-checked on each
                                // action.
                                if (action == 1) {
                                    if (fragment.getSidebarLayout() != null) {
                                        fragment.getSidebarLayout().onStateChanged(Gravity.LEFT);
                                    }
                                }
                            }
                        });
                    } else {
                        view = accountView.get();
                    }

                    return view;
                }
            }, R.id.account_header);

            // Set the data for the account section
            SidebarMenu menu = fragment.getMenu();
            // With no menu the account section is skipped. attach always calls setMenu first, so
            // there it is present.
            if (menu != null) {

                SidebarSection section = new SidebarSection(menu);
                section.setSectionId(R.id.account_section);

                menu.addSection(section);

                SidebarMenuItemWithCustomAdapter menuItem = new SidebarMenuItemWithCustomAdapter(section);
                menuItem.setItemId(R.id.account_header);


                section.addItem(menuItem);
            }
        }
    }

    /**
     * Adds the category section at once with only its title, then fills it when the fetch emits.
     * The fetch runs on the network scheduler, and results arrive on the main thread, where the
     * menu and fragment are changed.
     */
    private void loadCategories(final SidebarFragment fragment, final Context context) {
        if (fragment != null && fragment.getMenu() != null) {
            final SidebarMenu sidebarMenu = fragment.getMenu();
            final SidebarSection categorySection = new SidebarSection(sidebarMenu);
            categorySection.setSectionId(R.id.category_section);
            categorySection.setTitle(context.getString(R.string.hb_categories));
            sidebarMenu.addSection(categorySection);

            if (categorySection.getFlatCount() < 2) {
              // The count is checked again in onCategories, so once it has reached 2 a later
              // emission is dropped instead of appending the list a second time.
              mCategoryProvider.fetchCategories()
                  .subscribeOn(mSwaggerNetworkApi.getScheduler())
                  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                      // do nothing
                    }

                    // A failed fetch leaves the section showing only its title, with nothing shown
                    // to the user.
                    @Override
                    public void onError(Throwable e) {
                      // do nothing
                    }

                    @Override
                    public void onNext(Object o) {
                      // Any emitted value that is not a CategoryList throws ClassCastException
                      // here.
                      onCategories((CategoryList) o);
                    }

                    public void onCategories(CategoryList categories) {
                      if (categories != null && categories.getCategories() != null) {
                        if (categorySection.getFlatCount() < 2) {
                          Context context = fragment.getContext();
                          // Fragment.getContext returns null once the fragment is detached, so a
                          // result that arrives after that is discarded.
                          if (context == null) {
                            return;
                          }
                          // A synthetic first entry is added before the fetched list. It has the
                          // all-categories label and id NumberConstants.MIN_VALUE, is built with
                          // false, and has its children hidden.
                          Category allCategories = new Category();
                          allCategories.setName(context.getResources().getString(R.string.hb_all_categories));
                          allCategories.setId(NumberConstants.MIN_VALUE);
                          CategorySidebarItem menuItem = new CategorySidebarItem(allCategories,
                              categorySection,
                              false);
                          menuItem.setChildrenVisible(false);
                          categorySection.addItem(menuItem);

                          // Null entries are skipped. Every other category gets an item built with
                          // true, except the one whose id matches 100.
                          for (Category category : categories.getCategories()) {
                            if (category != null) {
                              menuItem = new CategorySidebarItem(category,
                                  categorySection,
                                  true);
                              // Objects.equals boxes 100 and compares it with the id, so a null id
                              // never matches. For the matching category, the item built above is
                              // discarded and replaced by one built with false. It is renamed to
                              // the send-feedback label, given an icon and has its children
                              // hidden.
                              if (Objects.equals(100, category.getId())) {
                                menuItem = new CategorySidebarItem(category,
                                    categorySection,
                                    false);
                                menuItem.setName(context.getString(R.string.hb_send_feedback));
                                menuItem.setIcon(com.a.a.a_2.a().a("\uD83D\uDCE3", android.R.color.white));
                                menuItem.setChildrenVisible(false);
                              }
                              categorySection.addItem(menuItem);
                            }
                          }

                          // Once the categories are in, R.id.sidebar_section_tools is removed and
                          // the fragment is refreshed so the new items appear.
                          sidebarMenu.removeSection(R.id.sidebar_section_tools);
                          fragment.refresh();
                        }
                      }
                    }
                  });
            }
        }
    }

    /**
     * Marks currentItem as selected and scrolls the menu list to it. It does nothing while the
     * fragment has no sidebar view. The category section is taken out, the fragment is refreshed,
     * and the same section is added back and refreshed again before the selection is set.
     */
    public void selectItem(int currentItem, SidebarFragment sidebarFragment) {
        if (sidebarFragment != null && sidebarFragment.getSidebarView() != null) {
            sidebarFragment.resetSelection();

            final SidebarMenu menu = sidebarFragment.getMenu();
            if (menu != null) {
                SidebarSection section = menu.findSection(R.id.category_section);
                menu.removeSection(R.id.category_section);

                sidebarFragment.refresh();

                menu.addSection(section);
            }
            sidebarFragment.refresh();

            // Reset the selected item
            sidebarFragment.setSelectedItem(currentItem);

            // Scroll to the selected item.
            ListView listView = (ListView) sidebarFragment.getSidebarView().findViewById(R.id.main_menu);
            // The list may lack R.id.main_menu, in which case the scroll is skipped. The target
            // position is the list's checked position, read after setSelectedItem.
            if (listView != null) {
                listView.smoothScrollToPosition(ListViewSelection.getCheckedPosition(listView));
            }
        }
    }
}
