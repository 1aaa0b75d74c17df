package unnamed;

import com.cyretro.finance.model.entity.EventReportChooseTime;

/**
 * Screen that lists the time options of the event report and takes the chosen one.
 */
public interface EventReportTimeView {
    void onItemSelected(EventReportChooseTime model, int position);
}
