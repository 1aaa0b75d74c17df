/*
 * Extends BaseListener with one method that takes a list of MISAGeneralExpandableGroup holding
 * FinanceTransaction items.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

public interface TransactionGroupsView extends BaseListener {
    void showTransactionGroups(List<MISAGeneralExpandableGroup<FinanceTransaction>> groups);
}
