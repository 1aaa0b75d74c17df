/*
 * Callbacks a report screen implements to receive its results: a total, a count, report rows with
 * their income and expense summary, debt and loan reports, events and their statuses, an account,
 * exchange rates, a status code, or an empty state.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.ResponseEventStatus;
import com.cyretro.finance.model.event.Event;

import java.util.ArrayList;
import java.util.List;

public interface ReportView extends BaseListener {
    void showTotal(double value);

    void showReport(ArrayList<ListItem> data, IncomeExpenseReport transactionTotal);

    void showDebtLoanReports(List<DebtLoanReportEntity> reports);

    void showEvents(List<Event> events);

    void showCount(int count);

    void showEventStatuses(List<ResponseEventStatus> statuses);

    void showAccount(Account account);

    void showExchangeRates(List<ExchangeRate> listExchangeRates);

    void showStatusCode(int code);

    void showEmpty();
}
