package unnamed;

/**
 * What the trip income form shows for RecordIncomeTripEventPresenter: the exchange-rate text, the
 * converted amount and the outcome of a save.
 */
public interface RecordIncomeTripView {
    void showExchangeRateText(String text);

    void setApproximateAmount(String text, double amount);

    void onAddRecordSuccess();

    void onAddRecordFailed();

    void onUpdateEventSuccess();

    void onUpdateEventFailed();
}
