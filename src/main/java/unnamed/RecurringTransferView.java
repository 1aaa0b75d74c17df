/*
 * Callbacks the transfer presenter invokes after it changes the record or gets a result from its
 * model.
 */
package unnamed;

/**
 * What RecurringTransferPresenter tells the recurring transfer screen.
 */
public interface RecurringTransferView {
    void refreshForm();

    void onSaveRecurringSuccess();

    void onDeleteRecurringSuccess();

    void onToAccountChanged();

    void showFeeCategory();

    void showExchangeAmount(String rate, double toAmount);

    void showExchangeRate(String rateText);
}
