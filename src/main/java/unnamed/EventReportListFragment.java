package unnamed;

/**
 * The events still in progress, beside the completed ones of EventReportFragment.
 */
public class EventReportListFragment extends EventReportFragment {

    public EventReportListFragment() {
        inProcess = true;
    }
}
