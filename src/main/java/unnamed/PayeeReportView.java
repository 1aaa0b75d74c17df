package unnamed;

import com.cyretro.finance.model.PayeeGiverReportEntity;

import java.util.List;

/**
 * The payee and giver report screens; PayeeReportPresenterImpl calls them, possibly off the main
 * thread.
 */
public interface PayeeReportView {

    /** The full report for the chosen range. */
    void doUpdateReportPayee(List<PayeeGiverReportEntity> payeeGiverReportEntities);

    /** The rows whose name holds the search keyword. */
    void searchPayeeReport(List<PayeeGiverReportEntity> payeeGiverReportEntities);
}
