/*
 * Holds int resource identifiers for the strings used by the action bar, menu shortcut labels,
 * search view, share provider and toolbar collapse button. Each field is a static final int set to
 * a constant expression, so the compiler copies its value into any code that reads it rather than
 * loading it from this class at run time.
 */
package unnamed;

public final class ActionBarStrings {
  public static final int search_menu_title = 2131888715;
  /**
   * From this field through abc_toolbar_collapse_description, each value is one more than the
   * field before it, in declaration order; search_menu_title above does not follow that run.
   */
  public static final int abc_action_bar_home_description = 2131886864;
  public static final int abc_action_bar_up_description = 2131886865;
  public static final int abc_action_menu_overflow_description = 2131886866;
  public static final int abc_action_mode_done = 2131886867;
  public static final int abc_activity_chooser_view_see_all = 2131886868;
  public static final int abc_activitychooserview_choose_application = 2131886869;
  public static final int abc_capital_off = 2131886870;
  public static final int abc_capital_on = 2131886871;
  public static final int abc_menu_alt_shortcut_label = 2131886872;
  public static final int abc_menu_ctrl_shortcut_label = 2131886873;
  public static final int abc_menu_delete_shortcut_label = 2131886874;
  public static final int abc_menu_enter_shortcut_label = 2131886875;
  public static final int abc_menu_function_shortcut_label = 2131886876;
  public static final int abc_menu_meta_shortcut_label = 2131886877;
  public static final int abc_menu_shift_shortcut_label = 2131886878;
  public static final int abc_menu_space_shortcut_label = 2131886879;
  public static final int abc_menu_sym_shortcut_label = 2131886880;
  public static final int abc_prepend_shortcut_label = 2131886881;
  public static final int abc_search_hint = 2131886882;
  public static final int abc_searchview_description_clear = 2131886883;
  public static final int abc_searchview_description_query = 2131886884;
  public static final int abc_searchview_description_search = 2131886885;
  public static final int abc_searchview_description_submit = 2131886886;
  public static final int abc_searchview_description_voice = 2131886887;
  public static final int abc_shareactionprovider_share_with = 2131886888;
  public static final int abc_shareactionprovider_share_with_application = 2131886889;
  public static final int abc_toolbar_collapse_description = 2131886890;
}
