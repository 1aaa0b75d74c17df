package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * The accounts screen, told by its account, saving and goal saving tabs when their sort,
 * data or empty state changes.
 */
public interface AccountSortListener {
    void onSortTypeChanged(CommonEnum.SimpleSortMode simpleSortMode);

    void onListStateChanged(boolean isEmpty);

    void clearTextSearch();
}
