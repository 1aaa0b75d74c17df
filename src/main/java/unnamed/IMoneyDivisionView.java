package unnamed;

/**
 * What is shown on the screen; MoneyDivisionFragment implements it.
 */
public interface IMoneyDivisionView {
    void loadData();

    void showSaveResultMessage();

    void saveDivisionMoneySuccess();
}
