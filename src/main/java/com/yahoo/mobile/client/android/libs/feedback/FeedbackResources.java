/*
 * Holds integer resource identifiers under symbolic names, split into five static nested classes
 * by kind: strings, images, colors, layouts and view ids. Nothing here looks anything up or checks
 * a value; a caller reads a field and passes the number to whatever resolves resources at runtime,
 * so each number must match the resource table the app is packaged with. Most fields are
 * compile-time constants, so javac copies their values into every class that reads them. In each
 * nested class a few fields are instead declared blank and assigned in that class's static
 * initializer, so reads of those go through the field at runtime and first trigger initialization
 * of the holding nested class. The holders share no state and need no call order beyond that class
 * initialization.
 */
package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Resource identifiers used by the feedback library, grouped by resource type.
 * Some identifiers are assigned in static initializers instead of being compile-time constants.
 */
public final class FeedbackResources {

    /**
     * String identifiers, listed alphabetically by name (upper-case names first, as in ASCII
     * order) rather than by value, so a field's position says nothing about its number; for
     * example app_name is 2131296748 yet sits between accept at 2131296275 and app_not_available
     * at 2131296355.
     */
    public static final class Strings {
        /**
         * The three upper-case entries are ordinary int constants like the rest; their
         * capitalization changes nothing about how they compile or are read. Their values
         * 2131296773, 2131296779 and 2131296796 lie above the whole feedback_ run further down.
         */
        public static final int BUILD_TYPE = 2131296773;
        public static final int HOCKEY_SERVER = 2131296779;
        public static final int SHARED_PREFERENCES_FILE = 2131296796;
        /**
         * The abc_ entries here run from 2131296256 to 2131296274 with 2131296264 and 2131296265
         * not used by any field in this class, and accept continues the sequence at 2131296275.
         */
        public static final int abc_action_bar_home_description = 2131296256;
        public static final int abc_action_bar_home_description_format = 2131296257;
        public static final int abc_action_bar_home_subtitle_description_format = 2131296258;
        public static final int abc_action_bar_up_description = 2131296259;
        public static final int abc_action_menu_overflow_description = 2131296260;
        public static final int abc_action_mode_done = 2131296261;
        public static final int abc_activity_chooser_view_see_all = 2131296262;
        public static final int abc_activitychooserview_choose_application = 2131296263;
        public static final int abc_search_hint = 2131296266;
        public static final int abc_searchview_description_clear = 2131296267;
        public static final int abc_searchview_description_query = 2131296268;
        public static final int abc_searchview_description_search = 2131296269;
        public static final int abc_searchview_description_submit = 2131296270;
        public static final int abc_searchview_description_voice = 2131296271;
        public static final int abc_shareactionprovider_share_with = 2131296272;
        public static final int abc_shareactionprovider_share_with_application = 2131296273;
        public static final int abc_toolbar_collapse_description = 2131296274;
        public static final int accept = 2131296275;
        /**
         * An out-of-sequence value: every neighbour nearby is in the 21312962xx or 21312963xx
         * range, while this one is 2131296748, so values cannot be inferred from names or from
         * neighbouring fields.
         */
        public static final int app_name = 2131296748;
        public static final int app_not_available = 2131296355;
        public static final int cancel = 2131296356;
        /**
         * The cast_ entries take 2131296276 to 2131296278, directly after accept, while the
         * common_ entries start at 2131296296; the numbers in between are not referenced here.
         */
        public static final int cast_notification_connected_message = 2131296276;
        public static final int cast_notification_connecting_message = 2131296277;
        public static final int cast_notification_disconnect = 2131296278;
        public static final int common_google_play_services_api_unavailable_text = 2131296296;
        public static final int common_google_play_services_enable_button = 2131296297;
        public static final int common_google_play_services_enable_text = 2131296298;
        public static final int common_google_play_services_enable_title = 2131296299;
        public static final int common_google_play_services_install_button = 2131296300;
        public static final int common_google_play_services_install_text_phone = 2131296301;
        public static final int common_google_play_services_install_text_tablet = 2131296302;
        public static final int common_google_play_services_install_title = 2131296303;
        public static final int common_google_play_services_invalid_account_text = 2131296304;
        public static final int common_google_play_services_invalid_account_title = 2131296305;
        public static final int common_google_play_services_network_error_text = 2131296306;
        public static final int common_google_play_services_network_error_title = 2131296307;
        public static final int common_google_play_services_notification_ticker = 2131296308;
        public static final int common_google_play_services_sign_in_failed_text = 2131296313;
        public static final int common_google_play_services_sign_in_failed_title = 2131296314;
        public static final int common_google_play_services_unknown_issue = 2131296315;
        public static final int common_google_play_services_unsupported_text = 2131296316;
        public static final int common_google_play_services_unsupported_title = 2131296317;
        public static final int common_google_play_services_update_button = 2131296318;
        public static final int common_google_play_services_update_text = 2131296319;
        public static final int common_google_play_services_update_title = 2131296320;
        public static final int common_google_play_services_updating_text = 2131296321;
        public static final int common_google_play_services_updating_title = 2131296322;
        public static final int common_open_on_phone = 2131296324;
        public static final int common_signin_button_text = 2131296325;
        public static final int common_signin_button_text_long = 2131296326;
        public static final int copy_message_error_toast = 2131296357;
        public static final int copy_message_success_toast = 2131296358;
        public static final int create_calendar_message = 2131296327;
        public static final int create_calendar_title = 2131296328;
        public static final int date_format_month_day = 2131296359;
        public static final int date_format_month_day_year = 2131296360;
        public static final int date_time_format_long = 2131296361;
        public static final int date_time_format_long_24 = 2131296362;
        public static final int date_time_format_short = 2131296363;
        public static final int date_time_format_short_24 = 2131296364;
        public static final int day_1 = 2131296365;
        public static final int day_n = 2131296366;
        public static final int decline = 2131296329;
        public static final int download_app = 2131296367;
        public static final int download_app_generic_partner = 2131296368;
        public static final int duration_format_hours = 2131296369;
        public static final int duration_format_minutes = 2131296370;
        public static final int duration_format_seconds = 2131296371;
        public static final int edit = 2131296372;
        /**
         * Left without an initializer; the static block below assigns 2131296594. Since it is not
         * a constant expression, it cannot serve as a case label in a switch statement or as an
         * annotation element value, and readers load the field at runtime instead of embedding the
         * number.
         */
        public static final int feedback_anonymous;
        /**
         * The feedback_ entries form one contiguous run from 2131296594 to 2131296624, 31 values
         * for 31 names. Eight of them are blank here and get their numbers from the static block,
         * which fill the gaps in this run.
         */
        public static final int feedback_authentication_failed = 2131296595;
        public static final int feedback_back = 2131296596;
        /**
         * Blank like feedback_anonymous; the static block gives it 2131296597, the gap between
         * feedback_back at 2131296596 and feedback_bouncer_disclaimer at 2131296598.
         */
        public static final int feedback_blur_screenshot;
        public static final int feedback_bouncer_disclaimer = 2131296598;
        public static final int feedback_cancel = 2131296599;
        public static final int feedback_dont_show_again = 2131296600;
        public static final int feedback_easy_update_not_supported = 2131296601;
        public static final int feedback_enter_comments = 2131296602;
        /**
         * This and feedback_error are both blank and receive the adjacent values 2131296603 and
         * 2131296604, sitting between feedback_enter_comments at 2131296602 and feedback_feedback
         * at 2131296605.
         */
        public static final int feedback_enter_valid_email;
        public static final int feedback_error;
        public static final int feedback_feedback = 2131296605;
        public static final int feedback_from = 2131296606;
        public static final int feedback_hint_custom_email = 2131296607;
        /**
         * Blank; assigned 2131296608 below, between feedback_hint_custom_email at 2131296607 and
         * feedback_include_system_info at 2131296609.
         */
        public static final int feedback_include_screenshot;
        public static final int feedback_include_system_info = 2131296609;
        public static final int feedback_login = 2131296610;
        public static final int feedback_network_error = 2131296611;
        /**
         * Blank; assigned 2131296612 below, between feedback_network_error at 2131296611 and
         * feedback_passphrase at 2131296613.
         */
        public static final int feedback_option_custom_email;
        public static final int feedback_passphrase = 2131296613;
        public static final int feedback_password_message = 2131296614;
        public static final int feedback_privacy_policy = 2131296615;
        public static final int feedback_provide_feedback = 2131296616;
        public static final int feedback_send = 2131296617;
        public static final int feedback_send_feedback = 2131296618;
        public static final int feedback_send_feedback_float = 2131296619;
        /**
         * This and feedback_thanks are blank and receive 2131296620 and 2131296621, filling the
         * space between feedback_send_feedback_float at 2131296619 and
         * feedback_user_anonymous_selection_msg at 2131296622.
         */
        public static final int feedback_tag;
        public static final int feedback_thanks;
        public static final int feedback_user_anonymous_selection_msg = 2131296622;
        public static final int feedback_userid = 2131296623;
        public static final int feedback_username_message = 2131296624;
        public static final int hr_1 = 2131296373;
        public static final int hr_n = 2131296374;
        public static final int loading = 2131296375;
        public static final int min_1 = 2131296376;
        public static final int min_n = 2131296377;
        public static final int month_1 = 2131296378;
        public static final int month_n = 2131296379;
        /**
         * The mr_ pair takes 2131296349 and 2131296350, just below
         * status_bar_notification_info_overflow at 2131296352 and the store_picture_ pair at
         * 2131296353 and 2131296354, although those sort later by name.
         */
        public static final int mr_system_route_name = 2131296349;
        public static final int mr_user_route_category_name = 2131296350;
        public static final int no = 2131296381;
        public static final int no_google_play_dialog_message = 2131296382;
        public static final int no_google_play_dialog_title = 2131296383;
        public static final int no_handling_application_toast = 2131296384;
        public static final int ok = 2131296385;
        /**
         * The largest value in Strings, well apart from the rest. It is a separate identifier from
         * feedback_privacy_policy at 2131296615, so changing one leaves the other untouched.
         */
        public static final int privacy_policy_orig = 2131297205;
        public static final int sec_1 = 2131296386;
        public static final int sec_n = 2131296387;
        public static final int short_time_format = 2131296388;
        public static final int status_bar_notification_info_overflow = 2131296352;
        public static final int store_picture_message = 2131296353;
        public static final int store_picture_title = 2131296354;
        public static final int year_1 = 2131296445;
        public static final int year_n = 2131296446;
        public static final int yes = 2131296447;

        static {
            // Runs once, when Strings is first initialized, for example on the first runtime read
            // of one of these eight blank fields from another class; reading only the constant
            // fields does not trigger it. Each blank final above must be assigned exactly once
            // here or the class fails to compile, so a new blank field needs a matching
            // assignment. A number edited here reaches callers without recompiling them, unlike
            // the constants above, whose old values stay embedded in classes compiled against
            // them.
            feedback_anonymous = 2131296594;
            feedback_blur_screenshot = 2131296597;
            feedback_enter_valid_email = 2131296603;
            feedback_error = 2131296604;
            feedback_include_screenshot = 2131296608;
            feedback_option_custom_email = 2131296612;
            feedback_tag = 2131296620;
            feedback_thanks = 2131296621;
        }
    }

    /**
     * Image identifiers in name order, with values that are not monotonic:
     * notification_template_icon_bg at 2130838281 is listed before social_send_now at 2130838160
     * and is the largest value in this class.
     */
    public static final class Images {
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public static final int abc_btn_borderless_material = 2130837506;
        public static final int abc_btn_check_material = 2130837507;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
        public static final int abc_btn_default_mtrl_shape = 2130837511;
        public static final int abc_btn_radio_material = 2130837512;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837513;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public static final int abc_cab_background_internal_bg = 2130837517;
        public static final int abc_cab_background_top_material = 2130837518;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
        public static final int abc_edit_text_material = 2130837522;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837528;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837530;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837531;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837533;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837534;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837535;
        public static final int abc_item_background_holo_dark = 2130837544;
        public static final int abc_item_background_holo_light = 2130837545;
        public static final int abc_list_divider_mtrl_alpha = 2130837546;
        public static final int abc_list_focused_holo = 2130837547;
        public static final int abc_list_longpressed_holo = 2130837548;
        public static final int abc_list_pressed_holo_dark = 2130837549;
        public static final int abc_list_pressed_holo_light = 2130837550;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837551;
        public static final int abc_list_selector_background_transition_holo_light = 2130837552;
        public static final int abc_list_selector_disabled_holo_dark = 2130837553;
        public static final int abc_list_selector_disabled_holo_light = 2130837554;
        public static final int abc_list_selector_holo_dark = 2130837555;
        public static final int abc_list_selector_holo_light = 2130837556;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837557;
        public static final int abc_popup_background_mtrl_mult = 2130837558;
        public static final int abc_spinner_mtrl_am_alpha = 2130837570;
        public static final int abc_spinner_textfield_background_material = 2130837571;
        public static final int abc_switch_thumb_material = 2130837572;
        public static final int abc_switch_track_mtrl_alpha = 2130837573;
        public static final int abc_tab_indicator_material = 2130837574;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837575;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837583;
        public static final int abc_textfield_default_mtrl_alpha = 2130837584;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837585;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837586;
        public static final int abc_textfield_search_material = 2130837587;
        public static final int back_arrow = 2130837614;
        public static final int cast_ic_notification_0 = 2130837673;
        public static final int cast_ic_notification_1 = 2130837674;
        public static final int cast_ic_notification_2 = 2130837675;
        public static final int cast_ic_notification_connecting = 2130837676;
        public static final int cast_ic_notification_on = 2130837677;
        public static final int common_full_open_on_phone = 2130837709;
        public static final int common_ic_googleplayservices = 2130837730;
        /**
         * Blank; the static block assigns 2130837769, which starts a contiguous run through
         * feedback_button, feedback_round_button, feedback_round_button_hdpi and
         * feedback_toolbar_bg at 2130837773.
         */
        public static final int feedback_btn_bg;
        public static final int feedback_button = 2130837770;
        public static final int feedback_round_button = 2130837771;
        public static final int feedback_round_button_hdpi = 2130837772;
        public static final int feedback_toolbar_bg = 2130837773;
        /**
         * The same simple name also appears in Ids with the unrelated value 2131755186; only the
         * holder class tells the two apart, so a reference needs the nested class qualifier
         * whenever both holders are in scope.
         */
        public static final int icon = 2130837967;
        public static final int nav_back = 2130838060;
        public static final int nav_back_resource = 2130838061;
        public static final int nav_btn = 2130838062;
        public static final int nav_btn_cancel = 2130838063;
        public static final int nav_btn_cancel_focus = 2130838064;
        public static final int nav_btn_cancel_pressed = 2130838065;
        public static final int nav_btn_cancel_selector = 2130838066;
        public static final int nav_btn_focus = 2130838067;
        public static final int nav_btn_pressed = 2130838068;
        public static final int nav_btn_selector = 2130838069;
        public static final int navigation_back = 2130838071;
        /**
         * Although listed among the n names, this holds the largest Images value; see the class
         * comment for why order and value disagree.
         */
        public static final int notification_template_icon_bg = 2130838281;
        public static final int social_send_now = 2130838160;

        static {
            // The only blank field in Images, so this is the whole static block. As with Strings,
            // it runs on first initialization of Images, and a change here is picked up by readers
            // without recompiling them.
            feedback_btn_bg = 2130837769;
        }
    }

    /**
     * Color identifiers in name order. Most values fall between 2131623937 and 2131624447, but a
     * few sit in a higher group from 2131624525 to 2131624559, such as the
     * abc_background_cache_hint pair, nav_btn_color_selector at 2131624557 and the
     * switch_thumb_material pair at 2131624558 and 2131624559.
     */
    public static final class Colors {
        public static final int abc_background_cache_hint_selector_material_dark = 2131624525;
        public static final int abc_background_cache_hint_selector_material_light = 2131624526;
        /**
         * Smaller than the abc_ entries listed just above it (2131623937 against 2131624525), a
         * concrete case of name order differing from value order.
         */
        public static final int abc_input_method_navigation_guard = 2131623937;
        public static final int abc_primary_text_disable_only_material_dark = 2131624531;
        public static final int abc_primary_text_disable_only_material_light = 2131624532;
        public static final int abc_primary_text_material_dark = 2131624533;
        public static final int abc_primary_text_material_light = 2131624534;
        public static final int abc_search_url_text = 2131624535;
        public static final int abc_search_url_text_normal = 2131623938;
        public static final int abc_search_url_text_pressed = 2131623939;
        public static final int abc_search_url_text_selected = 2131623940;
        public static final int abc_secondary_text_material_dark = 2131624536;
        public static final int abc_secondary_text_material_light = 2131624537;
        public static final int accent_material_dark = 2131623941;
        public static final int accent_material_light = 2131623942;
        public static final int almost_fully_transparent_background = 2131623971;
        public static final int background_color = 2131623972;
        public static final int background_floating_material_dark = 2131623973;
        public static final int background_floating_material_light = 2131623974;
        public static final int background_material_dark = 2131623975;
        public static final int background_material_light = 2131623976;
        public static final int black = 2131623980;
        public static final int blue = 2131623981;
        public static final int bright_foreground_disabled_material_dark = 2131623982;
        public static final int bright_foreground_disabled_material_light = 2131623983;
        public static final int bright_foreground_inverse_material_dark = 2131623984;
        public static final int bright_foreground_inverse_material_light = 2131623985;
        public static final int bright_foreground_material_dark = 2131623986;
        public static final int bright_foreground_material_light = 2131623987;
        public static final int button_material_dark = 2131623988;
        public static final int button_material_light = 2131623989;
        public static final int dim_foreground_disabled_material_dark = 2131624051;
        public static final int dim_foreground_disabled_material_light = 2131624052;
        public static final int dim_foreground_material_dark = 2131624053;
        public static final int dim_foreground_material_light = 2131624054;
        public static final int feedback_sdk_toggle_button_active = 2131624055;
        public static final int feedback_sdk_toggle_text_color = 2131624056;
        public static final int fuji_blue = 2131624060;
        public static final int gray = 2131624138;
        public static final int green = 2131624139;
        public static final int highlighted_text_material_dark = 2131624226;
        public static final int highlighted_text_material_light = 2131624227;
        public static final int label_txt_blue = 2131624228;
        public static final int login_background_dark = 2131624229;
        public static final int login_footer_dark = 2131624230;
        public static final int material_blue_grey_800 = 2131624231;
        public static final int material_blue_grey_900 = 2131624232;
        public static final int material_blue_grey_950 = 2131624233;
        public static final int material_deep_teal_200 = 2131624234;
        public static final int material_deep_teal_500 = 2131624235;
        /**
         * Belongs to the higher group described at the top of this class, far from its
         * nav_text_purple neighbour at 2131624243.
         */
        public static final int nav_btn_color_selector = 2131624557;
        public static final int nav_text_purple = 2131624243;
        public static final int popup_background_gray = 2131624247;
        public static final int primary_dark_material_dark = 2131624248;
        public static final int primary_dark_material_light = 2131624249;
        public static final int primary_material_dark = 2131624250;
        public static final int primary_material_light = 2131624251;
        public static final int primary_text_default_material_dark = 2131624252;
        public static final int primary_text_default_material_light = 2131624253;
        public static final int primary_text_disabled_material_dark = 2131624254;
        public static final int primary_text_disabled_material_light = 2131624255;
        public static final int red = 2131624256;
        public static final int ripple_material_dark = 2131624257;
        public static final int ripple_material_light = 2131624258;
        public static final int screen_background_black = 2131624263;
        public static final int secondary_text_default_material_dark = 2131624285;
        public static final int secondary_text_default_material_light = 2131624286;
        public static final int secondary_text_disabled_material_dark = 2131624287;
        public static final int secondary_text_disabled_material_light = 2131624288;
        public static final int separator_color = 2131624290;
        public static final int solid_blue = 2131624382;
        public static final int solid_green = 2131624383;
        public static final int solid_orange = 2131624384;
        public static final int solid_red = 2131624385;
        public static final int solid_white = 2131624386;
        public static final int solid_yellow = 2131624387;
        public static final int switch_thumb_disabled_material_dark = 2131624388;
        public static final int switch_thumb_disabled_material_light = 2131624389;
        public static final int switch_thumb_material_dark = 2131624558;
        public static final int switch_thumb_material_light = 2131624559;
        public static final int switch_thumb_normal_material_dark = 2131624390;
        public static final int switch_thumb_normal_material_light = 2131624391;
        /**
         * Blank; assigned 2131624392 below, between switch_thumb_normal_material_light at
         * 2131624391 and translucent_background at 2131624393.
         */
        public static final int text_color;
        public static final int translucent_background = 2131624393;
        public static final int transparent_background = 2131624395;
        public static final int yahoo_purple = 2131624445;
        public static final int yapps_purple_accent = 2131624446;
        public static final int yellow = 2131624447;

        static {
            // The only assignment in Colors. It runs when Colors is first initialized, and
            // text_color reads as 0 only if something observes it while that initialization is
            // still in progress.
            text_color = 2131624392;
        }
    }

    /**
     * Layout identifiers in name order. Three of them are blank and come from the static block;
     * the rest are constants ranging from 2130968576 to 2130968820.
     */
    public static final class Layouts {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968586;
        public static final int abc_dialog_title_material = 2130968587;
        public static final int abc_expanded_menu_layout = 2130968588;
        public static final int abc_list_menu_item_checkbox = 2130968589;
        public static final int abc_list_menu_item_icon = 2130968590;
        public static final int abc_list_menu_item_layout = 2130968591;
        public static final int abc_list_menu_item_radio = 2130968592;
        public static final int abc_popup_menu_item_layout = 2130968594;
        public static final int abc_screen_content_include = 2130968595;
        public static final int abc_screen_simple = 2130968596;
        public static final int abc_screen_simple_overlay_action_mode = 2130968597;
        public static final int abc_screen_toolbar = 2130968598;
        public static final int abc_search_dropdown_item_icons_2line = 2130968599;
        public static final int abc_search_view = 2130968600;
        public static final int abc_select_dialog_material = 2130968601;
        /**
         * activity_feedback, feedback_button_layout and feedback_view are all blank; they receive
         * 2130968626, 2130968681 and 2130968682, so only the last two are adjacent.
         */
        public static final int activity_feedback;
        public static final int feedback_button_layout;
        public static final int feedback_view;
        /**
         * Unlike the three blank layouts above it, this is a constant, so its value 2130968740 is
         * embedded in compiled readers and a change requires recompiling them.
         */
        public static final int layout_toggle_button = 2130968740;
        public static final int notification_media_action = 2130968769;
        public static final int notification_media_cancel_action = 2130968770;
        public static final int notification_template_big_media = 2130968771;
        public static final int notification_template_big_media_narrow = 2130968773;
        public static final int notification_template_media = 2130968778;
        public static final int notification_template_part_chronometer = 2130968780;
        public static final int notification_template_part_time = 2130968781;
        public static final int select_dialog_item_material = 2130968792;
        public static final int select_dialog_multichoice_material = 2130968793;
        public static final int select_dialog_singlechoice_material = 2130968794;
        public static final int share_activity_header = 2130968798;
        public static final int share_activity_header_rightnav_only = 2130968799;
        public static final int support_simple_spinner_dropdown_item = 2130968820;

        static {
            // Runs on first initialization of Layouts and assigns exactly the three blank fields;
            // adding a blank layout field without an assignment here stops compilation.
            activity_feedback = 2130968626;
            feedback_button_layout = 2130968681;
            feedback_view = 2130968682;
        }
    }

    /**
     * View identifiers in name order, mixing upper- and lower-case names. Seventeen fields are
     * blank and filled by the static block, more than in any other holder.
     */
    public static final class Ids {
        public static final int HeaderRoot = 2131755640;
        public static final int action0 = 2131755598;
        public static final int action_bar = 2131755210;
        public static final int action_bar_activity_content = 2131755010;
        public static final int action_bar_container = 2131755209;
        public static final int action_bar_root = 2131755205;
        public static final int action_bar_spinner = 2131755011;
        public static final int action_bar_subtitle = 2131755179;
        public static final int action_bar_title = 2131755178;
        public static final int action_context_bar = 2131755211;
        public static final int action_divider = 2131755602;
        public static final int action_menu_divider = 2131755012;
        public static final int action_menu_presenter = 2131755013;
        public static final int action_mode_bar = 2131755207;
        public static final int action_mode_bar_stub = 2131755206;
        public static final int action_mode_close_button = 2131755180;
        public static final int activity_chooser_view_content = 2131755181;
        public static final int adjust_height = 2131755133;
        public static final int adjust_width = 2131755134;
        public static final int alertTitle = 2131755193;
        public static final int always = 2131755138;
        /**
         * The view ids named in the static block, together with root, headerLayout,
         * feedback_title, from_title, line and line3, form one contiguous run from 2131755352 to
         * 2131755372, 21 values; for example root at 2131755353 and headerLayout at 2131755354 are
         * constants while back_button at 2131755355 is blank.
         */
        public static final int anonymousMsg;
        public static final int back_button;
        public static final int beginning = 2131755131;
        public static final int blurScreenshot;
        public static final int buttonPanel = 2131755188;
        public static final int by_id;
        public static final int cancel_action = 2131755599;
        public static final int cast_notification_id = 2131755017;
        public static final int checkbox = 2131755201;
        public static final int chronometer = 2131755607;
        public static final int collapseActionView = 2131755139;
        public static final int comments;
        public static final int contentPanel = 2131755194;
        public static final int custom = 2131755156;
        public static final int customPanel = 2131755199;
        public static final int decor_content_parent = 2131755208;
        public static final int default_activity_button = 2131755184;
        public static final int disableHome = 2131755075;
        public static final int edit_query = 2131755212;
        public static final int end = 2131755105;
        public static final int end_padder = 2131755616;
        public static final int etEmailId;
        public static final int expand_activities_button = 2131755182;
        public static final int expanded_menu = 2131755200;
        public static final int feedback_fragment = 2131755268;
        /**
         * Blank; assigned 2131755352, the lowest value of that contiguous run.
         */
        public static final int feedback_round_button;
        /**
         * Blank; assigned 2131755372, the highest value of that contiguous run.
         */
        public static final int feedback_send_button;
        public static final int feedback_title = 2131755356;
        public static final int from_title = 2131755357;
        public static final int headerImage = 2131755647;
        public static final int headerImageLeft = 2131755643;
        public static final int headerLayout = 2131755354;
        public static final int headerSubTitle = 2131755646;
        public static final int headerTitle = 2131755645;
        public static final int home = 2131755022;
        public static final int homeAsUp = 2131755076;
        public static final int hybrid = 2131755135;
        /**
         * Shares its simple name with Images.icon but is an unrelated number, 2131755186; see the
         * note there.
         */
        public static final int icon = 2131755186;
        public static final int ifRoom = 2131755140;
        public static final int image = 2131755183;
        public static final int includeScreenshot;
        public static final int includeSystemInfo;
        public static final int info = 2131755608;
        public static final int leftCancelButton = 2131755642;
        public static final int leftNavButton = 2131755641;
        public static final int line = 2131755359;
        public static final int line1 = 2131755613;
        /**
         * Blank with value 2131755363, while line is 2131755359, line3 is 2131755365 and line1 is
         * the far larger 2131755613; numbered names do not imply adjacent or ordered values.
         */
        public static final int line2;
        public static final int line3 = 2131755365;
        public static final int listMode = 2131755072;
        public static final int list_item = 2131755185;
        public static final int media_actions = 2131755601;
        public static final int middle = 2131755132;
        public static final int multiply = 2131755088;
        public static final int never = 2131755141;
        public static final int none = 2131755077;
        public static final int normal = 2131755073;
        public static final int parentPanel = 2131755190;
        public static final int progress_circular = 2131755030;
        public static final int progress_horizontal = 2131755031;
        public static final int radio = 2131755203;
        public static final int rightCancelButton = 2131755650;
        public static final int rightNavButton = 2131755649;
        public static final int root = 2131755353;
        public static final int satellite = 2131755136;
        public static final int screen = 2131755089;
        /**
         * screenshot, screenshotImageLayout and screenshotLayout are all blank and receive
         * 2131755371, 2131755370 and 2131755367, so name order runs opposite to value order for
         * this trio.
         */
        public static final int screenshot;
        public static final int screenshotImageLayout;
        public static final int screenshotLayout;
        public static final int scrollView = 2131755196;
        public static final int search_badge = 2131755214;
        public static final int search_bar = 2131755213;
        public static final int search_button = 2131755215;
        public static final int search_close_btn = 2131755220;
        public static final int search_edit_frame = 2131755216;
        public static final int search_go_btn = 2131755222;
        public static final int search_mag_icon = 2131755217;
        public static final int search_plate = 2131755218;
        public static final int search_src_text = 2131755219;
        public static final int search_voice_btn = 2131755223;
        public static final int select_dialog_listview = 2131755224;
        /**
         * settings_title and settings_toggle are blank and receive 2131755523 and 2131755524,
         * outside the 2131755352 to 2131755372 run that holds the other blank ids.
         */
        public static final int settings_title;
        public static final int settings_toggle;
        public static final int shortcut = 2131755202;
        public static final int showCustom = 2131755078;
        public static final int showHome = 2131755079;
        public static final int showTitle = 2131755080;
        public static final int spinner = 2131755648;
        public static final int split_action_bar = 2131755063;
        public static final int src_atop = 2131755090;
        public static final int src_in = 2131755091;
        public static final int src_over = 2131755092;
        public static final int status_bar_latest_event_content = 2131755600;
        public static final int submit_area = 2131755221;
        public static final int tabMode = 2131755074;
        /**
         * Blank; assigned 2131755362, between etEmailId at 2131755361 and line2 at 2131755363.
         */
        public static final int tag_list;
        public static final int terrain = 2131755137;
        public static final int text = 2131755615;
        public static final int text2 = 2131755614;
        public static final int textSpacerNoButtons = 2131755197;
        public static final int time = 2131755606;
        public static final int title = 2131755187;
        public static final int titleSubtitle = 2131755644;
        public static final int title_template = 2131755192;
        public static final int topPanel = 2131755191;
        public static final int up = 2131755067;
        public static final int useLogo = 2131755081;
        public static final int withText = 2131755142;
        public static final int wrap_content = 2131755093;

        static {
            // Assigns all 17 blank Ids fields once, when Ids is first initialized. As in the other
            // holders, each blank field needs exactly one assignment here, and values changed here
            // reach readers without recompiling them, whereas changed constants do not.
            anonymousMsg = 2131755360;
            back_button = 2131755355;
            blurScreenshot = 2131755369;
            by_id = 2131755358;
            comments = 2131755364;
            etEmailId = 2131755361;
            feedback_round_button = 2131755352;
            feedback_send_button = 2131755372;
            includeScreenshot = 2131755368;
            includeSystemInfo = 2131755366;
            line2 = 2131755363;
            screenshot = 2131755371;
            screenshotImageLayout = 2131755370;
            screenshotLayout = 2131755367;
            settings_title = 2131755523;
            settings_toggle = 2131755524;
            tag_list = 2131755362;
        }
    }
}
