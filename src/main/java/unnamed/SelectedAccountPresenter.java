/*
 * Presenter for an account-selection list that supports search and optional grouping by account
 * category. onSearchTextChanged stores the text and starts an account load. onEvent receives the
 * loaded list, marks each account selected or not from the stored text, keeps it in allAccounts,
 * and shows it either flat or grouped, depending on the user setting. groupAccountType turns the
 * list into category header rows with totals and checked state, each followed by that category's
 * accounts. onSearch filters allAccounts by accent-insensitive name and shows the result through
 * buildListDisplay, which shares the same grouping rule.
 */
package unnamed;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.UserSettingInfo;
import mvp.ui.account.AccountModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;

public class SelectedAccountPresenter extends BasePresenter<AccountListView, AccountModel> implements SelectedAccountView {
    /**
     * Set only in onEvent and null until the first account list event arrives. onSearch checks it
     * for null only when the search text is not empty.
     */
    public List<Account> allAccounts;
    /**
     * Reused across searches: onSearch clears and refills it rather than replacing it.
     */
    public List<Account> filteredAccounts = new ArrayList<>();
    /**
     * Written by onSearchTextChanged and read by updateAccountSelect the next time onEvent runs.
     */
    public String searchText = "";
    /**
     * Captured once at construction, and every grouping and sort-mode check reads this object.
     */
    public UserSettingInfo userSettings = UserSettings.getSettingInfo();
    /**
     * Null until onEvent, with grouping on, sees a stored sort value equal to SORT_NAME or
     * SORT_CUSTOM. Only SORT_CUSTOM skips the child sort, so a null value still sorts children by
     * name.
     */
    public CommonEnum.SimpleSortMode sortType;

    public SelectedAccountPresenter(AccountListView view) {
        super(view);
    }

    @Override
    public List<Account> setCategorySelected(List<Account> allAccounts, int category, boolean isSelected) {
        try {
            for (Account account : allAccounts) {
                if (category == account.getAccountCategoryID()) {
                    account.setSelected(isSelected);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter updateDataList");
        }
        return allAccounts;
    }

    @Override
    public List<Account> getAllAccounts() {
        return allAccounts;
    }

    /**
     * Returns the grouped list when the setting groups accounts by type, and otherwise the input
     * list unchanged. It returns null only if the setting check throws, after logging.
     */
    public final List<Account> buildListDisplay(List<Account> list, CommonEnum.SimpleSortMode sortType) {
        try {
            if (userSettings.isGroupAccountByType()) {
                return groupAccountType(list, sortType);
            } else {
                return list;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter buildListDisplay");
        }
        return null;
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        // The stored text is applied by updateAccountSelect inside onEvent, not here.
        this.searchText = searchText;
        model.loadAllAccountsAsync();

    }

    /**
     * Builds a flat display list of one AccountTypeTitle header per category, each followed by its
     * accounts. Example: A (category 1), B (category 2) and C (category 1) give groups 1:[A, C]
     * and 2:[B]. The headers are then ordered by their natural ordering, and each header is
     * followed by its children, which are name-sorted unless SORT_CUSTOM. Null input yields an
     * empty list, and an exception returns whatever was appended before it.
     */
    public final List<Account> groupAccountType(List<Account> accountList, CommonEnum.SimpleSortMode sortType) {
        List<Account> listBalance = new ArrayList<>();
        List<AccountTypeTitle> mListTypeGroup = new ArrayList<>();
        Locale vietnamese = new Locale("vi");
        Collator vietnameseCollator = Collator.getInstance(vietnamese);
        if (accountList != null) {
            try {
                boolean isValue = false;
                for (Account entry : accountList) {
                    // The first account seeds a header with no children, and the loop below then
                    // attaches the account to it.
                    if (mListTypeGroup.isEmpty()) {
                        AccountTypeTitle group = new AccountTypeTitle();
                        group.setmTile(CommonEnum.AccountCategory2.getTitle(context, entry.getAccountCategoryID()));
                        group.setDisplayType(1);
                        group.setTypeGroup(entry.getAccountCategoryID());
                        mListTypeGroup.add(group);
                    }

                    // isValue ends true only when a header for this category exists. The break
                    // keeps later headers from resetting it to false.
                    for (AccountTypeTitle item : mListTypeGroup) {
                        if (item.getTypeGroup() == entry.getAccountCategoryID()) {
                            if (item.getAccountChildList() != null) {
                                item.getAccountChildList().add(entry);
                            } else {
                                List<Account> list = new ArrayList<>();
                                list.add(entry);
                                item.setAccountChildList(list);
                            }
                            isValue = true;
                            break;
                        } else {
                            isValue = false;
                        }
                    }
                    // With no matching header, a new header is created already holding this
                    // account.
                    if (!isValue) {
                        AccountTypeTitle group = new AccountTypeTitle();
                        group.setmTile(CommonEnum.AccountCategory2.getTitle(context, entry.getAccountCategoryID()));
                        group.setDisplayType(1);
                        group.setTypeGroup(entry.getAccountCategoryID());
                        List<Account> list = new ArrayList<>();
                        list.add(entry);
                        group.setAccountChildList(list);
                        mListTypeGroup.add(group);
                    }
                }

                Collections.sort(mListTypeGroup);

                for (AccountTypeTitle mTypeGroup : mListTypeGroup) {
                    // The total is the sum of balance times exchange rate over the group. The
                    // checked state is true only when every child is selected.
                    mTypeGroup.setTotalAmount(calculateTotalBalance(mTypeGroup.getAccountChildList()));

                    updateTitleChecked(mTypeGroup.getAccountChildList(), mTypeGroup);

                    listBalance.add(mTypeGroup);
                    if (mTypeGroup.getAccountChildList() != null) {
                        // Sort each group's accounts by name and add to main list
                        if (sortType != CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                            // A Vietnamese-locale Collator orders accented names by that locale's
                            // rules instead of by raw character codes.
                            Collections.sort(mTypeGroup.getAccountChildList(), (item1, item2) -> compareAccountsByName(vietnameseCollator, item1, item2));
                        }
                        listBalance.addAll(mTypeGroup.getAccountChildList());
                    }
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedAccountPresenter groupAccountType");
            }
        }
        return listBalance;
    }

    @Subscribe
    public void onEvent(AccountModel.AccountListEvent event) {
        try {
            updateAccountSelect(event.accounts);
            allAccounts = event.accounts;
            if (userSettings.isGroupAccountByType()) {
                if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue()) {
                    sortType = CommonEnum.SimpleSortMode.SORT_NAME;
                } else if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue()) {
                    sortType = CommonEnum.SimpleSortMode.SORT_CUSTOM;
                }

                this.view.showAccountList(groupAccountType(event.accounts, sortType));
            } else {
                this.view.showAccountList(event.accounts);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedAccountPresenter onEvent");
        }
    }

    public final void updateAccountSelect(List<Account> accountList) {
        try {
            for (Account entry : accountList) {
                // With empty search text every account is selected. Otherwise an account is
                // selected only when the lowercased text contains its lowercased id; for example,
                // "a1 b2" selects the ids "a1" and "b2".
                if (CommonUtils.isNullOrEmpty(searchText)) {
                    entry.setSelected(true);
                } else {
                    if (searchText.toLowerCase().contains(entry.getAccountID().toLowerCase())) {
                        entry.setSelected(true);
                    } else {
                        entry.setSelected(false);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter updateAccountSelect");
        }
    }

    public final void updateTitleChecked(List<Account> listChildGroup, AccountTypeTitle mTypeGroup) {
        if (listChildGroup != null) {
            try {
                // Stays true for an empty group because the loop never runs. The first unselected
                // child sets it false and stops the loop.
                boolean isExist = true;
                for (Account entity : listChildGroup) {
                    if (!entity.isSelected()) {
                        isExist = false;
                        break;
                    }
                    isExist = true;
                }
                mTypeGroup.setChecked(isExist);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectAccountForReportPresenter checkAllList");
            }
        }
    }

    /**
     * A null list yields 0. Example: balances 100 at rate 1 and 50 at rate 23000 give 100 +
     * 1150000 = 1150100.
     */
    public final double calculateTotalBalance(List<Account> listChildGroup) {
        double mValue = 0;
        if (listChildGroup == null) return 0;
        for (Account mAccount : listChildGroup) {
            mValue += mAccount.getAccountCurrentBalance() * mAccount.getAccountExchangeRate();
        }
        return mValue;
    }

    /**
     * When either name is null the result is 1, so a is placed after b whichever argument holds
     * the null.
     */
    public static int compareAccountsByName(Collator collator, Account a, Account b) {
        if (b.getAccountName() != null && a.getAccountName() != null)
            return collator.compare(a.getAccountName(), b.getAccountName());
        return 1;
    }

    @Override
    public AccountModel createModel() {
        return new AccountModel();
    }

    @Override
    public void onSearch(String text) {
        try {
            // Empty text shows the full list through the display rules. Non-empty text with a null
            // allAccounts or filteredAccounts shows nothing.
            if (!TextUtils.isEmpty(text)) {
                if (filteredAccounts != null && allAccounts != null) {
                    filteredAccounts.clear();

                    for (Account account : allAccounts) {
                        // Chỉ xử lý nếu là account thật
                        if (account instanceof AccountTitle || account instanceof AccountTypeTitle) {
                            continue;
                        }

                        // Both sides drop Vietnamese signs and are lowercased, so matching ignores
                        // accents and case, and it is a substring test on the name.
                        String searchFilter = CommonUtils.removeVietnameseSign(text).toLowerCase();
                        String accountName = CommonUtils.removeVietnameseSign(account.getAccountName()).toLowerCase();

                        if (accountName.contains(searchFilter)) {
                            filteredAccounts.add(account);
                        }
                    }
                    // sortType may still be null here, and in that case grouped children are
                    // sorted by name.
                    this.view.showAccounts(buildListDisplay(filteredAccounts, sortType));
                }
            }else {
                this.view.showAccounts(buildListDisplay(allAccounts, sortType));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter onSearch");
        }
    }

}
