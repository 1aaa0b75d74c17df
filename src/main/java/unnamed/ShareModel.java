/*
 * Loads a shared account's transaction history, either from a remote request on a background
 * AsyncTask or from a cached response. In both cases it turns the flat transaction list into a
 * display list: a date header (view type 3) before each new day, transactions as type 4, a closing
 * summary row (type 5), and a placeholder row (type 6) when there is nothing to group. The
 * last-fetch date for each account is kept in lastDates and saved through UserSettings, so the
 * next request can ask from that date. search filters a built list.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TransactionAccountShareGroupV2;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;
import com.cyretro.finance.model.shareaccount.GetAccountShareLastDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ShareModel extends BaseModel {
    /**
     * Set from the task parameters on the background thread, then read in onPostExecute and in the
     * outer catch. Each call replaces it.
     */
    public LoadCallback callback;
    /**
     * Read from UserSettings when loadDataShare starts. updateListDateToCache edits it in place
     * and saves it back.
     */
    public List<GetAccountShareLastDate> lastDates;
    /**
     * Account of the latest loadDataShare call, written on the background thread.
     */
    public String accountId;

    /**
     * The fetch and the list building run in doInBackground, and the response or null is delivered
     * in onPostExecute. The callback and the account id travel as task parameters 0 and 1, so
     * their order in execute must match the casts below.
     */
    public void loadDataShare(String accountId, LoadCallback callBack) {
        try {
            // Read on the calling thread before the task starts, so the background code and
            // updateListDateToCache work on the same list.
            lastDates = UserSettings.getAccountShareDateList();
            new AsyncTask<Object, Void, AccountShareDetailResponse>() {
                @Override
                public AccountShareDetailResponse doInBackground(Object[] param) {
                    AccountShareDetailResponse accountShareDetailResponse = null;
                    try {
                        callback = (LoadCallback) param[0];
                        ShareModel.this.accountId = (String) param[1];
                        String lastDateGetData = null;
                        String userID = UserSettings.getUserId();
                        ImageUploader imageUploader = new ImageUploader();

                        // <editor-fold defaultstate="collapsed" desc="Get last date synchronize on local">
                        // tìm trong danh sách những ngày đồng bộ gần nhất
                        if (lastDates != null) {
                            // There is no break here, so if several entries share the account id,
                            // the last one wins.
                            for (GetAccountShareLastDate item : lastDates) {
                                // tìm ngày thuộc ví đang chọn để lấy dữ liệu
                                if (TextUtils.equals(item.getAccountID(), accountId)) {
                                    lastDateGetData = item.getLastDateGetData();
                                }
                            }
                        }

                        // When no date is stored or it is empty, the request uses the current date
                        // in the English date-time format.
                        if (TextUtils.isEmpty(lastDateGetData)) {
                            lastDateGetData = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
                        }

                        // </editor-fold>
                        // yêu cầu lấy dữ liệu
                        accountShareDetailResponse = imageUploader.getAccountShareDetail(ShareModel.this.accountId, userID, lastDateGetData);

                    } catch (Exception ex) {
                        // An exception up to this point leaves the response null. The list
                        // building below is then skipped and onDataLoaded receives null.
                        CommonUtils.logException(ex, " AccountModel doInBackground");
                    }

                    if (accountShareDetailResponse != null) {
                        AccountShare accountShare = accountShareDetailResponse.getAccountShare();
                        List<FinanceTransactionShare> data = accountShareDetailResponse.getListTransactionShare();
                        List<FinanceTransactionShare> groupedTransactions = new ArrayList<>();
                        List<WithPerson> listWithPerson = accountShareDetailResponse.getListWithPerson();
                        // các biến phục vụ phân nhóm dữ liệu theo ngày
                        int currentDate = 0;
                        // The records are grouped by day: the date as a number, yyyyMMdd.
                        String dateFormat = "yyyyMMdd", transactionId;

                        // Maps each category id to its image name, used to fill in missing icon
                        // names. An id that is not in the local category table maps to null.
                        List<IncomeExpenseCategory> incomeExpenseCategoryList = new SQLiteIncomeExpenseCategory(context).getAllCategories();
                        Map<String, String> map = new HashMap<>();
                        for (IncomeExpenseCategory index : incomeExpenseCategoryList) {
                            map.put(index.getIncomeExpenseCategoryID(), index.getImageName());
                        }
                        for (FinanceTransactionShare financeTransactionShare : data) {
                            // Only empty icon names are filled, so icons sent with the response
                            // are kept. The transfer fee icon is filled the same way from its own
                            // category id.
                            if (CommonUtils.isNullOrEmpty(financeTransactionShare.getCategoryIconName())) {
                                financeTransactionShare.setCategoryIconName(map.get(financeTransactionShare.getIncomeExpenseCategoryID()));
                            }
                            if (CommonUtils.isNullOrEmpty(financeTransactionShare.getTranferFeeCategoryIconName())) {
                                financeTransactionShare.setTranferFeeCategoryIconName(map.get(financeTransactionShare.getTranferFeeCategoryID()));
                            }
                        }

                        // The stored sync date moves forward only when the response carries an
                        // account.
                        if (accountShare != null) {
                            // <editor-fold defaultstate="collapsed" desc="Lưu ngày đồng bộ gần nhất">
                            String newLastDateGetData = accountShareDetailResponse.getLastDateGetData();
                            updateListDateToCache(newLastDateGetData, accountId);
                            // </editor-fold>
                        }
                        // With transactions, the display list is built. Otherwise it holds only
                        // the placeholder row.
                        if (data.size() > 0) {
                            // <editor-fold defaultstate="collapsed" desc="Tạo item group date và item header của danh sách giao dịch">
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                            for (FinanceTransactionShare item : data) {

                                // Each transaction's people list starts with a made-up entry (sort
                                // order 0, new random id) named after the payee, or after the
                                // giver when there is no payee. The response's with-person rows
                                // that have the same transaction id follow. When both names are
                                // empty there is no made-up entry.
                                List<WithPerson> finalWithPersonList = new ArrayList<>();
                                transactionId = item.getTransactionID();
                                WithPerson firstValue = new WithPerson();
                                firstValue.setSortOrder(0);
                                firstValue.setTransactionID(transactionId);
                                firstValue.setWithPersonID(UUID.randomUUID().toString());
                                if (!CommonUtils.isNullOrEmpty(item.getPayee())) {
                                    firstValue.setPersonName(item.getPayee()); // add người chi tiền vào
                                    finalWithPersonList.add(firstValue);
                                } else if (!CommonUtils.isNullOrEmpty(item.getGiver())) {
                                    firstValue.setPersonName(item.getGiver());// add người nhận vào
                                    finalWithPersonList.add(firstValue);
                                }
                                // tìm những người liên quan
                                for (WithPerson model : listWithPerson) {
                                    // The whole with-person list is scanned for every transaction,
                                    // so the work grows with transactions times people.
                                    if (TextUtils.equals(model.getTransactionID(), transactionId)) {
                                        finalWithPersonList.add(model);
                                    }
                                }

                                item.setWithPersonList(finalWithPersonList);
                                // Transactions without an id still get their people list and
                                // search amount, but they stay out of the display list.
                                if (!CommonUtils.isNullOrEmpty(item.getTransactionID())) {
                                    // Tạo item tiêu đề và phân nhóm theo ngày của danh sách giao dịch
                                    // so sánh giữa ngày hiện tại và ngày ở transaction trước đó, nếu khác thì add 1 header.
                                    int i = Integer.parseInt(dateFormat2.format(item.getIsoTransactionDate()));
                                    // The day number is compared only with the previous
                                    // transaction's, so a new header appears each time the day
                                    // changes. This groups days correctly only if the data arrives
                                    // in date order. currentDate starts at 0, so the first
                                    // transaction always gets a header.
                                    if (i != currentDate) {
                                        currentDate = i;

                                        // Header rows are TransactionAccountShareGroupV2 objects,
                                        // which search skips.
                                        FinanceTransactionShare dateItem = new TransactionAccountShareGroupV2();
                                        dateItem.setIsoTransactionDate(item.getIsoTransactionDate());
                                        dateItem.setViewType(3);
                                        // Before a new day opens, the row just before it, the
                                        // previous day's last transaction, is flagged.
                                        if (groupedTransactions.size() > 0) {
                                            // đánh dấu là ngày cuối cùng
                                            groupedTransactions.get(groupedTransactions.size() - 1).setFlag(true);
                                        }
                                        groupedTransactions.add(dateItem);
                                    }
                                    // add một giao dịch banking
                                    item.setViewType(4);
                                    groupedTransactions.add(item);
                                }
                                if (data.size() > 0) {
                                    // Đánh dấu là item cuối cùng của list
                                    data.get(data.size() - 1).setFlag(true);
                                }

                                // Stores the absolute amount in search form, so a search text can
                                // equal it whatever the sign. For example, -50 and 50 give the
                                // same value.
                                item.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(item.getAmount())));
                            }
                            // </editor-fold>
                            if (groupedTransactions.size() >= 2) {
                                // <editor-fold defaultstate="collapsed" desc="Add 1 item tổng hợp cuối cùng">
                                if (accountShare != null) {
                                    // The summary row carries the account's currency and initial
                                    // balance and goes last. It is added only when at least one
                                    // header and transaction were grouped and the response has an
                                    // account.
                                    TransactionAccountShareGroupV2 lastItem = new TransactionAccountShareGroupV2();
                                    lastItem.setCurrencyCode(accountShare.getCurrencyCode());
                                    lastItem.setAccountInitialBalance(accountShare.getAccountInitialBalance());
                                    lastItem.setViewType(5);
                                    groupedTransactions.add(groupedTransactions.size(), lastItem);
                                }
                                // </editor-fold>
                            } else {
                                // Fewer than two rows means no transaction with an id was grouped,
                                // because headers and transactions come at least in pairs. The
                                // placeholder is shown instead.
                                buildEmptyData(groupedTransactions);
                            }
                            // The response is passed on with its transaction list replaced by the
                            // display list.
                            accountShareDetailResponse.setListTransactionShare(groupedTransactions);
                            accountShareDetailResponse.setAccountShare(accountShare);
                        } else {
                            // Nếu không có dữ liệu hoặc lỗi thì add mặc định 1 item để không nhảy qua header group by
                            buildEmptyData(groupedTransactions);
                            accountShareDetailResponse.setListTransactionShare(groupedTransactions);
                            accountShareDetailResponse.setAccountShare(accountShare);

                        }
                    }

                    // Null when the request failed or threw.
                    return accountShareDetailResponse;
                }

                @Override
                public void onPostExecute(AccountShareDetailResponse accountShareDetailResponse) {
                    super.onPostExecute(accountShareDetailResponse);
                    // Both branches pass the response as it is, so null reaches the callback as
                    // null. With no callback the result is dropped.
                    if (callback != null) {
                        if (accountShareDetailResponse == null)
                            callback.onDataLoaded(null);
                        else
                            callback.onDataLoaded(accountShareDetailResponse);

                    }
                }
            }.execute(callBack, accountId);
        } catch (
                Exception ex) {
            // Reached when reading the settings or starting the task throws. The null result goes
            // to whatever the callback field holds at that moment.
            CommonUtils.logException(ex, "ShareModel  doLoadDataShare");
            if (callback != null)
                callback.onDataLoaded(null);
        }

    }

    /**
     * Rebuilds the display list from a cached response, synchronously on the calling thread. It
     * groups the same way as loadDataShare, but without day-end flags, icon filling or search
     * amounts. A null response becomes a new response that holds only the placeholder row.
     */
    public void loadCacheAccountHistoryShare(AccountShareDetailResponse data, LoadCallback callBack) {
        try {
            List<FinanceTransactionShare> groupedTransactions = new ArrayList<>();
            if (data != null) {
                AccountShare accountShare = data.getAccountShare();
                List<FinanceTransactionShare> transactionList = data.getListTransactionShare();
                List<WithPerson> listWithPerson = data.getListWithPerson();
                // <editor-fold defaultstate="collapsed" desc="Add item group of date and item header of list transaction.">
                if (transactionList != null && transactionList.size() > 0) {
                    // các biến phục vụ phân nhóm dữ liệu theo ngày
                    int currentDate = 0;
                    // The records are grouped by day: the date as a number, yyyyMMdd.
                    String dateFormat = "yyyyMMdd", transactionId;

                    SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                    for (FinanceTransactionShare item : transactionList) {

                        List<WithPerson> finalWithPersonList = new ArrayList<>();
                        transactionId = item.getTransactionID();
                        WithPerson firstValue = new WithPerson();
                        firstValue.setSortOrder(0);
                        firstValue.setTransactionID(transactionId);
                        firstValue.setWithPersonID(UUID.randomUUID().toString());
                        if (!CommonUtils.isNullOrEmpty(item.getPayee())) {
                            firstValue.setPersonName(item.getPayee()); // add người chi tiền vào
                            finalWithPersonList.add(firstValue);
                        } else if (!CommonUtils.isNullOrEmpty(item.getGiver())) {
                            firstValue.setPersonName(item.getGiver());// add người nhận vào
                            finalWithPersonList.add(firstValue);
                        }
                        // tìm những người liên quan
                        for (WithPerson model : listWithPerson) {
                            if (TextUtils.equals(model.getTransactionID(), transactionId)) {
                                finalWithPersonList.add(model);
                            }
                        }

                        item.setWithPersonList(finalWithPersonList);

                        // Transactions without an id are kept out of the display list, as in
                        // loadDataShare.
                        if (!CommonUtils.isNullOrEmpty(item.getTransactionID())) {
                            int i = Integer.parseInt(dateFormat2.format(item.getIsoTransactionDate()));
                            if (i != currentDate) {
                                currentDate = i;
                                FinanceTransactionShare dateItem = new TransactionAccountShareGroupV2();
                                dateItem.setIsoTransactionDate(item.getIsoTransactionDate());
                                dateItem.setViewType(3);
                                groupedTransactions.add(dateItem);
                            }
                            // add one banking transaction
                            item.setViewType(4);
                            groupedTransactions.add(item);
                        }

                    }
                    //add last full item
                    if (groupedTransactions.size() >= 0) {
                        // The summary row is added whenever the cached response has an account.
                        if (accountShare != null) {
                            TransactionAccountShareGroupV2 lastItem = new TransactionAccountShareGroupV2();
                            lastItem.setCurrencyCode(accountShare.getCurrencyCode());
                            lastItem.setAccountInitialBalance(accountShare.getAccountInitialBalance());
                            lastItem.setViewType(5);
                            groupedTransactions.add(groupedTransactions.size(), lastItem);
                        }
                    } else {
                        buildEmptyData(groupedTransactions);
                    }
                    data.setListTransactionShare(groupedTransactions);
                    data.setAccountShare(accountShare);
                } else {
                    buildEmptyData(groupedTransactions);
                    data.setListTransactionShare(groupedTransactions);
                    data.setAccountShare(accountShare);

                }
                // </editor-fold>
            } else {
                data = new AccountShareDetailResponse();
                buildEmptyData(groupedTransactions);
                data.setListTransactionShare(groupedTransactions);
            }
            // The callback gets the rebuilt response. If an exception occurs, it is only logged
            // and the callback is not called.
            if (callBack != null)
                callBack.onDataLoaded(data);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareModel  loadCacheAccountHistoryShare");
        }
    }

    /**
     * Appends one type 6 row at the end of the given list, which is changed in place.
     */
    public final void buildEmptyData(List<FinanceTransactionShare> groupedTransactions ) {
        try {
            FinanceTransactionShare emptyItem = new TransactionAccountShareGroupV2();
            // <editor-fold defaultstate="collapsed" desc="Add new type that contains message show to user start input new transaction">
            emptyItem.setViewType(6);
            groupedTransactions.add(groupedTransactions.size(), emptyItem);
            // </editor-fold>
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareModel  buildEmptyData");
        }

    }

    /**
     * Receives the built response, or null when loading failed.
     */
    public interface LoadCallback {
        void onDataLoaded(AccountShareDetailResponse data);

    }

    /**
     * Rows that are TransactionAccountShareGroupV2 (headers, summary, placeholder) are skipped.
     * Every other row gets a fresh search string, and matches come back as type 4 rows marked as
     * search hits. Everything runs on the calling thread and changes the rows of the given list.
     */
    public void search(String textSearch, AccountShareDetailResponse accountShareDetailResponse, SearchCallback callback) {
        try {
            List<FinanceTransactionShare> transactionList = new ArrayList<>();
            List<FinanceTransactionShare> searchList = new ArrayList<>();
            for (FinanceTransactionShare item : accountShareDetailResponse.getListTransactionShare()) {
                if (item instanceof TransactionAccountShareGroupV2)
                    continue;
                item.setSearchString(CommonUtils.getTransactionSearchString(context, item));
                transactionList.add(item);
            }
            if (transactionList.size() > 0) {
                // Vietnamese diacritics are removed from both sides before the substring test, so
                // text typed without accents still matches. As an alternative, the text may equal
                // the stored search amount, ignoring case.
                String searchString = CommonUtils.removeVietnameseSign(textSearch);
                for (FinanceTransactionShare item : transactionList) {
                    if (CommonUtils.removeVietnameseSign(item.getSearchString()).contains(searchString) || searchString.equalsIgnoreCase(item.getSearchAmount())) {
                        item.setViewType(4);
                        item.setSearch(true);
                        searchList.add(item);
                    }
                }
            }
            // An empty result list is still delivered. On an exception nothing is delivered.
            if (callback != null)
                callback.onSearchResult(searchList);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareModel  search");
        }
    }

    public interface SearchCallback {
        /**
         * Receives the matching transactions, which may be none.
         */
        void onSearchResult(List<FinanceTransactionShare> result);
    }

    // <editor-fold defaultstate="collapsed" desc="Update list date local synch">

    /**
     * Cập nhật những ngày đẫ lấy của từng ví để lần sau lấy tiếp dữ liệu tiếp theo
     */
    public final void updateListDateToCache(String lastDate, String accountID) {
        try {
            if (lastDates != null) {
                boolean inExist = false;
                // Updates the first entry for the account in place and stops. If there is none, a
                // new entry is appended.
                for (GetAccountShareLastDate item : lastDates) {
                    if (TextUtils.equals(item.getAccountID(), accountID)) {
                        // tìm được id tài khoản
                        inExist = true;
                        item.setLastDateGetData(lastDate);
                        break;
                    }
                }
                if (!inExist) {
                    // Nếu chưa có thì add mới
                    GetAccountShareLastDate item = new GetAccountShareLastDate(accountID, lastDate);
                    lastDates.add(item);
                }
            } else {
                // Nếu chưa có dữ liệu thì add
                lastDates = new ArrayList<>();
                GetAccountShareLastDate item = new GetAccountShareLastDate(accountID, lastDate);
                lastDates.add(item);
            }
            // The whole list is saved after each update, including the entries for other accounts.
            UserSettings.setAccountShareDateList(lastDates);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareModel  updateListDateToCache");
        }
    }
    // </editor-fold>
}
