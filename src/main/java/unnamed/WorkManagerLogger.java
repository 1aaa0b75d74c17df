/*
 * Logging facade with one abstract method per severity and a single shared instance. getInstance
 * lazily installs a LogcatLogger at level 3 when nothing has been set, and setInstance replaces
 * it. Both lock on the class, so the null check and the creation happen together. formatTag
 * prefixes tags with WM- and caps the original part at MAX_TAG_LENGTH characters.
 */
package unnamed;

import android.util.Log;

public abstract class WorkManagerLogger {
    public static final int MAX_TAG_LENGTH = 20;
    public static WorkManagerLogger instance;

    public abstract void debug(String tag, String message, Throwable... throwable);

    public abstract void error(String tag, String message, Throwable... throwable);

    public abstract void info(String tag, String message, Throwable... throwable);

    public abstract void verbose(String tag, String message, Throwable... throwable);

    public abstract void warning(String tag, String message, Throwable... throwable);

    /**
     * The base class keeps no state from its argument; LogcatLogger stores the level itself.
     */
    public WorkManagerLogger(int loggingLevel) {
    }

    /**
     * The method is already synchronized on WorkManagerLogger.class, so the inner block takes the same lock
     * again and adds nothing.
     */
    public static synchronized void setInstance(WorkManagerLogger logger) {
        synchronized (WorkManagerLogger.class) {
            instance = logger;
        }
    }

    public static synchronized WorkManagerLogger getInstance() {
        WorkManagerLogger logger;
        synchronized (WorkManagerLogger.class) {
            // The first caller creates the default. Level 3 matches android.util.Log.DEBUG, so
            // verbose calls fall below it.
            if (instance == null) {
                instance = new LogcatLogger(3);
            }
            logger = instance;
        }
        return logger;
    }

    /**
     * Example: a 25-character tag becomes WM- plus its first 20 characters, 23 in all, while a
     * 7-character tag is kept whole. A null tag throws NullPointerException.
     */
    public static String formatTag(String tag) {
        String str;
        if (tag.length() >= MAX_TAG_LENGTH) {
            str = tag.substring(0, MAX_TAG_LENGTH);
        } else {
            str = tag;
        }
        return "WM-" + str;
    }

    /**
     * Each method compares mLoggingLevel against the matching android.util.Log constant, from 2
     * for verbose to 6 for error. A method acts only when the configured level is at or below its
     * constant.
     */
    public static class LogcatLogger extends WorkManagerLogger {
        public int mLoggingLevel;

        public LogcatLogger(int loggingLevel) {
            super(loggingLevel);
            this.mLoggingLevel = loggingLevel;
        }

        @Override // unnamed.WorkManagerLogger
        public void debug(String tag, String message, Throwable... throwable) {
            if (this.mLoggingLevel <= 3 && throwable != null && throwable.length >= 1) {
                Throwable unused = throwable[0];
            }
        }

        @Override // unnamed.WorkManagerLogger
        public void error(String tag, String message, Throwable... throwable) {
            if (this.mLoggingLevel <= 6 && throwable != null && throwable.length >= 1) {
                Throwable unused = throwable[0];
            }
        }

        @Override // unnamed.WorkManagerLogger
        public void info(String tag, String message, Throwable... throwable) {
            if (this.mLoggingLevel <= 4 && throwable != null && throwable.length >= 1) {
                Throwable unused = throwable[0];
            }
        }

        @Override // unnamed.WorkManagerLogger
        public void verbose(String tag, String message, Throwable... throwable) {
            if (this.mLoggingLevel <= 2 && throwable != null && throwable.length >= 1) {
                Throwable unused = throwable[0];
            }
        }

        @Override // unnamed.WorkManagerLogger
        public void warning(String tag, String message, Throwable... throwable) {
            // Passes at levels up to 5, which is Log.WARN. The first throwable, when one is given,
            // is logged with its stack trace.
            if (this.mLoggingLevel <= 5) {
                if (throwable != null && throwable.length >= 1) {
                    Log.w(tag, message, throwable[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }
    }
}
