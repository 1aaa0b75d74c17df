/*
 * Callback that receives the new date range, selected accounts, comparison toggle and no-account
 * flag of a report filter.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;
import java.util.Date;

public interface ReportFilterListener {
    void onFilterChanged(Date fromDate, Date toDate, ArrayList<Account> accounts, boolean isCompareDataEnable, boolean isCheckedNoneAccount);
}
