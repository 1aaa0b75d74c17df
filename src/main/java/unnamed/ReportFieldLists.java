/*
 * Fixed lists of crash report fields: a short summary set, a full set, and a marker string built
 * from the silent-report field.
 */
package unnamed;

import org.acra.ReportField;

public final class ReportFieldLists {

    /**
     * Made by joining a hyphen to the string form of ReportField.IS_SILENT, so it follows that
     * field's string form.
     */
    public static final String SILENT_MARKER = "-" + ReportField.IS_SILENT;

    /**
     * Seven fields, each also in allFields, ordered with the user comment first and the stack
     * trace last.
     */
    public static final ReportField[] summaryFields = new ReportField[]{
            ReportField.USER_COMMENT,
            ReportField.ANDROID_VERSION,
            ReportField.APP_VERSION_NAME,
            ReportField.BRAND,
            ReportField.PHONE_MODEL,
            ReportField.CUSTOM_DATA,
            ReportField.STACK_TRACE
    };

    /**
     * Thirty-one fields, including IS_SILENT and every field of summaryFields.
     */
    public static final ReportField[] allFields = new ReportField[]{
            ReportField.REPORT_ID,
            ReportField.APP_VERSION_CODE,
            ReportField.APP_VERSION_NAME,
            ReportField.PACKAGE_NAME,
            ReportField.FILE_PATH,
            ReportField.PHONE_MODEL,
            ReportField.BRAND,
            ReportField.PRODUCT,
            ReportField.ANDROID_VERSION,
            ReportField.BUILD,
            ReportField.TOTAL_MEM_SIZE,
            ReportField.AVAILABLE_MEM_SIZE,
            ReportField.CUSTOM_DATA,
            ReportField.IS_SILENT,
            ReportField.STACK_TRACE,
            ReportField.INITIAL_CONFIGURATION,
            ReportField.CRASH_CONFIGURATION,
            ReportField.DISPLAY,
            ReportField.USER_COMMENT,
            ReportField.USER_EMAIL,
            ReportField.USER_APP_START_DATE,
            ReportField.USER_CRASH_DATE,
            ReportField.DUMPSYS_MEMINFO,
            ReportField.LOGCAT,
            ReportField.INSTALLATION_ID,
            ReportField.DEVICE_FEATURES,
            ReportField.ENVIRONMENT,
            ReportField.SHARED_PREFERENCES,
            ReportField.SETTINGS_SYSTEM,
            ReportField.SETTINGS_SECURE,
            ReportField.SETTINGS_GLOBAL
    };

}
