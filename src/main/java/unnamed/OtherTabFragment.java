/*
 * Tab container fragment for the report area. initViews reads the KEY_currentTab argument. A
 * recognised key opens a ReportMainFragment of the matching ReportKind with this fragment
 * registered as its Callback. An empty key, missing arguments or no activity shows a
 * ReportAddFragment wired to reportFilter instead. onCompleted, the Callback method, swaps in a
 * fresh ReportAddFragment, and any exception during initViews is logged rather than thrown.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.report.ReportAddFragment;

public class OtherTabFragment extends BaseTabContainerFragment implements Callback {

    @Override
    public int getLayoutId() {
        return 2131492998;
    }

    @Override
    public int getContainerId() {
        return R.id.fmReport;
    }

    /**
     * Arguments are an empty Bundle, so getArguments is non-null but holds no KEY_currentTab
     * unless the caller adds one, which leads initViews to the ReportAddFragment branch.
     */
    public static OtherTabFragment newInstance() {
        Bundle fragArgs = new Bundle();
        OtherTabFragment myFrag = new OtherTabFragment();
        myFrag.setArguments(fragArgs);
        return myFrag;
    }

    /**
     * Set through setReportFilter before initViews or onCompleted run, because each new
     * ReportAddFragment takes this listener as it is created.
     */
    public ReportFilterListener reportFilter;

    @Override
    public void initViews(View view) {
        try {
            // Created before the key is checked; in the report-key branch it only receives the key
            // bundle and is never shown.
            ReportAddFragment reportAddFragment = ReportAddFragment.newInstance();
            if (getArguments() != null && getActivity() != null) {
                String keyTab = getArguments().getString("KEY_currentTab");
                if (!CommonUtils.isNullOrEmpty(keyTab)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_currentTab", keyTab);
                    reportAddFragment.setArguments(bundle);
                    // Maps the key to a case number, for example "TrendReport" to 2; an unknown
                    // key leaves -1, no case below matches and the container stays empty.
                    int value = -1;
                    switch (keyTab) {
                        case "CurrentBalanceMain":
                            value = 0;
                            break;
                        case "IncomeExpenseReport":
                            value = 1;
                            break;
                        case "TrendReport":
                            value = 2;
                            break;
                        case "AnalysisIncom":
                            value = 3;
                            break;
                        case "DebtSistuationReport":
                            value = 4;
                            break;
                        case "PayeePayerReport":
                            value = 5;
                            break;
                        case "TripOrEventReport":
                            value = 6;
                            break;
                        case "FinancialReport":
                            value = 7;
                            break;

                    }
                    // Cases 0 and 1 put the report into the host activity's content, so the host
                    // must be a MISAFragmentActivity, or the cast fails and is logged; the other
                    // cases replace this container's own fragment.
                    switch (value) {
                        case 0:
                            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.CurrentFincanceReport);
                            reportMainFragment.setListener(this);
                            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
                            break;
                        case 1:
                            ReportMainFragment reportMainFragment2 = ReportMainFragment.newInstance(CommonEnum.ReportKind.IncomeExpenseReport);
                            reportMainFragment2.setListener(this);
                            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment2);
                            break;
                        case 2:
                            ReportMainFragment reportMainFragment3 = ReportMainFragment.newInstance(CommonEnum.ReportKind.TrendReport);
                            reportMainFragment3.setListener(this);
                            replaceFragment(reportMainFragment3);
                            break;
                        case 3:
                            ReportMainFragment reportMainFragment4 = ReportMainFragment.newInstance(CommonEnum.ReportKind.AnalysisIncome);
                            reportMainFragment4.setListener(this);
                            replaceFragment(reportMainFragment4);
                            break;

                        case 4:
                            ReportMainFragment reportMainFragment5 = ReportMainFragment.newInstance(CommonEnum.ReportKind.DebtSistuationReport);
                            reportMainFragment5.setListener(this);
                            replaceFragment(reportMainFragment5);
                            break;

                        case 5:
                            ReportMainFragment reportMainFragment6 = ReportMainFragment.newInstance(CommonEnum.ReportKind.PayeeReport);
                            reportMainFragment6.setListener(this);
                            replaceFragment(reportMainFragment6);
                            break;
                        case 6:
                            ReportMainFragment reportMainFragment7 = ReportMainFragment.newInstance(CommonEnum.ReportKind.EventReport);
                            reportMainFragment7.setListener(this);
                            replaceFragment(reportMainFragment7);

                            break;
                        case 7:
                            ReportMainFragment reportMainFragment8 = ReportMainFragment.newInstance(CommonEnum.ReportKind.AnalysisReport);
                            reportMainFragment8.setListener(this);
                            replaceFragment(reportMainFragment8);
                            break;
                    }
                } else {
                    reportAddFragment.setReportListener(reportFilter);
                    replaceFragment(reportAddFragment, true);
                }
            } else {
                reportAddFragment.setReportListener(reportFilter);
                replaceFragment(reportAddFragment, true);
            }
        } catch (Exception e) {
            // After a failure the container may be left without any child fragment.
            CommonUtils.logException(e, "ReportContainerFragment  fragmentGettingStarted");
        }
    }

    public void setReportFilter(ReportFilterListener reportFilter) {
        this.reportFilter = reportFilter;
    }

    @Override
    public void onCompleted() {
        // Always a new ReportAddFragment, carrying the current reportFilter, whichever report
        // invoked the callback.
        ReportAddFragment reportAddFragment = ReportAddFragment.newInstance();
        reportAddFragment.setReportListener(reportFilter);
        replaceFragment(reportAddFragment, true);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.report;
    }
}
