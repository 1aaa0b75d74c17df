package unnamed;

/**
 * What the screen asks of its presenter; TaxAreaPresenter carries it out. The screen calls nothing on it yet.
 */
public interface SavingDepositsPresenterContract {
}
