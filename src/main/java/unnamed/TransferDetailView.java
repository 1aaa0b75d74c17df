/*
 * Declares what a presenter can do to a transaction screen: toggle indicators, show data or
 * messages, clear inputs, report results.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * Callbacks a presenter uses to drive a transaction screen.
 */
public interface TransferDetailView {
    void showLoading();
    void hideLoading();
    void showTransaction(FinanceTransaction transaction);
    void clearInputs();
    void onSaveSuccess();
    void showAmount(String currencyType, double originalAmount);
    void showMessage(String message);
    void refreshAccountViews();
    void showProgress();
    void hideProgress();
    void showError();
}
