/*
 * Builds the fixed list of account categories offered by default, pairing each name from a
 * string-array resource with an enum ID and a drawable icon. The list is announced to EventBus
 * subscribers as a CategoriesLoadedEvent and also returned, so callers can either use the result
 * or listen for it.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.AccountCategory;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class AccountCategoryProvider extends BaseModel {

    /**
     * Event carrying the category list; the list posted is the same object the method returns, so
     * changes made by a subscriber show up for the caller too.
     */
    public static class CategoriesLoadedEvent{
        public List<AccountCategory> categories;

        public CategoriesLoadedEvent(List<AccountCategory> categories) {
            this.categories = categories;
        }
    }

    /**
     * Produces six entries in the order Cash, BankingAccount, CreditCard, InvestmentAccount,
     * DigitalWallet, Other. The resource array needs at least eight names, since index 7 is read;
     * indices 4 and 5 are never used.
     */
    public ArrayList<AccountCategory> getDefaultAccountCategories() {
        String[] accountCategoryNames = context.getResources().getStringArray(R.array.account_category_names);

        ArrayList<AccountCategory> accountCategories = new ArrayList<>();

        AccountCategory accCategory = new AccountCategory();
        accCategory.setName(accountCategoryNames[0]);
        accCategory.setId(CommonEnum.AccountCategory2.Cash.getValue());
        accCategory.setImg(R.drawable.ic_money);
        accountCategories.add(accCategory);

        accCategory = new AccountCategory();
        accCategory.setName(accountCategoryNames[1]);
        accCategory.setId(CommonEnum.AccountCategory2.BankingAccount.getValue());
        accCategory.setImg(R.drawable.ic_account_info);
        accountCategories.add(accCategory);

        accCategory = new AccountCategory();
        accCategory.setName(accountCategoryNames[2]);
        accCategory.setId(CommonEnum.AccountCategory2.CreditCard.getValue());
        accCategory.setImg(R.drawable.account_credit_card);
        accountCategories.add(accCategory);

        accCategory = new AccountCategory();
        accCategory.setName(accountCategoryNames[3]);
        accCategory.setId(CommonEnum.AccountCategory2.InvestmentAccount.getValue());
        accCategory.setImg(R.drawable.ic_investment1);
        accountCategories.add(accCategory);

        accCategory = new AccountCategory();
        // Names are taken out of array order here: DigitalWallet reads index 7 and the following
        // Other entry reads index 6, so each list position maps to a fixed array slot, not to the
        // next one.
        accCategory.setName(accountCategoryNames[7]);
        accCategory.setId(CommonEnum.AccountCategory2.DigitalWallet.getValue());
        accCategory.setImg(R.drawable.e_wallet_icon_02);
        accountCategories.add(accCategory);

        accCategory = new AccountCategory();
        accCategory.setName(accountCategoryNames[6]);
        accCategory.setId(CommonEnum.AccountCategory2.Other.getValue());
        accCategory.setImg(R.drawable.ic_other_account);
        accountCategories.add(accCategory);

        // EventBus.post delivers to subscribers before this method returns, unless a subscriber
        // asks for a different delivery thread.
        EventBus.getDefault().post(new CategoriesLoadedEvent(accountCategories));
        return accountCategories;
    }
}
