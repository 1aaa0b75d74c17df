/*
 * Loads accounts through SelectAccountModel and pushes them to the view, either flat or grouped
 * into category header rows. Each grouped header carries a total and an all-selected flag. Load
 * callbacks store the flat list in accounts and set sortMode. onSearch and buildDisplayList later
 * reuse both fields, so searching does nothing useful until a load has finished.
 * Excluded-from-report accounts go to a trailing section under a separate header row. Errors in
 * each step are logged and not rethrown.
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

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SelectAccountPresenterImpl extends BasePresenter<AccountListCallback, SelectAccountModel> implements SelectAccountPresenter
{
    /**
     * The last flat, ungrouped list delivered by the model; it is null until the first load
     * callback runs.
     */
    public ArrayList<Account> accounts;
    /**
     * Null until a grouped load finds a matching setting; a null mode sorts children by name, like
     * SORT_NAME.
     */
    public CommonEnum.SimpleSortMode sortMode;
    public UserSettingInfo userSettings;
    /**
     * One list instance, cleared and refilled on every non-empty search.
     */
    public ArrayList<Account> filteredAccounts;
    
    public SelectAccountPresenterImpl(final AccountListCallback accountListCallback) {
        super(accountListCallback);
        this.userSettings = UserSettings.getSettingInfo();
        this.filteredAccounts = new ArrayList<Account>();
    }
    
    /**
     * Load callback: when grouping is on, the list passed to the view is the grouped rows, while
     * accounts keeps the flat input.
     */
    private void refreshAccountList(final ArrayList<Account> accounts) {
        this.accounts = accounts;
        if (this.userSettings.isGroupAccountByType()) {
            if (this.userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue()) {
                this.sortMode = CommonEnum.SimpleSortMode.SORT_NAME;
            }
            else if (this.userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue()) {
                this.sortMode = CommonEnum.SimpleSortMode.SORT_CUSTOM;
            }
            this.view.setAccountList(this.groupAccountsByType(accounts, this.sortMode));
        }
        else {
            this.view.setAccountList(accounts);
        }
    }
    
    /**
     * Reload callback with the same steps as refreshAccountList.
     */
    private void refreshAccountListCallback(final ArrayList<Account> accounts) {
        this.accounts = accounts;
        if (this.userSettings.isGroupAccountByType()) {
            if (this.userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue()) {
                this.sortMode = CommonEnum.SimpleSortMode.SORT_NAME;
            }
            else if (this.userSettings.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue()) {
                this.sortMode = CommonEnum.SimpleSortMode.SORT_CUSTOM;
            }
            this.view.setAccountList(this.groupAccountsByType(accounts, this.sortMode));
        }
        else {
            this.view.setAccountList(accounts);
        }
    }
    
    /**
     * Returns the input list itself when grouping is off, and a new grouped list otherwise. A null
     * input gives null when grouping is off and an empty list when it is on. Any exception is
     * logged and null is returned.
     */
    public final ArrayList<Account> buildDisplayList(final ArrayList<Account> list, final CommonEnum.SimpleSortMode simpleSortMode) {
        ArrayList<Account> groupAccountsByType = null;
        try {
            groupAccountsByType = list;
            if (this.userSettings.isGroupAccountByType()) {
                groupAccountsByType = this.groupAccountsByType(list, simpleSortMode);
            }
            return groupAccountsByType;
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter buildListDisplay");
            return null;
        }
    }
    
    /**
     * Converts each balance by its own exchange rate before adding. For example, 100 at rate 1
     * plus 50 at rate 2 gives 200. A null list gives 0.
     */
    public final double sumBalances(final List<Account> list) {
        if (list == null) {
            return 0.0;
        }
        double n = 0.0;
        final Iterator<Account> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Account account = iterator.next();
            n += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
        }
        return n;
    }
    
    /**
     * Marks the title checked only when every child is selected, so an empty list marks it
     * checked. A null list leaves the title untouched.
     */
    public final void updateAllChecked(final List<Account> list, final AccountTypeTitle accountTypeTitle) {
        if (list == null) {
            return;
        }
        try {
            boolean checked = true;
            final Iterator<Account> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isSelected()) {
                    checked = false;
                    break;
                }
            }
            accountTypeTitle.setChecked(checked);
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportPresenter checkAllList");
        }
    }
    
    /**
     * Builds display rows as each category header followed by its accounts, then a header row and
     * the excluded accounts. For example, A (category 1), B (category 2) and an excluded account C
     * give: title 1, A, title 2, B, header, C, with titles in AccountTypeTitle's own order. On an
     * exception the rows built so far are returned. A null list gives an empty result.
     */
    public final ArrayList<Account> groupAccountsByType(final List<Account> list, final CommonEnum.SimpleSortMode simpleSortMode) {
        final ArrayList<Account> rows = new ArrayList<Account>();
        final ArrayList<AccountTypeTitle> typeTitles = new ArrayList<AccountTypeTitle>();
        final ArrayList<Account> excludedAccounts = new ArrayList<Account>();
        // Uses a collator for the Vietnamese locale, so account names are ordered by that locale's
        // rules rather than by raw character codes.
        final Collator instance = Collator.getInstance(new Locale("vi"));
        if (list != null) {
            try {
                for (final Account account : list) {
                    // Excluded accounts never get a category title and so are not counted in any
                    // title's total.
                    if (account.isExcludeReport()) {
                        excludedAccounts.add(account);
                    }
                    else {
                        // The first title is created without a child list. The search loop below
                        // then finds it and creates the list, so the first account takes the same
                        // path as later ones.
                        if (typeTitles.isEmpty()) {
                            final AccountTypeTitle accountTypeTitle = new AccountTypeTitle();
                            accountTypeTitle.setmTile(CommonEnum.AccountCategory2.getTitle(this.context, account.getAccountCategoryID()));
                            accountTypeTitle.setDisplayType(1);
                            accountTypeTitle.setTypeGroup(account.getAccountCategoryID());
                            typeTitles.add(accountTypeTitle);
                        }
                        boolean accountType = false;
                        final Iterator<AccountTypeTitle> titleIterator = typeTitles.iterator();
                        while (titleIterator.hasNext()) {
                            final AccountTypeTitle existingTitle = titleIterator.next();
                            if (existingTitle.getTypeGroup() == account.getAccountCategoryID()) {
                                if (existingTitle.getAccountChildList() != null) {
                                    existingTitle.getAccountChildList().add(account);
                                }
                                else {
                                    final ArrayList<Account> childAccounts = new ArrayList<Account>();
                                    childAccounts.add(account);
                                    existingTitle.setAccountChildList(childAccounts);
                                }
                                accountType = true;
                                break;
                            }
                            // Reset on each non-matching title so that only a match, which exits
                            // through break, leaves the flag true.
                            accountType = false;
                        }
                        if (accountType) {
                            continue;
                        }
                        final AccountTypeTitle newTitle = new AccountTypeTitle();
                        newTitle.setmTile(CommonEnum.AccountCategory2.getTitle(this.context, account.getAccountCategoryID()));
                        newTitle.setDisplayType(1);
                        newTitle.setTypeGroup(account.getAccountCategoryID());
                        final ArrayList<Account> childAccounts = new ArrayList<Account>();
                        childAccounts.add(account);
                        newTitle.setAccountChildList(childAccounts);
                        typeTitles.add(newTitle);
                    }
                }
                // Depends on AccountTypeTitle being comparable; the order of the headers comes
                // from its compareTo.
                Collections.sort((List)typeTitles);
                for (final AccountTypeTitle typeTitle : typeTitles) {
                    // The total and the checked state are computed before the header is added, so
                    // the row shows them from the start.
                    typeTitle.setTotalAmount(this.sumBalances(typeTitle.getAccountChildList()));
                    this.updateAllChecked(typeTitle.getAccountChildList(), typeTitle);
                    rows.add(typeTitle);
                    if (typeTitle.getAccountChildList() == null) {
                        continue;
                    }
                    // In SORT_CUSTOM mode the children keep the order in which they arrived from
                    // the input list.
                    if (simpleSortMode != CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                        Collections.sort(typeTitle.getAccountChildList(), new Comparator<Account>() {
                            @Override
                            public int compare(final Account account, final Account account2) {
                                return SelectAccountPresenterImpl.compareAccountNames(instance, account, account2);
                            }
                        });
                    }
                    rows.addAll(typeTitle.getAccountChildList());
                }
                if (excludedAccounts.size() > 0) {
                    // A plain Account whose display type is TYPE_HEADER acts as the divider above
                    // the excluded section.
                    final Account excludedHeader = new Account();
                    excludedHeader.setDisplayType(SelectedMultiAccountAdapter.TYPE_HEADER);
                    rows.add(excludedHeader);
                    rows.addAll(excludedAccounts);
                }
            }
            catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedAccountPresenter groupAccountType");
            }
        }
        return rows;
    }
    
    @Override
    public void reloadData(final boolean b, final ArrayList<Account> list) {
        final SelectAccountPresenterImpl selectAccountPresenterImpl = this;
        // The model delivers the loaded list asynchronously through the lambda into
        // refreshAccountListCallback.
        this.model.reloadData(b, list, loaded -> selectAccountPresenterImpl.refreshAccountListCallback(loaded));
    }
    
    @Override
    public void onSearch(final String s) {
        try {
            // A null or empty query shows the full last-loaded list again.
            if (!TextUtils.isEmpty(s)) {
                if (this.filteredAccounts != null && this.accounts != null) {
                    this.filteredAccounts.clear();
                    for (final Account account : this.accounts) {
                        // Skips title and type-title rows so that only real accounts can match.
                        if (!(account instanceof AccountTitle)) {
                            if (account instanceof AccountTypeTitle) {
                                continue;
                            }
                            // Both sides pass through removeVietnameseSign and are lowercased, so
                            // "cash" matches "Petty Cash".
                            if (!CommonUtils.removeVietnameseSign(account.getAccountName()).toLowerCase().contains(CommonUtils.removeVietnameseSign(s).toLowerCase())) {
                                continue;
                            }
                            this.filteredAccounts.add(account);
                        }
                    }
                    // Without grouping, the view receives filteredAccounts itself, which the next
                    // search clears and refills.
                    this.view.onSelectionChanged(this.buildDisplayList(this.filteredAccounts, this.sortMode));
                }
            }
            else {
                this.view.onSelectionChanged(this.buildDisplayList(this.accounts, this.sortMode));
            }
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportPresenter onSearch");
        }
    }
    
    @Override
    public List<Account> getAccounts() {
        return this.accounts;
    }
    
    @Override
    public List<Account> updateDataList(final List<Account> list, final int n, final boolean b) {
        try {
            for (final Account account : list) {
                if (n == account.getAccountCategoryID() && account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL && !account.isExcludeReport()) {
                    account.setSelected(b);
                }
            }
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountPresenter updateDataList");
        }
        return list;
    }
    
    @Override
    public void loadData(final boolean b, final ArrayList<Account> list) {
        try {
            final SelectAccountPresenterImpl selectAccountPresenterImpl = this;
            // The loaded list reaches refreshAccountList through the model's callback.
            this.model.loadData(b, list, loaded -> selectAccountPresenterImpl.refreshAccountList(loaded));
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportPresenter  exportloadData");
        }
    }
    
    @Override
    public SelectAccountModel createModel() {
        return new SelectAccountModel();
    }
    
    /**
     * Compares names with the given collator. When either name is null it returns 1.
     */
    public static int compareAccountNames(final Collator collator, final Account account, final Account account2) {
        if (account2.getAccountName() != null && account.getAccountName() != null) {
            return collator.compare(account.getAccountName(), account2.getAccountName());
        }
        return 1;
    }
}
