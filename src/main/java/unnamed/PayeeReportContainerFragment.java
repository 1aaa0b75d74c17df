package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The payee report: hosts the payee list.
 */
public class PayeeReportContainerFragment extends ReportContainerFragment {

    public static PayeeReportContainerFragment newInstance() {
        return new PayeeReportContainerFragment();
    }

    @Override
    public Fragment createFirstFragment() {
        return new PayeeReportListFragment();
    }

    /** Opens the time range choice of the payee list on screen. */
    public void showChooseTime() {
        if (getCurrentFragment() instanceof PayeeReportListFragment) {
            ((PayeeReportListFragment) getCurrentFragment()).setUpTimeFilter();
        }
    }
}
