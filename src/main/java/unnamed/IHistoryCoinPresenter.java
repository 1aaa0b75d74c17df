package unnamed;

/**
 * What a coin history list asks of its presenter.
 */
public interface IHistoryCoinPresenter {
    void loadHistoryCoin(String userId, int paymentFilter, int pageSize, int lastCoinId);
}
