/*
 * Drives a screen for withdrawing money from a saving account into another chosen account, with
 * optional interest. initData wires the views and the date picker. bindEntity fills in default
 * values. From then on, changes to the amount, date or destination recompute the remaining balance
 * and the suggested interest. Pressing the toolbar's right button calls save(). onSaved then asks
 * the presenter to check which transactions the withdrawal affects, and showTransactions and
 * checkAndConfirm choose one of three paths: save directly, confirm a full settlement, or warn
 * about affected transactions. withdrawData collects the date at selection time and all other
 * fields only in saveWithdraw, and setLoading reports the result.
 */
package v2.mvp.ui.account.withdrawsavingmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.BitmapCallback;
import unnamed.MaterialConfirmDialog;
import unnamed.FragmentConstants;
import unnamed.StatusBarCompat;
import unnamed.WithdrawSavingMoneyView;
import unnamed.SavingMoneyPresenter;
import unnamed.SavingTransactionRequest;
import unnamed.WithdrawSavingMoneyPresenter;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn rút tiền gửi từ tài khoản
 */
public class WithdrawSavingMoneyActivity extends BaseDetailActivity<Account, SavingMoneyPresenter>
        implements WithdrawSavingMoneyView, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener {
    public CustomViewInputDetail dateInput;
    public CustomEditTextMoneyV2 amountInput;
    public CustomTextView balanceText;
    public CustomEditTextMoneyV2 interestInput;
    public CustomViewInputDetail fromAccountInput;
    public CustomViewInputEditTextDetail descriptionInput;
    /**
     * Built once by createDatePicker in initData and reused; onClick seeds it with the current
     * transaction date before each show.
     */
    public DatePickerDialogFragment datePicker;
    /**
     * Becomes true the first time the user changes the interest field, after which
     * calculateInterest stops overwriting that field; nothing in this class sets it back to false.
     */
    public boolean interestEdited = false;

    /**
     * Destination account returned by SelectedAccountActivity; it stays null until one is chosen,
     * and validateInput refuses to go on while it is null.
     */
    public Account selectedAccount;
    /**
     * Period whose start is on or before the withdrawal date and whose end is after it, picked by
     * showTransactions; it is used as the interest start date and sent as the request's current
     * period, and may stay null.
     */
    public AccountHistory currentHistory;
    /**
     * Request created in initData; its transaction date is set in bindEntity and onDateSelected,
     * and every other field is filled only in saveWithdraw.
     */
    public SavingTransactionRequest withdrawData;
    /**
     * These two lists hold whatever the last showTransactions call received; checkAndConfirm and
     * AffectedTransactionConfirmListener read them, so they are null until that call happens.
     */
    public ArrayList<AccountHistory> accountHistories;
    public ArrayList<FinanceTransaction> financeTransactions;


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_saving_money;
    }

    @Override
    public SavingMoneyPresenter createPresenter() {
        return new WithdrawSavingMoneyPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.withdrawPart;
    }

    @Override
    public void initData() {
        try {
            MISANonFoucsingScrollView scrollView = findViewById(R.id.scrollView);
            this.dateInput = findViewById(R.id.dateInput);
            this.amountInput = findViewById(R.id.amountInput);
            this.balanceText = findViewById(R.id.balanceText);
            this.interestInput = findViewById(R.id.interestInput);
            this.fromAccountInput = findViewById(R.id.fromAccountInput);
            this.descriptionInput = findViewById(R.id.descriptionInput);

            // Both money inputs get the scroll view, and both report changes to onAmountChanged,
            // which tells them apart by view id.
            this.amountInput.setScrollView(scrollView);
            this.interestInput.setScrollView(scrollView);

            this.dateInput.setOnClickListener(this);
            this.fromAccountInput.setOnClickListener(this);
            this.amountInput.amountChangeListener = this;
            this.interestInput.amountChangeListener = this;
            this.descriptionInput.setShowAlertWhenClear(true);

            this.withdrawData = new SavingTransactionRequest();

            // A null closing date makes the picker start at the current time.
            createDatePicker(null);

            // The theme's tertiary hint colour is used for the description title, with the
            // disabled-button colour as the fallback when the theme leaves the attribute unset.
            int hintColor = getTheme().obtainStyledAttributes(new int[]{R.attr.textColorHintTertiary})
                    .getColor(0, getResources().getColor(R.color.c_button_text_disable_light));
            this.descriptionInput.setTitleTextColor(hintColor);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity activityGettingStarted");
        }
    }

    @Override
    public void bindEntity(Account entity) {
        try {
            // Currency codes are set before any amount is shown, so both inputs format in the
            // saving account's currency.
            this.interestInput.setCurrencyCode(entity.getCurrencyCode());
            this.amountInput.setCurrencyCode(entity.getCurrencyCode());

            // The withdrawal date defaults to today. The field is only filled when formatting
            // gives a non-empty string.
            this.withdrawData.setTransactionDate(CommonUtils.getCurrentDate());

            String dateValue = CommonUtils.formatDateDisplay(this, this.withdrawData.getTransactionDate());
            if (!CommonUtils.isNullOrEmpty(dateValue))
                this.dateInput.setValue(dateValue);

            // No amount has been entered yet, so the balance text starts out showing the account's
            // full current balance.
            calculateBalance();

            this.descriptionInput.setValue(String.format(this.getString(R.string.transaction_withdraw_money_description), entity.getAccountName()));

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity fillDataToForm");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Routes the toolbar's right button to onClick, whose rightButton case calls save().
        toolbar.setOnclickRightButton(this);
        toolbar.centerTitle();
    }

    /**
     * Tính số dư sau khi rút
     */
    public final void calculateBalance() {
        try {
            // Remaining balance is the current balance minus the entered amount; for example,
            // 10,000,000 − 3,000,000 shows 7,000,000. It can go negative here, and validateInput
            // rejects that case when saving.
            double remainBalance = this.getEntity().getAccountCurrentBalance() - this.amountInput.getAmontValue();
            this.balanceText.setText(String.format(this.getString(R.string.transaction_remaing_balance), CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(this, remainBalance, this.getEntity().getCurrencyCode())));
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity calculateBalanceAmount");
        }
    }

    /**
     * Tính tiền lãi
     */
    public final void calculateInterest() {
        try {
            // Lấy kỳ gần nhất
            double interestRate = CommonUtils.getInterestRateForAccount(this.getEntity());
            Date lastDate = this.getEntity().getStartDate();
            if (this.currentHistory != null)
                lastDate = this.currentHistory.getStartDate();

            // Interest runs on a 360-day year from the period start, counting one day fewer than
            // the gap countDaysBetween returns, with the result floored at zero. Example: amount
            // 10,000,000 at 6% with 90 counted days gives 10,000,000 × 0.06 × 90/360 = 150,000
            // before parseAmount applies the currency.
            int days = CommonUtils.countDaysBetween(lastDate, this.withdrawData.getTransactionDate()) - 1;
            days = days < 0 ? 0 : days;

            double interestAmount = CommonUtils.parseAmount(this.amountInput.getAmontValue() * (interestRate / 100.0) * (days / 360.0), this.getEntity().getCurrencyCode());
            if (interestAmount < 0) interestAmount = 0;
            // A value the user typed into the interest field is kept; only the computed suggestion
            // is suppressed.
            if (!this.interestEdited)
                this.interestInput.setValue(interestAmount);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity calculateInterestAmount");
        }
    }

    /**
     * Stores the picker in the field and returns it. If creation throws, the earlier field value
     * is returned, and that may be null.
     */
    public final DatePickerDialogFragment createDatePicker(Date closingDate) {
        try {
            if (closingDate == null)
                closingDate = Calendar.getInstance().getTime();
            datePicker = DatePickerDialogFragment.newInstance(this, closingDate,
                    this::onDateSelected);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SavingDetailActivity createSubmitedDatePickerDialog");
        }

        return datePicker;
    }

    /**
     * Hiển thị màn chọn tài khoản
     */
    public final void openSelectAccount() {
        try {
            // An empty ID is sent when no destination has been chosen yet.
            String selectedAccountID = "";
            if (selectedAccount != null)
                selectedAccountID = selectedAccount.getAccountID();

            Intent intent = new Intent(this, SelectedAccountActivity.class);
            Bundle anime = new Bundle();
            anime.putString("SelectedAccountID", selectedAccountID);
            anime.putString("SelectedCurrency", getEntity().getCurrencyCode());
            anime.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());
            intent.putExtras(anime);
            // The request code 10001 is matched in onActivityResult to read back the chosen
            // account.
            startActivityForResult(intent, 10001);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SavingDetailActivity doSelectAccount");
        }
    }

    /**
     * Checks run in this order: amount greater than zero, interest not below zero, date range,
     * amount not above the current balance, then that a destination is set. The first failure
     * returns false, and each failing check shows its own toast or field error.
     */
    public final boolean validateInput() {
        boolean isValid = true;
        try {
            isValid = this.amountInput.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO);
            if (isValid) {
                this.interestInput.setTitleAndHintText(getString(R.string.transaction_add_interest));
                isValid = this.interestInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
            }

            if (!isValid)
                return false;

            isValid = validateWithdrawDate(this.withdrawData.getTransactionDate());

            if (!isValid)
                return false;

            // The balance compared here may already be the closing amount for the chosen date,
            // since showBalance overwrites the entity's current balance.
            if (this.amountInput.getAmontValue() > this.getEntity().getAccountCurrentBalance()) {
                CommonUtils.showToastError(this, this.getString(R.string.transaction_amount_rather_than_saving_amount));
                return false;
            } else if (this.selectedAccount == null) {
                CommonUtils.showToastError(this, this.getString(R.string.transaction_no_account_destination));
                this.fromAccountInput.setHintTextColor(R.color.c_text_error);
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity validateInfomationRequire");
        }

        return isValid;
    }

    /**
     * Kiểm teaf ngày rút tiền hợp lệ
     */
    public final boolean validateWithdrawDate(Date withdrawDate) {
        try {
            //Kiểm tra ngày rút từ ngày tạo sổ tới ngày hiện tại
            if (CommonUtils.compareDates(withdrawDate, Calendar.getInstance().getTime()) > 0) {
                CommonUtils.showToastError(this, this.getString(R.string.transaction_warning_later_today));
            } else if (CommonUtils.compareDates(withdrawDate, this.getEntity().getCreateDate()) < 0) {
                CommonUtils.showToastError(this, String.format(this.getString(R.string.transaction_warning_before_create_date), CommonUtils.formatDateToDisplay(this.getEntity().getCreateDate())));
            } else if (CommonUtils.compareDates(withdrawDate, this.getEntity().getCreateDate()) == 0) {
                CommonUtils.showToastError(this, String.format(this.getString(R.string.transaction_warning_right_create_date), CommonUtils.formatDateToDisplay(this.getEntity().getCreateDate())));
            } else {
                return true;
            }

            return false;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity validateWithdrawDate");
            return true;
        }
    }

    private void onDateSelected(Date submitedDate, Locale cal) {
        try {
            // A rejected date leaves the previous date and field text unchanged.
            if (!validateWithdrawDate(submitedDate)) return;
            String dateValue = CommonUtils.formatDateDisplay(this, submitedDate);
            if (!CommonUtils.isNullOrEmpty(dateValue)) {
                this.dateInput.setValue(dateValue);
                this.withdrawData.setTransactionDate(submitedDate);
                // The presenter is asked for the closing amount at the new date, and interest is
                // recomputed with that date and whatever currentHistory holds at that moment.
                presenter.loadClosingAmount(submitedDate, this.getEntity().getAccountID());
                calculateInterest();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SavingDetailActivity onSaveClickListener");
        }
    }

    private void updateSavingAccountWithdraw() {
        try {
            saveWithdraw();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity updateSavingAccount WithdrawMoney");
        }
    }

    /**
     * Lưu khoản rút tiền gửi
     */
    public final void saveWithdraw() {
        try {
            this.withdrawData.setSavingAccount(getEntity());
            this.withdrawData.setCurrentPeriod(currentHistory);
            this.withdrawData.setToAccount(selectedAccount);
            this.withdrawData.setAddMoreAmount(this.amountInput.getAmontValue());
            this.withdrawData.setInterestAmount(this.interestInput.getAmontValue());
            this.withdrawData.setDescription(this.descriptionInput.getValue());

            presenter.saveWithdrawMoney(withdrawData);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity onSaveWithdrawMoney");
        }
    }

    @Override
    public void setLoading(boolean isSuccess) {
        if (isSuccess) {
            CommonUtils.showToastSuccess(this, getString(R.string.transaction_withdraw_success));
            new Handler().postDelayed(this::finish, 1200);
        } else {
            CommonUtils.showToastError(this, this.getResources().getString(R.string.common_msg_save_error));
        }
    }

    @Override
    public void onAmountChanged(double value, CustomEditTextMoneyV2 moneyInput) {
        try {
            switch (moneyInput.getId()) {
                case R.id.amountInput:
                    calculateInterest();
                    calculateBalance();
                    break;
                case R.id.interestInput:
                    this.interestEdited = true;
                    break;
            }

            CommonUtils.setTextSizeAmount(this, moneyInput);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity changeData_Complated");
        }
    }

    @Override
    public void onSaved() {
        super.onSaved();

        try {
            // Asks the presenter which existing transactions the withdrawal, at its chosen date,
            // affects for this saving account.
            presenter.checkTransactionAffected(getEntity(), withdrawData.getTransactionDate(), true);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity executeSave");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10001 with non-null data is handled; the result code is not checked.
        if (requestCode == 10001 && data != null) {
            try {
                if (data.getExtras() != null) {
                    // A missing or null "SelectedAccountContent" extra leaves the previous
                    // selection in place.
                    Account bundleAccount = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                    if (bundleAccount != null) {
                        setFromAccount(bundleAccount);
                    }
                }
            } catch (Exception e) {
                CommonUtils.handleException(e, "AddMoreSavingMoneyActivity onActivityResult");
            }
        }
    }

    /**
     * A non-null account is recorded both on the entity, as its saving-from-account ID, and in
     * selectedAccount, and its icon is loaded. Null clears both and resets the icon to the theme's
     * dw_bank drawable.
     */
    public final void setFromAccount(Account fromAccount) {
        try {
            if (fromAccount != null) {
                this.getEntity().setSavingFromAccount(fromAccount.getAccountID());
                this.selectedAccount = fromAccount;
                this.fromAccountInput.setValue(fromAccount.getAccountName());
                loadAccountIcon();
            } else {
                this.getEntity().setSavingFromAccount(null);
                this.selectedAccount = fromAccount;
                this.fromAccountInput.setValue("");
                Drawable drawable = getTheme().obtainStyledAttributes(new int[]{R.attr.dw_bank}).getDrawable(0);
                this.fromAccountInput.ivIconBolder.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "WithdrawSavingMoneyActivity setSeletecFromAccount");
        }
    }

    /**
     * Load icon của tài khoản được chọn
     */
    public final void loadAccountIcon() {
        try {
            // Falls back to the default balance icon. Once a bitmap arrives, the bolder icon style
            // is switched on; cancelling does nothing.
            CommonUtils.loadBankIcon(selectedAccount, this.fromAccountInput.ivIconBolder, this, R.drawable.ic_icon_balance_default_light, new BitmapCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResult(Bitmap... bitmaps) {
                    fromAccountInput.setIconBolder(true);
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity loadIconToAccount");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The keyboard is hidden and focus cleared before any of the actions below runs.
            CommonUtils.hideKeyboard(this);
            clearFocusView();
            switch (v.getId()) {
                case R.id.dateInput:
                    // The picker opens on the date currently stored in withdrawData.
                    this.datePicker.setDate(this.withdrawData.getTransactionDate());
                    this.datePicker.show(getSupportFragmentManager(), null);
                    break;
                case R.id.fromAccountInput:
                    openSelectAccount();
                    break;
                case R.id.rightButton:
                    save();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity onClick");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        } catch (Exception e) {
            CommonUtils.handleException(e, "WithdrawSavingMoneyActivity onResume");
        }
    }

    @Override
    public void showTransactions(ArrayList<FinanceTransaction> list, ArrayList<AccountHistory> histories, boolean needConfirm) {
        try {
            this.financeTransactions = list;
            this.accountHistories = histories;

            // If several periods contain the date, the last one in the list wins. If none does,
            // currentHistory keeps its earlier value. A null histories list throws here and is
            // handled by the catch.
            for (AccountHistory his : histories) {
                if (CommonUtils.compareDates(his.getStartDate(), this.withdrawData.getTransactionDate()) <= 0 && CommonUtils.compareDates(his.getEndDate(), this.withdrawData.getTransactionDate()) > 0) {
                    currentHistory = his;
                }
            }

            // The decision, which may open dialogs, is posted to the UI thread.
            runOnUiThread(() -> {
                checkAndConfirm(needConfirm);
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity checkTransactionAffected");
        }
    }

    /**
     * With no affected periods or transactions and needConfirm set, a full withdrawal (amount
     * equal to the balance, e.g. 5,000,000 of 5,000,000) asks to confirm settlement, and any other
     * amount saves at once. With needConfirm false nothing happens. If anything is affected,
     * interest is recomputed and a dialog naming the withdrawal date asks whether to continue.
     */
    private void checkAndConfirm(boolean needConfirm) {
        //Nếu không giao dịch lãi, hoạch toán
        if (accountHistories.isEmpty() && financeTransactions.isEmpty()) {
            if (needConfirm) {
                //Nếu tất toán -> Hỏi xács nhận tất toán
                if (this.amountInput.getAmontValue() == this.getEntity().getAccountCurrentBalance())
                    showDialogConfirmFinalize();
                else saveWithdraw();
            }
        } else {
            calculateInterest();
            String message = String.format(this.getString(R.string.transaction_msg_affect_to_transaction), CommonUtils.formatDateDisplay(this, this.withdrawData.getTransactionDate()));
            MaterialConfirmDialog.newInstance(message, getString(R.string.common_btn_close), getString(R.string.common_btn_continue), new AffectedTransactionConfirmListener(this))
                    .show(this.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showAccount(Account account) {
        try {
            this.setEntity(account);
            runOnUiThread(this::updateSavingAccountWithdraw);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity updateSavingAccount");
        }
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    @Override
    public void showBalance(double balance) {
        try {
            this.getEntity().setAccountCurrentBalance(balance);
            calculateBalance();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity  getClosingAmount");
        }
    }

    /**
     * Hiển thị xác nhận tất toán
     */
    public final void showDialogConfirmFinalize() {
        try {
            // The message shows the amount alone, or "amount + interest" when interest is
            // non-zero, and names the destination account; it dereferences selectedAccount. Only
            // the positive button saves.
            String all = CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(this, this.amountInput.getAmontValue(), getEntity().getCurrencyCode());
            if (this.interestInput.getAmontValue() != 0) {
                all += " + " + CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(this, this.interestInput.getAmontValue(), getEntity().getCurrencyCode());
            }

            String message = String.format(this.getString(R.string.transaction_msg_confirm_finalize_saving), all, selectedAccount.getAccountName());
            MaterialConfirmDialog.newInstance(message, getString(R.string.common_btn_close), getString(R.string.common_btn_continue), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    saveWithdraw();
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(this.getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.handleException(e, "WithdrawSavingMoneyActivity showDialogConfirmFinalize");
        }
    }

    @Override
    public boolean validate() {
        return validateInput();
    }

    /**
     * Xác nhận tiếp tục khi ngày rút ảnh hưởng tới các giao dịch đã có
     */
    public class AffectedTransactionConfirmListener implements MaterialConfirmDialog.ConfirmListener {

        /**
         * Holds the activity passed to its constructor and reads the stored lists, the entity and
         * the presenter through it.
         */
        private final WithdrawSavingMoneyActivity activity;

        @Override
        public void onPositiveClick() {
            try {
                // Continuing shows the loading state and passes the stored affected transactions,
                // the periods and the saving account to the presenter for updating; closing the
                // dialog does nothing.
                this.activity.showLoading();
                this.activity.presenter.updateAffectedTransactions(activity.financeTransactions, activity.accountHistories, activity.getEntity());
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "WithdrawSavingMoneyActivity  onPositveButtonListener");
            }
        }

        @Override
        public void onNegativeClick() {

        }

        public AffectedTransactionConfirmListener(WithdrawSavingMoneyActivity activity) {
            this.activity = activity;
        }
    }
}
