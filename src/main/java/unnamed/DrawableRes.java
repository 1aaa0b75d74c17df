/*
 * Holds integer drawable resource identifiers as constants. Most are named after app-compat
 * drawables; five more cover a rounded-corner background and triangles in four directions.
 */
package unnamed;

/**
 * The class is final and has only static fields, so it is used only through its constants.
 */
public final class DrawableRes {
    /**
     * Each value is a literal resource identifier and must match the id in the packaged resource
     * table. Changing one makes the code load a different drawable or fail to find one.
     */
    public static final int abc_btn_check_material = 2131231407;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231409;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231410;
    public static final int abc_btn_radio_material = 2131231413;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231415;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231416;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231417;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231418;
    public static final int abc_cab_background_internal_bg = 2131231419;
    public static final int abc_cab_background_top_material = 2131231420;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231421;
    public static final int abc_edit_text_material = 2131231424;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231428;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231430;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231431;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231433;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231434;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231435;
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
    public static final int abc_spinner_mtrl_am_alpha = 2131231465;
    public static final int abc_switch_thumb_material = 2131231469;
    public static final int abc_switch_track_mtrl_alpha = 2131231470;
    public static final int abc_tab_indicator_material = 2131231471;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231472;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231477;
    public static final int abc_textfield_default_mtrl_alpha = 2131231478;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231479;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231480;
    public static final int abc_textfield_search_material = 2131231481;
    /**
     * These five are blank finals assigned in the static block below rather than at declaration.
     * After class initialization they hold fixed values just like the constants above. Unlike
     * those, they are not compile-time constants, so callers read them at run time instead of
     * having the values inlined into their own code.
     */
    public static final int round_corner_bg;
    public static final int triangle_bottom;
    public static final int triangle_left;
    public static final int triangle_right;
    public static final int triangle_top;

    static {
        round_corner_bg = 2131232783;
        triangle_bottom = 2131232930;
        triangle_left = 2131232931;
        triangle_right = 2131232932;
        triangle_top = 2131232933;
    }
}
