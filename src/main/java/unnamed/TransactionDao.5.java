package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import java.util.ArrayList;
import java.util.Date;

/**
 * @description : Data access object xử lý giao dịch
 */
public class TransactionDao extends BaseDao {
    public static ArrayList<Account> accounts = null;
    public AccountRepository accountRepository;

    public ArrayList<FinanceTransaction> getTransactionsInRange(String accountID, Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactions = new ArrayList<>();
        // Both bounds are truncated to midnight before formatting, so the time of day on fromDate
        // and toDate has no effect.
        String from = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(fromDate));
        String to = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(toDate));
        try {
            // This uses the same same-day-or-half-open date rule as getSavingTransferTransactions.
            // It keeps only rows whose AccountID is the given account, with no income/expense
            // category, and whose TransactionType is not 2. The Balance join is restricted to the
            // same account, so Amount and ClosingAmount are null when there is no matching balance
            // row.
            String query = "SELECT C.TransactionID, B.MovementAmount AS Amount," +
                    "C.FCAmount, C.TransactionType, C.Description, C.TransactionDate , C.AccountID, C.ToAccountID, " +
                    "IFNULL(C.IncomeExpenseCategoryID,'') as IncomeExpenseCategoryID, " +
                    "A1.AccountName AS ToAccountName,A1.AccountCategoryID as toAccountCategoryID, " +
                    "A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID, " +
                    " A.AccountCategoryID,A.CurrencyCode as AccountCurrencyType, B.ClosingAmount, " +
                    "Cast(1 as Bit)as IsVisibleBalanceInfo FROM FinanceTransaction AS C LEFT JOIN " +
                    "Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = '@accountID') " +
                    "LEFT JOIN Account AS A ON C.AccountID = A.AccountID LEFT JOIN Account AS A1 " +
                    "ON C.ToAccountID = A1.AccountID " +
                    "Where (C.AccountID ='@accountID' ) " +
                    " And IFNULL(C.IncomeExpenseCategoryID,'') =''" +
                    " And C.TransactionType <> 2 And  (('@startDate' ='@endDate'" +
                    " AND strftime('%Y-%m-%d',C.TransactionDate) = '@startDate' )     " +
                    "   OR ('@startDate' <> '@endDate' AND strftime('%Y-%m-%d',C.TransactionDate) " +
                    ">= '@startDate'  " +
                    "            And  strftime('%Y-%m-%d',C.TransactionDate) < '@endDate') ) " +
                    " Order By C.TransactionDate DESC ";
            // Only the account ID has quotes doubled, since it comes from the caller. The two
            // dates come out of formatDate as yyyy-MM-dd strings. Replace order does not matter
            // because no token is a prefix of another once "@accountID" is gone.
            query = query.replace("@accountID", accountID.replace("'", "''"))
                    .replace("@startDate", from)
                    .replace("@endDate", to);

            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction item = createTransaction(cursor);
                    // Every row returned by this query is flagged as a saving-account adjustment.
                    item.setIsSavingAccountAdjustTransaction(true);
                    financeTransactions.add(item);
                }
                cursor.close();
            }
            // An empty list is returned when the database could not be opened or nothing matched.
            // The same list, possibly partly filled, is returned after an exception.
            return financeTransactions;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getTransactionByID");
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        return financeTransactions;
    }

    /**
     * Gọi buildNotifyDebit trên một luồng mới
     *
     * @param transaction giao dịch
     */
    public final void queueTransactionAsync(FinanceTransaction transaction) {
        // This starts a fresh unpooled thread per call with no join. Callers get no result and no
        // ordering between concurrent calls.
        Thread thread = new Thread(() -> {
            buildNotifyDebit(transaction);
        });
        thread.start();
    }

    /**
     * Update related person cho transaction
     *
     * @param ocRelatedPerson old RelatedPerson
     * @param updateRelatedPerson new RelatedPerson
     * @return true nếu update thành công
     * @description : Update Related person value in transaction table
     */
    public boolean updateRelatedPerson(String ocRelatedPerson, String updateRelatedPerson) {
        boolean isExecute = false;
        try {
            if (CommonUtils.isNullOrEmpty(ocRelatedPerson)) {
                return false;
            }
            openDatabase();
            if (sqliteDatabase != null) {
                // The bulk UPDATE and the upload-queue entries are committed together or not at
                // all. Without setTransactionSuccessful, endTransaction rolls everything back.
                sqliteDatabase.beginTransaction();
                updateRelatedPerson = updateRelatedPerson.replace("'", "''");
                String escapedOcRelatedPerson = ocRelatedPerson.replace("'", "''");
                // The lookup uses the raw name, while the SQL below uses the quote-doubled copy.
                ArrayList<FinanceTransaction> editTransactions = getTransactionsByRelatedPerson(ocRelatedPerson, sqliteDatabase);
                boolean execute = false;
                // tao sql
                if (editTransactions != null && editTransactions.size() > 0) {
                    execute = true;
                    // This updates every row with the old name in one statement. Each row fetched
                    // above is then queued as an "UPDATE" so the change is uploaded.
                    String sql = String.format("Update FinanceTransaction Set RelatedPerson = '%s'" + " where RelatedPerson = '%s' ", updateRelatedPerson, escapedOcRelatedPerson);
                    sqliteDatabase.execSQL(sql);
                    for (int i = 0; i < editTransactions.size(); i++) {
                        FinanceTransaction editTransac = editTransactions.get(i);
                        // The escaped value, with quotes doubled, is what is set on the objects
                        // that get queued.
                        editTransac.setRelatedPerson(updateRelatedPerson);
                        postTransactionToUploadQueue(editTransac, "UPDATE", false, sqliteDatabase);
                    }
                }
                // This returns false when no transaction uses the old name. Nothing is committed
                // and no broadcast is sent in that case.
                isExecute = execute;
                if (execute) {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
        } finally {
            // The database is only closed here if a transaction was started.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return isExecute;
    }

    public FinanceTransaction getSavingTransferTransaction(String transactionId, String accountId) {
        FinanceTransaction res = null;
        try {
            if (CommonUtils.isNullOrEmpty(transactionId)) {
                return null;
            }
            // The first ID is matched against AccountID in the transfer branch. The second and
            // third both use transactionId, as written. Only the first matching row is read.
            String sql = String.format("Select * FROM FinanceTransaction AS C Where (C.AccountID = '%s' And C.ToAccountID='%s' And C.TransactionType=2 ) OR (C.TransactionType=1 And IFNULL(IncomeExpenseCategoryID,'')=='' And C.AccountID = '%s')",
                    accountId == null ? null : accountId.replace("'", "''"),
                    transactionId.replace("'", "''"),
                    transactionId.replace("'", "''"));
            openDatabase();
            if (sqliteDatabase != null) {
                //nạp dữ liệu từ câu lệnh SQL vào đối tượng này
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    FinanceTransaction transaction = new FinanceTransaction();
                    res = transaction;
                    transaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    transaction.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
                    transaction.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
                    transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    transaction.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                    transaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                    transaction.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));
                    transaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
                    transaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    transaction.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
                    transaction.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
                    // FCAmount and OCAmount are optional columns. getColumnIndex returns -1 when a
                    // column is absent from the result, so they are only read when present.
                    if (cursor.getColumnIndex("FCAmount") > -1) {
                        transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
                    }
                    if (cursor.getColumnIndex("OCAmount") > -1) {
                        transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
                    }
                    transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
                    transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
                    transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));
                    transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));
                    transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
                }
                //tắt kết nối với bảng csdl
                cursor.close();
                return res;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getSavingTranferTransaction");
            return res;
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        // This is reached only when the database could not be opened.
        return null;
    }

    /**
     * Insert một  giao dịch chuyển tiền lãi gửi tiết kiệm
     *
     * @param data           giao dịch cần insert
     * @param account        Tài khoản
     * @return Kết quả
     * @description : Insert transaction and update on FinanceTransaction Table
     */
    public boolean insertSavingInterestTransaction(FinanceTransaction data, Account account) {
        boolean isExecute = false;
        try {
            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                //có nghĩa trước khi thu hiên câu lệnh thì khi xuất hiện lỗi ở 1 lệnh nào đó thì từ lệnh đó trở về sau
                //không thực hiện
                sqliteDatabase.beginTransaction();

                // A zero amount or null data skips the insert but still saves the account. That
                // lets the interest list be persisted on its own.
                if (data != null && data.getAmount() != 0) {
                    isExecute = insertTransactionToDatabase(data, sqliteDatabase);
                    if (isExecute) {
                        // cập nhật lại danh sách  lãi đã gộp
                        String listPayment = account.getListTransactionInterestPayment();
                        // The transaction ID is appended to a comma-separated list. For example,
                        // "a1" becomes "a1,b2" after inserting b2, and an empty list becomes just
                        // "b2".
                        listPayment = CommonUtils.isNullOrEmpty(listPayment) ? data.getTransactionID() : listPayment + "," + data.getTransactionID();
                        account.setListTransactionInterestPayment(listPayment);
                        //update DB, queue
                        isExecute = getEventRepository().updateAccountWithQueueDb(account, account, sqliteDatabase);
                    }
                } else {
                    isExecute = getEventRepository().updateAccountWithQueueDb(account, account, sqliteDatabase);
                }

                // Commit only if both the insert and the account update succeeded. Otherwise both
                // are rolled back when the transaction ends.
                if (isExecute) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
            //in thông tin logcat
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertSavingInterestTransactionAndUpdateUploadQueue");
        } finally {
            //nếu còn trong transaction thì endTransaction và đóng kết nối
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase(); //Đóng kết nối
            }
        }
        return isExecute;
    }

    /**
     * Lấy tối đa maxRecord bản ghi transaction trước ngày limitedDate
     *
     * @param maxRecord   số lượng bản ghi
     * @param limitedDate giới hạn ngày
     * @return Danh sách giao dịch
     */
    public ArrayList<FinanceTransaction> getTransactionList(int maxRecord, Date limitedDate) {
        ArrayList<FinanceTransaction> data = new ArrayList<>();
        try {
            // câu lệnh lấy danh sách giao dịch
            String sql = String.format("SELECT FTB.*," + "TA.AccountName as  ToAccountName," + "TA.AccountCategoryID as ToAccountCategoryID," + // tên -- mã tài khoản
                    "IEC.DictionaryKey as DictionaryKey,  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName," + // tên -- mã thu nhập chi tiêu
                    " IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType," + " A.AccountName as AccountName," + " A.AccountCategoryID as accountCategoryID," + // tên mã tài khoản
                    "A.CurrencyCode as CurrencyCode," + // tên tiền tệ (nguồn)
                    "E.CurrencySymbol as CurrencySymbol," +//tên ký hiệu
                    " IEC.ImageName as categoryIconName," +
                    "  abs(FTB.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount " + //Số tiền
                    "FROM (SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT INNER JOIN" + //SELECT FROM (Bảng FinanceTransaction mặc định là FT)
                    " Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)) FTB" + // giao 2 bảng -- đặt tên là FTB
                    " LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID" + // giao liên kết với bảng category (lấy mặc định tên IEC)
                    " INNER JOIN Account A ON FTB.AccountID = A.AccountID" + " LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID " + // tài khoản đích (lấy theo tên TA)
                    " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " + " %s" + " ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC " + " %s ",
                    limitedDate != null ? String.format(" Where  FTB.TransactionDate <= '%s'  ", CommonUtils.formatDateTime(limitedDate)) : "",
                    maxRecord > 0 ? " Limit " + maxRecord : "");

            // nếu mở đc sqlite thì rawquey thành Cursor
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction item = createTransaction(cursor);
                    // View type 2 is set on every list item.
                    item.setViewType(2);
                    data.add(item);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        return data;
    }

    /**
     * Kiểm tra xem một giao dịch có được thực hiện bằng 2 đơn vị tiền tệ khác nhau
     *
     * @param data     giao dịch
     * @param database kết nối đến CSDL
     * @return Kết quả
     */
    public final boolean isDifferentCurrency(FinanceTransaction data, SQLiteDatabase database) {
        boolean isDifferent = false;
        try {
            // The database is only used as a guard. The currencies come from the static accounts
            // cache, which must be filled beforehand, or the result is false.
            if (data != null && database != null && database.isOpen()) {
                //lay ra danh sách tài khoản
                if (accounts != null && accounts.size() > 0) {
                    //trích xuất mã ngoại tệ
                    String cur1 = "";
                    String cur2 = "";
                    for (Account item : accounts) {
                        if (item.getAccountID().equalsIgnoreCase(data.getAccountID()))
                            cur1 = item.getCurrencyCode();
                        if (item.getAccountID().equalsIgnoreCase(data.getToAccountID()))
                            cur2 = item.getCurrencyCode();
                    }
                    // If only one side is found, the other code stays "". The transaction then
                    // counts as different unless both sides are missing.
                    if (!cur1.equalsIgnoreCase(cur2))
                        isDifferent = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "checkDifferentCurrencyNew");
        }
        return isDifferent;
    }

    /**
     * Đẩy thông tin giao dịch vào hàng đợi đẩy dữ liệu
     *
     * @param data  giao dịch
     * @param param thông tin bổ sung
     * @return Kết quả
     */
    public boolean insertTransaction(FinanceTransaction data, Object... param) {
        boolean isExecute = false;
        try {
            // The transaction is normalized before the database is opened.
            CommonUtils.normalizeTransactionBeforeSave(data);
            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                //có nghĩa trước khi thu hiên câu lệnh thì khi xuất hiện lỗi ở 1 lệnh nào đó thì từ lệnh đó trở về sau không thực hiện
                sqliteDatabase.beginTransaction();
                //insert dựa trên object transaction và SQLiteDatabase
                isExecute = param.length > 0 ? insertTransactionToDatabase(data, sqliteDatabase, "khong dong bo") : insertTransactionToDatabase(data, sqliteDatabase);
                //thực hiện xong câu lệnh
                if (isExecute) {
                    sqliteDatabase.setTransactionSuccessful();
                    // The broadcast is sent only after a successful commit is marked.
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Add);
                }

            }
        } catch (Exception ex) {
            //in thông tin logcat
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");
        } finally {
            //nếu còn trong transaction thì endTransaction và đóng kết nối
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase(); //Đóng kết nối
            }
        }
        return isExecute;
    }

    /**
     * Lấy danh sách giao dịch chuyển khoản của tài khoản trong khoảng thời gian
     *
     * @param accountId tài khoản
     * @param startDate ngày bắt đầu
     * @param endDate   ngày kết thúc
     * @return Danh sách giao dịch
     */
    public ArrayList<FinanceTransaction> getSavingTransferTransactions(String accountId, Date startDate, Date endDate) {
        ArrayList<FinanceTransaction> transactions = new ArrayList<>();
        try {
            // An empty list is returned for a null or empty account without touching the database.
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return transactions;
            }
            String from = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(startDate));
            String to = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(endDate));
            // When both dates fall on the same day, only that day matches. Otherwise the range
            // includes startDate and excludes endDate. For example, 2024-01-01 to 2024-01-31
            // covers the 1st through the 30th. Comparing strftime text works because yyyy-MM-dd
            // sorts in date order.
            String sql = "Select C.*, B.ClosingAmount as CurrentBalance FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON " + "B.TransactionID = C.TransactionID  " + " Where (B.AccountID='@accountID' And C.TransactionType=2 ) And  (('@startDate' ='@endDate'" + " AND strftime('%Y-%m-%d',C.TransactionDate) = '@startDate' )     " + "   OR ('@startDate' <> '@endDate' AND strftime('%Y-%m-%d',C.TransactionDate) >= '@startDate' " + " " + "            And  strftime('%Y-%m-%d',C.TransactionDate) < '@endDate') ) Order By C.TransactionDate DESC ";
            sql = sql.replace("@accountID", accountId.replace("'", "''")).replace("@startDate", from).replace("@endDate", to);
            openDatabase();
            // Only type 2 transfers whose Balance row belongs to this account are read.
            // ClosingAmount is taken from that balance row as CurrentBalance.
            if (sqliteDatabase != null) {
                //nạp dữ liệu từ câu lệnh SQL vào danh sách
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = new FinanceTransaction();
                    transaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    transaction.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
                    transaction.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
                    transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    transaction.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                    transaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                    transaction.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("CurrentBalance")));
                    transaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
                    transaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    transaction.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
                    transaction.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
                    if (cursor.getColumnIndex("FCAmount") > -1) {
                        transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
                    }
                    if (cursor.getColumnIndex("OCAmount") > -1) {
                        transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
                    }
                    transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
                    transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
                    transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));
                    transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));
                    transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
                    transactions.add(transaction);
                }
                //tắt kết nối với bảng csdl
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getSavingTranferTransaction");
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        return transactions;
    }
}
