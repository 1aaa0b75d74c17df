package unnamed;

import com.cyretro.finance.model.PayeeGiverReportEntity;

import java.util.Date;
import java.util.List;

/**
 * What the payee and giver report screens ask of their presenter.
 */
public interface PayeeReportPresenter {

    void loadReportPayee(Date fromDate, Date toDate, boolean isPayee);

    void searchPayees(List<PayeeGiverReportEntity> payeeList, String keyword);
}
