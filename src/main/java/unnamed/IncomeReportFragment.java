package unnamed;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;

import v2.mvp.ui.report.analysisexpense.childview.income.AnalysisIncomeReportFragment;

/**
 * The income analysis report: the same period tabs as the expense analysis, of income.
 */
public class IncomeReportFragment extends AnalysisExpenseReportMainFragment {

    @Override
    public Fragment createReport(CommonEnum.ReportPeriod period) {
        return AnalysisIncomeReportFragment.newInstance(period);
    }
}
