/*
 * Model layer for the account screens. It reads accounts through the SQLite DAO and reshapes them
 * into flat display lists in which AccountTitle headers (active, inactive, shared) and
 * AccountTypeTitle category headers sit directly before their child accounts. It also stores order
 * changes. Re-sorting starts with buildAccountList, which splits the wallet's list into active and
 * inactive accounts and copies the two header objects into the activeTitle and inactiveTitle
 * fields; the by-name, custom and by-category builders then rebuild the wallet's list from those
 * parts. Slow work runs off the main thread in two ways: plain threads that call a listener or
 * callback on the worker thread, and AsyncTasks that post an EventBus event from onPostExecute. A
 * successful order save or account delete starts a full data sync.
 */
package mvp.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.bank.Bank;
import com.cyretro.finance.model.bank.BankResponse;
import com.cyretro.finance.model.shareaccount.AccountShareResponse;
import com.cyretro.finance.model.supplier.Provider;
import com.cyretro.finance.model.supplier.ProviderResponse;
import com.cyretro.finance.service.MembershipService;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AccountListModel;
import unnamed.AccountSortCallback;
import unnamed.BankDao;
import unnamed.BaseModel;
import unnamed.FinanceDatabaseHelper;
import unnamed.ImageUploader;
import unnamed.ProviderDao;
import unnamed.SQLiteExchangeRateDao;
import unnamed.SqliteAccountDao;
import org.greenrobot.eventbus.EventBus;


public class AccountModel extends BaseModel {
    /**
     * Header of the active block, taken by buildAccountList from the wallet's list and kept from
     * the previous call when no matching header is found. The builders and
     * updateActiveChildrenExpansion read it, so buildAccountList must run first.
     */
    public AccountTitle activeTitle;
    /**
     * Header of the inactive block, set and read the same way as activeTitle.
     */
    public AccountTitle inactiveTitle;
    /**
     * Created once in the constructor from the context inherited from BaseModel and handed to the
     * background runnables and tasks, so they all share this one instance.
     */
    public SqliteAccountDao accountDao;

    public AccountModel() {
        this.accountDao = new SqliteAccountDao(context);
    }


    /**
     * Posted only by SaveAccountOrderTask after the DAO reports the new order stored, so success
     * is always true when it arrives.
     */
    public static class SortSavedEvent {
        public boolean success;
        public SortSavedEvent(boolean success) {
            this.success = success;
        }
    }


    /**
     * Posted on the main thread by both FetchAccountsTask and FetchAllAccountsTask, so a
     * subscriber cannot tell from the event which query produced the list.
     */
    public static class AccountListEvent {
        public List<Account> accounts;
        public AccountListEvent(List<Account> accounts) {
            this.accounts = accounts;
        }
    }


    /**
     * Posted by SearchAccountsTask with the accounts found for one currency code.
     */
    public static class AccountsLoadedEvent {
        public ArrayList<Account> accounts;
        public AccountsLoadedEvent(ArrayList<Account> accounts) {
            this.accounts = accounts;
        }
    }


    /**
     * Called by ShareAccountRunnable on its worker thread, with the same list it was given after
     * the shared block has been merged in.
     */
    public interface AccountsCallback {
        void onShareAccountsLoaded(List<Account> accounts);
    }


    /**
     * onAccountsLoaded is fed by WalletBalanceRunnable and onAccountListReady by
     * AllWalletRunnable; both calls arrive on the worker thread that ran the query.
     */
    public interface AccountModelListener {
        void onAccountsLoaded(ArrayList<Account> accounts);
        void onAccountListReady(AccountListModel wallet);
    }



    /**
     * Orders two accounts by name with the given collator. When either name is null it returns 1,
     * which places a1 after a2. The three compare methods share this body and serve the active,
     * inactive and per-category sorts.
     */
    public static int compareActiveByName(Collator collator, Account a1, Account a2) {
        if (a2.getAccountName() != null && a1.getAccountName() != null) {
            return collator.compare(a1.getAccountName(), a2.getAccountName());
        }
        return 1;
    }

    public static int compareInactiveByName(Collator collator, Account a1, Account a2) {
        if (a2.getAccountName() != null && a1.getAccountName() != null) {
            return collator.compare(a1.getAccountName(), a2.getAccountName());
        }
        return 1;
    }

    public static int compareGroupedByName(Collator collator, Account a1, Account a2) {
        if (a2.getAccountName() != null && a1.getAccountName() != null) {
            return collator.compare(a1.getAccountName(), a2.getAccountName());
        }
        return 1;
    }

    /**
     * Copies a shared account's fields into a new Account flagged as shared. The exchange rate
     * does not come from the share: it is looked up by currency code through the given DAO on the
     * FinanceDatabaseHelper database, so shared balances convert the same way as own accounts in
     * the balance-times-rate totals.
     */
    public static Account shareToAccount(AccountShare share, SQLiteExchangeRateDao dao) {
        Account account = new Account();
        account.setShared(true);
        account.setAdminID(share.getAdminID());
        account.setAdminFullName(share.getAdminFullName());
        account.setAdminAvatarName(share.getAdminAvatarName());
        account.setAccountID(share.getAccountID());
        account.setAccountName(share.getAccountName());
        account.setAccountInitialBalance(share.getAccountInitialBalance());
        account.setAccountCategoryID(share.getAccountCategoryID());
        account.setAccountSortingOrder(share.getAccountSortingOrder());
        account.setAccountDescription(share.getAccountDescription());
        account.setCurrencyCode(share.getCurrencyCode());
        account.setCreditLine(share.getCreditLine());
        account.setInactive(share.isInactive());
        account.setExcludeReport(share.isExcludeReport());
        account.setAccountCurrentBalance(share.getAccountCurrentBalance());
        account.setNewTransactionNotifyCount(share.getNewTransactionNotifyCount());
        account.setAccountExchangeRate(dao.getFcAmountByCode(account.getCurrencyCode(), FinanceDatabaseHelper.sqliteDatabase));
        return account;
    }

    /**
     * Header for the shared block. It uses display type 1, like the AccountTitle headers built in
     * WalletBalanceRunnable, and Shared as its group. It starts expanded, so ShareAccountRunnable
     * marks each shared account expanded.
     */
    public static AccountTitle createSharedTitle() {
        AccountTitle title = new AccountTitle();
        title.setDisplayType(1);
        title.setTypeGroup(CommonEnum.SharingStatus.Shared.getValue());
        title.setIsExpanded(true);
        return title;
    }

    /**
     * Replaces the stored bank list with the given one. Any failure is logged and swallowed, so
     * the caller gets no signal when nothing was written.
     */
    public void insertBanks(List<Bank> list) {
        try {
            new BankDao(context).replaceBanks(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "BankModel insertBank");
        }
    }


    /**
     * Same pattern as insertBanks, for providers; failures are only logged.
     */
    public void insertProviders(List<Provider> list) {
        try {
            new ProviderDao(context).replaceProviderData(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "BankModel insertBank");
        }
    }


    /**
     * Re-sorts the wallet's list in place and then passes the same wallet to the callback. With
     * isTypeSort, accounts are grouped under category headers. Otherwise SORT_NAME sorts by name
     * and SORT_CUSTOM keeps the stored order. Any other mode leaves the wallet's list untouched,
     * but the callback still fires. A null wallet skips everything, including the callback.
     */
    public void sortAccounts(
            AccountListModel wallet, CommonEnum.SimpleSortMode sort,
            AccountSortCallback callback, boolean isTypeSort) {
        try {
            List<Account> listActive = new ArrayList<>();
            List<Account> listInactive = new ArrayList<>();
            if (wallet != null) {
                // listTotal is the wallet's own list, not a copy, so each branch clears it and
                // refills it before calling setAccounts.
                List<Account> listTotal = buildAccountList(wallet, listActive, listInactive);

                if (isTypeSort) {
                    buildAccountTypeList(wallet, listTotal, listActive, listInactive, sort);
                } else {
                    if (sort == CommonEnum.SimpleSortMode.SORT_NAME) {
                        buildAccountListSortedByName(wallet, listActive, listInactive, listTotal);
                    } else if (sort == CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                        // Custom order: each header is followed by its accounts in the order they
                        // had in the wallet's list, and a header whose block is empty is left out.
                        listTotal.clear();
                        if (!listActive.isEmpty()) {
                            listTotal.add(activeTitle);
                            listTotal.addAll(listActive);
                            activeTitle.setListChild(listActive);
                        }
                        if (!listInactive.isEmpty()) {
                            inactiveTitle.setListChild(listInactive);
                            listTotal.add(inactiveTitle);
                            listTotal.addAll(listInactive);
                        }
                        wallet.setAccounts(listTotal);
                    }
                }
                // Runs on the caller's thread. An exception above is logged and also skips the
                // callback.
                if (callback != null) {
                    callback.onSorted(wallet);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel sortAccount");
        }
    }

    /**
     * Copies the active header's expanded flag onto its children. Category headers switch between
     * display type 4 when expanded and 0 when collapsed, while ordinary accounts copy the flag
     * itself. Needs activeTitle and its child list to be set; a null in either is caught and
     * logged.
     */
    public final void updateActiveChildrenExpansion() {
        try {
            for (Account model : activeTitle.getListChild()) {
                if (model instanceof AccountTypeTitle) {
                    if (!activeTitle.isIsExpanded())
                        model.setDisplayType(0);
                    else
                        model.setDisplayType(4);
                } else
                    model.setIsExpanded(activeTitle.isIsExpanded());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel updateExpanseForListChild");
        }
    }


    /**
     * Same as updateActiveChildrenExpansion, for the inactive header's children.
     */
    public final void updateInactiveChildrenExpansion() {
        try {
            for (Account model : inactiveTitle.getListChild()) {
                if (model instanceof AccountTypeTitle) {
                    if (!inactiveTitle.isIsExpanded())
                        model.setDisplayType(0);
                    else
                        model.setDisplayType(4);
                } else
                    model.setIsExpanded(inactiveTitle.isIsExpanded());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel updateExpanseForListChild");
        }
    }


    /**
     * Sorts both account lists by name with a Vietnamese-locale collator. It then rebuilds
     * listTotal as the active header and its accounts, followed by the inactive header and its
     * accounts. A header with no accounts is left out. Each header's child list is the same sorted
     * list that is added after it.
     */
    public final void buildAccountListSortedByName(
            AccountListModel wallet, List<Account> listActive,
            List<Account> listInactive, List<Account> listTotal) {
        try {
            Locale locale = new Locale("vi");
            Collator collator = Collator.getInstance(locale);

            Collections.sort(listActive, (a1, a2) -> compareActiveByName(collator, a1, a2));
            Collections.sort(listInactive, (a1, a2) -> compareInactiveByName(collator, a1, a2));
            listTotal.clear();

            if (!listActive.isEmpty()) {
                activeTitle.setListChild(listActive);
                listTotal.add(activeTitle);
                listTotal.addAll(listActive);
            }
            if (!listInactive.isEmpty()) {
                inactiveTitle.setListChild(listInactive);
                listTotal.add(inactiveTitle);
                listTotal.addAll(listInactive);
            }
            wallet.setAccounts(listTotal);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel buildAccountListSortName");
        }
    }

    /**
     * Builds the category view. Each of the active and inactive lists is grouped by
     * groupAccountTypes into category headers followed by their accounts, and that flattened list
     * becomes the section header's child list. Example: active accounts in categories 1, 2 and 1
     * give activeTitle, header 1 with two accounts, then header 2 with one, with header order set
     * by AccountTypeTitle's natural ordering.
     */
    public final void buildAccountTypeList(
            AccountListModel wallet, List<Account> listTotals,
            List<Account> listActive, List<Account> listInactive, CommonEnum.SimpleSortMode sort) {
        try {
            // listTotals is the wallet's list returned by buildAccountList; it is emptied here
            // before the rebuild.
            listTotals.clear();

            List<Account> mListWalletActiveChild = groupAccountTypes(listActive, sort);
            if (!mListWalletActiveChild.isEmpty()) {
                activeTitle.setListChild(mListWalletActiveChild);
                // Must follow setListChild, since the expansion update walks the header's new
                // children.
                updateActiveChildrenExpansion();

                // On the just-cleared list, index 0 gives the same result as a plain add; the
                // active block always comes first.
                listTotals.add(0, activeTitle);
                listTotals.addAll(mListWalletActiveChild);
            }

            List<Account> mListWalletInActiveChild = groupAccountTypes(listInactive, sort);
            if (!mListWalletInActiveChild.isEmpty()) {
                inactiveTitle.setListChild(mListWalletInActiveChild);
                updateInactiveChildrenExpansion();

                listTotals.add(inactiveTitle);
                listTotals.addAll(mListWalletInActiveChild);
            }
            wallet.setAccounts(listTotals);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel buildAccountTypeList");
        }
    }

    /**
     * Sums balance times exchange rate across the list. Example: balances 100 at rate 2 and 50 at
     * rate 1 give 250. An empty list gives 0; the list must not be null.
     */
    public final double calculateTotalAmount(List<Account> listChild) {
        double totalAmount = 0;

        for (Account childModel : listChild) {
            totalAmount += childModel.getAccountCurrentBalance() * childModel.getAccountExchangeRate();
        }
        return totalAmount;
    }

    /**
     * Deletes through a new DAO and starts a full data sync only when the DAO reports success.
     * Returns false when the delete fails or throws.
     */
    public Boolean deleteAccount(Account account) {
        Boolean success = false;
        try {
            success = new SqliteAccountDao(context).executeDeleteAccount(account);
            if (success)
                SynchronizeDataController.getInstance(context).executeSyncData(false,
                        CommonEnum.AccountFilter.All.getValue(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel doDeleteAccount");
        }
        return success;
    }

    /**
     * Clears the two given lists, then splits the wallet's entries into them and returns the
     * wallet's own list. Headers, category headers and shared accounts go into neither list, so
     * rebuilds from these lists contain only the section headers and the user's own accounts. An
     * AccountTitle becomes activeTitle or inactiveTitle only when its group matches and
     * isShowViewBottom is false; other titles are skipped.
     */
    public final List<Account> buildAccountList(
            AccountListModel wallet,
            List<Account> listActive,
            List<Account> listInactive) {
        List<Account> listTotal = wallet.getAccounts();
        try {
            listInactive.clear();
            listActive.clear();

            for (Account account : listTotal) {
                if (account instanceof AccountTitle || account instanceof AccountTypeTitle || account.isShared()) {

                    if (account instanceof AccountTitle) {

                        if (((AccountTitle) account).getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue() && !((AccountTitle) account).isShowViewBottom()) {
                            inactiveTitle = (AccountTitle) account;
                        } else if (((AccountTitle) account).getTypeGroup() == CommonEnum.SharingStatus.Active.getValue() && !((AccountTitle) account).isShowViewBottom()) {
                            activeTitle = (AccountTitle) account;
                        }
                    }
                } else if (account.isInactive()) {
                    listInactive.add(account);
                } else
                    listActive.add(account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel buildAccountList");
        }
        return listTotal;
    }

    /**
     * Starts ShareAccountRunnable on a new thread. That runnable changes data in place and hands
     * it to the callback from the same thread.
     */
    public void loadAccountShares(boolean showExpand, List<Account> data, AccountsCallback callback) {
        new Thread(new ShareAccountRunnable(data, callback, context)).start();
    }


    /**
     * Loads the whole sorted account list on a new thread. The two flags, the sort mode and
     * showShare are passed through to getSortedAccountList, and listener.onAccountListReady runs
     * on that thread. This try only covers starting the thread; query failures are logged inside
     * the runnable.
     */
    public void loadAllWallets(
            boolean isActive, boolean isInactive,
            AccountModelListener listener, CommonEnum.SimpleSortMode sort, boolean showShare) {
        try {
            new Thread(new AllWalletRunnable(isActive, isInactive,
                    listener, accountDao, sort, showShare, context)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel  getAllWalletFormDataBase");
        }
    }


    /**
     * Returns null when the call throws, so callers must check the result before reading it.
     */
    public BankResponse fetchBanks() {
        BankResponse response = null;
        try {
            response = new MembershipService().getBanks();
        } catch (Exception e) {
            CommonUtils.logException(e, "BankModel getBanksList");
        }
        return response;
    }

    /**
     * Falls back to the empty list created here when the DAO throws; otherwise returns whatever
     * the DAO returned.
     */
    public ArrayList<Account> getFreeAccounts() {
        ArrayList<Account> listFreeAccount = new ArrayList<>();
        try {
            listFreeAccount = accountDao.getFreeAccounts();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel getListAccountFree");
        }
        return listFreeAccount;
    }

    /**
     * Like fetchBanks, returns null on any exception.
     */
    public ProviderResponse fetchProviders() {
        ProviderResponse response = null;
        try {
            response = new ImageUploader().getProviders();
        } catch (Exception e) {
            CommonUtils.logException(e, "BankModel getBanksList");
        }
        return response;
    }


    /**
     * Runs WalletBalanceRunnable on a new thread. categoryId and currencyCode become its walletId
     * and keyword filters, and the result arrives through listener.onAccountsLoaded on that
     * thread.
     */
    public void loadWalletsForBalanceReport(
            boolean isActive, boolean isInactive,
            int categoryId, String currencyCode, AccountModelListener listener) {
        try {
            new Thread(new WalletBalanceRunnable(isActive, isInactive,
                    categoryId, currencyCode, listener, accountDao)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel  getWalletForCurrentBalanceReportFormDataBase");
        }
    }

    /**
     * Merges shared accounts into the given account list on a worker thread. It holds the context
     * only weakly. The list is changed in place and then passed to the callback.
     */
    public static class ShareAccountRunnable implements Runnable {
        public List<Account> accounts;
        public AccountsCallback callback;
        /**
         * Read only to build the exchange-rate DAO. If the context has been collected by then, get
         * returns null and that null is what the DAO receives.
         */
        public WeakReference<Context> contextRef;
        public ShareAccountRunnable(List<Account> data, AccountsCallback callback, Context context) {
            this.accounts = data;
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
        }


        /**
         * Orders by share state, highest first. Example: a1 with state 0 and a2 with state 2 give
         * 2 - 0 = 2, which puts a2 first.
         */
        public static int compareByShareState(Account a1, Account a2) {
            int v1 = a1.getShareState();
            int v2 = a2.getShareState();
            return v2 - v1;
        }


        /**
         * With a network connection, fetches the shares for the current user. Without one, or when
         * the fetch returns null, the else branch rebuilds the shared block from copies cached in
         * UserSettings by an earlier run that got a response. In both paths, own accounts that
         * match a share-setting account ID are flagged with setShare(true), and a non-empty shared
         * block is inserted at sharePos. Any exception, including one from the fetch, is logged
         * and skips the callback.
         */
        public void run() {
            AccountShareResponse response = null;
            try {
                if (CommonUtils.isNetworkAvailable()) {
                    String userId = UserSettings.getUserId();
                    response = new ImageUploader().getAccountShares(userId);
                }
                if (accounts != null) {
                    // Get share accounts
                    AccountTitle shareTitle = AccountModel.createTitle();
                    List<Account> listShareAccounts = new ArrayList<>();

                    // sharePos ends at the index of the last AccountTitle, so the shared block
                    // goes in just before that header. Example: [active header, a, b, inactive
                    // header, c] gives 3, which places the shared accounts between b and the
                    // inactive header.
                    int sharePos = 0;
                    double shareTotalAmount;
                    for (int i = 0; i < accounts.size(); i++) {
                        if (accounts.get(i) instanceof AccountTitle) {
                            sharePos = i;
                        }
                    }
                    // A list with a single entry is emptied, so any shared block then becomes the
                    // whole list.
                    if (accounts.size() == 1) {
                        accounts.clear();
                    }

                    // When no title is found after index 0, the block is appended at the end; for
                    // [active header, a, b] the position becomes 3.
                    if (sharePos == 0)
                        sharePos = accounts.size();
                    shareTotalAmount = 0;

                    if (response != null) {
                        if (response.getListAccountShare() != null) {
                            SQLiteExchangeRateDao curDao = new SQLiteExchangeRateDao(contextRef.get());
                            for (AccountShare accountShare : response.getListAccountShare()) {
                                // Cast to Accounts model
                                Account accountModel = AccountModel.toAccount(accountShare, curDao);

                                // Add state: the user's own share row of that account
                                for (AccountShareSetting shareSetting : response.getListShareSetting()) {
                                    // Takes the state from the share setting that matches both
                                    // this account and the current user. Accounts without such a
                                    // setting keep their default state.
                                    if (accountShare.getAccountID().equals(shareSetting.getAccountID())
                                            && UserSettings.getUserId().equals(shareSetting.getShareUserID())) {
                                        accountModel.setShareState(shareSetting.getShareState());
                                        break;
                                    }
                                }

                                // Shared accounts follow the shared header's expanded flag, which
                                // createTitle sets to true.
                                accountModel.setIsExpanded(shareTitle.isIsExpanded());
                                listShareAccounts.add(accountModel);
                                // Calculate shared group total amount
                                shareTotalAmount = shareTotalAmount
                                        + (accountModel.getAccountCurrentBalance() * accountModel.getAccountExchangeRate());
                            }
                        }

                        // Get share setting accounts
                        List<Account> listShareSettingAccounts = new ArrayList<>();

                        // Each share setting becomes a bare Account that carries only its account
                        // ID. It is used for ID matching and is cached for the offline path.
                        if (response.getListShareSetting() != null) {
                            if (response.getListShareSetting().size() > 0) {
                                for (AccountShareSetting shareSetting : response.getListShareSetting()) {
                                    Account accountModel = new Account();
                                    accountModel.setAccountID(shareSetting.getAccountID());
                                    listShareSettingAccounts.add(accountModel);
                                }
                            }
                        }

                        // Flags own accounts that appear in any share setting. Headers are
                        // skipped, and the first ID match ends the inner loop.
                        for (int i = 0; i < accounts.size(); i++) {
                            Account account = accounts.get(i);
                            if (account instanceof AccountTitle) continue;
                            for (Account shareSettingAccount : listShareSettingAccounts) {
                                if (account.getAccountID() != null && account.getAccountID().equals(shareSettingAccount.getAccountID())) {
                                    account.setShare(true);
                                    break;
                                }
                            }
                        }

                        // Caches both lists so that a later run without a response can rebuild the
                        // same block.
                        UserSettings.setShareAccountsCached(listShareAccounts);
                        UserSettings.setShareAccounts(listShareSettingAccounts);


                        shareTitle.setmTotalAmount(shareTotalAmount);
                        // SORT
                        Collections.sort(listShareAccounts, (a1, a2) -> compareByShareState(a1, a2));
                        shareTitle.setListChild(listShareAccounts);

                        if (listShareAccounts.size() > 0) {
                            accounts.add(sharePos, shareTitle);
                            // Inserting at sharePos + 1 keeps the accounts directly after the
                            // header placed at sharePos.
                            accounts.addAll(sharePos + 1, listShareAccounts);
                        }

                    } else {
                        for (Account account : accounts) {
                            if (account instanceof AccountTitle) continue;
                            // Offline path: flags own accounts using the cached share-setting
                            // list, skipping pairs where either ID is null.
                            for (Account shareSettingAccount : UserSettings.getShareAccounts()) {
                                if (account.getAccountID() != null && shareSettingAccount.getAccountID() != null)
                                    if (account.getAccountID().equals(shareSettingAccount.getAccountID())) {
                                        account.setShare(true);
                                        break;
                                    }
                            }
                        }

                        ArrayList<Account> listShareAccountsCache = UserSettings.getShareAccountsCached();
                        shareTotalAmount = 0;
                        // Total over the cached shared accounts. Zero balances are skipped because
                        // they would add nothing.
                        if (listShareAccountsCache != null)
                            for (Account account : listShareAccountsCache) {
                                if (account.getAccountCurrentBalance() != 0)
                                    shareTotalAmount = shareTotalAmount + (account.getAccountCurrentBalance() * account.getAccountExchangeRate());
                            }

                        shareTitle.setmTotalAmount(shareTotalAmount);
                        shareTitle.setListChild(listShareAccountsCache);
                        // A null cache counts as size 0, so nothing is inserted.
                        int sizeTmp = listShareAccountsCache != null ? listShareAccountsCache.size() : 0;
                        if (sizeTmp > 0) {
                            accounts.add(sharePos, shareTitle);
                            accounts.addAll(sharePos + 1, shareTitle.getListChild());
                        }
                    }
                }
                if (this.callback != null) {
                    this.callback.onShareAccountsLoaded(accounts);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableGetAccountShareFormService  run");
            }
        }
    }


    /**
     * Runs the full sorted-account query on a worker thread and passes the result to the listener
     * there. A failure is logged, and the listener is not called.
     */
    public static class AllWalletRunnable implements Runnable {
        public boolean isActiveExpanded;
        public boolean isInactiveExpanded;
        public AccountModelListener listener;
        public SqliteAccountDao accountDao;
        public CommonEnum.SimpleSortMode sortType;
        public boolean showShared;
        /**
         * Held with a strong reference for as long as the runnable lives, unlike the weak
         * reference in ShareAccountRunnable.
         */
        public Context context;


        public AllWalletRunnable(boolean isActive, boolean isInactive,
                                 AccountModelListener listener, SqliteAccountDao dao,
                                 CommonEnum.SimpleSortMode sort, boolean showShare, Context context) {
            this.isActiveExpanded = isActive;
            this.isInactiveExpanded = isInactive;
            this.listener = listener;
            this.accountDao = dao;
            this.sortType = sort;
            this.showShared = showShare;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                AccountListModel result =
                        accountDao.getSortedAccountList(
                                isActiveExpanded, isInactiveExpanded,
                                sortType, showShared, context
                        );

                if (listener != null) {
                    listener.onAccountListReady(result);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableAllWalletFormDataBase  run");
            }
        }
    }

    /**
     * Groups accounts by category ID under AccountTypeTitle headers and returns the flattened
     * list, each header followed by its accounts. Headers are created in first-seen order, then
     * sorted by AccountTypeTitle's natural ordering. Each header's total is the balance-times-rate
     * sum of its accounts. A null input gives an empty list. A failure midway is logged, and
     * whatever was built up to that point is returned.
     */
    public final List<Account> groupAccountTypes(List<Account> list, CommonEnum.SimpleSortMode sortType) {
        ArrayList<Account> finalList = new ArrayList<>();
        List<AccountTypeTitle> accountTypeTitles = new ArrayList<>();
        // Vietnamese collation is used for the names inside each group.
        Locale locale = new Locale("vi");
        Collator collator = Collator.getInstance(locale);


        if (list != null) {
            try {
                for (Account listAccount : list) {
                    // The first account seeds the first header without a child list. The search
                    // below then finds that header and creates the list, so every header ends up
                    // with at least one account.
                    if (accountTypeTitles.isEmpty()) {
                        AccountTypeTitle typeTitle = new AccountTypeTitle();
                        typeTitle.setmTile(CommonEnum.AccountCategory2.getTitle(context, listAccount.getAccountCategoryID()));
                        typeTitle.setDisplayType(4);
                        typeTitle.setTypeGroup(listAccount.getAccountCategoryID());
                        accountTypeTitles.add(typeTitle);
                    }

                    boolean isAddChild = false;

                    // Linear search for a header with this category. isAddChild ends true only on
                    // a match, because a match is followed by break.
                    for (AccountTypeTitle accountTypeTitle : accountTypeTitles) {
                        if (accountTypeTitle.getTypeGroup() == listAccount.getAccountCategoryID()) {
                            isAddChild = true;
                            if (accountTypeTitle.getAccountChildList() != null) {
                                accountTypeTitle.getAccountChildList().add(listAccount);
                            } else {
                                List<Account> listWalletActiveChild = new ArrayList<>();
                                listWalletActiveChild.add(listAccount);
                                accountTypeTitle.setAccountChildList(listWalletActiveChild);
                            }
                            break;
                        } else {
                            isAddChild = false;
                        }
                    }

                    // New category: create its header with this account as the first child.
                    if (!isAddChild) {
                        AccountTypeTitle typeTitle = new AccountTypeTitle();
                        typeTitle.setmTile(CommonEnum.AccountCategory2.getTitle(context, listAccount.getAccountCategoryID()));
                        typeTitle.setDisplayType(4);
                        typeTitle.setTypeGroup(listAccount.getAccountCategoryID());
                        List<Account> listWalletActiveChild = new ArrayList<>();
                        listWalletActiveChild.add(listAccount);
                        typeTitle.setAccountChildList(listWalletActiveChild);
                        accountTypeTitles.add(typeTitle);
                    }
                }

                Collections.sort(accountTypeTitles);

                for (AccountTypeTitle accountTypeTitle : accountTypeTitles) {
                    double totalAmount = calculateTotalAmount(accountTypeTitle.getAccountChildList());
                    accountTypeTitle.setTotalAmount(totalAmount);
                    finalList.add(accountTypeTitle);
                    if (accountTypeTitle.getAccountChildList() != null) {
                        // Under SORT_CUSTOM, accounts keep their incoming order within the group.
                        if (sortType != CommonEnum.SimpleSortMode.SORT_CUSTOM)
                            Collections.sort(accountTypeTitle.getAccountChildList(), (a1, a2) -> compareGroupedByName(collator, a1, a2));
                        finalList.addAll(accountTypeTitle.getAccountChildList());
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectedAccountPresenter groupAccountType");
            }
        }
        return finalList;
    }

    /**
     * Builds the list for the current-balance report. Accounts filtered by category and currency
     * are split into active and inactive blocks under new headers, and each header carries its
     * block's converted total.
     */
    public static class WalletBalanceRunnable implements Runnable {
        public boolean isActiveExpanded;
        public boolean isInactiveExpanded;

        public AccountModelListener listener;
        public SqliteAccountDao accountDao;
        public int walletId;
        public String keyword;

        public WalletBalanceRunnable(
                boolean isActive, boolean isInactive, int walletId,
                String keyword, AccountModelListener listener, SqliteAccountDao dao) {
            this.isActiveExpanded = isActive;
            this.isInactiveExpanded = isInactive;
            this.walletId = walletId;
            this.keyword = keyword;
            this.listener = listener;
            this.accountDao = dao;
        }

        public void run() {
            try {
                List<Account> resultList = new ArrayList<>();
                ArrayList<Account> wallets =
                        accountDao.getAccountsByCategoryAndCurrency(this.walletId, this.keyword);

                AccountTitle titleActive = new AccountTitle();
                titleActive.setDisplayType(1);
                titleActive.setTypeGroup(CommonEnum.SharingStatus.Active.getValue());
                titleActive.setIsExpanded(isActiveExpanded);

                AccountTitle titleInactive = new AccountTitle();
                titleInactive.setDisplayType(1);
                titleInactive.setTypeGroup(CommonEnum.SharingStatus.InActive.getValue());
                titleInactive.setIsExpanded(isInactiveExpanded);

                List<Account> activeList = new ArrayList<>();
                List<Account> inactiveList = new ArrayList<>();

                double totalActiveWallet = 0;
                double totalInactiveWallet = 0;

                // Goal-saving accounts count only the growth above their initial balance: balance
                // 500, initial 200 and rate 1 add 300. Other accounts add balance times rate.
                for (Account wallet : wallets) {
                    if (wallet.isInactive()) {
                        wallet.setIsExpanded(titleInactive.isIsExpanded());
                        inactiveList.add(wallet);
                        if (wallet.getAccountCategoryID() != CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                            totalInactiveWallet = totalInactiveWallet + (wallet.getAccountCurrentBalance() * wallet.getAccountExchangeRate());
                        } else {
                            totalInactiveWallet = totalInactiveWallet + ((wallet.getAccountCurrentBalance() - wallet.getAccountInitialBalance()) * wallet.getAccountExchangeRate());
                        }
                    } else {
                        wallet.setIsExpanded(titleActive.isIsExpanded());
                        activeList.add(wallet);
                        if (wallet.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                            totalActiveWallet = totalActiveWallet + ((wallet.getAccountCurrentBalance() - wallet.getAccountInitialBalance()) * wallet.getAccountExchangeRate());
                        } else {
                            totalActiveWallet = totalActiveWallet + (wallet.getAccountCurrentBalance() * wallet.getAccountExchangeRate());
                        }
                    }
                }

                titleActive.setmTotalAmount(totalActiveWallet);
                // The active header is always added, even with no active accounts; the inactive
                // header is added only when it has accounts.
                resultList.add(titleActive);
                resultList.addAll(activeList);

                titleActive.setListChild(activeList);


                if (!inactiveList.isEmpty()) {
                    titleInactive.setmTotalAmount(totalInactiveWallet);
                    titleInactive.setListChild(inactiveList);
                    resultList.add(titleInactive);
                    resultList.addAll(inactiveList);
                }

                if (listener != null) {
                    // The cast holds because resultList was created as an ArrayList.
                    listener.onAccountsLoaded((ArrayList<Account>) resultList);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableWalletForCurrentBalanceReportFormDataBase  run");
            }
        }
    }


    /**
     * Alias of createSharedTitle that ShareAccountRunnable calls.
     */
    public static AccountTitle createTitle() {
        return createSharedTitle();
    }

    /**
     * Alias of shareToAccount that ShareAccountRunnable calls.
     */
    public static Account toAccount(AccountShare share, SQLiteExchangeRateDao dao) {
        return shareToAccount(share, dao);
    }

    /**
     * Saves the order shown in accounts in the background. A sync and a SortSavedEvent follow, but
     * only when the save succeeds.
     */
    public void saveAccountOrder(List<Account> accounts) {
        new SaveAccountOrderTask(accounts, accountDao, context).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public static class SaveAccountOrderTask extends AsyncTask<Void, Void, Boolean> {
        public List<Account> accounts;
        public SqliteAccountDao accountDao;
        public WeakReference<Context> contextRef;

        public SaveAccountOrderTask(List<Account> accounts, SqliteAccountDao accountDao, Context context) {
            this.accounts = accounts;
            this.accountDao = accountDao;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean rs = false;
            try {
                // An empty list, or a first entry that is not an AccountTitle, throws here. The
                // catch then returns false, so no sync or event follows.
                AccountTitle title = (AccountTitle) accounts.get(0);
                if (title.getListChild() != null && !title.getListChild().isEmpty()) {
                    int count = title.getListChild().size();

                    // Each child of the first header gets its index as its sorting order.
                    for (int i = count - 1; i >= 0; i--) {
                        title.getListChild().get(i).setAccountSortingOrder(i);
                    }
                    List<Account> listChild = new ArrayList<>();
                    // Every later entry that is not an AccountTitle or AccountTypeTitle gets count
                    // - i and is queued for saving. With [header, a, b, c] and count 3, a gets 2,
                    // b gets 1 and c gets 0, replacing the value from the previous loop for any of
                    // the same objects.
                    for (int i = 1; i < accounts.size(); i++) {
                        if (!((accounts.get(i) instanceof AccountTitle && ((AccountTitle) accounts.get(i)).getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue())
                                || (accounts.get(i) instanceof AccountTitle)
                                || (accounts.get(i) instanceof AccountTypeTitle))) {
                            accounts.get(i).setAccountSortingOrder(count - i);
                            listChild.add(accounts.get(i));
                        }
                    }

                    // Only the entries queued in the second loop are passed to the DAO.
                    rs = accountDao.reOrderAccounts(listChild);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListFragment click_Edit");
            }
            return rs;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Runs on the main thread. The sync and the event happen only when the DAO reported
            // success.
            if (success) {
                SynchronizeDataController.getInstance(contextRef.get())
                        .executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                EventBus.getDefault().post(new SortSavedEvent(true));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static class FetchAccountsTask extends AsyncTask<Void, Void, ArrayList<Account>> {
        public SqliteAccountDao accountDao;
        public FetchAccountsTask(SqliteAccountDao dao) {
            this.accountDao = dao;
        }

        @Override
        public ArrayList<Account> doInBackground(Void... voids) {
            return accountDao.getActiveTransactionAccounts();
        }

        @Override
        public void onPostExecute(ArrayList<Account> accounts) {
            super.onPostExecute(accounts);
            EventBus.getDefault().post(new AccountListEvent(accounts));
        }
    }

    public void loadAccountsInBackground() {
        new FetchAccountsTask(accountDao).execute();
    }

    /**
     * Synchronous DAO read on the caller's thread.
     */
    public Account getAccountById(String accountId) {
        return accountDao.getAccountSummary(accountId);
    }

    /**
     * Synchronous DAO read on the caller's thread.
     */
    public ArrayList<Account> getAllAccounts() {
        return accountDao.getAccountsExceptSaving();
    }


    @SuppressLint("StaticFieldLeak")
    public static class SearchAccountsTask extends AsyncTask<String, Void, ArrayList<Account>> {
        public SqliteAccountDao accountDao;
        public SearchAccountsTask(SqliteAccountDao dao) {
            this.accountDao = dao;
        }

        @Override
        public ArrayList<Account> doInBackground(String... params) {
            String code = params[0];
            return accountDao.getActiveAccountsByCurrency(code, false);
        }

        @Override
        public void onPostExecute(ArrayList<Account> accounts) {
            super.onPostExecute(accounts);
            EventBus.getDefault().post(new AccountsLoadedEvent(accounts));
        }
    }


    public void searchAccounts(String currencyCode) {
        new SearchAccountsTask(accountDao).execute(currencyCode);
    }


    @SuppressLint("StaticFieldLeak")
    public static class FetchAllAccountsTask extends AsyncTask<Void, Void, ArrayList<Account>> {
        public SqliteAccountDao accountDao;
        public FetchAllAccountsTask(SqliteAccountDao dao) {
            this.accountDao = dao;
        }

        @Override
        public ArrayList<Account> doInBackground(Void... voids) {
            return new ArrayList<>(accountDao.getNonSavingAccounts());
        }

        @Override
        public void onPostExecute(ArrayList<Account> accounts) {
            super.onPostExecute(accounts);
            EventBus.getDefault().post(new AccountListEvent(accounts));
        }
    }

    public void loadAllAccountsAsync() {
        new FetchAllAccountsTask(accountDao).execute();
    }


}
