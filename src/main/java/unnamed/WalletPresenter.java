/*
 * Loads wallet accounts through AccountModel and turns them into display lists for an
 * AccountListView: title rows for the active and inactive sections, optional grouping by account
 * category, sorting by name or custom order, and a name search. The last loaded list is kept in
 * accountSource, and a Gson copy of it is kept in displayResult. Search rebuilds displayResult
 * from accountSource, so a load or sortAccount must run first. Shared accounts only enter the
 * built lists during a search, taken from accountList as filled by loadSharedAccounts. Share
 * confirm and reject go through a new ShareAccountPresenter that reports back to this object, and
 * bank and provider lists are fetched on background threads.
 */
package unnamed;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.bank.BankResponse;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;
import com.cyretro.finance.model.supplier.ProviderResponse;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.dialog.recordshareaccount.ShareAccountModel;
import mvp.ui.account.AccountModel;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Serves both as the list presenter and as the ShareAccountView that each ShareAccountPresenter
 * created here calls back, so share results arrive in onAgreeSucceeded, onAgreeFailed,
 * onRejectSucceeded and onRejectFailed.
 */
public class WalletPresenter extends BasePresenter<AccountListView, AccountModel> implements AccountListPresenter, ShareAccountPresenter.ShareAccountView {
    /**
     * The list last passed to setSourceData. searchAccount copies its accounts on every search and
     * does nothing while this is null.
     */
    public AccountListModel accountSource;
    /**
     * Replaced by a Gson copy of each loaded source in setAccountResultDisplay. searchAccount then
     * rewrites its account list in place and hands it to the view.
     */
    public AccountListModel displayResult = new AccountListModel();
    /**
     * Holds the list from loadSharedAccounts. addSharedAccounts scans it for shared accounts and
     * for the Shared title row while search text is set.
     */
    public List<Account> accountList = new ArrayList<>();
    /**
     * Title rows placed ahead of the active and inactive sections. buildAccountList takes them
     * from source rows, and buildAccountTitles then replaces them with detached copies.
     */
    public AccountTitle activeTitle;
    public AccountTitle inactiveTitle;

    // search
    public String searchText = "";
    /**
     * Matches from the latest search. The same list object is cleared and refilled each time.
     */
    public List<Account> searchResults = new ArrayList<>();

    public WalletPresenter(AccountListView accountView){
        super(accountView);
    }

    @Override
    public AccountModel createModel() {
        return new AccountModel();
    }

    @Override
    public void rejectSharedAccount(Account account, int position) {
        // With no network the method only shows a toast and returns, so no progress dialog is
        // shown.
        if(!CommonUtils.isNetworkConnected()){
            view.showToast(context.getString(R.string.msg_no_internet));
            return;
        }
        view.showProgressDialog();
        // A fresh ShareAccountPresenter is created for each request, with this presenter as its
        // callback view. The position is handed through with the request.
        ShareAccountPresenter presenter = new ShareAccountPresenter(this);
        // Confirm type 2 is sent for a reject; confirmSharedAccount sends 1.
        presenter.rejectShareAccount(buildShareParam(account,2), position);
    }

    @Override
    public void confirmSharedAccount(Account account, int position) {
        if(!CommonUtils.isNetworkConnected()){
            view.showToast(context.getString(R.string.msg_no_internet));
            return;
        }
        view.showProgressDialog();
        ShareAccountPresenter presenter = new ShareAccountPresenter(this);
        presenter.agreeShareAccount(buildShareParam(account,1), position);
    }

    @Override
    public Boolean isAccountAllowed(Account account){
        // Returns whatever model.deleteAccount reports for this account.
        return model.deleteAccount(account);
    }

    @Override
    public void onShareAccountsLoaded(List<AccountShareSetting> shareSettingList) {
    }

    @Override
    public void reloadAccounts(boolean includeShare, boolean isIncludeInActive, CommonEnum.SimpleSortMode sortType, boolean isGrouping) {
        // On onAccountListReady the list is stored and copied for search before the view is told,
        // so a search right after the load sees the new data. The onAccountsLoaded path only
        // forwards a plain list and leaves accountSource and displayResult as they were.
        model.loadAllWallets(includeShare, isIncludeInActive, new AccountModel.AccountModelListener() {
            @Override
            public void onAccountListReady(AccountListModel source) {
                setSourceData(source);
                // Must follow setSourceData. It also sets premium flags on the items of source,
                // which the view receives next.
                setAccountResultDisplay(source);
                view.hideLoading();
                view.onDataLoaded(source);
            }

            @Override
            public void onAccountsLoaded(ArrayList<Account> sources) {
                view.hideLoading();
                view.onAccountsLoaded(sources);
            }
        }, sortType, isGrouping);
    }

    @Override
    public void loadAccounts(boolean includeShare, boolean isIncludeInActive, int activeState, String fromDate, CommonEnum.SimpleSortMode sortType, boolean isGrouping) {
        // Handled exactly like reloadAccounts, except the list comes from
        // loadWalletsForBalanceReport, which takes activeState and fromDate. sortType and
        // isGrouping are not passed on here.
        model.loadWalletsForBalanceReport(includeShare, isIncludeInActive, activeState, fromDate, new AccountModel.AccountModelListener() {
            @Override
            public void onAccountListReady(AccountListModel source) {
                setSourceData(source);
                setAccountResultDisplay(source);
                view.hideLoading();
                view.onDataLoaded(source);
            }

            @Override
            public void onAccountsLoaded(ArrayList<Account> sources) {
                view.hideLoading();
                view.onAccountsLoaded(sources);
            }
        });
    }

    // get wallet digital list
    @Override
    public void loadDigitalWallets(){
        try {
            // Only errors from creating or starting the thread reach this catch block. Failures
            // inside the fetch are logged by the thread's own run method.
            ProviderListLoader walletLoader = new ProviderListLoader(model, view);
            walletLoader.start();
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter getDigitalWalletList");
        }
    }

    @Override
    public void loadBankList(){
        try{
            BankListLoader bankListLoader = new BankListLoader(model, view);
            bankListLoader.start();
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter getBankList");
        }
    }

    /**
     * Runs fetchBanks and insertBanks off the calling thread. No result is reported to the view.
     */
    public static class BankListLoader extends Thread{
        public AccountModel accountView;
        public AccountListView walletView;

        public BankListLoader(AccountModel model, AccountListView view){
            this.accountView = model;
            this.walletView = view;
        }

        @Override
        public void run() {
            super.run();
            try{
                BankResponse response = accountView.fetchBanks();
                // Banks are stored only when a response exists, its code is 200 and its data is
                // non-null. Otherwise nothing is written and nothing is signalled.
                if(response != null && response.getCode() == 200 && response.getData() !=null){
                    accountView.insertBanks(response.getData().getBankList());
                }
            }catch (Exception ex){
                CommonUtils.logException(ex,"BankData run");
            }
        }
    }

    /**
     * Fetches the digital wallet provider list off the calling thread and stores it through
     * insertProviders. The outcome is not reported to the view.
     */
    public static class ProviderListLoader extends Thread{
        public AccountModel accountView;
        public AccountListView walletView;

        public ProviderListLoader(AccountModel model, AccountListView view){
            this.accountView = model;
            this.walletView = view;
        }

        @Override
        public void run() {
            super.run();
            try{
               ProviderResponse response = accountView.fetchProviders();
               // Success is judged by the result message containing "Success", a case-sensitive
               // substring test. If getResponseServiceResult or its message is null, the resulting
               // exception is caught and logged below.
               if(response != null && response.getResponseServiceResult().getResultMessage().contains("Success") && response.getProviderList() != null){
                    accountView.insertProviders(response.getProviderList());
               }
            }catch (Exception ex){
                CommonUtils.logException(ex, "BankData run");
            }
        }
    }

    @Override
    public void saveAccountOrder(List<Account> accounts) {
        // When an AccountModel.SortSavedEvent is delivered, onEvent hides the loading view and
        // asks the view to sync.
        model.saveAccountOrder(accounts);
    }

    @Override
    public void sortAccount(AccountListModel source, CommonEnum.SimpleSortMode sortType, boolean isGroupType) {
        try{
            // The source is stored and copied before sorting so that later searches work from this
            // list.
            setSourceData(source);
            setAccountResultDisplay(source);
            // The lambda parameter displayResult is the model's sorted result, not the field of
            // the same name. It goes straight to the view, and the field is left as the pre-sort
            // copy.
            model.sortAccounts(source,sortType,displayResult-> {
                displayAccounts(displayResult);
            }, isGroupType);
        }catch (Exception ex){
            CommonUtils.logException(ex,"WalletPresenter sortAccount");
        }
    }

    private void displayAccounts(AccountListModel accountListModel){
        view.onDataLoaded(accountListModel);
    }

    @Override
    public void loadSharedAccounts(boolean isEnableShare, List<Account> accounts) {
        try {
            // The returned list becomes accountList, which addSharedAccounts reads on later
            // searches.
            model.loadAccountShares(isEnableShare, accounts, accountLitData -> {
                applyAccountList(accountLitData);
            });
        }catch (Exception ex){
            CommonUtils.logException(ex,"WalletPresenter  doLoadSharedAccount");
        }
    }

    private void applyAccountList(List<Account> accountLitData){
        accountList = accountLitData;
        view.hideLoading();
        view.onSharedAccountsLoaded(accountList);
    }

    @Override
    public void calculateBalance(Account obj) {
        try {
            String fromDate = "";
            // The transactions found here are passed to CommonUtils.calculateAccountBalance, which
            // works on obj. Nothing is returned to the caller.
            TransactionDao dao = new TransactionDao(context);
            if (CommonUtils.isNullOrEmpty(fromDate)) {
                fromDate = dao.getFirstTransactionIdOfAccount(obj.getAccountID());
            }
            // Passes 100 and null to getAccountTransactionPage along with the date obtained above,
            // and uses only the transactions of the returned page.
            List<FinanceTransaction> transactions = dao.getAccountTransactionPage(obj.getAccountID(), 100, null, fromDate).transactions;
            CommonUtils.calculateAccountBalance(context, transactions, obj);
        } catch (Exception e) {
            CommonUtils.logException(e, "WalletPresenter  calculateBalance");
        }
    }

    @Override
    public void showShareAccountDialog(ShareAccountResultListener listener) {
        // Loads the share list through ShareAccountModel and hands it to the listener once it
        // arrives. A null listener is ignored in notifyShareSelected.
        ShareAccountModel shareModel = new ShareAccountModel();
        shareModel.setLoadListener(share -> notifyShareSelected(listener, share));
        shareModel.loadListAccountShare();
    }

    @Override
    public void searchAccount(String key, CommonEnum.SimpleSortMode sortType, boolean isGroup) {
        try{
            // searchText is stored and the old results cleared before the checks. An empty key
            // therefore also clears shared matching but sends nothing to the view.
            searchText = key;
            searchResults.clear();
            if(!TextUtils.isEmpty(key) && accountSource !=null && displayResult !=null && displayResult.getAccounts() !=null){
                displayResult.getAccounts().clear();
                // A new list copies the accounts from accountSource, but the Account objects
                // themselves are shared with the source list.
                displayResult.setAccounts(new ArrayList<>(accountSource.getAccounts()));
                for (Account account: displayResult.getAccounts()) {
                    // Title and group rows are never search hits. Their sections are rebuilt by
                    // sortAccountList.
                    if(account instanceof AccountTitle || account instanceof AccountTypeTitle){
                        continue;
                    }
                    // Both sides go through removeVietnameseSign and lowercasing before a
                    // substring test. For example, key "cash" matches "Cash Wallet", because "cash
                    // wallet" contains "cash".
                    String txt = CommonUtils.removeVietnameseSign(key).toLowerCase();
                    String matchText = CommonUtils.removeVietnameseSign(account.getAccountName()).toLowerCase();
                    if(matchText.contains(txt)){
                        searchResults.add(account);
                    }
                }
                // Replaces displayResult's accounts with the matches laid out in sections. The
                // titles are then expanded so that every match shows.
                sortAccountList(searchResults, displayResult, sortType, isGroup);
                expandAccountTitles(displayResult.getAccounts());
                view.onSearchDone(displayResult);
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter searchAccount");
        }
    }

    /**
     * Splits source into active and inactive lists, takes title rows from target, and writes the
     * new layout into target. With isGroupType false, only SORT_NAME and SORT_CUSTOM build a
     * layout; any other mode leaves target's accounts as they were.
     */
    public void sortAccountList(List<Account> source, AccountListModel target, CommonEnum.SimpleSortMode sortType, boolean isGroupType){
        try{
            List<Account> activeList = new ArrayList<>();
            List<Account> inActiveList = new ArrayList<>();
            if(target != null){
                ArrayList<Account> accountList = new ArrayList<>(source);
                // In the search path source holds no title rows, so the titles used come from
                // target in the next call.
                buildAccountList(accountList, activeList, inActiveList);
                // Titles are copied out of target's current list, so calling setListChild on them
                // later does not change the title rows held in accountSource.
                buildAccountTitles(target.getAccounts());
                if(isGroupType){
                    buildAccountTypeList(target, accountList, activeList, inActiveList, sortType);
                }else {
                    if(sortType == CommonEnum.SimpleSortMode.SORT_NAME){ //Sắp xếp theo tên
                        buildAccountListSortName(target, activeList, inActiveList, accountList);
                    }else if(sortType == CommonEnum.SimpleSortMode.SORT_CUSTOM){ // Sắp xếp theo kiểu mặc định
                        // The local copy of source is cleared and reused as the output. The layout
                        // is the active title and active accounts, then shared matches, then the
                        // inactive title and inactive accounts, and a section with no accounts
                        // gets no title.
                        accountList.clear();
                        if(!activeList.isEmpty()){
                            accountList.add(activeTitle);
                            accountList.addAll(activeList);
                            // The children set here are what expandAccountTitles walks over after
                            // a search.
                            activeTitle.setListChild(activeList);
                        }
                        addSharedAccounts(accountList);
                        if(!inActiveList.isEmpty()){
                            inactiveTitle.setListChild(inActiveList);
                            accountList.add(inactiveTitle);
                            accountList.addAll(inActiveList);
                        }
                        target.setAccounts(accountList);
                    }
                }


            }
        }catch (Exception ex){
            CommonUtils.logException(ex,"AccountModel sortAccount");
        }
    }

    /**
     * Both output lists are cleared first. Title rows and shared accounts go into neither list,
     * but any AccountTitle whose typeGroup is Active or InActive is remembered in activeTitle or
     * inactiveTitle.
     */
    public final void buildAccountList(List<Account> source, List<Account> activeList, List<Account> unActiveList){
        try {
            unActiveList.clear();
            activeList.clear();
            for (Account item: source){
                if(item instanceof AccountTitle || item instanceof AccountTypeTitle || item.isShared()){
                    if(item instanceof AccountTitle){
                        if(((AccountTitle) item).getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue()){
                            inactiveTitle = (AccountTitle) item;
                        }else if(((AccountTitle) item).getTypeGroup() == CommonEnum.SharingStatus.Active.getValue()){
                            activeTitle = (AccountTitle) item;
                        }
                    }
                    continue;
                }
                if(item.isInactive()){
                    unActiveList.add(item);
                }else {
                    activeList.add(item);
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "AccountModel buildAccountList");
        }
    }

    /**
     * Takes Active and InActive title rows whose isShowViewBottom is false and stores a Gson JSON
     * round-trip copy of each. If several match, the last one in source wins.
     */
    public final void buildAccountTitles(List<Account> source){
        try {
            for (Account item: source){
                if(item instanceof AccountTitle){
                    if(((AccountTitle) item).getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue() && !((AccountTitle) item).isShowViewBottom()){
                        inactiveTitle = new Gson().fromJson(new Gson().toJson(item), AccountTitle.class);
                    }else if(((AccountTitle) item).getTypeGroup() == CommonEnum.SharingStatus.Active.getValue() && !((AccountTitle) item).isShowViewBottom()){
                        activeTitle = new Gson().fromJson(new Gson().toJson(item), AccountTitle.class);
                    }
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter buildAccountTitle");
        }
    }

    /**
     * Works only while searchText is non-empty, and it draws from accountList rather than from the
     * list being built. Matches are appended after whatever resultList already holds.
     */
    public final void addSharedAccounts(List<Account> resultList){
        try {
            List<Account> sharedList = new ArrayList<>();
            AccountTitle sharedTitle = null;
            if(!TextUtils.isEmpty(searchText) && accountList !=null){
                for (Account account : accountList) {
                    if(account instanceof AccountTitle || account instanceof AccountTypeTitle || !account.isShared()){
                        // The Shared title row is remembered from the same scan and placed ahead
                        // of the matched shared accounts.
                        if(account instanceof AccountTitle && ((AccountTitle) account).getTypeGroup() == CommonEnum.SharingStatus.Shared.getValue()){
                            sharedTitle = (AccountTitle) account;
                        }
                        continue;
                    }
                    // Uses the same normalization and substring rule as searchAccount, so shared
                    // and own accounts match a key in the same way.
                    String txt = CommonUtils.removeVietnameseSign(searchText).toLowerCase();
                    String matchText = CommonUtils.removeVietnameseSign(account.getAccountName()).toLowerCase();
                    if(matchText.contains(txt)){
                        sharedList.add(account);
                    }
                }
                if(!sharedList.isEmpty()){
                    resultList.add(sharedTitle);
                    resultList.addAll(sharedList);
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter addAccountShareList");
        }
    }

    public final void buildAccountListSortName(AccountListModel target, List<Account> activeList, List<Account> inactiveList, List<Account> resultList){
        try {
            // A Collator for the "vi" locale orders names by that language's collation rules
            // rather than by raw char codes.
            Collator collator = Collator.getInstance(new Locale("vi"));
            Collections.sort(activeList, (lhs, rhs) -> {
                if(rhs.getAccountName() != null && lhs.getAccountName() !=null){
                    return collator.compare(lhs.getAccountName(), rhs.getAccountName());
                }else {
                    // When either name is null, the comparator answers 1, so lhs is ranked after
                    // rhs for that pair.
                    return 1;
                }

            });

            Collections.sort(inactiveList, (lhs, rhs) -> {
                if(rhs.getAccountName() != null && lhs.getAccountName() !=null){
                    return collator.compare(lhs.getAccountName(), rhs.getAccountName());
                }else {
                    return 1;
                }
            });

            // resultList is the caller's working copy. It is rebuilt in the same section order as
            // the custom-order branch of sortAccountList.
            resultList.clear();
            if(!activeList.isEmpty()){
                activeTitle.setListChild(activeList);
                resultList.add(activeTitle);
                resultList.addAll(activeList);
            }
            addSharedAccounts(resultList);

            if(!inactiveList.isEmpty()){
                inactiveTitle.setListChild(inactiveList);
                resultList.add(inactiveTitle);
                resultList.addAll(inactiveList);
            }

            target.setAccounts(resultList);
        }catch (Exception ex){
            CommonUtils.logException(ex, "AccountModel buildAccountListSortName");
        }
    }

    /**
     * The list passed as sharedList is the caller's working copy. It is cleared and reused as the
     * output: active title and category groups, then shared matches, then inactive title and
     * category groups.
     */
    public final void buildAccountTypeList(AccountListModel target, List<Account> sharedList, List<Account> activeList, List<Account> unActiveList, CommonEnum.SimpleSortMode sortType){
        try {
            sharedList.clear();
            List<Account> groupedActiveList = groupAccountType(activeList, sortType);
            if(!groupedActiveList.isEmpty()){
                activeTitle.setListChild(groupedActiveList);
                // The list was just cleared, so inserting at index 0 has the same effect as
                // appending.
                sharedList.add(0,activeTitle);
                sharedList.addAll(groupedActiveList);
            }
            addSharedAccounts(sharedList);
            List<Account> groupedInactiveList = groupAccountType(unActiveList, sortType);
            if(!groupedInactiveList.isEmpty()){
                inactiveTitle.setListChild(groupedInactiveList);
                sharedList.add(inactiveTitle);
                sharedList.addAll(groupedInactiveList);
            }
            target.setAccounts(sharedList);
        }catch (Exception ex){
            CommonUtils.logException(ex, "AccountModel buildAccountTypeList");
        }

    }

    /**
     * Buckets accounts by getAccountCategoryID into AccountTypeTitle header rows with display type
     * 4, then flattens them as header, children, header, children. For example, A(cat 1), B(cat
     * 2), C(cat 1) gives groups {1: A, C} and {2: B}. After the groups are sorted, the output is
     * [T1, A, C, T2, B] if group 1 sorts first. A null input returns an empty list.
     */
    public final List<Account> groupAccountType(List<Account> accounts, CommonEnum.SimpleSortMode sortType){
        boolean isExists = false;
        List<Account> listSort = new ArrayList<>();

        List<AccountTypeTitle> groupList = new ArrayList<>();
        Collator collator = Collator.getInstance(new Locale("vi"));
        if(accounts != null){
            try {
                for(Account accountParent : accounts){
                    // The first header is created without children. The loop below then finds it
                    // and adds the account, so the first account is added only once.
                    if(groupList.isEmpty()){
                        AccountTypeTitle type = new AccountTypeTitle();
                        type.setmTile(CommonEnum.AccountCategory2.getTitle(context, accountParent.getAccountCategoryID()));
                        type.setDisplayType(4);
                        type.setTypeGroup(accountParent.getAccountCategoryID());
                        groupList.add(type);
                    }
                    for (AccountTypeTitle group : groupList){
                        // The flag is reset for each group and set just before the break. It ends
                        // true only when some group matched the category.
                        isExists = false;
                        if(group.getTypeGroup() == accountParent.getAccountCategoryID()){
                            if(group.getAccountChildList() != null){
                                group.getAccountChildList().add(accountParent);
                            }else {
                                List<Account> childList = new ArrayList<>();
                                childList.add(accountParent);
                                group.setAccountChildList(childList);
                            }
                            isExists = true;
                            break;
                        }
                    }
                    if(!isExists){
                        AccountTypeTitle type = new AccountTypeTitle();
                        type.setmTile(CommonEnum.AccountCategory2.getTitle(context, accountParent.getAccountCategoryID()));
                        type.setDisplayType(4);
                        type.setTypeGroup(accountParent.getAccountCategoryID());
                        List<Account> childList = new ArrayList<>();
                        childList.add(accountParent);
                        type.setAccountChildList(childList);
                        groupList.add(type);
                    }
                }
                // Group order comes from AccountTypeTitle's own compareTo.
                Collections.sort(groupList);
                for (AccountTypeTitle obj : groupList){
                    listSort.add(obj);
                    if(obj.getAccountChildList() !=null){
                        // Under SORT_CUSTOM the children keep their incoming order. Every other
                        // mode sorts them by name with the same collator and null handling as
                        // buildAccountListSortName.
                        if(sortType != CommonEnum.SimpleSortMode.SORT_CUSTOM){
                            Collections.sort(obj.getAccountChildList(), (lhs, rhs) -> {
                                if(rhs.getAccountName() != null && lhs.getAccountName() !=null){
                                    return collator.compare(lhs.getAccountName(), rhs.getAccountName());
                                }else {
                                    return 1;
                                }
                            });
                        }

                        listSort.addAll(obj.getAccountChildList());
                    }
                }
            }catch (Exception ex){
                // After an exception, the partly built listSort is still returned.
                CommonUtils.logException(ex, "SelectedAccountPresenter groupAccountType");
            }

        }
        return listSort;
    }

    public void setSourceData(AccountListModel sources){
        this.accountSource = sources;
    }

    /**
     * Builds the request for a share answer from the logged-in user's id and the account's id and
     * admin id. Callers pass type 1 to confirm and 2 to reject.
     */
    public final ConfirmShareAccountParamObject buildShareParam(Account account, int type){
        ConfirmShareAccountParamObject param = new ConfirmShareAccountParamObject();
        param.setUserID(UserSettings.getUser().getUserId());
        param.setAccountID(account.getAccountID());
        param.setAdminID(account.getAdminID());
        param.setConfirmType(type);
        return param;
    }

    public void setAccountResultDisplay(AccountListModel source){
        try{
            String lockAccounts = "";
            // The copy is taken before the loop below, so displayResult does not carry the flags
            // set there. If source is null, Gson turns "null" back into null, and searchAccount
            // then skips its work.
            displayResult = new Gson().fromJson(new Gson().toJson(source), AccountListModel.class);
            // Premium users and empty sources skip flagging, so their items keep their existing
            // flag values.
            if(source !=null && source.getAccounts().size() > 0 && !UserSettings.isPremium()){
                List<Account> lockAccountList = model.getFreeAccounts();
                if(lockAccountList != null && lockAccountList.size() > 0){
                    lockAccounts = new Gson().toJson(lockAccountList);
                }
                for (Account item : source.getAccounts()){
                    // These items always get the flag true: every item when no free-account list
                    // was returned, inactive items, items without an id, display types 4 and 1,
                    // and display type 0 when not expanded.
                    if(CommonUtils.isNullOrEmpty(lockAccounts) || item.isInactive() || CommonUtils.isNullOrEmpty(item.getAccountID()) || item.getDisplayType() == 4 || item.getDisplayType() == 1 || (item.getDisplayType() == 0 && !item.isIsExpanded())){
                        item.setExpriceDatePremium(true);
                        continue;
                    }
                    // The match is a case-insensitive substring search over the serialized
                    // free-account list. For example, an item id "ABC1" is found if "abc1" appears
                    // anywhere in that JSON text.
                    if(!lockAccounts.toLowerCase().contains(item.getAccountID().toLowerCase())){
                        // For an item not in the free list, the flag is false when the
                        // lock-over-free setting is on and true when it is off.
                        if(SettingsCache.getInstance().isAccountLockOverFreeEnabled()){
                            item.setExpriceDatePremium(false);
                        }else {
                            item.setExpriceDatePremium(true);
                        }
                    }else {
                        item.setExpriceDatePremium(true);
                    }
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter setAccountResultDisplay");
        }
    }

    /**
     * Marks each AccountTitle as expanded. Its children that are AccountTypeTitle rows get display
     * type 4, and all other children are expanded. It relies on getListChild having been set by
     * sortAccountList.
     */
    public final void expandAccountTitles(List<Account> source){
        try{
            for (Account item: source){
                if(item instanceof AccountTitle){
                    ((AccountTitle) item).setIsExpanded(true);
                    List<Account> subList = ((AccountTitle) item).getListChild();
                    for (Account i: subList){
                        if(i instanceof AccountTypeTitle){
                            i.setDisplayType(4); //type group
                        }else {
                            i.setIsExpanded(true);
                        }
                    }
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "WalletPresenter setExpanseList");
        }
    }

    private static void notifyShareSelected(ShareAccountResultListener listener, List share) {
        if (listener != null) listener.onResult(share);
    }

    // apply view
    @Override
    public void onAgreeSucceeded(int state) {
        // Forwards ShareAccountPresenter's agree result to the view unchanged.
        view.onAcceptSucceeded(state);
    }

    @Override
    public void onAgreeFailed() {
        view.showLoadFailed();
    }

    @Override
    public void onRejectSucceeded(int state) {
        // The state value from a successful reject goes to removeAccountAt as it is.
        view.removeAccountAt(state);
    }

    @Override
    public void onRejectFailed() {
        // A failed reject is reported to the view through onSearchFailed.
        view.onSearchFailed();
    }

    /**
     * EventBus delivers this when an AccountModel.SortSavedEvent is posted. It ends the loading
     * state and asks the view to sync after a reorder.
     */
    @Subscribe
    public void onEvent(AccountModel.SortSavedEvent event){
        view.hideLoading();
        view.onSyncAfterReorder();
    }
}
