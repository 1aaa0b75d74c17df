/*
 * Holds overridable crash-reporting settings for the ACRA library, each read through a three-step
 * lookup. Each setting is a nullable public field. Its getter returns the field when set,
 * otherwise asks the fallback configuration, and returns a built-in default only when the fallback
 * is null. Callers tune a configuration by assigning fields after construction and inherit the
 * rest from the fallback. Primitive settings use boxed Integer and Boolean fields so that null can
 * mean unset. The headers map has no fallback and is returned as assigned.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import java.lang.annotation.Annotation;
import java.util.Map;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

public class AppConstants implements ReportConfiguration {
    /**
     * Consulted for any field left null. It may be null, and then the getters use their own
     * defaults. annotationType dereferences it unconditionally, so that method needs a non-null
     * fallback.
     */
    public ReportConfiguration fallback;
    public AppConstants(ReportConfiguration fallback) {
        this.fallback = fallback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Never set in this class, so it stays null until a caller assigns it. It is not looked up in
     * the fallback.
     */
    public Map<String, String> headers;
    @Override
    public String[] additionalDropBoxTags() {
        // Returns the stored array itself, so later changes to that array show up in later reads.
        if (null != additionalDropBoxTags) {
            return additionalDropBoxTags;
        } else if (null != fallback) {
            return fallback.additionalDropBoxTags();
        } else {
            // A fresh empty array is made on each call when neither source supplies tags.
            return new String[0];
        }
    }

    @Override
    public String[] additionalSharedPreferences() {
        if (null != additionalSharedPreferences) {
            return additionalSharedPreferences;
        } else if (null != fallback) {
            return fallback.additionalSharedPreferences();
        } else {
            return new String[0];
        }
    }

    @Override
    public String applicationLogFile() {
        if (null != applicationLogFile) {
            return applicationLogFile;
        } else if (null != fallback) {
            return fallback.applicationLogFile();
        } else {
            return "";
        }
    }

    @Override
    public int applicationLogFileLines() {
        // The Integer field auto-unboxes here; the null check above is what keeps that from
        // throwing.
        if (null != applicationLogFileLines) {
            return applicationLogFileLines;
        } else if (null != fallback) {
            return fallback.applicationLogFileLines();
        } else {
            // The default of 100 lines is the same count used in the default logcat arguments.
            return 100;
        }
    }

    @Override
    public int connectionTimeout() {
        if (null != connectionTimeout) {
            return connectionTimeout;
        } else if (null != fallback) {
            return fallback.connectionTimeout();
        } else {
            // Defaults to 3000 when unset everywhere; socketTimeout has its own default of 5000.
            return 3000;
        }
    }

    @Override
    public ReportField[] customReportContent() {
        // An empty array assigned here still counts as set and overrides the fallback; only null
        // defers to it.
        if (null != customReportContent) {
            return customReportContent;
        } else if (null != fallback) {
            return fallback.customReportContent();
        } else {
            return new ReportField[0];
        }
    }

    @Override
    public boolean deleteOldUnsentReportsOnApplicationStart() {
        if (null != deleteOldUnsentReportsOnApplicationStart) {
            return deleteOldUnsentReportsOnApplicationStart;
        } else if (null != fallback) {
            return fallback.deleteOldUnsentReportsOnApplicationStart();
        } else {
            // The two delete-on-start settings and sendReportsInDevMode default to true. The other
            // four boolean settings default to false.
            return true;
        }
    }

    @Override
    public boolean deleteUnapprovedReportsOnApplicationStart() {
        if (null != deleteUnapprovedReportsOnApplicationStart) {
            return deleteUnapprovedReportsOnApplicationStart;
        } else if (null != fallback) {
            return fallback.deleteUnapprovedReportsOnApplicationStart();
        } else {
            return true;
        }
    }

    @Override
    public boolean disableSSLCertValidation() {
        if (null != disableSSLCertValidation) {
            return disableSSLCertValidation;
        } else if (null != fallback) {
            return fallback.disableSSLCertValidation();
        } else {
            return false;
        }
    }

    @Override
    public int dropboxCollectionMinutes() {
        if (null != dropboxCollectionMinutes) {
            return dropboxCollectionMinutes;
        } else if (null != fallback) {
            return fallback.dropboxCollectionMinutes();
        } else {
            // Defaults to 5 when neither source sets it.
            return 5;
        }
    }

    @Override
    public String[] excludeMatchingSettingsKeys() {
        if (null != excludeMatchingSettingsKeys) {
            return excludeMatchingSettingsKeys;
        } else if (null != fallback) {
            return fallback.excludeMatchingSettingsKeys();
        } else {
            return new String[0];
        }
    }

    @Override
    public String[] excludeMatchingSharedPreferencesKeys() {
        if (null != excludeMatchingSharedPreferencesKeys) {
            return excludeMatchingSharedPreferencesKeys;
        } else if (null != fallback) {
            return fallback.excludeMatchingSharedPreferencesKeys();
        } else {
            return new String[0];
        }
    }

    @Override
    public boolean forceCloseDialogAfterToast() {
        if (null != forceCloseDialogAfterToast) {
            return forceCloseDialogAfterToast;
        } else if (null != fallback) {
            return fallback.forceCloseDialogAfterToast();
        } else {
            return false;
        }
    }

    @Override
    public String formKey() {
        if (null != formKey) {
            return formKey;
        } else if (null != fallback) {
            return fallback.formKey();
        } else {
            // String settings without a meaningful default return an empty string rather than
            // null, so callers can use them without a null check.
            return "";
        }
    }

    @Override
    public String formUri() {
        if (null != formUri) {
            return formUri;
        } else if (null != fallback) {
            return fallback.formUri();
        } else {
            return "";
        }
    }

    @Override
    public String formUriBasicAuthLogin() {
        if (null != formUriBasicAuthLogin) {
            return formUriBasicAuthLogin;
        } else if (null != fallback) {
            return fallback.formUriBasicAuthLogin();
        } else {
            // Login and password default to the ACRA-NULL-STRING marker instead of an empty
            // string. isNullString treats that marker the same as null.
            return "ACRA-NULL-STRING";
        }
    }

    @Override
    public String formUriBasicAuthPassword() {
        if (null != formUriBasicAuthPassword) {
            return formUriBasicAuthPassword;
        } else if (null != fallback) {
            return fallback.formUriBasicAuthPassword();
        } else {
            return "ACRA-NULL-STRING";
        }
    }

    @Override
    public String googleFormUrlFormat() {
        if (null != googleFormUrlFormat) {
            return googleFormUrlFormat;
        } else if (null != fallback) {
            return fallback.googleFormUrlFormat();
        } else {
            // The default is a format string with a single %s placeholder.
            return "https://docs.google.com/spreadsheet/formResponse?formkey=%s&ifq";
        }
    }

    @Override
    public HttpSender.Method httpMethod() {
        if (null != httpMethod) {
            return httpMethod;
        } else if (null != fallback) {
            return fallback.httpMethod();
        } else {
            // POST and FORM are the defaults for the HTTP method and the report type.
            return HttpSender.Method.POST;
        }
    }

    @Override
    public boolean includeDropBoxSystemTags() {
        if (null != includeDropBoxSystemTags) {
            return includeDropBoxSystemTags;
        } else if (null != fallback) {
            return fallback.includeDropBoxSystemTags();
        } else {
            return false;
        }
    }

    @Override
    public String[] logcatArguments() {
        if (null != logcatArguments) {
            return logcatArguments;
        } else if (null != fallback) {
            return fallback.logcatArguments();
        } else {
            // The default arguments are built anew on each call and read as -t 100 -v time. The
            // 100 matches the applicationLogFileLines default.
            return new String[] { "-t", Integer.toString(100), "-v", "time" };
        }
    }

    @Override
    public boolean logcatFilterByPid() {
        if (null != logcatFilterByPid) {
            return logcatFilterByPid;
        } else if (null != fallback) {
            return fallback.logcatFilterByPid();
        } else {
            return false;
        }
    }

    @Override
    public String mailTo() {
        // Like formKey and formUri, this defaults to an empty string.
        if (null != mailTo) {
            return mailTo;
        } else if (null != fallback) {
            return fallback.mailTo();
        } else {
            return "";
        }
    }

    @Override
    public int maxNumberOfRequestRetries() {
        if (null != maxNumberOfRequestRetries) {
            // Defaults to 3 when unset in both places.
            return maxNumberOfRequestRetries;
        } else if (null != fallback) {
            return fallback.maxNumberOfRequestRetries();
        } else {
            return 3;
        }
    }

    @Override
    public ReportingInteractionMode mode() {
        if (null != mode) {
            return mode;
        } else if (null != fallback) {
            return fallback.mode();
        } else {
            // SILENT is the default interaction mode.
            return ReportingInteractionMode.SILENT;
        }
    }

    @Override
    public HttpSender.Type reportType() {
        if (null != reportType) {
            return reportType;
        } else if (null != fallback) {
            return fallback.reportType();
        } else {
            return HttpSender.Type.FORM;
        }
    }

    @Override
    public int resDialogCommentPrompt() {
        if (null != resDialogCommentPrompt) {
            return resDialogCommentPrompt;
        } else if (null != fallback) {
            return fallback.resDialogCommentPrompt();
        } else {
            // Zero is the default for every dialog, toast and notification text resource. Only the
            // two icon settings get a platform drawable instead.
            return 0;
        }
    }

    @Override
    public int resDialogEmailPrompt() {
        if (null != resDialogEmailPrompt) {
            return resDialogEmailPrompt;
        } else if (null != fallback) {
            return fallback.resDialogEmailPrompt();
        } else {
            return 0;
        }
    }

    @Override
    public int resDialogIcon() {
        if (null != resDialogIcon) {
            return resDialogIcon;
        } else if (null != fallback) {
            return fallback.resDialogIcon();
        } else {
            // The platform alert drawable is the dialog icon default.
            return android.R.drawable.ic_dialog_alert;
        }
    }

    @Override
    public int resDialogOkToast() {
        if (null != resDialogOkToast) {
            return resDialogOkToast;
        } else if (null != fallback) {
            return fallback.resDialogOkToast();
        } else {
            return 0;
        }
    }

    @Override
    public int resDialogText() {
        if (null != resDialogText) {
            return resDialogText;
        } else if (null != fallback) {
            return fallback.resDialogText();
        } else {
            return 0;
        }
    }

    @Override
    public int resDialogTitle() {
        if (null != resDialogTitle) {
            return resDialogTitle;
        } else if (null != fallback) {
            return fallback.resDialogTitle();
        } else {
            return 0;
        }
    }

    @Override
    public int resNotifIcon() {
        if (null != resNotifIcon) {
            return resNotifIcon;
        } else if (null != fallback) {
            return fallback.resNotifIcon();
        } else {
            // The platform notification error drawable is the notification icon default.
            return android.R.drawable.stat_notify_error;
        }
    }

    @Override
    public int resNotifText() {
        if (null != resNotifText) {
            return resNotifText;
        } else if (null != fallback) {
            return fallback.resNotifText();
        } else {
            return 0;
        }
    }

    @Override
    public int resNotifTickerText() {
        if (null != resNotifTickerText) {
            return resNotifTickerText;
        } else if (null != fallback) {
            return fallback.resNotifTickerText();
        } else {
            return 0;
        }
    }

    @Override
    public int resNotifTitle() {
        if (null != resNotifTitle) {
            return resNotifTitle;
        } else if (null != fallback) {
            return fallback.resNotifTitle();
        } else {
            return 0;
        }
    }

    @Override
    public int resToastText() {
        if (null != resToastText) {
            return resToastText;
        } else if (null != fallback) {
            return fallback.resToastText();
        } else {
            return 0;
        }
    }

    @Override
    public boolean sendReportsInDevMode() {
        if (null != sendReportsInDevMode) {
            return sendReportsInDevMode;
        } else if (null != fallback) {
            return fallback.sendReportsInDevMode();
        } else {
            return true;
        }
    }

    @Override
    public int sharedPreferencesMode() {
        // sharedPreferencesMode defaults to 0, and sharedPreferencesName defaults to an empty
        // string.
        if (null != sharedPreferencesMode) {
            return sharedPreferencesMode;
        } else if (null != fallback) {
            return fallback.sharedPreferencesMode();
        } else {
            return 0;
        }
    }

    @Override
    public String sharedPreferencesName() {
        if (null != sharedPreferencesName) {
            return sharedPreferencesName;
        } else if (null != fallback) {
            return fallback.sharedPreferencesName();
        } else {
            return "";
        }
    }

    @Override
    public int socketTimeout() {
        if (null != socketTimeout) {
            return socketTimeout;
        } else if (null != fallback) {
            return fallback.socketTimeout();
        } else {
            // Defaults to 5000 when unset everywhere.
            return 5000;
        }
    }

    /**
     * Returns true for null or for the exact marker string, compared case-sensitively; an empty
     * string returns false. Example: on a configuration with no fields set and no fallback,
     * isNullString(formUriBasicAuthLogin()) is true.
     */
    public static boolean isNullString(String test) {
        return null == test || "ACRA-NULL-STRING".equals(test);
    }

    /**
     * All override fields start null, meaning inherit from the fallback. Any assigned value,
     * including an empty array or false, takes precedence.
     */
    public String[] additionalDropBoxTags = null;

    public String[] additionalSharedPreferences = null;

    public String applicationLogFile = null;

    /**
     * Boxed so that null can stand for unset; assigning 0 is a real override.
     */
    public Integer applicationLogFileLines = null;

    public Integer connectionTimeout = null;

    public ReportField[] customReportContent = null;

    public Boolean deleteOldUnsentReportsOnApplicationStart = null;

    public Boolean deleteUnapprovedReportsOnApplicationStart = null;

    public Boolean disableSSLCertValidation = null;

    public Integer dropboxCollectionMinutes = null;

    public String[] excludeMatchingSettingsKeys = null;

    public String[] excludeMatchingSharedPreferencesKeys = null;

    public Boolean forceCloseDialogAfterToast = null;

    public String formKey = null;

    public String formUri = null;

    public String formUriBasicAuthLogin = null;

    public String formUriBasicAuthPassword = null;

    public String googleFormUrlFormat = null;

    public HttpSender.Method httpMethod = null;

    public Boolean includeDropBoxSystemTags = null;

    public String[] logcatArguments = null;

    public Boolean logcatFilterByPid = null;

    public String mailTo = null;

    public Integer maxNumberOfRequestRetries = null;

    public ReportingInteractionMode mode = null;

    public HttpSender.Type reportType = null;

    public Integer resDialogCommentPrompt = null;

    public Integer resDialogEmailPrompt = null;

    public Integer resDialogIcon = null;

    public Integer resDialogOkToast = null;

    public Integer resDialogText = null;

    public Integer resDialogTitle = null;

    public Integer resNotifIcon = null;

    public Integer resNotifText = null;

    public Integer resNotifTickerText = null;

    public Integer resNotifTitle = null;

    public Integer resToastText = null;

    public Boolean sendReportsInDevMode = null;

    public Integer sharedPreferencesMode = null;

    public String sharedPreferencesName = null;

    public Integer socketTimeout = null;

    @Override
    public Class<? extends Annotation> annotationType() {
        // Delegates straight to the fallback, with no null check and no default, unlike the
        // setting getters.
        return fallback.annotationType();
    }
}
