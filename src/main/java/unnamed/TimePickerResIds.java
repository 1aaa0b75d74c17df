/*
 * Holds int constants named for time picker labels, descriptions, typefaces, and radius and
 * text-size multipliers, with no behaviour of its own. Being static final primitives set from
 * literals, they are compile-time constants. Code that reads them gets the values inlined when it
 * is compiled, so changing a value here does not reach callers that were already compiled until
 * they are rebuilt.
 */
package unnamed;

public final class TimePickerResIds {

	public static final int ampm_circle_radius_multiplier = 2131887012;

	public static final int circle_radius_multiplier = 2131887163;

	public static final int circle_radius_multiplier_24HourMode = 2131887164;

	public static final int day_of_week_label_typeface = 2131887315;


	public static final int day_picker_description = 2131887316;

	public static final int deleted_key = 2131887348;

	public static final int done_label = 2131887410;

	public static final int hour_picker_description = 2131887874;

	public static final int item_is_selected = 2131887931;

	public static final int minute_picker_description = 2131888068;

	public static final int numbers_radius_multiplier_inner = 2131888298;

	public static final int numbers_radius_multiplier_normal = 2131888299;

	public static final int numbers_radius_multiplier_outer = 2131888300;

	public static final int radial_numbers_typeface = 2131888505;

	public static final int sans_serif = 2131888629;

	public static final int select_day = 2131888730;

	public static final int select_hours = 2131888734;

	 public static final int select_minutes = 2131888739;

	public static final int select_year = 2131888744;

	public static final int selection_radius_multiplier = 2131888746;

	public static final int text_size_multiplier_inner = 2131888916;

	public static final int text_size_multiplier_normal = 2131888917;

	public static final int text_size_multiplier_outer = 2131888918;

	public static final int time_placeholder = 2131888960;

	public static final int time_separator = 2131888962;

	public static final int year_picker_description = 2131889539;
}
