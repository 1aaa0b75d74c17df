/*
 * Logging helpers that build a tag with a fixed prefix and check whether a level is loggable for
 * it; of the output methods, only warn passes text to Log.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class AppLog {
    /**
     * trả về tag + suffix, đảm bảo độ dài của tag không vượt quá 23 ký tự.
     */
    public static String buildTag(String tag, String suffix) {
        // Example: a 30-character result is cut to its first 23 characters; a null suffix becomes
        // the text "null" through concatenation.
        String result = tag + suffix;
        return result.length() > 23 ? result.substring(0, 23) : result;
    }

    public static void debug(String tag, String format, Object arg1) {
        if (Log.isLoggable(getTag(tag), Log.DEBUG)) {
            String.format(format, arg1);
        }
    }

    public static void debugWithArgs(String tag, String format, Object... args) {
        if (Log.isLoggable(getTag(tag), Log.DEBUG)) {
            String.format(format, args);
        }
    }

    public static void logError(String tag, String format, Throwable tr) {
        Log.isLoggable(getTag(tag), Log.ERROR);
    }

    public static String getTag(String tag) {
        // Before API 26 the prefixed tag is cut to 23 characters by buildTag, so
        // "VeryLongComponentName" gives "TRuntime.VeryLongCompon"; from API 26 the full tag is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return buildTag("TRuntime.", tag);
        } else {
            return "TRuntime." + tag;
        }
    }

    public static void info(String tag, String format, Object arg1) {
        if (Log.isLoggable(getTag(tag), Log.INFO)) {
            String.format(format, arg1);
        }
    }

    public static void warn(String tag, String format, Object arg1) {
        // The tag is computed once and used both for the check and for Log.w.
        String tTag = getTag(tag);
        if (Log.isLoggable(tTag, Log.WARN)) {
            Log.w(tTag, String.format(format, arg1));
        }
    }
}
