package unnamed;

import java.util.List;

/**
 * The bank selection screen: shows the grouped bank list the presenter built.
 */
public interface IBankListView {
    void showBanks(List<BankListItem> items);
}
