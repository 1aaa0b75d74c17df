/*
 * Permission callback that the report screen hands to its host activity when its left header icon
 * asks for an export. It names the permission to request. Its reset step asks the analysis finance
 * fragment held by the given ReportMainFragment to prepare its report share, and does nothing if
 * that fragment has not been created yet.
 */
package unnamed;

import android.os.Build;

import com.cyretro.finance.common.CommonUtils;

public class ExportPermissionCallback implements PermissionRequestCallback {
    private final ReportMainFragment reportFragment;

    @Override
    public String[] getPermissions() {


        // API 33 and later get an empty array; earlier versions ask for write access to external
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[0];
        } else {
            String people = "android.permission.WRITE_EXTERNAL_STORAGE";
            String[] NOTIFICATIONS = {people};
            return NOTIFICATIONS;
        }

    }

    @Override
    public int getRequestCode() {
        return 201;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void reset() {
        try {
            if (ReportMainFragment.getAnalysisFinanceFragment(reportFragment) != null) {
                ReportMainFragment.getAnalysisFinanceFragment(reportFragment).prepareReportShare();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "ExportImageFragment  onContinuteAfterRequest");
        }
    }

    public ExportPermissionCallback(ReportMainFragment reportMainFragment) {
        this.reportFragment = reportMainFragment;
    }
}
