package unnamed;

import com.cyretro.finance.model.Account;
import java.util.ArrayList;

/**
 * What the screen asks of its presenter; IncomeExpenseGroupReportPresenter carries it out.
 */
public interface IncomeExpenseGroupReportContract {
    void loadIncomeExpenseReport(ArrayList<Account> categories, boolean showGroupAccount, boolean showGroupWithoutEndingBalance, int reportPeriod, int reportTime, DateRange columSort);
}
