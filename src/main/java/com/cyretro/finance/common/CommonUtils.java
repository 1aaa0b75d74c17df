package com.cyretro.finance.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Helpers used all over the app: logging, text, dates, money, keyboard, toasts and dialogs,
 * device and network state, and the premium state read from the stored purchase.
 */
public class CommonUtils {

    private static final String TAG = "MISA";

    /** the format dates are exchanged in with the server and stored in settings */
    public static final String ENGLISH_DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    /** the format dates are stored in the database */
    public static final String DATABASE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean apiV2Enabled = true;
    public static boolean isShowFirstHelp;
    public static int counter;
    public static AlertDialog currentDialog;
    public static List<com.cyretro.finance.model.BudgetLite> budgetLiteList;

    private static Context appContext() {
        return MISAApplication.getAppContext();
    }

    /* ---------------- logging ---------------- */

    public static void logException(Exception ex, String where) {
        Log.e(TAG, where == null ? "" : where, ex);
        writeLog("ERROR", where, ex == null ? "" : String.valueOf(ex.getMessage()), ex == null ? "" : Log.getStackTraceString(ex));
    }

    public static void logException(Exception ex) {
        logException(ex, "");
    }

    public static void handleException(Exception ex, String where) {
        logException(ex, where);
    }

    public static void handleException(Exception ex) {
        logException(ex, "");
    }

    public static void handleError(Exception ex) {
        logException(ex, "");
    }

    public static void logError(Exception ex) {
        logException(ex, "");
    }

    /** logs an exception with the place it was thrown from */
    public static void logStcException(Exception ex) {
        StackTraceElement[] trace = ex == null ? null : ex.getStackTrace();
        logException(ex, trace != null && trace.length > 0 ? trace[0].getClassName() + " " + trace[0].getMethodName() : "");
    }

    /** a line in the log file of the app and in logcat */
    public static void logErrorAndInfo(String title, String function, String message, String level) {
        if ("ERROR".equalsIgnoreCase(level)) {
            Log.e(TAG, title + " " + function + " " + message);
        } else {
            Log.i(TAG, title + " " + function + " " + message);
        }
        writeLog(level, title, function, message);
    }

    /** the log the server's log store receives; here the app's own log */
    public static void logElkInfo(String category, String title, String message, String function, String level) {
        logErrorAndInfo(category + " " + title, function, message, level);
    }

    /** as above, with the number of changes still waiting to be sent to the server */
    public static void logElkInfo(String category, String title, String message, String function, String level, int pendingUploads) {
        logElkInfo(category, title, message + " (pending uploads: " + pendingUploads + ")", function, level);
    }

    /**
     * Appends a line to the log file of the app (see getLogFilePath); errors while writing are
     * left out of the log they would go into.
     */
    public static synchronized void writeLog(String level, String title, String function, String message) {
        Context context = appContext();
        if (context == null) {
            return;
        }
        String path = getLogFilePath(false, context);
        if (path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            // one line per entry: line breaks of stack traces become " | "
            String text = (title + " " + function + " " + message).replace("\r", "").replace("\n", " | ");
            String line = formatDate("yyyy-MM-dd HH:mm:ss", getCurrentDate()) + " [" + level + "] " + text + "\n";
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the log file can't be written; logcat still has the line
        }
    }

    /** the folder of the log files (folder true) or today's log file */
    public static String getLogFilePath(boolean folder, Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "Logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        if (folder) {
            return dir.getAbsolutePath();
        }
        return new File(dir, "log_" + formatDate("yyyyMMdd", getCurrentDate()) + ".txt").getAbsolutePath();
    }

    /** analytics events go to the app's log */
    public static void logEventFirebase(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void logEventFirebaseWithBundle(String eventName, Bundle params) {
        Log.i(TAG, "event " + eventName + " " + params);
    }

    public static void logEvent(String eventName) {
        logEventFirebase(eventName);
    }

    public static void logEventWithParams(String eventName, Bundle params) {
        logEventFirebaseWithBundle(eventName, params);
    }

    public static void logScreenFirebase(Activity activity, String className, String screenName) {
        Log.i(TAG, "screen " + screenName + " (" + className + ")");
    }

    public static void setUserPropertiesFirebase() {
        Log.i(TAG, "user " + UserSettings.getUserId() + " premium " + isUserPremium());
    }

    /* ---------------- text ---------------- */

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /** the text, or "" for null */
    public static String validateString(String value) {
        return value == null ? "" : value;
    }

    public static <T> T passThrough(T value) {
        return value;
    }

    /** the text without accents (Vietnamese đ becomes d) */
    public static String removeVietnameseSign(String value) {
        if (value == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(value, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd').replace('Đ', 'D');
    }

    public static String removeDiacritics(String value) {
        return removeVietnameseSign(value);
    }

    /** lower case, without accents and surrounding spaces: the form names are searched in */
    public static String normalizeForSearch(String value) {
        return removeVietnameseSign(value).trim().toLowerCase(Locale.ROOT);
    }

    public static String normalizeSearchText(String value) {
        return normalizeForSearch(value);
    }

    public static String normalizeText(String value) {
        return normalizeForSearch(value);
    }

    /** whether text holds the filter, ignoring case and accents */
    public static boolean containsNormalized(String filter, String text) {
        if (isNullOrEmpty(filter)) {
            return true;
        }
        return text != null && normalizeForSearch(text).contains(normalizeForSearch(filter));
    }

    public static int compareNamesIgnoreCase(String first, String second) {
        return compareText(first, second);
    }

    /** compares names as Vietnamese readers sort them: accents after the plain letter */
    public static int compareText(String first, String second) {
        Collator collator = Collator.getInstance(new Locale("vi", "VN"));
        collator.setStrength(Collator.SECONDARY);
        return compareStringsCollated(collator, first, second);
    }

    public static int compareStringsCollated(Collator collator, String first, String second) {
        return collator.compare(first == null ? "" : first.toLowerCase(), second == null ? "" : second.toLowerCase());
    }

    public static List<String> splitString(String value, String separator) {
        List<String> result = new ArrayList<>();
        if (!isNullOrEmpty(value)) {
            for (String part : value.split(Pattern.quote(separator))) {
                if (!part.trim().isEmpty()) {
                    result.add(part.trim());
                }
            }
        }
        return result;
    }

    /** the first letters of the first and last words, upper case */
    public static String getInitials(String name) {
        if (isNullOrEmpty(name)) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase();
    }

    public static String getInitialsFromName(String name) {
        return getInitials(name);
    }

    /** the first letter of the last word of the name, upper case */
    public static String getShortName(String name) {
        if (isNullOrEmpty(name)) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        return words[words.length - 1].substring(0, 1).toUpperCase();
    }

    /** a name shown in logs: only its first and last characters */
    public static String formatName(String name) {
        if (name == null || name.length() <= 2) {
            return name;
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    public static String formatTitle(String title) {
        if (isNullOrEmpty(title)) {
            return title;
        }
        return title.substring(0, 1).toUpperCase() + title.substring(1);
    }

    /** the user's id shown in groups of three digits */
    public static String formatMisaId(String misaId) {
        if (misaId == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < misaId.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                builder.append(' ');
            }
            builder.append(misaId.charAt(i));
        }
        return builder.toString();
    }

    public static String toRomanNumeral(int number) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                builder.append(numerals[i]);
            }
        }
        return builder.toString();
    }

    public static boolean isValidEmail(String email) {
        return !isNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** a phone number: 9 to 15 digits, an optional leading + */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.trim().matches("\\+?\\d{9,15}");
    }

    public static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= 8;
    }

    public static boolean isPasswordContainsDigit(String password) {
        return password != null && password.matches(".*\\d.*");
    }

    public static boolean hasUpperAndLowerCase(String password) {
        return password != null && !password.equals(password.toLowerCase()) && !password.equals(password.toUpperCase());
    }

    public static boolean checkHasRegex(String text, String regex) {
        if (text == null || isNullOrEmpty(regex)) {
            return false;
        }
        try {
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text).find();
        } catch (Exception ex) {
            logException(ex, "CommonUtils checkHasRegex");
            return false;
        }
    }

    public static boolean isValidJson(String json) {
        if (isNullOrEmpty(json)) {
            return false;
        }
        try {
            JsonParser.parseString(json);
            String trimmed = json.trim();
            return trimmed.startsWith("{") || trimmed.startsWith("[");
        } catch (Exception ex) {
            return false;
        }
    }

    /** the host of an address, without "www." */
    public static String getDomain(String url) {
        try {
            String host = Uri.parse(url.trim()).getHost();
            if (host == null) {
                return url;
            }
            return host.startsWith("www.") ? host.substring(4) : host;
        } catch (Exception ex) {
            return url;
        }
    }

    /* ---------------- encoding of stored credentials ---------------- */

    /** UTF-8 text as Base64: the form credentials are stored in */
    public static String encodeBase64(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** reads a value written by encodeBase64; "" when it is empty or not Base64 */
    public static String decrypt(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            logException(ex, "CommonUtils decrypt");
            return "";
        }
    }

    /** older versions stored Base64 of URL-safe form */
    public static String decryptForOldVersion(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        }
        try {
            return new String(Base64.decode(value, Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            return decrypt(value);
        }
    }

    public static String encode(String value) {
        return encodeBase64(value);
    }

    public static String decode(String value) {
        return decrypt(value);
    }

    /** the value of the Authorization header for an access token */
    public static String buildAuthorization(String accessToken) {
        return "Bearer " + validateString(accessToken);
    }

    /* ---------------- dates ---------------- */

    public static Date getCurrentDate() {
        return new Date();
    }

    /** now, or the start of today when removeTime is true */
    public static Date getCurrentDate(boolean removeTime) {
        return removeTime ? truncateToDay(new Date()) : new Date();
    }

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static Date getNow() {
        return new Date();
    }

    public static Date getNow(boolean removeTime) {
        return getCurrentDate(removeTime);
    }

    public static Date getToday() {
        return truncateToDay(new Date());
    }

    public static Date getYesterday() {
        return addDays(getToday(), -1, true);
    }

    public static Date getDateTwoDaysAgo() {
        return addDays(getToday(), -2, true);
    }

    public static Date getDateThirtyDaysAgo() {
        return addDays(getToday(), -30, true);
    }

    /** the smallest date the data holds (1/1/1753, as on the server) */
    public static Date getMinDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1753, Calendar.JANUARY, 1);
        return calendar.getTime();
    }

    public static Date getDefaultDate() {
        return getMinDate();
    }

    /** the date a field that was never set holds */
    public static Date getEmptyDate() {
        return getMinDate();
    }

    /** the largest date: 31/12/9999 */
    public static Date getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(9999, Calendar.DECEMBER, 31);
        return calendar.getTime();
    }

    /** the start of the day of the date; null stays null */
    public static Date truncateToDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        resetTimeOfDay(calendar);
        return calendar.getTime();
    }

    public static Date removeTime(Date date) {
        return truncateToDay(date);
    }

    public static Date getStartOfDay(Date date) {
        return truncateToDay(date);
    }

    public static Date normalizeDate(Date date) {
        return truncateToDay(date);
    }

    public static void resetTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void resetTime(Calendar calendar) {
        resetTimeOfDay(calendar);
    }

    public static void normalizeCalendar(Calendar calendar) {
        resetTimeOfDay(calendar);
    }

    /**
     * Compares the days of two dates, without their times: -1, 0 or 1. A null date comes before
     * any other.
     */
    public static int compareDates(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return Integer.signum(truncateToDay(first).compareTo(truncateToDay(second)));
    }

    /** compares two dates with their times: -1, 0 or 1 */
    public static int compareDate(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return Integer.signum(first.compareTo(second));
    }

    private static Date add(Date date, int field, int amount, boolean removeTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        if (removeTime) {
            resetTimeOfDay(calendar);
        }
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days, boolean removeTime) {
        return add(date, Calendar.DAY_OF_MONTH, days, removeTime);
    }

    public static Date addMonths(Date date, int months, boolean removeTime) {
        return add(date, Calendar.MONTH, months, removeTime);
    }

    public static Date addYears(Date date, int years, boolean removeTime) {
        return add(date, Calendar.YEAR, years, removeTime);
    }

    /** the start of the next day */
    public static Date getNextDay(Date date) {
        return addDays(date, 1, true);
    }

    /** whole days from the day of the first date to the day of the second */
    public static int countDaysBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(truncateToDay(from));
        Calendar end = Calendar.getInstance();
        end.setTime(truncateToDay(to));
        // counted in UTC-free calendar days so that a change of summer time does not lose a day
        long startDays = (start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET)) / 86400000L;
        long endDays = (end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) (endDays - startDays);
    }

    /** the days between the two dates, both counted */
    public static float getDaysBetween(Date from, Date to) {
        return countDaysBetween(from, to) + 1;
    }

    /** the days a budget runs, its first and last day counted */
    public static double countDaysOfBudget(Date from, Date to) {
        return countDaysBetween(from, to) + 1;
    }

    public static long getHoursBetween(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 3600000L;
    }

    public static int countMonthsBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static int countYearsBetween(Date from, Date to) {
        return getYear(to) - getYear(from);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getYearOfDate(Date date) {
        return getYear(date);
    }

    /** the year of the date */
    public static int getDateInt(Date date) {
        return getYear(date);
    }

    /** the month of the date, 1 to 12 */
    public static int getMonthOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** today's weekday, zero-based from Sunday (CommonEnum.ZeroBasedWeekDay), as its callers compare it */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** the first and last moment of the day */
    public static Date[] getDayReportRange(Date date) {
        Date start = truncateToDay(date);
        return new Date[]{start, new Date(addDays(start, 1, true).getTime() - 1000)};
    }

    /** the first day and the last moment of the month of the date */
    public static Date[] getMonthRange(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        resetTimeOfDay(calendar);
        Date start = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    public static Date[] getMonthRange(CommonEnum.MonthOfYear month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month.getValue() - 1, 1);
        return getMonthRange(calendar.getTime());
    }

    /** the budget month holding the date: from the day of the month that the user's settings start it on */
    public static Date[] getBudgetMonthRange(Date date) {
        int startDay = UserSettings.getSettingInfo().StartOfMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        resetTimeOfDay(calendar);
        if (calendar.get(Calendar.DAY_OF_MONTH) < Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            calendar.add(Calendar.MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Date start = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    public static Date[] getCalendarMonthRange(Date date) {
        return getMonthRange(date);
    }

    public static Date getStartOfMonth(Date date) {
        return getMonthRange(date)[0];
    }

    /** the first day of the week of the date, as the user's settings start it, and the last moment of its seventh day */
    public static Date[] getDatesOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(truncateToDay(date));
        int shift = (calendar.get(Calendar.DAY_OF_WEEK) - UserSettings.getSettingInfo().StartOfWeek + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -shift);
        Date start = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    /** the given number of weeks ending with the week of the date */
    public static Date[] getWeekRange(Date date, int weeks) {
        Date[] week = getDatesOfWeek(date);
        return new Date[]{addDays(week[0], -7 * (weeks - 1), true), week[1]};
    }

    /** the quarter of the date */
    public static Date[] getQuarterDates(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int firstMonth = calendar.get(Calendar.MONTH) / 3 * 3;
        calendar.clear();
        calendar.set(getYear(date), firstMonth, 1);
        Date start = calendar.getTime();
        calendar.add(Calendar.MONTH, 3);
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    /** quarter 1 to 4 of this year */
    public static Date[] getQuarterRange(int quarter) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(year, (quarter - 1) * 3, 1);
        return getQuarterDates(calendar.getTime());
    }

    /** the year holding the date, from the first day of the month that the user's settings start it in */
    public static Date[] getYearRange(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(date), UserSettings.getSettingInfo().StartOfYear - 1, 1);
        if (calendar.getTime().after(date)) {
            calendar.add(Calendar.YEAR, -1);
        }
        Date start = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    public static Date[] getYearRange(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        Date start = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        return new Date[]{start, new Date(calendar.getTimeInMillis() - 1000)};
    }

    public static Date[] getYearRangeByYear(int year) {
        return getYearRange(year);
    }

    public static Date[] getRangeOfYear(int year) {
        return getYearRange(year);
    }

    public static Date[] getDateRangeOfYear(int year) {
        return getYearRange(year);
    }

    public static CommonEnum.MonthOfYear getDateRangeType(Date date) {
        return getMonthOfYearFromDate(date);
    }

    public static CommonEnum.MonthOfYear getMonthOfYearFromDate(Date date) {
        return CommonEnum.MonthOfYear.getMonthOfYearEnum(getMonthOfDate(date));
    }

    /* ---------------- formatting and parsing dates ---------------- */

    /** the date pattern the user chose in the settings, dd/MM/yyyy unless changed */
    public static String getDisplayDatePattern() {
        try {
            com.cyretro.finance.model.UserSettingInfo info = UserSettings.getSettingInfo();
            if (info != null && !isNullOrEmpty(info.DateFormatDisplay)) {
                return info.DateFormatDisplay;
            }
        } catch (Exception ex) {
            logException(ex, "CommonUtils getDisplayDatePattern");
        }
        return "dd/MM/yyyy";
    }

    public static Locale getCurrentLocale() {
        return new Locale(UserSettings.getLanguage());
    }

    /** the date in the pattern; "" for null */
    public static String formatDate(String pattern, Date date) {
        return formatDate(pattern, date, Locale.getDefault());
    }

    public static String formatDate(String pattern, Date date, Locale locale) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /** the date in the user's pattern */
    public static String formatDate(Date date) {
        return formatDate(getDisplayDatePattern(), date);
    }

    public static String formatDateToDisplay(Date date) {
        return formatDate(date);
    }

    public static String formatDateOnly(Date date) {
        return formatDate(date);
    }

    public static String formatDisplayDate(Context context, Date date) {
        return formatDate(date);
    }

    public static String formatDateDisplay(Context context, Date date) {
        return formatDate(date);
    }

    public static String formatDateWithPattern(String pattern, Date date) {
        return formatDate(pattern, date);
    }

    public static String convertDateToString(String pattern, Date date, Locale locale) {
        return formatDate(pattern, date, locale);
    }

    /** the date as the database stores it */
    public static String convertDateToString(Date date) {
        return formatDateTime(date);
    }

    /** a date stored as text, shown in the pattern */
    public static String convertDateToString(String pattern, String date, Locale locale) {
        return formatDate(pattern, parseDate(date), locale);
    }

    /** the time of the date, HH:mm */
    public static String formatTime(Date date) {
        return formatDate("HH:mm", date);
    }

    /** the date as the database stores it, yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(Date date) {
        return formatDate(DATABASE_DATE_TIME_FORMAT, date, Locale.US);
    }

    public static String formatDateYMD(Date date) {
        return formatDate("yyyy-MM-dd", date, Locale.US);
    }

    /** the date as it is exchanged with the server, MM/dd/yyyy hh:mm:ss AM */
    public static String formatEnglishDateTime(Date date) {
        return formatDate(ENGLISH_DATE_TIME_FORMAT, date, Locale.US);
    }

    public static String formatEnglishDate(Date date) {
        return formatDate("MM/dd/yyyy", date, Locale.US);
    }

    /** month and year in the user's pattern, without the day */
    public static String formatWithoutDay(Date date) {
        return formatDate(withoutPart(getDisplayDatePattern(), 'd'), date);
    }

    /** day and month in the user's pattern, without the year */
    public static String formatWithoutYear(Date date) {
        return formatDate(withoutPart(getDisplayDatePattern(), 'y'), date);
    }

    private static String withoutPart(String pattern, char part) {
        String result = pattern.replaceAll(part + "+", "");
        result = result.replaceAll("^[^A-Za-z]+|[^A-Za-z]+$", "");
        return result.replaceAll("([^A-Za-z])[^A-Za-z]+", "$1");
    }

    public static String getMonthYearText(Date date) {
        return formatWithoutDay(date);
    }

    /** the name of the month, 1 to 12, in the app's language */
    public static String getMonthText(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000, month - 1, 1);
        return formatDate("MMMM", calendar.getTime(), getCurrentLocale());
    }

    /** "Quarter n" text for quarter n+1 given as 0..3 */
    public static String getQuarterName(Context context, int quarterIndex) {
        return ("vi".equalsIgnoreCase(UserSettings.getLanguage()) ? "Quý " : "Quarter ") + toRomanNumeral(quarterIndex + 1);
    }

    /** the day of the week of the date in the app's language */
    public static String getDayLabel(Context context, Date date) {
        return formatTitle(formatDate("EEEE", date, getCurrentLocale()));
    }

    /** "Today", "Yesterday" or "Tomorrow" for those days, else the date in the user's pattern */
    public static String formatDateLabel(Context context, Date date) {
        String relative = relativeDayName(date);
        return relative != null ? relative : formatDate(date);
    }

    public static String formatDateLabel(Context context, String date) {
        return formatDateLabel(context, parseDate(date));
    }

    public static String formatDateWithRelativeLabel(Context context, Date date) {
        String relative = relativeDayName(date);
        return relative != null ? relative + ", " + formatDate(date) : getDayLabel(context, date) + ", " + formatDate(date);
    }

    public static String formatDateRelative(Context context, Date date) {
        return formatDateLabel(context, date);
    }

    public static String getDisplayDate(Context context, Date date) {
        return formatDateLabel(context, date);
    }

    private static String relativeDayName(Date date) {
        if (date == null) {
            return null;
        }
        boolean vietnamese = "vi".equalsIgnoreCase(UserSettings.getLanguage());
        int days = countDaysBetween(getToday(), date);
        if (days == 0) {
            return vietnamese ? "Hôm nay" : "Today";
        } else if (days == -1) {
            return vietnamese ? "Hôm qua" : "Yesterday";
        } else if (days == 1) {
            return vietnamese ? "Ngày mai" : "Tomorrow";
        }
        return null;
    }

    /** how long ago the date was: minutes, hours or days, else the date */
    public static String getTimeAgo(Date date, Context context) {
        if (date == null) {
            return "";
        }
        boolean vietnamese = "vi".equalsIgnoreCase(UserSettings.getLanguage());
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return vietnamese ? "Vừa xong" : "Just now";
        } else if (minutes < 60) {
            return minutes + (vietnamese ? " phút trước" : " minutes ago");
        } else if (minutes < 24 * 60) {
            return minutes / 60 + (vietnamese ? " giờ trước" : " hours ago");
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + (vietnamese ? " ngày trước" : " days ago");
        }
        return formatDate(date);
    }

    private static final String[] PARSE_PATTERNS = {DATABASE_DATE_TIME_FORMAT, ENGLISH_DATE_TIME_FORMAT,
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd",
            "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};

    /**
     * A date written as the database, the server or ISO text writes it; null when the text is
     * empty or in none of these forms.
     */
    public static Date parseDate(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        String text = value.trim();
        for (String pattern : PARSE_PATTERNS) {
            Date date = parseDateWithFormat(pattern, text);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** a date in the given pattern; null when it does not match */
    public static Date parseDate(String pattern, String value) {
        return parseDateWithFormat(pattern, value);
    }

    public static Date parseDateWithFormat(String pattern, String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date date = format.parse(value.trim(), position);
        return date != null && position.getIndex() == value.trim().length() ? date : null;
    }

    /** as parseDate, the smallest date when the text can't be read */
    public static Date parseDateOrMinimum(String value) {
        Date date = parseDate(value);
        return date == null ? getMinDate() : date;
    }

    public static Date convertStringToDate(String value) {
        return parseDate(value);
    }

    /* ---------------- numbers and money ---------------- */

    /**
     * The decimal and grouping marks of the app's language: in Vietnamese "1.234.567,5", in
     * English "1,234,567.5".
     */
    public static DecimalFormatSymbols getNumberSymbols() {
        String language = UserSettings.getLanguage();
        return DecimalFormatSymbols.getInstance(isNullOrEmpty(language) ? Locale.getDefault() : new Locale(language));
    }

    /** the amount with grouping marks and at most the given decimals (trailing zeros dropped) */
    public static String formatDouble(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('#');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), getNumberSymbols());
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        String text = format.format(value);
        // -0 reads as 0
        return text.matches("-0([.,]0*)?") ? text.substring(1) : text;
    }

    public static String formatDouble(Double value, int decimals) {
        return formatDouble(value == null ? 0 : value, decimals);
    }

    /** the number of decimals amounts in the currency have: none for VND, else the ISO number */
    public static int getCurrencyDecimals(String currencyCode) {
        if (isNullOrEmpty(currencyCode)) {
            currencyCode = UserSettings.getCurrencyCode();
        }
        if ("VND".equalsIgnoreCase(currencyCode)) {
            return 0;
        }
        try {
            int digits = Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT)).getDefaultFractionDigits();
            return digits < 0 ? 2 : digits;
        } catch (Exception ex) {
            return 2;
        }
    }

    /** an amount in the currency (null: the user's currency), without its symbol */
    public static String formatCurrencyByCode(double amount, String currencyCode) {
        return formatDouble(amount, getCurrencyDecimals(currencyCode));
    }

    /** an amount in the user's currency, without its symbol */
    public static String formatCurrency(double amount) {
        return formatCurrencyByCode(amount, null);
    }

    public static String formatCurrency(Double amount) {
        return formatCurrency(amount == null ? 0 : amount);
    }

    public static String formatCurrency(Context context, double amount, String currencyCode) {
        return formatCurrencyByCode(amount, currencyCode);
    }

    public static String convertDoubleToCurrency(double amount) {
        return formatDouble(amount, 2);
    }

    public static String formatAmount(double amount) {
        return formatCurrency(amount);
    }

    public static String formatAmount(double amount, String currencyCode) {
        return formatCurrencyByCode(amount, currencyCode);
    }

    /** an amount with the symbol of its currency after it, "1.000 ₫" */
    public static String formatAmount(Context context, double amount, String currencyCode) {
        return convertDoubleToCurrencyWithSymbol(context, amount, currencyCode);
    }

    public static String formatNumber(double value) {
        return formatDouble(value, 2);
    }

    /** a number without grouping and trailing zeros, with a dot: 1234.5 */
    public static String formatDoubleToString(double value) {
        java.math.BigDecimal decimal = java.math.BigDecimal.valueOf(value).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /** the amount as text to search in: without grouping and decimals */
    public static String formatAmountForSearch(double amount) {
        return formatDoubleToString(roundDouble(amount, 2));
    }

    /**
     * An amount with the symbol of its currency after it, in the user's number marks; a null code
     * means the user's currency.
     */
    public static String convertDoubleToCurrencyWithSymbol(Context context, double amount, String currencyCode) {
        String code = isNullOrEmpty(currencyCode) ? UserSettings.getCurrencyCode() : currencyCode;
        String symbol = getCurrencySymbolByCode(context, code);
        String text = formatCurrencyByCode(amount, code);
        return isNullOrEmpty(symbol) ? text : text + " " + symbol;
    }

    public static String convertDoubleToCurrencyWithLocaleSymbol(Context context, double amount, String currencyCode) {
        return convertDoubleToCurrencyWithSymbol(context, amount, currencyCode);
    }

    public static String formatCurrencyWithSymbol(Context context, double amount, String currencyCode) {
        return convertDoubleToCurrencyWithSymbol(context, amount, currencyCode);
    }

    public static String formatCurrencyWithSymbol(Context context, Double amount, String currencyCode) {
        return convertDoubleToCurrencyWithSymbol(context, amount == null ? 0 : amount, currencyCode);
    }

    public static String formatAmountWithCurrency(Context context, double amount, String currencyCode) {
        return convertDoubleToCurrencyWithSymbol(context, amount, currencyCode);
    }

    /** coins are whole numbers: grouped, no decimals */
    public static String formatCoin(Context context, double coins, String unused) {
        return formatDouble(coins, 0);
    }

    /** the symbol of a currency: ₫ for VND, else the symbol the currency has in the app's language */
    public static String getCurrencySymbolByCode(Context context, String currencyCode) {
        if (isNullOrEmpty(currencyCode)) {
            return "";
        }
        if ("VND".equalsIgnoreCase(currencyCode)) {
            return "₫";
        }
        try {
            return Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT)).getSymbol(getCurrentLocale());
        } catch (Exception ex) {
            return currencyCode;
        }
    }

    public static String getCurrencySymbol(Context context, String currencyCode) {
        return getCurrencySymbolByCode(context, currencyCode);
    }

    /** the name of a currency in the app's language */
    public static String getCurrencyName(Context context, String currencyCode) {
        try {
            return Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT)).getDisplayName(getCurrentLocale());
        } catch (Exception ex) {
            return validateString(currencyCode);
        }
    }

    /** the currency of a culture name such as "vi-VN" or "en-US" */
    public static String getCurrencyCodeByCulture(Context context, String culture) {
        try {
            Locale locale = Locale.forLanguageTag(culture);
            if (!isNullOrEmpty(locale.getCountry())) {
                return Currency.getInstance(locale).getCurrencyCode();
            }
        } catch (Exception ex) {
            logException(ex, "CommonUtils getCurrencyCodeByCulture");
        }
        return "VND";
    }

    public static boolean checkCurrencyIsVND() {
        return "VND".equalsIgnoreCase(UserSettings.getCurrencyCode());
    }

    /**
     * A number typed in the user's marks ("1.234,5" in Vietnamese); grouping marks and spaces are
     * skipped. 0 when there is no number.
     */
    public static double parseLocalizedNumber(String text) {
        if (isNullOrEmpty(text)) {
            return 0;
        }
        DecimalFormatSymbols symbols = getNumberSymbols();
        char decimal = symbols.getDecimalSeparator();
        StringBuilder plain = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            if (Character.isDigit(c)) {
                plain.append(c);
            } else if (c == decimal) {
                plain.append('.');
            } else if (c == '-' && plain.length() == 0) {
                plain.append(c);
            }
        }
        try {
            return plain.length() == 0 || "-".contentEquals(plain) ? 0 : Double.parseDouble(plain.toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static boolean isValidNumberInput(String text) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        DecimalFormatSymbols symbols = getNumberSymbols();
        String marks = Pattern.quote(String.valueOf(symbols.getGroupingSeparator())) + Pattern.quote(String.valueOf(symbols.getDecimalSeparator()));
        // The money fields write the amount with its currency symbol ("175.000 ₫").
        return text.trim().matches("-?[\\d" + marks + "\\s\\h\\p{Sc}]+") && text.matches(".*\\d.*");
    }

    public static double getInterestRateFromText(String text) {
        return parseLocalizedNumber(text);
    }

    public static double getInterestRateFromEditText(TextView editText) {
        return editText == null ? 0 : parseLocalizedNumber(editText.getText().toString());
    }

    public static double roundDouble(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double value, int decimals) {
        return roundDouble(value, decimals);
    }

    /** the amount rounded to the decimals of its currency */
    public static double parseAmount(double amount, String currencyCode) {
        return roundDouble(amount, getCurrencyDecimals(currencyCode));
    }

    /** the amount rounded to two decimals */
    public static double parseAmount(double amount) {
        return roundDouble(amount, 2);
    }

    public static double parseAmountDefault(double amount) {
        return parseAmount(amount, null);
    }

    /** rounded to three decimals, as exchange rates are kept */
    public static double roundToThousands(double value) {
        return roundDouble(value, 3);
    }

    public static boolean isWholeNumber(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value);
    }

    /**
     * An exchange rate of a weak currency to a strong one is tiny (0.00004): the rate is kept
     * with enough decimals that it reads back the same.
     */
    public static double RevertExchangeRateForVeryLowerExchangeRate(double rate) {
        if (rate == 0 || Math.abs(rate) >= 1) {
            return roundDouble(rate, 3);
        }
        return Double.parseDouble(String.format(Locale.US, "%.10g", rate));
    }

    /** part of total as a share of max, never below 0 nor above max */
    public static int calculateClampedPercent(int max, double total, double part) {
        if (total <= 0) {
            return 0;
        }
        double value = max * part / total;
        return (int) Math.max(0, Math.min(max, value));
    }

    /** part against the larger of the two amounts */
    public static int calculateClampedPercentAlt(int max, double other, double part) {
        return calculateClampedPercent(max, Math.max(Math.abs(other), Math.abs(part)), Math.abs(part));
    }

    /* ---------------- keyboard ---------------- */

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboardFromView(view);
    }

    public static void hideKeyboardFromView(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardInputDevice(View view) {
        hideKeyboardFromView(view);
    }

    public static void hideKeyboardOfView(View view) {
        hideKeyboardFromView(view);
    }

    public static void hideSoftKeyboard(View view) {
        hideKeyboardFromView(view);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        hideKeyboardFromView(view);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        showKeyboard(view);
    }

    public static void showSoftKeyboard(View view) {
        showKeyboard(view);
    }

    public static void showKeyboardForView(View view) {
        showKeyboard(view);
    }

    public static void showKeyboardEditText(Activity activity, View view) {
        showKeyboard(view);
    }

    public static void showKeyboardTextView(Activity activity, View view) {
        showKeyboard(view);
    }

    /** focuses the field, puts the cursor at its end and opens the keyboard */
    public static void requestFocusAndShowKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.postDelayed(() -> showKeyboard(editText), 200);
    }

    public static void requestFocusAndShowKeyboard(Activity activity, EditText editText) {
        requestFocusAndShowKeyboard(editText);
    }

    /* ---------------- toasts, snack bars and dialogs ---------------- */

    private static void toast(Context context, String message, int duration) {
        if (context == null || message == null) {
            return;
        }
        Runnable show = () -> {
            try {
                Toast.makeText(context.getApplicationContext(), message, duration).show();
            } catch (RuntimeException ex) {
                logException(ex, "CommonUtils toast");
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastError(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToastSuccess(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWarning(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    /** a dialog with the message and one button that closes it */
    public static void showWarningDialog(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showToastWarning(context, message);
            return;
        }
        Runnable show = () -> {
            currentDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .create();
            currentDialog.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            ((Activity) context).runOnUiThread(show);
        }
    }

    /** as showWarningDialog; errors showing it are only logged */
    public static void showWarningDialogSafe(Context context, String message) {
        try {
            showWarningDialog(context, message);
        } catch (Exception ex) {
            logException(ex, "CommonUtils showWarningDialogSafe");
        }
    }

    public static unnamed.LoadingDialog createProgressDialog(Context context) {
        unnamed.LoadingDialog dialog = new unnamed.LoadingDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** a short snack bar at the anchor, in the bar's own colours; type (1, an information, is the only one given) is no colour */
    public static void showSnackBarShort(Context context, View anchor, String message, int type) {
        com.google.android.material.snackbar.Snackbar.make(anchor, message, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    public static void copyTextToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /* ---------------- views ---------------- */

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(dp, context);
    }

    private static DisplayMetrics displayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    public static int getHalfScreenWidth(Context context) {
        return getScreenWidth(context) / 2;
    }

    public static int getScreenHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** dark icons on a light status bar */
    public static void setLightStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    public static void updateStatusBarColor(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void updateStatusBar(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setRefreshColors(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(Color.parseColor("#2196F3"), Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"));
    }

    /** the list as high as all its rows, for a list inside a scrolling view */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
        }
    }

    /** disables the view for the given time, against a second tap */
    public static void disableViewTemporarily(View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }

    public static void disableViewAfterDelay(View view) {
        disableViewTemporarily(view, 1000);
    }

    public static void preventDoubleClick(View view) {
        disableViewTemporarily(view, 1000);
    }

    /** shows or hides the view with a fade */
    public static void toggleViewWithAnimation(View view, boolean show) {
        toggleViewWithAnimationListener(view, show, null);
    }

    public static void toggleViewWithAnimationListener(View view, boolean show, Animation.AnimationListener listener) {
        Animation animation = new android.view.animation.AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                view.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        view.startAnimation(animation);
    }

    public static void expandCollapse(View view, boolean expand) {
        view.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    public static void expandView(View view, boolean expand) {
        expandCollapse(view, expand);
    }

    /** turns the arrow down (expanded) or back */
    public static void rotateArrow(boolean expanded, ImageView arrow) {
        RotateAnimation rotate = new RotateAnimation(expanded ? 0 : 180, expanded ? 180 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }

    public static void setImageTint(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static Typeface loadRobotoTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /** a round tile with the letters, in a colour picked from the text */
    public static Drawable getLetterAvatar(String text, Context context) {
        Bitmap bitmap = createInitialsBitmapWithColor(text, 0);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap createInitialsBitmap(String text) {
        return createInitialsBitmapWithColor(text, 0);
    }

    private static final int[] AVATAR_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935, 0xFF00897B, 0xFF6D4C41};

    /** a round tile with the initials; colorRes 0 picks a colour from the text */
    public static Bitmap createInitialsBitmapWithColor(String text, int colorRes) {
        int size = 120;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String letters = text == null ? "" : (text.length() > 2 ? getInitials(text) : text.toUpperCase());
        int color = AVATAR_COLORS[Math.abs(letters.hashCode()) % AVATAR_COLORS.length];
        if (colorRes != 0 && appContext() != null) {
            try {
                color = ContextCompat.getColor(appContext(), colorRes);
            } catch (Exception ignored) {
                // keeps the colour picked from the text
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(letters.isEmpty() ? "A" : letters, 0, Math.max(1, letters.length()), bounds);
        canvas.drawText(letters, size / 2f, size / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }

    /** a bitmap from Base64 text */
    public static Bitmap decodeBitmap(String base64) {
        if (isNullOrEmpty(base64)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** the picture picked in the gallery, from the result intent */
    public static Bitmap getBitmapFromGalleryIntent(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            logException(ex, "CommonUtils getBitmapFromGalleryIntent");
            return null;
        }
    }

    public static Bitmap getBitmapFromResult(Context context, Intent data) {
        return getBitmapFromGalleryIntent(context, data);
    }

    /** writes the bitmap as PNG into the app's cache folder and returns its path */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        return writeBitmap(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** writes the bitmap as PNG into the app's pictures folder; null when it can't be written */
    public static File saveBitmapToExternalFile(Bitmap bitmap, String fileName, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir == null ? context.getFilesDir() : dir, fileName);
        return writeBitmap(bitmap, file) ? file : null;
    }

    /** puts the bitmap into the gallery; false when it could not */
    public static boolean saveImage(Bitmap bitmap, String title, Context context) {
        return bitmap != null && saveImageToGallery(bitmap, title, context) != null;
    }

    private static boolean writeBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            logException(ex, "CommonUtils writeBitmap");
            return false;
        }
    }

    /* ---------------- activities and links ---------------- */

    public static void gotoActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void openActivity(Context context, Class<?> activityClass) {
        gotoActivity(context, activityClass);
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        gotoActivity(context, activityClass);
    }

    /** opens the address in the browser */
    public static void openWebUrl(String url, Context context) {
        if (isNullOrEmpty(url) || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            logException(ex, "CommonUtils openWebUrl");
        }
    }

    public static void openBrowser(String url, Context context) {
        openWebUrl(url, context);
    }

    public static void openUrl(Context context, String url) {
        openWebUrl(url, context);
    }

    public static void openRateApp(Context context) {
        openWebUrl("market://details?id=" + context.getPackageName(), context);
    }

    public static void rateApp(Context context) {
        openRateApp(context);
    }

    /** a mail to the address, in the user's mail app */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + validateString(address)));
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            logException(ex, "CommonUtils sendEmail");
        }
    }

    /** a mail to the address with the body filled in, in the user's mail app */
    public static void sendEmail(Context context, String address, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + validateString(address)));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            logException(ex, "CommonUtils sendEmail");
        }
    }

    /** a mail with the file attached */
    public static void sendEmailWithFile(Context context, File file, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception ex) {
            logException(ex, "CommonUtils sendEmailWithFile");
        }
    }

    /** shares a file with any app that takes it */
    public static void shareFile(Context context, File file, String mimeType, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception ex) {
            logException(ex, "CommonUtils shareFile");
        }
    }

    /** shares the text of an invitation; without one, the app's invitation with the user's share code (what the coin screens copy) */
    public static void sendInviteEmail(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, !isNullOrEmpty(text) ? text : context.getString(R.string.invite_share_code_content,
                    context.getString(R.string.app_name), String.valueOf(UserSettings.getUser().getUserInfo().getMisaUserID())));
            context.startActivity(Intent.createChooser(intent, null));
        } catch (Exception ex) {
            logException(ex, "CommonUtils sendInviteEmail");
        }
    }

    /* ---------------- device and network ---------------- */

    /** whether a network is connected */
    public static boolean isNetworkConnected() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** the id of this install of the app: made once and kept in the settings */
    public static String getDeviceId() {
        String id = SettingsCache.getInstance().getString("Key_DeviceID");
        if (isNullOrEmpty(id)) {
            Context context = appContext();
            String androidId = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = isNullOrEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            SettingsCache.getInstance().saveString("Key_DeviceID", id);
        }
        return id;
    }

    /** the device, system and app versions, for support mails */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE + " - " + getAppVersionName(context, false);
    }

    public static String getApplicationVersion(Context context) {
        return getAppVersionName(context, false);
    }

    /** the version name of the app, with its version code in brackets when withCode */
    public static String getAppVersionName(Context context, boolean withCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = validateString(info.versionName);
            return withCode ? name + " (" + info.versionCode + ")" : name;
        } catch (Exception ex) {
            return "";
        }
    }

    /** whether the app has a screen open */
    public static boolean checkAppIsRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstanceNull() {
        return appContext() == null;
    }

    public static boolean checkPermissionGranted(Context context) {
        return isStorageAccessGranted(context);
    }

    public static boolean isStorageAccessGranted(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** the name of the app, as the launcher shows it */
    public static String getAppNameString() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppName() {
        return getAppNameString();
    }

    /* ---------------- language ---------------- */

    /** the language tags the app has texts in: vi and en; others fall back to en */
    public static String getSupportedLanguage(String language) {
        if (isNullOrEmpty(language)) {
            return "vi";
        }
        String tag = language.toLowerCase(Locale.ROOT);
        return tag.startsWith("vi") ? "vi" : "en";
    }

    /** the culture tag of a language: vi becomes vi-VN, en becomes en-US */
    public static String toLocaleTag(String language) {
        return "vi".equals(getSupportedLanguage(language)) ? "vi-VN" : "en-US";
    }

    public static boolean isVietnameseLanguage() {
        return "vi".equals(getSupportedLanguage(UserSettings.getLanguage()));
    }

    public static boolean isVietnamCountry(Context context) {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (isNullOrEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "vn".equalsIgnoreCase(country);
    }

    /** the country of the SIM card, or of the device's language */
    public static String getCountryCode(Context context) {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        return isNullOrEmpty(country) ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.ROOT);
    }

    /** sets the language of the app's texts */
    public static void applyLanguage(Context context, String language) {
        if (context == null) {
            return;
        }
        Locale locale = new Locale(getSupportedLanguage(language));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        Context application = context.getApplicationContext();
        if (application != null && application != context) {
            application.getResources().updateConfiguration(configuration, application.getResources().getDisplayMetrics());
        }
    }

    public static void applyLocale(Context context, String language) {
        applyLanguage(context, language);
    }

    /** the context with the language applied, for Activity.attachBaseContext */
    public static Context changeLanguage(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(getSupportedLanguage(language)));
        Context localized = context.createConfigurationContext(configuration);
        // Contexts of one language share their resources, which applyLanguage may have switched to another language since
        localized.getResources().updateConfiguration(configuration, localized.getResources().getDisplayMetrics());
        return localized;
    }

    /** stores and applies the language, and redraws the screen when recreate is set */
    public static void changeLanguage(String language, Activity activity, boolean recreate) {
        UserSettings.setLanguage(getSupportedLanguage(language));
        applyLanguage(activity, language);
        if (recreate && activity != null) {
            activity.recreate();
        }
    }

    /* ---------------- premium state ---------------- */

    /** premium as the stored purchase state says (see UserSettings.isPremium) */
    public static boolean isUserPremium() {
        return UserSettings.isPremium();
    }

    public static boolean isPremiumUser() {
        return isUserPremium();
    }

    /** ads are shown to users who are not premium */
    public static boolean isAdsEnabled() {
        return !isUserPremium();
    }

    public static boolean isShowAds() {
        return isAdsEnabled();
    }

    /** the full set of feature entries is shown unless the stored setting turns it off */
    public static boolean isShowFullFeatures() {
        return SettingsCache.getInstance().getBooleanWithDefault("Key_ShowFullFeatures", true);
    }

    /* ---------------- JSON ---------------- */

    private static final String[] JSON_DATE_FORMATS = {ENGLISH_DATE_TIME_FORMAT, DATABASE_DATE_TIME_FORMAT, "yyyy-MM-dd'T'HH:mm:ss"};

    /** Gson that reads dates in any of the app's forms and writes them as the server does */
    public static Gson createDateGson() {
        return createGsonWithDateFormat(ENGLISH_DATE_TIME_FORMAT);
    }

    /** Gson that writes dates in the pattern and reads the app's other forms too */
    public static Gson createGsonWithDateFormat(String pattern) {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, (com.google.gson.JsonSerializer<Date>) (date, type, context) ->
                        new com.google.gson.JsonPrimitive(formatDate(pattern, date, Locale.US)))
                .registerTypeAdapter(Date.class, (com.google.gson.JsonDeserializer<Date>) (json, type, context) -> {
                    String text = json.getAsString();
                    Date date = parseDateWithFormat(pattern, text);
                    if (date == null) {
                        for (String other : JSON_DATE_FORMATS) {
                            date = parseDateWithFormat(other, text);
                            if (date != null) {
                                break;
                            }
                        }
                    }
                    return date == null ? parseDate(text) : date;
                })
                .create();
    }

    public static Gson createJsonMapper() {
        return createDateGson();
    }

    public static Gson createGson() {
        return createDateGson();
    }

    public static Gson getGson() {
        return createDateGson();
    }

    public static Gson getJsonParser() {
        return createDateGson();
    }

    public static Gson getDefaultDateFormat() {
        return createDateGson();
    }

    /** a copy of the object, made through JSON */
    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T object) {
        if (object == null) {
            return null;
        }
        Gson gson = createDateGson();
        return (T) gson.fromJson(gson.toJson(object), object.getClass());
    }

    public static <T> T cloneObjectTyped(T object) {
        return cloneObject(object);
    }

    /** the value of a field of the object by its name, or null */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            } catch (IllegalAccessException ex) {
                return null;
            }
        }
        return null;
    }

    /* ---------------- SQL lists (values come from the app's own ids) ---------------- */

    /** 'a','b' from the ids, each quote doubled, for an IN (...) list */
    public static String joinToSqlInList(Collection<String> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (id == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append('\'').append(id.replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    public static String buildAccountIdSql(List<String> ids) {
        return joinToSqlInList(ids);
    }

    /** the list in brackets: ('a','b') */
    public static String buildAccountIdSqlWrapped(List<String> ids) {
        return "(" + joinToSqlInList(ids) + ")";
    }

    /** ids separated by commas, as one text, made into an IN list */
    public static String buildSqlInList(String ids) {
        return joinToSqlInList(splitString(validateString(ids), ","));
    }

    public static String toSqlInList(String ids) {
        return buildSqlInList(ids);
    }

    /* ---------------- files ---------------- */

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        try {
            copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    /** deletes the file or the folder with all it holds */
    public static void deleteFiles(String path) {
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "not deleted: " + file);
        }
    }

    /* ---------------- threads ---------------- */

    public static void emptyAction() {
        // nothing to do: a callback that is not needed
    }

    /* ---------------- icons and images from the assets ---------------- */

    /**
     * The asset path of a category or account icon: ImageCategory/name.png. With asUri the path
     * is given as an address image loaders open (file:///android_asset/...).
     */
    public static String getIconCategoryPath(String iconName, boolean asUri) {
        String name = isNullOrEmpty(iconName) ? AppConstants.unknownImageName : validateString(iconName);
        String path = name.contains("/") ? name : AppConstants.imageCategoryKey + "/" + name;
        if (!path.contains(".")) {
            path += ".png";
        }
        return asUri ? "file:///android_asset/" + path : path;
    }

    private static Drawable loadAssetDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            return null;
        }
    }

    /** the icon of the category from the assets, or the app icon when it has none */
    public static Drawable loadCategoryIcon(Context context, com.cyretro.finance.model.IncomeExpenseCategory category) {
        Drawable drawable = category == null ? null : loadAssetDrawable(context, getIconCategoryPath(category.getImageName(), false));
        return drawable != null ? drawable : loadAssetDrawable(context);
    }

    public static void loadCategoryIcon(Context context, com.cyretro.finance.model.IncomeExpenseCategory category, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(loadCategoryIcon(context, category));
        }
    }

    public static void loadCategoryIconFromAsset(Context context, com.cyretro.finance.model.IncomeExpenseCategory category, ImageView imageView) {
        loadCategoryIcon(context, category, imageView);
    }

    /** the app's own icon, drawn where an item has no icon of its own */
    public static Drawable loadAssetDrawable(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return icon;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void loadAppIconFromAssets(Context context, ImageView imageView) {
        imageView.setImageDrawable(loadAssetDrawable(context));
    }

    public static void loadAssetImage(Context context, String path, ImageView imageView) {
        Drawable drawable = loadAssetDrawable(context, path);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /** the flag of the country of a currency: flags/VND.png */
    public static void loadFlagImage(Context context, String currencyCode, ImageView imageView) {
        loadAssetImage(context, "flags/" + validateString(currencyCode).toUpperCase(Locale.ROOT) + ".png", imageView);
    }

    /* ---------------- names of the user ---------------- */

    /** the name to show for the user: full name, else e-mail, else the login name */
    public static String getAvatarName() {
        if (!isNullOrEmpty(UserSettings.getFullName())) {
            return UserSettings.getFullName();
        }
        if (!isNullOrEmpty(UserSettings.getEmail())) {
            return UserSettings.getEmail();
        }
        return getUserName();
    }

    public static String getFullName() {
        return getAvatarName();
    }

    /** the login name of the user, readable */
    public static String getUserName() {
        String userName = decrypt(UserSettings.getUserNameCrypt());
        return isNullOrEmpty(userName) ? validateString(UserSettings.getEmail()) : userName;
    }

    public static String getDefaultUserName() {
        return getUserName();
    }

    public static String getDefaultDisplayName() {
        return getAvatarName();
    }

    public static String getProfileDisplayName(com.cyretro.finance.model.UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        return !isNullOrEmpty(userInfo.getFullName()) ? userInfo.getFullName() : validateString(userInfo.getEmail());
    }

    /* ---------------- settings kept for the app ---------------- */

    /** how expense categories are sorted (CategorySortOrder); by use count unless the user changed it */
    public static int getTypeSortCategoryExpense() {
        return SettingsCache.getInstance().getIntWithDefault("CategoryExpenseSortType", CommonEnum.CategorySortOrder.SORT_USE_COUNT.getValue());
    }

    public static int getTypeSortCategoryIncome() {
        return SettingsCache.getInstance().getIntWithDefault("CategoryIncomeSortType", CommonEnum.CategorySortOrder.SORT_USE_COUNT.getValue());
    }

    /** "Dark" when the user chose the dark theme (settings KEY_THEME), else "Light" */
    public static String getCurrentThemeName(Context context) {
        return SettingsCache.getInstance().getIntOrMinusOne("KEY_THEME") == vn.com.cyretro.misafinancialbook.R.style.AppThemeDark ? "Dark" : "Light";
    }

    public static void saveShowPopupNewVersion(boolean show) {
        SettingsCache.getInstance().saveBoolean("Key_ShowPopupNewVersion", show);
    }

    /** a popup image is shown when one was received and not shown yet */
    public static boolean isShowPopupImage() {
        return SettingsCache.getInstance().getPopupBanner() != null && !SettingsCache.getInstance().getBoolean("Key_PopupImageShown_" + UserSettings.getUserId());
    }

    /** the last sync was a day or more ago */
    public static boolean isSyncTimeStale() {
        Date last = parseDate(UserSettings.getLastSyncDate());
        return last == null || getHoursBetween(last, getCurrentDate()) >= 24;
    }

    /** the number of accounts the user shares, counted against the free limit */
    private static int getSharedAccountCount() {
        return SettingsCache.getInstance().getIntWithDefault("Key_ShareAccountCount_" + UserSettings.getUserId(), 0);
    }

    /** a free user may share only as many accounts as the ShareAccountLimit option allows */
    public static boolean isOverShareAccountLimit() {
        return !isUserPremium() && getSharedAccountCount() >= SettingsCache.getInstance().getShareAccountLimit();
    }

    public static void updateShareAccountLimit() {
        SettingsCache.getInstance().saveInt("Key_ShareAccountCount_" + UserSettings.getUserId(), getSharedAccountCount() + 1);
    }

    public static void syncSortSettingAccount(int sortType, boolean groupByType) {
        com.cyretro.finance.model.UserSettingInfo info = UserSettings.getSettingInfo();
        info.setSortAccountType(sortType);
        info.setGroupAccountByType(groupByType);
        UserSettings.setSettingInfo(info);
    }

    /** the value a setting had when the saved login was last used, or null */
    public static Object getUserSettingFromCache(com.cyretro.finance.model.UserLoginInfo loginInfo, String key) {
        if (loginInfo == null || loginInfo.getCacheUserSetting() == null) {
            return null;
        }
        return loginInfo.getCacheUserSetting().get(key);
    }

    /* ---------------- social login data ---------------- */

    public static com.cyretro.finance.model.SocialSession jsonToSocialSession(String json) {
        if (isNullOrEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, com.cyretro.finance.model.SocialSession.class);
        } catch (Exception ex) {
            logException(ex, "CommonUtils jsonToSocialSession");
            return null;
        }
    }

    public static com.cyretro.finance.model.SocialSession parseSocialSession(String json) {
        return jsonToSocialSession(json);
    }

    public static String socialSessionToJson(com.cyretro.finance.model.SocialSessionLite session) {
        return session == null ? "" : new Gson().toJson(session);
    }

    public static com.cyretro.finance.model.AcctiveWebAccountStateRes parseAccountStateJson(String json) {
        if (isNullOrEmpty(json)) {
            return null;
        }
        try {
            return createDateGson().fromJson(json, com.cyretro.finance.model.AcctiveWebAccountStateRes.class);
        } catch (Exception ex) {
            logException(ex, "CommonUtils parseAccountStateJson");
            return null;
        }
    }

    public static com.cyretro.finance.model.AcctiveWebAccountStateRes parseWebAccountState(String json) {
        return parseAccountStateJson(json);
    }

    /* ---------------- accounts in lists ---------------- */

    public static ArrayList<String> getAccountIds(List<com.cyretro.finance.model.Account> accounts) {
        ArrayList<String> ids = new ArrayList<>();
        if (accounts != null) {
            for (com.cyretro.finance.model.Account account : accounts) {
                ids.add(account.getAccountID());
            }
        }
        return ids;
    }

    /** the ids of the accounts separated by commas */
    public static String joinAccountIds(List<com.cyretro.finance.model.Account> accounts) {
        return TextUtils.join(",", getAccountIds(accounts));
    }

    /** the names of the accounts separated by commas */
    public static String buildAccountListDisplay(Context context, List<com.cyretro.finance.model.Account> accounts) {
        List<String> names = new ArrayList<>();
        if (accounts != null) {
            for (com.cyretro.finance.model.Account account : accounts) {
                names.add(account.getAccountName());
            }
        }
        return TextUtils.join(", ", names);
    }

    /** an IN list of the account ids */
    public static String buildListAccountIDToSql(List<com.cyretro.finance.model.Account> accounts) {
        return joinToSqlInList(getAccountIds(accounts));
    }

    /* ---------------- periods ---------------- */

    /** the first and last day of a period of the time filter */
    public static Date[] getDateRangeFromType(CommonEnum.TimeRangeOption option) {
        Date today = getToday();
        switch (option) {
            case ToDay:
                return getDayReportRange(today);
            case ThisWeek:
                return getDatesOfWeek(today);
            case LastWeek:
                return getDatesOfWeek(addDays(today, -7, true));
            case LastMonth:
                return getMonthRange(addMonths(today, -1, true));
            case ThisQuater:
                return getQuarterDates(today);
            case LastQuater:
                return getQuarterDates(addMonths(today, -3, true));
            case ThisYear:
                return getYearRange(today);
            case LastYear:
                return getYearRange(getYear(today) - 1);
            case Last30Days:
                return new Date[]{addDays(today, -29, true), getDayReportRange(today)[1]};
            case ALL:
                return new Date[]{getMinDate(), getMaxDate()};
            case ThisMonth:
            case Other:
            default:
                return getMonthRange(today);
        }
    }

    /** the text of a saving term: "no term", n weeks or n months */
    public static String getTermTypeName(int termType, int termMonth, Context context) {
        boolean vi = isVietnameseLanguage();
        if (termType == CommonEnum.TermDuration.None.getValue()) {
            return vi ? "Không kỳ hạn" : "No term";
        }
        int weeks = termType == CommonEnum.TermDuration.OneWeek.getValue() ? 1
                : termType == CommonEnum.TermDuration.TwoWeek.getValue() ? 2
                : termType == CommonEnum.TermDuration.ThreeWeek.getValue() ? 3 : 0;
        if (weeks > 0) {
            return weeks + (vi ? " tuần" : (weeks == 1 ? " week" : " weeks"));
        }
        int months = termType == CommonEnum.TermDuration.OneMonth.getValue() ? 1
                : termType == CommonEnum.TermDuration.ThreeMonth.getValue() ? 3
                : termType == CommonEnum.TermDuration.SixMonth.getValue() ? 6
                : termType == CommonEnum.TermDuration.TwelveMonth.getValue() ? 12 : termMonth;
        return months + (vi ? " tháng" : (months == 1 ? " month" : " months"));
    }

    /** the unit of a chart axis: thousands, millions or billions for the largest amount */
    public static com.cyretro.finance.model.transactionHolder.UnitCharObject getChartUnit(Context context, double maxAmount) {
        com.cyretro.finance.model.transactionHolder.UnitCharObject unit = new com.cyretro.finance.model.transactionHolder.UnitCharObject();
        double max = Math.abs(maxAmount);
        boolean vi = isVietnameseLanguage();
        if (max >= 1_000_000_000d) {
            unit.setUnitMoney(1_000_000_000);
            unit.setNameUnit(vi ? "Tỷ" : "B");
        } else if (max >= 1_000_000d) {
            unit.setUnitMoney(1_000_000);
            unit.setNameUnit(vi ? "Triệu" : "M");
        } else if (max >= 1_000d) {
            unit.setUnitMoney(1_000);
            unit.setNameUnit(vi ? "Nghìn" : "K");
        } else {
            unit.setUnitMoney(1);
            unit.setNameUnit("");
        }
        return unit;
    }

    public static com.cyretro.finance.model.transactionHolder.UnitCharObject getUnitChart(Context context, double maxAmount) {
        return getChartUnit(context, maxAmount);
    }

    private static final int[] CHART_COLORS = {0xFF2196F3, 0xFFF44336, 0xFF4CAF50, 0xFFFF9800, 0xFF9C27B0,
            0xFF00BCD4, 0xFFFFEB3B, 0xFF795548, 0xFFE91E63, 0xFF607D8B};

    public static int[] getChartColors(Context context) {
        return CHART_COLORS.clone();
    }

    /** the chart colours, lighter */
    public static int[] getChartColorsSecondary(Context context) {
        int[] colors = new int[CHART_COLORS.length];
        for (int i = 0; i < colors.length; i++) {
            int c = CHART_COLORS[i];
            colors[i] = Color.argb(0xFF, (Color.red(c) + 255) / 2, (Color.green(c) + 255) / 2, (Color.blue(c) + 255) / 2);
        }
        return colors;
    }

    /** the names of the categories separated by commas; "all" for none */
    public static String getCategoryDisplayText(Context context, List<com.cyretro.finance.model.IncomeExpenseCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            return isVietnameseLanguage() ? "Tất cả hạng mục" : "All categories";
        }
        List<String> names = new ArrayList<>();
        for (com.cyretro.finance.model.IncomeExpenseCategory category : categories) {
            names.add(category.getIncomeExpenseCategoryName());
        }
        return TextUtils.join(", ", names);
    }

    public static String getCategoryText(Context context, List<com.cyretro.finance.model.IncomeExpenseCategory> categories, String kind) {
        if (categories == null || categories.isEmpty()) {
            boolean vi = isVietnameseLanguage();
            return "income".equalsIgnoreCase(kind) ? (vi ? "Tất cả hạng mục thu" : "All income categories")
                    : (vi ? "Tất cả hạng mục chi" : "All expense categories");
        }
        return getCategoryDisplayText(context, categories);
    }

    /** the text that all searches of a transaction look in: without accents, lower case */
    public static String getTransactionSearchString(Context context, com.cyretro.finance.model.FinanceTransaction transaction) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{transaction.getIncomeExpenseCategoryName(), transaction.getDescription(),
                transaction.getAccountName(), transaction.getToAccountName(), transaction.getPayee(),
                transaction.getRelatedPerson(), transaction.getEventName(), buildWithPersonNames(transaction),
                formatAmountForSearch(Math.abs(transaction.getAmount()))}) {
            if (!isNullOrEmpty(part)) {
                builder.append(part).append(' ');
            }
        }
        return removeVietnameseSign(builder.toString()).toLowerCase();
    }

    /** the same search text for a row of a shared account */
    public static String getTransactionSearchString(Context context, com.cyretro.finance.model.FinanceTransactionShare transaction) {
        List<String> names = new ArrayList<>();
        if (transaction.getWithPersonList() != null) {
            for (com.cyretro.finance.model.WithPerson person : transaction.getWithPersonList()) {
                if (person != null && !isNullOrEmpty(person.getPersonName())) {
                    names.add(person.getPersonName());
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{transaction.getIncomeExpenseCategoryName(), transaction.getDescription(),
                transaction.getAccountName(), transaction.getToAccountName(), transaction.getPayee(),
                transaction.getRelatedPerson(), transaction.getEventName(), TextUtils.join(", ", names),
                formatAmountForSearch(Math.abs(transaction.getAmount()))}) {
            if (!isNullOrEmpty(part)) {
                builder.append(part).append(' ');
            }
        }
        return removeVietnameseSign(builder.toString()).toLowerCase();
    }

    /** the kind of a transaction as the record screen's menu names it */
    public static CommonEnum.MenuTransactionType resolveTransactionType(com.cyretro.finance.model.FinanceTransaction transaction) {
        return CommonEnum.MenuTransactionType.getTransactionTypeEnum(transaction.getTransactionType());
    }

    /** the sum of the amounts of the transactions */
    public static double sumTransactionAmounts(List<com.cyretro.finance.model.event.EventTransaction> transactions) {
        double sum = 0;
        if (transactions != null) {
            for (com.cyretro.finance.model.event.EventTransaction transaction : transactions) {
                sum += transaction.getAmount();
            }
        }
        return sum;
    }

    /* ---------------- notifications ---------------- */

    private static final String CHANNEL_ID = "MISA_NOTIFY";

    /**
     * Shows a notification that opens the screen with the notification type in its intent
     * (AppConstants.localNotifyTypeKey).
     */
    public static void showNotificationWithRequestCode(Context context, String title, String content, int type, int requestCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(AppConstants.localNotifyTypeKey, type);
        notify(context, title, content, requestCode, intent);
    }

    private static void notify(Context context, String title, String content, int requestCode, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getAppNameString(), NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(isNullOrEmpty(title) ? getAppNameString() : title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(requestCode, builder.build());
    }

    public static void showPushNotification(Context context, String content, int type, int requestCode) {
        showNotificationWithRequestCode(context, getAppNameString(), content, type, requestCode);
    }

    /** a notification that opens the given screen */
    public static void showPushNotification(Context context, String content, int type, int requestCode, Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.putExtra(AppConstants.localNotifyTypeKey, type);
        notify(context, getAppNameString(), content, requestCode, intent);
    }

    /** as above; with a link, the screen gets it to open */
    public static void showPushNotification(Context context, String content, int type, int requestCode, Class<?> target, Boolean fromRemote, String link) {
        Intent intent = new Intent(context, target);
        intent.putExtra(AppConstants.localNotifyTypeKey, type);
        intent.putExtra(AppConstants.pushNotifyRemoteKey, fromRemote != null && fromRemote);
        if (!isNullOrEmpty(link)) {
            intent.putExtra(AppConstants.pushNotifyBodyKey, link);
        }
        notify(context, getAppNameString(), content, requestCode, intent);
    }

    public static void showLocalNotification(Context context, String content, int type, int requestCode) {
        showPushNotification(context, content, type, requestCode);
    }

    /** records a notification made on the device (already posted) as a row of the notification list */
    public static void addLocalNotification(Context context, String content, int type, String link) {
        unnamed.SQLiteNotification notifications = new unnamed.SQLiteNotification(context);
        notifications.openDatabase();
        com.cyretro.finance.model.NotificationItem item = new com.cyretro.finance.model.NotificationItem();
        item.setNotificationID(-System.currentTimeMillis());
        item.setNotificationType(type);
        item.setBody(content);
        item.setLocalNotify(true);
        notifications.insertNotification(item);
    }

    /** a notification that opens a web page */
    public static void showWebsiteNotification(Context context, String title, String content, int requestCode, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(validateString(url)));
        notify(context, title, content, requestCode, intent);
    }

    /* ---------------- screens ---------------- */

    /** the screen the app opens on, as chosen in the settings; the first tab when none */
    public static com.cyretro.finance.model.Screen getOrCreateScreen() {
        com.cyretro.finance.model.Screen screen = SettingsCache.getInstance().getDefaultScreen();
        if (screen == null) {
            screen = getTabScreens(appContext()).get(0);
            screen.setState(true);
        }
        return screen;
    }

    /** the tabs of the main screen, one Screen each, by the tags that the default-screen chooser stores and MainTabActivity.gotoTabFromScreen reads */
    public static List<com.cyretro.finance.model.Screen> getTabScreens(Context context) {
        String[] tags = {"DashBoard", "Account", "AddTransaction", "Report", "More"};
        int[] names = {R.string.screen_dashboard, R.string.main_tab_account, R.string.screen_add_transaction, R.string.main_tab_report, R.string.main_tab_more};
        List<com.cyretro.finance.model.Screen> screens = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            com.cyretro.finance.model.Screen screen = new com.cyretro.finance.model.Screen(context.getString(names[i]));
            screen.setTAG(tags[i]);
            screens.add(screen);
        }
        return screens;
    }

    /** a task that closes the screen */
    public static Runnable getOnBackPressedRunnable(Activity activity) {
        return activity::onBackPressed;
    }

    /** the IP address of the device on its network, or "" */
    public static String getIpAddress(Context context) {
        try {
            for (java.net.NetworkInterface network : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            logException(ex, "CommonUtils getIpAddress2");
        }
        return "";
    }

    /** whether Google Play services can be used on this device */
    public static boolean checkGooglePlayServices(Activity activity) {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public static Uri saveImageToGallery(Bitmap bitmap, String title, Context context) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        return path == null ? null : Uri.parse(path);
    }

    /* ---------------- periods of goals and budgets ---------------- */

    /** the end of a goal that starts on the date and runs for the term (GoalSavingTerm value) */
    public static Date calculateEndDate(Context context, int termValue, Date startDate) {
        Date start = startDate == null ? getToday() : startDate;
        switch (termValue) {
            case 1:
                return addMonths(start, 3, true);
            case 2:
                return addMonths(start, 6, true);
            case 3:
                return addYears(start, 1, true);
            case 4:
                return addYears(start, 2, true);
            case 5:
                return addYears(start, 5, true);
            case 6:
                return addYears(start, 10, true);
            case 0:
            default:
                return addMonths(start, 1, true);
        }
    }

    /** the period of a budget: "from - to" in the user's pattern */
    public static String getTimeBudgetToDisplay(Context context, com.cyretro.finance.model.Budget budget) {
        return formatDate(budget.getStartDateExecute()) + " - " + formatDate(budget.getEndDateExecute());
    }

    /** the names of the chosen week days, separated by commas */
    public static String getWeekDaysText(Context context, List<unnamed.WeekTypeModel> weekDays) {
        List<String> names = new ArrayList<>();
        if (weekDays != null) {
            for (unnamed.WeekTypeModel day : weekDays) {
                if (day.isCheckWeek()) {
                    names.add(context.getString(day.getResIdWeekTypeName()));
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    /** the values of the chosen week days */
    public static List<Integer> getWeekTypeValues(List<unnamed.WeekTypeModel> weekDays) {
        List<Integer> values = new ArrayList<>();
        if (weekDays != null) {
            for (unnamed.WeekTypeModel day : weekDays) {
                if (day.isCheckWeek()) {
                    values.add(day.getWeekTypeValue());
                }
            }
        }
        return values;
    }

    /** the names of the people of the transaction, separated by commas */
    public static String buildWithPersonNames(com.cyretro.finance.model.FinanceTransaction transaction) {
        List<String> names = new ArrayList<>();
        if (transaction != null && transaction.getWithPersonList() != null) {
            for (com.cyretro.finance.model.WithPerson person : transaction.getWithPersonList()) {
                if (person != null && !isNullOrEmpty(person.getPersonName())) {
                    names.add(person.getPersonName());
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    /** an exchange rate of the user's currency to itself */
    public static com.cyretro.finance.model.ExchangeRate createDefaultExchangeRate() {
        com.cyretro.finance.model.ExchangeRate rate = new com.cyretro.finance.model.ExchangeRate();
        String code = UserSettings.getCurrencyCode();
        rate.setExchangeRateID(UUID.randomUUID().toString());
        rate.setCultureName(UserSettings.getCurrency());
        rate.setForeignCurrency(code);
        rate.setCurrencyName(getCurrencyName(appContext(), code));
        rate.setFCAmount(1);
        rate.setOCAmount(1);
        rate.setMainCurrency(code);
        return rate;
    }

    /* ---------------- amounts typed by the user ---------------- */

    /** A saving screen's rate or day field: a plain number ("5.5", as it fills it and MinMaxInputFilter lets it be typed). */
    public static double parseLocalizedAmount(TextView editText) {
        String text = editText == null ? "" : editText.getText().toString().trim();
        try {
            return isNullOrEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** smaller text in the amount field as the amount grows longer */
    public static void setTextSizeAmount(Context context, v2.mvp.customview.CustomEditTextMoneyV2 amountView) {
        TextView text = amountView.getEditTextAmount();
        if (text == null) {
            return;
        }
        int length = text.getText() == null ? 0 : text.getText().length();
        float sp = length > 16 ? 20 : length > 12 ? 24 : 28;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /* ---------------- screens of the app ---------------- */

    /** after a login: the first account setup while it is not done, else the main screen */
    public static Class<?> getClassForNextScreen() {
        return UserSettings.isInitializingAccount() ? v2.mvp.ui.initialaccount.InittialAccountActivity.class
                : v2.mvp.ui.main.MainTabActivity.class;
    }

    /** opens the main screen in place of all others */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(activity, v2.mvp.ui.main.MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openMainTab(Activity activity) {
        goHome(activity);
    }

    private static final String WEBSITE_URL = "https://www.budget-book.example/";
    private static final String FANPAGE_URL = "https://www.facebook.com/budgetbook.example";
    private static final String FACEBOOK_GROUP_URL = "https://www.facebook.com/groups/budgetbook.example";
    private static final String MESSENGER_URL = "https://m.me/budgetbook.example";

    public static void openWebsite(Context context, String screenName) {
        logEvent("open_website_" + screenName);
        openWebUrl(WEBSITE_URL, context);
    }

    /** the page in the app's web view screen, else in the browser */
    public static void openWebPopup(Activity activity, String url, String screenName) {
        logEvent("open_web_" + screenName);
        openWebUrl(url, activity);
    }

    public static void openFanpagePage(Context context) {
        openWebUrl(FANPAGE_URL, context);
    }

    public static void openFacebookGroup(Context context) {
        openWebUrl(FACEBOOK_GROUP_URL, context);
    }

    public static void openFanpageMessenger(Context context) {
        openWebUrl(MESSENGER_URL, context);
    }

    /** opens the chat with a message copied for pasting */
    public static void openFanpageMessenger(Context context, String message) {
        copyTextToClipboard(context, "message", message);
        openFanpageMessenger(context);
    }

    public static void openHelpPage(Context context) {
        openWebUrl(WEBSITE_URL, context);
    }

    /** opens the system screen with this app's notification settings */
    public static void openNotification(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /* ---------------- user data on the server ---------------- */

    /** sends the user's settings to the server, in the background, when a network is there */
    public static void syncUserInfo(Context context) {
        if (!isNetworkConnected() || !UserSettings.isCredentialsValidated()) {
            return;
        }
        String json = createDateGson().toJson(UserSettings.getSettingInfo());
        new Thread(() -> {
            try {
                new com.cyretro.finance.service.MembershipService().syncUserInfo(json);
            } catch (Exception ex) {
                logException(ex, "CommonUtils syncUserInfo");
            }
        }).start();
    }

    /**
     * Reads the user's profile again from the server (after a purchase or a code changed the
     * premium state), stores it, and reports success or failure to the callback.
     */
    public static void postInBackground(unnamed.ServiceCallback callback) {
        new Thread(() -> {
            boolean success = false;
            try {
                com.cyretro.finance.model.serviceresult.UserInfoResult info =
                        new com.cyretro.finance.service.MembershipService().getUserInfoById(UserSettings.getUserId());
                if (info != null) {
                    UserSettings.setUserInfo(info, false);
                    success = true;
                }
            } catch (Exception ex) {
                logException(ex, "CommonUtils postInBackground");
            }
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }).start();
    }

    /* ---------------- saving accounts: simple interest ---------------- */

    private static int daysOfYear(com.cyretro.finance.model.Account account) {
        return account.getNumberDayOfYear() > 0 ? account.getNumberDayOfYear() : 365;
    }

    /**
     * The rate the account earns now: its own rate once the term has ended (or when it has no
     * end), the minimum rate before that (money taken out early). 0 for no account.
     */
    public static double getInterestRateForAccount(com.cyretro.finance.model.Account account) {
        if (account == null) {
            return 0;
        }
        if (account.getEndDate() != null && compareDates(account.getEndDate(), getCurrentDate()) > 0) {
            return account.getMinInterestRate();
        }
        return account.getInterestRate();
    }

    /**
     * Simple interest on the balance at the account's rate: for the whole term (start to end)
     * when fullTerm, else for the given days; rounded to the currency.
     */
    public static double calculateInterest(com.cyretro.finance.model.Account account, boolean fullTerm, int days) {
        if (account == null) {
            return 0;
        }
        int period = days;
        if (fullTerm && account.getStartDate() != null && account.getEndDate() != null) {
            period = Math.max(0, countDaysBetween(account.getStartDate(), account.getEndDate()));
        }
        double interest = account.getAccountCurrentBalance() * account.getInterestRate() / 100.0 * period / daysOfYear(account);
        return Math.max(0, parseAmount(interest, account.getCurrencyCode()));
    }

    /** the interest expected at the end of the term */
    public static double calculateInterest(com.cyretro.finance.model.Account account, boolean fullTerm, int days, boolean expected) {
        return calculateInterest(account, fullTerm, days);
    }

    /** the interest earned from the start until today, at the rate that applies today */
    public static double calculateAccruedInterest(com.cyretro.finance.model.Account account) {
        if (account == null || account.getStartDate() == null) {
            return 0;
        }
        int days = Math.max(0, countDaysBetween(account.getStartDate(), getCurrentDate()));
        double interest = account.getAccountCurrentBalance() * getInterestRateForAccount(account) / 100.0 * days / daysOfYear(account);
        return Math.max(0, parseAmount(interest, account.getCurrencyCode()));
    }

    /* ---------------- syncing ---------------- */

    /** runs a sync of all data (shopping lists too); the result comes on the screen's thread */
    public static void callSyncData(Activity activity, unnamed.SyncCallback callback) {
        SynchronizeDataController.getInstance(activity).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true,
                new SynchronizeDataController.SyncCallback() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(() -> callback.onResult(true));
                    }

                    @Override
                    public void onFailure() {
                        activity.runOnUiThread(() -> callback.onResult(false));
                    }
                });
    }

    public static void synchronizeData(Activity activity, unnamed.SyncCallback callback) {
        callSyncData(activity, callback);
    }

    /** tells the home screen widgets to redraw */
    public static void refreshWidget(Context context) {
        if (context == null) {
            return;
        }
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context);
        for (Class<?> provider : new Class<?>[]{v2.mvp.ui.more.widget.widget.WidgetProviderV2.class}) {
            int[] ids = manager.getAppWidgetIds(new android.content.ComponentName(context, provider));
            if (ids != null && ids.length > 0) {
                Intent intent = new Intent(context, provider);
                intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        }
    }

    public static void updateWidgetBalance(Context context) {
        refreshWidget(context);
    }

    public static void updateWidgetReport(Context context) {
        refreshWidget(context);
    }

    /** after a sync: the widgets show the new data */
    public static void refreshInBackground(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> refreshWidget(context));
    }

    /* ---------------- sharing ---------------- */

    public static void shareImage(Context context, File image, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), image));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception ex) {
            logException(ex, "CommonUtils shareImage");
        }
    }

    /** shares the store address of the app */
    public static void shareApp(Context context) {
        sendInviteEmail(context, String.format("https://play.google.com/store/apps/details?id=%s", context.getPackageName()));
    }

    /** a mail to support with the app's log file attached */
    public static void sendEmailWithBackup(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppNameString() + " " + getAppVersionName(context, true));
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceInfo(context));
        String log = getLogFilePath(false, context);
        if (log != null && new File(log).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), new File(log)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(Intent.createChooser(intent, address));
        } catch (Exception ex) {
            logException(ex, "CommonUtils sendEmailWithBackup");
        }
    }

    /* ---------------- hints on the screen ---------------- */

    public static void showSnackbar(Activity activity, View anchor, String message) {
        com.google.android.material.snackbar.Snackbar.make(anchor, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
    }

    /** a hint at the anchor view; the listener hears its taps and its next button */
    public static void showSnackBarWithCallback(Activity activity, View anchor, String message, unnamed.TooltipListener listener) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        new unnamed.Tooltip.Builder(anchor)
                .setText(message)
                .setClickCallback(listener)
                .show();
    }

    /** a snack bar shown for the given seconds */
    public static void showSnackBar(Activity activity, View anchor, String message, int seconds) {
        com.google.android.material.snackbar.Snackbar.make(anchor, message, seconds * 1000).show();
    }

    public static void showTooltip(Activity activity, View anchor, String message) {
        showSnackbar(activity, anchor, message);
    }

    /** a dialog with the message about the account; one button closes it */
    public static void showConfirmAccountDialog(Activity activity, String message) {
        showWarningDialog(activity, message);
    }

    /* ---------------- images from the network ---------------- */

    /**
     * The bank logo of the account, else its icon: the default drawable is shown at once and
     * replaced by the logo when it has loaded.
     */
    public static void loadBankImage(com.cyretro.finance.model.Account account, ImageView imageView, Context context, int defaultRes) {
        loadBankImage(account, imageView, context, defaultRes, null);
    }

    public static void loadBankImage(com.cyretro.finance.model.Account account, ImageView imageView, Context context, int defaultRes, unnamed.BitmapCallback callback) {
        String logo = account == null ? null : account.getBankLogo();
        loadImageWithUrl(imageView, context, defaultRes, logo, callback);
    }

    public static void loadBankIcon(com.cyretro.finance.model.Account account, ImageView imageView, Context context, int defaultRes, unnamed.BitmapCallback callback) {
        loadBankImage(account, imageView, context, defaultRes, callback);
    }

    public static void loadAccountIcon(com.cyretro.finance.model.Account account, ImageView imageView, Context context, int defaultRes) {
        loadBankImage(account, imageView, context, defaultRes, null);
    }

    public static void setAccountIcon(com.cyretro.finance.model.Account account, ImageView imageView, Context context, int defaultRes) {
        loadBankImage(account, imageView, context, defaultRes, null);
    }

    /** the picture at the address into the view; the default drawable while loading or without one */
    public static void loadImageWithUrl(ImageView imageView, Context context, int defaultRes, String url, unnamed.BitmapCallback callback) {
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        }
        if (isNullOrEmpty(url)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        com.bumptech.glide.Glide.with(context).asBitmap().load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        if (callback != null) {
                            callback.onResult(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // the view keeps the default drawable
                    }
                });
    }

    /* ---------------- signing out ---------------- */

    /** forgets the signed-in user's credentials on this device; the saved login stays listed */
    public static void clearLoginData(com.cyretro.finance.model.UserLoginInfo loginInfo) {
        UserSettings.setCredentialsValidated(false);
        UserSettings.setLoggedIn(false);
        UserSettings.setPasswordCrypt("");
        SettingsCache.getInstance().removeKey("KEY_ACCESS_TOKEN");
        SettingsCache.getInstance().removeKey("KEY_REFRESH_TOKEN");
    }

    /** opens the login screen in place of all others */
    public static void openLogin(Activity activity, boolean fromLogout) {
        Intent intent = new Intent(activity, v2.mvp.ui.login.LoginActivitty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** keeps the user's login in the device's list, signs the user out and opens the login screen */
    public static void logoutAndClearData(Activity activity, boolean keepData) {
        unnamed.BackupRestoreUtil.backupCacheInfo();
        clearLoginData(UserSettings.getLoginUser());
        UserSettings.resetUserSettings();
        openLogin(activity, true);
    }

    public static void logout(CommonEnum.SessionState type, Activity activity) {
        logoutAndClearData(activity, false);
    }

    /** redraws the screen, after a change of language or theme */
    public static void refreshActivity(Activity activity) {
        activity.recreate();
    }

    /* ---------------- the app's log ---------------- */

    /** the lines of the app's log files that are errors, newest file first */
    public static ArrayList<com.cyretro.finance.model.ErrorLogData> getErrorLogs(Context context) {
        ArrayList<com.cyretro.finance.model.ErrorLogData> result = new ArrayList<>();
        String folder = getLogFilePath(true, context);
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return result;
        }
        java.util.Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        for (File file : files) {
            try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int mark = line.indexOf(" [ERROR] ");
                    if (mark > 0) {
                        com.cyretro.finance.model.ErrorLogData data = new com.cyretro.finance.model.ErrorLogData();
                        data.setErrorID(UUID.randomUUID().toString());
                        data.setErrorDateISOString(line.substring(0, mark));
                        data.setErrorMessage(line.substring(mark + 9));
                        data.setUserName(getUserName());
                        data.setUUIDDevice(getDeviceId());
                        data.setOS("Android " + Build.VERSION.RELEASE);
                        data.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
                        data.setAppVersion(getAppVersionName(context, true));
                        result.add(data);
                    }
                }
            } catch (IOException ex) {
                Log.w(TAG, "log not read: " + file, ex);
            }
        }
        return result;
    }

    /** deletes the files that exports wrote */
    public static void clearExportFile() {
        Context context = appContext();
        if (context != null) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (dir != null) {
                deleteFiles(dir.getAbsolutePath());
            }
        }
    }

    /** how the user signs in: the social provider, or the app's own account */
    public static String getLoginSourceName() {
        com.cyretro.finance.model.SocialSession session = jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
        if (SettingsCache.getInstance().getBoolean("IsLoginSocial") && session != null && !isNullOrEmpty(session.getProvider())) {
            return session.getProvider();
        }
        return UserSettings.isMisaId() ? "MISAID" : "Account";
    }

    /** the links of social accounts written in a saved login */
    public static ArrayList<com.cyretro.finance.model.LinkAccount> jsonToLinkAccounts(String json) {
        if (isNullOrEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<com.cyretro.finance.model.LinkAccount> list = new Gson().fromJson(json,
                new TypeToken<ArrayList<com.cyretro.finance.model.LinkAccount>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** a callback for the account a share notification is about */
    public interface AccountCallback {
        void onComplete();

        void onAccount(com.cyretro.finance.model.Account account);
    }

    /* ---------------- after a sync or a login ---------------- */

    /** after a sync: the screens that list transactions and accounts load their data again */
    public static void initializeInBackground(Context context) {
        if (context == null) {
            return;
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(new Intent("LocalBroadcast_TransactionDataChanged"));
        manager.sendBroadcast(new Intent("LocalBroadcast_AccountDataChanged"));
    }

    /** the name of an account category (cash, bank, credit card...) */
    public static String getAccountCategoryName(int accountCategoryId, Context context) {
        return CommonEnum.AccountCategory2.getTitle(context, accountCategoryId);
    }

    /** the avatar drawn from the user's initials, as Base64 PNG */
    public static String getDefaultAvatar() {
        Bitmap bitmap = createInitialsBitmap(getAvatarName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** registers this device for the user's notifications */
    public static void sendRegisterDevice(String userId) {
        if (!isNullOrEmpty(userId)) {
            new com.cyretro.finance.service.NotificationService().sendRegisterDevice();
        }
    }

    /** registers this device for the user who just signed in */
    public static void sendRegisterDeviceWhenLogin() {
        new com.cyretro.finance.service.NotificationService().sendRegisterDeviceWhenLogin(UserSettings.getDeviceToken());
    }

    public static void sendRegisterDeviceOnLogin() {
        sendRegisterDeviceWhenLogin();
    }

    /** a new account was made: it is signed in and its device registered */
    public static void onRegisterSuccess(Context context) {
        UserSettings.setCredentialsValidated(true);
        sendRegisterDeviceWhenLogin();
    }

    public static void onLoginCompleted() {
        sendRegisterDeviceWhenLogin();
        setUserPropertiesFirebase();
    }

    /** settings a user must have after signing in: the symbol of the currency */
    public static void initDefaultWhenLogin() {
        if (isNullOrEmpty(UserSettings.getCurrencySymbol())) {
            UserSettings.setCurrencySymbol(getCurrencySymbolByCode(appContext(), UserSettings.getCurrencyCode()));
        }
    }

    /** whether the server addresses have the /mobile part (see NotificationService) */
    public static void updateLinkApi(boolean enabled) {
        apiV2Enabled = enabled;
        SettingsCache.getInstance().saveBoolean("Key_ApiV2Enabled", enabled);
    }

    /** sends the app's language to the user's profile on the server, in the background */
    public static void startLanguageUpdateThread(Activity activity) {
        new Thread(() -> {
            try {
                com.cyretro.finance.model.User user = UserSettings.getUser();
                user.getUserInfo().setLanguage(toLocaleTag(UserSettings.getLanguage()));
                new com.cyretro.finance.service.MembershipService().updateUser(user);
            } catch (Exception ex) {
                logException(ex, "CommonUtils startLanguageUpdateThread");
            }
        }).start();
    }

    /* ---------------- account categories ---------------- */

    /** the account categories the app has (cash, bank, credit card...), with their names and icons */
    public static ArrayList<com.cyretro.finance.model.AccountCategory> getDefaultAccountCategories(Context context) {
        ArrayList<com.cyretro.finance.model.AccountCategory> list = new ArrayList<>();
        for (CommonEnum.AccountCategory2 type : CommonEnum.AccountCategory2.values()) {
            if (type.value < 0) {
                continue;
            }
            com.cyretro.finance.model.AccountCategory category = new com.cyretro.finance.model.AccountCategory();
            category.setId(type.value);
            category.setName(CommonEnum.AccountCategory2.getTitle(context, type.value));
            category.setImg(unnamed.AccountIconMapper.getIconResId(type.value));
            list.add(category);
        }
        return list;
    }

    public static com.cyretro.finance.model.AccountCategory getAccountCategoryById(int id, List<com.cyretro.finance.model.AccountCategory> categories) {
        if (categories != null) {
            for (com.cyretro.finance.model.AccountCategory category : categories) {
                if (category.getId() == id) {
                    return category;
                }
            }
        }
        return null;
    }

    /** the rows of the report whose account is of the category */
    public static List<com.cyretro.finance.model.DebtLoanReportEntity> filterByAccountCategory(List<com.cyretro.finance.model.DebtLoanReportEntity> rows, int accountCategoryId) {
        List<com.cyretro.finance.model.DebtLoanReportEntity> result = new ArrayList<>();
        if (rows != null) {
            for (com.cyretro.finance.model.DebtLoanReportEntity row : rows) {
                if (row.getAccountCategoryID() == accountCategoryId) {
                    result.add(row);
                }
            }
        }
        return result;
    }

    /** the icon of the account category */
    public static void setAccountTypeIconLegacy(ImageView imageView, int accountCategoryId) {
        imageView.setImageResource(unnamed.AccountIconMapper.getIconResId(accountCategoryId));
    }

    public static void loadCategoryIconTransfer(Context context, com.cyretro.finance.model.IncomeExpenseCategory category, ImageView imageView) {
        loadCategoryIcon(context, category, imageView);
    }

    /** the flag of the language's country: flags/vi-VN.png */
    public static void setLanguageFlag(Context context, com.cyretro.finance.model.Language language, ImageView imageView) {
        loadAssetImage(context, "flags/" + language.getLocale() + ".png", imageView);
    }

    /* ---------------- transactions ---------------- */

    /**
     * Gives a transaction without an account the account last used (settings "AccountID"), or
     * the first account when that one is gone, with its currency.
     */
    public static void setAccountDefault(Context context, com.cyretro.finance.model.FinanceTransaction transaction) {
        if (transaction == null || !isNullOrEmpty(transaction.getAccountID())) {
            return;
        }
        String accountId = SettingsCache.getInstance().getString("AccountID");
        List<com.cyretro.finance.model.Account> accounts = new unnamed.SqliteAccountDao(context).getAccountOrDefault(accountId);
        if (accounts != null && !accounts.isEmpty()) {
            com.cyretro.finance.model.Account account = accounts.get(0);
            transaction.setAccountID(account.getAccountID());
            transaction.setAccountName(account.getAccountName());
            transaction.setAccountCategoryID(account.getAccountCategoryID());
            transaction.setCurrencyCode(account.getCurrencyCode());
            transaction.setBankLogoFromAccount(account.getBankLogo());
        }
    }

    private static boolean isSavingCategory(int accountCategoryId) {
        return accountCategoryId == CommonEnum.AccountCategory2.SavingAccount.value
                || accountCategoryId == CommonEnum.AccountCategory2.GoalSaving.value;
    }

    /**
     * A transfer into or out of a saving account is changed from the saving book only: true,
     * after telling the user so, for such a transfer.
     */
    public static boolean checkIsSavingAccountTransfer(Activity activity, com.cyretro.finance.model.FinanceTransaction transaction) {
        boolean savingTransfer = transaction != null
                && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()
                && (isSavingCategory(transaction.getAccountCategoryID()) || isSavingCategory(transaction.getToAccountCategoryID()));
        if (savingTransfer) {
            showToastWarning(activity, isVietnameseLanguage()
                    ? "Giao dịch này được sửa trong sổ tiết kiệm"
                    : "This transaction is edited in the saving book");
        }
        return savingTransfer;
    }

    /* ---------------- people of a transaction ---------------- */

    /** the people with a name, numbered in their order */
    public static List<com.cyretro.finance.model.WithPerson> getWithPersonListToSave(List<com.cyretro.finance.model.WithPerson> people) {
        List<com.cyretro.finance.model.WithPerson> result = new ArrayList<>();
        if (people != null) {
            for (com.cyretro.finance.model.WithPerson person : people) {
                if (person != null && !isNullOrEmpty(person.getPersonName())) {
                    person.setSortOrder(result.size());
                    result.add(person);
                }
            }
        }
        return result;
    }

    /** gives the people the transaction's id and each one a new id of its own */
    public static List<com.cyretro.finance.model.WithPerson> setTransactionIDAndWithPersonID(List<com.cyretro.finance.model.WithPerson> people, String transactionId) {
        if (people != null) {
            for (com.cyretro.finance.model.WithPerson person : people) {
                if (person != null) {
                    person.setTransactionID(transactionId);
                    person.setWithPersonID(UUID.randomUUID().toString());
                }
            }
        }
        return people;
    }

    /**
     * Stores the people of the transaction: a person without a stored row is added (with a new id
     * when it has none), the others are updated; both are queued for the server. False when one
     * could not be written.
     */
    public static boolean saveListWithPerson(Context context, List<com.cyretro.finance.model.WithPerson> people, String transactionId) {
        if (people == null || people.isEmpty()) {
            return true;
        }
        unnamed.TransactionWithPersonRepository repository = new unnamed.TransactionWithPersonRepository(context);
        boolean result = true;
        for (com.cyretro.finance.model.WithPerson person : people) {
            if (person == null) {
                continue;
            }
            person.setTransactionID(transactionId);
            CommonEnum.EditMode mode = CommonEnum.EditMode.EDIT;
            if (isNullOrEmpty(person.getWithPersonID())) {
                person.setWithPersonID(UUID.randomUUID().toString());
                mode = CommonEnum.EditMode.ADD;
            } else if (repository.getWithPersonById(person.getWithPersonID()) == null) {
                // saveTransaction gives the people of a new record their ids before this
                mode = CommonEnum.EditMode.ADD;
            }
            result &= repository.applyWithPersonAction(person, mode);
        }
        repository.raiseWithPersonChangedBroadcast();
        return result;
    }

    /** deletes the people taken off a transaction; the deletions are queued for the server */
    public static void deleteListWithPerson(Context context, List<com.cyretro.finance.model.WithPerson> people) {
        if (people == null || people.isEmpty()) {
            return;
        }
        unnamed.TransactionWithPersonRepository repository = new unnamed.TransactionWithPersonRepository(context);
        for (com.cyretro.finance.model.WithPerson person : people) {
            if (person != null && !isNullOrEmpty(person.getWithPersonID())) {
                repository.applyWithPersonAction(person, CommonEnum.EditMode.DELETED);
            }
        }
        repository.raiseWithPersonChangedBroadcast();
    }

    /* ---------------- premium limits ---------------- */

    /**
     * An item is locked for a user without premium when the server's feature options turn on
     * the lock of accounts over the free limit and the item is not one of the free accounts
     * (the oldest active ordinary accounts, SqliteAccountDao.getFreeAccounts).
     */
    public static boolean isDataLocked(Context context, CommonEnum.PopupUpdateTarget target, String id) {
        try {
            if (isUserPremium() || isNullOrEmpty(id) || !SettingsCache.getInstance().isAccountLockOverFreeEnabled()) {
                return false;
            }
            for (com.cyretro.finance.model.Account account : new unnamed.SqliteAccountDao(context).getFreeAccounts()) {
                if (id.equalsIgnoreCase(account.getAccountID())) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            logException(ex, "CommonUtils isDataLocked");
        }
        return false;
    }

    /** true when the item is locked; the upgrade popup has then been shown */
    public static boolean checkFeatureEnabled(Context context, CommonEnum.PopupUpdateTarget target, String id) {
        if (isDataLocked(context, target, id)) {
            showUpgradePopup(context, target);
            return true;
        }
        return false;
    }

    /**
     * Without an item: a new account is held while the free accounts are used up; the other
     * targets as showUpgradePopupIfNeeded holds them.
     */
    public static boolean checkFeatureEnabled(Activity activity, CommonEnum.PopupUpdateTarget target) {
        return checkFeatureLimit(activity, target);
    }

    /** true when a new item of the target would be over the free limit; the popup has then been shown */
    public static boolean checkFeatureLimit(Activity activity, CommonEnum.PopupUpdateTarget target) {
        if (target != CommonEnum.PopupUpdateTarget.Account) {
            return showUpgradePopupIfNeeded(activity, target);
        }
        try {
            if (isUserPremium() || !SettingsCache.getInstance().isAccountLockOverFreeEnabled()) {
                return false;
            }
            // getFreeAccounts returns at most two; a new account past them would be locked
            if (new unnamed.SqliteAccountDao(activity).getFreeAccounts().size() >= 2) {
                showUpgradePopup(activity, target);
                return true;
            }
        } catch (Exception ex) {
            logException(ex, "CommonUtils checkFeatureLimit");
        }
        return false;
    }

    /**
     * For a user without premium shows the target's upgrade popup and answers true. Accounts,
     * savings, goals and budgets are held only while the server's options turn on the lock over
     * the free limit; the other targets are premium features.
     */
    public static boolean showUpgradePopupIfNeeded(Activity activity, CommonEnum.PopupUpdateTarget target) {
        if (isUserPremium()) {
            return false;
        }
        boolean limitedItem = target == CommonEnum.PopupUpdateTarget.Account || target == CommonEnum.PopupUpdateTarget.SavingAccount
                || target == CommonEnum.PopupUpdateTarget.GoalSavingAccount || target == CommonEnum.PopupUpdateTarget.Budget;
        if (limitedItem && !SettingsCache.getInstance().isAccountLockOverFreeEnabled()) {
            return false;
        }
        showUpgradePopup(activity, target);
        return true;
    }

    private static void showUpgradePopup(Context context, CommonEnum.PopupUpdateTarget target) {
        try {
            Bundle params = new Bundle();
            params.putString("Từ_màn", target.getValue());
            logEventFirebaseWithBundle("Mời_nâng_cấp_premium", params);
            String title = context.getString(target.getTitlePopupUpdate());
            String message = context.getString(target.getMessagePopupUpdate());
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                showToast(context, message);
                return;
            }
            Runnable show = () -> {
                currentDialog = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .create();
                currentDialog.show();
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show.run();
            } else {
                ((Activity) context).runOnUiThread(show);
            }
        } catch (Exception ex) {
            logException(ex, "CommonUtils showUpgradePopup");
        }
    }

    /* ---------------- transactions ---------------- */

    /** gives a new transaction its ID and trims the texts typed into it */
    public static void normalizeTransactionBeforeSave(com.cyretro.finance.model.FinanceTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (isNullOrEmpty(transaction.getTransactionID())) {
            transaction.setTransactionID(UUID.randomUUID().toString());
        }
        if (transaction.getDescription() != null) {
            transaction.setDescription(transaction.getDescription().trim());
        }
        if (transaction.getRelatedPerson() != null) {
            transaction.setRelatedPerson(transaction.getRelatedPerson().trim());
        }
        if (transaction.getEventName() != null) {
            transaction.setEventName(transaction.getEventName().trim());
        }
        if (transaction.getPayee() != null) {
            transaction.setPayee(transaction.getPayee().trim());
        }
        if (isNullOrEmpty(transaction.getToAccountID())) {
            transaction.setToAccountID(null);
        }
    }

    /**
     * Rebuilds the Balance rows of the account from its transactions, oldest first; true when
     * all were written.
     */
    public static boolean recalculateBalanceForAccount(Context context, com.cyretro.finance.model.Account account, unnamed.TransactionDao transactionDao) {
        android.database.sqlite.SQLiteDatabase db = null;
        boolean result = false;
        try {
            transactionDao.openDatabase();
            db = unnamed.FinanceDatabaseHelper.sqliteDatabase;
            if (db == null || account == null || isNullOrEmpty(account.getAccountID())) {
                return false;
            }
            String accountId = account.getAccountID();
            List<com.cyretro.finance.model.FinanceTransaction> list = transactionDao.getTransactionsByAccountId(accountId);
            java.util.Collections.reverse(list);
            unnamed.BalanceDatabase balanceDao = new unnamed.BalanceDatabase(context);
            db.beginTransaction();
            result = balanceDao.deleteBalanceByAccountID(accountId, db);
            for (com.cyretro.finance.model.FinanceTransaction ft : list) {
                if (!result) {
                    break;
                }
                if (accountId.equalsIgnoreCase(ft.getAccountID())) {
                    result = balanceDao.addBalanceForTransaction(ft, accountId, db);
                } else if (accountId.equalsIgnoreCase(ft.getToAccountID())
                        && ft.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    // the receiving side, booked as addTransactionBalance books it
                    double amount = ft.getAmount();
                    ft.setAmount(balanceDao.isDifferentCurrency(ft, db) ? ft.getFCAmount() : Math.abs(amount));
                    result = balanceDao.addBalanceForTransaction(ft, accountId, db);
                    ft.setAmount(amount);
                }
            }
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            result = false;
            logException(ex, "CommonUtils recalculateBalanceForAccount");
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result;
    }

    /* ---------------- debt and loan ---------------- */

    /** borrowed money: principal rows (category 57) less the repayments (category 60), per person and currency */
    public static List<com.cyretro.finance.model.DebtLoanReportEntity> groupDebtLoanReport(List<com.cyretro.finance.model.DebtLoanReportEntity> repayments,
                                                                                         List<com.cyretro.finance.model.DebtLoanReportEntity> principals, String currencyCode) {
        return groupDebtLoan(repayments, principals, currencyCode, CommonEnum.LoanType.Debt.getValue());
    }

    /** lent money: principal rows (category 59) less what was collected (category 58), per person and currency */
    public static List<com.cyretro.finance.model.DebtLoanReportEntity> groupLoanReport(List<com.cyretro.finance.model.DebtLoanReportEntity> repayments,
                                                                                          List<com.cyretro.finance.model.DebtLoanReportEntity> principals, String currencyCode) {
        return groupDebtLoan(repayments, principals, currencyCode, CommonEnum.LoanType.Loan.getValue());
    }

    private static String debtLoanKey(com.cyretro.finance.model.DebtLoanReportEntity e) {
        String person = e.getRelatedPerson() == null ? "" : e.getRelatedPerson().trim().toLowerCase(Locale.ROOT);
        return person + "|" + (e.getCurrencyCode() == null ? "" : e.getCurrencyCode());
    }

    private static List<com.cyretro.finance.model.DebtLoanReportEntity> groupDebtLoan(List<com.cyretro.finance.model.DebtLoanReportEntity> repayments,
                                                                                    List<com.cyretro.finance.model.DebtLoanReportEntity> principals, String currencyCode, int statementType) {
        java.util.LinkedHashMap<String, com.cyretro.finance.model.DebtLoanReportEntity> groups = new java.util.LinkedHashMap<>();
        if (principals != null) {
            for (com.cyretro.finance.model.DebtLoanReportEntity e : principals) {
                if (!isNullOrEmpty(currencyCode) && !currencyCode.equalsIgnoreCase(e.getCurrencyCode())) {
                    continue;
                }
                String key = debtLoanKey(e);
                com.cyretro.finance.model.DebtLoanReportEntity group = groups.get(key);
                if (group == null) {
                    group = new com.cyretro.finance.model.DebtLoanReportEntity();
                    group.setRelatedPerson(e.getRelatedPerson());
                    group.setCurrencyCode(e.getCurrencyCode());
                    group.setDictionaryKey(e.getDictionaryKey());
                    group.setfCAmount(e.getfCAmount());
                    group.setTransactionDate(e.getTransactionDate());
                    group.setDebitStatementType(statementType);
                    group.setDebtLoanType(statementType);
                    groups.put(key, group);
                }
                group.setDebtLoanAmount(group.getDebtLoanAmount() + Math.abs(e.getAmount()));
                group.setTotalAmount(group.getTotalAmount() + Math.abs(e.getAmount()));
            }
        }
        if (repayments != null) {
            for (com.cyretro.finance.model.DebtLoanReportEntity e : repayments) {
                com.cyretro.finance.model.DebtLoanReportEntity group = groups.get(debtLoanKey(e));
                if (group != null) {
                    group.setTotalAmount(group.getTotalAmount() - Math.abs(e.getAmount()));
                }
            }
        }
        for (com.cyretro.finance.model.DebtLoanReportEntity group : groups.values()) {
            group.setAmount(group.getTotalAmount());
        }
        return new ArrayList<>(groups.values());
    }

    /* ---------------- people who went along ---------------- */

    public static List<com.cyretro.finance.model.Person> convertToPersonList(List<com.cyretro.finance.model.WithPerson> withPersons) {
        List<com.cyretro.finance.model.Person> result = new ArrayList<>();
        if (withPersons != null) {
            for (com.cyretro.finance.model.WithPerson withPerson : withPersons) {
                com.cyretro.finance.model.Person person = new com.cyretro.finance.model.Person(withPerson.getPersonName(), true);
                person.setWithPersonID(withPerson.getWithPersonID());
                result.add(person);
            }
        }
        return result;
    }

    private static com.cyretro.finance.model.WithPerson toWithPerson(com.cyretro.finance.model.Person person, String ownerId, int sortOrder) {
        com.cyretro.finance.model.WithPerson withPerson = new com.cyretro.finance.model.WithPerson();
        withPerson.setWithPersonID(isNullOrEmpty(person.getWithPersonID()) ? UUID.randomUUID().toString() : person.getWithPersonID());
        withPerson.setPersonName(person.getName());
        withPerson.setTransactionID(ownerId);
        withPerson.setSortOrder(sortOrder);
        return withPerson;
    }

    public static com.cyretro.finance.model.WithPerson convertPersonToWithPerson(com.cyretro.finance.model.Person person, com.cyretro.finance.model.TemplateTransaction template) {
        int order = template.getWithPersonList() == null ? 0 : template.getWithPersonList().size();
        return toWithPerson(person, template.getTemplateID(), order);
    }

    public static com.cyretro.finance.model.WithPerson convertPersonToWithPerson(com.cyretro.finance.model.Person person, com.cyretro.finance.model.Planning planning) {
        int order = planning.getWithPersonList() == null ? 0 : planning.getWithPersonList().size();
        return toWithPerson(person, planning.getPlanningID(), order);
    }

    public static com.cyretro.finance.model.WithPerson createWithPersonFromRecurring(com.cyretro.finance.model.Person person, com.cyretro.finance.model.Recurring recurring) {
        int order = recurring.getWithPersonList() == null ? 0 : recurring.getWithPersonList().size();
        return toWithPerson(person, recurring.getRecurringID(), order);
    }

    /* ---------------- recurring dates ---------------- */

    /** the day after date by one period of the RecurringType number; null for a type that does not repeat */
    private static Date nextRecurringDate(Date date, int recurringType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (CommonEnum.RecurringType.getRecurringTypeEnum(recurringType)) {
            case Bydayly:
                c.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case Byweekly:
                c.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case Bytwoweekly:
                c.add(Calendar.DAY_OF_MONTH, 14);
                break;
            case Byweekday:
                do {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                } while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                break;
            case Byweekend:
                do {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
                break;
            case Bymonthly:
                c.add(Calendar.MONTH, 1);
                break;
            case Bytwomonthly:
                c.add(Calendar.MONTH, 2);
                break;
            case Byquaterly:
                c.add(Calendar.MONTH, 3);
                break;
            case Byyearly:
                c.add(Calendar.YEAR, 1);
                break;
            default:
                return null;
        }
        return c.getTime();
    }

    /** minutes before the due time that a NotifyBeforeOption number reminds */
    private static int reminderMinutes(int reminderType) {
        switch (CommonEnum.NotifyBeforeOption.getOptionNotifyEnum(reminderType)) {
            case FiveMinutes: return 5;
            case TenMinutes: return 10;
            case FifteenMinutes: return 15;
            case ThirtyMinutes: return 30;
            case OneHour: return 60;
            case TwoHour: return 120;
            case OneDay: return 24 * 60;
            case TwoDay: return 2 * 24 * 60;
            case ThreeDay: return 3 * 24 * 60;
            case OneWeek: return 7 * 24 * 60;
            case TwoWeek: return 14 * 24 * 60;
            default: return 0;
        }
    }

    /**
     * Moves the recurring transaction on to the first due time whose reminder is still ahead
     * and sets its reminder date before it; it stops at the end date.
     */
    public static void buildReminderDateForRecurring(Context context, com.cyretro.finance.model.Recurring recurring) {
        try {
            Date next = recurring.getNextExcuteDate() != null ? recurring.getNextExcuteDate() : parseDate(recurring.getStartDate());
            if (next == null) {
                return;
            }
            if (recurring.getNextExcuteDate() == null && recurring.isRecordByTime() && recurring.getRecordingDate() != null) {
                // the first due time is the start day at the record's time of day
                Calendar time = Calendar.getInstance();
                time.setTime(recurring.getRecordingDate());
                Calendar day = Calendar.getInstance();
                day.setTime(truncateToDay(next));
                day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                next = day.getTime();
            }
            Date end = parseDate(recurring.getEndDate());
            long before = reminderMinutes(recurring.getReminderType()) * 60000L;
            long now = System.currentTimeMillis();
            while (next.getTime() - before <= now) {
                Date following = nextRecurringDate(next, recurring.getRecurringType());
                if (following == null || (end != null && truncateToDay(following).after(truncateToDay(end)))) {
                    break;
                }
                next = following;
            }
            recurring.setNextExcuteDate(next);
            recurring.setReminderDate(new Date(next.getTime() - before));
        } catch (Exception ex) {
            logException(ex, "CommonUtils buildReminderDateForRecurring");
        }
    }

    /**
     * The next day on which the saving account's recurring deposit falls (FrequencyType), from
     * its start date: today or later, and not after its end date.
     */
    public static void buildNextExcuteDateForAccount(Context context, com.cyretro.finance.model.Account account) {
        try {
            Date start = account.getStartDate() != null ? account.getStartDate() : account.getRecordTime();
            if (start == null) {
                start = getCurrentDate();
            }
            Date today = truncateToDay(getCurrentDate());
            Calendar c = Calendar.getInstance();
            c.setTime(truncateToDay(start));
            int steps = 0;
            while (c.getTime().before(today)) {
                steps++;
                Calendar n = Calendar.getInstance();
                n.setTime(truncateToDay(start));
                switch (CommonEnum.FrequencyType.getFrequenTypeEnum(account.getRecurringType())) {
                    case Byweekly:
                        n.add(Calendar.DAY_OF_MONTH, 7 * steps);
                        break;
                    case Bymonthly:
                        n.add(Calendar.MONTH, steps);
                        break;
                    case Byquarterly:
                        n.add(Calendar.MONTH, 3 * steps);
                        break;
                    case Byyearly:
                        n.add(Calendar.YEAR, steps);
                        break;
                    case Byweekday:
                        n.setTime(c.getTime());
                        do {
                            n.add(Calendar.DAY_OF_MONTH, 1);
                        } while (n.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || n.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                        break;
                    default:
                        n.add(Calendar.DAY_OF_MONTH, steps);
                        break;
                }
                c = n;
            }
            Date next = c.getTime();
            if (account.getEndDate() != null && next.after(truncateToDay(account.getEndDate()))) {
                next = truncateToDay(account.getEndDate());
            }
            account.setNextExcuteDate(next);
        } catch (Exception ex) {
            logException(ex, "CommonUtils buildNextExcuteDateForAccount");
        }
    }

    /* ---------------- after a save, sync and sign-in ---------------- */

    /** checks the budgets in a thread and notifies once per budget period that went over its amount */
    public static void runInBackground(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                Date now = getCurrentDate();
                for (com.cyretro.finance.model.Budget budget : new unnamed.SqliteBudget(appContext).getAllBudgetsSortedByName()) {
                    if (budget.getStartDateExecute() == null || budget.getEndDateExecute() == null
                            || now.before(budget.getStartDateExecute()) || !now.before(budget.getEndDateExecute())
                            || Math.abs(budget.getTotalBudgetExpense()) <= budget.getBudgetAmount()) {
                        continue;
                    }
                    String key = "Key_BudgetOverNotified_" + budget.getBudgetID() + "_" + budget.getStartDateExecute().getTime();
                    if (!SettingsCache.getInstance().getBoolean(key)) {
                        SettingsCache.getInstance().saveBoolean(key, true);
                        String message = budget.getBudgetName() + " (" + appContext.getString(vn.com.cyretro.misafinancialbook.R.string.budget_over_budget) + ")";
                        showPushNotification(appContext, message, CommonEnum.LocalNotifyType.BudgetNotifyOver.getValue(), budget.getBudgetID().hashCode());
                    }
                }
            } catch (Exception ex) {
                logException(ex, "CommonUtils runInBackground");
            }
        }).start();
    }

    /** stores the time of the last finished sync */
    public static void updateLastSyncTime(String lastSyncTime) {
        if (!isNullOrEmpty(lastSyncTime)) {
            UserSettings.setLastSyncDate(lastSyncTime);
        }
    }

    /** whether the sync indicator shows a sync running */
    public static void updateSyncStatus(Activity activity, boolean isSyncing) {
        v2.mvp.customview.CustomViewNotifySynchronized.isSynchronizing = isSyncing;
    }

    /** the time of day of the automatic sync; empty turns it off */
    public static void updateAutoSyncAlarm(String time) {
        if (isNullOrEmpty(time)) {
            SettingsCache.getInstance().removeKey("Key_AutoSyncAlarm");
        } else {
            SettingsCache.getInstance().saveString("Key_AutoSyncAlarm", time);
        }
    }

    /** copies the database file into the app's external files, folder Backup */
    public static void backupDataBase() {
        new Thread(() -> {
            try {
                Context context = appContext();
                File source = context.getDatabasePath(unnamed.FinanceDatabaseHelper.DATABASE_NAME);
                File folder = new File(context.getExternalFilesDir(null), "Backup");
                if (!source.exists() || (!folder.exists() && !folder.mkdirs())) {
                    return;
                }
                try (InputStream in = new java.io.FileInputStream(source);
                     OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (Exception ex) {
                logException(ex, "CommonUtils backupDataBase");
            }
        }).start();
    }

    /** remembers whether exact alarms (reminders of recurring transactions and plans) may be set */
    public static void checkUseAlarm(Activity activity) {
        boolean canUse = true;
        if (Build.VERSION.SDK_INT >= 31) {
            android.app.AlarmManager alarmManager = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            canUse = alarmManager != null && alarmManager.canScheduleExactAlarms();
        }
        SettingsCache.getInstance().saveBoolean("Key_CanUseAlarm", canUse);
    }

    /** the plans due today or earlier, for the planning dialog */
    public static void checkPlanningShowDialog(Context context) {
        List<com.cyretro.finance.model.Planning> due = new ArrayList<>();
        String today = formatDate("yyyyMMdd", getCurrentDate());
        unnamed.PlanningModel model = new unnamed.PlanningModel(context);
        model.openDatabase();
        for (com.cyretro.finance.model.Planning planning : model.getAllPlannings()) {
            if (planning.getPlanningDate() != null && formatDate("yyyyMMdd", planning.getPlanningDate()).compareTo(today) <= 0) {
                due.add(planning);
            }
        }
        unnamed.PlanningListFragment.planningCache = due;
    }

    /** whether recurring transactions are due to be recorded */
    public static boolean shouldShowPromo() {
        Date now = getCurrentDate();
        for (com.cyretro.finance.model.Recurring recurring : new unnamed.SQLiteRecurring(appContext()).getAll()) {
            if (recurring.getNextExcuteDate() != null && !recurring.getNextExcuteDate().after(now)) {
                return true;
            }
        }
        return false;
    }

    /** the current year */
    public static String checkCreateImageDBoption() {
        return formatDate("yyyy", getCurrentDate());
    }

    /** records the language the categories are now written in */
    public static void checkInitFileLanguage() {
        UserSettings.setInitFileLanguage(toLocaleTag(UserSettings.getLanguageCategory()));
    }

    /** the new user is signed in: the device is registered and the first sync starts */
    public static void onRegisterDone(Activity activity) {
        onRegisterSuccess(activity);
        SettingsCache.getInstance().saveBoolean("KEY_REGISTER", true);
        SynchronizeDataController.getInstance(activity).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
    }

    /** reads the user's profile from the server and stores it */
    public static void getUserInfoOnLogin(Context context) {
        com.cyretro.finance.model.serviceresult.UserInfoResult info =
                new com.cyretro.finance.service.MembershipService().getUserInfoById(UserSettings.getUserId());
        if (info != null) {
            UserSettings.setUserInfo(info, false);
        }
    }

    /** links (isLink 1) or unlinks a social sign-in; "Success" when the server agreed */
    public static String linkUnlinkAccount(com.cyretro.finance.model.LinkAccount linkAccount) {
        com.cyretro.finance.model.serviceresult.ResponseServiceResult result = new com.cyretro.finance.service.MembershipService()
                .call(linkAccount.getIsLink() == 1 ? "LinkAccount" : "UnlinkAccount", linkAccount,
                        com.cyretro.finance.model.serviceresult.ResponseServiceResult.class);
        return result != null && result.isSuccess() ? "Success" : "Failed";
    }

    /* ---------------- data files ---------------- */

    public static List<com.cyretro.finance.model.DBUpdate> readDbUpdatesFromStream(InputStream stream) throws IOException {
        try (java.io.Reader reader = new java.io.InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<com.cyretro.finance.model.DBUpdate>>() {
            }.getType());
        }
    }

    public static List<com.cyretro.finance.model.CategoryUpdate> parseCategoryUpdates(InputStream stream) throws IOException {
        try (java.io.Reader reader = new java.io.InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<com.cyretro.finance.model.CategoryUpdate>>() {
            }.getType());
        }
    }

    /** a code, symbol or name of a currency, mapped to its ISO code */
    public static HashMap<String, String> loadCurrencyCodeMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        for (java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) {
            String code = currency.getCurrencyCode();
            map.put(code, code);
            map.putIfAbsent(currency.getSymbol(), code);
            map.putIfAbsent(currency.getDisplayName(), code);
        }
        map.put("₫", "VND");
        map.put("$", "USD");
        return map;
    }

    /** the symbol of each currency code, into MISAApplication.cache */
    public static void loadCurrencySymbols() {
        HashMap<String, String> symbols = new HashMap<>();
        for (java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) {
            symbols.put(currency.getCurrencyCode(), currency.getSymbol());
        }
        symbols.put("VND", "₫");
        vn.com.cyretro.misafinancialbook.MISAApplication.cache = symbols;
    }

    /** fetches the exchange rates changed since lastSyncDate and stores them; true when stored */
    public static boolean loadExchangeRateFromServer(Context context, String lastSyncDate, String currencyCode, int isSetCurrency, boolean isChanged) {
        try {
            if (!isNetworkConnected()) {
                return false;
            }
            int isGetAll = "01/01/1753 12:00:00 AM".equalsIgnoreCase(lastSyncDate) ? 1 : 0;
            com.cyretro.finance.model.ExchangeRateWrapper wrapper = new unnamed.ImageUploader()
                    .fetchExchangeRates(UserSettings.getUserId(), lastSyncDate, getDeviceId(), currencyCode, isSetCurrency, isGetAll, isChanged);
            if (wrapper == null || wrapper.getListExchangeRate() == null) {
                return false;
            }
            boolean stored = wrapper.getListExchangeRate().isEmpty()
                    || Boolean.TRUE.equals(new unnamed.SQLiteExchangeRateDao(context).insertOrUpdateExchangeRates(wrapper.getListExchangeRate()));
            if (stored && !isNullOrEmpty(wrapper.getLastSyncDate())) {
                SettingsCache.getInstance().saveString("Key_ExchangeRateLastSyncDate_" + UserSettings.getUserId(), wrapper.getLastSyncDate());
            }
            return stored;
        } catch (Exception ex) {
            logException(ex, "CommonUtils loadExchangeRateFromServer");
        }
        return false;
    }

    /* ---------------- localized default data ---------------- */

    /**
     * The default categories of a language (DataDefault.<tag>.txt, else DataDefault.txt), by ID,
     * and those of the language the data was filled in before (OldLanguage), to tell a name the
     * user kept from one they changed.
     */
    public static class LocalizeLoader {
        private final String language;
        private final Context context;
        private final Map<String, String> localizeMap = new HashMap<>();
        private final Map<String, String> mappingMap = new HashMap<>();

        public LocalizeLoader(String language, Context context) {
            this.language = language;
            this.context = context;
        }

        public LocalizeLoader load() throws IOException {
            read(toLocaleTag(language), localizeMap);
            String old = SettingsCache.getInstance().getString("OldLanguage");
            read(isNullOrEmpty(old) ? UserSettings.getInitFileLanguageValue() : old, mappingMap);
            return this;
        }

        private void read(String tag, Map<String, String> into) throws IOException {
            String file = "DataDefault." + tag + ".txt";
            if (isNullOrEmpty(tag) || !vn.com.cyretro.misafinancialbook.MISAApplication.existsInAssets(file)) {
                file = "DataDefault.txt";
            }
            try (java.io.Reader reader = new java.io.InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
                List<com.cyretro.finance.model.IncomeExpenseCategory> list = new Gson().fromJson(reader,
                        new TypeToken<List<com.cyretro.finance.model.IncomeExpenseCategory>>() {
                        }.getType());
                if (list != null) {
                    for (com.cyretro.finance.model.IncomeExpenseCategory item : list) {
                        into.put(item.getIncomeExpenseCategoryID(), item.getIncomeExpenseCategoryName());
                    }
                }
            }
        }

        public Map<String, String> getLocalizeMap() {
            return localizeMap;
        }

        public Map<String, String> getMappingMap() {
            return mappingMap;
        }
    }

    /** the name in the new language when the user kept the default name, else the name as it is */
    public static String getLocalizedValueOnLanguageChange(Context context, Map<String, String> localData, Map<String, String> mapping,
                                                           String id, String name, String language) {
        if (isNullOrEmpty(id) || localData == null || !localData.containsKey(id)) {
            return name;
        }
        String defaultName = mapping == null ? null : mapping.get(id);
        if (isNullOrEmpty(name) || defaultName == null || defaultName.equals(name)) {
            return localData.get(id);
        }
        return name;
    }

    public static List<com.cyretro.finance.model.IncomeExpenseCategory> localizeCategoryNames(String language, Context context,
                                                                                             List<com.cyretro.finance.model.IncomeExpenseCategory> categories) throws IOException {
        if (categories == null || categories.isEmpty()) {
            return categories;
        }
        LocalizeLoader loader = new LocalizeLoader(language, context).load();
        for (com.cyretro.finance.model.IncomeExpenseCategory category : categories) {
            category.setIncomeExpenseCategoryName(getLocalizedValueOnLanguageChange(context, loader.getLocalizeMap(), loader.getMappingMap(),
                    category.getIncomeExpenseCategoryID(), category.getIncomeExpenseCategoryName(), language));
        }
        return categories;
    }

    /** writes the category names of the stored data in the language */
    public static void localizeUserData(String language, Context context) {
        try {
            unnamed.SQLiteIncomeExpenseCategory dao = new unnamed.SQLiteIncomeExpenseCategory(context);
            ArrayList<com.cyretro.finance.model.IncomeExpenseCategory> categories = dao.getAllCategories();
            localizeCategoryNames(language, context, categories);
            if (categories != null && !categories.isEmpty()) {
                dao.updateNamesOnLanguageChange(categories);
            }
            SettingsCache.getInstance().saveString("OldLanguage", toLocaleTag(language));
        } catch (IOException ex) {
            logException(ex, "CommonUtils localizeUserData");
        }
    }

    public static void localizeIncomeExpenseCategories() {
        localizeUserData(UserSettings.getLanguageCategory(), appContext());
    }

    /** after a sync that brought data, its category names in the user's language */
    public static void syncLanguage(Context context, String syncKey) {
        localizeUserData(UserSettings.getLanguageCategory(), context);
    }

    /** the stored child categories named in the version list that hold no transaction */
    public static List<com.cyretro.finance.model.IncomeExpenseCategory> getDeletableChildCategories(unnamed.SQLiteIncomeExpenseCategory dao,
                                                                                                   ArrayList<com.cyretro.finance.model.IncomeExpenseCategory> stored,
                                                                                                   List<com.cyretro.finance.model.IncomeExpenseCategory> versioned) {
        List<com.cyretro.finance.model.IncomeExpenseCategory> result = new ArrayList<>();
        HashMap<String, Boolean> ids = new HashMap<>();
        for (com.cyretro.finance.model.IncomeExpenseCategory item : versioned) {
            ids.put(item.getIncomeExpenseCategoryID(), true);
        }
        HashMap<String, Boolean> hasTransaction = new HashMap<>();
        for (com.cyretro.finance.model.IncomeExpenseCategory item : stored) {
            String parent = item.getIncomeExpenseCategoryParentID();
            if (isNullOrEmpty(parent) || !ids.containsKey(item.getIncomeExpenseCategoryID())) {
                continue;
            }
            if (!hasTransaction.containsKey(item.getIncomeExpenseCategoryID())) {
                for (com.cyretro.finance.model.IncomeExpenseCategory child : dao.getChildCategoriesWithTransactionFlag(parent)) {
                    hasTransaction.put(child.getIncomeExpenseCategoryID(), child.isIsHasTransaction());
                }
            }
            if (!Boolean.TRUE.equals(hasTransaction.get(item.getIncomeExpenseCategoryID()))) {
                result.add(item);
            }
        }
        return result;
    }

    public static void checkCategoryWithVersion(Context context) {
        new v2.mvp.ui.splash.SplashModel().checkCategoryWithVersion(context);
    }

    /* ---------------- shared accounts ---------------- */

    public abstract static class ShareAccountCallback {
        public abstract void onComplete();

        public abstract void onAccount(com.cyretro.finance.model.Account account);

        public abstract void onError(String error);
    }

    /**
     * Reads from the server the account that a push says was shared with the user: onAccount
     * with it, onComplete when the server has no such account, onError when the call failed.
     */
    public static void shareAccountInBackground(Context context, com.cyretro.finance.model.NotificationBody body, ShareAccountCallback callback) {
        new Thread(() -> {
            try {
                com.cyretro.finance.model.shareaccount.AccountShareDetailResponse response = new unnamed.ImageUploader()
                        .getAccountShareDetail(body.getAccountID(), UserSettings.getUserId(), "");
                if (response == null || (response.getResponseResult() != null && !response.getResponseResult().isSuccess())) {
                    callback.onError(response == null ? "" : response.getResponseResult().getResultMessage());
                    return;
                }
                com.cyretro.finance.model.AccountShare share = response.getAccountShare();
                if (share == null) {
                    callback.onComplete();
                    return;
                }
                com.cyretro.finance.model.Account account = new com.cyretro.finance.model.Account();
                account.setAccountID(share.getAccountID());
                account.setAccountName(share.getAccountName());
                account.setCurrencyCode(share.getCurrencyCode());
                account.setAccountCategoryID(share.getAccountCategoryID());
                callback.onAccount(account);
            } catch (Exception ex) {
                logException(ex, "CommonUtils shareAccountInBackground");
                callback.onError(ex.getMessage());
            }
        }).start();
    }

    /** the cookies the server set on the reply */
    public static List<okhttp3.Cookie> parseCookies(okhttp3.Response response) {
        return okhttp3.Cookie.parseAll(response.request().url(), response.headers());
    }

    /** offers the typed amount times 10, 100 and 1000 while they stay under the largest amount */
    public static void showAmountSuggestion(Activity activity, v2.mvp.customview.CustomEditTextMoneyV2 moneyEditText) {
        double amount = Math.abs(moneyEditText.getAmontValue());
        List<com.cyretro.finance.model.ObjectSuggestionAmount> suggestions = new ArrayList<>();
        for (int i = 1; amount > 0 && i <= 3; i++) {
            double value = amount * Math.pow(10, i);
            if (value >= AppConstants.maxAmountValue) {
                break;
            }
            com.cyretro.finance.model.ObjectSuggestionAmount suggestion = new com.cyretro.finance.model.ObjectSuggestionAmount();
            suggestion.setAmount(value);
            suggestions.add(suggestion);
        }
        moneyEditText.updateSuggestAmounts(suggestions);
    }

    /* ---------------- bank messages ---------------- */

    /**
     * A new transaction from a bank message: money out is an expense, money in an income, on the
     * active account of that bank and currency (else of that currency, else the first one).
     */
    public static com.cyretro.finance.model.FinanceTransaction createTransactionFromBankMessage(com.cyretro.finance.model.BankMessage message,
                                                                                                List<com.cyretro.finance.model.Account> accounts) {
        com.cyretro.finance.model.FinanceTransaction transaction = new com.cyretro.finance.model.FinanceTransaction();
        transaction.setTransactionType(message.getAmount() < 0 ? CommonEnum.MenuTransactionType.EXPENSE.getValue() : CommonEnum.MenuTransactionType.INCOME.getValue());
        transaction.setAmount(Math.abs(message.getAmount()));
        transaction.setDescription(message.getContent());
        Date date = parseDate(message.getIsoTransactionDate());
        transaction.setTransactionDate(date == null ? getCurrentDate() : date);
        // read from a message: the add form keeps its date, and saving it notes the message's time
        transaction.setScanMessenger(true);
        transaction.setDateScanMessenger(transaction.getTransactionDate());
        transaction.setBankID(message.getBankID());
        com.cyretro.finance.model.Account chosen = null;
        if (accounts != null) {
            for (com.cyretro.finance.model.Account account : accounts) {
                if (account.isInactive() || isNullOrEmpty(account.getAccountID())) {
                    continue;
                }
                boolean sameCurrency = isNullOrEmpty(message.getCurrencyCode()) || message.getCurrencyCode().equalsIgnoreCase(account.getCurrencyCode());
                if (sameCurrency && !isNullOrEmpty(message.getBankID()) && message.getBankID().equalsIgnoreCase(account.getBankID())) {
                    chosen = account;
                    break;
                }
                if (chosen == null && sameCurrency) {
                    chosen = account;
                }
            }
            if (chosen == null && !accounts.isEmpty()) {
                chosen = accounts.get(0);
            }
        }
        if (chosen != null) {
            transaction.setAccountID(chosen.getAccountID());
            transaction.setAccountName(chosen.getAccountName());
            transaction.setCurrencyCode(chosen.getCurrencyCode());
            transaction.setAccountCategoryID(chosen.getAccountCategoryID());
        } else {
            transaction.setCurrencyCode(message.getCurrencyCode());
        }
        return transaction;
    }

    /** the messages whose sender a bank's pattern matches, each with that bank, for the scan request */
    public static com.cyretro.finance.model.RequestScanMessage bindScanRequest(List<com.cyretro.finance.model.Sms> smsList,
                                                                               List<com.cyretro.finance.model.BankScanMessage> banks) {
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        Gson gson = new Gson();
        if (smsList != null && banks != null) {
            for (com.cyretro.finance.model.Sms sms : smsList) {
                for (com.cyretro.finance.model.BankScanMessage bank : banks) {
                    if (isNullOrEmpty(bank.getRegexScan()) || sms.getAddress() == null || bank.getBankID() == null) {
                        continue;
                    }
                    try {
                        // As the SMS receiver tells a bank's message: the bank id holds the sender, the pattern fits the text.
                        if (bank.getBankID().contains(sms.getAddress()) && sms.getMsg() != null
                                && Pattern.compile(bank.getRegexScan(), Pattern.CASE_INSENSITIVE).matcher(sms.getMsg()).find()) {
                            com.google.gson.JsonObject item = gson.toJsonTree(sms).getAsJsonObject();
                            item.addProperty("BankID", bank.getBankID());
                            messages.add(item);
                            break;
                        }
                    } catch (java.util.regex.PatternSyntaxException ex) {
                        logException(ex, "CommonUtils bindScanRequest");
                    }
                }
            }
        }
        return new com.cyretro.finance.model.RequestScanMessage(UserSettings.getUserId(), messages.toString());
    }

    /* ---------------- person chips ---------------- */

    public static List<com.cyretro.finance.model.PersonChipParamObject> convertPersonsToChips(List<com.cyretro.finance.model.Person> persons) {
        List<com.cyretro.finance.model.PersonChipParamObject> result = new ArrayList<>();
        if (persons != null) {
            for (com.cyretro.finance.model.Person person : persons) {
                result.add(new com.cyretro.finance.model.PersonChipParamObject(person.getName(), person.getWithPersonID(), person.getIsUsed()));
            }
        }
        return result;
    }

    public static List<com.cyretro.finance.model.Person> convertFromPersonChip(List<com.cyretro.finance.model.PersonChipParamObject> chips) {
        if (chips == null) {
            return null;
        }
        List<com.cyretro.finance.model.Person> result = new ArrayList<>();
        for (com.cyretro.finance.model.PersonChipParamObject chip : chips) {
            com.cyretro.finance.model.Person person = new com.cyretro.finance.model.Person(chip.getName(), chip.isUsed());
            person.setWithPersonID(chip.getWithPersonID());
            result.add(person);
        }
        return result;
    }

    /* ---------------- social sign-in ---------------- */

    /** signs in with the Facebook SDK; the callback gets the session of the Facebook token */
    public static void loginWithFacebook(Activity activity, com.facebook.CallbackManager callbackManager, unnamed.SocialCallback callback) {
        try {
            com.facebook.login.LoginManager manager = com.facebook.login.LoginManager.getInstance();
            manager.registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
                @Override
                public void onSuccess(com.facebook.login.LoginResult result) {
                    com.facebook.AccessToken token = result.getAccessToken();
                    com.cyretro.finance.model.SocialSession session = new com.cyretro.finance.model.SocialSession();
                    session.setAccessToken(token.getToken());
                    session.setId(token.getUserId());
                    session.setProvider("Facebook");
                    session.setExpireDate(token.getExpires());
                    com.facebook.Profile profile = com.facebook.Profile.getCurrentProfile();
                    session.setDisplayName(profile == null ? token.getUserId() : profile.getName());
                    callback.onSuccess(session);
                }

                @Override
                public void onCancel() {
                    callback.onFailed();
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    logException(error, "CommonUtils loginWithFacebook");
                    callback.onFailed();
                }
            });
            manager.logInWithReadPermissions(activity, java.util.Arrays.asList("public_profile", "email"));
        } catch (Exception ex) {
            logException(ex, "CommonUtils loginWithFacebook");
            callback.onFailed();
        }
    }

    /** the session of a Google account signed in on the device */
    public static void getGoogleProfileInformation(Activity activity, com.google.android.gms.auth.api.signin.GoogleSignInAccount account,
                                                   unnamed.SocialCallback callback) {
        com.cyretro.finance.model.SocialSession session = toGoogleSession(account);
        if (session == null) {
            callback.onFailed();
        } else {
            callback.onSuccess(session);
        }
    }

    private static com.cyretro.finance.model.SocialSession toGoogleSession(com.google.android.gms.auth.api.signin.GoogleSignInAccount account) {
        if (account == null || isNullOrEmpty(account.getIdToken())) {
            return null;
        }
        com.cyretro.finance.model.SocialSession session = new com.cyretro.finance.model.SocialSession();
        session.setAccessToken(account.getIdToken());
        session.setId(account.getId());
        session.setEmail(account.getEmail());
        session.setDisplayName(isNullOrEmpty(account.getDisplayName()) ? account.getEmail() : account.getDisplayName());
        session.setProvider("Google");
        return session;
    }

    /**
     * Takes the token of the Google account last signed in on the device into the stored session;
     * false when there is none.
     */
    public static boolean refreshGoogleAccessToken(com.cyretro.finance.model.SocialSession session, Activity... activity) {
        try {
            Context context = activity != null && activity.length > 0 && activity[0] != null ? activity[0] : appContext();
            com.cyretro.finance.model.SocialSession fresh = toGoogleSession(com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(context));
            if (fresh == null || (session != null && !isNullOrEmpty(session.getId()) && !session.getId().equals(fresh.getId()))) {
                return false;
            }
            SettingsCache.getInstance().saveString("SocialSession", socialSessionToJson(fresh));
            return true;
        } catch (Exception ex) {
            logException(ex, "CommonUtils refreshGoogleAccessToken");
        }
        return false;
    }

    /** as checkFeatureEnabled: true when the item is locked for a user without premium; the popup has been shown */
    public static boolean isObjectLocked(Context context, CommonEnum.PopupUpdateTarget target, String id) {
        return checkFeatureEnabled(context, target, id);
    }

    /**
     * Moves the recurring transaction to its next due day: from its last recorded day (or its
     * start) on the first call, one period on after that. A type that does not repeat has no
     * further day once it has one: it moves to tomorrow, so it is not due.
     */
    public static void buildNextExcuteDateForRecurring(Context context, com.cyretro.finance.model.Recurring recurring) {
        Date current = recurring.getNextExcuteDate();
        Date next;
        if (current == null) {
            Date last = parseDate(recurring.getLastExcuteDate());
            next = last == null ? parseDate(recurring.getStartDate()) : nextRecurringDate(last, recurring.getRecurringType());
        } else {
            next = nextRecurringDate(current, recurring.getRecurringType());
        }
        if (next == null) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTime(truncateToDay(getCurrentDate()));
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            next = tomorrow.getTime();
        }
        recurring.setNextExcuteDate(next);
    }

    /** the occurrences of the stored recurring transactions that are due up to today (and their end day), into RecurringCache */
    public static void buildRecurringListToSave(Context context) {
        try {
            ArrayList<com.cyretro.finance.model.Recurring> due = new ArrayList<>();
            String today = formatDate("yyyyMMdd", getCurrentDate());
            for (com.cyretro.finance.model.Recurring recurring : new unnamed.SQLiteRecurring(context).getAll()) {
                recurring.setNextExcuteDate(null);
                Date end = parseDate(recurring.getEndDate());
                String limit = end != null && formatDate("yyyyMMdd", end).compareTo(today) < 0 ? formatDate("yyyyMMdd", end) : today;
                do {
                    buildNextExcuteDateForRecurring(context, recurring);
                    if (recurring.getNextExcuteDate() == null) {
                        break;
                    }
                    if (formatDate("yyyyMMdd", recurring.getNextExcuteDate()).compareTo(limit) <= 0) {
                        com.cyretro.finance.model.Recurring occurrence = cloneObject(recurring);
                        occurrence.setIsAlreadyToSave(true);
                        occurrence.setRecurringIDTemp(UUID.randomUUID().toString());
                        due.add(occurrence);
                    }
                } while (formatDate("yyyyMMdd", recurring.getNextExcuteDate()).compareTo(limit) < 0);
            }
            java.util.Collections.sort(due, (o1, o2) -> o2.getNextExcuteDate().compareTo(o1.getNextExcuteDate()));
            unnamed.RecurringCache.cachedRecurringList = due;
        } catch (Exception ex) {
            logException(ex, "CommonUtils buildRecurringListToSave");
        }
    }

    /**
     * Checks the running balances of the account's transactions, newest first: each closing
     * amount is the next older one plus its movement. When they disagree the account's
     * balances are rebuilt; true when they were.
     */
    public static boolean calculateBalance(Context context, List<com.cyretro.finance.model.FinanceTransaction> transactions,
                                           com.cyretro.finance.model.Account account) {
        if (transactions == null || account == null) {
            return false;
        }
        for (int i = 0; i + 1 < transactions.size(); i++) {
            com.cyretro.finance.model.FinanceTransaction newer = transactions.get(i);
            com.cyretro.finance.model.FinanceTransaction older = transactions.get(i + 1);
            if (Math.abs(older.getClosingAmount() + newer.getMovementAmount() - newer.getClosingAmount()) > 0.0001) {
                return recalculateBalanceForAccount(context, account, new unnamed.TransactionDao(context));
            }
        }
        return false;
    }

    public static void calculateAccountBalance(Context context, List<com.cyretro.finance.model.FinanceTransaction> transactions,
                                               com.cyretro.finance.model.Account account) {
        calculateBalance(context, transactions, account);
    }

    /** the stored social session, when it is the one the chosen user signed in with */
    public static com.cyretro.finance.model.SocialSession getSocialSessionFromCache(com.cyretro.finance.model.UserLoginInfo userLoginInfo) {
        com.cyretro.finance.model.SocialSession session = jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
        if (session == null || userLoginInfo == null || isNullOrEmpty(userLoginInfo.getLoginProvider())
                || !userLoginInfo.getLoginProvider().equalsIgnoreCase(session.getProvider())) {
            return null;
        }
        return session;
    }

    /** whether the server shows the event of that code now: shown, and its hidden date not passed */
    public static boolean isEventActive(Context context, List<com.cyretro.finance.model.ResponseEventStatus> events, String eventCode) {
        if (events == null) {
            return false;
        }
        for (com.cyretro.finance.model.ResponseEventStatus event : events) {
            if (eventCode.equalsIgnoreCase(event.getEventCode()) && event.isShow()) {
                Date hidden = parseDate(event.getHiddenDate());
                return hidden == null || hidden.after(getCurrentDate());
            }
        }
        return false;
    }

    /** the settings (JSON) the server gives the event of that code; null when it has none */
    public static String getEventSetting(String eventCode, List<com.cyretro.finance.model.ResponseEventStatus> events) {
        if (events != null) {
            for (com.cyretro.finance.model.ResponseEventStatus event : events) {
                if (eventCode.equalsIgnoreCase(event.getEventCode())) {
                    return event.getEventOption();
                }
            }
        }
        return null;
    }

    /**
     * Whether a change to a repeating budget reshapes its series (repeat kind or start day), so
     * it can only go to every repeat.
     */
    public static boolean isBudgetChanged(com.cyretro.finance.model.Budget edited, com.cyretro.finance.model.Budget original) {
        if (edited.getRepeatType() != original.getRepeatType()) {
            return true;
        }
        Date a = edited.getStartDate();
        Date b = original.getStartDate();
        if (a == null || b == null) {
            return a != b;
        }
        return !truncateToDay(a).equals(truncateToDay(b));
    }

    /**
     * The periods of the budget series groupId (its first period's id, which later periods hold as
     * OriginalBudgetID), latest first. With carryOver each period's total is its own amount plus,
     * when the period before it carries over (IsMoveNextBudget), what that period had left: its
     * total less its spending, so an overspent period lowers the next one. Without it, a period's
     * total is its own amount.
     */
    public static ArrayList<com.cyretro.finance.model.Budget> buildListBudgetClient(ArrayList<com.cyretro.finance.model.Budget> budgets, boolean carryOver, String groupId) {
        ArrayList<com.cyretro.finance.model.Budget> series = new ArrayList<>();
        for (com.cyretro.finance.model.Budget budget : budgets) {
            if (groupId.equals(budget.getBudgetID()) || groupId.equals(budget.getOriginalBudgetID())) {
                series.add(budget);
            }
        }
        series.sort((x, y) -> x.getStartDateExecute().compareTo(y.getStartDateExecute()));
        com.cyretro.finance.model.Budget previous = null;
        for (com.cyretro.finance.model.Budget budget : series) {
            double total = budget.getBudgetAmount();
            boolean fromPrevious = carryOver && previous != null && previous.isIsMoveNextBudget();
            if (fromPrevious) {
                total += previous.getTotalBudgetAmount() - Math.abs(previous.getTotalBudgetExpense());
            }
            budget.setTotalBudgetAmount(total);
            budget.setFromPreviousBudget(fromPrevious);
            previous = budget;
        }
        java.util.Collections.reverse(series);
        return series;
    }

}
