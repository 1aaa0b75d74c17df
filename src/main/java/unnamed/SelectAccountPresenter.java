package unnamed;

import com.cyretro.finance.model.Account;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screen asks of its presenter; SelectAccountPresenterImpl carries it out.
 */
public interface SelectAccountPresenter {
    void reloadData(boolean b, ArrayList<Account> list);

    void onSearch(String s);

    List<Account> getAccounts();

    List<Account> updateDataList(List<Account> list, int n, boolean b);

    void loadData(boolean b, ArrayList<Account> list);
}
