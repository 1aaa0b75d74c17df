package unnamed;

/**
 * What the screen asks of its presenter; ResultDivisionMoneyFragment carries it out.
 */
public interface ResultDivisionMoneyViewContract {
    void getDivisionMoneySuccess();
}
