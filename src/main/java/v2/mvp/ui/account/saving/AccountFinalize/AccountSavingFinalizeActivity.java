/*
 * Settles a savings account. It shows the closing balance (current balance plus interest minus
 * interest already paid), a settlement date, a destination account and a description, then saves
 * through the presenter. bindEntity builds a fresh FinanceTransaction from the account and fills
 * the fields. Choosing a date asks the presenter for the closing amount, which returns through
 * getClosingAmountDone and recomputes the balance. Saving validates, confirms in a dialog, and
 * lets presenter.validateInput decide whether to show success and close. Presenter callbacks that
 * touch the UI move onto the UI thread with runOnUiThread.
 */
package v2.mvp.ui.account.saving.AccountFinalize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.FragmentConstants;
import unnamed.BitmapCallback;
import unnamed.MaterialConfirmDialog;
import unnamed.SavingAccountFinalizeContract;
import unnamed.SavingAccountFinalizePresenter;
import unnamed.SavingAccountFinalizeView;
import unnamed.SavingAccountListAdapter;
import unnamed.SqliteAccountDao;
import unnamed.StatusBarCompat;
import unnamed.TransactionDao;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import vn.com.cyretro.misafinancialbook.R;

public class AccountSavingFinalizeActivity extends BaseDetailActivity<Account, SavingAccountFinalizeContract>
        implements SavingAccountFinalizeView, View.OnClickListener, SavingAccountListAdapter.SavingAccountActionListener, CustomEditTextMoneyV2.AmountChangeListener {
    public CustomViewInputEditTextDetail descriptionInput;

    public CustomButtonV2 saveButton2;
    public CustomViewInputDetail dateInput;
    public CustomViewInputDetail accountInput;
    public MISANonFoucsingScrollView scrollView;
    public CustomEditTextMoneyV2 balanceInput;
    public CustomEditTextMoneyV2 toAmountInput;
    public CustomTextView infoText;
    /**
     * Settlement transaction created in bindEntity. The date picker and the destination picker
     * write into it, so both rely on bindEntity having run first.
     */
    public FinanceTransaction transaction;
    /**
     * Set together with the history list in checkTransactionAffected, and read later by
     * ConfirmTransactionListener. Both stay null until the presenter reports.
     */
    public ArrayList<FinanceTransaction> affectedTransactions;
    public ArrayList<AccountHistory> affectedAccountHistories;
    public TransactionDao transactionPresenter;
    public SqliteAccountDao currencyPresenter;

    public DatePickerDialogFragment datePicker;
    /**
     * Interest recomputed by each updateBalance call, either full-term or accrued depending on the
     * end date.
     */
    public double interestAmount;
    public LinearLayout currencyLayout;
    /**
     * Captured once in initData; its time becomes the transaction date in bindEntity.
     */
    public Calendar calendar;

    /**
     * Both the toolbar's right button and saveButton2 use this listener, so the two save paths
     * behave the same.
     */
    public View.OnClickListener saveClickListener = (v -> onSaveClick(v));

    public View.OnClickListener selectAccountClickListener = (v -> onSelectAccountClick(v));

    public View.OnClickListener backClickListener = (v -> onBackClick(v));

    @Override
    public int getLayoutId() {
        return R.layout.activity_saving_finalize;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.settleAccount;
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    @Override
    public void initData() {
        currencyPresenter = new SqliteAccountDao(this);
        transactionPresenter = new TransactionDao(this);

        dateInput=findViewById(R.id.v_date_input);
        balanceInput = findViewById(R.id.et_balance);
        toAmountInput = findViewById(R.id.et_increase);
        descriptionInput = findViewById(R.id.v_description_input);
        accountInput=findViewById(R.id.v_acount_info);
        infoText = findViewById(R.id.tv_info);
        saveButton2 = findViewById(R.id.btnSave2);
        scrollView = findViewById(R.id.result_scroll_view);
        currencyLayout = findViewById(R.id.ll_exchange_rate);
        balanceInput.setType(0); //so tien ban dau
        balanceInput.amountChangeListener = this;
        toAmountInput.setType(1); // so tien tang
        toAmountInput.amountChangeListener = this;
        calendar = Calendar.getInstance();
        // setListeners only registers handlers. selectDateClickListener reads datePicker when
        // clicked, so building the picker on the next line, after the listeners, is enough.
        setListeners();
        // Prepares a picker starting at today so the first tap on the date field has one to show.
        showDatePicker(null);
    }

    /**
     * Example: balance 10,000,000, accrued interest 150,000 and interest already paid 50,000 give
     * a displayed balance of 10,100,000. Paid interest can only be non-zero in the accrued branch,
     * because calculateInterest() checks the opposite end-date condition.
     */
    public final void updateBalance() {
        interestAmount = 0;
        // An end date before the next day after today means the account has reached its term, so
        // full-term interest is used. Otherwise only interest accrued so far counts.
        if (getEntity().getEndDate().compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) < 0) {
            interestAmount = CommonUtils.calculateInterest(getEntity(), true, 0);
        } else {
            interestAmount = CommonUtils.calculateAccruedInterest(getEntity());
        }

        double paidInterest = calculateInterest();
        double balancePlusInterest = getEntity().getAccountCurrentBalance() + interestAmount - paidInterest;

        balanceInput.setCurrencyCode(getEntity().getCurrencyCode());
        balanceInput.setValue(balancePlusInterest);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.caculate_interest));
        toolbar.setOnclickLeftButton(backClickListener);
        toolbar.setOnclickRightButton(saveClickListener);
        toolbar.centerTitle();
    }

    @Override
    public boolean validate() {
        // When this returns false, onSaveClick stops before the confirmation dialog is shown.
        return presenter.doCheckValidate(balanceInput, toAmountInput, getTransaction(), getEntity(), accountInput);
    }

    /**
     * A null date defaults to now. Each call replaces the datePicker field, and the chosen date
     * goes to onDateSelected.
     */
    public final DatePickerDialogFragment showDatePicker(Date currentDate) {
        if (currentDate == null)
            currentDate = Calendar.getInstance().getTime();

        datePicker = DatePickerDialogFragment.newInstance(this, currentDate, (date, lang) -> onDateSelected(date, lang));
        return datePicker;
    }

    @Override
    public void bindEntity(Account model) {
        setTransaction(new FinanceTransaction());
        if (getEntity() == null)
            setEntity(model);

        getTransaction().setAccountID(model.getAccountID());
        getTransaction().setCurrencyCode(model.getCurrencyCode());
        getTransaction().setCurrencySymbol(model.getSymbol());
        // The date comes from the calendar captured in initData, not from the moment of binding.
        getTransaction().setTransactionDate(calendar.getTime());

        currencyPresenter.getFirstAccountByCurrency(model.getCurrencyCode());

        String formatDate = CommonUtils.formatDateDisplay(this, CommonUtils.getCurrentDate());
        if (!CommonUtils.isNullOrEmpty(formatDate))
            dateInput.setValue(formatDate);
        // Must run after the entity is set above, because updateBalance reads it.
        updateBalance();

        descriptionInput.setValue(String.format(getString(R.string.settle_end_date_saving_account), model.getAccountName()));
    }

    @Override
    public void onEdit(Account item) {
    }

    @Override
    public void onDelete(Account item) {
    }

    @Override
    public void onFinalize(Account item) {

    }

    @Override
    public void onSavingMore(Account item) {
    }

    @Override
    public void onWithdraw(Account item) {
    }

    /**
     * Sums the amounts of the payment transactions whose ids are stored comma-separated on the
     * account, but only while the account has not yet reached its term. Example: "a,b" with
     * amounts 30,000 and 20,000 gives 50,000. An empty id list or a null result from the DAO gives
     * 0.
     */
    public final double calculateInterest(){
        double paidInterest = 0.0;
        if (getEntity().getEndDate().compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) >= 0) {
            if (!CommonUtils.isNullOrEmpty(getEntity().getListTransactionInterestPayment())) {
                List<String> ids = CommonUtils.splitString(getEntity().getListTransactionInterestPayment(), ",");
                List<FinanceTransaction> transactions = transactionPresenter.getTransactionsByIds(ids);
                if (transactions != null) {
                    for (FinanceTransaction trans: transactions){
                        paidInterest += trans.getAmount();
                    }
                }
            }
        }
        return paidInterest;
    }

    @Override
    public void onAmountChanged(double value, CustomEditTextMoneyV2 editText) {
        try {
            CommonUtils.setTextSizeAmount(this, editText);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingFinalizeActivity  changeData_Complated");
        }
    }

    @Override
    public void updateSavingAccount(Account entity) {
        try {
            setEntity(entity);
            runOnUiThread(()->{
                onSaveComplete();
            });
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity  updateSavingAccount");
        }
    }

    @Override
    public void checkTransactionAffected(ArrayList<FinanceTransaction> allAffectedTransactions, ArrayList<AccountHistory> allAffectedAccountHistories) {
        try {
            this.affectedTransactions = allAffectedTransactions;
            this.affectedAccountHistories = allAffectedAccountHistories;
            runOnUiThread(() -> {
                showAffectedTransactionsDialog();
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity  checkTransactionAffected");
        }
    }

    @Override
    public void getClosingAmountDone(double closingAmount) {
        try {
            getEntity().setAccountCurrentBalance(closingAmount);
            updateBalance();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingFinalizeActivity  getClosingAmountDone");
        }
    }

    /*CONFIRM*/
    public final void confirmSave() {
        getEntity().getAccountCurrentBalance();
        // The message embeds the destination account text currently shown in accountInput.
        MaterialConfirmDialog.newInstance(String.format(getString(R.string.message_finalize), accountInput.getValue()), getString(R.string.agree), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                try {
                    // The presenter's validation result alone decides whether success is shown and
                    // the screen closes. A false result leaves the screen open.
                    boolean savingComplate = presenter.validateInput(getEntity(), balanceInput, descriptionInput, getTransaction());
                    handleSavingComplete(savingComplate);
                }catch (Exception ex){
                    CommonUtils.logException(ex, "AccountSavingFinalizeActivity  onPositveButtonListener");
                }
            }

            @Override
            public void onNegativeClick() {
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * On true, shows a success toast and calls onBack 1500 ms later so the toast is visible before
     * the screen closes. On false nothing happens.
     */
    public final void handleSavingComplete(boolean savingComplete){
        if(savingComplete){
            try{
                CommonUtils.showToastSuccess(this, getString(R.string.word_settle_success));
                new Handler().postDelayed(this::onBack, 1500);
            }
            catch (Exception ex){
                CommonUtils.logException(ex, "SavingAccountModel  onSaveComplete");
            }
        }
    }

    /**
     * Hides the loading shown by ConfirmTransactionListener, reports the edit with the account
     * name and start date, then follows the same validation path as the confirmation dialog.
     */
    private void onSaveComplete() {
        hideLoading();
        CommonUtils.showToastSuccess(this, String.format(getString(R.string.saving_edit_success), getEntity().getAccountName(), CommonUtils.formatDateDisplay(this, getEntity().getStartDate())));
        boolean completed = presenter.validateInput(getEntity(), balanceInput, descriptionInput, getTransaction());
        handleSavingComplete(completed);
    }

    private void showAffectedTransactionsDialog() {
        // When both lists are empty, no dialog appears and this method does nothing.
        if (!affectedAccountHistories.isEmpty() || !affectedTransactions.isEmpty()) {
            hideLoading();
            // The message embeds the settlement date currently stored on the transaction.
            MaterialConfirmDialog.newInstance(String.format(getString(R.string.message_edit_account_end_date), CommonUtils.formatDateDisplay(this, getTransaction().getTransactionDate())), getString(R.string.agree), getString(R.string.cancel), new ConfirmTransactionListener(this)).show(getSupportFragmentManager(), "");
        }
    }

    public FinanceTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(FinanceTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public SavingAccountFinalizeContract createPresenter() {
        return new SavingAccountFinalizePresenter(this);
    }

    private void onSaveClick(View view) {
        try {
            if (validate()) {
                confirmSave();
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity  onClick");
        }
    }

    private void onSelectAccountClick(View v) {
        try {
            // The picker gets the current destination id (null before the first pick), the source
            // currency and the by-currency grouping mode. Request code 212 is matched in
            // onActivityResult.
            Intent refAcountListActivity = new Intent(this, SelectedAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("SelectedAccountID", getTransaction().getToAccountID());
            bundle.putString("SelectedCurrency", getTransaction().getCurrencyCode());
            bundle.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());
            refAcountListActivity.putExtras(bundle);
            startActivityForResult(refAcountListActivity, 212);
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity  onClick");
        }
    }

    private void onBackClick(View view){
        onBack();
    }

    /**
     * Acts only when the date formats and the entity has an account id. It then updates the field
     * and the transaction date, and asks the presenter for the closing amount on that date, which
     * comes back through getClosingAmountDone.
     */
    private void onDateSelected(Date date, Locale lang){
        try {
            String formatDate = CommonUtils.formatDateDisplay(this, date);
            if (!CommonUtils.isNullOrEmpty(formatDate) && !TextUtils.isEmpty(getEntity().getAccountID())) {
                dateInput.setValue(formatDate);
                getTransaction().setTransactionDate(date);
                presenter.getClosingAmount(date,getEntity().getAccountID());
            }
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "SavingDetailActivity onSaveClickListener");
        }
    }

    public final void setListeners() {
        try {
            dateInput.setOnClickListener(selectDateClickListener);
            accountInput.setOnClickListener(selectAccountClickListener);
            // Both money inputs get the scroll view so they can work with the page's scrolling.
            balanceInput.setScrollView(scrollView);
            toAmountInput.setScrollView(scrollView);
            saveButton2.setOnClickListener(saveClickListener);
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity  setListener");
        }
    }

    public View.OnClickListener selectDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Shows the instance prepared by showDatePicker; clicking does not create a new
                // picker.
                datePicker.show(getSupportFragmentManager(), null);
            }
            catch (Exception ex){
                CommonUtils.logException(ex, "AccountSavingFinalizeFragment click_SelectDate");
            }
        }
    };

    public final void setSelectedAccount(Account account) {
        try {
            // A null account is ignored and the current selection stays.
            if (account != null) {
                getTransaction().setToAccountID(account.getAccountID());
                accountInput.setValue(account.getAccountName());
                // The category icon is set first so something shows immediately;
                // loadIconFromAccount may then load a bank image into the bordered icon view.
                accountInput.icon.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));

                loadIconFromAccount(account);
                accountInput.setIconSmall();
                getTransaction().setToAccountName(account.getAccountName());
                getTransaction().setToCurrencyCode(account.getCurrencyCode());

                // The exchange-rate section shows only when the currencies differ, ignoring case.
                // For example, source VND and destination vnd hide it, while VND and USD show it
                // and give toAmountInput the destination symbol.
                if (getTransaction().getCurrencyCode().equalsIgnoreCase(getTransaction().getToCurrencyCode())) {
                    currencyLayout.setVisibility(View.GONE);
                } else{
                    currencyLayout.setVisibility(View.VISIBLE);
                    toAmountInput.setSymbol(account.getSymbol());
                }
            }
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "SavingDetailActivity setSelectedFromAccountAndUpdateUI");
        }
    }

    public final void loadIconFromAccount(Account item) {
        try {
            // ic_memo_color is passed as the fallback image. Only a delivered result switches the
            // field to the bordered icon style; a cancel leaves it unchanged.
            CommonUtils.loadBankImage(item, accountInput.ivIconBolder, this, R.drawable.ic_memo_color, new BitmapCallback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onResult(Bitmap... results) {
                    accountInput.setIconBolder(true);
                }
            });
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "SavingDetailActivity loadIconFromAccount");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // account picked in SelectedAccountActivity
                case 212:
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null)
                            setSelectedAccount(account);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reapplied on every resume so the translucent, light status bar style is kept.
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "AccountSavingFinalizeActivity onResume");
        }
    }

    /*CONFIRM LISTENER*/
    public class ConfirmTransactionListener implements MaterialConfirmDialog.ConfirmListener {
        /**
         * Held explicitly so the listener reaches the activity's presenter, affected lists and
         * entity when the dialog answers.
         */
        private final AccountSavingFinalizeActivity activity;

        public ConfirmTransactionListener(AccountSavingFinalizeActivity activity){
            this.activity = activity;
        }
        @Override
        public void onPositiveClick() {
            // Loading stays visible until onSaveComplete, reached through updateSavingAccount,
            // hides it.
            activity.showLoading();
            SavingAccountFinalizeContract presenter = activity.presenter;
            presenter.calculateInterest(activity.affectedTransactions, activity.affectedAccountHistories, activity.getEntity());
        }

        @Override
        public void onNegativeClick() {

        }
    }
}
