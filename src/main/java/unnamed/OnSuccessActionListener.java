package unnamed;

/**
 * A sponsor record screen told of the save result and of the exchange rate text and converted
 * amount to show.
 */
public interface OnSuccessActionListener {
    void onSuccess();

    void onFailed();

    void changeData_Complated(String mMoneyCurrency, double exchangeRate);

    void onUpdateExchangeRateHint(String mInTransactionCurrency);
}
