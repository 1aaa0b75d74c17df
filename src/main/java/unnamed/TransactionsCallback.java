/*
 * A single callback that delivers a loaded list of FinanceTransaction items.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

public interface TransactionsCallback
{
    void onTransactionsLoaded(final ArrayList<FinanceTransaction> p0);
}
