/*
 * Builds display strings for single dates, date ranges and accessibility descriptions. Each format
 * helper branches on API level N, using a CalendarUtils format from N onward and a compat format
 * before it. The year chosen decides between full and short forms: a date in the current year gets
 * the full form, and other dates get the short form. A caller-supplied SimpleDateFormat, when
 * given, overrides these rules.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Null ends are allowed. If both are null, both labels are null; if one is null, only the
     * other is formatted, through formatDateWithFormat.
     */
    public static RectPair<String, String> createRangeLabel(
            Long startTimeMs, Long endTimeMs, SimpleDateFormat dateFormatter) {
        if (startTimeMs == null && endTimeMs == null) {
            return RectPair.create(null, null);
        } else if (startTimeMs == null) {
            return RectPair.create(null, formatDateWithFormat(endTimeMs, dateFormatter));
        } else if (endTimeMs == null) {
            return RectPair.create(formatDateWithFormat(startTimeMs, dateFormatter), null);
        }

        Calendar todayCal = CalendarUtils.getTodayCalendar();
        Calendar startCal = CalendarUtils.newCalendar();
        startCal.setTimeInMillis(startTimeMs);
        Calendar endCal = CalendarUtils.newCalendar();
        endCal.setTimeInMillis(endTimeMs);

        // A supplied formatter is applied to both ends and skips the year comparisons below.
        if (dateFormatter != null) {
            final Date startDate = new Date(startTimeMs);
            final Date endDate = new Date(endTimeMs);
            return RectPair.create(
                    dateFormatter.format(startDate), dateFormatter.format(endDate));
        } else if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            // Same year and that year is the current one: both ends use the full form. Same year
            // but another year: the start uses the full form and the end uses the short form.
            if (startCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
                return RectPair.create(
                        formatFullDate(startTimeMs, Locale.getDefault()),
                        formatFullDate(endTimeMs, Locale.getDefault()));
            } else {
                return RectPair.create(
                        formatFullDate(startTimeMs, Locale.getDefault()),
                        formatShortDate(endTimeMs, Locale.getDefault()));
            }
        } else {
            // When the ends fall in different years, both use the short form, for example a range
            // running from December into January.
            return RectPair.create(
                    formatShortDate(startTimeMs, Locale.getDefault()),
                    formatShortDate(endTimeMs, Locale.getDefault()));
        }
    }

    public static RectPair<String, String> createRangeLabel(Long startTimeMs, Long endTimeMs) {
        return createRangeLabel(startTimeMs, endTimeMs, null);
    }

    /**
     * Without a formatter, a time in the current year gets the full form and any other time gets
     * the short form.
     */
    public static String formatDateWithFormat(long timeMs, SimpleDateFormat dateFormatter) {
        if (dateFormatter != null) {
            return dateFormatter.format(new Date(timeMs));
        }
        if (isCurrentYear(timeMs)) {
            return formatFullDate(timeMs);
        }
        return formatShortDate(timeMs);
    }

    public static String formatDate(long timeMs) {
        return formatDateWithFormat(timeMs, null);
    }

    public static String formatAccessibleDate(
            Context context, long timeInMillis, boolean isSelected, boolean isStartOfRange,
            boolean isEndOfRange) {
        // The base text is the abbreviated or month-day form chosen by formatDateDescription.
        String date = formatDateDescription(timeInMillis);
        if (isSelected) {
            // Each template below wraps the text built so far, so a selected start date is nested
            // twice: first in the selected template, then in the start template.
            date = String.format(context.getString(PickerStrings.mtrl_picker_today_description), date);
        }
        // The start flag wins; the end template is used only when isStartOfRange is false.
        if (isStartOfRange) {
            date = String.format(context.getString(PickerStrings.mtrl_picker_start_date_description), date);
        } else if (isEndOfRange) {
            date = String.format(context.getString(PickerStrings.mtrl_picker_end_date_description), date);
        }
        return date;
    }

    public static String formatFullDate(long timeMs) {
        return formatFullDate(timeMs, Locale.getDefault());
    }

    public static String formatFullDate(long timeMs, Locale locale) {
        // From API level N onward, the CalendarUtils full format is used; below N, its compat
        // variant is used.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return CalendarUtils.getFullDateFormat(locale).format(new Date(timeMs));
        } else {
            return CalendarUtils.getFullDateFormatCompat(locale).format(new Date(timeMs));
        }
    }

    public static String formatAbbrevDate(long timeMs) {
        return formatAbbrevDate(timeMs, Locale.getDefault());
    }

    public static String formatAbbrevDate(long timeMs, Locale locale) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return CalendarUtils.getAbbrevDateFormat(locale).format(new Date(timeMs));
        } else {
            return CalendarUtils.getAbbrevDateFormatCompat(locale).format(new Date(timeMs));
        }
    }

    // Abbreviated date within the current year, month and day otherwise.
    public static String formatDateDescription(long timeMs) {
        if (isCurrentYear(timeMs)) {
            return formatAbbrevDate(timeMs);
        }
        return formatMonthDay(timeMs);
    }

    public static String formatShortDate(long timeMs) {
        return formatShortDate(timeMs, Locale.getDefault());
    }

    public static String formatShortDate(long timeMs, Locale locale) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return CalendarUtils.getShortDateFormat(locale).format(new Date(timeMs));
        } else {
            return CalendarUtils.getShortDateFormatCompat(locale).format(new Date(timeMs));
        }
    }

    public static String formatMonthDay(long timeMs) {
        return formatMonthDay(timeMs, Locale.getDefault());
    }

    public static String formatMonthDay(long timeMs, Locale locale) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From N onward, the month-day format is used; below N, the abbreviated compat format
            // is used.
            return CalendarUtils.getMonthDayFormat(locale).format(new Date(timeMs));
        } else {
            return CalendarUtils.getAbbrevDateFormatCompat(locale).format(new Date(timeMs));
        }
    }

    // Return the navigation label for the given year.
    public static String formatYearLabel(Context context, int year) {
        // The template is chosen by comparing against today's year; the year number is substituted
        // into either template.
        Calendar currentYearCal = CalendarUtils.getTodayCalendar();
        if (currentYearCal.get(Calendar.YEAR) == year) {
            return String.format(
                    context.getString(PickerStrings.mtrl_picker_navigate_to_current_year_description),
                    year);
        } else {
            return String.format(
                    context.getString(PickerStrings.mtrl_picker_navigate_to_year_description), year);
        }
    }

    // Return true if the time is in the current year.
    public static boolean isCurrentYear(long timeMs) {
        // Only the YEAR fields of the two calendars are compared, so the month and day of timeMs
        // do not matter.
        Calendar currentYearCal = CalendarUtils.getTodayCalendar();
        Calendar cal = CalendarUtils.newCalendar();
        cal.setTimeInMillis(timeMs);
        return currentYearCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    public static String formatMediumDate(long milliseconds) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return CalendarUtils.getMediumDateFormat(Locale.getDefault()).format(new Date(milliseconds));
        } else {
            // Below N, DateUtils.formatDateTime is called with a null context and a fixed flag
            // value instead of a CalendarUtils format.
            return DateUtils.formatDateTime(
                    null, milliseconds, 8228);
        }
    }
}
