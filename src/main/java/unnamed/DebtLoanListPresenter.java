package unnamed;

/**
 * Presenter of the debt/loan category lists; the lists ask nothing of it beyond the base
 * presenter's event bus registration.
 */
public interface DebtLoanListPresenter {
}
