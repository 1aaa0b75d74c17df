/*
 * Sets up the process-wide state the app relies on: the application context, settings cache, asset
 * name list and shared string cache. It also sets up crash reporting, ads, language and dialog
 * theme, and opens the SQLite database when the user's credentials are validated. It registers
 * itself for activity lifecycle callbacks and counts started and resumed activities. When the last
 * started activity stops, it starts a countdown whose finish sets SecurityCodeActivity's session
 * flag, and any resume cancels that countdown. Most of this state lives in static fields that
 * other code reads directly, so onCreate must run before they are used.
 */
package vn.com.cyretro.misafinancialbook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import com.bumptech.glide.request.target.ViewTarget;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import unnamed.FinanceDatabaseHelper;
import unnamed.NoOpLogger;
import unnamed.SystemErrorNotifier;

import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import v2.mvp.ui.splash.SplashActivity;
import unnamed.AutoLockTime;

/**
 * Crash reports are set to show a toast with the error_occurred string.
 */
@ReportsCrashes(formUri = "", mailTo = "support@mail.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.error_occurred)

public class MISAApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks{
    /**
     * Null until onCreate assigns it; getAppContext and setDefaultLanguage read it.
     */
    public static Context appContext;

    /**
     * Holds only the names at the root of the assets folder, and stays null if listing them
     * failed.
     */
    public static List<String> assetFiles;

    public static HashMap<String, String> cache;

    public static SettingsCache preferences;

    /**
     * Holds the most recent lock countdown. Each stop while in the background replaces it, and a
     * resume cancels only the one referenced here.
     */
    public CountDownTimer lockTimer;

    /**
     * Simple class names of activities for which checkSystemError does nothing; onCreate adds the
     * splash screen to it.
     */
    public static List<String> ignoredActivities = new ArrayList<>();

    public static boolean initialized = false;

    /**
     * Raised on resume and lowered on pause, so it counts the activities currently resumed.
     */
    public static int resumedCount = 0;

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; zero means no activity is
     * started.
     */
    public static int startedCount = 0;

    /**
     * Trả về Application Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Kiểm tra file có trong thư mục assets
     *
     * @param filePath: tên file
     */
    public static boolean existsInAssets(String filePath) {
        // Matches whole names only, so a path into a subfolder returns false. Before onCreate
        // fills the list, it always returns false.
        return assetFiles != null && assetFiles.contains(filePath);
    }

    /**
     * Trả về bộ nhớ đệm dùng chung, khởi tạo nếu chưa có
     */
    public static HashMap<String, String> getCache() {
        // Creates the map lazily if onCreate has not run yet; onCreate also replaces it with a
        // fresh empty map.
        if (cache == null) {
            cache = new HashMap<>();
        }

        return cache;
    }

    /**
     * check hiển thị thông báo
     *
     * @param activity
     */
    public static void checkSystemError(FragmentActivity activity) {
        try {
            // The check runs only when the ignore list has entries and the activity's simple name
            // is not among them. Calls made before onCreate adds the splash entry therefore do
            // nothing. Any exception is logged, not thrown.
            if (ignoredActivities != null && ignoredActivities.size() > 0 &&  !ignoredActivities.contains(activity.getClass().getSimpleName())) {
                SystemErrorNotifier.instance.check(activity, "MN-EAYH3OP", false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAApplication checkSystemErrorNotification");
        }
    }

    /**
     * check có Activity nào đang ở trạng thái started
     */
    public static boolean isAppInForeground() {
        return startedCount > 0;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            /**Check bắt lỗi error
             * ngoại lệ khác, lỗi thay đổi ứng dụng **/
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
             // Every step below shares one try, so a failure at any step skips all the remaining
             // steps and is only logged.
             reporter.setCrashlyticsCollectionEnabled(true);
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            this.registerActivityLifecycleCallbacks(this);
            // The context and preferences must be set before openDataBase, which reads
            // preferences. They must also come before setDefaultLanguage and the asset listing,
            // which read appContext.
            MISAApplication.appContext = getApplicationContext();
            preferences = SettingsCache.getInstance();
            // Opens the database only when none is open and the saved credentials are validated.
            if ((FinanceDatabaseHelper.sqliteDatabase == null || !FinanceDatabaseHelper.sqliteDatabase.isOpen()) && UserSettings.isCredentialsValidated()) {
                openDataBase();
            }
            cache = new HashMap<String, String>();
            try {
                // Lists the root of the assets folder, which existsInAssets then searches.
                assetFiles = Arrays.asList(getAppContext().getAssets().list(""));
            } catch (IOException e) {
                e.printStackTrace();
            }
            setDefaultLanguage();
            // A -1 read means no usage count is stored yet, which is treated as a first launch;
            // the share and rate counters are then seeded with 15 and 10.
            if (preferences.getIntOrMinusOne("APPUSECOUNT") == -1) {
                preferences.saveInt("SHAREAPP", 15);
                preferences.saveInt("RATEEAPP", 10);
            }

            MobileAds.initialize(getAppContext());

            // Glide stores its request on a view under this tag id instead of the default view
            // tag. It must be set before Glide first loads into any view.
            ViewTarget.setTagId(2131297040);


            //Add danh sách những màn hình ko check
            ignoredActivities.add(SplashActivity.class.getSimpleName());

            // A saved AppTheme or AppThemeDark is reused for dialogs. Any other value, including
            // -1 when nothing is saved, falls back to AppThemeBlue.
            if (SettingsCache.getInstance().getIntOrMinusOne("KEY_THEME") == R.style.AppTheme) {
                AppConstants.dialogThemeResId = R.style.AppTheme;
            } else if (SettingsCache.getInstance().getIntOrMinusOne("KEY_THEME") == R.style.AppThemeDark){
                AppConstants.dialogThemeResId = R.style.AppThemeDark;
            }
            else {
                AppConstants.dialogThemeResId = R.style.AppThemeBlue;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAApplication  onCreate");
        }
    }

    /**
     * Mở database
     */
    public static void openDataBase() {
        try {
            // Picks the file in a fixed order. A stored version of 43 opens the default path
            // directly. Otherwise it tries, in turn: the path saved for the current user; the
            // default file if the user's update flag is set and that file exists; the per-user
            // file if it exists; and the default file when credentials are validated. If none of
            // these applies, sqliteDatabase keeps its previous value.
            if (SettingsCache.getInstance().getIntOrMinusOne("DB_VERSION_CURRENT") == 43) {
                FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(FinanceDatabaseHelper.getDatabaseDirectory() + FinanceDatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } else {
                NoOpLogger.logWarning("TestLog", "path database: " + preferences.getString("KEY_PATH_DATABASE_USERID_" + UserSettings.getUserId()));
                // An empty or absent saved path moves on to the next case.
                if (!TextUtils.isEmpty(preferences.getString("KEY_PATH_DATABASE_USERID_" + UserSettings.getUserId()))) {
                    FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(preferences.getString("KEY_PATH_DATABASE_USERID_" + UserSettings.getUserId()), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } else if (preferences.getBoolean("KEY_USERID_UPDATE_" + UserSettings.getUserId())) {
                    if (FinanceDatabaseHelper.checkDatabaseExists()) {
                        NoOpLogger.logWarning("TestLog", "database cache");
                        FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(FinanceDatabaseHelper.getDatabaseDirectory() + FinanceDatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    }
                } else if (!TextUtils.isEmpty(UserSettings.getUserId()) && FinanceDatabaseHelper.checkExistDatabaseUser(UserSettings.getUserId())) {
                    FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(FinanceDatabaseHelper.getUserDatabasePath(UserSettings.getUserId()), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    NoOpLogger.logWarning("TestLog", "Đường dẫn Db mới: " + FinanceDatabaseHelper.sqliteDatabase.getPath());
                } else if (UserSettings.isCredentialsValidated() && FinanceDatabaseHelper.checkDatabaseExists()) {
                    if (UserSettings.isCredentialsValidated()) {
                        NoOpLogger.logWarning("TestLog", "database cũ");
                        FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(FinanceDatabaseHelper.getDatabaseDirectory() + FinanceDatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    }
                }
            }
            // The path is saved under a key built from the user id, such as
            // KEY_PATH_DATABASE_USERID_42 for user 42. This lets the next call for that user take
            // the saved-path case first.
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                preferences.saveString("KEY_PATH_DATABASE_USERID_" + UserSettings.getUserId(), CommonUtils.isNullOrEmpty(FinanceDatabaseHelper.sqliteDatabase.getPath()) ? "" : FinanceDatabaseHelper.sqliteDatabase.getPath());
                CommonUtils.logErrorAndInfo("Đường dẫn Database", "openDataBase", "trỏ vào DB: =" + (CommonUtils.isNullOrEmpty(FinanceDatabaseHelper.sqliteDatabase.getPath()) ? "đường dẫn DB null" : FinanceDatabaseHelper.sqliteDatabase.getPath()), "INFO");
            } else
                CommonUtils.logErrorAndInfo("Đường dẫn Database", "openDataBase", "Database null", "ERROR");


        } catch (Exception e) {
            // Relies on preferences having been set in onCreate; any exception thrown while
            // opening or saving is logged, not rethrown.
            CommonUtils.logException(e, "MISAApplication openDataBase");
        }
    }


    // start lock timer
    public final void startLockTimer() {
        try {
            // Starts only when no activity is started. Switching between activities therefore does
            // not arm the lock, because the next activity starts before the previous one stops.
            if (!isAppInForeground()) {
                // The saved auto-lock value is used as the delay in milliseconds, since
                // CountDownTimer takes milliseconds; with no saved value, the LOCK_NOW delay
                // applies.
                AutoLockTime time = preferences.getAutoLockTime();
                long lockDelay;
                if (time != null) {
                    lockDelay = time.getValue();
                } else {
                    lockDelay = CommonEnum.AutoLockDelay.LOCK_NOW.getValue();
                }
                // The ticks every second do nothing; only the finish has an effect.
                lockTimer = new CountDownTimer(lockDelay, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        SecurityCodeActivity.sessionActive = true;
                    }
                }.start();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * set language for Activity with application context when app start.
     */
    public final void setDefaultLanguage() {
        try {
            // Needs appContext, so onCreate calls it only after that field is set; failures are
            // logged.
            String language = UserSettings.getLanguage();
            CommonUtils.applyLanguage(MISAApplication.getAppContext(), language);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MisaApplication defaultLanguage");
        }
    }


    // handle crash
    public static void handleUncaughtException (Thread thread, Throwable e) {
        try {
            e.printStackTrace();
            // Prints the trace and records the throwable to Crashlytics; an error while reporting
            // is printed and swallowed.
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            reporter.recordException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Routes an uncaught exception to handleUncaughtException when it is installed as a thread's
     * handler.
     */
    public Thread.UncaughtExceptionHandler exceptionHandler = (thread, throwable) -> handleUncaughtException(thread, throwable);


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // Cancelling here stops a pending lock when the user comes back before the delay runs out.
        // lockTimer is null until the first stop in the background.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
             // Decrements before starting the timer, so the last stop sees a count of zero and
             // arms the lock.
             startedCount -= 1;
            //run auto lock
            startLockTimer();
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAApplication  onActivityStopped");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onLowMemory() {
        // Errors from the superclass are printed, not rethrown.
        try {
            super.onLowMemory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        try {
            super.onTerminate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


}
