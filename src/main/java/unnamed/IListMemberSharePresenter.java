package unnamed;

import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

import java.util.List;

/**
 * What the list of an account's members asks of its presenter; ListMemberSharePresenter carries it
 * out.
 */
public interface IListMemberSharePresenter {
    void removeEmail(AccountShareSetting accountShareSetting, String accountID);

    void setEnabled(boolean enabled);

    List<AccountShareSetting> buildListDataEmail(AccountShareSettingResponse shareSettingResponAPI);

    void getAccountShareSettingByAccountID(String userID, String accountID);

    void loadAccountShareSettingAccount(String accountID, String shareUserID);

    void reInviteOneMember(AccountShareSetting accountShareSetting);

    void onDestroy();
}
