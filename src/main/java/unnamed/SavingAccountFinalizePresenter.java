/*
 * Presenter for finalizing a saving account: it forwards closing-amount loading, deletion of
 * affected transactions and the final save to SavingAccountModel, and relays the model's results
 * to the view through private callbacks. doCheckValidate runs the input checks in a fixed order
 * and stops at the first failure, showing a warning where one applies. When the chosen date falls
 * before the account's start date and interest-payment transactions are linked to later histories,
 * it asks the model for the affected transactions for the view to show and reports the input as
 * not yet valid.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.account.saving.AccountFinalize.AccountSavingFinalizeActivity;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class SavingAccountFinalizePresenter extends BasePresenter<SavingAccountFinalizeView, SavingAccountModel> implements SavingAccountFinalizeContract {
    public SavingAccountFinalizePresenter(SavingAccountFinalizeView mView) {
        super(mView);
    }

    /**
     * Passes both lists and the account to the model, which calls updateAccount with an account
     * that is then forwarded to the view.
     */
    @Override
    public void calculateInterest(ArrayList<FinanceTransaction> listTransactionDeleted, ArrayList<AccountHistory> listCabNotDeleted, Account accountBalance) {
        model.deleteAffectedTransactions(listTransactionDeleted, listCabNotDeleted, accountBalance, this::updateAccount);
    }

    private void updateAccount(Account account) {
        view.updateSavingAccount(account);
    }

    private void showTransactions(ArrayList<FinanceTransaction> listTransactionRelated, ArrayList<AccountHistory> listTransactionOfInputDate) {
        view.checkTransactionAffected(listTransactionRelated, listTransactionOfInputDate);
    }

    private void showClosingAmount(double clossingAmount) {
        view.getClosingAmountDone(clossingAmount);
    }

    /**
     * An exception thrown while starting the load is logged and swallowed, so the view may then
     * get no getClosingAmountDone call.
     */
    @Override
    public void getClosingAmount(Date finalizeDate, String savingAccountID) {
        try {
            model.loadClosingAmount(finalizeDate, savingAccountID, this::showClosingAmount);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingAccountFinalizePresenter  getClosingAmount");
        }
    }

    @Override
    public boolean validateInput(Account fromAccount, CustomEditTextMoneyV2 edtAmount, CustomViewInputEditTextDetail edtDetail, FinanceTransaction financeTransaction) {
        // Returns whatever the model's finalizeSavingAccount reports; no checks of its own are
        // made here.
        return model.finalizeSavingAccount(fromAccount, edtAmount, edtDetail, financeTransaction);
    }

    @Override
    public boolean doCheckValidate(Object... params) {
        try {
            CustomEditTextMoneyV2 edtClosingAmount = (CustomEditTextMoneyV2) params[0];
            CustomEditTextMoneyV2 edtAmount = (CustomEditTextMoneyV2) params[1];
            FinanceTransaction financeTransaction = (FinanceTransaction) params[2];
            Account fromAccount = (Account) params[3];
            CustomViewInputDetail edtDetail = (CustomViewInputDetail) params[4];

            SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(context);
            TransactionDao transactionDao = new TransactionDao(context);

            // Checks run in this order and the first failure returns false: date not after today,
            // date not before account creation, non-negative closing amount, non-negative received
            // amount when shown, non-empty detail, no affected interest transactions, and a target
            // that is not a saving account.
            if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), CommonUtils.getCurrentDate()) > 0) {
                CommonUtils.showWarningDialog((AccountSavingFinalizeActivity) context, context.getString(R.string.error_today_or_before_today_is_required));
                return false;
            }

            if (financeTransaction.getTransactionDate().compareTo(fromAccount.getCreateDate()) < 0) {
                CommonUtils.showWarningDialog(
                        (AccountSavingFinalizeActivity) context,
                        String.format(context.getString(R.string.error_accounthistories_date_is_after_create_account_date),
                                CommonUtils.formatDateToDisplay(fromAccount.getCreateDate())));
                return false;
            }
            if (!edtClosingAmount.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                return false;
            }

            // The amount received shows only when the currencies differ (ll_exchange_rate).
            if (edtAmount.isShown() && !edtAmount.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                return false;
            }

            if (CommonUtils.isNullOrEmpty(edtDetail.getValue())) {
                CommonUtils.showWarningDialog((AccountSavingFinalizeActivity) context, context.getString(R.string.error_detail_is_required));
                edtDetail.setHintTextColor(2131100839);
                return false;
            }

            // Trường hợp ngày ghi nhận nhỏ hơn ngày bắt đầu sổ tiết kiệm => Người dùng đang thay đổi ngày từ rút tiền
            if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), fromAccount.getStartDate()) < 0) {
                ArrayList<FinanceTransaction> listTransactionDeleted = new ArrayList<>();

                // Collects the histories after the chosen date, plus a temporary history holding
                // the account's own interest-payment id list, so every comma-separated id list is
                // gathered in one loop.
                ArrayList<AccountHistory> listCabNotDeleted = sqliteAccountDao.getAccountHistoriesAfterDate(fromAccount.getAccountID(), financeTransaction.getTransactionDate(), false);
                if (!CommonUtils.isNullOrEmpty(fromAccount.getListTransactionInterestPayment())) {
                    AccountHistory AccountHistoryTemp = new AccountHistory();
                    AccountHistoryTemp.setListTransactionInterestPayment(fromAccount.getListTransactionInterestPayment());
                    listCabNotDeleted.add(AccountHistoryTemp);
                }
                if (listCabNotDeleted != null && listCabNotDeleted.size() > 0) {
                    List<String> listTransactionIds = new ArrayList<>();
                    for (AccountHistory cabNotDeleted : listCabNotDeleted) {
                        // Example: lists "id1,id2" and "id3" give ids id1, id2 and id3 for a
                        // single lookup by id.
                        List<String> listIds = CommonUtils.splitString(cabNotDeleted.getListTransactionInterestPayment(), ",");
                        listTransactionIds.addAll(listIds);
                    }
                    listTransactionDeleted.addAll(transactionDao.getTransactionsByIds(listTransactionIds));
                }
                if (listTransactionDeleted.size() > 0) {
                    // Hiển thị các giao dịch bị ảnh hưởng sau ngày sửa đổi như (thu lãi, rút tiền, đáo hạn)
                    model.getAffectedTransactions(fromAccount, financeTransaction.getTransactionDate(), this::showTransactions);
                    // Returns false so the finalize does not go ahead; the view receives the
                    // affected transactions through showTransactions instead.
                    return false;
                }
            }
            // A target account whose category is SavingAccount is rejected with a toast rather
            // than a dialog.
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getToAccountID())) {
                Account toAccount = new SqliteAccountDao(context).getAccountWithBalance(financeTransaction.getToAccountID());
                if (toAccount != null && toAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                    CommonUtils.showToastWarning(context, context.getString(R.string.error_message_move_to_saving_account));
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingAccountFinalizePresenter  doCheckValidate");
            return false;
        }
    }

    @Override
    public SavingAccountModel createModel() {
        // Creates a new SavingAccountModel each time it is called.
        return new SavingAccountModel();
    }

    @Subscribe
    public void onEvent(SavingAccountModel.EmptyPlaceholder placeHolder) {

    }
}
