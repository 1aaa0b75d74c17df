package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * Answers of the goal-saving checks run at start: the goals due for their periodic saving, and the
 * goals that end today short of their amount. Called on a worker thread.
 */
public interface PlanningCallback {
    void onComplete(AccountListResult accountListResult);

    void onCompleteAccountExpire(List<Account> accountList);
}
