/*
 * Callbacks for saving-bank screens: grouped search results, loaded data with total amount, count
 * and selected count, and the end of a deletion.
 */
package unnamed;

import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

public interface SavingBankListener {
    void onSearchResult(List<MISAGeneralExpandableGroup<SavingBank>> groups);

    void onLoadedData(double totalAmount, int totalCount,
                       List<MISAGeneralExpandableGroup<SavingBank>> groups, int selectedCount);

    void onDeleteSavingDone();
}
