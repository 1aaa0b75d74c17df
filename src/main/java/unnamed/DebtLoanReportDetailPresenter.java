/*
 * Presenter for a debt and loan report detail screen. Date range selections go to the model, which
 * builds the list and hands it back to the view, and a report row can be turned into a
 * transaction.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.util.ArrayList;

public class DebtLoanReportDetailPresenter extends BasePresenter<DebtLoanReportDetailView, DebtLoanReportModel> implements AnalysisReportContract {
    public DebtLoanReportDetailPresenter(DebtLoanReportDetailView view) {
        super(view);
    }

    @Override
    public DebtLoanReportModel createModel() {
        return new DebtLoanReportModel();
    }

    @Override
    public void onDateRangeSelected(int timeType, String startDate, String endDate, boolean chooseFromMenu, AnalysisFinanceSelectDateItem time) {
        // notifyReportList is passed as the callback, so the view receives whatever list the model
        // produces for this range.
        model.buildTransactionItems(timeType, startDate, endDate, chooseFromMenu, time,
                this::notifyReportList
        );
    }

    /**
     * Raw list type; element type is whatever buildTransactionItems returns.
     */
    private void notifyReportList(ArrayList data) {
            view.onItemsLoaded(data);
    }

    @Override
    public FinanceTransaction convertToTransaction(DebtLoanReportEntity debtLoanReportEntity) {
        // The person, currency and amount still open, as the dashboard builds it.
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setRelatedPerson(debtLoanReportEntity.getRelatedPerson());
        transaction.setCurrencyCode(debtLoanReportEntity.getCurrencyCode());
        // Math.abs drops the sign, so a value of -500 becomes an amount of 500, and the direction
        // is not kept on the transaction.
        transaction.setAmount(Math.abs(debtLoanReportEntity.getDebtLoanAmount()));
        return transaction;
    }
}
