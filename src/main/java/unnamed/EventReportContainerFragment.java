package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The event report: hosts the list of events.
 */
public class EventReportContainerFragment extends ReportContainerFragment {

    public static EventReportContainerFragment newInstance() {
        return new EventReportContainerFragment();
    }

    @Override
    public Fragment createFirstFragment() {
        return new EventReportFragment();
    }
}
