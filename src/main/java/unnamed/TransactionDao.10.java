package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionDao extends FinanceDatabaseHelper {

    public final FinanceTransaction createTransaction(Cursor cursor) {

        FinanceTransaction transaction = new FinanceTransaction();
        try {

            if (cursor.getColumnIndex("TransactionID") > -1) {
                String transactionID = cursor.getString(cursor.getColumnIndex("TransactionID"));
                transaction.setTransactionID(transactionID);
            }
            if (cursor.getColumnIndex("AccountID") > -1) {
                String accountID = cursor.getString(cursor.getColumnIndex("AccountID"));
                transaction.setAccountID(accountID);
            }

            if (cursor.getColumnIndex("ToAccountID") > -1) {
                String toAccountID = cursor.getString(cursor.getColumnIndex("ToAccountID"));
                transaction.setToAccountID(toAccountID);
            }

            if (cursor.getColumnIndex("AccountName") > -1) {
                String accountName = cursor.getString(cursor.getColumnIndex("AccountName"));
                transaction.setAccountName(accountName);
            }
            // Amount is read without checking that the column exists. If it is missing, getDouble
            // fails, the exception is logged below, and the caller gets a transaction holding only
            // the fields set before this line.
            double amount = cursor.getDouble(cursor.getColumnIndex("Amount"));
            transaction.setAmount(amount);


            if (cursor.getColumnIndex("MovementAmount") > -1) {
                double movementAmount = cursor.getDouble(cursor.getColumnIndex("MovementAmount"));
                transaction.setMovementAmount(movementAmount);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryName") > -1) {
                String categoryName = cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName"));
                transaction.setIncomeExpenseCategoryName(categoryName);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1) {
                String incomeExpenseCategoryID = cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID"));
                transaction.setIncomeExpenseCategoryID(incomeExpenseCategoryID);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryType") > -1) {
                int incomeExpenseCategoryType = cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType"));
                transaction.setIncomeExpenseCategoryType(incomeExpenseCategoryType);
            }
            if (cursor.getColumnIndex("categoryIconName") > -1) {
                String categoryIconName = cursor.getString(cursor.getColumnIndex("categoryIconName"));
                transaction.setCategoryIconName(categoryIconName);
            }
            if (cursor.getColumnIndex("TransactionType") > -1) {
                int transactionType = cursor.getInt(cursor.getColumnIndex("TransactionType"));
                transaction.setTransactionType(transactionType);

            }
            if (cursor.getColumnIndex("ClosingAmount") > -1) {
                double closingAmount = cursor.getDouble(cursor.getColumnIndex("ClosingAmount"));
                transaction.setClosingAmount(closingAmount);

            }
            if (cursor.getColumnIndex("TransactionDate") > -1) {
                Date transactionDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate")));
                transaction.setTransactionDate(transactionDate);

            }
            if (cursor.getColumnIndex("DebitDate") > -1) {
                Date debitTransactionDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DebitDate")));
                transaction.setDebitDate(debitTransactionDate);

            }
            if (cursor.getColumnIndex("ToAccountName") > -1) {
                String toAccountName = cursor.getString(cursor.getColumnIndex("ToAccountName"));
                transaction.setToAccountName(toAccountName);
            }
            if (cursor.getColumnIndex("DictionaryKey") > -1) {
                int dictionaryKeyID = cursor.getInt(cursor.getColumnIndex("DictionaryKey"));
                transaction.setDictionaryKey(dictionaryKeyID);
            }
            if (cursor.getColumnIndex("Description") > -1) {
                String getDescription = cursor.getString(cursor.getColumnIndex("Description"));
                transaction.setDescription(getDescription);
            }
            if (cursor.getColumnIndex("RelatedPerson") > -1) {
                String getRelatedPerson = cursor.getString(cursor.getColumnIndex("RelatedPerson"));
                transaction.setRelatedPerson(getRelatedPerson);
            }
            if (cursor.getColumnIndex("EventName") > -1) {
                String getEventName = cursor.getString(cursor.getColumnIndex("EventName"));
                transaction.setEventName(getEventName);
            }
            if (cursor.getColumnIndex("CurrencyCode") > -1) {
                transaction.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            }
            // This fallback must run after the CurrencyCode column is read. A row with no code, or
            // a NULL code, takes the user's default currency.
            if (transaction.getCurrencyCode() == null) {
                transaction.setCurrencyCode(UserSettings.getCurrencyCode());
            }
            if (cursor.getColumnIndex("CurrencySymbol") > -1) {
                transaction.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("CurrencySymbol")));
            }
            // The symbol is derived from the currency code, so it depends on the code fallback
            // above having already run.
            if (transaction.getCurrencySymbol() == null) {
                transaction.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getCurrencyCode()));
            }
            if (cursor.getColumnIndex("ToCurrencyCode") > -1) {
                transaction.setToCurrencyCode(cursor.getString(cursor.getColumnIndex("ToCurrencyCode")));
            }
            if (transaction.getToCurrencyCode() == null) {
                transaction.setToCurrencyCode(transaction.getToCurrencyCode());
            }

            if (cursor.getColumnIndex("ToCurrencySymbol") > -1) {
                transaction.setToCurrencySymbol(cursor.getString(cursor.getColumnIndex("ToCurrencySymbol")));
            }
            // The symbol is looked up from ToCurrencyCode, which may still be null here when the
            // query has no such column.
            if (transaction.getToCurrencySymbol() == null) {
                transaction.setToCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getToCurrencyCode()));
            }
            if (cursor.getColumnIndex("TranferFeeAmount") > -1) {
                transaction.setTranferFeeAmount(cursor.getDouble(cursor.getColumnIndex("TranferFeeAmount")));
            }
            if (transaction.getTranferFeeAmount() == 0) {
                transaction.setTranferFeeAmount(transaction.getTranferFeeAmount());
            }
            if (cursor.getColumnIndex("FCAmount") > -1) {

                transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
            }
            if (cursor.getColumnIndex("OCAmount") > -1) {

                transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
            }
            if (cursor.getColumnIndex("Payee") > -1) {

                transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
            }
            if (cursor.getColumnIndex("Giver") > -1) {
                transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
            }

            if (cursor.getColumnIndex("RelationshipID") > -1) {
                String relationshipID = cursor.getString(cursor.getColumnIndex("RelationshipID"));
                transaction.setRelationshipID(relationshipID);
            }
            if (cursor.getColumnIndex("ImageAttachName") > -1) {
                String attachName = cursor.getString(cursor.getColumnIndex("ImageAttachName"));
                transaction.setImageAttachName(attachName);
            }
            if (cursor.getColumnIndex("categoryIconName") > -1) {

                transaction.setCategoryIconName(cursor.getString(cursor.getColumnIndex("categoryIconName")));
            }
            if (cursor.getColumnIndex("accountCategoryID") > -1) {

                transaction.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("accountCategoryID")));
            }
            if (cursor.getColumnIndex("toAccountCategoryID") > -1) {
                transaction.setToAccountCategoryID(cursor.getInt(cursor.getColumnIndex("toAccountCategoryID")));
            }
            if (cursor.getColumnIndex("SortOrder") > -1) {
                transaction.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
            }
            // Any positive value counts as favourite. The upload-photo, inactive and exclude flags
            // below count only exactly 1 as true.
            if (cursor.getColumnIndex("IsFavorite") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("IsFavorite")) > 0) {
                    transaction.setFavorite(true);
                } else {
                    transaction.setFavorite(false);
                }
            }
            if (cursor.getColumnIndex("Address") > -1) {
                transaction.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            }
            if (cursor.getColumnIndex("Longitude") > -1) {
                transaction.setLongitude((cursor.getDouble(cursor.getColumnIndex("Longitude"))));
            }
            if (cursor.getColumnIndex("Latitude") > -1) {
                transaction.setLatitude((cursor.getDouble(cursor.getColumnIndex("Latitude"))));
            }
            if (cursor.getColumnIndex("FromBankLogoUrl") > -1) {
                transaction.setBankLogoFromAccount(cursor.getString(cursor.getColumnIndex("FromBankLogoUrl")));
            }
            if (cursor.getColumnIndex("ToBankLogoUrl") > -1) {
                transaction.setBankLogoToAccount(cursor.getString(cursor.getColumnIndex("ToBankLogoUrl")));
            }

            if (cursor.getColumnIndex("FromIsUploadPhoto") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("FromIsUploadPhoto")) == 1) {
                    transaction.setUploadPhotoFromAccount(true);
                } else {
                    transaction.setUploadPhotoFromAccount(false);
                }
            }
            if (cursor.getColumnIndex("ToIsUploadPhoto") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("ToIsUploadPhoto")) == 1) {
                    transaction.setUploadPhotoToAccount(true);
                } else {
                    transaction.setUploadPhotoToAccount(false);
                }
            }
            if (cursor.getColumnIndex("FromIconName") > -1) {
                transaction.setIconNameFromAccount(cursor.getString(cursor.getColumnIndex("FromIconName")));
            }
            if (cursor.getColumnIndex("ToIconName") > -1) {
                transaction.setIconNameToAccount(cursor.getString(cursor.getColumnIndex("ToIconName")));
            }
            // the column must exist before it can be tested for null
            if (cursor.getColumnIndex("OpeningAmount") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("OpeningAmount"))) {
                    transaction.setOpeningAmount(cursor.getDouble(cursor.getColumnIndex("OpeningAmount")));
                }
            }
            // A NULL value leaves the field at its default rather than forcing false.
            if (cursor.getColumnIndex("Inactive") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("Inactive"))) {
                    if (cursor.getInt(cursor.getColumnIndex("Inactive")) == 1) {
                        transaction.setInactive(true);
                    } else {
                        transaction.setInactive(false);
                    }
                }
            }
            if (cursor.getColumnIndex("ExcludeReport") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("ExcludeReport"))) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                        transaction.setExcludeReport(true);
                    } else {
                        transaction.setExcludeReport(false);
                    }
                }
            }
            if (cursor.getColumnIndex("ExcludeReportAccount") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("ExcludeReportAccount"))) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReportAccount")) == 1) {
                        transaction.setExcludeReportAccount(true);
                    } else {
                        transaction.setExcludeReportAccount(false);
                    }
                }
            }
            if (cursor.getColumnIndex("AutoUserBankingId") != -1)
                transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));


            if (cursor.getColumnIndex("AutoBankId") != -1)
                transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));


            if (cursor.getColumnIndex("AutoBankCode") != -1)
                transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));


            if (cursor.getColumnIndex("AutoBankAccountNumber") != -1)
                transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));


            if (cursor.getColumnIndex("AutoBankAccountName") != -1)
                transaction.setAutoBankAccountName(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "createTransaction from Cursor");
        }
        return transaction;
    }

    /**
     * Returns the expense-side transactions whose category is in categoryIds, between fromDate and
     * toDate, newest first. On any error it logs and returns whatever was collected, which may be
     * empty.
     */
    public ArrayList<FinanceTransaction> getListTransactionForReport(String categoryIds, Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactionList = new ArrayList<>();
        try {
            // shorter than a single category id: nothing to filter by
            if (categoryIds.length() < 36)
                return financeTransactionList;

            // Both bounds are cut to the day and compared as yyyy-MM-dd strings, so both ends are
            // inclusive. For example, from 2023-05-01 to 2023-05-01 matches every transaction on
            // that day.
            fromDate = CommonUtils.truncateToDay(fromDate);
            toDate = CommonUtils.truncateToDay(toDate);
            String strCategoryIds = CommonUtils.buildSqlInList(categoryIds);
            String whereCategory = String.format(" AND FT.IncomeExpenseCategoryID in ( %s ) ", strCategoryIds);
            // Type 0 rows are always counted. Type 3 rows count only on the side whose balance
            // movement is zero or negative. OCAmount is the movement times the account currency's
            // ExchangeRate.FCAmount, or times 1 when no rate row joins, so a movement of 100 with
            // no rate gives 100. Both joins to Balance and Account are INNER, so a transaction
            // missing either row is not returned.
            String SQL_GET_LISTTRANSACTION_FORREPORT = "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE  (FT.TransactionType = 0 OR (TransactionType = 3 AND B.MovementAmount <=0 )) And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereCategory   ORDER BY FT.TransactionDate DESC ";

            // The placeholders are plain text substitutions into the SQL, so the date strings and
            // category list end up inline in the query.
            SQL_GET_LISTTRANSACTION_FORREPORT = SQL_GET_LISTTRANSACTION_FORREPORT.replace("@fromDate", CommonUtils.formatDateYMD(fromDate))
                    .replace("@toDate", CommonUtils.formatDateYMD(toDate))
                    .replace("@whereCategory", whereCategory);

            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(SQL_GET_LISTTRANSACTION_FORREPORT, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = readTransaction(cursor);
                    financeTransactionList.add(financeTransaction);

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListTransactionForReport");
        } finally {
            // The database is closed on every path, including the early return for short category
            // lists.
            this.closeDatabase();
        }

        return financeTransactionList;

    }

    /**
     * The delete is queued for upload before the local row is removed. If queueing fails, nothing
     * is deleted and the method returns false. An empty id or a closed database also returns
     * false.
     */
    public boolean deleteById(String deleteID, SQLiteDatabase database) {
        boolean result = false;
        if (!CommonUtils.isNullOrEmpty(deleteID) && database.isOpen()) {

            DictionaryObject objectDb = new DictionaryObject();

            objectDb.setID(deleteID);

            boolean isPushUploadQueue = queueDictionaryObjectUpload(objectDb, "DELETE", true, database);
            if (isPushUploadQueue) {
                result = deleteDictionaryObjectById(deleteID, database);
            }


        }
        return result;
    }

    public ArrayList<String> getListGiver() {
        ArrayList<String> data = new ArrayList<>();
        try {
            // DISTINCT still yields NULL and empty givers, and these are dropped in the loop, so
            // the list holds only non-empty names in sorted order.
            String script = "SELECT DISTINCT Giver FROM FinanceTransaction Order by Giver";
            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(script, null);
                while (cursor.moveToNext()) {
                    String giverName = cursor.getString(cursor
                            .getColumnIndex("Giver"));
                    if (!CommonUtils.isNullOrEmpty(giverName)) {
                        data.add(giverName);
                    }

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListPaynee");
        } finally {
            this.closeDatabase();
        }
        return data;
    }

    public boolean deleteTransaction(FinanceTransaction objectDb, SQLiteDatabase database) {
        boolean result = false;
        // The local change is posted first, with null as the new value. The DELETE is queued only
        // if that succeeds. The queue result does not affect the returned value.
        if (objectDb != null && database.isOpen()) {
            result = postTransaction(objectDb, null, database);
            if (result) {
                postTransactionToUploadQueue(objectDb, "DELETE", false, database);
            }
        }
        return result;
    }

    /**
     * This mirrors the expense report with the signs reversed. It takes type 1 rows and type 3
     * rows with a positive movement, and it has no category filter. Rows whose category
     * DictionaryKey is 57, 58, 59 or 60 are left out. IFNULL maps rows with no category to 0, so
     * they are kept.
     */
    public ArrayList<FinanceTransaction> getListIncomeForReport(Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactionList = new ArrayList<>();
        try {
            fromDate = CommonUtils.truncateToDay(fromDate);
            toDate = CommonUtils.truncateToDay(toDate);
            String SQL_GET_LISTEXPENSE_FORREPORT = "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE  (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 )) And FT.ExcludeReport = 0 And A.ExcludeReport = 0  And IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60)  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  ORDER BY FT.TransactionDate DESC ";

            SQL_GET_LISTEXPENSE_FORREPORT = SQL_GET_LISTEXPENSE_FORREPORT.replace("@fromDate", CommonUtils.formatDateYMD(fromDate))
                    .replace("@toDate", CommonUtils.formatDateYMD(toDate));


            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(SQL_GET_LISTEXPENSE_FORREPORT, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = readTransaction(cursor);
                    financeTransactionList.add(financeTransaction);

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListTransactionForReport");
        } finally {
            this.closeDatabase();
        }

        return financeTransactionList;

    }

    public boolean deleteTransactionById(String deleteID, SQLiteDatabase database) {
        boolean result = false;
        // An empty id or a closed database returns false without touching anything.
        if (CommonUtils.isNullOrEmpty(deleteID) || !database.isOpen()) {
            return result;
        }

        // a transaction that no longer exists counts as deleted
        result = true;
        FinanceTransaction tran = queryTransactionById(deleteID, database);

        // The upload queue entry is written before the local delete. If queueing fails, the row
        // stays in place and false is returned.
        if (tran != null) {
            result = postTransactionToUploadQueue(tran, "DELETE", true, database);
            if (result) {
                result = postTransaction(tran, null, database);
            }
        }

        return result;

    }

    /**
     * GROUP BY makes each address appear once, and blank or NULL addresses are excluded. Only 10
     * are returned, and with no ORDER BY, which 10 is not fixed.
     */
    public List<String> getListAddress() {
        List<String> data = new ArrayList<>();
        try {
            String script = "Select Address from FinanceTransaction WHERE IFNULL(Address,'')<>'' GROUP BY Address limit 10 ";
            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(script, null);
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor
                            .getColumnIndex("Address"));
                    data.add(address);
                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListLocationTransaction");
        } finally {
            this.closeDatabase();
        }
        return data;
    }

    /**
     * The row is posted with null as the old value and objectDb as the new one. Passing any extra
     * params skips queueing the INSERT for upload, and the result is then only the local write's.
     */
    public final boolean insertTransaction(FinanceTransaction objectDb, SQLiteDatabase database, Object... params) {
        boolean result = postTransaction(null, objectDb, database);
        // A null varargs array, for example from an explicit null argument, is treated the same as
        // passing no params.
        if (params == null || params.length <= 0) {
            if (result) {
                result = postTransactionToUploadQueue(objectDb, "INSERT", false, database);
            }
        }
        return result;
    }

}
