/*
 * Permission callback that the report screen builds with the report kind read from its share
 * icon's tag. It asks for the same permission and request code as the export callback. Its reset
 * logs a share event and calls the share method of the matching report fragment held by
 * ReportMainFragment.
 */
package unnamed;

import android.os.Build;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

public class SharePermissionCallback implements PermissionRequestCallback {
    private final CommonEnum.ReportKind reportType;
    private final ReportMainFragment reportFragment;

    @Override
    public String[] getPermissions() {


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
            // Only the income-expense, trend and analysis-income kinds act, and any other kind
            // does nothing. A null kind, or a fragment that was never created, throws an exception
            // that the catch below logs.
            switch (reportType) {
                case IncomeExpenseReport:
                    CommonUtils.logEvent("Chia_s\u1ebb_b\u00e1o_c\u00e1o");

                    ReportMainFragment.getIncomeExpenseFragment(reportFragment).shareCurrentPage();
                    break;
                case TrendReport:
                    CommonUtils.logEvent("Chia_s\u1ebb_b\u00e1o_c\u00e1o");

                    ReportMainFragment.getTrendReportFragment(reportFragment).shareCurrentReport();
                    break;
                case AnalysisIncome:
                    CommonUtils.logEvent("Chia_s\u1ebb_b\u00e1o_c\u00e1o");

                    reportFragment.incomeReportFragment.shareCurrentReport();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "ExportImageFragment  onContinuteAfterRequest");
        }
    }

    public SharePermissionCallback(ReportMainFragment reportMainFragment, CommonEnum.ReportKind tag) {
        this.reportType = tag;
        this.reportFragment = reportMainFragment;
    }
}
