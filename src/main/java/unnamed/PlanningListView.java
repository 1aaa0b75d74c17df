package unnamed;

import com.cyretro.finance.model.Planning;

import java.util.List;

/**
 * What PlanningPresenter tells the list of planned transactions.
 */
public interface PlanningListView {
    void onGetListPlanningSuccess(List<Planning> list);

    void onGetListPlanningFailed();

    void onWritePlanningTransactionSuccess(Planning planning);

    void onWritePlanningTransactionFailed(String message);
}
