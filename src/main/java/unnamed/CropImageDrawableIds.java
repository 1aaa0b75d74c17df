/*
 * Holds int ids as public static fields for code that looks them up by name. Three groups are
 * declared in name order: abc_, crop_image_menu_ and notification/notify. Each field holds a value
 * above the one declared before it, so the table is sorted by value as well as by name.
 */
package unnamed;

/**
 * Drawable resource ids keyed by resource name. Fields with constant initializers are compile-time
 * constants and get inlined into the classes that read them. A changed value only takes effect in
 * those classes once they are recompiled.
 */
public final class CropImageDrawableIds {
    /**
     * Values in this group rise in declaration order but are not contiguous; some values in the
     * range have no field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231404;
    public static final int abc_action_bar_item_background_material = 2131231405;
    public static final int abc_btn_borderless_material = 2131231406;
    public static final int abc_btn_check_material = 2131231407;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231409;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231410;
    public static final int abc_btn_colored_material = 2131231411;
    public static final int abc_btn_default_mtrl_shape = 2131231412;
    public static final int abc_btn_radio_material = 2131231413;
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
    public static final int abc_switch_thumb_material = 2131231469;
    public static final int abc_switch_track_mtrl_alpha = 2131231470;
    public static final int abc_tab_indicator_material = 2131231471;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231472;
    public static final int abc_text_cursor_material = 2131231473;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231477;
    public static final int abc_textfield_default_mtrl_alpha = 2131231478;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231479;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231480;
    public static final int abc_textfield_search_material = 2131231481;
    /**
     * This is the last field of the abc_ group and holds its largest value. A field added here
     * must keep the ascending order if the sort by value is to hold.
     */
    public static final int abc_vector_test = 2131231482;
    /**
     * Assigned in the static block rather than inline, so this field is not a compile-time
     * constant. Readers load it from this class at run time instead of inlining it.
     */
    public static final int crop_image_menu_crop;
    /**
     * Its value is one above the value that the static block gives crop_image_menu_crop, so the
     * three crop_image_menu_ ids run in a row.
     */
    public static final int crop_image_menu_rotate_left = 2131231904;
    public static final int crop_image_menu_rotate_right = 2131231905;
    /**
     * The notification group starts here, and its values rise in steps of one through
     * notify_panel_notification_icon_bg.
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
    /**
     * This field sorts after the notification_ names because "notify_" follows "notification"
     * alphabetically. Its value is also the largest in the class.
     */
    public static final int notify_panel_notification_icon_bg = 2131232765;

    static {
        // The only assignment of crop_image_menu_crop. It runs when the class is first
        // initialized.
        crop_image_menu_crop = 2131231903;
    }
}
