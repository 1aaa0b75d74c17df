/*
 * Holds a fixed table of named int constants, one value per name, with no methods and nothing to
 * call. Most are set where they are declared and are compile-time constants. Seven are blank
 * finals assigned once in the static block, which makes them ordinary static fields read at run
 * time. Names run in ASCII order and values rise strictly in that same order, from 2131296336 up
 * to 2131299601, so no value is used twice.
 */
package unnamed;

/**
 * Being final, the class cannot be extended, and it holds no instance state.
 */
public final class IdResources {
    /**
     * Inline values are compile-time constants, so javac copies them into every class that reads
     * them; a change here reaches such classes only when they are recompiled too.
     */
    public static final int action0 = 2131296336;
    /**
     * From action0 through actions every value from 2131296336 to 2131296354 is used without a
     * gap, so action_bar_title, seventh after action0, equals 2131296336 + 7 = 2131296343.
     */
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
     * After actions the values stop being consecutive, jumping by 2 here and by larger steps
     * further on, so a value cannot be worked out from its neighbours.
     */
    public static final int activity_chooser_view_content = 2131296356;
    public static final int activity_mock = 2131296358;
    public static final int add = 2131296366;
    public static final int alertTitle = 2131296371;
    public static final int always = 2131296375;
    public static final int beginning = 2131296420;
    public static final int bottom = 2131296424;
    public static final int buttonPanel = 2131296580;
    public static final int cancel_action = 2131296586;
    public static final int checkbox = 2131296617;
    public static final int chronometer = 2131296625;
    public static final int collapseActionView = 2131296646;
    public static final int contentPanel = 2131296667;
    public static final int custom = 2131296733;
    public static final int customPanel = 2131296737;
    public static final int decor_content_parent = 2131296821;
    public static final int default_activity_button = 2131296823;
    public static final int disableHome = 2131296840;
    public static final int edit_query = 2131296878;
    public static final int end = 2131296945;
    public static final int end_padder = 2131296947;
    public static final int expand_activities_button = 2131296969;
    public static final int expanded_menu = 2131296970;
    /**
     * Declared without a value, so the static block must assign it exactly once before class
     * initialization ends.
     */
    public static final int flAlertBackground;
    public static final int flClickShield;
    /**
     * Blank finals are not constant expressions, so flAlertBackground and the other six cannot
     * serve as switch case labels, while inline constants such as this one can.
     */
    public static final int home = 2131297055;
    public static final int homeAsUp = 2131297056;
    public static final int icon = 2131297062;
    public static final int icon_group = 2131297063;
    public static final int ifRoom = 2131297067;
    public static final int image = 2131297070;
    public static final int info = 2131297218;
    /**
     * ivIcon is read from this class at run time, so the first read triggers class initialization
     * and runs the static block.
     */
    public static final int ivIcon;
    public static final int line1 = 2131297499;
    public static final int line3 = 2131297500;
    public static final int listMode = 2131297511;
    public static final int list_item = 2131297513;
    public static final int llAlertTextContainer = 2131297534;
    public static final int media_actions = 2131298158;
    public static final int middle = 2131298173;
    public static final int multiply = 2131298217;
    public static final int never = 2131298226;
    public static final int none = 2131298230;
    public static final int normal = 2131298231;
    public static final int notification_background = 2131298232;
    public static final int notification_main_column = 2131298233;
    public static final int notification_main_column_container = 2131298234;
    public static final int parentPanel = 2131298263;
    public static final int pbProgress;
    public static final int progress_circular = 2131298291;
    public static final int progress_horizontal = 2131298292;
    public static final int radio = 2131298294;
    public static final int right_icon = 2131298345;
    public static final int right_side = 2131298346;
    public static final int rlContainer;
    public static final int screen = 2131298471;
    public static final int scrollIndicatorDown = 2131298475;
    public static final int scrollIndicatorUp = 2131298476;
    public static final int scrollView = 2131298478;
    public static final int search_badge = 2131298481;
    public static final int search_bar = 2131298482;
    public static final int search_button = 2131298484;
    public static final int search_close_btn = 2131298485;
    public static final int search_edit_frame = 2131298486;
    public static final int search_go_btn = 2131298487;
    public static final int search_mag_icon = 2131298488;
    public static final int search_plate = 2131298489;
    public static final int search_src_text = 2131298490;
    public static final int search_voice_btn = 2131298504;
    public static final int select_dialog_listview = 2131298509;
    public static final int shortcut = 2131298523;
    public static final int showCustom = 2131298524;
    public static final int showHome = 2131298525;
    public static final int showTitle = 2131298526;
    public static final int spacer = 2131298542;
    public static final int split_action_bar = 2131298545;
    public static final int src_atop = 2131298549;
    public static final int src_in = 2131298550;
    public static final int src_over = 2131298551;
    public static final int status_bar_latest_event_content = 2131298560;
    public static final int submenuarrow = 2131298565;
    public static final int submit_area = 2131298566;
    public static final int tabMode = 2131298603;
    public static final int text = 2131298624;
    /**
     * text and text2 sit side by side with values 2131298624 and 2131298625.
     */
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
     * tvText and tvTitle are 2131299226 and 2131299245, 19 apart, and still fall between topPanel
     * and up in value.
     */
    public static final int tvText;
    public static final int tvTitle;
    public static final int up = 2131299458;
    public static final int useLogo = 2131299461;
    public static final int withText = 2131299596;
    /**
     * wrap_content holds the largest value in the table, 2131299601.
     */
    public static final int wrap_content = 2131299601;

    static {
        // Runs once, when the class is initialized, and gives each blank final its only value.
        // These values fit the ascending order of the inline ones: flAlertBackground at 2131296989
        // lies between expanded_menu at 2131296970 and home at 2131297055.
        flAlertBackground = 2131296989;
        flClickShield = 2131296990;
        ivIcon = 2131297351;
        pbProgress = 2131298270;
        // rlContainer gets 2131298364, between right_side at 2131298346 and screen at 2131298471.
        rlContainer = 2131298364;
        tvText = 2131299226;
        // Last assignment, after which every field of the class holds its final value.
        tvTitle = 2131299245;
    }
}
