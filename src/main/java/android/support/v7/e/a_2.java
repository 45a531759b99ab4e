/*
 * Holds a fixed table of int identifiers split into two nested holder classes, each mapping a
 * field name to one number. The only run-time logic is one static initializer per nested class,
 * which assigns two blank final fields. Every other field is a compile-time constant, so any class
 * that reads it has the number copied into its own class file when compiled, and changing a value
 * here needs those users recompiled. The four fields set in static blocks are read at run time
 * instead and cause their nested class to initialize first. No value repeats within the file, and
 * the two nested classes use separate numeric ranges.
 */
package android.support.v7.e;

/**
 * Has no fields or methods of its own and serves only as the enclosing name for the two nested
 * tables, reached as a_2.a_3.name or a_2.b_2.name; being final, it cannot be subclassed.
 */
public final class a_2
{
	/**
	 * First table, with names under prefixes such as abc_, ic_, mr_ and notification_. Values
	 * mostly rise in declaration order from 2130837504 to 2130838282, with gaps where no field
	 * here holds a number. Two fields are blank finals set in the static block at the end of the
	 * class.
	 */
	public static final class a_3
	{
		/**
		 * Lowest value in this table; this field and the next eighteen take the consecutive values
		 * 2130837504 through 2130837522, so each is the previous one plus one.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
		public static final int abc_action_bar_item_background_material = 2130837505;
		public static final int abc_btn_borderless_material = 2130837506;
		public static final int abc_btn_check_material = 2130837507;
		public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
		public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
		public static final int abc_btn_colored_material = 2130837510;
		public static final int abc_btn_default_mtrl_shape = 2130837511;
		public static final int abc_btn_radio_material = 2130837512;
		public static final int abc_btn_radio_to_on_mtrl_000 = 2130837513;
		public static final int abc_btn_radio_to_on_mtrl_015 = 2130837514;
		public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
		public static final int abc_cab_background_internal_bg = 2130837517;
		public static final int abc_cab_background_top_material = 2130837518;
		public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
		public static final int abc_control_background_material = 2130837520;
		public static final int abc_dialog_material_background = 2130837521;
		public static final int abc_edit_text_material = 2130837522;
		/**
		 * Skips from 2130837522 to 2130837525, so no field in this class holds 2130837523 or
		 * 2130837524. From here the run is unbroken through abc_vector_test at 2130837588,
		 * sixty-four fields in all (2130837525 + 63 = 2130837588).
		 */
		public static final int abc_ic_ab_back_material = 2130837525;
		public static final int abc_ic_arrow_drop_right_black_24dp = 2130837526;
		public static final int abc_ic_clear_material = 2130837527;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837528;
		public static final int abc_ic_go_search_api_material = 2130837529;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837530;
		public static final int abc_ic_menu_cut_mtrl_alpha = 2130837531;
		public static final int abc_ic_menu_overflow_material = 2130837532;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837533;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837534;
		public static final int abc_ic_menu_share_mtrl_alpha = 2130837535;
		public static final int abc_ic_search_api_material = 2130837536;
		public static final int abc_ic_star_black_16dp = 2130837537;
		public static final int abc_ic_star_black_36dp = 2130837538;
		public static final int abc_ic_star_black_48dp = 2130837539;
		public static final int abc_ic_star_half_black_16dp = 2130837540;
		public static final int abc_ic_star_half_black_36dp = 2130837541;
		public static final int abc_ic_star_half_black_48dp = 2130837542;
		public static final int abc_ic_voice_search_api_material = 2130837543;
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
		public static final int abc_ratingbar_indicator_material = 2130837559;
		public static final int abc_ratingbar_material = 2130837560;
		public static final int abc_ratingbar_small_material = 2130837561;
		public static final int abc_scrubber_control_off_mtrl_alpha = 2130837562;
		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837563;
		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837564;
		public static final int abc_scrubber_primary_mtrl_alpha = 2130837565;
		public static final int abc_scrubber_track_mtrl_alpha = 2130837566;
		public static final int abc_seekbar_thumb_material = 2130837567;
		public static final int abc_seekbar_tick_mark_material = 2130837568;
		public static final int abc_seekbar_track_material = 2130837569;
		public static final int abc_spinner_mtrl_am_alpha = 2130837570;
		public static final int abc_spinner_textfield_background_material = 2130837571;
		public static final int abc_switch_thumb_material = 2130837572;
		public static final int abc_switch_track_mtrl_alpha = 2130837573;
		public static final int abc_tab_indicator_material = 2130837574;
		public static final int abc_tab_indicator_mtrl_alpha = 2130837575;
		public static final int abc_text_cursor_material = 2130837576;
		public static final int abc_text_select_handle_left_mtrl_dark = 2130837577;
		public static final int abc_text_select_handle_left_mtrl_light = 2130837578;
		public static final int abc_text_select_handle_middle_mtrl_dark = 2130837579;
		public static final int abc_text_select_handle_middle_mtrl_light = 2130837580;
		public static final int abc_text_select_handle_right_mtrl_dark = 2130837581;
		public static final int abc_text_select_handle_right_mtrl_light = 2130837582;
		public static final int abc_textfield_activated_mtrl_alpha = 2130837583;
		public static final int abc_textfield_default_mtrl_alpha = 2130837584;
		public static final int abc_textfield_search_activated_mtrl_alpha = 2130837585;
		public static final int abc_textfield_search_default_mtrl_alpha = 2130837586;
		public static final int abc_textfield_search_material = 2130837587;
		public static final int abc_vector_test = 2130837588;
		/**
		 * Jumps from 2130837588 to 2130837799, with no field here holding any number in between.
		 * The next four fields come in two adjacent pairs, 2130837799/2130837800 and
		 * 2130837806/2130837807, leaving 2130837801 through 2130837805 unclaimed.
		 */
		public static final int ic_audiotrack_dark = 2130837799;
		public static final int ic_audiotrack_light = 2130837800;
		public static final int ic_dialog_close_dark = 2130837806;
		public static final int ic_dialog_close_light = 2130837807;
		/**
		 * Sixteen numbered fields whose value is 2130837809 plus the two-digit suffix. For
		 * example, _07 gives 2130837809 + 7 = 2130837816, and _15 gives 2130837824, matching the
		 * lines below.
		 */
		public static final int ic_group_collapse_00 = 2130837809;
		public static final int ic_group_collapse_01 = 2130837810;
		public static final int ic_group_collapse_02 = 2130837811;
		public static final int ic_group_collapse_03 = 2130837812;
		public static final int ic_group_collapse_04 = 2130837813;
		public static final int ic_group_collapse_05 = 2130837814;
		public static final int ic_group_collapse_06 = 2130837815;
		public static final int ic_group_collapse_07 = 2130837816;
		public static final int ic_group_collapse_08 = 2130837817;
		public static final int ic_group_collapse_09 = 2130837818;
		public static final int ic_group_collapse_10 = 2130837819;
		public static final int ic_group_collapse_11 = 2130837820;
		public static final int ic_group_collapse_12 = 2130837821;
		public static final int ic_group_collapse_13 = 2130837822;
		public static final int ic_group_collapse_14 = 2130837823;
		public static final int ic_group_collapse_15 = 2130837824;
		/**
		 * Continues right after the collapse run with no gap: the value is 2130837825 plus the
		 * suffix, so _15 lands on 2130837840.
		 */
		public static final int ic_group_expand_00 = 2130837825;
		public static final int ic_group_expand_01 = 2130837826;
		public static final int ic_group_expand_02 = 2130837827;
		public static final int ic_group_expand_03 = 2130837828;
		public static final int ic_group_expand_04 = 2130837829;
		public static final int ic_group_expand_05 = 2130837830;
		public static final int ic_group_expand_06 = 2130837831;
		public static final int ic_group_expand_07 = 2130837832;
		public static final int ic_group_expand_08 = 2130837833;
		public static final int ic_group_expand_09 = 2130837834;
		public static final int ic_group_expand_10 = 2130837835;
		public static final int ic_group_expand_11 = 2130837836;
		public static final int ic_group_expand_12 = 2130837837;
		public static final int ic_group_expand_13 = 2130837838;
		public static final int ic_group_expand_14 = 2130837839;
		public static final int ic_group_expand_15 = 2130837840;
		/**
		 * Resumes at 2130837846 after a gap of five numbers (2130837841 to 2130837845); the four
		 * play and pause fields are consecutive through 2130837849.
		 */
		public static final int ic_media_pause_dark = 2130837846;
		public static final int ic_media_pause_light = 2130837847;
		public static final int ic_media_play_dark = 2130837848;
		public static final int ic_media_play_light = 2130837849;
		/**
		 * Dark and light variants interleave. For suffix n, the dark field is 2130837852 + 2n and
		 * the light field is one more. With n = 10 this gives 2130837872 and 2130837873, and n =
		 * 22 gives 2130837896 and 2130837897, so this run covers forty-six consecutive values.
		 */
		public static final int ic_mr_button_connected_00_dark = 2130837852;
		public static final int ic_mr_button_connected_00_light = 2130837853;
		public static final int ic_mr_button_connected_01_dark = 2130837854;
		public static final int ic_mr_button_connected_01_light = 2130837855;
		public static final int ic_mr_button_connected_02_dark = 2130837856;
		public static final int ic_mr_button_connected_02_light = 2130837857;
		public static final int ic_mr_button_connected_03_dark = 2130837858;
		public static final int ic_mr_button_connected_03_light = 2130837859;
		public static final int ic_mr_button_connected_04_dark = 2130837860;
		public static final int ic_mr_button_connected_04_light = 2130837861;
		public static final int ic_mr_button_connected_05_dark = 2130837862;
		public static final int ic_mr_button_connected_05_light = 2130837863;
		public static final int ic_mr_button_connected_06_dark = 2130837864;
		public static final int ic_mr_button_connected_06_light = 2130837865;
		public static final int ic_mr_button_connected_07_dark = 2130837866;
		public static final int ic_mr_button_connected_07_light = 2130837867;
		public static final int ic_mr_button_connected_08_dark = 2130837868;
		public static final int ic_mr_button_connected_08_light = 2130837869;
		public static final int ic_mr_button_connected_09_dark = 2130837870;
		public static final int ic_mr_button_connected_09_light = 2130837871;
		public static final int ic_mr_button_connected_10_dark = 2130837872;
		public static final int ic_mr_button_connected_10_light = 2130837873;
		public static final int ic_mr_button_connected_11_dark = 2130837874;
		public static final int ic_mr_button_connected_11_light = 2130837875;
		public static final int ic_mr_button_connected_12_dark = 2130837876;
		public static final int ic_mr_button_connected_12_light = 2130837877;
		public static final int ic_mr_button_connected_13_dark = 2130837878;
		public static final int ic_mr_button_connected_13_light = 2130837879;
		public static final int ic_mr_button_connected_14_dark = 2130837880;
		public static final int ic_mr_button_connected_14_light = 2130837881;
		public static final int ic_mr_button_connected_15_dark = 2130837882;
		public static final int ic_mr_button_connected_15_light = 2130837883;
		public static final int ic_mr_button_connected_16_dark = 2130837884;
		public static final int ic_mr_button_connected_16_light = 2130837885;
		public static final int ic_mr_button_connected_17_dark = 2130837886;
		public static final int ic_mr_button_connected_17_light = 2130837887;
		public static final int ic_mr_button_connected_18_dark = 2130837888;
		public static final int ic_mr_button_connected_18_light = 2130837889;
		public static final int ic_mr_button_connected_19_dark = 2130837890;
		public static final int ic_mr_button_connected_19_light = 2130837891;
		public static final int ic_mr_button_connected_20_dark = 2130837892;
		public static final int ic_mr_button_connected_20_light = 2130837893;
		public static final int ic_mr_button_connected_21_dark = 2130837894;
		public static final int ic_mr_button_connected_21_light = 2130837895;
		public static final int ic_mr_button_connected_22_dark = 2130837896;
		public static final int ic_mr_button_connected_22_light = 2130837897;
		/**
		 * Follows the connected run with no gap and uses the same interleaving. For suffix n, dark
		 * is 2130837898 + 2n and light is one more, so n = 22 ends at 2130837942 and 2130837943.
		 */
		public static final int ic_mr_button_connecting_00_dark = 2130837898;
		public static final int ic_mr_button_connecting_00_light = 2130837899;
		public static final int ic_mr_button_connecting_01_dark = 2130837900;
		public static final int ic_mr_button_connecting_01_light = 2130837901;
		public static final int ic_mr_button_connecting_02_dark = 2130837902;
		public static final int ic_mr_button_connecting_02_light = 2130837903;
		public static final int ic_mr_button_connecting_03_dark = 2130837904;
		public static final int ic_mr_button_connecting_03_light = 2130837905;
		public static final int ic_mr_button_connecting_04_dark = 2130837906;
		public static final int ic_mr_button_connecting_04_light = 2130837907;
		public static final int ic_mr_button_connecting_05_dark = 2130837908;
		public static final int ic_mr_button_connecting_05_light = 2130837909;
		public static final int ic_mr_button_connecting_06_dark = 2130837910;
		public static final int ic_mr_button_connecting_06_light = 2130837911;
		public static final int ic_mr_button_connecting_07_dark = 2130837912;
		public static final int ic_mr_button_connecting_07_light = 2130837913;
		public static final int ic_mr_button_connecting_08_dark = 2130837914;
		public static final int ic_mr_button_connecting_08_light = 2130837915;
		public static final int ic_mr_button_connecting_09_dark = 2130837916;
		public static final int ic_mr_button_connecting_09_light = 2130837917;
		public static final int ic_mr_button_connecting_10_dark = 2130837918;
		public static final int ic_mr_button_connecting_10_light = 2130837919;
		public static final int ic_mr_button_connecting_11_dark = 2130837920;
		public static final int ic_mr_button_connecting_11_light = 2130837921;
		public static final int ic_mr_button_connecting_12_dark = 2130837922;
		public static final int ic_mr_button_connecting_12_light = 2130837923;
		public static final int ic_mr_button_connecting_13_dark = 2130837924;
		public static final int ic_mr_button_connecting_13_light = 2130837925;
		public static final int ic_mr_button_connecting_14_dark = 2130837926;
		public static final int ic_mr_button_connecting_14_light = 2130837927;
		public static final int ic_mr_button_connecting_15_dark = 2130837928;
		public static final int ic_mr_button_connecting_15_light = 2130837929;
		public static final int ic_mr_button_connecting_16_dark = 2130837930;
		public static final int ic_mr_button_connecting_16_light = 2130837931;
		public static final int ic_mr_button_connecting_17_dark = 2130837932;
		public static final int ic_mr_button_connecting_17_light = 2130837933;
		public static final int ic_mr_button_connecting_18_dark = 2130837934;
		public static final int ic_mr_button_connecting_18_light = 2130837935;
		public static final int ic_mr_button_connecting_19_dark = 2130837936;
		public static final int ic_mr_button_connecting_19_light = 2130837937;
		public static final int ic_mr_button_connecting_20_dark = 2130837938;
		public static final int ic_mr_button_connecting_20_light = 2130837939;
		public static final int ic_mr_button_connecting_21_dark = 2130837940;
		public static final int ic_mr_button_connecting_21_light = 2130837941;
		public static final int ic_mr_button_connecting_22_dark = 2130837942;
		public static final int ic_mr_button_connecting_22_light = 2130837943;
		/**
		 * Continues without a gap from 2130837943; these five fields run 2130837944 through
		 * 2130837948, after which the next field jumps to 2130837956.
		 */
		public static final int ic_mr_button_disabled_dark = 2130837944;
		public static final int ic_mr_button_disabled_light = 2130837945;
		public static final int ic_mr_button_disconnected_dark = 2130837946;
		public static final int ic_mr_button_disconnected_light = 2130837947;
		public static final int ic_mr_button_grey = 2130837948;
		/**
		 * Six consecutive values from 2130837956 to 2130837961, assigned in the declared order.
		 * The speaker-group pair therefore sits between the plain speaker dark and light fields
		 * rather than after them.
		 */
		public static final int ic_vol_type_speaker_dark = 2130837956;
		public static final int ic_vol_type_speaker_group_dark = 2130837957;
		public static final int ic_vol_type_speaker_group_light = 2130837958;
		public static final int ic_vol_type_speaker_light = 2130837959;
		public static final int ic_vol_type_tv_dark = 2130837960;
		public static final int ic_vol_type_tv_light = 2130837961;
		/**
		 * Jumps to 2130838042. Counting the two blank finals whose values are assigned in the
		 * static block, the run from here through mr_vol_type_audiotrack_light at 2130838059 is
		 * unbroken.
		 */
		public static final int mr_button_connected_dark = 2130838042;
		public static final int mr_button_connected_light = 2130838043;
		public static final int mr_button_connecting_dark = 2130838044;
		public static final int mr_button_connecting_light = 2130838045;
		public static final int mr_button_dark = 2130838046;
		public static final int mr_button_light = 2130838047;
		public static final int mr_dialog_close_dark = 2130838048;
		public static final int mr_dialog_close_light = 2130838049;
		public static final int mr_dialog_material_background_dark = 2130838050;
		public static final int mr_dialog_material_background_light = 2130838051;
		/**
		 * Declared without an initializer, so it is a blank final and not a constant variable. It
		 * cannot appear as a switch case label. A class that reads it fetches it at run time,
		 * which initializes a_3 and runs the static block before the read returns. Its value is
		 * set below and fills the slot between 2130838051 and 2130838054.
		 */
		public static final int mr_group_collapse;
		/**
		 * Blank final like the field above, with the same effects on switch labels and on class
		 * initialization; the static block sets it to the number after mr_group_collapse.
		 */
		public static final int mr_group_expand;
		public static final int mr_media_pause_dark = 2130838054;
		public static final int mr_media_pause_light = 2130838055;
		public static final int mr_media_play_dark = 2130838056;
		public static final int mr_media_play_light = 2130838057;
		public static final int mr_vol_type_audiotrack_dark = 2130838058;
		public static final int mr_vol_type_audiotrack_light = 2130838059;
		/**
		 * Eight consecutive values from 2130838073 to 2130838080; a gap of thirteen numbers
		 * separates them from the end of the mr_ run at 2130838059.
		 */
		public static final int notification_action_background = 2130838073;
		public static final int notification_bg = 2130838074;
		public static final int notification_bg_low = 2130838075;
		public static final int notification_bg_low_normal = 2130838076;
		public static final int notification_bg_low_pressed = 2130838077;
		public static final int notification_bg_normal = 2130838078;
		public static final int notification_bg_normal_pressed = 2130838079;
		public static final int notification_icon_background = 2130838080;
		/**
		 * This field and the next take 2130838281 and 2130838282, the highest values in the table.
		 * They break the upward order, because the two fields after them drop back to 2130838081.
		 */
		public static final int notification_template_icon_bg = 2130838281;
		public static final int notification_template_icon_low_bg = 2130838282;
		/**
		 * Back to 2130838081, directly after notification_icon_background at 2130838080. With the
		 * next field at 2130838082, the run from 2130838073 to 2130838082 has no gap, even though
		 * two of its neighbours in declaration order hold much larger numbers.
		 */
		public static final int notification_tile_bg = 2130838081;
		public static final int notify_panel_notification_icon_bg = 2130838082;

		static {
			// Runs once, when a_3 is initialized. Reading any of the other fields does not trigger
			// this, since constant variables are inlined. Java requires each blank final to be
			// assigned exactly once here, or the class fails to compile. 2130838052 fits between
			// mr_dialog_material_background_light at 2130838051 and mr_media_pause_dark at
			// 2130838054.
			mr_group_collapse = 2130838052;
			// Takes the number right after mr_group_collapse, 2130838053. The two assignments are
			// independent, so their order does not matter, but each field can be assigned only
			// this once.
			mr_group_expand = 2130838053;
		}
	}

	/**
	 * Second table, holding names under the abc_, mr_, search_ and status_bar_ prefixes. Its
	 * values run from 2131296256 to 2131296816, above every value in a_3. As in a_3, two fields
	 * are blank finals set in a static block, and the rest are compile-time constants.
	 */
	public static final class b_2
	{
		/**
		 * Lowest value in this table. This field and the next nine take consecutive values
		 * 2131296256 through 2131296265, ending at abc_capital_on.
		 */
		public static final int abc_action_bar_home_description = 2131296256;
		public static final int abc_action_bar_home_description_format = 2131296257;
		public static final int abc_action_bar_home_subtitle_description_format = 2131296258;
		public static final int abc_action_bar_up_description = 2131296259;
		public static final int abc_action_menu_overflow_description = 2131296260;
		public static final int abc_action_mode_done = 2131296261;
		public static final int abc_activity_chooser_view_see_all = 2131296262;
		public static final int abc_activitychooserview_choose_application = 2131296263;
		public static final int abc_capital_off = 2131296264;
		public static final int abc_capital_on = 2131296265;
		/**
		 * Twelve consecutive values from 2131296805 to 2131296816, the highest in this table. They
		 * break the declaration order, because the field after this group drops back to
		 * 2131296266, right after abc_capital_on.
		 */
		public static final int abc_font_family_body_1_material = 2131296805;
		public static final int abc_font_family_body_2_material = 2131296806;
		public static final int abc_font_family_button_material = 2131296807;
		public static final int abc_font_family_caption_material = 2131296808;
		public static final int abc_font_family_display_1_material = 2131296809;
		public static final int abc_font_family_display_2_material = 2131296810;
		public static final int abc_font_family_display_3_material = 2131296811;
		public static final int abc_font_family_display_4_material = 2131296812;
		public static final int abc_font_family_headline_material = 2131296813;
		public static final int abc_font_family_menu_material = 2131296814;
		public static final int abc_font_family_subhead_material = 2131296815;
		public static final int abc_font_family_title_material = 2131296816;
		/**
		 * Picks up at 2131296266, one past abc_capital_on at 2131296265, and runs consecutively
		 * through abc_toolbar_collapse_description at 2131296274.
		 */
		public static final int abc_search_hint = 2131296266;
		public static final int abc_searchview_description_clear = 2131296267;
		public static final int abc_searchview_description_query = 2131296268;
		public static final int abc_searchview_description_search = 2131296269;
		public static final int abc_searchview_description_submit = 2131296270;
		public static final int abc_searchview_description_voice = 2131296271;
		public static final int abc_shareactionprovider_share_with = 2131296272;
		public static final int abc_shareactionprovider_share_with_application = 2131296273;
		public static final int abc_toolbar_collapse_description = 2131296274;
		/**
		 * Jumps from 2131296274 to 2131296331. From here to status_bar_notification_info_overflow
		 * at 2131296352 the values are unbroken, counting the two blank finals set in the static
		 * block.
		 */
		public static final int mr_button_content_description = 2131296331;
		public static final int mr_cast_button_connected = 2131296332;
		public static final int mr_cast_button_connecting = 2131296333;
		public static final int mr_cast_button_disconnected = 2131296334;
		public static final int mr_chooser_searching = 2131296335;
		public static final int mr_chooser_title = 2131296336;
		public static final int mr_controller_album_art = 2131296337;
		public static final int mr_controller_casting_screen = 2131296338;
		public static final int mr_controller_close_description = 2131296339;
		/**
		 * Blank final, so it is not a compile-time constant and cannot be used as a switch case
		 * label. Another class that reads it triggers initialization of b_2 first. Its value, set
		 * in the static block, fills the slot between 2131296339 and 2131296341.
		 */
		public static final int mr_controller_collapse_group;
		public static final int mr_controller_disconnect = 2131296341;
		/**
		 * Blank final with the same rules as mr_controller_collapse_group. Its number, assigned in
		 * the static block, sits between mr_controller_disconnect at 2131296341 and
		 * mr_controller_no_info_available at 2131296343.
		 */
		public static final int mr_controller_expand_group;
		public static final int mr_controller_no_info_available = 2131296343;
		public static final int mr_controller_no_media_selected = 2131296344;
		public static final int mr_controller_pause = 2131296345;
		public static final int mr_controller_play = 2131296346;
		public static final int mr_controller_stop = 2131296347;
		public static final int mr_controller_volume_slider = 2131296348;
		public static final int mr_system_route_name = 2131296349;
		public static final int mr_user_route_category_name = 2131296350;
		/**
		 * Together with the next field, ends the table's middle run at 2131296351 and 2131296352.
		 * Adding a field after these would need a number not already used in this class, to keep
		 * every value distinct.
		 */
		public static final int search_menu_title = 2131296351;
		public static final int status_bar_notification_info_overflow = 2131296352;

		static {
			// Runs once, when b_2 is initialized, and must assign each of the two blank finals
			// exactly once for the class to compile. 2131296340 fills the gap left between
			// mr_controller_close_description and mr_controller_disconnect.
			mr_controller_collapse_group = 2131296340;
			// Sets 2131296342, two past the collapse value because 2131296341 already belongs to
			// mr_controller_disconnect. This completes the consecutive run from 2131296331 to
			// 2131296352.
			mr_controller_expand_group = 2131296342;
		}
	}

}
