/*
 * Turns an account category number into a drawable resource id for its icon. It looks up the enum
 * constant at that position and returns the matching entry of a fixed table, falling back to 0
 * when no icon applies.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import vn.com.cyretro.misafinancialbook.R;

public class AccountIconMapper {
    /**
     * The switch below picks entries by position, so this order must match it. For example,
     * DigitalWallet reads index 7.
     */
    public static int[] iconResIds = {
        R.drawable.cf_iconcash,
        R.drawable.cf_iconbankingaccount,
        R.drawable.cf_iconcreditcard,
        R.drawable.cf_iconinvestmentaccount,
        R.drawable.cf_iconsavingaccount,
        R.drawable.cf_iconsavinggoal,
        R.drawable.cf_iconother,
        R.drawable.cf_account_momo,
    };

    public static int getIconResId(int accountCategoryID) {
        // A negative id returns 0 before any indexing. An id past the last enum constant throws
        // inside the try; the stack trace is printed and the method falls through to 0, as it does
        // for any enum constant the switch does not list.
        if (accountCategoryID < 0) return 0;
        try {
            switch(CommonEnum.AccountCategory2.values()[accountCategoryID]) {
                case Cash:
                    return iconResIds[0];
                case BankingAccount:
                    return iconResIds[1];
                case CreditCard:
                    return iconResIds[2];
                case InvestmentAccount:
                    return iconResIds[3];
                case SavingAccount:
                    return iconResIds[4];
                case GoalSaving:
                    return iconResIds[5];
                case Other:
                    return iconResIds[6];
                case DigitalWallet:
                    return iconResIds[7];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
