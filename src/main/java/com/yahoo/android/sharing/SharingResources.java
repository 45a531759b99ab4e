/*
 * Republishes the resource identifiers of the `R` class in this same package, which resolves
 * without an import. They are split into nested classes by resource type: view ids, layouts,
 * strings, integers, dimensions, drawables and styles. Each field is a public static final int
 * copied from the `R` entry of the same name, so a caller writes
 * `SharingResources.LayoutRes.share_dialog_layout` where it would write
 * `R.layout.share_dialog_layout`. No field holds a resource's contents. A caller hands the int to
 * a platform API such as `Resources`, `LayoutInflater` or `findViewById` to get the text, number,
 * drawable or view. There are no methods and no mutable state, so no call order needs to be kept.
 */
package com.yahoo.android.sharing;

/**
 * Acts only as a namespace: it is final and every member is a static nested class of constants. If
 * an `R` field read here is itself a compile-time constant, the matching field becomes one too,
 * and the compiler copies its number into every class that reads it, so those readers must be
 * recompiled with this file. If an `R` field is not final, its value is read when the nested class
 * is initialised. In that case the field cannot be used as a switch case label. Removing a
 * resource from the build removes its `R` field and turns the matching line here into a compile
 * error.
 */
public final class SharingResources {

    /**
     * Holds view identifiers for `findViewById` on an `Activity`, `Dialog` or `View`. The lookup
     * searches only the hierarchy it is called on and returns null when no view there carries the
     * id. A wrong pairing of id and layout therefore compiles and fails only at run time. When
     * several views share an id, the search returns the first one found, so look up inside the
     * specific child view rather than from the root.
     */
    public static final class IdRes {
        /**
         * Like every field in this class, holds a number assigned by the build, and that number
         * can change when resources are added or removed. To store or send a reference to a
         * resource, keep its name instead; `Resources.getResourceEntryName` turns the int into a
         * name and `Resources.getIdentifier` turns it back. This id sits apart from the groups
         * below, and nothing in this class ties it to a particular layout.
         */
        public static final int contentActionLayer = R.id.contentActionLayer;

        /**
         * The ids from `appGrid` to `shareTitleView` carry the sharing dialog's own names. Which
         * layout declares each of them is set in the layout XML, not here. A lookup of one of them
         * on a view inflated from a layout that lacks it returns null rather than failing.
         */
        public static final int appGrid = R.id.appGrid;
        public static final int innerShareDialogLayout = R.id.innerShareDialogLayout;
        /**
         * The three `serviceProvider` ids share a prefix, but each is a separate id. If several
         * inflated rows each carry them, look them up on the row being bound, not on the dialog
         * root. From the root, `findViewById` would return the first row's view every time.
         */
        public static final int serviceProviderIcon = R.id.serviceProviderIcon;
        public static final int serviceProviderInnerLayout = R.id.serviceProviderInnerLayout;
        public static final int serviceProviderLabel = R.id.serviceProviderLabel;
        /**
         * `shareItemImage` and `shareItemName` are plain ids. If they live in a row layout that an
         * adapter reuses, look them up on the recycled row passed to `getView`, so the image and
         * name are set on the row being shown rather than on some earlier row.
         */
        public static final int shareItemImage = R.id.shareItemImage;
        public static final int shareItemName = R.id.shareItemName;
        /**
         * `shareList` is a different id from `appGrid`. A lookup with either one finds only a view
         * whose layout declares that exact id, so asking for one in a hierarchy that holds only
         * the other returns null.
         */
        public static final int shareList = R.id.shareList;
        public static final int shareSubTitleView = R.id.shareSubTitleView;
        public static final int shareTitleView = R.id.shareTitleView;

        /**
         * From `action0` to the end of `IdRes`, the names follow the AppCompat library's naming
         * rather than the sharing names above. The build merges the resources of libraries into
         * the consuming module's `R`, which is how such names can appear in this package's `R`.
         * They are republished here unchanged, with no added meaning.
         */
        public static final int action0 = R.id.action0;
        public static final int action_bar = R.id.action_bar;
        public static final int action_bar_activity_content = R.id.action_bar_activity_content;
        public static final int action_bar_container = R.id.action_bar_container;
        public static final int action_bar_root = R.id.action_bar_root;
        public static final int action_bar_spinner = R.id.action_bar_spinner;
        public static final int action_bar_subtitle = R.id.action_bar_subtitle;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int action_context_bar = R.id.action_context_bar;
        public static final int action_divider = R.id.action_divider;
        public static final int action_menu_divider = R.id.action_menu_divider;
        public static final int action_menu_presenter = R.id.action_menu_presenter;
        public static final int action_mode_bar = R.id.action_mode_bar;
        public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
        public static final int action_mode_close_button = R.id.action_mode_close_button;
        public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
        public static final int adjust_height = R.id.adjust_height;
        public static final int adjust_width = R.id.adjust_width;
        public static final int alertTitle = R.id.alertTitle;
        public static final int always = R.id.always;
        public static final int beginning = R.id.beginning;
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int cancel_action = R.id.cancel_action;
        public static final int checkbox = R.id.checkbox;
        public static final int chronometer = R.id.chronometer;
        public static final int collapseActionView = R.id.collapseActionView;
        public static final int contentPanel = R.id.contentPanel;
        public static final int custom = R.id.custom;
        public static final int customPanel = R.id.customPanel;
        public static final int decor_content_parent = R.id.decor_content_parent;
        public static final int default_activity_button = R.id.default_activity_button;
        public static final int disableHome = R.id.disableHome;
        public static final int edit_query = R.id.edit_query;
        public static final int end = R.id.end;
        public static final int end_padder = R.id.end_padder;
        public static final int expand_activities_button = R.id.expand_activities_button;
        public static final int expanded_menu = R.id.expanded_menu;
        /**
         * Not interchangeable with `android.R.id.home`. The platform reports a press of the action
         * bar's Up or home button to `onOptionsItemSelected` with the item id `android.R.id.home`.
         * Comparing `MenuItem.getItemId()` against this field instead tests a different number.
         */
        public static final int home = R.id.home;
        public static final int homeAsUp = R.id.homeAsUp;
        public static final int icon = R.id.icon;
        public static final int ifRoom = R.id.ifRoom;
        public static final int image = R.id.image;
        public static final int info = R.id.info;
        public static final int light = R.id.light;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int listMode = R.id.listMode;
        public static final int list_item = R.id.list_item;
        public static final int media_actions = R.id.media_actions;
        public static final int middle = R.id.middle;
        public static final int multiply = R.id.multiply;
        public static final int never = R.id.never;
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int parentPanel = R.id.parentPanel;
        public static final int progress_circular = R.id.progress_circular;
        public static final int progress_horizontal = R.id.progress_horizontal;
        public static final int radio = R.id.radio;
        public static final int screen = R.id.screen;
        public static final int scrollView = R.id.scrollView;
        public static final int search_badge = R.id.search_badge;
        public static final int search_bar = R.id.search_bar;
        public static final int search_button = R.id.search_button;
        public static final int search_close_btn = R.id.search_close_btn;
        public static final int search_edit_frame = R.id.search_edit_frame;
        public static final int search_go_btn = R.id.search_go_btn;
        public static final int search_mag_icon = R.id.search_mag_icon;
        public static final int search_plate = R.id.search_plate;
        public static final int search_src_text = R.id.search_src_text;
        public static final int search_voice_btn = R.id.search_voice_btn;
        public static final int select_dialog_listview = R.id.select_dialog_listview;
        public static final int shortcut = R.id.shortcut;
        public static final int showCustom = R.id.showCustom;
        public static final int showHome = R.id.showHome;
        public static final int showTitle = R.id.showTitle;
        public static final int split_action_bar = R.id.split_action_bar;
        public static final int src_atop = R.id.src_atop;
        public static final int src_in = R.id.src_in;
        public static final int src_over = R.id.src_over;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int submit_area = R.id.submit_area;
        public static final int tabMode = R.id.tabMode;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int title_template = R.id.title_template;
        public static final int topPanel = R.id.topPanel;
        public static final int up = R.id.up;
        public static final int useLogo = R.id.useLogo;
        public static final int withText = R.id.withText;
        public static final int wrap_content = R.id.wrap_content;
    }

    /**
     * Holds layout ids for `LayoutInflater.inflate(int, ViewGroup, boolean)`,
     * `Activity.setContentView(int)` or `Dialog.setContentView(int)`. Each `inflate` call builds a
     * new view tree. Passing the future parent with `attachToRoot` false lets the root's `layout_`
     * attributes be read against that parent without adding the view. Passing a null parent drops
     * those attributes, so the root falls back to default layout params once it is added.
     */
    public static final class LayoutRes {
        /**
         * Inflating this id yields a fresh view tree on every call. To show the same view in one
         * place, inflate it once and keep the returned view rather than inflating again.
         */
        public static final int footer_layout = R.layout.footer_layout;

        /**
         * The `_item` layouts here are built once per inflate call. When one serves as an adapter
         * row, inflate it only when `getView` receives a null `convertView` and reuse the recycled
         * view otherwise. Inflating on every call creates a new tree for each scroll step.
         */
        public static final int service_provider_item = R.layout.service_provider_item;
        /**
         * Passing this id to `Dialog.setContentView` builds the hierarchy that
         * `Dialog.findViewById` then searches. Looking up any of the sharing `IdRes` ids before
         * that call returns null, because the content view does not yet exist.
         */
        public static final int share_dialog_layout = R.layout.share_dialog_layout;
        public static final int share_grid_item = R.layout.share_grid_item;
        /**
         * The grid and list layouts are separate XML files with separate ids. An edit to one file
         * does not change the other, and inflating one never produces views declared only in the
         * other.
         */
        public static final int share_grid_layout = R.layout.share_grid_layout;
        public static final int share_list_item = R.layout.share_list_item;

        /**
         * From here to the end of `LayoutRes`, the names carry the `abc_`, `notification_`,
         * `select_dialog_` and `support_` prefixes used by AppCompat and republished as they
         * stand. This line holds only the id. To change such a layout's content, override the
         * resource by name in XML; nothing here needs to change.
         */
        public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
        public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
        public static final int abc_screen_simple = R.layout.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = R.layout.abc_search_view;
        public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
        /**
         * A layout passed to a notification through `RemoteViews` is inflated by another process,
         * so it can contain only the view classes that `RemoteViews` supports. Ids looked up in it
         * are reached through `RemoteViews` setters, not `findViewById`.
         */
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
        public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
        public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    }

    /**
     * Holds string ids. `Context.getString(int)` or `Resources.getString(int)` returns the text
     * for the current locale. `getString(int, Object...)` also fills format arguments; for
     * example, an entry "%1$d items" read with the argument 3 gives "3 items". An id that the
     * given `Resources` object does not know throws `Resources.NotFoundException` rather than
     * returning null.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int cancel = R.string.cancel;
        /**
         * Spelled in upper case like a Java constant, yet it is a string id handled the same way
         * as its neighbours. Its text comes only from `getString`, and this int is never the text
         * itself.
         */
        public static final int SB_PARTNER_NAME = R.string.SB_PARTNER_NAME;
        public static final int ok = R.string.ok;

        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;

        /**
         * The `abc_` strings are localised like any other string resource. To read them for a
         * locale other than the current one, use a context from `createConfigurationContext` with
         * that locale; `getString` on that context then returns that locale's text.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        /**
         * The `common_` strings form sets named by the words `enable`, `install` and `update`,
         * with `_title`, `_text` and `_button` endings, plus a few single entries. Each is an
         * independent id, and no code here groups them; any pairing of title, text and button
         * happens where they are read.
         */
        public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
        public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
        public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
        public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
        public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
        public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
        public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
        public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
        public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
        public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
        public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;
        public static final int common_open_on_phone = R.string.common_open_on_phone;
        public static final int common_signin_button_text = R.string.common_signin_button_text;
        public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;

        /**
         * The `sharing_` strings are read with `getString` like the rest. Because they are
         * resources, a `values` folder with a locale or other qualifier can supply different text
         * for the same id without any change to this file.
         */
        public static final int sharing_yahoo_mail_app_name = R.string.sharing_yahoo_mail_app_name;
        public static final int sharing_copy = R.string.sharing_copy;
        /**
         * `Toast.makeText(Context, int, int)` accepts a string id directly and resolves it itself,
         * so this id can be passed without calling `getString` first. The duration argument must
         * be `Toast.LENGTH_SHORT` or `Toast.LENGTH_LONG`.
         */
        public static final int sharing_copy_toast = R.string.sharing_copy_toast;

        /**
         * Each `_package` entry is a string resource, and its text becomes available only through
         * `getString`. That text can then be compared with `ResolveInfo.activityInfo.packageName`
         * or passed to `Intent.setPackage`. If `startActivity` is called on an intent limited by
         * `setPackage` to an app that is not installed, it throws `ActivityNotFoundException`.
         */
        public static final int sharing_tumblr_package = R.string.sharing_tumblr_package;
        public static final int sharing_twitter_package = R.string.sharing_twitter_package;
        public static final int sharing_facebook_package = R.string.sharing_facebook_package;
        public static final int sharing_flickr_package = R.string.sharing_flickr_package;

        /**
         * Read the same way as the `_package` strings above. The `_tracking_name` entry below is a
         * separate string whose text is obtained only through `getString`.
         */
        public static final int sharing_yahoo_mail_package = R.string.sharing_yahoo_mail_package;
        public static final int sharing_yahoo_mail_tracking_name = R.string.sharing_yahoo_mail_tracking_name;

    }

    /**
     * Holds ids of integer resources, and `Resources.getInteger(id)` returns the number. The field
     * is the id, not the number. For example, if `sharing_item_threshold` were declared as 6 in
     * XML, the field would still hold a build-generated id while `getInteger` returned 6.
     * Comparing a count directly with the field would compare it against the id.
     */
    public static final class IntegerRes {
        /**
         * Read with `getInteger`. If the result is passed to `ImageView.setImageAlpha` or
         * `Drawable.setAlpha`, those take 0 for fully transparent through 255 for opaque, so a
         * declared value outside that range does not give a meaningful alpha.
         */
        public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;

        /**
         * Upper case like the string `SB_PARTNER_NAME`, but an integer id. Because it is a
         * resource, a qualified `values` folder can give it a different number on some devices or
         * configurations, so two devices can read different numbers from the same id.
         */
        public static final int DEBUG_LEVEL = R.integer.DEBUG_LEVEL;
        /**
         * `getInteger` returns a Java int, so the declared number must fit in a signed 32-bit
         * value, at most 2147483647. The unit it stands for is set only by the code that reads it.
         */
        public static final int LOG_FILE_MAX_SIZE = R.integer.LOG_FILE_MAX_SIZE;

        /**
         * Both durations are read as ints. If one is passed to `Animator.setDuration` or
         * `ViewPropertyAnimator.setDuration`, which take a long count of milliseconds, the int
         * widens to long without loss.
         */
        public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
        public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
        public static final int google_play_services_version = R.integer.google_play_services_version;
        public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;

        /**
         * Declared as integers, not dimensions, so `getInteger` returns the raw number with no
         * density scaling. `DimenRes` entries differ: there `getDimension` converts dp to pixels.
         * Whatever unit these numbers mean must be applied by the code that reads them; for
         * example, a value of 300 stays 300 on every screen.
         */
        public static final int sharing_dialog_height = R.integer.sharing_dialog_height;
        public static final int sharing_dialog_width = R.integer.sharing_dialog_width;
        public static final int sharing_grid_dialog_height = R.integer.sharing_grid_dialog_height;
        public static final int sharing_grid_dialog_width = R.integer.sharing_grid_dialog_width;
        /**
         * Holds only the id of the threshold, so changing the number in XML needs no change to
         * this line. Readers pick up the new value on the next `getInteger` call after a rebuild.
         */
        public static final int sharing_item_threshold = R.integer.sharing_item_threshold;
    }

    /**
     * Holds dimension ids. `getDimension` returns a float in pixels after density scaling,
     * `getDimensionPixelSize` rounds and never returns 0 for a non-zero value, and
     * `getDimensionPixelOffset` truncates. For 10.5dp at density 1.5 these give 15.75, 16 and 15.
     * For 0.2dp at density 1.0 they give 0.2, 1 and 0.
     */
    public static final class DimenRes {
        
        /**
         * Unlike `IntegerRes.sharing_dialog_height` and `sharing_dialog_width`, these are
         * dimensions and are scaled by screen density when read. Reading them with `getInteger`
         * throws `Resources.NotFoundException` because the resource type does not match.
         */
        public static final int innerDialogHeight = R.dimen.innerDialogHeight;
        public static final int innerDialogWidth = R.dimen.innerDialogWidth;
        /**
         * `View.setPadding` and layout margins take int pixels, so read this with
         * `getDimensionPixelSize` or `getDimensionPixelOffset`. A cast of a `getDimension` float
         * drops the fraction: 7.5 becomes 7.
         */
        public static final int shareBasePadding = R.dimen.shareBasePadding;

        /**
         * From here on, the names are AppCompat's `abc_` dimensions, followed by a few
         * `disabled_alpha_` and `notification_` entries. This file holds only their ids. A
         * different value comes from overriding the resource by name in XML, never from editing
         * these lines.
         */
        public static final int abc_action_bar_content_inset_material = R.dimen.abc_action_bar_content_inset_material;
        public static final int abc_action_bar_default_height_material = R.dimen.abc_action_bar_default_height_material;
        public static final int abc_action_bar_icon_vertical_padding_material = R.dimen.abc_action_bar_icon_vertical_padding_material;
        public static final int abc_action_bar_overflow_padding_end_material = R.dimen.abc_action_bar_overflow_padding_end_material;
        public static final int abc_action_bar_overflow_padding_start_material = R.dimen.abc_action_bar_overflow_padding_start_material;
        public static final int abc_action_bar_stacked_max_height = R.dimen.abc_action_bar_stacked_max_height;
        public static final int abc_action_bar_stacked_tab_max_width = R.dimen.abc_action_bar_stacked_tab_max_width;
        public static final int abc_action_bar_subtitle_bottom_margin_material = R.dimen.abc_action_bar_subtitle_bottom_margin_material;
        public static final int abc_action_bar_subtitle_top_margin_material = R.dimen.abc_action_bar_subtitle_top_margin_material;
        public static final int abc_action_button_min_height_material = R.dimen.abc_action_button_min_height_material;
        public static final int abc_action_button_min_width_material = R.dimen.abc_action_button_min_width_material;
        public static final int abc_action_button_min_width_overflow_material = R.dimen.abc_action_button_min_width_overflow_material;
        public static final int abc_alert_dialog_button_bar_height = R.dimen.abc_alert_dialog_button_bar_height;
        public static final int abc_button_inset_horizontal_material = R.dimen.abc_button_inset_horizontal_material;
        public static final int abc_button_inset_vertical_material = R.dimen.abc_button_inset_vertical_material;
        public static final int abc_button_padding_horizontal_material = R.dimen.abc_button_padding_horizontal_material;
        public static final int abc_button_padding_vertical_material = R.dimen.abc_button_padding_vertical_material;
        public static final int abc_config_prefDialogWidth = R.dimen.abc_config_prefDialogWidth;
        public static final int abc_control_corner_material = R.dimen.abc_control_corner_material;
        public static final int abc_control_inset_material = R.dimen.abc_control_inset_material;
        public static final int abc_control_padding_material = R.dimen.abc_control_padding_material;
        public static final int abc_dialog_min_width_major = R.dimen.abc_dialog_min_width_major;
        public static final int abc_dialog_min_width_minor = R.dimen.abc_dialog_min_width_minor;
        public static final int abc_dialog_padding_material = R.dimen.abc_dialog_padding_material;
        public static final int abc_dialog_padding_top_material = R.dimen.abc_dialog_padding_top_material;
        public static final int abc_disabled_alpha_material_dark = R.dimen.abc_disabled_alpha_material_dark;
        public static final int abc_disabled_alpha_material_light = R.dimen.abc_disabled_alpha_material_light;
        public static final int abc_dropdownitem_icon_width = R.dimen.abc_dropdownitem_icon_width;
        public static final int abc_dropdownitem_text_padding_left = R.dimen.abc_dropdownitem_text_padding_left;
        public static final int abc_dropdownitem_text_padding_right = R.dimen.abc_dropdownitem_text_padding_right;
        public static final int abc_edit_text_inset_bottom_material = R.dimen.abc_edit_text_inset_bottom_material;
        public static final int abc_edit_text_inset_horizontal_material = R.dimen.abc_edit_text_inset_horizontal_material;
        public static final int abc_edit_text_inset_top_material = R.dimen.abc_edit_text_inset_top_material;
        public static final int abc_floating_window_z = R.dimen.abc_floating_window_z;
        public static final int abc_list_item_padding_horizontal_material = R.dimen.abc_list_item_padding_horizontal_material;
        public static final int abc_panel_menu_list_width = R.dimen.abc_panel_menu_list_width;
        public static final int abc_search_view_preferred_width = R.dimen.abc_search_view_preferred_width;
        public static final int abc_switch_padding = R.dimen.abc_switch_padding;
        /**
         * `TextView.setTextSize(float)` treats its argument as sp, while `getDimension` already
         * returns pixels. Pass the result through `setTextSize(TypedValue.COMPLEX_UNIT_PX,
         * value)`. For a 14sp entry at scaled density 2.0, `getDimension` gives 28, and
         * `setTextSize(28f)` would then render at 56 pixels.
         */
        public static final int abc_text_size_body_1_material = R.dimen.abc_text_size_body_1_material;
        public static final int abc_text_size_body_2_material = R.dimen.abc_text_size_body_2_material;
        public static final int abc_text_size_button_material = R.dimen.abc_text_size_button_material;
        public static final int abc_text_size_caption_material = R.dimen.abc_text_size_caption_material;
        public static final int abc_text_size_display_1_material = R.dimen.abc_text_size_display_1_material;
        public static final int abc_text_size_display_2_material = R.dimen.abc_text_size_display_2_material;
        public static final int abc_text_size_display_3_material = R.dimen.abc_text_size_display_3_material;
        public static final int abc_text_size_display_4_material = R.dimen.abc_text_size_display_4_material;
        public static final int abc_text_size_headline_material = R.dimen.abc_text_size_headline_material;
        public static final int abc_text_size_large_material = R.dimen.abc_text_size_large_material;
        public static final int abc_text_size_medium_material = R.dimen.abc_text_size_medium_material;
        public static final int abc_text_size_menu_material = R.dimen.abc_text_size_menu_material;
        public static final int abc_text_size_small_material = R.dimen.abc_text_size_small_material;
        public static final int abc_text_size_subhead_material = R.dimen.abc_text_size_subhead_material;
        public static final int abc_text_size_subtitle_material_toolbar = R.dimen.abc_text_size_subtitle_material_toolbar;
        public static final int abc_text_size_title_material = R.dimen.abc_text_size_title_material;
        public static final int abc_text_size_title_material_toolbar = R.dimen.abc_text_size_title_material_toolbar;
        public static final int disabled_alpha_material_dark = R.dimen.disabled_alpha_material_dark;
        public static final int disabled_alpha_material_light = R.dimen.disabled_alpha_material_light;
        public static final int notification_large_icon_height = R.dimen.notification_large_icon_height;
        public static final int notification_large_icon_width = R.dimen.notification_large_icon_width;
        public static final int notification_subtext_size = R.dimen.notification_subtext_size;
    }

    /**
     * Holds drawable ids. `ContextCompat.getDrawable` or `Resources.getDrawable(int, Theme)` loads
     * one, and `ImageView.setImageResource` takes the id directly. Drawables loaded from the same
     * id share their constant state, so call `mutate()` before changing alpha or a colour filter
     * on one instance; otherwise the change shows on the others.
     */
    public static final class DrawableRes {


        /**
         * Can be handed to `setImageResource`, or to `setCompoundDrawablesWithIntrinsicBounds(int,
         * int, int, int)`. In the latter, 0 on any side means no drawable there, and any other
         * argument must be a valid drawable id such as this one.
         */
        public static final int icn_copy = R.drawable.icn_copy;



        /**
         * The remaining drawable ids follow AppCompat's `abc_` naming, except the last two. Each
         * is a separate resource even where names differ only in a numeric suffix, and each is
         * loaded the same way as `icn_copy` above.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
        public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
        public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
        public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
        public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
        public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
        public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
        public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
        public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
        public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
        public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
        public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
        public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
        public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
        public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
        public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
        public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
        public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
        public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
        public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
        public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
        public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
        public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
        public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
        public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
        public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
        public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
        public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
        public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
        public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
        public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
        public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
        public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
        public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
        public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
        public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
        public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
        public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
        public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
        public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
        public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
        public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
        public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
        public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
        public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
        public static final int common_full_open_on_phone = R.drawable.common_full_open_on_phone;
        public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    }

    /**
     * Holds style and theme ids. A theme goes to `Context.setTheme` or `ContextThemeWrapper` and
     * must be applied before views are inflated (for an `Activity`, before `setContentView`),
     * since attributes are resolved as each view is built. A style goes to a view's four-argument
     * constructor as `defStyleRes`, or to `setTextAppearance` for text styles.
     */
    public static final class StyleRes {

        /**
         * A dark and a light variant with separate ids. Either can be passed to `setTheme` or to
         * the `Dialog(Context, int)` constructor, which wraps the given context in that theme
         * before the dialog's views are inflated.
         */
        public static final int Theme_Sharing_Dark = R.style.Theme_Sharing_Dark;
        public static final int Theme_Sharing_Light = R.style.Theme_Sharing_Light;

        /**
         * The grid pair is independent of the pair above. Applying one of these does not change
         * which layout is inflated, and inflating a grid layout does not apply these themes by
         * itself.
         */
        public static final int Theme_Sharing_Grid_Dark = R.style.Theme_Sharing_Grid_Dark;
        public static final int Theme_Sharing_Grid_Light = R.style.Theme_Sharing_Grid_Light;

        public static final int Widget_Sharing_DialogLayout_NoTitle = R.style.Widget_Sharing_DialogLayout_NoTitle;

        /**
         * `TextAppearance` styles reach a `TextView` through `setTextAppearance(Context, int)`
         * below API 23 or `setTextAppearance(int)` from API 23 on;
         * `TextViewCompat.setTextAppearance` covers both. Such a style changes only the text
         * attributes it declares and leaves the others as they were.
         */
        public static final int Base_TextAppearance_AppCompat = R.style.Base_TextAppearance_AppCompat;
        public static final int Base_TextAppearance_AppCompat_Body1 = R.style.Base_TextAppearance_AppCompat_Body1;
        public static final int Base_TextAppearance_AppCompat_Body2 = R.style.Base_TextAppearance_AppCompat_Body2;
        public static final int Base_TextAppearance_AppCompat_Button = R.style.Base_TextAppearance_AppCompat_Button;
        public static final int Base_TextAppearance_AppCompat_Caption = R.style.Base_TextAppearance_AppCompat_Caption;
        public static final int Base_TextAppearance_AppCompat_Display1 = R.style.Base_TextAppearance_AppCompat_Display1;
        public static final int Base_TextAppearance_AppCompat_Display2 = R.style.Base_TextAppearance_AppCompat_Display2;
        public static final int Base_TextAppearance_AppCompat_Display3 = R.style.Base_TextAppearance_AppCompat_Display3;
        public static final int Base_TextAppearance_AppCompat_Display4 = R.style.Base_TextAppearance_AppCompat_Display4;
        public static final int Base_TextAppearance_AppCompat_Headline = R.style.Base_TextAppearance_AppCompat_Headline;
        public static final int Base_TextAppearance_AppCompat_Inverse = R.style.Base_TextAppearance_AppCompat_Inverse;
        public static final int Base_TextAppearance_AppCompat_Large = R.style.Base_TextAppearance_AppCompat_Large;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = R.style.Base_TextAppearance_AppCompat_Large_Inverse;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Medium = R.style.Base_TextAppearance_AppCompat_Medium;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
        public static final int Base_TextAppearance_AppCompat_Menu = R.style.Base_TextAppearance_AppCompat_Menu;
        public static final int Base_TextAppearance_AppCompat_SearchResult = R.style.Base_TextAppearance_AppCompat_SearchResult;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
        public static final int Base_TextAppearance_AppCompat_Small = R.style.Base_TextAppearance_AppCompat_Small;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = R.style.Base_TextAppearance_AppCompat_Small_Inverse;
        public static final int Base_TextAppearance_AppCompat_Subhead = R.style.Base_TextAppearance_AppCompat_Subhead;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;
        public static final int Base_TextAppearance_AppCompat_Title = R.style.Base_TextAppearance_AppCompat_Title;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = R.style.Base_TextAppearance_AppCompat_Widget_Switch;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = R.style.RtlOverlay_DialogWindowTitle_AppCompat;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
        /**
         * These names without the `Base_` prefix have ids separate from the `Base_` names above,
         * even where the rest of the name matches. Each id names one entry, and any inheritance
         * between entries is declared in XML, not here.
         */
        public static final int TextAppearance_AppCompat = R.style.TextAppearance_AppCompat;
        public static final int TextAppearance_AppCompat_Body1 = R.style.TextAppearance_AppCompat_Body1;
        public static final int TextAppearance_AppCompat_Body2 = R.style.TextAppearance_AppCompat_Body2;
        public static final int TextAppearance_AppCompat_Button = R.style.TextAppearance_AppCompat_Button;
        public static final int TextAppearance_AppCompat_Caption = R.style.TextAppearance_AppCompat_Caption;
        public static final int TextAppearance_AppCompat_Display1 = R.style.TextAppearance_AppCompat_Display1;
        public static final int TextAppearance_AppCompat_Display2 = R.style.TextAppearance_AppCompat_Display2;
        public static final int TextAppearance_AppCompat_Display3 = R.style.TextAppearance_AppCompat_Display3;
        public static final int TextAppearance_AppCompat_Display4 = R.style.TextAppearance_AppCompat_Display4;
        public static final int TextAppearance_AppCompat_Headline = R.style.TextAppearance_AppCompat_Headline;
        public static final int TextAppearance_AppCompat_Inverse = R.style.TextAppearance_AppCompat_Inverse;
        public static final int TextAppearance_AppCompat_Large = R.style.TextAppearance_AppCompat_Large;
        public static final int TextAppearance_AppCompat_Large_Inverse = R.style.TextAppearance_AppCompat_Large_Inverse;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int TextAppearance_AppCompat_Medium = R.style.TextAppearance_AppCompat_Medium;
        public static final int TextAppearance_AppCompat_Medium_Inverse = R.style.TextAppearance_AppCompat_Medium_Inverse;
        public static final int TextAppearance_AppCompat_Menu = R.style.TextAppearance_AppCompat_Menu;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int TextAppearance_AppCompat_SearchResult_Title = R.style.TextAppearance_AppCompat_SearchResult_Title;
        public static final int TextAppearance_AppCompat_Small = R.style.TextAppearance_AppCompat_Small;
        public static final int TextAppearance_AppCompat_Small_Inverse = R.style.TextAppearance_AppCompat_Small_Inverse;
        public static final int TextAppearance_AppCompat_Subhead = R.style.TextAppearance_AppCompat_Subhead;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = R.style.TextAppearance_AppCompat_Subhead_Inverse;
        public static final int TextAppearance_AppCompat_Title = R.style.TextAppearance_AppCompat_Title;
        public static final int TextAppearance_AppCompat_Title_Inverse = R.style.TextAppearance_AppCompat_Title_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = R.style.TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int TextAppearance_AppCompat_Widget_Switch = R.style.TextAppearance_AppCompat_Widget_Switch;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int AlertDialog_AppCompat = R.style.AlertDialog_AppCompat;
        public static final int AlertDialog_AppCompat_Light = R.style.AlertDialog_AppCompat_Light;
        public static final int Animation_AppCompat_Dialog = R.style.Animation_AppCompat_Dialog;
        public static final int Animation_AppCompat_DropDownUp = R.style.Animation_AppCompat_DropDownUp;
        public static final int Base_AlertDialog_AppCompat = R.style.Base_AlertDialog_AppCompat;
        public static final int Base_AlertDialog_AppCompat_Light = R.style.Base_AlertDialog_AppCompat_Light;
        public static final int Base_Animation_AppCompat_Dialog = R.style.Base_Animation_AppCompat_Dialog;
        public static final int Base_Animation_AppCompat_DropDownUp = R.style.Base_Animation_AppCompat_DropDownUp;
        public static final int Base_DialogWindowTitle_AppCompat = R.style.Base_DialogWindowTitle_AppCompat;
        public static final int Base_DialogWindowTitleBackground_AppCompat = R.style.Base_DialogWindowTitleBackground_AppCompat;
        public static final int Base_Theme_AppCompat = R.style.Base_Theme_AppCompat;
        public static final int Base_Theme_AppCompat_CompactMenu = R.style.Base_Theme_AppCompat_CompactMenu;
        public static final int Base_Theme_AppCompat_Dialog = R.style.Base_Theme_AppCompat_Dialog;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = R.style.Base_Theme_AppCompat_DialogWhenLarge;
        public static final int Base_Theme_AppCompat_Dialog_Alert = R.style.Base_Theme_AppCompat_Dialog_Alert;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Dialog_FixedSize;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Dialog_MinWidth;
        public static final int Base_Theme_AppCompat_Light = R.style.Base_Theme_AppCompat_Light;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = R.style.Base_Theme_AppCompat_Light_DarkActionBar;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Base_ThemeOverlay_AppCompat = R.style.Base_ThemeOverlay_AppCompat;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = R.style.Base_ThemeOverlay_AppCompat_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Dark = R.style.Base_ThemeOverlay_AppCompat_Dark;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Light = R.style.Base_ThemeOverlay_AppCompat_Light;
        public static final int Widget_AppCompat_ActionBar = R.style.Widget_AppCompat_ActionBar;
        public static final int Widget_AppCompat_ActionBar_Solid = R.style.Widget_AppCompat_ActionBar_Solid;
        public static final int Widget_AppCompat_ActionBar_TabBar = R.style.Widget_AppCompat_ActionBar_TabBar;
        public static final int Widget_AppCompat_ActionBar_TabText = R.style.Widget_AppCompat_ActionBar_TabText;
        public static final int Widget_AppCompat_ActionBar_TabView = R.style.Widget_AppCompat_ActionBar_TabView;
        public static final int Widget_AppCompat_ActionButton = R.style.Widget_AppCompat_ActionButton;
        public static final int Widget_AppCompat_ActionButton_CloseMode = R.style.Widget_AppCompat_ActionButton_CloseMode;
        public static final int Widget_AppCompat_ActionButton_Overflow = R.style.Widget_AppCompat_ActionButton_Overflow;
        public static final int Widget_AppCompat_ActionMode = R.style.Widget_AppCompat_ActionMode;
        public static final int Widget_AppCompat_ActivityChooserView = R.style.Widget_AppCompat_ActivityChooserView;
        public static final int Widget_AppCompat_AutoCompleteTextView = R.style.Widget_AppCompat_AutoCompleteTextView;
        public static final int Widget_AppCompat_Button = R.style.Widget_AppCompat_Button;
        public static final int Widget_AppCompat_Button_Borderless = R.style.Widget_AppCompat_Button_Borderless;
        public static final int Widget_AppCompat_Button_Borderless_Colored = R.style.Widget_AppCompat_Button_Borderless_Colored;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Small = R.style.Widget_AppCompat_Button_Small;
        public static final int Widget_AppCompat_ButtonBar = R.style.Widget_AppCompat_ButtonBar;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = R.style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = R.style.Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = R.style.Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Widget_AppCompat_CompoundButton_Switch = R.style.Widget_AppCompat_CompoundButton_Switch;
        public static final int Widget_AppCompat_DrawerArrowToggle = R.style.Widget_AppCompat_DrawerArrowToggle;
        public static final int Widget_AppCompat_DropDownItem_Spinner = R.style.Widget_AppCompat_DropDownItem_Spinner;
        public static final int Widget_AppCompat_EditText = R.style.Widget_AppCompat_EditText;
        public static final int Widget_AppCompat_Light_ActionBar = R.style.Widget_AppCompat_Light_ActionBar;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = R.style.Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = R.style.Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = R.style.Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = R.style.Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
        public static final int Widget_AppCompat_Light_ActionButton = R.style.Widget_AppCompat_Light_ActionButton;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = R.style.Widget_AppCompat_Light_ActionButton_Overflow;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = R.style.Widget_AppCompat_Light_ActionMode_Inverse;
        public static final int Widget_AppCompat_Light_ActivityChooserView = R.style.Widget_AppCompat_Light_ActivityChooserView;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = R.style.Widget_AppCompat_Light_AutoCompleteTextView;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static final int Widget_AppCompat_Light_ListPopupWindow = R.style.Widget_AppCompat_Light_ListPopupWindow;
        public static final int Widget_AppCompat_Light_ListView_DropDown = R.style.Widget_AppCompat_Light_ListView_DropDown;
        public static final int Widget_AppCompat_Light_PopupMenu = R.style.Widget_AppCompat_Light_PopupMenu;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Widget_AppCompat_Light_SearchView = R.style.Widget_AppCompat_Light_SearchView;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_ListPopupWindow = R.style.Widget_AppCompat_ListPopupWindow;
        public static final int Widget_AppCompat_ListView = R.style.Widget_AppCompat_ListView;
        public static final int Widget_AppCompat_ListView_DropDown = R.style.Widget_AppCompat_ListView_DropDown;
        public static final int Widget_AppCompat_ListView_Menu = R.style.Widget_AppCompat_ListView_Menu;
        public static final int Widget_AppCompat_PopupMenu = R.style.Widget_AppCompat_PopupMenu;
        public static final int Widget_AppCompat_PopupMenu_Overflow = R.style.Widget_AppCompat_PopupMenu_Overflow;
        public static final int Widget_AppCompat_PopupWindow = R.style.Widget_AppCompat_PopupWindow;
        public static final int Widget_AppCompat_ProgressBar = R.style.Widget_AppCompat_ProgressBar;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = R.style.Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Widget_AppCompat_RatingBar = R.style.Widget_AppCompat_RatingBar;
        public static final int Widget_AppCompat_SearchView = R.style.Widget_AppCompat_SearchView;
        public static final int Widget_AppCompat_SearchView_ActionBar = R.style.Widget_AppCompat_SearchView_ActionBar;
        public static final int Widget_AppCompat_Spinner = R.style.Widget_AppCompat_Spinner;
        public static final int Widget_AppCompat_Spinner_DropDown = R.style.Widget_AppCompat_Spinner_DropDown;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_Spinner_Underlined = R.style.Widget_AppCompat_Spinner_Underlined;
        public static final int Widget_AppCompat_TextView_SpinnerItem = R.style.Widget_AppCompat_TextView_SpinnerItem;
        public static final int Widget_AppCompat_Toolbar = R.style.Widget_AppCompat_Toolbar;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = R.style.Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int Base_Theme_AppCompat_Light_Dialog = R.style.Base_Theme_AppCompat_Light_Dialog;
        /**
         * `AppCompatActivity` requires its theme to be `Theme.AppCompat` or a descendant. Starting
         * one under a theme outside that family throws `IllegalStateException` during `onCreate`,
         * so a theme passed to `setTheme` for such an activity must come from this family.
         */
        public static final int Theme_AppCompat = R.style.Theme_AppCompat;
        public static final int Theme_AppCompat_CompactMenu = R.style.Theme_AppCompat_CompactMenu;
        public static final int Theme_AppCompat_Dialog = R.style.Theme_AppCompat_Dialog;
        public static final int Theme_AppCompat_Dialog_Alert = R.style.Theme_AppCompat_Dialog_Alert;
        public static final int Theme_AppCompat_Dialog_MinWidth = R.style.Theme_AppCompat_Dialog_MinWidth;
        public static final int Theme_AppCompat_DialogWhenLarge = R.style.Theme_AppCompat_DialogWhenLarge;
        public static final int Theme_AppCompat_Light = R.style.Theme_AppCompat_Light;
        public static final int Theme_AppCompat_Light_DarkActionBar = R.style.Theme_AppCompat_Light_DarkActionBar;
        public static final int Theme_AppCompat_Light_Dialog = R.style.Theme_AppCompat_Light_Dialog;
        public static final int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = R.style.Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = R.style.Theme_AppCompat_Light_DialogWhenLarge;
        /**
         * Meant for screens that set a `Toolbar` with `setSupportActionBar`. Calling
         * `setSupportActionBar` under a theme that already supplies a window action bar throws
         * `IllegalStateException`, so the `NoActionBar` variants are the ones that allow it.
         */
        public static final int Theme_AppCompat_Light_NoActionBar = R.style.Theme_AppCompat_Light_NoActionBar;
        public static final int Theme_AppCompat_NoActionBar = R.style.Theme_AppCompat_NoActionBar;
        /**
         * Overlays sit on top of an existing theme and change only the attributes they set. They
         * are applied through a view's `android:theme` attribute or a `ContextThemeWrapper` around
         * the current context, not as an activity's full theme.
         */
        public static final int ThemeOverlay_AppCompat = R.style.ThemeOverlay_AppCompat;
        public static final int ThemeOverlay_AppCompat_ActionBar = R.style.ThemeOverlay_AppCompat_ActionBar;
        public static final int ThemeOverlay_AppCompat_Dark = R.style.ThemeOverlay_AppCompat_Dark;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int ThemeOverlay_AppCompat_Light = R.style.ThemeOverlay_AppCompat_Light;
        public static final int Platform_AppCompat = R.style.Platform_AppCompat;
        public static final int Platform_AppCompat_Light = R.style.Platform_AppCompat_Light;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = R.style.Platform_ThemeOverlay_AppCompat_Dark;
        public static final int Platform_ThemeOverlay_AppCompat_Light = R.style.Platform_ThemeOverlay_AppCompat_Light;
        public static final int Base_Widget_AppCompat_EditText = R.style.Base_Widget_AppCompat_EditText;
        public static final int Base_Widget_AppCompat_ProgressBar = R.style.Base_Widget_AppCompat_ProgressBar;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Base_Widget_AppCompat_RatingBar = R.style.Base_Widget_AppCompat_RatingBar;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = R.style.Base_Widget_AppCompat_Spinner_Underlined;
        /**
         * The `V21` and `V7` names are ordinary style ids like the rest. Any selection between
         * them by platform level comes from parents and qualified `values` folders declared in
         * XML, never from this class, which just republishes each id.
         */
        public static final int Base_V21_Theme_AppCompat = R.style.Base_V21_Theme_AppCompat;
        public static final int Base_V21_Theme_AppCompat_Dialog = R.style.Base_V21_Theme_AppCompat_Dialog;
        public static final int Base_V21_Theme_AppCompat_Light = R.style.Base_V21_Theme_AppCompat_Light;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = R.style.Base_V21_Theme_AppCompat_Light_Dialog;
        public static final int Base_V7_Theme_AppCompat = R.style.Base_V7_Theme_AppCompat;
        public static final int Base_V7_Theme_AppCompat_Dialog = R.style.Base_V7_Theme_AppCompat_Dialog;
        public static final int Base_V7_Theme_AppCompat_Light = R.style.Base_V7_Theme_AppCompat_Light;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = R.style.Base_V7_Theme_AppCompat_Light_Dialog;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
        public static final int Base_V7_Widget_AppCompat_EditText = R.style.Base_V7_Widget_AppCompat_EditText;
        public static final int Base_Widget_AppCompat_ActionBar = R.style.Base_Widget_AppCompat_ActionBar;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = R.style.Base_Widget_AppCompat_ActionBar_Solid;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = R.style.Base_Widget_AppCompat_ActionBar_TabBar;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = R.style.Base_Widget_AppCompat_ActionBar_TabText;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = R.style.Base_Widget_AppCompat_ActionBar_TabView;
        public static final int Base_Widget_AppCompat_ActionButton = R.style.Base_Widget_AppCompat_ActionButton;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = R.style.Base_Widget_AppCompat_ActionButton_Overflow;
        public static final int Base_Widget_AppCompat_ActionMode = R.style.Base_Widget_AppCompat_ActionMode;
        public static final int Base_Widget_AppCompat_ActivityChooserView = R.style.Base_Widget_AppCompat_ActivityChooserView;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = R.style.Base_Widget_AppCompat_AutoCompleteTextView;
        public static final int Base_Widget_AppCompat_Button = R.style.Base_Widget_AppCompat_Button;
        public static final int Base_Widget_AppCompat_Button_Borderless = R.style.Base_Widget_AppCompat_Button_Borderless;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Base_Widget_AppCompat_Button_Small = R.style.Base_Widget_AppCompat_Button_Small;
        public static final int Base_Widget_AppCompat_ButtonBar = R.style.Base_Widget_AppCompat_ButtonBar;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = R.style.Base_Widget_AppCompat_CompoundButton_Switch;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = R.style.Base_Widget_AppCompat_DrawerArrowToggle;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
        public static final int Base_Widget_AppCompat_Light_ActionBar = R.style.Base_Widget_AppCompat_Light_ActionBar;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = R.style.Base_Widget_AppCompat_Light_PopupMenu;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Base_Widget_AppCompat_ListPopupWindow = R.style.Base_Widget_AppCompat_ListPopupWindow;
        public static final int Base_Widget_AppCompat_ListView = R.style.Base_Widget_AppCompat_ListView;
        public static final int Base_Widget_AppCompat_ListView_DropDown = R.style.Base_Widget_AppCompat_ListView_DropDown;
        public static final int Base_Widget_AppCompat_ListView_Menu = R.style.Base_Widget_AppCompat_ListView_Menu;
        public static final int Base_Widget_AppCompat_PopupMenu = R.style.Base_Widget_AppCompat_PopupMenu;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
        public static final int Base_Widget_AppCompat_PopupWindow = R.style.Base_Widget_AppCompat_PopupWindow;
        public static final int Base_Widget_AppCompat_SearchView = R.style.Base_Widget_AppCompat_SearchView;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = R.style.Base_Widget_AppCompat_SearchView_ActionBar;
        public static final int Base_Widget_AppCompat_Toolbar = R.style.Base_Widget_AppCompat_Toolbar;
        public static final int Base_Widget_AppCompat_Spinner = R.style.Base_Widget_AppCompat_Spinner;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
    }
}
