package unnamed;

/**
 * What is shown on the screen; MoneyDivisionFragment implements it.
 */
public interface IMoneyDivisionView {
    void showSaveResultMessage();

    void saveDivisionMoneySuccess();
}
