/*
 * Collects the sidebar's resource ids from R into nested holder classes, one per resource type, so
 * sidebar code refers to them through a single class. Every field is a static final copy of an R
 * value, set when its nested class is first initialized, and none of the classes has any
 * behaviour. StyleableRes is the only group holding an array: the SidebarTheme attribute set,
 * followed by the indices into it. Adding a resource means adding it to the resources and then a
 * matching field in the right nested class. A field that names a missing R entry does not compile.
 */
package com.yahoo.mobile.client.share.sidebar;

/**
 * The resource ids the sidebar uses, grouped by resource type. Each field is the matching field
 * of this package's R.
 */
public final class SidebarResources {

    /**
     * Private and empty, so the outer class cannot be instantiated. It only scopes the nested
     * holders.
     */
    private SidebarResources() {
    }

    /** View, item, section and view-tag key ids. */
    public static final class IdRes {
        /**
         * Fields follow the alphabetical order of the R entries. Each name must match its R name
         * exactly, so renaming an id in the resources means renaming it here too, or the build
         * fails.
         */
        public static final int accessory = R.id.accessory;
        public static final int accessory_alt = R.id.accessory_alt;
        public static final int accessory_icon = R.id.accessory_icon;
        public static final int badge_text = R.id.badge_text;
        /**
         * The four editMode ids use camel case while most others use underscores. They must keep
         * the exact R spelling.
         */
        public static final int editModeAddItem = R.id.editModeAddItem;
        public static final int editModeMoveDown = R.id.editModeMoveDown;
        public static final int editModeMoveUp = R.id.editModeMoveUp;
        public static final int editModeRemoveItem = R.id.editModeRemoveItem;
        public static final int edit_list = R.id.edit_list;
        public static final int identity_icon = R.id.identity_icon;
        public static final int identity_subtitle = R.id.identity_subtitle;
        public static final int identity_title = R.id.identity_title;
        public static final int main_menu = R.id.main_menu;
        public static final int menu_icon = R.id.menu_icon;
        public static final int menu_title = R.id.menu_title;
        public static final int section_title = R.id.section_title;
        /**
         * The sidebar_item_ ids run on to sidebar_item_system_status. Like any R.id value, each
         * one can be set on a view and also compared as a plain int key.
         */
        public static final int sidebar_checkable_row = R.id.sidebar_checkable_row;
        public static final int sidebar_dimmer = R.id.sidebar_dimmer;
        public static final int sidebar_identity = R.id.sidebar_identity;
        public static final int sidebar_item_app_with_link = R.id.sidebar_item_app_with_link;
        public static final int sidebar_item_expandable_bottom = R.id.sidebar_item_expandable_bottom;
        public static final int sidebar_item_expandable_top = R.id.sidebar_item_expandable_top;
        public static final int sidebar_item_help = R.id.sidebar_item_help;
        public static final int sidebar_item_identity_popup_manage = R.id.sidebar_item_identity_popup_manage;
        public static final int sidebar_item_identity_popup_signout = R.id.sidebar_item_identity_popup_signout;
        public static final int sidebar_item_more_sites = R.id.sidebar_item_more_sites;
        public static final int sidebar_item_rate_this_app = R.id.sidebar_item_rate_this_app;
        public static final int sidebar_item_send_feedback = R.id.sidebar_item_send_feedback;
        public static final int sidebar_item_settings = R.id.sidebar_item_settings;
        public static final int sidebar_item_share_this_app = R.id.sidebar_item_share_this_app;
        public static final int sidebar_item_show_less = R.id.sidebar_item_show_less;
        public static final int sidebar_item_show_more = R.id.sidebar_item_show_more;
        public static final int sidebar_item_system_status = R.id.sidebar_item_system_status;
        public static final int sidebar_logo = R.id.sidebar_logo;
        public static final int sidebar_privacy = R.id.sidebar_privacy;
        public static final int sidebar_search = R.id.sidebar_search;
        public static final int sidebar_section_apps = R.id.sidebar_section_apps;
        public static final int sidebar_section_partner_apps = R.id.sidebar_section_partner_apps;
        public static final int sidebar_section_tools = R.id.sidebar_section_tools;
        /**
         * These three are the view-tag keys. View.setTag(int, Object) and getTag(int) require the
         * key to be a resource id and reject other ints, so these keys must stay in R.id.
         */
        public static final int sidebar_tag_force_no_recycle = R.id.sidebar_tag_force_no_recycle;
        public static final int sidebar_tag_layout_id = R.id.sidebar_tag_layout_id;
        public static final int sidebar_tag_view_holder = R.id.sidebar_tag_view_holder;
        public static final int sidebar_terms = R.id.sidebar_terms;
    }

    /** Strings. */
    public static final class StringRes {
        /**
         * Each value is a string id, not the text. Resolve it with Context.getString or
         * Resources.getString, which also take format arguments for strings with placeholders.
         */
        public static final int SB_PARTNER_DISPLAY_NAME = R.string.SB_PARTNER_DISPLAY_NAME;
        public static final int SB_PARTNER_NAME = R.string.SB_PARTNER_NAME;
        public static final int sb_pkg_att_live_app = R.string.sb_pkg_att_live_app;
        public static final int sb_pkg_att_mail_app = R.string.sb_pkg_att_mail_app;
        /**
         * The accessibility strings come in matching sets, such as collapse and expand or
         * installed and not installed. Each state is a separate id, so showing a different state
         * means picking a different id.
         */
        public static final int sidebar_accessibility_account_menu = R.string.sidebar_accessibility_account_menu;
        public static final int sidebar_accessibility_app_install = R.string.sidebar_accessibility_app_install;
        public static final int sidebar_accessibility_app_installed = R.string.sidebar_accessibility_app_installed;
        public static final int sidebar_accessibility_app_not_installed = R.string.sidebar_accessibility_app_not_installed;
        public static final int sidebar_accessibility_app_start = R.string.sidebar_accessibility_app_start;
        public static final int sidebar_accessibility_collapse = R.string.sidebar_accessibility_collapse;
        public static final int sidebar_accessibility_expand = R.string.sidebar_accessibility_expand;
        public static final int sidebar_accessibility_identity_picture = R.string.sidebar_accessibility_identity_picture;
        public static final int sidebar_accessibility_identity_picture_signed_out = R.string.sidebar_accessibility_identity_picture_signed_out;
        public static final int sidebar_accessibility_identity_sign_in = R.string.sidebar_accessibility_identity_sign_in;
        public static final int sidebar_accessibility_section_header = R.string.sidebar_accessibility_section_header;
        public static final int sidebar_accessibility_section_header_collapse = R.string.sidebar_accessibility_section_header_collapse;
        public static final int sidebar_accessibility_section_header_expand = R.string.sidebar_accessibility_section_header_expand;
        public static final int sidebar_accessibility_selected = R.string.sidebar_accessibility_selected;
        public static final int sidebar_accessibility_show_less = R.string.sidebar_accessibility_show_less;
        public static final int sidebar_accessibility_show_more = R.string.sidebar_accessibility_show_more;
        public static final int sidebar_accessibility_tool_rate_app_action = R.string.sidebar_accessibility_tool_rate_app_action;
        public static final int sidebar_apps = R.string.sidebar_apps;
        public static final int sidebar_edit_mode_add_item = R.string.sidebar_edit_mode_add_item;
        public static final int sidebar_free = R.string.sidebar_free;
        public static final int sidebar_help = R.string.sidebar_help;
        public static final int sidebar_more_sites = R.string.sidebar_more_sites;
        public static final int sidebar_partner_apps = R.string.sidebar_partner_apps;
        public static final int sidebar_partner_apps_default = R.string.sidebar_partner_apps_default;
        public static final int sidebar_privacy = R.string.sidebar_privacy;
        public static final int sidebar_rate_this_app = R.string.sidebar_rate_this_app;
        public static final int sidebar_search = R.string.sidebar_search;
        public static final int sidebar_send_feedback = R.string.sidebar_send_feedback;
        public static final int sidebar_settings = R.string.sidebar_settings;
        public static final int sidebar_share_this_app = R.string.sidebar_share_this_app;
        public static final int sidebar_share_this_app_body = R.string.sidebar_share_this_app_body;
        public static final int sidebar_share_this_app_content = R.string.sidebar_share_this_app_content;
        public static final int sidebar_share_this_app_subject = R.string.sidebar_share_this_app_subject;
        public static final int sidebar_share_this_app_via = R.string.sidebar_share_this_app_via;
        public static final int sidebar_show_less = R.string.sidebar_show_less;
        public static final int sidebar_show_more = R.string.sidebar_show_more;
        public static final int sidebar_sites = R.string.sidebar_sites;
        public static final int sidebar_system_status = R.string.sidebar_system_status;
        /**
         * This is still a string id. The URL text is read with getString like any other string.
         */
        public static final int sidebar_system_status_url = R.string.sidebar_system_status_url;
        public static final int sidebar_terms = R.string.sidebar_terms;
        public static final int sidebar_terms_and_privacy = R.string.sidebar_terms_and_privacy;
        public static final int sidebar_tools = R.string.sidebar_tools;
    }

    /** Layouts. */
    public static final class LayoutRes {
        /**
         * Layout ids are passed to LayoutInflater.inflate. The one-row and two-row identity
         * layouts are separate ids, and code picks one or the other.
         */
        public static final int sidebar_edit_mode = R.layout.sidebar_edit_mode;
        public static final int sidebar_expandable_subitem = R.layout.sidebar_expandable_subitem;
        public static final int sidebar_footer = R.layout.sidebar_footer;
        public static final int sidebar_identity_one_row = R.layout.sidebar_identity_one_row;
        public static final int sidebar_identity_two_row = R.layout.sidebar_identity_two_row;
        public static final int sidebar_menu_include = R.layout.sidebar_menu_include;
        public static final int sidebar_menu_item = R.layout.sidebar_menu_item;
        public static final int sidebar_menu_item_edit_mode = R.layout.sidebar_menu_item_edit_mode;
        public static final int sidebar_menu_section_header = R.layout.sidebar_menu_section_header;
    }

    /** Menus. */
    public static final class MenuRes {
        /**
         * Menu ids are inflated into a Menu with MenuInflater.inflate. They name whole menu files,
         * not single menu items.
         */
        public static final int edit_mode_actions = R.menu.edit_mode_actions;
        public static final int edit_mode_contextual = R.menu.edit_mode_contextual;
    }

    /** The SidebarTheme and SidebarLayout styleables and their attribute indices. */
    public static final class StyleableRes {
        /**
         * The array lists attribute ids in the order the index fields below refer to. Pass it to
         * obtainStyledAttributes and read the returned TypedArray at those indices.
         */
        public static final int[] SidebarTheme = R.styleable.SidebarTheme;
        /**
         * Each SidebarTheme_ field is a position in the SidebarTheme array, not an attribute id,
         * so it only has meaning with a TypedArray obtained from that array. Example: reading
         * SidebarTheme_sidebarItemShowIcon means calling getBoolean on that TypedArray at that
         * index, then recycling the TypedArray once all values are read.
         */
        public static final int SidebarTheme_sidebarAccessoryAllCaps = R.styleable.SidebarTheme_sidebarAccessoryAllCaps;
        public static final int SidebarTheme_sidebarAccessoryInstallAppIcon = R.styleable.SidebarTheme_sidebarAccessoryInstallAppIcon;
        public static final int SidebarTheme_sidebarBadgeAllCaps = R.styleable.SidebarTheme_sidebarBadgeAllCaps;
        public static final int SidebarTheme_sidebarCollapseAccessoryIcon = R.styleable.SidebarTheme_sidebarCollapseAccessoryIcon;
        public static final int SidebarTheme_sidebarEditModeIcon = R.styleable.SidebarTheme_sidebarEditModeIcon;
        public static final int SidebarTheme_sidebarEditModeTheme = R.styleable.SidebarTheme_sidebarEditModeTheme;
        public static final int SidebarTheme_sidebarEditModeUpIndicator = R.styleable.SidebarTheme_sidebarEditModeUpIndicator;
        public static final int SidebarTheme_sidebarExpandAccessoryIcon = R.styleable.SidebarTheme_sidebarExpandAccessoryIcon;
        public static final int SidebarTheme_sidebarHeaderBackgroundNoSeparator = R.styleable.SidebarTheme_sidebarHeaderBackgroundNoSeparator;
        public static final int SidebarTheme_sidebarHelpIcon = R.styleable.SidebarTheme_sidebarHelpIcon;
        public static final int SidebarTheme_sidebarIdentityPopupDimmer = R.styleable.SidebarTheme_sidebarIdentityPopupDimmer;
        public static final int SidebarTheme_sidebarIdentityPopupManage = R.styleable.SidebarTheme_sidebarIdentityPopupManage;
        public static final int SidebarTheme_sidebarIdentityPopupSignOut = R.styleable.SidebarTheme_sidebarIdentityPopupSignOut;
        public static final int SidebarTheme_sidebarItemBackground = R.styleable.SidebarTheme_sidebarItemBackground;
        public static final int SidebarTheme_sidebarItemBackgroundNoSeparator = R.styleable.SidebarTheme_sidebarItemBackgroundNoSeparator;
        public static final int SidebarTheme_sidebarItemShowIcon = R.styleable.SidebarTheme_sidebarItemShowIcon;
        public static final int SidebarTheme_sidebarListViewOverlayTop = R.styleable.SidebarTheme_sidebarListViewOverlayTop;
        public static final int SidebarTheme_sidebarMoreSitesIcon = R.styleable.SidebarTheme_sidebarMoreSitesIcon;
        public static final int SidebarTheme_sidebarRateIcon = R.styleable.SidebarTheme_sidebarRateIcon;
        public static final int SidebarTheme_sidebarSearchIcon = R.styleable.SidebarTheme_sidebarSearchIcon;
        public static final int SidebarTheme_sidebarSendFeedbackIcon = R.styleable.SidebarTheme_sidebarSendFeedbackIcon;
        public static final int SidebarTheme_sidebarSettingsIcon = R.styleable.SidebarTheme_sidebarSettingsIcon;
        public static final int SidebarTheme_sidebarShareIcon = R.styleable.SidebarTheme_sidebarShareIcon;
        public static final int SidebarTheme_sidebarSystemStatusIcon = R.styleable.SidebarTheme_sidebarSystemStatusIcon;
    }

    /** Dimensions. */
    public static final class DimenRes {
        /**
         * Dimension ids. Resources.getDimensionPixelSize or getDimension turns them into pixel
         * sizes for the current screen.
         */
        public static final int SidebarLayout_DefaultMenuItemHeight = R.dimen.SidebarLayout_DefaultMenuItemHeight;
        public static final int expandableItemLeftPadding = R.dimen.expandableItemLeftPadding;
    }

    /** Integers. */
    public static final class IntegerRes {
        /**
         * Integer resource ids. Resources.getInteger returns the configured value; the ids
         * themselves are not durations.
         */
        public static final int SidebarExpandAnimationMaxDuration = R.integer.SidebarExpandAnimationMaxDuration;
        public static final int SidebarExpandAnimationUnitDuration = R.integer.SidebarExpandAnimationUnitDuration;
    }

    /** Drawables. */
    public static final class DrawableRes {
        /**
         * A single drawable id. Resources.getDrawable turns it into a Drawable.
         */
        public static final int sidebar_icon_placeholder = R.drawable.sidebar_icon_placeholder;
    }
}
