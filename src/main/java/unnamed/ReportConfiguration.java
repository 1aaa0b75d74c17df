/*
 * Each setting is declared as an annotation member, so an implementation must also supply
 * Annotation's annotationType, equals, hashCode and toString. The members fall into three groups:
 * transport (HTTP method, report type, form addresses, basic-auth login, timeouts and retries),
 * content (report fields, logcat, DropBox, shared preferences and an application log file), and
 * the user-facing dialog, notification and toast.
 */
package unnamed;

import java.lang.annotation.Annotation;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender;

/**
 * The crash-report settings that AppConstants layers over a fallback: the member set of the
 * older ACRA configuration annotation (formKey, googleFormUrlFormat, maxNumberOfRequestRetries and
 * the rest), which the served ACRA's ReportsCrashes no longer has.
 */
public interface ReportConfiguration extends Annotation {
    HttpSender.Method httpMethod();
    HttpSender.Type reportType();
    ReportField[] customReportContent();
    ReportingInteractionMode mode();
    String applicationLogFile();
    String formKey();
    String formUri();
    String formUriBasicAuthLogin();
    String formUriBasicAuthPassword();
    String googleFormUrlFormat();
    String mailTo();
    String sharedPreferencesName();
    String[] additionalDropBoxTags();
    String[] additionalSharedPreferences();
    String[] excludeMatchingSettingsKeys();
    String[] excludeMatchingSharedPreferencesKeys();
    String[] logcatArguments();
    boolean deleteOldUnsentReportsOnApplicationStart();
    boolean deleteUnapprovedReportsOnApplicationStart();
    boolean disableSSLCertValidation();
    boolean forceCloseDialogAfterToast();
    boolean includeDropBoxSystemTags();
    boolean logcatFilterByPid();
    boolean sendReportsInDevMode();
    int applicationLogFileLines();
    int connectionTimeout();
    int dropboxCollectionMinutes();
    int maxNumberOfRequestRetries();
    /**
     * The res* members carry resource ids as plain ints for the crash dialog, the notification and
     * the toast.
     */
    int resDialogCommentPrompt();
    int resDialogEmailPrompt();
    int resDialogIcon();
    int resDialogOkToast();
    int resDialogText();
    int resDialogTitle();
    int resNotifIcon();
    int resNotifText();
    int resNotifTickerText();
    int resNotifTitle();
    int resToastText();
    int sharedPreferencesMode();
    int socketTimeout();
}
