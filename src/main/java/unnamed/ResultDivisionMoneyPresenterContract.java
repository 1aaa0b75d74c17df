package unnamed;

import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Result;
import java.util.List;
import com.google.gson.Gson;

/**
 * What the screen asks of its presenter; ResultDivisionMoneyPresenter carries it out.
 */
public interface ResultDivisionMoneyPresenterContract {
    List<Result> getCollapsedResults();

    void loadResultDivisionMoney(EventResult eventResult, Gson mgr);

    void onClickCollapse();

    void onClickExpand();
}
