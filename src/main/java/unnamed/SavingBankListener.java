package unnamed;

import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

public interface SavingBankListener {
    void onGroupsLoaded(List<MISAGeneralExpandableGroup<SavingBank>> groups);

    void onTotalChanged(double totalAmount, int totalCount,
                       List<MISAGeneralExpandableGroup<SavingBank>> groups, int selectedCount);

    void onDataEmpty();
}
