/*
 * Presenter for the transfer entry form. It copies the picked source account, target account and
 * fee category into the FinanceTransaction being edited, recomputes exchange rates and converted
 * amounts, and passes saves and deletes to TransferDetailModel, reporting the outcomes to the
 * ExpenseEntryView. The transaction is passed in on every call and changed in place, so the form
 * and the presenter work on the same object. A failed synchronous save is reported directly, while
 * a successful one arrives through the event subscriber. Most methods catch and log their own
 * exceptions.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import org.greenrobot.eventbus.Subscribe;

import v2.mvp.customview.CustomEditTextMoneyV2;

public class TransactionAddTransferPresenter extends BasePresenter<ExpenseEntryView, TransferDetailModel> {
    @Override
    public TransferDetailModel createModel() {
        return new TransferDetailModel();
    }

    public TransactionAddTransferPresenter(ExpenseEntryView view) {
        super(view);
    }

    /**
     * Fills the source-side fields from the picked account, then has the view show them. Any
     * exception is logged and swallowed, so the view is left as it was when copying fails.
     */
    public void setFromAccount(final FinanceTransaction modelTransaction, final Account itemAccount) {
        try {
            modelTransaction.setAccountID(itemAccount.getAccountID());
            modelTransaction.setAccountName(itemAccount.getAccountName());
            modelTransaction.setAccountCategoryID(itemAccount.getAccountCategoryID());
            modelTransaction.setCurrencyCode(itemAccount.getCurrencyCode());
            modelTransaction.setCurrencySymbol(itemAccount.getSymbol());
            modelTransaction.setBankLogoFromAccount(itemAccount.getBankLogo());
            modelTransaction.setUploadPhotoFromAccount(itemAccount.isUploadPhoto());
            modelTransaction.setIconNameFromAccount(itemAccount.getIconName());
            // BankID and the hide-exclude flag are single fields that setToAccount also writes, so
            // the side picked last decides their values.
            modelTransaction.setBankID(itemAccount.getBankID());
            if (itemAccount.isExcludeReport()) {
                modelTransaction.setHideExcludeReport(true);
            } else {
                modelTransaction.setHideExcludeReport(false);
            }
            view.refreshAccountViews();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  onSelectedFromAccount");
        }
    }

    /**
     * Target-side counterpart of setFromAccount. It ends with onToAccountChanged.
     */
    public void setToAccount(final FinanceTransaction modelTransaction, final Account itemAccount) {
        try {
            modelTransaction.setToAccountID(itemAccount.getAccountID());
            modelTransaction.setToAccountName(itemAccount.getAccountName());
            modelTransaction.setToAccountCategoryID(itemAccount.getAccountCategoryID());
            modelTransaction.setToCurrencyCode(itemAccount.getCurrencyCode());
            modelTransaction.setToCurrencySymbol(itemAccount.getSymbol());
            modelTransaction.setBankLogoToAccount(itemAccount.getBankLogo());
            modelTransaction.setUploadPhotoToAccount(itemAccount.isUploadPhoto());
            modelTransaction.setIconNameToAccount(itemAccount.getIconName());
            modelTransaction.setBankID(itemAccount.getBankID());
            if (itemAccount.isExcludeReport()) {
                modelTransaction.setHideExcludeReport(true);
            } else {
                modelTransaction.setHideExcludeReport(false);
            }
            view.onToAccountChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferPersenter  onSelectedToAccount");
        }
    }

    /**
     * Copies the picked category's ID, dictionary key, name, image and parent ID into the
     * transfer-fee fields, then has the view redraw the fee category. If the selection is null or
     * a setter throws, the exception is logged and the view is not refreshed.
     */
    public void setTransferFeeCategory(final FinanceTransaction modelTransaction, final IncomeExpenseCategory itemSelected) {
        try {
            modelTransaction.setTranferFeeCategoryID(itemSelected.getIncomeExpenseCategoryID());
            modelTransaction.setTranferFeeDictionaryKey(itemSelected.getDictionaryKey());
            modelTransaction.setTranferFeeCategoryName(itemSelected.getIncomeExpenseCategoryName());
            modelTransaction.setCategoryTranferFeeIconName(itemSelected.getImageName());
            modelTransaction.setTransferFeeCategoryParentID(itemSelected.getIncomeExpenseCategoryParentID());
            view.refreshTransferFeeCategory();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferPersenter  onSelectedInComeExpenseCategoryComplete");
        }
    }

    /**
     * Exceptions thrown by uploadImageAndSave are only logged, so this path gives the view no
     * failure callback.
     */
    public void saveWithImage(final FinanceTransaction currentTransaction, final FinanceTransaction oldTransaction, final CommonEnum.AddEditMode addEditMode) {
        try {
            // The image is uploaded off the main thread and the save follows; a saved transfer
            // reaches the view through TransactionSavedEvent.
            model.uploadImageAndSave(currentTransaction, oldTransaction, addEditMode);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddTransferPresenter saveTransactionToDB");
        }
    }

    public void saveTransaction(final FinanceTransaction currentTransaction, final FinanceTransaction oldTransaction, final CommonEnum.AddEditMode type) {
        // No try/catch here, so an exception thrown by the model call reaches the caller. Only the
        // view callback is guarded. On success the model clears the transaction for the next entry
        // and posts TransactionSavedEvent, which reports it to the view.
        if (model.saveTransaction(currentTransaction, oldTransaction, type)) {
            model.resetTransactionForNew(currentTransaction);
        } else {
            // A failed save is reported at once, with the transaction object that was passed in.
            onSaveTransactionComplete(false, currentTransaction);
        }
    }

    @Subscribe
    public void onEvent(TransferDetailModel.TransactionSavedEvent event) {
        if (event != null) {
            onSaveTransactionComplete(true, event.transaction);
        }
    }

    /**
     * Both success and failure pass through here. An exception thrown by the view's handler is
     * logged, so it does not reach the save path or the event bus.
     */
    private void onSaveTransactionComplete(boolean isSuccess, FinanceTransaction newTransaction) {
        try {
            view.onUpdateTransfer(isSuccess, newTransaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddTransferPresenter onSaveTransactionComplete");
        }
    }

    /**
     * Converts the amount, stores both amounts on the transaction and pushes the rate text and
     * converted amount to the view. If the calculation fails and returns null, the view is left as
     * it was.
     */
    public void calculateApproximate(boolean isFC, double amount, final FinanceTransaction currentTransaction) {
        ExchangeResult result = getExchangeRateAndCalculateApproximate(isFC, amount, currentTransaction);
        if (result != null) {
            view.onAmountChanged(result.approximateText, result.amount);
        }
    }

    /**
     * Lấy lại tỷ giá của loại tiền và load lại số tiền tương ứng
     */
    public ExchangeResult getExchangeRateAndCalculateApproximate(boolean isFC, double amount, final FinanceTransaction currentTransaction) {
        // rate stays 0 when no rate can be found or derived, and the converted amount then becomes
        // 0 as well.
        double rate = 0;
        String approximateText;
        double newAmount = 0;
        try {
            SQLiteExchangeRateDao exchangeRateService = new SQLiteExchangeRateDao(context);
            if (!isFC) {
                // When isFC is false, the rate for the source and target currency codes comes from
                // SQLiteExchangeRateDao.
                rate = exchangeRateService.getExchangeRateFromTwoCurrency(currentTransaction.getCurrencyCode(), currentTransaction.getToCurrencyCode());
            } else {
                // When isFC is true, the rate is implied by the amounts already on the
                // transaction: FCAmount per unit of the absolute source amount. For example,
                // amount -200 and FCAmount 5,000,000 give 25,000. If either amount is 0, rate
                // stays 0 and no division happens.
                if (currentTransaction.getFCAmount() != 0 && currentTransaction.getAmount() != 0) {
                    rate = currentTransaction.getFCAmount() / Math.abs(currentTransaction.getAmount()); // tỉ giá loại tiền nguồn
                }
            }
            // rateText is formatted from the raw rate before any inversion and is only shown by
            // the non-inverted texts.
            String rateText = CommonUtils.formatDoubleToString(rate);

            String cur = currentTransaction.getCurrencyCode() + "-" + currentTransaction.getToCurrencyCode();
            String from, to;
            if (CommonUtils.getCurrencySymbolByCode(context, currentTransaction.getCurrencyCode()).equalsIgnoreCase(CommonUtils.getCurrencySymbolByCode(context, currentTransaction.getToCurrencyCode()))) {
                if (rate != 0) {
                    // A rate for which roundDouble(rate, 6) returns 0 is shown inverted, as one
                    // target unit in source units. For example, inverting 0.0000004 gives
                    // 2,500,000. For the VND-VGO pair, in either order, the inverted value also
                    // goes through roundToThousands.
                    if (CommonUtils.roundDouble(rate, 6) == 0) {
                        double invertedRate = 1 / rate;
                        if ("VND-VGO".compareToIgnoreCase(cur) == 0 || "VGO-VND".compareToIgnoreCase(cur) == 0) {
                            invertedRate = CommonUtils.roundToThousands(invertedRate);
                        }
                        from = currentTransaction.getToCurrencyCode();
                        to = String.format("%s %s", CommonUtils.formatDoubleToString(invertedRate), currentTransaction.getCurrencyCode());
                    } else {
                        from = currentTransaction.getCurrencyCode();
                        to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                    }
                } else {
                    from = currentTransaction.getCurrencyCode();
                    to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                }
                // The text is the rounding label, then "1", the from-currency code, "≈", the
                // formatted rate and the to-currency code, such as the label followed by "1 USD ≈
                // 25000 VND".
                approximateText = String.format("%s 1 %s ≈ %s", context.getResources().getString(R.string.transaction__exchange_rate_rounding), from, to);
            } else {
                if (rate != 0) {
                    if (CommonUtils.roundDouble(rate, 6) == 0) {
                        double invertedRate = 1 / rate;
                        if ("VND-VGO".compareToIgnoreCase(cur) == 0 || "VGO-VND".compareToIgnoreCase(cur) == 0) {
                            invertedRate = CommonUtils.roundToThousands(invertedRate);
                        }
                        from = currentTransaction.getToCurrencyCode();
                        to = String.format("%s %s", CommonUtils.formatDoubleToString(invertedRate), currentTransaction.getCurrencyCode());
                    } else {
                        from = currentTransaction.getCurrencyCode();
                        to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                    }
                } else {
                    from = currentTransaction.getCurrencyCode();
                    to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                }
                approximateText = String.format("%s 1 %s ≈ %s", context.getResources().getString(R.string.transaction__exchange_rate_rounding), from, to);
            }
            // The converted amount always uses the raw rate, not the inverted display value; for
            // example, 200 × 25,000 = 5,000,000.
            newAmount = amount * rate;
            if (!isFC) {// Làm tròn khi tiền quy đổi là tiền VND
                if ("VND".equalsIgnoreCase(currentTransaction.getToCurrencyCode())) {
                    newAmount = Math.round(newAmount);
                }
            }
            // Both amounts are written back before returning, so a caller that ignores the result
            // still finds the converted value on the transaction.
            currentTransaction.setFCAmount(newAmount);
            currentTransaction.setAmount(amount);
            return new ExchangeResult(approximateText, newAmount);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  getExchangeRateAndCalculateApproximate");
        }
        // Any exception is logged and null is returned, which calculateApproximate treats as
        // nothing to show.
        return null;
    }

    public void changeAmount(double newAmount, CustomEditTextMoneyV2 ctv, final FinanceTransaction currentTransaction, double amount, double FCAmount) {
        String approximateText = onChangeDataAmount(newAmount, ctv, currentTransaction, amount, FCAmount);
        // A non-empty rate text is shown through setAmountText. For type 0 the FCAmount now on the
        // transaction is pushed back with empty text.
        if (!CommonUtils.isNullOrEmpty(approximateText)) {
            view.setAmountText(approximateText);
        }
        if (ctv.getType() == 0) {
            view.onAmountChanged("", currentTransaction.getFCAmount());
        }
    }

    /**
     * Cập nhật số tiền theo ô vừa nhập và trả về chuỗi tỷ giá xấp xỉ (rỗng nếu không có)
     */
    public final String onChangeDataAmount(double newAmount, CustomEditTextMoneyV2 ctv, final FinanceTransaction currentTransaction, double amount, double FCAmount) {
        // ammt is the source amount negated, so an entry of 200 becomes -200. fcAmount stays 0
        // unless the edited field is type 0.
        double fcAmount = 0, ammt = 0;
        String approximateText = "";
        try {
            // Type 0 takes the newly entered value as the source amount, and type 1 negates the
            // amount parameter instead. Any other type leaves both at 0.
            if (ctv.getType() == 0) {
                ammt = 0 - newAmount;
                fcAmount = FCAmount;
            } else if (ctv.getType() == 1) {
                ammt = 0 - amount;
            }
            // The transaction is changed only when both accounts are picked and their currency
            // codes differ, ignoring case; otherwise the returned text stays empty.
            if (currentTransaction.getAccountID() != null && currentTransaction.getToAccountID() != null) {
                if (currentTransaction.getCurrencyCode() != null
                        && currentTransaction.getToCurrencyCode() != null
                        && !currentTransaction.getCurrencyCode().equalsIgnoreCase(currentTransaction.getToCurrencyCode())) {
                    currentTransaction.setAmount(ammt);
                    currentTransaction.setFCAmount(FCAmount);
                    // For type 0, getExchangeRateAndCalculateApproximate writes the recalculated
                    // amounts back to the transaction, but its text is discarded, so this method
                    // returns an empty string and changeAmount pushes the FCAmount instead.
                    if (ctv.getType() == 0) {
                        if (currentTransaction.getAmount() == ammt || currentTransaction.getAmount() != 0) {
                            if (currentTransaction.getFCAmount() != fcAmount) {
                                currentTransaction.setFCAmount(fcAmount);
                                getExchangeRateAndCalculateApproximate(true, Math.abs(ammt), currentTransaction);
                            } else {
                                getExchangeRateAndCalculateApproximate(false, Math.abs(ammt), currentTransaction);
                            }
                        }
                    } else if (ctv.getType() == 1) {
                        // For type 1, the rate is implied by the converted amount over the
                        // absolute source amount; for example, FCAmount 5,000,000 and amount -200
                        // give 25,000. A zero source amount skips this step and leaves the text
                        // empty.
                        if (currentTransaction.getAmount() != 0) {
                            // Tính lại tỉ giá
                            double rate = currentTransaction.getFCAmount() / Math.abs(currentTransaction.getAmount());
                            String rateText = CommonUtils.formatDoubleToString(rate);

                            String cur = currentTransaction.getCurrencyCode() + "-" + currentTransaction.getToCurrencyCode();
                            String from, to;
                            if (rate != 0) {
                                if (CommonUtils.roundDouble(rate, 6) == 0) {
                                    // Here the inversion overwrites rate itself, while rateText
                                    // was already formatted from the raw rate and only feeds the
                                    // non-inverted branches.
                                    rate = 1 / rate;
                                    if ("VND-VGO".compareToIgnoreCase(cur) == 0 || "VGO-VND".compareToIgnoreCase(cur) == 0) {
                                        rate = CommonUtils.roundToThousands(rate);
                                    }
                                    from = currentTransaction.getToCurrencyCode();
                                    to = String.format("%s %s", CommonUtils.formatDoubleToString(rate), currentTransaction.getCurrencyCode());
                                } else {
                                    from = currentTransaction.getCurrencyCode();
                                    to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                                }
                            } else {
                                from = currentTransaction.getCurrencyCode();
                                to = String.format("%s %s", rateText, currentTransaction.getToCurrencyCode());
                            }
                            approximateText = String.format("%s 1 %s ≈ %s", context.getResources().getString(R.string.transaction__exchange_rate_rounding), from, to);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  OnChangeDataAmount");
        }
        // approximateText is assigned only as the last step of the type-1 branch, so after a
        // logged exception it is still empty.
        return approximateText;
    }

    /**
     * Hàm xóa chuyển khoản
     *
     * @param currentTransaction
     *
     */
    public boolean deleteTransactionInTrash(FinanceTransaction currentTransaction) {
        // No exception is caught here, so a failure in the DAO or the database reaches the caller.
        TransactionTrashDao transactionTrashDao = new TransactionTrashDao(context);
        boolean result;
        // Both deletes run inside one database transaction on the shared FinanceDatabaseHelper
        // connection.
        FinanceDatabaseHelper.sqliteDatabase.beginTransaction();
        result = transactionTrashDao.deleteTransactionById(currentTransaction.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase);
        if (result) {
            // For a transfer, the linked counterpart row found through RelationshipID is deleted
            // as well. If that row is not found, the result of the first delete stands.
            if (currentTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                if (!CommonUtils.isNullOrEmpty(currentTransaction.getRelationshipID())) {
                    FinanceTransaction relationshipTransaction = transactionTrashDao.getTransactionById(currentTransaction.getRelationshipID());
                    if (relationshipTransaction != null) {
                        result = transactionTrashDao.deleteTransactionById(relationshipTransaction.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
            }
        }
        // Success is marked only when every delete returned true, so endTransaction rolls back a
        // partial delete.
        if (result) {
            FinanceDatabaseHelper.sqliteDatabase.setTransactionSuccessful();
        }
        // endTransaction is called only while the shared connection is non-null and inside a
        // transaction. The result is returned either way.
        if (FinanceDatabaseHelper.sqliteDatabase != null && FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
            FinanceDatabaseHelper.sqliteDatabase.endTransaction();
        }
        return result;
    }

    /**
     * The form switched to the transfer tab: the transaction it edits becomes a transfer.
     */
    public void changeToTransfer(final FinanceTransaction currentTransaction) {
        try {
            currentTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddTransferPresenter changeToTransfer");
        }
    }

    public void deleteTransaction(FinanceTransaction currentTransaction) {
        try {
            // When the model has deleted the transfer (and its fee expense), the transaction goes
            // to TransactionTrashDao.saveTransaction and the view reports it. Otherwise the
            // load-error message is shown.
            boolean isDeleted = model.removeTransaction(currentTransaction);
            if (isDeleted) {
                // If writing to the trash throws, the exception is logged and
                // onDeleteTransferComplete is not called.
                new TransactionTrashDao(context).saveTransaction(currentTransaction);
                view.onDeleteTransferComplete();
            } else {
                view.showLoadDataError();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddTransferPresenter  deleteTransfer");
        }
    }

    /**
     * Load khoản thu, chi mặc định
     *
     * @param currentTransaction
     */
    public void loadDefaultTransferFee(final FinanceTransaction currentTransaction) {
        try {
            // The fee fields are cleared first, so a transaction without both accounts ends up
            // with no fee and no fee category.
            currentTransaction.setTranferFeeAmount(0);
            currentTransaction.setTranferFeeCategoryID("");
            currentTransaction.setTranferFeeCategoryName("");
            currentTransaction.setCategoryIconName("");
            if (CommonUtils.isNullOrEmpty(currentTransaction.getAccountID()) || CommonUtils.isNullOrEmpty(currentTransaction.getToAccountID()))
                return;
            // A setting kept for each account pair takes priority; for example, accounts A and B
            // use the key Tranfer_A_B. Without it, the general TranferCategoryID setting supplies
            // only a category.
            String tfSettingKey = "Tranfer_" + currentTransaction.getAccountID() + "_" + currentTransaction.getToAccountID();
            String tfSettingValue = SettingsCache.getInstance().getString(tfSettingKey);
            if (!CommonUtils.isNullOrEmpty(tfSettingValue)) {
                // The stored value has the form amount;categoryID, so "15000;cat1" sets the fee
                // from 15000 and looks up cat1. Any other number of parts leaves the fee cleared.
                // Because split drops trailing empty parts, "15000;" yields one part and is
                // ignored.
                String[] values = tfSettingValue.split(";");
                if (values.length == 2) {
                    currentTransaction.setTranferFeeAmount(CommonUtils.parseLocalizedNumber(values[0]));
                    if (!CommonUtils.isNullOrEmpty(values[1])) {
                        String incomeExpenseCategoryID = values[1];
                        SQLiteIncomeExpenseCategory incomeExpenseCategoryService = new SQLiteIncomeExpenseCategory(context);
                        IncomeExpenseCategory incomeExpenseCategory = incomeExpenseCategoryService.getCategoryById(incomeExpenseCategoryID);
                        // An unknown category ID keeps the parsed fee amount but leaves the
                        // category fields empty.
                        if (incomeExpenseCategory != null) {
                            // Besides the fee-specific fields, this also sets the transaction's
                            // own category object and CategoryIconName.
                            currentTransaction.setIncomeExpenseCategory(incomeExpenseCategory);
                            currentTransaction.setTranferFeeCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
                            currentTransaction.setTransferFeeCategoryParentID(incomeExpenseCategory.getIncomeExpenseCategoryParentID());
                            currentTransaction.setTranferFeeDictionaryKey(incomeExpenseCategory.getDictionaryKey());
                            currentTransaction.setTranferFeeCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
                            currentTransaction.setCategoryIconName(incomeExpenseCategory.getImageName());
                            currentTransaction.setCategoryTranferFeeIconName(incomeExpenseCategory.getImageName());
                        }
                    }
                }
            } else {
                // The general setting only chooses the category, so the fee amount stays 0.
                String incomeExpenseCategoryID = SettingsCache.getInstance().getString("TranferCategoryID");
                if (!CommonUtils.isNullOrEmpty(incomeExpenseCategoryID)) {
                    SQLiteIncomeExpenseCategory incomeExpenseCategoryService = new SQLiteIncomeExpenseCategory(context);
                    IncomeExpenseCategory incomeExpenseCategory = incomeExpenseCategoryService.getCategoryById(incomeExpenseCategoryID);
                    if (incomeExpenseCategory != null) {
                        currentTransaction.setIncomeExpenseCategory(incomeExpenseCategory);
                        currentTransaction.setTranferFeeCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
                        currentTransaction.setTransferFeeCategoryParentID(incomeExpenseCategory.getIncomeExpenseCategoryParentID());
                        currentTransaction.setTranferFeeDictionaryKey(incomeExpenseCategory.getDictionaryKey());
                        currentTransaction.setTranferFeeCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
                        currentTransaction.setCategoryIconName(incomeExpenseCategory.getImageName());
                        currentTransaction.setCategoryTranferFeeIconName(incomeExpenseCategory.getImageName());
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferPersenter  loadDefaultTransferFee");
        }
    }

    /**
     * Pairs the rate text for display with the converted amount that
     * getExchangeRateAndCalculateApproximate computed.
     */
    public static class ExchangeResult {
        public String approximateText;
        public double amount;

        public ExchangeResult(String approximateText, double amount) {
            this.approximateText = approximateText;
            this.amount = amount;
        }
    }
}
