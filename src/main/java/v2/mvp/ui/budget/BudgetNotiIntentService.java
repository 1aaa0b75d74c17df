package v2.mvp.ui.budget;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

import java.util.Date;

import unnamed.BudgetCallback;
import unnamed.SqliteBudget;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Run after a transaction is saved: notifies each budget of the current period whose spending has
 * reached its amount, then tells budgetNotifier that the build is done.
 */
public class BudgetNotiIntentService extends IntentService {

    /**
     * Set by whoever starts the service, and cleared by it once told the build is done.
     */
    public static BudgetCallback budgetNotifier;

    public BudgetNotiIntentService() {
        super("BudgetNotiIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Date now = new Date();
            for (Budget budget : new SqliteBudget(MISAApplication.getAppContext()).getAllBudgetsSortedByName()) {
                boolean current = budget.getStartDateExecute() != null && budget.getEndDateExecute() != null
                        && !now.before(budget.getStartDateExecute()) && now.before(budget.getEndDateExecute());
                if (current && budget.getBudgetAmount() > 0 && budget.getTotalBudgetExpense() >= budget.getBudgetAmount()) {
                    String message = getString(R.string.budget_over_budget) + ": " + budget.getBudgetName();
                    CommonUtils.showPushNotification(this, message, CommonEnum.LocalNotifyType.BudgetNotify.getValue(),
                            budget.getBudgetID().hashCode());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNotiIntentService onHandleIntent");
        }
        BudgetCallback notifier = budgetNotifier;
        if (notifier != null) {
            notifier.onBuildBudgetCompleted();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
