/*
 * Every method is void and receives values that are already loaded, so the implementer only
 * renders them and returns nothing to the presenter.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.ResponseEventStatus;
import com.cyretro.finance.model.event.Event;

import java.util.List;

/**
 * What the dashboard presenter shows on its screen.
 */
public interface DashboardMvpView {
    void setUnreadCount(int count);

    void showEvents(List<Event> events);

    void showDebtLoans(List<DebtLoanReportEntity> debtLoans);

    void showEventStatus(List<ResponseEventStatus> eventStatuses);

    void showSavingAccount(Account savingAccount);

    void setAttendanceDay(int position);

    void setBalance(double balance);

    void showAttendanceDialog();

    void showExchangeRates(List<ExchangeRate> exchangeRates);

    /**
     * Takes the category groups together with the period's report, so one call carries the slices
     * and the report they belong to.
     */
    void showIncomeExpensePie(List<IncomeExpenseReportDetailGroup> groups, IncomeExpenseReport report);
}
