package unnamed;

import com.cyretro.finance.model.Account;
import java.util.List;

/**
 * What is shown on the screen; SelectedAccountFragment implements it.
 */
public interface AccountPickerView {
    void onLoadedData(List<Account> data);

    void onListLoaded(List<Account> lst);
}
