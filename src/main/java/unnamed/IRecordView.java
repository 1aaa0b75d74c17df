package unnamed;

/**
 * What the trip expense form shows for TripTransactionPresenter: the exchange-rate text, the
 * converted amount and the outcome of a save.
 */
public interface IRecordView {
    void showRateMessage(String text);

    void showConvertedAmount(String text, double amount);

    void onSaveSuccess();

    void onSaveFailure();
}
