/*
 * Holds a fixed table of named int ids, with no methods and no mutable state. Most fields get
 * their value where declared, and thirteen are blank finals filled by the static initializer,
 * which runs once when the class is first initialized. The values fall into runs of consecutive
 * ids separated by unused gaps, so two neighbouring names do not always differ by one.
 */
package unnamed;

/**
 * Drawable id constants. Values rise strictly in declaration order, including the fields filled in
 * the static block. Fields with an initializer are compile-time constants that javac copies into
 * each class reading them, so a changed value only reaches those callers once they are recompiled.
 */
public final class MaterialDrawableIds {
	/**
	 * This starts an unbroken run. The 79 fields from here through abc_vector_test take every
	 * value from 2131231404 to 2131231482, one value per field.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131231404;

	public static final int abc_action_bar_item_background_material = 2131231405;

	public static final int abc_btn_borderless_material = 2131231406;

	public static final int abc_btn_check_material = 2131231407;

	public static final int abc_btn_check_material_anim = 2131231408;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131231409;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131231410;

	public static final int abc_btn_colored_material = 2131231411;

	public static final int abc_btn_default_mtrl_shape = 2131231412;

	public static final int abc_btn_radio_material = 2131231413;

	public static final int abc_btn_radio_material_anim = 2131231414;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131231415;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131231416;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231417;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231418;

	public static final int abc_cab_background_internal_bg = 2131231419;

	public static final int abc_cab_background_top_material = 2131231420;

	public static final int abc_cab_background_top_mtrl_alpha = 2131231421;

	public static final int abc_control_background_material = 2131231422;

	public static final int abc_dialog_material_background = 2131231423;

	public static final int abc_edit_text_material = 2131231424;

	public static final int abc_ic_ab_back_material = 2131231425;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131231426;

	public static final int abc_ic_clear_material = 2131231427;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231428;

	public static final int abc_ic_go_search_api_material = 2131231429;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231430;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131231431;

	public static final int abc_ic_menu_overflow_material = 2131231432;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231433;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231434;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131231435;

	public static final int abc_ic_search_api_material = 2131231436;

	public static final int abc_ic_voice_search_api_material = 2131231437;

	public static final int abc_item_background_holo_dark = 2131231438;

	public static final int abc_item_background_holo_light = 2131231439;

	public static final int abc_list_divider_material = 2131231440;

	public static final int abc_list_divider_mtrl_alpha = 2131231441;

	public static final int abc_list_focused_holo = 2131231442;

	public static final int abc_list_longpressed_holo = 2131231443;

	public static final int abc_list_pressed_holo_dark = 2131231444;

	public static final int abc_list_pressed_holo_light = 2131231445;

	public static final int abc_list_selector_background_transition_holo_dark = 2131231446;

	public static final int abc_list_selector_background_transition_holo_light = 2131231447;

	public static final int abc_list_selector_disabled_holo_dark = 2131231448;

	public static final int abc_list_selector_disabled_holo_light = 2131231449;

	public static final int abc_list_selector_holo_dark = 2131231450;

	public static final int abc_list_selector_holo_light = 2131231451;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231452;

	public static final int abc_popup_background_mtrl_mult = 2131231453;

	public static final int abc_ratingbar_indicator_material = 2131231454;

	public static final int abc_ratingbar_material = 2131231455;

	public static final int abc_ratingbar_small_material = 2131231456;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131231457;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231458;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231459;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131231460;

	public static final int abc_scrubber_track_mtrl_alpha = 2131231461;

	public static final int abc_seekbar_thumb_material = 2131231462;

	public static final int abc_seekbar_tick_mark_material = 2131231463;

	public static final int abc_seekbar_track_material = 2131231464;

	public static final int abc_spinner_mtrl_am_alpha = 2131231465;

	public static final int abc_spinner_textfield_background_material = 2131231466;

	public static final int abc_star_black_48dp = 2131231467;

	public static final int abc_star_half_black_48dp = 2131231468;

	public static final int abc_switch_thumb_material = 2131231469;

	public static final int abc_switch_track_mtrl_alpha = 2131231470;

	public static final int abc_tab_indicator_material = 2131231471;

	public static final int abc_tab_indicator_mtrl_alpha = 2131231472;

	public static final int abc_text_cursor_material = 2131231473;

	public static final int abc_text_select_handle_left_mtrl = 2131231474;

	public static final int abc_text_select_handle_middle_mtrl = 2131231475;

	public static final int abc_text_select_handle_right_mtrl = 2131231476;

	public static final int abc_textfield_activated_mtrl_alpha = 2131231477;

	public static final int abc_textfield_default_mtrl_alpha = 2131231478;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131231479;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131231480;

	public static final int abc_textfield_search_material = 2131231481;

	public static final int abc_vector_test = 2131231482;

	/**
	 * The ids are not contiguous. abc_vector_test is 2131231482 and this one is 2131231516, a jump
	 * of 34, so no id here can be derived from a neighbour by adding an offset.
	 */
	public static final int avd_hide_password = 2131231516;

	/**
	 * Together with avd_hide_password, this is one of only two ids between 2131231483 and
	 * 2131231830, and the two sit next to each other.
	 */
	public static final int avd_show_password = 2131231517;

	/**
	 * This jumps 314 past avd_show_password (2131231831 minus 2131231517). The four checkbox
	 * fields then run from 2131231831 to 2131231834 without a gap.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131231831;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231832;

	public static final int btn_checkbox_unchecked_mtrl = 2131231833;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231834;

	/**
	 * Another gap: 2131231834 above and 2131231836 here, so 2131231835 is not used.
	 */
	public static final int btn_radio_off_mtrl = 2131231836;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131231837;

	public static final int btn_radio_on_mtrl = 2131231838;

	/**
	 * Closes the radio run of four consecutive ids, 2131231836 to 2131231839, which starts after
	 * the single unused value 2131231835.
	 */
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231839;

	/**
	 * Starts 113 above btn_radio_on_to_off_mtrl_animation (2131231952 minus 2131231839).
	 */
	public static final int design_fab_background = 2131231952;

	public static final int design_ic_visibility = 2131231953;

	/**
	 * Once design_password_eye's 2131231955 from the static block is counted, the five ids from
	 * design_fab_background (2131231952) to design_snackbar_background (2131231956) are
	 * consecutive.
	 */
	public static final int design_ic_visibility_off = 2131231954;

	/**
	 * Blank final, set in the static block. Unlike its neighbours this is not a constant variable.
	 * Readers fetch it at run time, it cannot be a switch case label or an annotation value, and
	 * the first read triggers class initialization.
	 */
	public static final int design_password_eye;

	public static final int design_snackbar_background = 2131231956;

	/**
	 * Also assigned in the static block (2131232037), which keeps the rising order between
	 * 2131231956 and 2131232108.
	 */
	public static final int ic_arrow_back_black_24;

	/**
	 * Sits 71 above ic_arrow_back_black_24 (2131232108 minus 2131232037), and ic_clock_black_24dp
	 * follows it by one.
	 */
	public static final int ic_clear_black_24 = 2131232108;

	public static final int ic_clock_black_24dp = 2131232109;

	/**
	 * Jumps 174 past ic_clock_black_24dp (2131232283 minus 2131232109).
	 */
	public static final int ic_keyboard_black_24dp = 2131232283;

	/**
	 * Starts a run of three, 2131232306 to 2131232308, which sits 23 above ic_keyboard_black_24dp.
	 */
	public static final int ic_m3_chip_check = 2131232306;

	public static final int ic_m3_chip_checked_circle = 2131232307;

	public static final int ic_m3_chip_close = 2131232308;

	/**
	 * Sits 26 above ic_m3_chip_close and starts four consecutive ids that end at
	 * ic_mtrl_chip_close_circle (2131232337).
	 */
	public static final int ic_mtrl_checked_circle = 2131232334;

	public static final int ic_mtrl_chip_checked_black = 2131232335;

	public static final int ic_mtrl_chip_checked_circle = 2131232336;

	public static final int ic_mtrl_chip_close_circle = 2131232337;

	/**
	 * Blank final. The static block gives it 2131232427, which is 90 above
	 * ic_mtrl_chip_close_circle and 253 below m3_appbar_background (2131232680).
	 */
	public static final int ic_search_black_24;

	/**
	 * First of eleven consecutive ids, running from here to m3_tabs_transparent_background at
	 * 2131232690.
	 */
	public static final int m3_appbar_background = 2131232680;

	public static final int m3_avd_hide_password = 2131232681;

	public static final int m3_avd_show_password = 2131232682;

	public static final int m3_password_eye = 2131232683;

	public static final int m3_popupmenu_background_overlay = 2131232684;

	public static final int m3_radiobutton_ripple = 2131232685;

	public static final int m3_selection_control_ripple = 2131232686;

	public static final int m3_tabs_background = 2131232687;

	public static final int m3_tabs_line_indicator = 2131232688;

	public static final int m3_tabs_rounded_line_indicator = 2131232689;

	public static final int m3_tabs_transparent_background = 2131232690;

	/**
	 * At 2131232692 this leaves 2131232691 unused, and no field in the class takes that value.
	 */
	public static final int material_cursor_drawable = 2131232692;

	/**
	 * Blank final filled with 2131232693. Together with material_ic_edit_black_24dp (2131232695),
	 * it plugs the holes between the constants around them.
	 */
	public static final int material_ic_calendar_black_24dp;

	/**
	 * 2131232694 sits between the two static-block values 2131232693 and 2131232695.
	 */
	public static final int material_ic_clear_black_24dp = 2131232694;

	public static final int material_ic_edit_black_24dp;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232696;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232697;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232698;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232699;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131232700;

	/**
	 * Once the two static-block values are counted, this ends a ten-id run from
	 * material_cursor_drawable, 2131232692 to 2131232701. The next id, 2131232714, leaves twelve
	 * values unused.
	 */
	public static final int material_ic_menu_arrow_up_black_24dp = 2131232701;

	public static final int mtrl_bottomsheet_drag_handle = 2131232714;

	/**
	 * Three blank finals in a row, filled with 2131232715 to 2131232717. They follow
	 * mtrl_bottomsheet_drag_handle (2131232714) and come before 2131232718.
	 */
	public static final int mtrl_checkbox_button;

	public static final int mtrl_checkbox_button_checked_unchecked;

	public static final int mtrl_checkbox_button_icon;

	/**
	 * Follows directly after the three static-block values and starts seven consecutive ids,
	 * 2131232718 through 2131232724.
	 */
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131232718;

	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131232719;

	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131232720;

	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232721;

	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131232722;

	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232723;

	public static final int mtrl_checkbox_button_unchecked_checked = 2131232724;

	public static final int mtrl_dialog_background = 2131232725;

	public static final int mtrl_dropdown_arrow;

	public static final int mtrl_ic_arrow_drop_down;

	/**
	 * Both neighbours are blank finals: mtrl_ic_arrow_drop_down gets 2131232727 and mtrl_ic_cancel
	 * gets 2131232729.
	 */
	public static final int mtrl_ic_arrow_drop_up = 2131232728;

	public static final int mtrl_ic_cancel;

	public static final int mtrl_ic_check_mark = 2131232730;

	public static final int mtrl_ic_checkbox_checked = 2131232731;

	public static final int mtrl_ic_checkbox_unchecked = 2131232732;

	public static final int mtrl_ic_error = 2131232733;

	public static final int mtrl_ic_indeterminate = 2131232734;

	public static final int mtrl_navigation_bar_item_background;

	public static final int mtrl_popupmenu_background = 2131232736;

	public static final int mtrl_popupmenu_background_overlay = 2131232737;

	/**
	 * Starts ten consecutive switch-thumb ids, 2131232738 to 2131232747.
	 */
	public static final int mtrl_switch_thumb = 2131232738;

	public static final int mtrl_switch_thumb_checked = 2131232739;

	public static final int mtrl_switch_thumb_checked_pressed = 2131232740;

	public static final int mtrl_switch_thumb_checked_unchecked = 2131232741;

	public static final int mtrl_switch_thumb_pressed = 2131232742;

	public static final int mtrl_switch_thumb_pressed_checked = 2131232743;

	public static final int mtrl_switch_thumb_pressed_unchecked = 2131232744;

	public static final int mtrl_switch_thumb_unchecked = 2131232745;

	public static final int mtrl_switch_thumb_unchecked_checked = 2131232746;

	public static final int mtrl_switch_thumb_unchecked_pressed = 2131232747;

	public static final int mtrl_switch_track = 2131232748;

	public static final int mtrl_switch_track_decoration = 2131232749;

	/**
	 * Ends the stretch that began with mtrl_bottomsheet_drag_handle. With the static-block values
	 * counted, all 37 ids from 2131232714 to 2131232750 are taken and none is skipped.
	 */
	public static final int mtrl_tabs_default_indicator = 2131232750;

	/**
	 * Blank final set to 2131232752, which leaves 2131232751 and 2131232753 unused on either side.
	 */
	public static final int navigation_empty_icon;

	/**
	 * First of twelve consecutive ids, running from here to notify_panel_notification_icon_bg at
	 * 2131232765.
	 */
	public static final int notification_action_background = 2131232754;

	public static final int notification_bg = 2131232755;

	public static final int notification_bg_low = 2131232756;

	public static final int notification_bg_low_normal = 2131232757;

	public static final int notification_bg_low_pressed = 2131232758;

	public static final int notification_bg_normal = 2131232759;

	public static final int notification_bg_normal_pressed = 2131232760;

	public static final int notification_icon_background = 2131232761;

	public static final int notification_template_icon_bg = 2131232762;

	public static final int notification_template_icon_low_bg = 2131232763;

	public static final int notification_tile_bg = 2131232764;

	public static final int notify_panel_notification_icon_bg = 2131232765;

	/**
	 * A large gap here, from 2131232765 to 2131232920.
	 */
	public static final int test_level_drawable = 2131232920;

	/**
	 * Six above test_level_drawable, so 2131232921 to 2131232925 are unused.
	 */
	public static final int tooltip_frame_dark = 2131232926;

	/**
	 * The largest id in the class. At 2131232927 it is still below Integer.MAX_VALUE (2147483647),
	 * so every value here is a positive int.
	 */
	public static final int tooltip_frame_light = 2131232927;

	static {
		// Each blank final above must be assigned exactly once here, and a missing or duplicate
		// assignment fails to compile. These values continue the field order: 2131231955 falls
		// between design_ic_visibility_off (2131231954) and design_snackbar_background
		// (2131231956).
		design_password_eye = 2131231955;
		// 2131232037 lies 81 above design_snackbar_background (2131231956) and 71 below
		// ic_clear_black_24 (2131232108).
		ic_arrow_back_black_24 = 2131232037;
		// 2131232427 is the only id between 2131232338 and 2131232679, a span of 342 values.
		ic_search_black_24 = 2131232427;
		material_ic_calendar_black_24dp = 2131232693;
		material_ic_edit_black_24dp = 2131232695;
		// These three values rise in the order the fields are declared. Swapping the values on two
		// of these lines would break the rising order without any compile error.
		mtrl_checkbox_button = 2131232715;
		mtrl_checkbox_button_checked_unchecked = 2131232716;
		mtrl_checkbox_button_icon = 2131232717;
		// 2131232726 and 2131232727 sit between mtrl_dialog_background (2131232725) and
		// mtrl_ic_arrow_drop_up (2131232728).
		mtrl_dropdown_arrow = 2131232726;
		mtrl_ic_arrow_drop_down = 2131232727;
		mtrl_ic_cancel = 2131232729;
		// 2131232735 falls between mtrl_ic_indeterminate (2131232734) and
		// mtrl_popupmenu_background (2131232736).
		mtrl_navigation_bar_item_background = 2131232735;
		// This is the last assignment, and the class holds no other static state, so once it runs
		// every field has its final value.
		navigation_empty_icon = 2131232752;
	}

}
