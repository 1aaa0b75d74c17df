/*
 * Declares one callback that receives expandable groups of finance transactions together with a
 * numeric total.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

public interface ExpandableTransactionView extends BaseListener{

    void showGroups(List<MISAGeneralExpandableGroup<FinanceTransaction>> groups, double total);
}
