/*
 * Presenter for an account picker. It receives account lists from AccountModel events, flags the
 * accounts a non-premium user may not use, and hands the view either the flat list or a grouped
 * list in which each category header row is followed by its accounts. The last list delivered is
 * kept in accountList and is the source for text search, which fills searchResults and rebuilds
 * the display through buildDisplayList with the sortMode set at the last event. Grouping and sort
 * choices are read from userSettings. Loading and model-side search are requested through
 * showLoading and showError.
 */
package unnamed;

import com.google.gson.Gson;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.UserSettingInfo;
import mvp.ui.account.AccountModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;

public class AccountPickerPresenter extends BasePresenter<AccountPickerView, AccountModel> implements AccountPickerContract {
    /**
     * Read once when the presenter is created; the grouping flag and sort type used below both
     * come from this object.
     */
    public UserSettingInfo userSettings = UserSettings.getSettingInfo();
    /**
     * Replaced by each account event; the base list for search, and the list shown again when the
     * search text is empty.
     */
    public List<Account> accountList;
    /**
     * Reused for every search: it is cleared before being refilled, so it holds only the latest
     * matches.
     */
    public List<Account> searchResults = new ArrayList<>();
    /**
     * Stays null until an event arrives with grouping on and a stored sort value equal to
     * SORT_NAME or SORT_CUSTOM; a null mode is treated like name sorting in groupByAccountType.
     */
    public CommonEnum.SimpleSortMode sortMode;

    /**
     * Returns the input unchanged when grouping is off. Returns null only when an exception
     * escapes, after logging it.
     */
    public final List<Account> buildDisplayList(List<Account> groupList, CommonEnum.SimpleSortMode sortModeV2) {
        try {
            if (userSettings.isGroupAccountByType()) {
                return groupByAccountType(groupList, sortModeV2);
            }
            return groupList;
        } catch (Exception e) {
            CommonUtils.logException(e,"SelectedAccountPresenter buildListDisplay");
        }
        return null;
    }

    /**
     * Builds a flat list of headers and accounts. Example: A(cat 1), B(cat 2), C(cat 1) gives
     * headers T1:[A,C] and T2:[B], then [T1, A, C, T2, B] after sorting.
     */
    public final List<Account> groupByAccountType(List<Account> accountsAll, CommonEnum.SimpleSortMode sortModeV3) {
        List<Account> accountGroups = new ArrayList<>();

        List<AccountTypeTitle> accountTypeTitles = new ArrayList<>();
        // Vietnamese collation rules are used when child accounts are ordered by name.
        Collator comparator = Collator.getInstance(new Locale("vi"));
        try {
            if (accountsAll != null) {
                for (Account accountItem :
                        accountsAll) {
                    boolean isAdded = false;

                    // For the first account this header starts with no child list; the search loop
                    // below then finds it and creates the list holding that account.
                    if (accountTypeTitles.isEmpty()) {
                        AccountTypeTitle typeTitle = new AccountTypeTitle();
                        typeTitle.setmTile(CommonEnum.AccountCategory2.getTitle(context, accountItem.getAccountCategoryID()));
                        typeTitle.setDisplayType(1);
                        typeTitle.setTypeGroup(accountItem.getAccountCategoryID());
                        accountTypeTitles.add(typeTitle);
                    }

                    // Linear search by category id; the break on a match leaves isAdded true, and
                    // mismatches keep it false.
                    for (AccountTypeTitle accountTypeTitleItem :
                            accountTypeTitles) {
                        if (accountTypeTitleItem.getTypeGroup() == accountItem.getAccountCategoryID()) {

                            if (accountTypeTitleItem.getAccountChildList() != null) {
                                accountTypeTitleItem.getAccountChildList().add(accountItem);
                            } else {
                                List<Account> accountChilds = new ArrayList<>();
                                accountChilds.add(accountItem);
                                accountTypeTitleItem.setAccountChildList(accountChilds);
                            }

                            isAdded = true;
                            break;
                        } else {
                            isAdded = false;
                        }
                    }

                    // No header has this category yet, so a new one is created with this account
                    // as its only child.
                    if (!isAdded) {
                        AccountTypeTitle accountTypeTitle = new AccountTypeTitle();
                        accountTypeTitle.setmTile(CommonEnum.AccountCategory2.getTitle(context, accountItem.getAccountCategoryID()));
                        accountTypeTitle.setDisplayType(1);
                        accountTypeTitle.setTypeGroup(accountItem.getAccountCategoryID());

                        List<Account> accountChildrens = new ArrayList<>();
                        accountChildrens.add(accountItem);
                        accountTypeTitle.setAccountChildList(accountChildrens);

                        accountTypeTitles.add(accountTypeTitle);
                    }
                }
            }

            // Header order comes from AccountTypeTitle's own compareTo. The children keep their
            // input order until the per-header sort below.
            Collections.sort(accountTypeTitles);

            for (AccountTypeTitle titleItem : accountTypeTitles) {
                // Header total is the sum of balance times exchange rate over its children.
                titleItem.setTotalAmount(sumConvertedBalance(titleItem.getAccountChildList()));

                updateCheckedState(titleItem.getAccountChildList(), titleItem);
                // The header is added before its children so every header row precedes its own
                // accounts.
                accountGroups.add(titleItem);
                if (titleItem.getAccountChildList() != null) {
                    // SORT_CUSTOM keeps the incoming order. Any other mode, null included, sorts
                    // the children by name.
                    if (sortModeV3 != CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                        Collections.sort(titleItem.getAccountChildList(), (account1, account2) -> compareByAccountName(comparator, account1, account2));

                    }
                    accountGroups.addAll(titleItem.getAccountChildList());
                }
            }

        } catch (Exception e) {
            // Whatever was added before the failure is still returned, so the list may be partial.
            CommonUtils.logException(e,"SelectedAccountPresenter groupAccountType");
        }

        return accountGroups;
    }

    /**
     * When either name is null it returns 1, which places account1 after account2.
     */
    public static int compareByAccountName(Collator comparator, Account account1, Account account2) {
        if (account2.getAccountName() != null && account1.getAccountName() != null)
            return comparator.compare(account1.getAccountName(), account2.getAccountName());
        return 1;
    }

    /**
     * An empty child list leaves isChecked true, so the header is marked checked. A null list
     * leaves the header unchanged.
     */
    public final void updateCheckedState(List<Account> accountChildren, AccountTypeTitle titleItem) {
        if (accountChildren != null) {
            try {
                boolean isChecked = true;
                for (Account accountItem :
                        accountChildren) {
                    if (!accountItem.isSelected()) {
                        isChecked = false;
                        break;
                    }
                }

                titleItem.setChecked(isChecked);
            } catch (Exception ex) {
                CommonUtils.logException(ex,"SelectAccountForReportPresenter checkAllList");
            }
        }
    }

    /**
     * Example: balance 100 at rate 25 adds 2500. A null or empty list gives 0.0.
     */
    public final double sumConvertedBalance(List<Account> accountList) {
        double data = 0.0;
        if (accountList == null) return data;
        for (Account account :
                accountList) {
            data += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
        }
        return data;
    }

    public AccountPickerPresenter(AccountPickerView selectedAccountView) {
        super(selectedAccountView);
    }

    /**
     * Serializes the model's free accounts with Gson. Returns an empty string when there are none
     * or the call fails, and markExpiredPremium treats that as no restriction.
     */
    public String getSelectedAccountsJson() {
        String accountIdXml = "";
        try {
            ArrayList<Account> accounts = model.getFreeAccounts();
            if (accounts != null && accounts.size() > 0) {
                Gson parser = new Gson();
                accountIdXml = parser.toJson(accounts);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex,"SelectedAccountPresenter getListAccountFree");
        }
        return accountIdXml;
    }

    @Override
    public void showMessage(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                if (searchResults != null && accountList != null) {
                    searchResults.clear();
                    for (Account accountIsSearch :
                            accountList) {
                        // Header rows are skipped so only real accounts can match.
                        if (accountIsSearch instanceof AccountTitle || accountIsSearch instanceof AccountTypeTitle)
                            continue;
                        // Both the query and the name pass through removeVietnameseSign and are
                        // lower-cased, so matching is a case-insensitive substring test.
                        String tagTransSearch = CommonUtils.removeVietnameseSign(message).toLowerCase();
                        String tagContentSearch = CommonUtils.removeVietnameseSign(accountIsSearch.getAccountName()).toLowerCase();
                        if (tagContentSearch.contains(tagTransSearch)) {
                            searchResults.add(accountIsSearch);
                        }

                    }
                    // Uses the sortMode set by the last account event.
                    view.onListLoaded(buildDisplayList(searchResults,sortMode));
                }
            } else {
                view.onListLoaded(buildDisplayList(accountList,sortMode));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex,"SelectedAccountPresenter onSearch");
        }
    }

    /**
     * As WalletPresenter.setAccountResultDisplay: for a free user, an account outside the free
     * accounts is flagged false (locked) while the lock-over-free setting is on; the rest true.
     */
    public final void markExpiredPremium(List<Account> accounts) {
        try {
            // Premium users, and null or empty lists, leave the flags untouched.
            if (accounts == null || accounts.isEmpty() || UserSettings.isPremium()) return;
            String lockAccounts = getSelectedAccountsJson();
            for (Account item : accounts) {
                // The flag is false only when the free list is non-empty, the account is active
                // and has an id, that id is not found anywhere in the JSON text, and the lock
                // setting is on. The id search is a case-insensitive substring test over the whole
                // JSON string.
                item.setExpriceDatePremium(CommonUtils.isNullOrEmpty(lockAccounts) || item.isInactive() || CommonUtils.isNullOrEmpty(item.getAccountID())
                        || lockAccounts.toLowerCase().contains(item.getAccountID().toLowerCase())
                        || !SettingsCache.getInstance().isAccountLockOverFreeEnabled());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter markExpiredPremium");
        }
    }

    @Subscribe
    public void onEvent(AccountModel.AccountListEvent event) {
        try {
            accountList = event.accounts;
            markExpiredPremium(event.accounts);
            if (userSettings.isGroupAccountByType()) {
                if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue())
                    sortMode = CommonEnum.SimpleSortMode.SORT_NAME;
                else if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue())
                    sortMode = CommonEnum.SimpleSortMode.SORT_CUSTOM;
                // Initial loads go to onLoadedData, while search results go to onListLoaded.
                view.onLoadedData(groupByAccountType(event.accounts,sortMode));
            } else {
                view.onLoadedData(event.accounts);
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"SelectedAccountPresenter onEvent");
        }
    }
    @Subscribe
    public void onEvent(AccountModel.AccountsLoadedEvent event) {
        try {
            accountList = event.accounts;
            markExpiredPremium(event.accounts);
            if (userSettings.isGroupAccountByType()) {
                if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue())
                    sortMode = CommonEnum.SimpleSortMode.SORT_NAME;
                else if (userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue())
                    sortMode = CommonEnum.SimpleSortMode.SORT_CUSTOM;
                view.onLoadedData(groupByAccountType(event.accounts,sortMode));
            } else {
                view.onLoadedData(event.accounts);
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"SelectedAccountPresenter onEvent");
        }
    }

    @Override
    public AccountModel createModel() {
        return new AccountModel();
    }
    @Override
    public void showLoading() {
        // Only asks the model to load in the background; nothing is shown to the view here.
        model.loadAccountsInBackground();
    }

    @Override
    public void showError(String message) {
        // Passes the text to the model's account search and shows nothing itself.
        model.searchAccounts(message);
    }
}
