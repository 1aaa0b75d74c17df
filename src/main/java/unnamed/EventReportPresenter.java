/*
 * Declares one query that returns event report entities for a given panel-opening flag.
 */
package unnamed;

import com.cyretro.finance.model.EventReportEntity;

import java.util.ArrayList;

public interface EventReportPresenter {
    ArrayList<EventReportEntity> getEventReports(boolean panelOpening);
}
