package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.PayeeGiverReportEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Loads the payee (or giver) totals from SqliteReport on a background thread and filters a loaded
 * list by name; results go to the view on that thread.
 */
public class PayeeReportPresenterImpl extends BasePresenter<PayeeReportView, BaseModel> implements PayeeReportPresenter {

    public PayeeReportPresenterImpl(PayeeReportView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void loadReportPayee(Date fromDate, Date toDate, boolean isPayee) {
        new Thread(() -> {
            try {
                List<PayeeGiverReportEntity> list = new SqliteReport(MISAApplication.getAppContext())
                        .getPayeeGiverReport(fromDate, toDate, isPayee);
                view.doUpdateReportPayee(list);
            } catch (Exception e) {
                CommonUtils.logException(e, "PayeeReportPresenterImpl loadReportPayee");
            }
        }).start();
    }

    /**
     * Keeps the payee rows whose name holds the keyword, ignoring case; header rows are left out.
     */
    @Override
    public void searchPayees(List<PayeeGiverReportEntity> payeeList, String keyword) {
        List<PayeeGiverReportEntity> result = new ArrayList<>();
        if (payeeList != null) {
            String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.getDefault());
            for (PayeeGiverReportEntity item : payeeList) {
                if (item.getViewType() == PayeeReportAdapter.VIEW_TYPE_HEADER) {
                    continue;
                }
                String name = item.getPayerGiver();
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(key)) {
                    result.add(item);
                }
            }
        }
        view.searchPayeeReport(result);
    }
}
