/*
 * Holds int constants and nothing else. Each is static final with a literal value, so Java treats
 * it as a compile-time constant and copies the value into every class that reads it; a changed
 * value takes effect in a caller only after that caller is recompiled. The names appear in sorted
 * text order, and the values rise strictly in that same order, so no two names share a value. The
 * class is final but declares no constructor, so the implicit public one exists even though there
 * are no instance members.
 */
package unnamed;

public final class ViewIds {

  /**
   * Lowest value in the class; the next 32 constants follow it at steps of one.
   */
  public static final int accessibility_action_clickable_span = 2131296301;

  /**
   * accessibility_custom_action_0 through _31 fill the unbroken run 2131296302 to 2131296333. They
   * are ordered by name as text, not by number, so _10 (2131296304) comes right after _1 and _2
   * gets 2131296314. Adding the suffix to the value of _0 therefore does not give the right value.
   */
  public static final int accessibility_custom_action_0 = 2131296302;

  public static final int accessibility_custom_action_1 = 2131296303;

  public static final int accessibility_custom_action_10 = 2131296304;

  public static final int accessibility_custom_action_11 = 2131296305;

  public static final int accessibility_custom_action_12 = 2131296306;

  public static final int accessibility_custom_action_13 = 2131296307;

  public static final int accessibility_custom_action_14 = 2131296308;

  public static final int accessibility_custom_action_15 = 2131296309;

  public static final int accessibility_custom_action_16 = 2131296310;

  public static final int accessibility_custom_action_17 = 2131296311;

  public static final int accessibility_custom_action_18 = 2131296312;

  public static final int accessibility_custom_action_19 = 2131296313;

  public static final int accessibility_custom_action_2 = 2131296314;

  public static final int accessibility_custom_action_20 = 2131296315;

  public static final int accessibility_custom_action_21 = 2131296316;

  public static final int accessibility_custom_action_22 = 2131296317;

  public static final int accessibility_custom_action_23 = 2131296318;

  public static final int accessibility_custom_action_24 = 2131296319;

  public static final int accessibility_custom_action_25 = 2131296320;

  public static final int accessibility_custom_action_26 = 2131296321;

  public static final int accessibility_custom_action_27 = 2131296322;

  public static final int accessibility_custom_action_28 = 2131296323;

  public static final int accessibility_custom_action_29 = 2131296324;

  public static final int accessibility_custom_action_3 = 2131296325;

  public static final int accessibility_custom_action_30 = 2131296326;

  public static final int accessibility_custom_action_31 = 2131296327;

  public static final int accessibility_custom_action_4 = 2131296328;

  public static final int accessibility_custom_action_5 = 2131296329;

  public static final int accessibility_custom_action_6 = 2131296330;

  public static final int accessibility_custom_action_7 = 2131296331;

  public static final int accessibility_custom_action_8 = 2131296332;

  /**
   * The run ends here at 2131296333. The next value, action0, is 3 higher, so 2131296334 and
   * 2131296335 belong to no name here.
   */
  public static final int accessibility_custom_action_9 = 2131296333;

  /**
   * action0 through actions form another unbroken run, 2131296336 to 2131296354, with each value
   * one above the one before.
   */
  public static final int action0 = 2131296336;

  public static final int action_bar = 2131296337;

  public static final int action_bar_activity_content = 2131296338;

  public static final int action_bar_container = 2131296339;

  public static final int action_bar_root = 2131296340;

  public static final int action_bar_spinner = 2131296341;

  public static final int action_bar_subtitle = 2131296342;

  public static final int action_bar_title = 2131296343;

  public static final int action_container = 2131296344;

  public static final int action_context_bar = 2131296345;

  public static final int action_divider = 2131296346;

  public static final int action_image = 2131296347;

  public static final int action_menu_divider = 2131296348;

  public static final int action_menu_presenter = 2131296349;

  public static final int action_mode_bar = 2131296350;

  public static final int action_mode_bar_stub = 2131296351;

  public static final int action_mode_close_button = 2131296352;

  public static final int action_text = 2131296353;

  public static final int actions = 2131296354;

  /**
   * 2131296355 is skipped just before this constant, and from here on gaps between neighbours are
   * common.
   */
  public static final int activity_chooser_view_content = 2131296356;

  public static final int add = 2131296366;

  public static final int alertTitle = 2131296371;

  public static final int async = 2131296391;

  public static final int banner_body = 2131296403;

  public static final int banner_content_root = 2131296404;

  public static final int banner_image = 2131296405;

  public static final int banner_root = 2131296406;

  public static final int banner_title = 2131296407;

  public static final int blocking = 2131296421;

  public static final int body_scroll = 2131296422;

  public static final int bottom = 2131296424;

  /**
   * The five browser_actions names sit together at 2131296429 to 2131296433.
   */
  public static final int browser_actions_header_text = 2131296429;

  public static final int browser_actions_menu_item_icon = 2131296430;

  public static final int browser_actions_menu_item_text = 2131296431;

  public static final int browser_actions_menu_items = 2131296432;

  public static final int browser_actions_menu_view = 2131296433;

  /**
   * button is 146 above browser_actions_menu_view (2131296579 minus 2131296433), the widest gap up
   * to this point.
   */
  public static final int button = 2131296579;

  public static final int buttonPanel = 2131296580;

  public static final int cancel_action = 2131296586;

  public static final int card_content_root = 2131296590;

  public static final int card_root = 2131296591;

  public static final int checkbox = 2131296617;

  public static final int checked = 2131296619;

  public static final int chronometer = 2131296625;

  public static final int collapse_button = 2131296647;

  public static final int content = 2131296666;

  public static final int contentPanel = 2131296667;

  public static final int custom = 2131296733;

  public static final int customPanel = 2131296737;

  public static final int decor_content_parent = 2131296821;

  public static final int default_activity_button = 2131296823;

  public static final int dialog_button = 2131296837;

  public static final int edit_query = 2131296878;

  public static final int end = 2131296945;

  public static final int end_padder = 2131296947;

  public static final int expand_activities_button = 2131296969;

  public static final int expanded_menu = 2131296970;

  public static final int forever = 2131297002;

  public static final int glide_custom_view_target_tag = 2131297039;

  public static final int gone = 2131297041;

  public static final int group_divider = 2131297047;

  public static final int home = 2131297055;

  public static final int icon = 2131297062;

  public static final int icon_group = 2131297063;

  public static final int image = 2131297070;

  public static final int image_content_root = 2131297080;

  public static final int image_root = 2131297081;

  public static final int image_view = 2131297082;

  public static final int info = 2131297218;

  public static final int invisible = 2131297222;

  public static final int italic = 2131297224;

  /**
   * left (2131297494) follows italic (2131297224) after a gap of 270.
   */
  public static final int left = 2131297494;

  public static final int line1 = 2131297499;

  public static final int line3 = 2131297500;

  public static final int listMode = 2131297511;

  public static final int list_item = 2131297513;

  /**
   * media_actions jumps from list_item's 2131297513 to 2131298158, a gap of 645.
   */
  public static final int media_actions = 2131298158;

  public static final int message = 2131298169;

  public static final int message_body = 2131298170;

  public static final int message_title = 2131298171;

  public static final int modal_content_root = 2131298178;

  public static final int modal_root = 2131298179;

  public static final int multiply = 2131298217;

  /**
   * none through notification_main_column_container are five consecutive values, 2131298230 to
   * 2131298234.
   */
  public static final int none = 2131298230;

  public static final int normal = 2131298231;

  public static final int notification_background = 2131298232;

  public static final int notification_main_column = 2131298233;

  public static final int notification_main_column_container = 2131298234;

  public static final int off = 2131298241;

  public static final int on = 2131298245;

  public static final int packed = 2131298256;

  public static final int parent = 2131298262;

  public static final int parentPanel = 2131298263;

  public static final int percent = 2131298272;

  public static final int primary_button = 2131298281;

  public static final int progress_circular = 2131298291;

  public static final int progress_horizontal = 2131298292;

  public static final int radio = 2131298294;

  public static final int right = 2131298343;

  public static final int right_icon = 2131298345;

  public static final int right_side = 2131298346;

  public static final int screen = 2131298471;

  public static final int scrollIndicatorDown = 2131298475;

  public static final int scrollIndicatorUp = 2131298476;

  public static final int scrollView = 2131298478;

  public static final int search_badge = 2131298481;

  public static final int search_bar = 2131298482;

  /**
   * search_button through search_src_text form the run 2131298484 to 2131298490; search_voice_btn
   * then jumps to 2131298504.
   */
  public static final int search_button = 2131298484;

  public static final int search_close_btn = 2131298485;

  public static final int search_edit_frame = 2131298486;

  public static final int search_go_btn = 2131298487;

  public static final int search_mag_icon = 2131298488;

  public static final int search_plate = 2131298489;

  public static final int search_src_text = 2131298490;

  public static final int search_voice_btn = 2131298504;

  public static final int secondary_button = 2131298507;

  public static final int select_dialog_listview = 2131298509;

  public static final int shortcut = 2131298523;

  public static final int spacer = 2131298542;

  public static final int split_action_bar = 2131298545;

  public static final int spread = 2131298546;

  public static final int spread_inside = 2131298547;

  public static final int src_atop = 2131298549;

  public static final int src_in = 2131298550;

  public static final int src_over = 2131298551;

  public static final int start = 2131298554;

  public static final int status_bar_latest_event_content = 2131298560;

  public static final int submenuarrow = 2131298565;

  public static final int submit_area = 2131298566;

  public static final int tabMode = 2131298603;

  /**
   * The four tag_accessibility names are consecutive (2131298610 to 2131298613);
   * tag_screen_reader_focusable then skips to 2131298617.
   */
  public static final int tag_accessibility_actions = 2131298610;

  public static final int tag_accessibility_clickable_spans = 2131298611;

  public static final int tag_accessibility_heading = 2131298612;

  public static final int tag_accessibility_pane_title = 2131298613;

  public static final int tag_screen_reader_focusable = 2131298617;

  public static final int tag_transition_group = 2131298619;

  public static final int tag_unhandled_key_event_manager = 2131298620;

  public static final int tag_unhandled_key_listeners = 2131298621;

  public static final int text = 2131298624;

  public static final int text2 = 2131298625;

  public static final int textSpacerNoButtons = 2131298629;

  public static final int textSpacerNoTitle = 2131298630;

  public static final int time = 2131298645;

  public static final int title = 2131298651;

  public static final int titleDividerNoCustom = 2131298654;

  public static final int title_template = 2131298658;

  public static final int top = 2131298667;

  public static final int topPanel = 2131298668;

  /**
   * unchecked is 784 above topPanel (2131299452 minus 2131298668), the largest gap between
   * neighbours in the class.
   */
  public static final int unchecked = 2131299452;

  public static final int uniform = 2131299455;

  public static final int up = 2131299458;

  public static final int wrap = 2131299600;

  /**
   * Highest value in the class, exactly one above wrap.
   */
  public static final int wrap_content = 2131299601;
}
