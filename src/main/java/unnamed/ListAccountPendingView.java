package unnamed;

import com.cyretro.finance.model.AccountShareSetting;
import java.util.List;

/**
 * What is shown on the screen; ListAccountPendingActivity implements it.
 */
public interface ListAccountPendingView {
    void onProcessFailed();

    void showPendingAccounts(List<AccountShareSetting> modelList);

    void onProcessError();

    void showError(String mess);
}
