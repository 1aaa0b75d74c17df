package unnamed;

import v2.mvp.ui.tripevent.resultdivisionmoney.ResultDivisionMoneyAdapter;

/**
 * What the presenter asks of its screen; ResultDivisionMoneyFragment carries it out.
 */
public interface ResultDivisionMoneyViewContract {
    void getDivisionMoneySuccess();

    ResultDivisionMoneyAdapter getAdapter();
}
