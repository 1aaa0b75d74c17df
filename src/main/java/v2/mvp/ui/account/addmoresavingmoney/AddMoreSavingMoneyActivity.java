/*
 * Screen for adding money to an existing savings account, with optional interest to fold in and an
 * optional source account. When the base class binds the savings account, bindEntity fills the
 * form, computes accrued interest and a running total, and builds the date picker. Picking a date
 * asks the presenter for the balance at that date. Picking a source account in another currency
 * shows a converted-amount row kept in step through the presenter. Saving first asks the presenter
 * for records dated after the chosen date and may show a confirm dialog before addMoreSavingMoney
 * is sent with the assembled savingInfo.
 */
package v2.mvp.ui.account.addmoresavingmoney;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.StatusBarCompat;
import unnamed.BitmapCallback;
import unnamed.MinMaxInputFilter;
import unnamed.AddMoreSavingMoneyPresenter;
import unnamed.SavingTransactionRequest;
import unnamed.IAddMoreSavingMoneyPresenter;
import unnamed.IAddMoreSavingMoneyView;
import unnamed.FragmentConstants;
import unnamed.MaterialConfirmDialog;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.savingselectoption.SelectSavingTermActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * View half of the MVP pair: the presenter calls back into the IAddMoreSavingMoneyView methods,
 * this class routes clicks and amount edits to the presenter, and getEntity() is the savings
 * account the money is added to.
 */
public class AddMoreSavingMoneyActivity extends BaseDetailActivity<Account, IAddMoreSavingMoneyPresenter> implements IAddMoreSavingMoneyView, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener {
    public CustomViewInputDetail accountInput, dateInput;
    public LinearLayout exchangeRateLayout;
    public LinearLayout approximateLayout;
    public CustomEditTextMoneyV2 interestAmountInput, addMoreAmountInput, convertedAmountInput;
    public CustomEdittext interestRateInput;
    public CustomViewInputEditTextDetail descriptionInput;
    public CustomTextView balanceText, totalAmountText, exchangeRateText, termText;
    public Account selectedAccount;
    public DatePickerDialogFragment datePickerDialog;

    /**
     * Records the presenter reported as affected by the chosen date; set in
     * checkTransactionAffected and read by the confirm dialog and by saveAddMoreMoney.
     */
    public ArrayList<FinanceTransaction> transactions;
    public ArrayList<AccountHistory> accountHistories;
    /**
     * Request built up while the user edits (date and term) and completed with the amounts and
     * accounts in saveAddMoreMoney; created in initData, so bindEntity needs initData to have run
     * first.
     */
    public SavingTransactionRequest savingInfo;

    @Override
    public IAddMoreSavingMoneyPresenter createPresenter() {
        return new AddMoreSavingMoneyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_more_saving_money;
    }

    @Override
    public void initData() {
        try {
            dateInput = findViewById(R.id.dateInput);
            interestAmountInput = findViewById(R.id.interestAmountInput);
            balanceText = findViewById(R.id.balanceText);
            addMoreAmountInput = findViewById(R.id.addMoreAmountInput);
            totalAmountText = findViewById(R.id.totalAmountText);
            exchangeRateText = findViewById(R.id.exchangeRateText);
            convertedAmountInput = findViewById(R.id.convertedAmountInput);
            termText = findViewById(R.id.termText);
            approximateLayout = findViewById(R.id.approximateLayout);
            interestRateInput = findViewById(R.id.interestRateInput);
            accountInput = findViewById(R.id.accountInput);
            descriptionInput = findViewById(R.id.descriptionInput);
            exchangeRateLayout = findViewById(R.id.exchangeRateLayout);
            MISANonFoucsingScrollView mainScrollView = findViewById(R.id.mainScrollView);

            // All three money fields report edits through onAmountChanged, which tells them apart
            // by view id.
            interestAmountInput.amountChangeListener = this;
            addMoreAmountInput.amountChangeListener = this;
            convertedAmountInput.amountChangeListener = this;
            interestAmountInput.setScrollView(mainScrollView);
            addMoreAmountInput.setScrollView(mainScrollView);
            convertedAmountInput.setScrollView(mainScrollView);

            interestAmountInput.setTitleAndHintText(getString(R.string.interest_amount));
            addMoreAmountInput.setTitleAndHintText(getString(R.string.amount_add_more));
            convertedAmountInput.setTitleAndHintText(getString(R.string.amount_add_more));

            dateInput.setOnClickListener(this);
            termText.setOnClickListener(this);
            approximateLayout.setOnClickListener(this);
            accountInput.setOnClickListener(this);
            // Clearing the source account drops it and re-runs setupUIApproximate, which hides the
            // exchange-rate row again.
            accountInput.setClearValueListener(this::clearSelectedAccount);
            descriptionInput.setShowAlertWhenClear(true);

            savingInfo = new SavingTransactionRequest();

            interestRateInput.setOnFocusChangeListener(this::onInterestRateFocusChanged);
            interestRateInput.setOnTouchListener(this::onInterestRateTouch);

            TypedArray typedArray = this.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.colorPrimary});
            int color = typedArray.getColor(0, getResources().getColor(R.color.color_custom_primary_dark_02));
            descriptionInput.setTitleTextColor(color);

        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity activityGettingStarted");
        }
    }

    /**
     * Each focus change, gained or lost, selects the whole rate so typing replaces it.
     */
    private void onInterestRateFocusChanged(View v, boolean hasFocus) {
        interestRateInput.selectAll();
    }

    /**
     * The field's input type is set to TYPE_NULL only while the touch is dispatched, so the
     * EditText still handles the touch but does not raise the keyboard itself. The saved type is
     * then restored, the text selected and the keyboard shown explicitly. Returning true consumes
     * the event.
     */
    private boolean onInterestRateTouch(View v, MotionEvent event) {
        CustomEdittext et = (CustomEdittext) v;
        int inputType = et.getInputType();
        et.setInputType(InputType.TYPE_NULL);
        et.onTouchEvent(event);
        et.setInputType(inputType);
        interestRateInput.selectAll();
        CommonUtils.showKeyboard(this, et);
        return true;
    }

    private void clearSelectedAccount() {
        this.selectedAccount = null;
        setupUIApproximate();
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(this);
        toolbar.centerTitle();
    }

    /**
     * Callback of the date picker; an invalid date is rejected by validateAddMoreDate, which shows
     * its own toast, and the form keeps the previous date.
     */
    private void onSubmittedDateSelected(Date selectedDate, Locale l) {
        try {
            if (validateAddMoreDate(selectedDate)) {
                String dateStr = CommonUtils.formatDateDisplay(this, selectedDate);
                if (!CommonUtils.isNullOrEmpty(dateStr)) {
                    dateInput.setValue(dateStr);
                    savingInfo.setTransactionDate(selectedDate);
                    // The balance depends on the chosen date, so the presenter recomputes it and
                    // answers through onClosingAmountDone, which refreshes the balance and total.
                    presenter.getClosingAmount(selectedDate, getEntity().getAccountID());
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity onSaveClickListener");
        }
    }

    @Override
    public void bindEntity(Account account) {
        try {
            // Every bind resets the transaction date to today and copies the term type and months
            // from the savings account.
            savingInfo.setTransactionDate(CommonUtils.getCurrentDate());
            savingInfo.setTermType(getEntity().getTermType());
            savingInfo.setTermMonth(getEntity().getTermMonth());

            String dateStr = CommonUtils.formatDateDisplay(this, savingInfo.getTransactionDate());
            if (!CommonUtils.isNullOrEmpty(dateStr)) {
                dateInput.setValue(dateStr);
            }
            String savingTermText = CommonUtils.getTermTypeName(getEntity().getTermType(), getEntity().getTermMonth(), this);
            termText.setText(savingTermText);

            // A rate of zero leaves the field empty instead of showing 0.0.
            if (getEntity().getInterestRate() != 0) {
                interestRateInput.setText(String.valueOf(getEntity().getInterestRate()));
            } else {
                interestRateInput.setText("");
            }
            // Limits typed rates to the range 0 to 999.
            interestRateInput.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            descriptionInput.setValue(String.format(getString(R.string.add_more_saving_money), getEntity().getAccountName()));

            showCurrentBalance();
            interestAmountInput.setCurrencyCode(getEntity().getCurrencyCode());
            addMoreAmountInput.setCurrencyCode(getEntity().getCurrencyCode());

            // Interest must be filled before the total is computed, because calculateTotalAmount
            // reads the interest field.
            calculateInterest();
            calculateTotalAmount();
            // The picker opens on the transaction date just set.
            createSubmittedDatePickerDialog(savingInfo.getTransactionDate());
            // No source account is selected at this point, so the exchange-rate row starts hidden.
            setupUIApproximate();

        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity fillDataToForm");
        }
    }

    /**
     * Fills the interest field. A savings account whose due type is Finalize and whose end date is
     * today or earlier gets its full interest from CommonUtils.calculateInterest; any other
     * account gets the interest accrued so far.
     */
    public final void calculateInterest() {
        try {
            double interestAmount = 0;
            if (getEntity().getDueType() == CommonEnum.LoanRenewalType.Finalize.getValue() &&
                    CommonUtils.compareDates(getEntity().getEndDate(), Calendar.getInstance().getTime()) <= 0) {
                interestAmount = CommonUtils.calculateInterest(getEntity(), true, 0);
            } else {
                interestAmount = CommonUtils.calculateAccruedInterest(getEntity());
            }
            // Zero or negative interest leaves the field untouched, so it keeps any earlier value.
            if (interestAmount > 0) {
                interestAmountInput.setValue(interestAmount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity calculateInterest");
        }
    }

    /**
     * Total shown to the user is balance plus interest plus added amount, all in the savings
     * account's currency; for example 1,000,000 + 50,000 + 200,000 shows 1,250,000.
     */
    public final void calculateTotalAmount() {
        try {
            double totalAmount = getEntity().getAccountCurrentBalance() + interestAmountInput.getAmontValue() + addMoreAmountInput.getAmontValue();
            String formattedTotalMoney = CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(this, totalAmount, getEntity().getCurrencyCode());
            totalAmountText.setText(String.format(getString(R.string.total_saving_amount), formattedTotalMoney));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity calculateTotalAmount");
        }
    }

    /**
     * Replaces the datePickerDialog field and returns it; a null date opens the picker on the
     * current time. If creation throws, the previous dialog, possibly null, is returned.
     */
    public final DatePickerDialogFragment createSubmittedDatePickerDialog(Date maturityDate) {
        try {
            Date currentDate = maturityDate == null ? Calendar.getInstance().getTime() : maturityDate;
            datePickerDialog = DatePickerDialogFragment.newInstance(this, currentDate, (selectedDate, l) -> onSubmittedDateSelected(selectedDate, l));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity createSubmitedDatePickerDialog");
        }
        return datePickerDialog;
    }


    public final void showCurrentBalance() {
        double currentBalance = getEntity().getAccountCurrentBalance();
        String currentBalanceText = CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(this, currentBalance, getEntity().getCurrencyCode());
        balanceText.setText(String.format(getString(R.string.saving_balance), currentBalanceText));

    }

    @Override
    public void onClosingAmountDone(double accountBalance) {
        try {
            getEntity().setAccountCurrentBalance(accountBalance);
            showCurrentBalance();
            calculateTotalAmount();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity  getClosingAmountDone");
        }
    }

    public final void doSelectTermType() {
        try {
            Intent selectSavingTerm = new Intent(this, SelectSavingTermActivity.class);
            // The current term is passed so the picker can show it; the choice comes back in
            // onActivityResult under request code 10001.
            selectSavingTerm.putExtra("KEY_SAVING_TERM_TYPE", savingInfo.getTermType());
            selectSavingTerm.putExtra("KEY_SAVING_TERM_MONTH", savingInfo.getTermMonth());
            startActivityForResult(selectSavingTerm, 10001);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity doSelectTermType");
        }
    }

    public final void doSelectAccount() {
        try {
            // An empty id means no account is chosen yet. The currency and ByCurrency mode are
            // passed to the account picker, and the result returns under request code 10002.
            String accountId = "";
            if (selectedAccount != null) {
                accountId = selectedAccount.getAccountID();
            }
            Intent intent = new Intent(this, SelectedAccountActivity.class);
            Bundle budle = new Bundle();
            budle.putString("SelectedAccountID", accountId);
            budle.putString("SelectedCurrency", getEntity().getCurrencyCode());
            budle.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());
            intent.putExtras(budle);
            startActivityForResult(intent, 10002);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity doSelectAccount");
        }
    }

    /**
     * Runs on the UI thread. With any affected transaction or history, the loading dialog is
     * hidden and the user must confirm; with none, the save goes straight on.
     */
    private void showTransactionAffectedDialog() {
        if (!accountHistories.isEmpty() || !transactions.isEmpty()) {
            hideDialogLoading();
            String message = String.format(getString(R.string.message_save_transaction_affect), CommonUtils.formatDateDisplay(this, savingInfo.getTransactionDate()));
            new MaterialConfirmDialog();
            MaterialConfirmDialog.newInstance(message, getString(R.string.continue_saving), getString(R.string.cancel), new ConfirmDialogListener())
                    .show(getSupportFragmentManager(), null);
        } else {
            saveAddMoreMoney();
        }
    }


    @Override
    public void checkTransactionAffected(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories) {
        try {
            this.transactions = transactions;
            this.accountHistories = accountHistories;
            runOnUiThread(this::showTransactionAffectedDialog);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity checkTransactionAffected");
        }
    }

    /**
     * Copies the current form values into savingInfo and hands it to the presenter; the result
     * arrives in onAddMoreDone. The converted amount is copied even when the exchange-rate row is
     * hidden.
     */
    public final void saveAddMoreMoney() {
        try {
            savingInfo.setSavingAccount(getEntity());
            savingInfo.setAddMoreAmount(addMoreAmountInput.getAmontValue());
            savingInfo.setInterestAmount(interestAmountInput.getAmontValue());
            savingInfo.setInterestRate(CommonUtils.parseLocalizedAmount(interestRateInput));
            savingInfo.setFromAccount(selectedAccount);
            savingInfo.setDescription(descriptionInput.getValue());
            savingInfo.setConvertedAmount(convertedAmountInput.getAmontValue());
            savingInfo.setListAccountHistory(accountHistories);

            presenter.addMoreSavingMoney(savingInfo);

        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity saveAddMoreMoney");
        }
    }

    @Override
    public void onSaved() {
        super.onSaved();
        try {
            hideDialogLoading();
            presenter.checkTransactionAffected(getEntity(), savingInfo.getTransactionDate());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity executeSave");
        }
    }

    @Override
    public void onAddMoreDone(boolean isSuccess) {
        try {
            hideDialogLoading();
            if (isSuccess) {
                CommonUtils.showToastSuccess(this, getString(R.string.message_save_add_more_success));
                new Handler().postDelayed(this::finish, 1200L);
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.message_save_failed));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity onAddMoreDone");
        }
    }


    @Override
    public boolean validate() {
        return validateData();
    }

    /**
     * Checks run in order and stop at the first failure. The date is checked first, then interest
     * must be at least zero, then the add-more amount must be above zero. The converted amount is
     * checked only when the exchange-rate area (other currency) is shown.
     */
    public final boolean validateData() {
        try {
            if (!validateAddMoreDate(savingInfo.getTransactionDate())) {
                return false;
            } else if (!interestAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                interestAmountInput.requestFocus();
                return false;
            } else if (!addMoreAmountInput.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO)) {
                addMoreAmountInput.requestFocus();
                return false;
            } else if (exchangeRateLayout.getVisibility() == View.VISIBLE &&
                    !convertedAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity validateData");
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, and the method returns here before either request
        // code is handled.
        if (data == null || data.getExtras() == null) {
            return;
        }
        try {
            if (requestCode == 10001) {
                // Missing extras default to a three-month term.
                setSelectedSavingTerm(data.getIntExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.ThreeMonth.getValue()), data.getIntExtra("KEY_SAVING_TERM_MONTH", 3));
            } else if (requestCode == 10002) {
                Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                if (account != null) {
                    setSelectedFromAccount(account);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity onActivityResult");
        }
    }

    /**
     * Shows the term name and stores the term in savingInfo. An Other term of 1, 3, 6 or 12 months
     * is stored as the matching named duration; for example Other with month 6 becomes SixMonth,
     * while Other with 9 stays Other. A month of zero is stored as 3.
     */
    public final void setSelectedSavingTerm(int config, int month) {
        try {
            String termTypeName = CommonUtils.getTermTypeName(config, month, this);
            termText.setText(termTypeName);

            if (config == CommonEnum.TermDuration.Other.getValue()) {
                if (month == 1) {
                    savingInfo.setTermType(CommonEnum.TermDuration.OneMonth.getValue());
                } else if (month == 3) {
                    savingInfo.setTermType(CommonEnum.TermDuration.ThreeMonth.getValue());
                } else if (month == 6) {
                    savingInfo.setTermType(CommonEnum.TermDuration.SixMonth.getValue());
                } else if (month == 12) {
                    savingInfo.setTermType(CommonEnum.TermDuration.TwelveMonth.getValue());
                } else {
                    savingInfo.setTermType(config);
                }
            } else {
                savingInfo.setTermType(config);
            }

            if (month != 0) {
                savingInfo.setTermMonth(month);
            } else {
                savingInfo.setTermMonth(3);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setSelectedSavingTerm");
        }
    }

    /**
     * Records the chosen source account on both the savings entity and this screen, shows its name
     * and icon, and sets the converted field's symbol. A null account clears all of this and
     * restores the theme's default account icon. Both paths end by updating the exchange-rate row.
     */
    public final void setSelectedFromAccount(Account account) {
        try {
            if (account != null) {
                getEntity().setSavingFromAccount(account.getAccountID());
                this.selectedAccount = account;
                accountInput.setValue(account.getAccountName());
                loadIconFromAccount();
                convertedAmountInput.setSymbol(selectedAccount.getSymbol());
            } else {
                getEntity().setSavingFromAccount(null);
                selectedAccount = account;
                accountInput.setValue("");
                TypedArray a = getTheme().obtainStyledAttributes(
                        new int[]{R.attr.ic_account});
                Drawable drawable = a.getDrawable(0);
                accountInput.icon.setImageDrawable(drawable);
            }
            setupUIApproximate();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity setSeletecFromAccount");
        }
    }

    public final void loadIconFromAccount() {
        try {
            // Loads the bank image into the account input's bordered icon view; the border is
            // switched on only when a bitmap arrives, and a cancelled load leaves the icon as it
            // is.
            CommonUtils.loadBankImage(selectedAccount, accountInput.ivIconBolder, this, R.drawable.ic_account_default, new BitmapCallback() {
                @Override
                public void onResult(Bitmap... result) {
                    accountInput.setIconBolder(true);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity loadIconFromAccount");
        }
    }

    /**
     * The exchange-rate row is shown only when a source account is chosen and its currency differs
     * from the savings account's. When the row is shown, the presenter recomputes the converted
     * amount from the added amount (first argument true) and answers through updateExchangeRate.
     */
    public final void setupUIApproximate() {
        try {
            if (selectedAccount == null) {
                exchangeRateLayout.setVisibility(View.GONE);
            } else {
                if (!getEntity().getCurrencyCode().equals(selectedAccount.getCurrencyCode())) {
                    exchangeRateLayout.setVisibility(View.VISIBLE);
                } else {
                    exchangeRateLayout.setVisibility(View.GONE);
                }
            }

            if (exchangeRateLayout.getVisibility() == View.VISIBLE) {
                presenter.calculateApproximateAmount(true, getEntity(), selectedAccount.getCurrencyCode(), addMoreAmountInput.getAmontValue(), convertedAmountInput.getAmontValue());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setupUIApproximate");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The keyboard is hidden and focus cleared before every click, which also commits any
            // pending edit in a money field.
            CommonUtils.hideKeyboard(this);
            clearFocusView();
            switch (v.getId()) {
                case R.id.rbButtonRight:
                    // save() belongs to the base class; per onSaved below, a successful call leads
                    // into the affected-records check rather than the final store.
                    save();
                    break;
                case R.id.dateInput: // Select From Date
                    // The picker is reset to the stored date before each show, so it reopens on
                    // the last accepted date, not on a rejected one.
                    datePickerDialog.setDate(savingInfo.getTransactionDate());
                    datePickerDialog.show(getSupportFragmentManager(), null);
                    break;
                case R.id.termText:
                    doSelectTermType();
                    break;
                case R.id.accountInput:
                    doSelectAccount();
                    break;
                case R.id.approximateLayout:
                    // Tapping the approximate-rate area moves focus to the interest rate field and
                    // opens the keyboard.
                    CommonUtils.requestFocusAndShowKeyboard(interestRateInput);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity onClick");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity onResume");
        }
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    @Override
    public void updateSavingAccount(Account account) {
        try {
            setEntity(account);
            runOnUiThread(this::updateSavingAccount);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity updateSavingAccount");
        }
    }

    private void updateSavingAccount() {
        try {
            saveAddMoreMoney();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity updateSavingAccount");
        }
    }

    @Override
    public void updateExchangeRate(double approximateAmount, String exchangeRateText) {
        try {
            convertedAmountInput.setValue(approximateAmount);
            this.exchangeRateText.setText(exchangeRateText);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity updateExchangeRate");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.depositToAccount;
    }

    @Override
    public void onAmountChanged(double amoutValue, CustomEditTextMoneyV2 sender) {
        try {
            switch (sender.getId()) {
                case R.id.interestAmountInput:
                    calculateTotalAmount();
                    break;
                case R.id.addMoreAmountInput:
                    calculateTotalAmount();
                    if (exchangeRateLayout.getVisibility() == View.VISIBLE) {
                        presenter.calculateApproximateAmount(true, getEntity(), selectedAccount.getCurrencyCode(), addMoreAmountInput.getAmontValue(), convertedAmountInput.getAmontValue());
                    }
                    break;
                case R.id.convertedAmountInput:
                    if (exchangeRateLayout.getVisibility() == View.VISIBLE) {
                        presenter.calculateApproximateAmount(false, getEntity(), selectedAccount.getCurrencyCode(), addMoreAmountInput.getAmontValue(), convertedAmountInput.getAmontValue());
                    }
                    break;
            }
            // The text size is adjusted for whichever field changed, after the recalculation.
            CommonUtils.setTextSizeAmount(this, sender);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity changeData_Complated");
        }
    }

    /**
     * Accepts a date only if it is not after now and strictly after the savings account's create
     * date. For example, with a create date of the 10th and today the 20th, the 10th and the 21st
     * are rejected and the 15th is accepted. Each rejection shows its own toast; an exception is
     * logged and the date is accepted.
     */
    public final boolean validateAddMoreDate(Date submittedDate) {
        try {
            if (CommonUtils.compareDates(submittedDate, Calendar.getInstance().getTime()) > 0) {
                CommonUtils.showToastError(this, getString(R.string.saving_add_more_future_date_invalid));
                return false;
            } else if (CommonUtils.compareDates(submittedDate, getEntity().getCreateDate()) < 0) {
                CommonUtils.showToastError(this, String.format(getString(R.string.saving_add_more_less_than_maturity), CommonUtils.formatDateToDisplay(getEntity().getCreateDate())));
                return false;
            } else if (CommonUtils.compareDates(submittedDate, getEntity().getCreateDate()) == 0) {
                CommonUtils.showToastError(this, String.format(getString(R.string.message_save_same_create_date), CommonUtils.formatDateToDisplay(getEntity().getCreateDate())));
                return false;
            }

            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyActivity validateAddmoreDate");
        }
        return true;
    }

    /**
     * Answers the affected-records dialog. Cancel does nothing, so no save is sent. Continue shows
     * the loader and asks the presenter to update the stored lists of transactions and histories
     * for this account.
     */
    public class ConfirmDialogListener implements MaterialConfirmDialog.ConfirmListener {

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onPositiveClick() {
            try {
                showLoading();
                presenter.updateAffectedTransactions(transactions, accountHistories, getEntity());
            } catch (Exception e) {
                CommonUtils.logException(e, "AddMoreSavingMoneyActivity  onPositveButtonListener");
            }
        }
    }
}
