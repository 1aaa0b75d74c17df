package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.util.ArrayList;

public class AnalysisReportPresenter extends BasePresenter<TransactionListener2, AnalysisReportModel> implements AnalysisReportContract {
    public AnalysisReportPresenter(TransactionListener2 view) {
        super(view);
    }

    @Override
    public AnalysisReportModel createModel() {
        return new AnalysisReportModel();
    }

    @Override
    public void onDateRangeSelected(int timeType, String startDate, String endDate, boolean chooseFromMenu, AnalysisFinanceSelectDateItem time) {
        // The report list is handed to the view via notifyReportList once loaded.
        accountRules.loadDebtLoanReport(timeType, startDate, endDate, chooseFromMenu, time,
                this::notifyReportList
        );
    }

    /**
     * Raw list type; element type is whatever loadDebtLoanReport returns.
     */
    private void notifyReportList(ArrayList data) {
            view.onItemsLoaded(data);
    }

    @Override
    public FinanceTransaction convertToTransaction(DebtLoanReportEntity debtLoanReportEntity) {
       return accountRules.toFinanceTransaction(debtLoanReportEntity);
    }
}
