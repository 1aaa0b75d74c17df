/*
 * View callbacks to show a report list with outgoing and incoming totals, an empty state, an
 * error, or end loading.
 */
package unnamed;

import com.cyretro.finance.model.entity.EventReportEntityBase;

import java.util.ArrayList;

public interface EventReportView extends BaseListener {
    void showReport(ArrayList<EventReportEntityBase> totalModel, double totalOut, double totalIn);
    void showEmptyState();

    void showError(String message);

    void hideLoading();
}
