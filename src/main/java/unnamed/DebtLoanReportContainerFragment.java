package unnamed;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;

/**
 * The debt and loan report: hosts the report of the loan type it was opened with (0 loans,
 * 1 debts), telling the listener of time range changes.
 */
public class DebtLoanReportContainerFragment extends ReportContainerFragment {

    public int loanType;
    public TimeTypeChangeListener listener;

    public static DebtLoanReportContainerFragment newInstance(int loanType, TimeTypeChangeListener listener) {
        DebtLoanReportContainerFragment fragment = new DebtLoanReportContainerFragment();
        fragment.loanType = loanType;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Fragment createFirstFragment() {
        return DebtLoanReportFragment.newInstanceWithListener(CommonEnum.LoanType.getItemType(loanType), listener);
    }

    @Override
    public DebtLoanReportFragment getCurrentFragment() {
        return (DebtLoanReportFragment) super.getCurrentFragment();
    }
}
