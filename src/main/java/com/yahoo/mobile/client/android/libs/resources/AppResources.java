/*
 * Holds a flat table of named int constants in StringResources. Most have initializers and are
 * compile-time constants; five are blank finals filled in by the static block at the end.
 */
package com.yahoo.mobile.client.android.libs.resources;

public final class AppResources {
	/**
	 * Constants with initializers are copied by javac into every class that reads them, so a
	 * changed value only reaches other classes after those are recompiled.
	 */
	public static final class StringResources {
		public final static int no_handling_application_toast = 2131296384;
		
		/**
		 * Declaration order does not follow value order; for example, accept sits after a larger
		 * value. Nothing in this class relies on either order.
		 */
		public static final int accept = 2131296275;
		public static final int abc_action_menu_overflow_description = 2131296260;
		public static final int abc_action_bar_up_description = 2131296259;
		public static final int abc_action_bar_home_description = 2131296256;
		public static final int abc_toolbar_collapse_description = 2131296274;
		public static final int abc_activitychooserview_choose_application = 2131296263;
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
		public static final int abc_action_bar_home_subtitle_description_format = 2131296258;

		public static final int hr_n = 2131296374;

		public static final int abc_action_bar_home_description_format = 2131296257;

		public static final int duration_format_hours = 2131296369;
		public static final int duration_format_minutes = 2131296370;
		public static final int duration_format_seconds = 2131296371;
		public static final int abc_activity_chooser_view_see_all = 2131296262;
		public static final int hr_1 = 2131296373;
		public static final int loading = 2131296375;
		public static final int min_1 = 2131296376;
		public static final int min_n = 2131296377;
		public static final int month_1 = 2131296378;
		public static final int month_n = 2131296379;
		public static final int no = 2131296381;
		public static final int sec_1 = 2131296386;
		public static final int sec_n = 2131296387;
		public static final int short_time_format = 2131296388;
		public static final int app_not_available = 2131296355;
		public static final int cancel = 2131296356;
		public static final int download_app = 2131296367;
		public static final int download_app_generic_partner = 2131296368;
		public static final int edit = 2131296372;
		/**
		 * Blank final: the static block below must assign it exactly once or compilation fails.
		 * Because it is not a constant expression, it cannot serve as a switch case label and is
		 * read through class initialization.
		 */
		public static final int network_unavailable_error;
		public static final int no_google_play_dialog_message = 2131296382;
		public static final int no_google_play_dialog_title = 2131296383;
		public static final int ok = 2131296385;
		/**
		 * Same blank-final rule as network_unavailable_error; all four ssl fields get their values
		 * in the static block.
		 */
		public static final int ssl_generic_error;
		public static final int ssl_hostname_no_match_error;
		public static final int ssl_peer_unverified_error;
		public static final int ssl_routing_error;
		public static final int status_bar_notification_info_overflow = 2131296352;
		public static final int store_picture_message = 2131296353;
		public static final int store_picture_title = 2131296354;
		public static final int year_1 = 2131296445;
		public static final int year_n = 2131296446;
		public static final int yes = 2131296447;

		public static final int mr_system_route_name = 2131296349;
		public static final int mr_user_route_category_name = 2131296350;
		public static final int abc_action_mode_done = 2131296261;
		public static final int abc_searchview_description_clear = 2131296267;
		public static final int abc_searchview_description_search = 2131296269;
		public static final int abc_searchview_description_submit = 2131296270;
		public static final int abc_searchview_description_voice = 2131296271;
		public static final int abc_shareactionprovider_share_with = 2131296272;
		public static final int abc_shareactionprovider_share_with_application = 2131296273;
		public static final int abc_searchview_description_query = 2131296268;
		public static final int abc_search_hint = 2131296266;
		public static final int app_name = 2131296748;

		public static final int cast_notification_connected_message = 2131296276;
		public static final int cast_notification_connecting_message = 2131296277;
		public static final int cast_notification_disconnect = 2131296278;

		/**
		 * Despite its upper-case name, BUILD_TYPE follows the same pattern as its neighbours: a
		 * compile-time int constant, not text.
		 */
		public static final int BUILD_TYPE = 2131296773;

		static {
			// Runs once during class initialization, before any of these five fields can be read
			// through this class.
			network_unavailable_error = 2131296380;
			ssl_generic_error = 2131296441;
			ssl_hostname_no_match_error = 2131296442;
			ssl_peer_unverified_error = 2131296443;
			ssl_routing_error = 2131296444;
		}
	}
}
