package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import java.util.Calendar;

/**
 * New accounts for the add screens, filled with the user's main currency.
 */
public class AccountHelper {

    /** A new cash account. */
    public static Account createDefaultAccount() {
        return createAccount(CommonEnum.AccountCategory2.Cash.getValue());
    }

    /** A new goal saving account. */
    public static Account createDefaultGoalAccount() {
        return createAccount(CommonEnum.AccountCategory2.GoalSaving.getValue());
    }

    private static Account createAccount(int accountCategoryID) {
        Account account = new Account();
        account.setAccountCategoryID(accountCategoryID);
        account.setCurrencyCode(UserSettings.getCurrencyCode());
        account.setSymbol(UserSettings.getCurrencySymbol());
        account.setCreateDate(Calendar.getInstance().getTime());
        return account;
    }
}
