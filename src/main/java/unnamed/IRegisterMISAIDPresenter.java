package unnamed;

import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.RegisterObj;

/**
 * What the account registration screen asks of its presenter; RegisterMISAIDPresenter carries it out.
 */
public interface IRegisterMISAIDPresenter {
    void getTermsOfService();

    void register(RegisterObj registerObj);

    void requestActiveAccount(AccountActiveObj request, RegisterMISAIDPresenter.AccountActiveCallback callback);
}
