/*
 * Maps resource names to fixed integer ids, with one nested holder class for each resource kind:
 * xml, styleable, style, string, font, menu, layout, integer, view id, drawable, dimen, color,
 * bool, array and anim. There is no behaviour here. Callers read a field and hand the int to
 * Android resource lookups, which turn it into the actual text, color, layout or other value. A
 * field with an inline literal is a compile-time constant, and javac copies that literal into
 * every class that references it. A field left blank gets its value in its class's static block
 * instead, so each reader fetches it at run time, and that read also initializes the nested class
 * that holds it. The nested classes share no state and may be initialized in any order.
 */
package com.yahoo.mobile.client.android.resources;

/**
 * SDK resource ID mapping.
 */
public final class ResourceIds {
    /**
     * XML resource IDs.
     */
    public static final class Xml {
        /**
         * Blank final, so it is not a constant expression. It cannot be used as a case label in a
         * switch or as an annotation argument, even though its value never changes after Xml
         * initializes.
         */
        public static final int yssdk_search_preference;

        static {
            // Java requires every blank static final to be assigned exactly once in its class's
            // initializers. Deleting this line, or assigning the field a second time, stops
            // compilation.
            yssdk_search_preference = 2131165189;
        }
    }

    /**
     * Styleable attribute IDs.
     */
    public static final class Styleable {
        /**
         * An index into the SelectableCell array below, not an attribute id itself. The value 0
         * selects the first entry, 2130772381. Because it is assigned in the static block, it
         * cannot serve as a switch case label, while the inline index on the next line can.
         */
        public static final int SelectableCell_checked;
        /**
         * Index 1, the second and last position of SelectableCell, so it selects 2130772382. With
         * a two-element array the only valid indices are 0 and 1. A new attribute therefore goes
         * at the end of the array with a new index field of 2, which keeps each existing index
         * aligned with its entry.
         */
        public static final int SelectableCell_cornerButtonGravity = 1;
        /**
         * Holds attribute ids at the positions the two index fields name. The final modifier fixes
         * only the reference, so every reader shares this one array object. Reordering its entries
         * silently changes which attribute each index reads.
         */
        public static final int[] SelectableCell;

        static {
            SelectableCell_checked = 0;
            // Built once when Styleable initializes. The entries ascend, 2130772381 then
            // 2130772382, and this order is the contract with the two index constants above.
            SelectableCell = new int[]{2130772381, 2130772382};
        }
    }

    /**
     * Style resource IDs.
     */
    public static final class Style {
        /**
         * The only Style field without an inline value. It gets 2131558708 from the static block,
         * so it is read at run time, while every other style id is inlined into its callers.
         */
        public static final int DialogAnimationFade;
        /**
         * Its value, 2131558723, lies well below the NavHeader group that follows (2131558785 to
         * 2131558788). Declaration order follows the names and says nothing about numeric order,
         * so look ids up by name, never as an offset from a neighbour.
         */
        public static final int HavHeaderTitleBaseStyle = 2131558723;
        public static final int NavHeaderLeftTitleImageStyle = 2131558785;
        public static final int NavHeaderTitleHighlightedStyle = 2131558786;
        public static final int NavHeaderTitleImageStyle = 2131558787;
        public static final int NavHeaderTitleStyle = 2131558788;
        public static final int PreviewActionBar = 2131558797;
        public static final int PreviewActionBarOverflow = 2131558798;
        public static final int RightNavButtonStyle = 2131558801;
        public static final int SearchTabs = 2131558812;
        public static final int SearchToLink_Preview = 2131558813;
        public static final int SearchToLink_Preview_Overlay = 2131558814;
        /**
         * The five Search_Suggest_* entries and Search_TitleText run consecutively from 2131558803
         * to 2131558808. They are declared after SearchTabs (2131558812) and the SearchToLink pair
         * (2131558813, 2131558814), yet numbered below them.
         */
        public static final int Search_Suggest_Container = 2131558803;
        public static final int Search_Suggest_Container_Card = 2131558804;
        public static final int Search_Suggest_Container_Icon = 2131558805;
        public static final int Search_Suggest_Container_Icon_Contact = 2131558806;
        public static final int Search_Suggest_List = 2131558807;
        public static final int Search_TitleText = 2131558808;
        /**
         * The two trending styles take 2131558954 and 2131558955, while no other Style field here
         * goes above 2131558814.
         */
        public static final int TrendingViewHeaderText = 2131558954;
        public static final int TrendingViewItemText = 2131558955;

        static {
            // This block runs as part of Style's class initialization, which the first read of
            // DialogAnimationFade triggers. Reading an inline style constant does not trigger it,
            // because a reference to a constant variable is resolved without initializing its
            // class.
            DialogAnimationFade = 2131558708;
        }
    }

    /**
     * String resource IDs.
     */
    public static final class String {
        /**
         * Inside ResourceIds this nested class shadows java.lang.String, so any code added to this
         * file that works with text must write java.lang.String in full. BUILD_TYPE is the id of a
         * string resource, not the build-type text; that text exists only after resolving
         * 2131296773 through the app's resources.
         */
        public static final int BUILD_TYPE = 2131296773;
        public static final int app_not_available = 2131296355;
        public static final int cancel = 2131296356;
        /**
         * Set to 2131296593 in the static block. Callers compiled against it read the field at run
         * time, so changing that number only requires rebuilding this class. For the inline fields
         * around it, a changed number reaches a caller only when the caller itself is recompiled.
         */
        public static final int common_powered_by_bing;
        public static final int copy_message_error_toast = 2131296357;
        public static final int copy_message_success_toast = 2131296358;
        public static final int date_format_month_day = 2131296359;
        public static final int date_format_month_day_year = 2131296360;
        public static final int date_time_format_long = 2131296361;
        public static final int date_time_format_long_24 = 2131296362;
        public static final int date_time_format_short = 2131296363;
        public static final int date_time_format_short_24 = 2131296364;
        /**
         * Each _1/_n pair holds adjacent ids: day_1 2131296365 and day_n 2131296366, hr
         * 2131296373/2131296374, min 2131296376/2131296377, month 2131296378/2131296379, sec
         * 2131296386/2131296387 and year 2131296445/2131296446.
         */
        public static final int day_1 = 2131296365;
        public static final int day_n = 2131296366;
        public static final int download_app = 2131296367;
        public static final int download_app_generic_partner = 2131296368;
        public static final int duration_format_hours = 2131296369;
        public static final int duration_format_minutes = 2131296370;
        public static final int duration_format_seconds = 2131296371;
        public static final int edit = 2131296372;
        public static final int hr_1 = 2131296373;
        public static final int hr_n = 2131296374;
        public static final int loading = 2131296375;
        public static final int min_1 = 2131296376;
        public static final int min_n = 2131296377;
        public static final int month_1 = 2131296378;
        public static final int month_n = 2131296379;
        /**
         * The numbers in this class are not dense. month_n is 2131296379 and no is 2131296381, so
         * no String field uses 2131296380, and year_1 then jumps to 2131296445. Code must not walk
         * a numeric range expecting every value in it to be a field here.
         */
        public static final int no = 2131296381;
        public static final int no_google_play_dialog_message = 2131296382;
        public static final int no_google_play_dialog_title = 2131296383;
        public static final int no_handling_application_toast = 2131296384;
        public static final int ok = 2131296385;
        public static final int sec_1 = 2131296386;
        public static final int sec_n = 2131296387;
        public static final int short_time_format = 2131296388;
        public static final int year_1 = 2131296445;
        public static final int year_n = 2131296446;
        public static final int yes = 2131296447;
        public static final int yssdk_app_title;
        /**
         * These are string resources like the rest of the class. Together with yssdk_bullet_point
         * and yssdk_clear_indicator they fill a run of sixteen values, from 2131297275 for this
         * field to 2131297290 for yssdk_videoicon. The run is split between inline values and
         * static-block assignments such as yssdk_checkmark_icon at 2131297278.
         */
        public static final int yssdk_back_icon = 2131297275;
        public static final int yssdk_back_icon_2 = 2131297276;
        public static final int yssdk_bullet_point = 2131297277;
        public static final int yssdk_cancel;
        public static final int yssdk_checkmark_icon;
        public static final int yssdk_clear_history_summary;
        public static final int yssdk_clear_history_title;
        public static final int yssdk_clear_history_warning_text;
        public static final int yssdk_clear_history_warning_title;
        public static final int yssdk_clear_indicator;
        /**
         * yssdk_close (2131296646) and yssdk_copy (2131296647) sit between the clear-history
         * group, 2131296642 to 2131296645 from the static block, and yssdk_development_mode at
         * 2131296648. Inline and static fields therefore interleave within a single numeric run.
         */
        public static final int yssdk_close = 2131296646;
        public static final int yssdk_close_icon = 2131297280;
        public static final int yssdk_copy = 2131296647;
        public static final int yssdk_development_mode;
        public static final int yssdk_dismiss_button;
        public static final int yssdk_downarrow_icon = 2131297281;
        public static final int yssdk_gif_search;
        public static final int yssdk_history_cleared;
        public static final int yssdk_history_icon;
        public static final int yssdk_image_copyright_message = 2131296652;
        public static final int yssdk_image_search;
        public static final int yssdk_images_copyright_message = 2131296654;
        public static final int yssdk_initializing;
        public static final int yssdk_invalid_yhs_key;
        public static final int yssdk_kb;
        public static final int yssdk_link_not_supported;
        public static final int yssdk_local_address = 2131296659;
        public static final int yssdk_local_call = 2131296660;
        public static final int yssdk_local_category = 2131296661;
        public static final int yssdk_local_closed;
        public static final int yssdk_local_directions = 2131296663;
        /**
         * The seven weekday labels do not follow calendar order: Monday 2131296669, Tuesday
         * 2131296681, Wednesday 2131296684, Thursday 2131296679, Friday 2131296664, Saturday
         * 2131296675, Sunday 2131296678. They ascend in the alphabetical order of the day names,
         * with other local strings between them. Mapping a weekday number to its label therefore
         * needs an explicit table, not an offset from yssdk_local_monday.
         */
        public static final int yssdk_local_friday = 2131296664;
        public static final int yssdk_local_hours = 2131296665;
        public static final int yssdk_local_images = 2131296666;
        public static final int yssdk_local_menu = 2131296667;
        public static final int yssdk_local_mi;
        public static final int yssdk_local_monday = 2131296669;
        public static final int yssdk_local_no_location;
        public static final int yssdk_local_on;
        public static final int yssdk_local_opening_hours = 2131296672;
        public static final int yssdk_local_review;
        public static final int yssdk_local_reviews;
        public static final int yssdk_local_saturday = 2131296675;
        public static final int yssdk_local_search;
        public static final int yssdk_local_share = 2131296677;
        public static final int yssdk_local_sunday = 2131296678;
        public static final int yssdk_local_thursday = 2131296679;
        public static final int yssdk_local_today = 2131296680;
        public static final int yssdk_local_tuesday = 2131296681;
        public static final int yssdk_local_view_more_yelp = 2131296682;
        public static final int yssdk_local_website = 2131296683;
        public static final int yssdk_local_wednesday = 2131296684;
        /**
         * The four yssdk_locale_* strings (2131296685 to 2131296688) are assigned in the static
         * block. Each field holds only an id. The URL, text or setting it names exists only after
         * that id is resolved through the app's resources.
         */
        public static final int yssdk_locale_defaultSafeSearchSetting;
        public static final int yssdk_locale_searchHostURL;
        public static final int yssdk_locale_searchIntlString;
        public static final int yssdk_locale_voiceSearchLocale;
        public static final int yssdk_location_rationale_message;
        public static final int yssdk_mb;
        /**
         * The four menu_* strings are consecutive, 2131296691 to 2131296694. They are string ids,
         * separate from the Menu.* resources and the Id.menu_* item ids, which carry different
         * numbers.
         */
        public static final int yssdk_menu_copy = 2131296691;
        public static final int yssdk_menu_open = 2131296692;
        public static final int yssdk_menu_send = 2131296693;
        public static final int yssdk_menu_send_image = 2131296694;
        public static final int yssdk_mic_icon;
        public static final int yssdk_network_error;
        public static final int yssdk_no;
        public static final int yssdk_no_image_results_found;
        public static final int yssdk_no_internet;
        public static final int yssdk_no_local_results_found;
        public static final int yssdk_no_video_results_found;
        public static final int yssdk_no_web_results_found;
        public static final int yssdk_open;
        public static final int yssdk_open_in_browser = 2131296703;
        public static final int yssdk_processing;
        public static final int yssdk_querybuilder_icon = 2131297284;
        public static final int yssdk_request_error;
        public static final int yssdk_result_error_suggestion_check_spelling;
        public static final int yssdk_result_error_suggestion_try_more_words;
        /**
         * The result-error strings from 2131296706 to 2131296710 alternate between the two forms.
         * check_spelling (706) and try_more_words (707) come from the static block,
         * suggestion_word (708) is inline, try_word (709) is static and web_search_button_text
         * (710) is inline. Only the inline ones can appear in switch labels.
         */
        public static final int yssdk_result_error_suggestion_word = 2131296708;
        public static final int yssdk_result_error_try_word;
        public static final int yssdk_result_error_web_search_button_text = 2131296710;
        public static final int yssdk_retry_button;
        public static final int yssdk_retry_button_text = 2131296712;
        public static final int yssdk_safe_search;
        public static final int yssdk_safe_search_off_accept;
        public static final int yssdk_safe_search_off_deny;
        public static final int yssdk_safe_search_off_terms;
        public static final int yssdk_safe_search_off_title;
        public static final int yssdk_safesearch_moderate;
        public static final int yssdk_safesearch_off;
        public static final int yssdk_safesearch_strict;
        public static final int yssdk_search;
        /**
         * yssdk_search_copyright (2131296722) and yssdk_search_enhancement_no_trans (2131296723)
         * are inline, and sit between yssdk_search (2131296721) and yssdk_search_for (2131296724),
         * both of which are static.
         */
        public static final int yssdk_search_copyright = 2131296722;
        public static final int yssdk_search_enhancement_no_trans = 2131296723;
        public static final int yssdk_search_for;
        public static final int yssdk_search_history;
        public static final int yssdk_search_history_disabled;
        public static final int yssdk_search_history_enabled;
        public static final int yssdk_search_or_speak;
        public static final int yssdk_search_preferences_title;
        public static final int yssdk_search_status_error;
        public static final int yssdk_setting_search_title = 2131296731;
        public static final int yssdk_settings_about = 2131296732;
        public static final int yssdk_share = 2131296733;
        public static final int yssdk_share_icon = 2131297285;
        public static final int yssdk_share_message_icon = 2131297286;
        public static final int yssdk_share_send_icon = 2131297287;
        public static final int yssdk_share_via;
        public static final int yssdk_show_all_history;
        public static final int yssdk_suggestions = 2131296736;
        public static final int yssdk_trending_icon;
        public static final int yssdk_trending_no_content_error;
        public static final int yssdk_trending_view_header_text;
        public static final int yssdk_uparrow_icon = 2131297289;
        public static final int yssdk_video_search;
        public static final int yssdk_video_word = 2131296740;
        public static final int yssdk_videoicon = 2131297290;
        public static final int yssdk_voice_error;
        public static final int yssdk_voice_listening;
        public static final int yssdk_voice_processing;
        public static final int yssdk_web_search;
        public static final int yssdk_webview_loading;
        public static final int yssdk_yes;

        static {
            // Seventy-five assignments, one for each String field declared without an initializer.
            // Each assigns a literal and none reads another field, so reordering these lines
            // changes nothing.
            common_powered_by_bing = 2131296593;
            yssdk_app_title = 2131296640;
            yssdk_cancel = 2131296641;
            yssdk_checkmark_icon = 2131297278;
            yssdk_clear_history_summary = 2131296642;
            yssdk_clear_history_title = 2131296643;
            yssdk_clear_history_warning_text = 2131296644;
            yssdk_clear_history_warning_title = 2131296645;
            yssdk_clear_indicator = 2131297279;
            yssdk_development_mode = 2131296648;
            yssdk_dismiss_button = 2131296649;
            yssdk_gif_search = 2131296650;
            yssdk_history_cleared = 2131296651;
            yssdk_history_icon = 2131297282;
            yssdk_image_search = 2131296653;
            yssdk_initializing = 2131296655;
            yssdk_invalid_yhs_key = 2131296656;
            yssdk_kb = 2131296657;
            yssdk_link_not_supported = 2131296658;
            yssdk_local_closed = 2131296662;
            yssdk_local_mi = 2131296668;
            yssdk_local_no_location = 2131296670;
            yssdk_local_on = 2131296671;
            yssdk_local_review = 2131296673;
            yssdk_local_reviews = 2131296674;
            yssdk_local_search = 2131296676;
            yssdk_locale_defaultSafeSearchSetting = 2131296685;
            yssdk_locale_searchHostURL = 2131296686;
            yssdk_locale_searchIntlString = 2131296687;
            yssdk_locale_voiceSearchLocale = 2131296688;
            yssdk_location_rationale_message = 2131296689;
            yssdk_mb = 2131296690;
            yssdk_mic_icon = 2131297283;
            yssdk_network_error = 2131296695;
            yssdk_no = 2131296696;
            yssdk_no_image_results_found = 2131296697;
            yssdk_no_internet = 2131296698;
            yssdk_no_local_results_found = 2131296699;
            yssdk_no_video_results_found = 2131296700;
            yssdk_no_web_results_found = 2131296701;
            yssdk_open = 2131296702;
            yssdk_processing = 2131296704;
            yssdk_request_error = 2131296705;
            yssdk_result_error_suggestion_check_spelling = 2131296706;
            yssdk_result_error_suggestion_try_more_words = 2131296707;
            yssdk_result_error_try_word = 2131296709;
            yssdk_retry_button = 2131296711;
            yssdk_safe_search = 2131296713;
            yssdk_safe_search_off_accept = 2131296714;
            yssdk_safe_search_off_deny = 2131296715;
            yssdk_safe_search_off_terms = 2131296716;
            yssdk_safe_search_off_title = 2131296717;
            yssdk_safesearch_moderate = 2131296718;
            yssdk_safesearch_off = 2131296719;
            yssdk_safesearch_strict = 2131296720;
            yssdk_search = 2131296721;
            yssdk_search_for = 2131296724;
            yssdk_search_history = 2131296725;
            yssdk_search_history_disabled = 2131296726;
            yssdk_search_history_enabled = 2131296727;
            yssdk_search_or_speak = 2131296728;
            yssdk_search_preferences_title = 2131296729;
            yssdk_search_status_error = 2131296730;
            yssdk_share_via = 2131296734;
            yssdk_show_all_history = 2131296735;
            yssdk_trending_icon = 2131297288;
            yssdk_trending_no_content_error = 2131296737;
            yssdk_trending_view_header_text = 2131296738;
            yssdk_video_search = 2131296739;
            yssdk_voice_error = 2131296741;
            yssdk_voice_listening = 2131296742;
            yssdk_voice_processing = 2131296743;
            yssdk_web_search = 2131296744;
            yssdk_webview_loading = 2131296745;
            yssdk_yes = 2131296746;
        }
    }

    /**
     * Font resource IDs.
     */
    public static final class Font {
        /**
         * Font holds one id, 2131230723, set in the static block. The first read of this field
         * initializes the Font class, and the font itself is obtained only by resolving the id.
         */
        public static final int yssdk_yahoo_search_sdk_font;

        static {
            yssdk_yahoo_search_sdk_font = 2131230723;
        }
    }

    /**
     * Menu ids.
     */
    public static final class Menu {
        /**
         * Ids of menu resources, not of menu items, and not consecutive: 2131886091, 2131886093
         * and 2131886096. Item ids such as Id.menu_copy (2131755932) belong to a different kind
         * and a different range, so menu resource ids and item ids must not be swapped for one
         * another.
         */
        public static final int menu_local_preview;
        public static final int menu_mini_browser;
        public static final int menu_send_image;

        static {
            menu_local_preview = 2131886091;
            menu_mini_browser = 2131886093;
            menu_send_image = 2131886096;
        }
    }

    /**
     * Layout resource IDs.
     */
    public static final class Layout {
        /**
         * Each value names a layout resource, not a view. share_activity_header (2130968798) and
         * its rightnav_only variant (2130968799) sit apart from the rest of this class, which runs
         * from 2130968845 to 2130968889.
         */
        public static final int share_activity_header = 2130968798;
        public static final int share_activity_header_rightnav_only = 2130968799;
        public static final int yssdk_bing_attribution_footer;
        public static final int yssdk_contact_info = 2130968846;
        public static final int yssdk_copyright_message;
        public static final int yssdk_enhancement_title;
        public static final int yssdk_gemini_sponsored;
        public static final int yssdk_image_gallery;
        public static final int yssdk_image_list_justified;
        public static final int yssdk_justified_item;
        public static final int yssdk_listening;
        /**
         * Inline and static fields interleave here. yssdk_listening (2130968853) is static,
         * yssdk_local_display_icon (2130968854) and yssdk_local_hours (2130968855) are inline, and
         * the yssdk_local_preview group (2130968856 to 2130968859) is static again.
         */
        public static final int yssdk_local_display_icon = 2130968854;
        public static final int yssdk_local_hours = 2130968855;
        public static final int yssdk_local_preview;
        public static final int yssdk_local_preview_activity;
        public static final int yssdk_local_preview_header;
        public static final int yssdk_local_share_card;
        public static final int yssdk_preview_footer = 2130968860;
        public static final int yssdk_preview_header;
        public static final int yssdk_progress_bar;
        public static final int yssdk_progress_spinner_view;
        public static final int yssdk_result_generic_error_message = 2130968864;
        public static final int yssdk_result_process_error_message = 2130968865;
        public static final int yssdk_search_activity;
        public static final int yssdk_search_assist_item;
        public static final int yssdk_search_gossip_item = 2130968868;
        public static final int yssdk_search_local_item;
        public static final int yssdk_search_local_item_row_one;
        /**
         * Two pager-tab layouts coexist: v2 at 2130968872, set inline, and v3 at 2130968873, set
         * in the static block. Each id stays valid for as long as its field exists.
         */
        public static final int yssdk_search_pager_host_v2 = 2130968871;
        public static final int yssdk_search_pager_tabs_v2 = 2130968872;
        public static final int yssdk_search_pager_tabs_v3;
        public static final int yssdk_search_result_local_page;
        public static final int yssdk_search_result_video_page;
        public static final int yssdk_search_result_web_page;
        public static final int yssdk_search_suggest_page;
        public static final int yssdk_search_tab;
        public static final int yssdk_search_tip_item = 2130968879;
        public static final int yssdk_searchview_holder;
        public static final int yssdk_suggest_container;
        public static final int yssdk_suggest_item_one_row = 2130968882;
        public static final int yssdk_suggest_item_two_rows = 2130968883;
        public static final int yssdk_trending_view_header;
        public static final int yssdk_trending_view_item;
        public static final int yssdk_video_list_item;
        public static final int yssdk_video_share_card;
        public static final int yssdk_web_share_card;
        public static final int ysssdk_search_browser_view;

        static {
            yssdk_bing_attribution_footer = 2130968845;
            yssdk_copyright_message = 2130968847;
            yssdk_enhancement_title = 2130968848;
            yssdk_gemini_sponsored = 2130968849;
            yssdk_image_gallery = 2130968850;
            yssdk_image_list_justified = 2130968851;
            yssdk_justified_item = 2130968852;
            yssdk_listening = 2130968853;
            yssdk_local_preview = 2130968856;
            yssdk_local_preview_activity = 2130968857;
            yssdk_local_preview_header = 2130968858;
            yssdk_local_share_card = 2130968859;
            yssdk_preview_header = 2130968861;
            yssdk_progress_bar = 2130968862;
            yssdk_progress_spinner_view = 2130968863;
            yssdk_search_activity = 2130968866;
            yssdk_search_assist_item = 2130968867;
            yssdk_search_local_item = 2130968869;
            yssdk_search_local_item_row_one = 2130968870;
            yssdk_search_pager_tabs_v3 = 2130968873;
            yssdk_search_result_local_page = 2130968874;
            yssdk_search_result_video_page = 2130968875;
            yssdk_search_result_web_page = 2130968876;
            yssdk_search_suggest_page = 2130968877;
            yssdk_search_tab = 2130968878;
            yssdk_searchview_holder = 2130968880;
            yssdk_suggest_container = 2130968881;
            yssdk_trending_view_header = 2130968884;
            yssdk_trending_view_item = 2130968885;
            yssdk_video_list_item = 2130968886;
            yssdk_video_share_card = 2130968887;
            yssdk_web_share_card = 2130968888;
            ysssdk_search_browser_view = 2130968889;
        }
    }

    /**
     * Integer resource IDs.
     */
    public static final class Integer {
        /**
         * Inside ResourceIds this class shadows java.lang.Integer, so code in this file that
         * parses or boxes numbers must name java.lang.Integer in full. Each field is the id of an
         * integer resource. LOG_FILE_MAX_SIZE is 2131492876 whatever size the resource holds, and
         * DEBUG_LEVEL is 2131492874 whatever level it holds; the real values appear only after
         * resolving these ids.
         */
        public static final int DEBUG_LEVEL = 2131492874;
        public static final int LOG_FILE_MAX_SIZE = 2131492876;
        public static final int yssdk_error_line_textview_seperator = 2131492905;
        /**
         * yssdk_max_image_size (2131492865) and yssdk_page_margin (2131492906) are set in the
         * static block. The latter fills the slot between yssdk_error_line_textview_seperator
         * (2131492905) and yssdk_video_background_scale_factor (2131492907).
         */
        public static final int yssdk_max_image_size;
        public static final int yssdk_page_margin;
        public static final int yssdk_video_background_scale_factor = 2131492907;

        static {
            yssdk_max_image_size = 2131492865;
            yssdk_page_margin = 2131492906;
        }
    }

    /**
     * View ID resource IDs.
     */
    public static final class Id {
        /**
         * View ids, matched against the ids declared in layouts when views are looked up. Some
         * names repeat exactly across kinds: Id.yssdk_trending_header_text is 2131755896, but
         * Color.yssdk_trending_header_text is 2131624512. Only the class qualifier tells such
         * fields apart, and passing one kind where another is expected still compiles because all
         * of them are int.
         */
        public static final int HeaderRoot = 2131755640;
        public static final int ad_container = 2131755767;
        /**
         * ad_layout (2131755766) and ad_container (2131755767) are inline. ad_image (2131755768)
         * and ad_sponsored (2131755769) continue the same run from the static block.
         */
        public static final int ad_image;
        public static final int ad_layout = 2131755766;
        public static final int ad_sponsored;
        public static final int add;
        public static final int address;
        public static final int assist_text;
        /**
         * bottom_padd is 2131755784 and top_padd is 2131755782. The value between them,
         * 2131755783, belongs to text_listeningStatus, which is set in the static block.
         */
        public static final int bottom_padd = 2131755784;
        public static final int cancel_button;
        public static final int card;
        public static final int clear_button;
        public static final int clear_button_clickable;
        public static final int clearable_edit;
        public static final int closeButton;
        public static final int contact_icon = 2131755759;
        public static final int contact_name = 2131755760;
        public static final int content;
        public static final int copy_right_message;
        public static final int distance;
        public static final int divider = 2131755852;
        public static final int duration;
        public static final int empty_list_view;
        public static final int enhancement_title_layout = 2131755761;
        public static final int footer_view;
        public static final int framelayout = 2131755776;
        public static final int gallery;
        public static final int gossip_item_container;
        public static final int headerImage = 2131755647;
        public static final int headerImageLeft = 2131755643;
        public static final int headerSubTitle = 2131755646;
        public static final int headerTitle = 2131755645;
        public static final int headline;
        /**
         * Both Id.icon and Drawable.icon exist. They are separate resources of different kinds,
         * and each has its own value.
         */
        public static final int icon = 2131755186;
        public static final int imageView = 2131755910;
        public static final int image_background;
        public static final int image_container;
        public static final int image_gallery_container = 2131755772;
        public static final int image_icon;
        public static final int image_item;
        public static final int image_item_overlay = 2131755779;
        public static final int image_list_justified;
        public static final int info;
        public static final int isOpenSeparator;
        public static final int is_powered_by_flickr;
        public static final int is_powered_by_flickr_text = 2131755765;
        public static final int is_powered_by_google;
        public static final int is_powered_by_google_text = 2131755763;
        public static final int isopen;
        public static final int leftCancelButton = 2131755642;
        public static final int leftNavButton = 2131755641;
        public static final int listening_dialog;
        public static final int localCardLayout = 2131755824;
        public static final int local_address;
        public static final int local_address1;
        public static final int local_address2;
        public static final int local_call;
        public static final int local_detail_image;
        public static final int local_directions;
        public static final int local_distance;
        public static final int local_dot_separator;
        /**
         * The per-day hours views are consecutive in calendar order, from local_monday_hours at
         * 2131755787 to local_sunday_hours at 2131755793. This differs from the alphabetical order
         * of the String.yssdk_local_* day labels. Nothing in this class enforces the order, so
         * each view should still be looked up by name.
         */
        public static final int local_friday_hours;
        public static final int local_hours;
        public static final int local_hours_full;
        public static final int local_hours_textView;
        public static final int local_hours_todayTextView;
        public static final int local_hours_toggle;
        public static final int local_hours_toggle_container;
        public static final int local_image;
        public static final int local_isopen;
        public static final int local_list;
        public static final int local_menu;
        public static final int local_metadata;
        public static final int local_monday_hours;
        public static final int local_preview_activity = 2131755794;
        public static final int local_rating;
        public static final int local_ratingText;
        public static final int local_result_thumb;
        public static final int local_review_count;
        public static final int local_review_source;
        public static final int local_saturday_hours;
        public static final int local_scrollView;
        public static final int local_share;
        public static final int local_sunday_hours;
        public static final int local_symbolic_price;
        public static final int local_thursday_hours;
        public static final int local_title;
        public static final int local_tuesday_hours;
        public static final int local_type;
        public static final int local_view_more;
        public static final int local_viewpager;
        public static final int local_website;
        public static final int local_website_textView;
        public static final int local_wednesday_hours;
        /**
         * menu_send (2131755931) is numbered below menu_copy (2131755932) and menu_open
         * (2131755933) although it is declared last.
         */
        public static final int menu_copy;
        public static final int menu_open;
        public static final int menu_send;
        public static final int microphone;
        public static final int name;
        public static final int nrating;
        public static final int preview_back_icon;
        public static final int preview_copyright;
        public static final int preview_subtitle;
        public static final int preview_title;
        public static final int progressBar;
        public static final int progress_label;
        public static final int queryBorderBottom = 2131755894;
        public static final int rating;
        public static final int relative_layout_gradient;
        public static final int relative_layout_web_search_button = 2131755839;
        public static final int results_error_layout;
        public static final int results_process_error_layout;
        public static final int rightCancelButton = 2131755650;
        public static final int rightNavButton = 2131755649;
        public static final int scrollable_tab_container;
        public static final int search_activity_root_layout;
        public static final int search_bar_container;
        public static final int search_browser_webview;
        public static final int search_header_view;
        public static final int search_pager;
        /**
         * The search pager tab fields run from 2131755869 to 2131755873: content (inline),
         * scrollable_tab_container (static), indicator_container (inline), indicator (static) and
         * label_container (static). The plain search_tab group follows a similar mix from
         * 2131755865 to 2131755868.
         */
        public static final int search_pager_tab_content = 2131755869;
        public static final int search_pager_tab_indicator;
        public static final int search_pager_tab_indicator_container = 2131755871;
        public static final int search_pager_tab_label_container;
        public static final int search_result_video_page = 2131755875;
        public static final int search_results_container;
        public static final int search_suggest_container = 2131755879;
        public static final int search_suggest_list;
        public static final int search_suggestion_container;
        public static final int search_tab_content = 2131755865;
        public static final int search_tab_indicator;
        public static final int search_tab_indicator_container = 2131755866;
        public static final int search_tab_label_container;
        public static final int searchbar_edittext_container = 2131755885;
        public static final int separator_1;
        public static final int separator_2;
        public static final int share_footer_view;
        public static final int spinner = 2131755648;
        public static final int spinner_view;
        public static final int sponsoredByLabel;
        public static final int srp_frame = 2131755877;
        public static final int subtext = 2131755895;
        public static final int symbolic_price;
        public static final int tab_text = 2131755882;
        public static final int text;
        public static final int text_icon;
        public static final int text_listeningStatus;
        public static final int text_view_check_spelling;
        /**
         * The error-page views fill 2131755833 to 2131755843, starting with results_error_layout.
         * Within that range only text_view_result_error_suggestion (2131755836) and
         * relative_layout_web_search_button (2131755839) are inline; the rest come from the static
         * block.
         */
        public static final int text_view_result_error_suggestion = 2131755836;
        public static final int text_view_result_error_try;
        public static final int text_view_result_error_web_search_button;
        public static final int text_view_result_try_more_words;
        public static final int text_view_results_error_message;
        public static final int text_view_results_error_retry_button;
        public static final int text_view_results_error_search_string;
        public static final int thumbimage = 2131755778;
        public static final int tip = 2131755883;
        /**
         * title (2131755187) and icon (2131755186) are adjacent. Like add (2131755087),
         * cancel_button (2131755311), name (2131755549), info (2131755608) and text (2131755615),
         * they lie below HeaderRoot (2131755640), the lowest of the remaining ids.
         */
        public static final int title;
        public static final int titleSubtitle = 2131755644;
        public static final int top_padd = 2131755782;
        public static final int trending_icon = 2131755851;
        public static final int tv_send_icon;
        public static final int tv_send_link;
        public static final int type;
        public static final int video_icon;
        public static final int video_image;
        public static final int video_link;
        public static final int video_list;
        public static final int video_title;
        public static final int video_word = 2131755905;
        public static final int voice_background;
        public static final int voice_search;
        public static final int voice_search_clickable;
        public static final int web_link;
        public static final int web_progress_spinner;
        public static final int web_search_results;
        public static final int web_title;
        public static final int webcard = 2131755909;
        public static final int yahoo_logo = 2131755757;
        public static final int yssdk_trending_header_text;
        public static final int yssdk_trending_item_text;
        public static final int yssdktrending_item_container = 2131755897;

        static {
            // The literals here fill slots between the inline ids above. For example, microphone
            // (2131755785) is set here, directly after the inline bottom_padd (2131755784), and
            // local_hours_full (2131755786), also set here, comes just before local_monday_hours
            // (2131755787).
            ad_image = 2131755768;
            ad_sponsored = 2131755769;
            add = 2131755087;
            address = 2131755862;
            assist_text = 2131755850;
            cancel_button = 2131755311;
            card = 2131755891;
            clear_button = 2131755890;
            clear_button_clickable = 2131755889;
            clearable_edit = 2131755886;
            closeButton = 2131755884;
            content = 2131755878;
            copy_right_message = 2131755758;
            distance = 2131755857;
            duration = 2131755902;
            empty_list_view = 2131755881;
            footer_view = 2131755915;
            gallery = 2131755774;
            gossip_item_container = 2131755849;
            headline = 2131755770;
            image_background = 2131755900;
            image_container = 2131755899;
            image_icon = 2131755892;
            image_item = 2131755901;
            image_list_justified = 2131755777;
            info = 2131755608;
            isOpenSeparator = 2131755855;
            is_powered_by_flickr = 2131755764;
            is_powered_by_google = 2131755762;
            isopen = 2131755856;
            listening_dialog = 2131755780;
            local_address = 2131755827;
            local_address1 = 2131755810;
            local_address2 = 2131755812;
            local_call = 2131755807;
            local_detail_image = 2131755795;
            local_directions = 2131755808;
            local_distance = 2131755811;
            local_dot_separator = 2131755803;
            local_friday_hours = 2131755791;
            local_hours = 2131755815;
            local_hours_full = 2131755786;
            local_hours_textView = 2131755813;
            local_hours_todayTextView = 2131755814;
            local_hours_toggle = 2131755817;
            local_hours_toggle_container = 2131755816;
            local_image = 2131755825;
            local_isopen = 2131755805;
            local_list = 2131755874;
            local_menu = 2131755809;
            local_metadata = 2131755798;
            local_monday_hours = 2131755787;
            local_rating = 2131755800;
            local_ratingText = 2131755826;
            local_result_thumb = 2131755863;
            local_review_count = 2131755801;
            local_review_source = 2131755802;
            local_saturday_hours = 2131755792;
            local_scrollView = 2131755797;
            local_share = 2131755796;
            local_sunday_hours = 2131755793;
            local_symbolic_price = 2131755804;
            local_thursday_hours = 2131755790;
            local_title = 2131755799;
            local_tuesday_hours = 2131755788;
            local_type = 2131755806;
            local_view_more = 2131755820;
            local_viewpager = 2131755821;
            local_website = 2131755819;
            local_website_textView = 2131755818;
            local_wednesday_hours = 2131755789;
            menu_copy = 2131755932;
            menu_open = 2131755933;
            menu_send = 2131755931;
            microphone = 2131755785;
            name = 2131755549;
            nrating = 2131755854;
            preview_back_icon = 2131755822;
            preview_copyright = 2131755831;
            preview_subtitle = 2131755830;
            preview_title = 2131755823;
            progressBar = 2131755753;
            progress_label = 2131755832;
            rating = 2131755853;
            relative_layout_gradient = 2131755904;
            results_error_layout = 2131755833;
            results_process_error_layout = 2131755842;
            scrollable_tab_container = 2131755870;
            search_activity_root_layout = 2131755844;
            search_bar_container = 2131755847;
            search_browser_webview = 2131755913;
            search_header_view = 2131755848;
            search_pager = 2131755864;
            search_pager_tab_indicator = 2131755872;
            search_pager_tab_label_container = 2131755873;
            search_results_container = 2131755845;
            search_suggest_list = 2131755880;
            search_suggestion_container = 2131755846;
            search_tab_indicator = 2131755867;
            search_tab_label_container = 2131755868;
            separator_1 = 2131755858;
            separator_2 = 2131755860;
            share_footer_view = 2131755775;
            spinner_view = 2131755773;
            sponsoredByLabel = 2131755771;
            symbolic_price = 2131755859;
            text = 2131755615;
            text_icon = 2131755893;
            text_listeningStatus = 2131755783;
            text_view_check_spelling = 2131755837;
            text_view_result_error_try = 2131755840;
            text_view_result_error_web_search_button = 2131755841;
            text_view_result_try_more_words = 2131755838;
            text_view_results_error_message = 2131755834;
            text_view_results_error_retry_button = 2131755843;
            text_view_results_error_search_string = 2131755835;
            title = 2131755187;
            tv_send_icon = 2131755829;
            tv_send_link = 2131755828;
            type = 2131755861;
            video_icon = 2131755906;
            video_image = 2131755903;
            video_link = 2131755908;
            video_list = 2131755876;
            video_title = 2131755907;
            voice_background = 2131755781;
            voice_search = 2131755888;
            voice_search_clickable = 2131755887;
            web_link = 2131755912;
            web_progress_spinner = 2131755914;
            web_search_results = 2131755755;
            web_title = 2131755911;
            yssdk_trending_header_text = 2131755896;
            yssdk_trending_item_text = 2131755898;
        }
    }

    /**
     * Drawable resource IDs.
     */
    public static final class Drawable {
        /**
         * Drawable ids, each naming a drawable resource rather than holding an image. The nav_btn
         * group runs from 2130838062 to 2130838069, and its four cancel variants (2130838063 to
         * 2130838066) are numbered before nav_btn_focus (2130838067).
         */
        public static final int back_arrow = 2130837614;
        public static final int back_icon = 2130837615;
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
        public static final int yssdk_actionbar_item_stateful = 2130838227;
        public static final int yssdk_back_chevron = 2130838228;
        public static final int yssdk_background_round_bottom_corners_with_shadow = 2130838229;
        public static final int yssdk_background_round_bottom_corners_with_shadow_error_card = 2130838230;
        /**
         * yssdk_black_background (2130838231) and yssdk_bolt_icon (2130838232) come from the
         * static block. They sit between the inline
         * yssdk_background_round_bottom_corners_with_shadow_error_card (2130838230) and
         * yssdk_button_border (2130838233).
         */
        public static final int yssdk_black_background;
        public static final int yssdk_bolt_icon;
        public static final int yssdk_button_border = 2130838233;
        public static final int yssdk_button_round_edges = 2130838234;
        public static final int yssdk_button_round_edges_white = 2130838235;
        public static final int yssdk_commercial_icon;
        public static final int yssdk_container_item_stateful = 2130838237;
        public static final int yssdk_custom_resolution_selector = 2130838238;
        public static final int yssdk_default_contact_icon;
        public static final int yssdk_flickr_icon = 2130838240;
        public static final int yssdk_google_icon = 2130838241;
        public static final int yssdk_gradien_top = 2130838242;
        public static final int yssdk_gradient = 2130838243;
        public static final int yssdk_gradient_black_to_transparent = 2130838244;
        public static final int yssdk_gradient_fade_dark_to_black_downward = 2130838245;
        public static final int yssdk_gradient_top = 2130838246;
        public static final int yssdk_gradient_video_share_card_image;
        public static final int yssdk_grid_item_background;
        public static final int yssdk_indicator = 2130838249;
        public static final int yssdk_list_items_stateful;
        public static final int yssdk_local_action_button = 2130838251;
        public static final int yssdk_local_button_border = 2130838252;
        public static final int yssdk_local_card_default = 2130838253;
        public static final int yssdk_local_list_default_icon;
        public static final int yssdk_local_list_item_background = 2130838255;
        public static final int yssdk_local_list_item_background_row_one = 2130838256;
        public static final int yssdk_local_list_item_row_one_round_bg = 2130838257;
        public static final int yssdk_overflow_menu_icon = 2130838258;
        public static final int yssdk_play_btn = 2130838259;
        public static final int yssdk_rating_yahoo_icon;
        public static final int yssdk_rating_yelp_icon;
        public static final int yssdk_search_bar_background_new = 2130838262;
        public static final int yssdk_search_clock = 2130838263;
        public static final int yssdk_search_clock_icon = 2130838264;
        public static final int yssdk_searchassist_bgd = 2130838265;
        public static final int yssdk_searchassist_list_divider = 2130838266;
        public static final int yssdk_searchbar_item_stateful = 2130838267;
        public static final int yssdk_suggest_item_background = 2130838268;
        public static final int yssdk_tab_indicator = 2130838269;
        public static final int yssdk_tabbar_top = 2130838270;
        public static final int yssdk_transparent_background;
        public static final int yssdk_trending_cell_rounded = 2130838272;
        public static final int yssdk_trending_view_rounded = 2130838273;
        public static final int yssdk_video_card_default = 2130838274;
        public static final int yssdk_video_list_items_stateful = 2130838275;
        public static final int yssdk_web_card_default = 2130838276;
        public static final int yssdk_yahoo7_logo = 2130838277;
        public static final int yssdk_yahoo_attribution_logo = 2130838278;
        public static final int yssdk_yelp_logo = 2130838279;

        static {
            // Eleven drawables are assigned here, each filling a single gap in the inline
            // sequence. For example, yssdk_transparent_background (2130838271) lies between
            // yssdk_tabbar_top (2130838270) and yssdk_trending_cell_rounded (2130838272).
            yssdk_black_background = 2130838231;
            yssdk_bolt_icon = 2130838232;
            yssdk_commercial_icon = 2130838236;
            yssdk_default_contact_icon = 2130838239;
            yssdk_gradient_video_share_card_image = 2130838247;
            yssdk_grid_item_background = 2130838248;
            yssdk_list_items_stateful = 2130838250;
            yssdk_local_list_default_icon = 2130838254;
            yssdk_rating_yahoo_icon = 2130838260;
            yssdk_rating_yelp_icon = 2130838261;
            yssdk_transparent_background = 2130838271;
        }
    }

    /**
     * Dimension resource IDs.
     */
    public static final class Dimen {
        /**
         * Dimension ids, not sizes: yssdk_webcard_width is 2131428512, which is not a pixel or dp
         * count. The actual length comes from resolving the id through resources, for example with
         * getDimensionPixelSize, which converts it to pixels for the device.
         */
        public static final int yssdk_app_action_bar_height = 2131428398;
        public static final int yssdk_app_action_bar_height_with_enhacement = 2131428399;
        public static final int yssdk_bing_attribution_height = 2131428400;
        public static final int yssdk_button_fontsize = 2131428401;
        public static final int yssdk_clear_text = 2131428402;
        public static final int yssdk_contact_container_height = 2131428403;
        public static final int yssdk_contact_container_width = 2131428404;
        public static final int yssdk_contact_icon_height = 2131428405;
        public static final int yssdk_contact_name_height = 2131428406;
        public static final int yssdk_copyright_action_bar_height_wo_progressbar = 2131428407;
        public static final int yssdk_default_tab_bar_height = 2131428408;
        public static final int yssdk_enhancement_icon_height = 2131428409;
        public static final int yssdk_enhancement_text_size = 2131428410;
        /**
         * Assigned in the static block (2131428411), even though its neighbours
         * yssdk_enhancement_text_size (2131428410) and yssdk_error_page_margin (2131428412) are
         * inline.
         */
        public static final int yssdk_error_card_padding;
        public static final int yssdk_error_page_margin = 2131428412;
        public static final int yssdk_error_page_margin_bottom = 2131428413;
        public static final int yssdk_error_page_margin_left_right = 2131428414;
        public static final int yssdk_error_page_margin_top = 2131428415;
        public static final int yssdk_error_page_message_text_size = 2131428416;
        public static final int yssdk_error_page_query_margin_top = 2131428417;
        public static final int yssdk_error_page_query_text_size = 2131428418;
        public static final int yssdk_error_page_suggestion_bullets_margin_top = 2131428419;
        public static final int yssdk_error_page_suggestion_text_view_margin_top = 2131428420;
        public static final int yssdk_error_page_try_text_view_margin_right = 2131428421;
        public static final int yssdk_error_page_try_text_view_width = 2131428422;
        public static final int yssdk_error_page_web_search_button_margin_left = 2131428423;
        public static final int yssdk_error_page_web_search_button_margin_right = 2131428424;
        public static final int yssdk_error_process_page_margin = 2131428425;
        public static final int yssdk_error_process_page_retry_margin_top = 2131428426;
        public static final int yssdk_error_process_page_text_margin_top = 2131428427;
        public static final int yssdk_image_gallery_margin;
        public static final int yssdk_inline_browser_header_height;
        /**
         * The four title sizes, H1 to H4, are consecutive from 2131428430 to 2131428433. H2's id
         * is simply the next id after H1's and says nothing about the size it names.
         */
        public static final int yssdk_list_item_title_H1 = 2131428430;
        public static final int yssdk_list_item_title_H2 = 2131428431;
        public static final int yssdk_list_item_title_H3 = 2131428432;
        public static final int yssdk_list_item_title_H4 = 2131428433;
        public static final int yssdk_listening_cancel_button_height = 2131428434;
        public static final int yssdk_local_list_item_height;
        public static final int yssdk_local_list_item_metadata_height = 2131428436;
        public static final int yssdk_local_list_item_metadata_margin = 2131428437;
        public static final int yssdk_local_list_item_metadata_margin_m1 = 2131428438;
        public static final int yssdk_local_list_item_metadata_margin_m2 = 2131428439;
        public static final int yssdk_local_list_item_metadata_margin_m3 = 2131428440;
        public static final int yssdk_local_list_item_rating_icon_width = 2131428441;
        public static final int yssdk_local_list_item_row_one_height = 2131428442;
        public static final int yssdk_local_list_thumb_height;
        public static final int yssdk_local_list_thumb_width;
        public static final int yssdk_local_preview_button_radius_corner = 2131428445;
        public static final int yssdk_local_preview_button_text_size = 2131428446;
        public static final int yssdk_local_preview_image_height = 2131428447;
        public static final int yssdk_local_preview_margin_m1 = 2131428448;
        public static final int yssdk_local_preview_margin_m2 = 2131428449;
        public static final int yssdk_local_preview_text_size = 2131428450;
        public static final int yssdk_local_preview_title_text_size = 2131428451;
        public static final int yssdk_local_preview_yelp_image_width = 2131428452;
        public static final int yssdk_no_image_result_t1_fontsize = 2131428453;
        public static final int yssdk_no_image_result_t2_fontsize = 2131428454;
        public static final int yssdk_no_image_result_t3_fontsize = 2131428455;
        public static final int yssdk_padding_size_1 = 2131428456;
        public static final int yssdk_preview_copyright_textsize = 2131428457;
        public static final int yssdk_preview_footer_height = 2131428458;
        public static final int yssdk_preview_header_height = 2131428459;
        public static final int yssdk_preview_share_height = 2131428460;
        public static final int yssdk_preview_subtitle_textsize_large = 2131428461;
        public static final int yssdk_preview_subtitle_textsize_small;
        public static final int yssdk_preview_title_textsize_large = 2131428463;
        public static final int yssdk_preview_title_textsize_small;
        public static final int yssdk_preview_title_width = 2131428465;
        public static final int yssdk_results_padding_left;
        public static final int yssdk_results_padding_right;
        public static final int yssdk_results_padding_top;
        public static final int yssdk_search_suggest_tip_size = 2131428469;
        public static final int yssdk_searchview_holder_height_offset;
        public static final int yssdk_share_bar_font_icon_size;
        public static final int yssdk_share_send_button_height = 2131428472;
        public static final int yssdk_share_send_margin = 2131428473;
        public static final int yssdk_suggest_padding_with_enhancement = 2131428474;
        public static final int yssdk_trending_background_corner_radius = 2131428475;
        public static final int yssdk_trending_backround_stroke_width = 2131428476;
        public static final int yssdk_trending_item_text_height = 2131428477;
        public static final int yssdk_trendingview_header_icon_dimension;
        public static final int yssdk_trendingview_header_text_size = 2131428479;
        public static final int yssdk_trendingview_item_text_size = 2131428480;
        public static final int yssdk_video_list_item_bottom_padding = 2131428481;
        public static final int yssdk_video_list_item_details_height;
        public static final int yssdk_video_list_item_image_background_height = 2131428483;
        public static final int yssdk_video_list_item_play_btn_margin_top = 2131428484;
        public static final int yssdk_video_list_item_top_padding = 2131428485;
        public static final int yssdk_videocard_gradient_relative_layout_height = 2131428486;
        public static final int yssdk_videocard_height = 2131428487;
        public static final int yssdk_videocard_relativelayout_image_width = 2131428488;
        public static final int yssdk_videocard_relativelayout_text_width = 2131428489;
        public static final int yssdk_videocard_video_icon_height_width = 2131428490;
        public static final int yssdk_videocard_video_icon_margin_bottom = 2131428491;
        public static final int yssdk_videocard_video_icon_margin_right = 2131428492;
        public static final int yssdk_videocard_video_icon_text_size = 2131428493;
        public static final int yssdk_videocard_video_title_text_size = 2131428494;
        public static final int yssdk_videocard_video_word_margin_bottom = 2131428495;
        public static final int yssdk_videocard_video_word_padding_right = 2131428496;
        public static final int yssdk_videocard_video_word_text_size = 2131428497;
        public static final int yssdk_videocard_width = 2131428498;
        public static final int yssdk_web_suggest_icon_padding = 2131428499;
        public static final int yssdk_webcard_border_width = 2131428500;
        public static final int yssdk_webcard_height = 2131428501;
        public static final int yssdk_webcard_imageview_height = 2131428502;
        public static final int yssdk_webcard_relativelayout_width = 2131428503;
        public static final int yssdk_webcard_videocard_imageview_width = 2131428504;
        public static final int yssdk_webcard_videocard_link_text_size = 2131428505;
        public static final int yssdk_webcard_videocard_title_link_margin_left_right = 2131428506;
        public static final int yssdk_webcard_videocard_title_margin_start = 2131428507;
        public static final int yssdk_webcard_videocard_title_margin_top;
        public static final int yssdk_webcard_videocard_title_text_size = 2131428509;
        public static final int yssdk_webcard_web_title_web_link_width = 2131428510;
        public static final int yssdk_webcard_weblink_margin_left_right = 2131428511;
        public static final int yssdk_webcard_width = 2131428512;
        public static final int yssdk_yelp_sprite_padding;
        public static final int yssdk_yelp_sprite_star_margin = 2131428514;
        public static final int yssdk_yelp_sprite_star_size;
        public static final int yssdk_yelp_sprite_width;

        static {
            // Assigns each Dimen field that lacks an inline value. Every number matches a slot
            // left open in the inline sequence: yssdk_local_list_item_height (2131428435), for
            // example, lies between yssdk_listening_cancel_button_height (2131428434) and
            // yssdk_local_list_item_metadata_height (2131428436).
            yssdk_error_card_padding = 2131428411;
            yssdk_image_gallery_margin = 2131428428;
            yssdk_inline_browser_header_height = 2131428429;
            yssdk_local_list_item_height = 2131428435;
            yssdk_local_list_thumb_height = 2131428443;
            yssdk_local_list_thumb_width = 2131428444;
            yssdk_preview_subtitle_textsize_small = 2131428462;
            yssdk_preview_title_textsize_small = 2131428464;
            yssdk_results_padding_left = 2131428466;
            yssdk_results_padding_right = 2131428467;
            yssdk_results_padding_top = 2131428468;
            yssdk_searchview_holder_height_offset = 2131428470;
            yssdk_share_bar_font_icon_size = 2131428471;
            yssdk_trendingview_header_icon_dimension = 2131428478;
            yssdk_video_list_item_details_height = 2131428482;
            yssdk_webcard_videocard_title_margin_top = 2131428508;
            yssdk_yelp_sprite_padding = 2131428513;
            yssdk_yelp_sprite_star_size = 2131428515;
            yssdk_yelp_sprite_width = 2131428516;
        }
    }

    /**
     * Color resource IDs.
     */
    public static final class Color {
        /**
         * Color ids, not ARGB values: black is 2131623980, and the color itself is obtained only
         * by resolving that id through resources. Passing the raw id where a color value is
         * expected still compiles, since both are int.
         */
        public static final int almost_fully_transparent_background = 2131623971;
        public static final int black = 2131623980;
        public static final int blue = 2131623981;
        public static final int cancel_button_background = 2131623999;
        public static final int cancel_button_text_color = 2131624000;
        public static final int clearable_button_color = 2131624005;
        public static final int gray = 2131624138;
        public static final int green = 2131624139;
        public static final int label_txt_blue = 2131624228;
        public static final int login_background_dark = 2131624229;
        public static final int login_footer_dark = 2131624230;
        /**
         * nav_btn_color_selector (2131624557) stands apart from its alphabetical neighbours,
         * login_footer_dark (2131624230) and nav_text_purple (2131624243). Together with
         * yssdk_searchassist_text (2131624564), it is one of the two highest Color ids.
         */
        public static final int nav_btn_color_selector = 2131624557;
        public static final int nav_text_purple = 2131624243;
        public static final int poi_yellow = 2131624246;
        public static final int popup_background_gray = 2131624247;
        public static final int red = 2131624256;
        public static final int screen_background_black = 2131624263;
        public static final int search_background_dark_gray = 2131624264;
        public static final int search_background_gray = 2131624265;
        public static final int search_box_hint_text = 2131624266;
        public static final int search_box_text = 2131624267;
        public static final int search_dark_gray = 2131624268;
        public static final int search_headinglabel_blue = 2131624269;
        public static final int search_headinglabel_purple = 2131624270;
        public static final int search_headingshadow_purple = 2131624271;
        public static final int search_highlight_blue = 2131624272;
        public static final int search_info_gray = 2131624273;
        /**
         * search_tab_selected (2131624274) and search_tab_standard (2131624275) come from the
         * static block. search_info_gray (2131624273) just before them and search_text_color_black
         * (2131624276) just after are inline.
         */
        public static final int search_tab_selected;
        public static final int search_tab_standard;
        public static final int search_text_color_black = 2131624276;
        public static final int search_text_color_gray = 2131624277;
        public static final int search_text_color_offwhite = 2131624278;
        public static final int search_text_color_white = 2131624279;
        public static final int search_text_shadow_gray = 2131624280;
        public static final int searchassist_back_color = 2131624281;
        public static final int searchassist_container_back_color = 2131624282;
        public static final int searchassist_divider = 2131624283;
        public static final int searchassist_selected = 2131624284;
        public static final int selectable_container_view_overlay;
        public static final int share_bar_vertical_separator = 2131624291;
        public static final int share_browser_progress_bar;
        public static final int solid_blue = 2131624382;
        public static final int solid_green = 2131624383;
        public static final int solid_orange = 2131624384;
        public static final int solid_red = 2131624385;
        public static final int solid_white = 2131624386;
        public static final int solid_yellow = 2131624387;
        public static final int translucent_background = 2131624393;
        public static final int transparent_background = 2131624395;
        public static final int trending_text_color = 2131624396;
        public static final int voice_dialog_inner_circle_color;
        public static final int voice_dialog_outer_circle_color;
        public static final int yahoo_purple = 2131624445;
        public static final int yapps_purple_accent = 2131624446;
        public static final int yellow = 2131624447;
        public static final int yssdk_base_purple = 2131624451;
        public static final int yssdk_black = 2131624452;
        /**
         * The transparency variants are declared in name order, so _100 (2131624454) comes right
         * after _10 (2131624453) and before _20 (2131624455). The grey_* colors likewise put
         * grey_1000 after grey_100. The ids follow the names, not the numbers in the suffixes.
         */
        public static final int yssdk_black_transparency_10 = 2131624453;
        public static final int yssdk_black_transparency_100 = 2131624454;
        public static final int yssdk_black_transparency_20 = 2131624455;
        public static final int yssdk_black_transparency_25 = 2131624456;
        public static final int yssdk_black_transparency_50 = 2131624457;
        public static final int yssdk_black_transparency_65 = 2131624458;
        public static final int yssdk_black_transparency_75 = 2131624459;
        public static final int yssdk_blue = 2131624460;
        public static final int yssdk_card_drop_shadow = 2131624461;
        public static final int yssdk_dark_gray_background = 2131624462;
        public static final int yssdk_default_video_background;
        public static final int yssdk_full_transparent = 2131624464;
        public static final int yssdk_gray = 2131624465;
        public static final int yssdk_grey_100 = 2131624466;
        public static final int yssdk_grey_1000 = 2131624467;
        public static final int yssdk_grey_200 = 2131624468;
        public static final int yssdk_grey_300 = 2131624469;
        public static final int yssdk_grey_400 = 2131624470;
        public static final int yssdk_grey_50 = 2131624471;
        public static final int yssdk_grey_500 = 2131624472;
        public static final int yssdk_grey_600 = 2131624473;
        public static final int yssdk_grey_700 = 2131624474;
        public static final int yssdk_grey_800 = 2131624475;
        public static final int yssdk_grey_900 = 2131624476;
        public static final int yssdk_grey_card_subtitle = 2131624477;
        public static final int yssdk_grid_bg_selected = 2131624478;
        public static final int yssdk_grid_bg_unselected = 2131624479;
        public static final int yssdk_grid_border = 2131624480;
        public static final int yssdk_light_blue_background = 2131624481;
        public static final int yssdk_list_item_pressed = 2131624482;
        public static final int yssdk_listitem_selected = 2131624483;
        public static final int yssdk_local_default_thumb_bg = 2131624484;
        public static final int yssdk_local_green;
        public static final int yssdk_local_list_border = 2131624486;
        public static final int yssdk_local_red;
        public static final int yssdk_page_indicator_color_active = 2131624488;
        public static final int yssdk_page_indicator_color_inactive = 2131624489;
        public static final int yssdk_search_bar_divider = 2131624490;
        /**
         * Set to 2131624564, outside the run its neighbours use: yssdk_search_bar_divider is
         * 2131624490 and yssdk_searchbar_item_pressed is 2131624491.
         */
        public static final int yssdk_searchassist_text;
        public static final int yssdk_searchbar_item_pressed = 2131624491;
        public static final int yssdk_share_blue;
        public static final int yssdk_sharecard_link_background = 2131624493;
        public static final int yssdk_spinner_bg_black = 2131624494;
        public static final int yssdk_tab_bg = 2131624495;
        public static final int yssdk_tab_bg_selected = 2131624496;
        public static final int yssdk_tab_color = 2131624497;
        public static final int yssdk_tab_text_selected = 2131624498;
        public static final int yssdk_tab_text_unselected = 2131624499;
        public static final int yssdk_text_color = 2131624500;
        public static final int yssdk_text_color_black = 2131624501;
        public static final int yssdk_text_color_offwhite = 2131624502;
        public static final int yssdk_text_color_red = 2131624503;
        public static final int yssdk_timestamp_color = 2131624504;
        public static final int yssdk_translucent_background = 2131624505;
        public static final int yssdk_translucent_black = 2131624506;
        public static final int yssdk_translucent_white;
        public static final int yssdk_transparent;
        public static final int yssdk_transparent_purple_color = 2131624509;
        public static final int yssdk_transparent_white = 2131624510;
        public static final int yssdk_trending_back_color = 2131624511;
        public static final int yssdk_trending_header_text = 2131624512;
        public static final int yssdk_trending_item_background = 2131624513;
        public static final int yssdk_trending_item_text = 2131624514;
        public static final int yssdk_trending_selected = 2131624515;
        public static final int yssdk_trending_yellow = 2131624516;
        public static final int yssdk_video_glass = 2131624517;
        public static final int yssdk_voice_purple = 2131624518;
        public static final int yssdk_web_gelato_background_color = 2131624519;
        public static final int yssdk_webcard_border_background = 2131624520;
        public static final int yssdk_white;
        public static final int yssdk_white_background = 2131624522;
        public static final int yssdk_ypurple;
        public static final int yssdk_ypurple_progress_bar = 2131624524;

        static {
            // Each assignment runs once, when Color initializes. A field assigned twice, or not at
            // all, is a compile error, so a new color id takes either an inline initializer or a
            // line here, never both.
            search_tab_selected = 2131624274;
            search_tab_standard = 2131624275;
            selectable_container_view_overlay = 2131624289;
            share_browser_progress_bar = 2131624292;
            voice_dialog_inner_circle_color = 2131624397;
            voice_dialog_outer_circle_color = 2131624398;
            yssdk_default_video_background = 2131624463;
            yssdk_local_green = 2131624485;
            yssdk_local_red = 2131624487;
            yssdk_searchassist_text = 2131624564;
            yssdk_share_blue = 2131624492;
            yssdk_translucent_white = 2131624507;
            yssdk_transparent = 2131624508;
            yssdk_white = 2131624521;
            yssdk_ypurple = 2131624523;
        }
    }

    /**
     * Bool resource IDs.
     */
    public static final class Bool {
        /**
         * Bool ids are ints, so ENABLE_CIPHER (2131361818) and FILE_LOGGING_ENABLED (2131361826)
         * cannot be tested directly as flags. The true or false setting exists only after
         * resolving the id, for example with Resources.getBoolean.
         */
        public static final int ENABLE_CIPHER = 2131361818;
        public static final int FILE_LOGGING_ENABLED = 2131361826;
        /**
         * The thirteen yssdk_locale_* flags are all set in the static block. They take consecutive
         * ids in declaration order, from 2131361792 for areTrendingSuggestionsEnabled to
         * 2131361804 for isWebSearchPoweredByGoogle.
         */
        public static final int yssdk_locale_areTrendingSuggestionsEnabled;
        public static final int yssdk_locale_isImageGalleryEnabled;
        public static final int yssdk_locale_isImageSearchEnabled;
        public static final int yssdk_locale_isImageSearchPoweredByFlickr;
        public static final int yssdk_locale_isLocalSearchEnabled;
        public static final int yssdk_locale_isPoweredByYahoo7;
        public static final int yssdk_locale_isSafeSearchConfigurable;
        public static final int yssdk_locale_isSafeSearchModerateOptionAvailable;
        public static final int yssdk_locale_isSafeSearchOffOptionAvailable;
        public static final int yssdk_locale_isSearchSuggestionEnabled;
        public static final int yssdk_locale_isVideoSearchEnabled;
        public static final int yssdk_locale_isVoiceSearchEnabled;
        public static final int yssdk_locale_isWebSearchPoweredByGoogle;

        static {
            // Because these flags are blank finals, none of them can appear as a switch label or
            // an annotation value, unlike the two inline Bool ids above.
            yssdk_locale_areTrendingSuggestionsEnabled = 2131361792;
            yssdk_locale_isImageGalleryEnabled = 2131361793;
            yssdk_locale_isImageSearchEnabled = 2131361794;
            yssdk_locale_isImageSearchPoweredByFlickr = 2131361795;
            yssdk_locale_isLocalSearchEnabled = 2131361796;
            yssdk_locale_isPoweredByYahoo7 = 2131361797;
            yssdk_locale_isSafeSearchConfigurable = 2131361798;
            yssdk_locale_isSafeSearchModerateOptionAvailable = 2131361799;
            yssdk_locale_isSafeSearchOffOptionAvailable = 2131361800;
            yssdk_locale_isSearchSuggestionEnabled = 2131361801;
            yssdk_locale_isVideoSearchEnabled = 2131361802;
            yssdk_locale_isVoiceSearchEnabled = 2131361803;
            yssdk_locale_isWebSearchPoweredByGoogle = 2131361804;
        }
    }

    /**
     * Array resource IDs.
     */
    public static final class Array {
        /**
         * Array ids, each naming an array resource whose elements are obtained by resolving the
         * id. The two long-press option arrays (2131689477 and 2131689478) are set in the static
         * block, while the safe-search and search-history ids are inline.
         */
        public static final int longPressListOptionsWithMinibrowserDisabled;
        public static final int longPressListOptionsWithMinibrowserEnabled;
        /**
         * safe_search_options and safe_search_values hold adjacent ids, 2131689472 and 2131689473,
         * as do search_history_options and search_history_values at 2131689480 and 2131689481.
         * Adjacent ids say nothing about the lengths of the arrays they name.
         */
        public static final int safe_search_options = 2131689472;
        public static final int safe_search_values = 2131689473;
        public static final int search_history_options = 2131689480;
        public static final int search_history_values = 2131689481;

        static {
            longPressListOptionsWithMinibrowserDisabled = 2131689477;
            longPressListOptionsWithMinibrowserEnabled = 2131689478;
        }
    }

    /**
     * Anim resource IDs.
     */
    public static final class Anim {
        /**
         * The two dialog fades (2131034154, 2131034155) are inline constants. The next five ids,
         * 2131034156 to 2131034160, are assigned in the static block in declaration order.
         */
        public static final int yssdk_fade_in_dialog = 2131034154;
        public static final int yssdk_fade_out_dialog = 2131034155;
        public static final int yssdk_image_fade_anim;
        public static final int yssdk_slide_in_from_right;
        public static final int yssdk_slide_out_to_right;
        public static final int yssdk_zoom_in;
        public static final int yssdk_zoom_out;

        static {
            yssdk_image_fade_anim = 2131034156;
            yssdk_slide_in_from_right = 2131034157;
            yssdk_slide_out_to_right = 2131034158;
            yssdk_zoom_in = 2131034159;
            // Once this block finishes, Anim's initialization is complete and every field holds
            // its id. Under the JVM's class-initialization lock, another thread that reads an Anim
            // field during initialization waits until this point.
            yssdk_zoom_out = 2131034160;
        }
    }
}
