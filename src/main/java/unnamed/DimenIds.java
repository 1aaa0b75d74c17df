/*
 * Holds named int constants grouped by name prefix, with no behavior of its own. Every field is
 * public static final with a literal value, so the Java compiler copies each value into any class
 * that reads it. Changing a value here takes effect elsewhere only after those classes are
 * recompiled. Field names are in alphabetical order, and the values rise in that same order, with
 * gaps between some neighbors.
 */
package unnamed;

public final class DimenIds {
  /**
   * The abc_ group starts here. Its values rise with occasional gaps; for example, the value after
   * abc_alert_dialog_button_bar_height skips one.
   */
  public static final int abc_action_bar_content_inset_material = 2131165185;

  public static final int abc_action_bar_content_inset_with_nav = 2131165186;

  public static final int abc_action_bar_default_height_material = 2131165187;

  public static final int abc_action_bar_default_padding_end_material = 2131165188;

  public static final int abc_action_bar_default_padding_start_material = 2131165189;

  public static final int abc_action_bar_elevation_material = 2131165190;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165192;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165193;

  public static final int abc_action_bar_stacked_max_height = 2131165194;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165195;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;

  public static final int abc_action_button_min_height_material = 2131165198;

  public static final int abc_action_button_min_width_material = 2131165199;

  public static final int abc_action_button_min_width_overflow_material = 2131165200;

  public static final int abc_alert_dialog_button_bar_height = 2131165201;

  public static final int abc_button_inset_horizontal_material = 2131165203;

  public static final int abc_button_inset_vertical_material = 2131165204;

  public static final int abc_button_padding_horizontal_material = 2131165205;

  public static final int abc_button_padding_vertical_material = 2131165206;

  public static final int abc_cascading_menus_min_smallest_width = 2131165207;

  public static final int abc_config_prefDialogWidth = 2131165208;

  public static final int abc_control_corner_material = 2131165209;

  public static final int abc_control_inset_material = 2131165210;

  public static final int abc_control_padding_material = 2131165211;

  public static final int abc_dialog_fixed_height_major = 2131165213;

  public static final int abc_dialog_fixed_height_minor = 2131165214;

  public static final int abc_dialog_fixed_width_major = 2131165215;

  public static final int abc_dialog_fixed_width_minor = 2131165216;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;

  public static final int abc_dialog_list_padding_top_no_title = 2131165218;

  public static final int abc_dialog_min_width_major = 2131165219;

  public static final int abc_dialog_min_width_minor = 2131165220;

  public static final int abc_dialog_padding_material = 2131165221;

  public static final int abc_dialog_padding_top_material = 2131165222;

  public static final int abc_dialog_title_divider_material = 2131165223;

  public static final int abc_disabled_alpha_material_dark = 2131165224;

  public static final int abc_disabled_alpha_material_light = 2131165225;

  public static final int abc_dropdownitem_icon_width = 2131165226;

  public static final int abc_dropdownitem_text_padding_left = 2131165227;

  public static final int abc_dropdownitem_text_padding_right = 2131165228;

  public static final int abc_edit_text_inset_bottom_material = 2131165229;

  public static final int abc_edit_text_inset_horizontal_material = 2131165230;

  public static final int abc_edit_text_inset_top_material = 2131165231;

  public static final int abc_floating_window_z = 2131165232;

  public static final int abc_list_item_padding_horizontal_material = 2131165236;

  public static final int abc_panel_menu_list_width = 2131165237;

  public static final int abc_progress_bar_height_material = 2131165238;

  public static final int abc_search_view_preferred_height = 2131165239;

  public static final int abc_search_view_preferred_width = 2131165240;

  public static final int abc_seekbar_track_background_height_material = 2131165241;

  public static final int abc_seekbar_track_progress_height_material = 2131165242;

  public static final int abc_select_dialog_padding_start_material = 2131165243;

  public static final int abc_switch_padding = 2131165247;

  public static final int abc_text_size_body_1_material = 2131165248;

  public static final int abc_text_size_body_2_material = 2131165249;

  public static final int abc_text_size_button_material = 2131165250;

  public static final int abc_text_size_caption_material = 2131165251;

  public static final int abc_text_size_display_1_material = 2131165252;

  public static final int abc_text_size_display_2_material = 2131165253;

  public static final int abc_text_size_display_3_material = 2131165254;

  public static final int abc_text_size_display_4_material = 2131165255;

  public static final int abc_text_size_headline_material = 2131165256;

  public static final int abc_text_size_large_material = 2131165257;

  public static final int abc_text_size_medium_material = 2131165258;

  public static final int abc_text_size_menu_header_material = 2131165259;

  public static final int abc_text_size_menu_material = 2131165260;

  public static final int abc_text_size_small_material = 2131165261;

  public static final int abc_text_size_subhead_material = 2131165262;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165263;

  public static final int abc_text_size_title_material = 2131165264;

  public static final int abc_text_size_title_material_toolbar = 2131165265;

  /**
   * The bb_ group holds three entries with consecutive values.
   */
  public static final int bb_default_elevation = 2131165292;

  public static final int bb_fake_shadow_height = 2131165293;

  public static final int bb_height = 2131165294;

  /**
   * The design_ group follows, still in name order with rising values.
   */
  public static final int design_appbar_elevation = 2131165349;

  public static final int design_bottom_navigation_active_item_max_width = 2131165350;

  public static final int design_bottom_navigation_active_text_size = 2131165352;

  public static final int design_bottom_navigation_elevation = 2131165353;

  public static final int design_bottom_navigation_height = 2131165354;

  public static final int design_bottom_navigation_item_max_width = 2131165356;

  public static final int design_bottom_navigation_item_min_width = 2131165357;

  public static final int design_bottom_navigation_margin = 2131165359;

  public static final int design_bottom_navigation_shadow_height = 2131165360;

  public static final int design_bottom_navigation_text_size = 2131165361;

  public static final int design_bottom_sheet_modal_elevation = 2131165363;

  public static final int design_bottom_sheet_peek_height_min = 2131165364;

  public static final int design_fab_border_width = 2131165365;

  public static final int design_fab_elevation = 2131165366;

  public static final int design_fab_image_size = 2131165367;

  public static final int design_fab_size_mini = 2131165368;

  public static final int design_fab_size_normal = 2131165369;

  public static final int design_fab_translation_z_pressed = 2131165371;

  public static final int design_navigation_elevation = 2131165372;

  public static final int design_navigation_icon_padding = 2131165373;

  public static final int design_navigation_icon_size = 2131165374;

  public static final int design_navigation_max_width = 2131165378;

  public static final int design_navigation_padding_bottom = 2131165379;

  public static final int design_navigation_separator_vertical_padding = 2131165380;

  public static final int design_snackbar_action_inline_max_width = 2131165381;

  public static final int design_snackbar_background_corner_radius = 2131165383;

  public static final int design_snackbar_elevation = 2131165384;

  public static final int design_snackbar_extra_spacing_horizontal = 2131165385;

  public static final int design_snackbar_max_width = 2131165386;

  public static final int design_snackbar_min_width = 2131165387;

  public static final int design_snackbar_padding_horizontal = 2131165388;

  public static final int design_snackbar_padding_vertical = 2131165389;

  public static final int design_snackbar_padding_vertical_2lines = 2131165390;

  public static final int design_snackbar_text_size = 2131165391;

  public static final int design_tab_max_width = 2131165392;

  public static final int design_tab_scrollable_min_width = 2131165393;

  public static final int design_tab_text_size = 2131165394;

  public static final int design_tab_text_size_2line = 2131165395;

  /**
   * The disabled_, highlight_ and hint_ entries continue the same ascending sequence.
   */
  public static final int disabled_alpha_material_dark = 2131165400;

  public static final int disabled_alpha_material_light = 2131165401;

  public static final int highlight_alpha_material_colored = 2131165432;

  public static final int highlight_alpha_material_dark = 2131165433;

  public static final int highlight_alpha_material_light = 2131165434;

  public static final int hint_alpha_material_dark = 2131165435;

  public static final int hint_alpha_material_light = 2131165436;

  public static final int hint_pressed_alpha_material_dark = 2131165437;

  public static final int hint_pressed_alpha_material_light = 2131165438;

  /**
   * The three item_touch_helper_ entries hold consecutive values.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165455;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165456;

  public static final int item_touch_helper_swipe_escape_velocity = 2131165457;

  /**
   * The notification_ group runs with consecutive values up to the last field in the class, so its
   * values are the largest here.
   */
  public static final int notification_action_icon_size = 2131166130;

  public static final int notification_action_text_size = 2131166131;

  public static final int notification_big_circle_margin = 2131166132;

  public static final int notification_content_margin_start = 2131166133;

  public static final int notification_large_icon_height = 2131166134;

  public static final int notification_large_icon_width = 2131166135;

  public static final int notification_main_column_padding_top = 2131166136;

  public static final int notification_media_narrow_margin = 2131166137;

  public static final int notification_right_icon_size = 2131166138;

  public static final int notification_right_side_padding_top = 2131166139;

  public static final int notification_small_icon_background_padding = 2131166140;

  public static final int notification_small_icon_size_as_large = 2131166141;

  public static final int notification_subtext_size = 2131166142;

  public static final int notification_top_pad = 2131166143;

  public static final int notification_top_pad_large_text = 2131166144;
}
