/*
 * Gathers the package's Android resource ids into named int constants, with one nested holder
 * class per resource kind: a raw resource, layouts, view ids, integer resources and string
 * resources. Each field is set from the R field of the same name, so code that goes through these
 * holders never names R itself. The values are ids, not resource contents. They still have to be
 * passed to Android lookups such as inflating a layout, finding a view, or reading an integer or
 * string from Resources. No state is shared, and no call order is needed beyond Java's own class
 * initialization.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser;

/**
 * This class is for all YMobileMiniBrowser resources.
 *
 */
public final class ResourceIds {
    /**
     * The single id here is taken from R.raw, the raw-resource table, rather than from R.drawable.
     * A raw id names an uncompiled file, so it is valid for the raw-resource stream lookups of
     * Resources, and changing the source table on the next line changes which lookups the id works
     * with.
     */
    public static final class Drawables {
        /**
         * If the raw resource is renamed or removed, R no longer has this field and this line
         * stops compiling. The same holds for every entry in the class, so a missing resource
         * shows up at build time rather than as a bad id at run time.
         */
        public static final int yahoo_search_app = R.raw.yahoo_search_app;
    }

    /**
     * Layout ids, each passed to a LayoutInflater or setContentView to build a view tree from the
     * matching layout XML. The entries run in alphabetical order, and that order has no effect on
     * any value.
     */
    public static final class Layouts {
        /**
         * Whether these fields are compile-time constants depends on R. If the R.layout fields are
         * final constants, the value is inlined into callers. Otherwise it is fixed only when
         * Layouts is initialized and cannot appear as a switch case label.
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
         * Entries without the abc_, notification_ or select_dialog_ prefixes, such as this one and
         * the share_ group below, sit at their sorted position rather than being grouped together.
         */
        public static final int footer_layout = R.layout.footer_layout;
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
        public static final int service_provider_item = R.layout.service_provider_item;
        public static final int share_dialog_layout = R.layout.share_dialog_layout;
        public static final int share_grid_item = R.layout.share_grid_item;
        public static final int share_grid_layout = R.layout.share_grid_layout;
        public static final int share_list_item = R.layout.share_list_item;
        public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
        /**
         * findViewById on a tree inflated from this layout returns null for any Ids entry the
         * layout does not contain. A name listed in Ids is therefore no proof that this layout has
         * such a view.
         */
        public static final int ymobile_mini_browser_layout = R.layout.ymobile_mini_browser_layout;
    }

    /**
     * View ids, used with findViewById on an inflated layout or an activity. The first seven
     * entries stand outside the roughly alphabetical order the rest follow, and as elsewhere the
     * order does not affect any value.
     */
    public static final class Ids {
        /**
         * An id is only a lookup key: the same value can name views in several layouts, and
         * findViewById returns one matching view from the subtree it searches, or null when none
         * matches.
         */
        public static final int back_button = R.id.back_button;
        public static final int web_search_results = R.id.web_search_results;
        public static final int share_button = R.id.share_button;
        public static final int done_button = R.id.done_button;
        public static final int progressBar = R.id.progressBar;
        public static final int custom_view_container = R.id.custom_view_container;
        public static final int title = R.id.title;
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
        public static final int appGrid = R.id.appGrid;
        public static final int auto = R.id.auto;
        public static final int beginning = R.id.beginning;
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int cancel_action = R.id.cancel_action;
        public static final int checkbox = R.id.checkbox;
        public static final int chronometer = R.id.chronometer;
        public static final int collapseActionView = R.id.collapseActionView;
        public static final int contentActionLayer = R.id.contentActionLayer;
        public static final int contentPanel = R.id.contentPanel;
        public static final int custom = R.id.custom;
        public static final int customPanel = R.id.customPanel;
        public static final int dark = R.id.dark;
        public static final int decor_content_parent = R.id.decor_content_parent;
        public static final int default_activity_button = R.id.default_activity_button;
        public static final int disableHome = R.id.disableHome;
        public static final int edit_query = R.id.edit_query;
        public static final int end = R.id.end;
        public static final int end_padder = R.id.end_padder;
        public static final int expand_activities_button = R.id.expand_activities_button;
        public static final int expanded_menu = R.id.expanded_menu;
        public static final int home = R.id.home;
        public static final int homeAsUp = R.id.homeAsUp;
        public static final int icon = R.id.icon;
        public static final int icon_only = R.id.icon_only;
        public static final int ifRoom = R.id.ifRoom;
        public static final int image = R.id.image;
        public static final int info = R.id.info;
        public static final int innerShareDialogLayout = R.id.innerShareDialogLayout;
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
        /**
         * camelCase names such as these sit beside underscore names because each field copies its
         * R name exactly. R names come from the resource XML, and Java identifiers are
         * case-sensitive, so a spelling change on either side breaks compilation here.
         */
        public static final int serviceProviderIcon = R.id.serviceProviderIcon;
        public static final int serviceProviderInnerLayout = R.id.serviceProviderInnerLayout;
        public static final int serviceProviderLabel = R.id.serviceProviderLabel;
        public static final int shareItemImage = R.id.shareItemImage;
        public static final int shareItemName = R.id.shareItemName;
        public static final int shareList = R.id.shareList;
        public static final int shareSubTitleView = R.id.shareSubTitleView;
        public static final int shareTitleView = R.id.shareTitleView;
        public static final int shortcut = R.id.shortcut;
        public static final int showCustom = R.id.showCustom;
        public static final int showHome = R.id.showHome;
        public static final int showTitle = R.id.showTitle;
        public static final int split_action_bar = R.id.split_action_bar;
        public static final int src_atop = R.id.src_atop;
        public static final int src_in = R.id.src_in;
        public static final int src_over = R.id.src_over;
        public static final int standard = R.id.standard;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int submit_area = R.id.submit_area;
        public static final int tabMode = R.id.tabMode;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static final int time = R.id.time;
        public static final int title_template = R.id.title_template;
        public static final int topPanel = R.id.topPanel;
        public static final int up = R.id.up;
        public static final int useLogo = R.id.useLogo;
        public static final int wide = R.id.wide;
        public static final int withText = R.id.withText;
        public static final int wrap_content = R.id.wrap_content;
    }

    /**
     * Ids of integer resources, not the integers themselves: a stored value must go through
     * Resources.getInteger to obtain the configured number. For example, using progressBarMaxValue
     * directly as a progress maximum would apply the id itself rather than the number defined in
     * the resource XML.
     */
    public static final class Integers {
        /**
         * The number behind DEBUG_LEVEL is looked up at run time, so a resource qualifier can give
         * it a different value per device configuration while this id stays the same.
         */
        public static final int DEBUG_LEVEL = R.integer.DEBUG_LEVEL;
        public static final int LOG_FILE_MAX_SIZE = R.integer.LOG_FILE_MAX_SIZE;
        public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
        public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
        public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
        public static final int google_play_services_version = R.integer.google_play_services_version;
        /**
         * Resources.getInteger throws Resources.NotFoundException if the id has no integer value
         * in the resources it is asked of. Reading these ids through a Resources object from a
         * different package is therefore not interchangeable with reading them through this
         * package's own resources.
         */
        public static final int progressBarMaxValue = R.integer.progressBarMaxValue;
        /**
         * The holders group ids by kind, but every field is a bare int, so the compiler accepts an
         * Integers id wherever a layout or string id is expected. The nested class name is the
         * only signal of which lookup fits.
         */
        public static final int sharing_dialog_height = R.integer.sharing_dialog_height;
        public static final int sharing_dialog_width = R.integer.sharing_dialog_width;
        public static final int sharing_grid_dialog_height = R.integer.sharing_grid_dialog_height;
        public static final int sharing_grid_dialog_width = R.integer.sharing_grid_dialog_width;
        public static final int sharing_item_threshold = R.integer.sharing_item_threshold;
        public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
    }

    /**
     * String resource ids. Context.getString or Resources.getString turns each into text chosen by
     * the current locale and configuration, so the same id can yield different text on different
     * devices.
     */
    public static final class Strings {
        public static final int SB_PARTNER_NAME = R.string.SB_PARTNER_NAME;
        public static final int ok = R.string.ok;
        public static final int cancel = R.string.cancel;
        public static final int sharing_copy = R.string.sharing_copy;
        public static final int sharing_copy_toast = R.string.sharing_copy_toast;
        /**
         * The sharing_ entries are ordinary string resources whose text is read at run time.
         * Changing that text needs only a resource edit, and this class stays the same.
         */
        public static final int sharing_facebook_package = R.string.sharing_facebook_package;
        public static final int sharing_twitter_package = R.string.sharing_twitter_package;
        public static final int sharing_tumblr_package = R.string.sharing_tumblr_package;
        public static final int sharing_flickr_package = R.string.sharing_flickr_package;
        public static final int sharing_yahoo_mail_package = R.string.sharing_yahoo_mail_package;
        public static final int sharing_yahoo_mail_tracking_name = R.string.sharing_yahoo_mail_tracking_name;
        public static final int sharing_yahoo_mail_app_name = R.string.sharing_yahoo_mail_app_name;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        /**
         * The common_google_play_services_ ids are copied the same way as the package's own
         * strings. This class compiles only while the R used here carries these fields, however
         * they are merged into it.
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
        public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;
        public static final int common_open_on_phone = R.string.common_open_on_phone;
        public static final int common_signin_button_text = R.string.common_signin_button_text;
        public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
        /**
         * The ymmb_ entries close the list and, like every field here, keep the constant name
         * identical to the R field name. That lets a search for either name find both the constant
         * and the resource it points to.
         */
        public static final int ymmb_done = R.string.ymmb_done;
        public static final int ymmb_link_not_supported = R.string.ymmb_link_not_supported;
    }
}
