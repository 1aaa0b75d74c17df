/*
 * Supplies one header cell per weekday, starting from a chosen first day and wrapping around the
 * week. getView reuses or inflates a TextView and writes the day's name into it: narrow names on
 * API 26 and later, short names before that. The long name becomes the content description. One
 * shared Calendar is changed on every getView call.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class WeekDayAdapter extends BaseAdapter {
  public static final int dayNameStyle =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Calendar.NARROW_FORMAT : Calendar.SHORT;

  public final Calendar calendar = CalendarUtils.newCalendar();
  /**
   * Number of day columns, which getCount also reports.
   */
  public final int daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
  public final int firstDayOfWeek;

  public WeekDayAdapter() {
    // Without an argument, the first day comes from the shared calendar itself.
    firstDayOfWeek = calendar.getFirstDayOfWeek();
  }

  public WeekDayAdapter(int firstDayOfWeek) {
    this.firstDayOfWeek = firstDayOfWeek;
  }

  @Override
  public Integer getItem(int position) {
    // Positions past the week give null, since getAdjustedDay does no range check of its own.
    if (position >= daysInWeek) {
      return null;
    }
    return getAdjustedDay(position);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  public final int getAdjustedDay(int position) {
    // Wraps around the 1-based Calendar constants. With firstDayOfWeek 2 (MONDAY) and 7 days,
    // position 5 gives 7 (SATURDAY), and position 6 gives 8, which wraps to 1 (SUNDAY).
    int day = position + firstDayOfWeek;
    return (day > daysInWeek) ? day - daysInWeek : day;
  }

  @Override
  public int getCount() {
    return daysInWeek;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView = (TextView) convertView;
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      textView = (TextView) inflater.inflate(MaterialLayouts.mtrl_calendar_day_of_week, parent, false);
    }

    // Only the weekday field is set; getDisplayName below reads it back.
    calendar.set(Calendar.DAY_OF_WEEK, getAdjustedDay(position));

    // The visible name uses the view's configured locale, while the content description below uses
    // Locale.getDefault().
    Locale locale = textView.getResources().getConfiguration().locale;
    textView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, dayNameStyle, locale));
    textView.setContentDescription(
        String.format(
            parent.getContext().getString(MaterialStrings.mtrl_picker_day_of_week_column_header),
            calendar.getDisplayName(
                Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
    return textView;
  }
}
