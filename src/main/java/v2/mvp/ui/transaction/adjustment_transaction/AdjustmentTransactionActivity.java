/*
 * Runs a screen where the user adjusts an account's balance by typing the closing balance it
 * should have. The account's current balance is computed by BalanceDatabase and kept as the tag of
 * closingAmountText. applyClosingAmount compares it with the typed value and turns the difference
 * into an income or expense amount, and applyCategoryToTransaction keeps or clears the chosen
 * category to match that direction. Pickers for account, category, payee, giver, event and related
 * person return through onActivityResult, mostly to the presenter, which calls back the matching
 * on...Changed method so the form can be rebound. Saving runs validate and then hands the original
 * and current transaction to the presenter, whose completion callback either finishes the screen
 * or rebinds it for another entry.
 */
package v2.mvp.ui.transaction.adjustment_transaction;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.AdjustmentTransactionPresenter;
import unnamed.AdjustmentTransactionView;
import unnamed.BalanceDatabase;
import unnamed.MaterialConfirmDialog;
import unnamed.ImageUtils;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.TransactionEditListener;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.AttachImageView;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import mvp.ui.transaction.giver.SelectedGiverActivity;
import v2.mvp.ui.transaction.payee.SelectedPayeeActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Màn nhập điều chỉnh số dư tài khoản
 */
public class AdjustmentTransactionActivity extends BaseDetailActivity<FinanceTransaction, TransactionEditListener> implements AdjustmentTransactionView, View.OnClickListener, AttachImageView.ChooseImageListener, CustomEditTextMoneyV2.AmountChangeListener {
    /**
     * Request codes tell onActivityResult which picker returned; any code not in 11 to 16 is
     * passed to attachImage.handleActivityResult instead.
     */
    private static final int REQUEST_CODE_ACCOUNT = 11;
    private static final int REQUEST_CODE_INCOME_EXPENSE = 12;
    private static final int REQUEST_CODE_GIVER = 13;
    private static final int REQUEST_CODE_PAYEE = 14;
    private static final int REQUEST_CODE_EVENT = 15;
    /**
     * Unlike the other pickers, a related-person result is written straight into the view and
     * entity here rather than going through the presenter.
     */
    private static final int REQUEST_CODE_RELATE_PERSON = 16;
    public CustomEditTextMoneyV2 amountInput;
    public View.OnClickListener onBackListener = this::onActionClicked;
    public View.OnClickListener onSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The toolbar save clears this flag, so a successful save finishes the screen; the
                // bottom btnSave sets it to true so that in Add mode the screen stays open for the
                // next entry.
                saveRequested = false;
                saveTransaction();
            } catch (Exception e) {
                CommonUtils.logException(e, "AdjustmentTransactionActivity.java onClickSsaveToolbar");
            }
        }
    };
    public CustomViewInputDetail payeeInput;
    public CustomViewInputDetail eventInput;
    public CustomViewInputDetail giverInput;
    public CustomViewInputDetail accountInput;
    public CustomViewInputEditTextDetail descriptionInput;
    public CustomViewInputDetail categoryInput;
    public CustomTextView titleText;
    public CustomTextView closingAmountText;
    public MISANonFoucsingScrollView scrollView;
    public LinearLayout bottomLayout;
    public CustomButtonV2 btnSave;
    public CustomButtonV2 btnDelete;
    public AttachImageView attachImage;
    public CustomViewInputDetail relatedPersonInput;
    /**
     * Holds the INCOME or EXPENSE kind value chosen by applyClosingAmount, and is read by
     * applyCategoryToTransaction; it stays 0 until an amount is applied while an account name is
     * set.
     */
    public int categoryType = 0;
    /**
     * Read by onSaveTransactionComplete: true together with Add mode means rebind and stay, and
     * any other case finishes after a short delay.
     */
    public boolean saveRequested;
    public TextView timeText;
    public TextView dateText;
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public LinearLayout dateLayout;
    public boolean isValidationEnabled = true;
    /**
     * Full clone of the entity, taken in initData only in Edit mode before any changes, and passed
     * with the edited entity to presenter.saveTransaction; in Add mode it stays null.
     */
    public FinanceTransaction originalTransaction;
    /**
     * Last category the presenter attached to the entity, kept so that applyCategoryToTransaction
     * can put it back while the adjustment direction still matches its type.
     */
    public IncomeExpenseCategory selectedCategory;
    /**
     * Date/time dialog callback: writes the picked date to the labels and the entity, then
     * rebinds, which also rebuilds the dialog around the new date.
     */
    private void onDateTimeSelected(Date date, Locale locale) {
        setTransactionDateTime(date);
        bindEntity(getEntity());
    }


    /**
     * Toolbar back runs the same exit check as the hardware back key; any exception is logged
     * rather than thrown.
     */
    private void onActionClicked(View view) {
        try {
            confirmExit();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity.java onClickSsaveToolbar");
        }
    }

    @Override
    public void onImageChosen(Bitmap bitmap) {
        // A null bitmap means the image was removed. The stored name and path are cleared too,
        // because bindEntity prefers a non-empty attach name and would otherwise show the old
        // stored image again.
        getEntity().setImageAttachBitmap(bitmap);
        if (bitmap == null) {
            getEntity().setImageAttachName("");
            getEntity().setImagePath("");
        }
    }

    @Override
    public void initData() {
        // setupToolbar, called from bindEntity, replaces this title with the fixed adjust-amount
        // string.
        toolbar.setTitle(getEntity().getIncomeExpenseCategoryName());
        scrollView = findViewById(R.id.scrollView);
        btnSave = findViewById(R.id.btnSave);
        amountInput = findViewById(R.id.inputAmount);
        amountInput.setSuggestion(false);
        bottomLayout = findViewById(R.id.linearLayoutButton);
        amountInput.setTextAmountColor(R.color.color_06cfa7);
        FrameLayout frContainer = findViewById(R.id.frContainer);
        amountInput.setTitleAndHintText(getResources().getString(R.string.transaction_adjust_type));
        amountInput.setScrollView(scrollView);
        // Registering this activity sends every committed amount to onAmountChanged, which
        // recomputes the adjustment.
        amountInput.amountChangeListener = this;
        btnDelete = findViewById(R.id.btnDelete);
        relatedPersonInput = findViewById(R.id.inputRelatePerson);
        titleText = findViewById(R.id.tvTitle);
        accountInput = findViewById(R.id.inputChooseAccount);
        categoryInput = findViewById(R.id.inputChooseCategory);
        payeeInput = findViewById(R.id.inputPayee);
        descriptionInput = findViewById(R.id.inputDesctiprion);
        eventInput = findViewById(R.id.inputEvent);
        giverInput = findViewById(R.id.inputGiver);
        dateText = findViewById(R.id.txtDate);
        timeText = findViewById(R.id.txtDateTime);
        dateLayout = findViewById(R.id.linearLayoutDate);
        closingAmountText = findViewById(R.id.tvClosingAmount);
        attachImage = findViewById(R.id.attachImage);
        attachImage.setChooseImageListener(this);
        // The dialog must exist before setupInputListeners registers the date and time clicks,
        // because openDatePicker and openTimePicker use it without a null check.
        createDateTimeDialog(getEntity().getTransactionDate());
        // Edit mode clones the entity here, before the user changes anything, so the presenter
        // receives the unchanged version. Add mode labels the save button as save-and-add-new.
        if (editMode == CommonEnum.AddEditMode.Edit) {
            frContainer.setVisibility(View.VISIBLE);
            btnSave.setText(R.string.general_common_save);
            originalTransaction = FinanceTransaction.cloneFullFinanceTransaction(getEntity());
        } else if (editMode == CommonEnum.AddEditMode.Add) {
            frContainer.setVisibility(View.GONE);
            btnSave.setText(R.string.saving_and_add_new);
        }
        // Click handlers are registered last, after every view field has been looked up.
        setupInputListeners();
    }


    /**
     * Stores the typed value as the closing amount, then derives the change against the tagged
     * current balance, but only when an account name is set and the value is at least 0. For
     * example, a balance of 500 and a closing amount of 800 gives INCOME with amountChange +300
     * and amount 300, while 500 and 200 gives EXPENSE with amountChange -300 and amount 300.
     * Otherwise categoryType, amount and the label keep their old values.
     */
    public final void applyClosingAmount(double closingAmountValue) {
        getEntity().setClosingAmount(closingAmountValue);
        if (!CommonUtils.isNullOrEmpty(getEntity().getAccountName()) && closingAmountValue >= 0) {
            double curentAmout;
            double amountChange = 0;
            // updateCurrentBalance stores a Double tag, which round-trips through toString and
            // parseDouble; with no tag set, the current balance counts as 0.
            if (closingAmountText.getTag() != null) {

                String currentAmountStr = closingAmountText.getTag().toString();
                curentAmout = Double.parseDouble(currentAmountStr);

            } else {
                curentAmout = 0;
            }
            if (curentAmout < closingAmountValue) {
                categoryType = CommonEnum.CategoryKind.INCOME.getValue();
                getEntity().setIncomeExpenseCategoryType(categoryType);
                amountChange = closingAmountValue - curentAmout;
                getEntity().setAmountChange(amountChange);


                closingAmountText.setText(Html.fromHtml(String.format(getResources().getString(R.string.transaction_adjust_description_up), CommonUtils.formatCurrencyWithSymbol(AdjustmentTransactionActivity.this, amountChange, getEntity().getCurrencyCode()))));
            } else if (curentAmout >= closingAmountValue) {
                categoryType = CommonEnum.CategoryKind.EXPENSE.getValue();
                amountChange = curentAmout - closingAmountValue;
                getEntity().setAmountChange(-amountChange);
                getEntity().setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                closingAmountText.setText(Html.fromHtml(String.format(getResources().getString(R.string.transaction_adjust_description_down), CommonUtils.convertDoubleToCurrencyWithSymbol(AdjustmentTransactionActivity.this, amountChange, getEntity().getCurrencyCode()))));

            }
            // The amount is always stored as a non-negative magnitude; its direction lives in the
            // signed amountChange and in the category type.
            getEntity().setAmount(amountChange);
        }
    }

    /**
     * Returns true unless validateAmountAgainstBalance reports -1, -2 or -3; each of those shows
     * its own toast and returns false. For -1 the message depends on whether the key is ThuNo. Any
     * other code reaches the default case and returns true.
     */
    public final boolean validateAdjustment() {

        boolean result = true;
        int validateResult = 1;

        // Only dictionary keys 58 and 60 are checked against the related person's balance
        if (getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
            validateResult = validateAmountAgainstBalance(getEntity().getDictionaryKey());
        }
        if (validateResult != 1) {
            switch (validateResult) {
                case -1:
                    if (getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                        CommonUtils.showToastError(AdjustmentTransactionActivity.this, getResources().getString(R.string.new_transaction_warning_no_exist_currency));
                    } else {
                        CommonUtils.showToastError(AdjustmentTransactionActivity.this, getResources().getString(R.string.new_transaction_warning_no_exist_currency_lender));
                    }
                    break;
                case -2:
                    CommonUtils.showToastError(AdjustmentTransactionActivity.this, getResources().getString(R.string.new_transaction_warning_current_lend_is_smaller));
                    break;
                case -3:
                    CommonUtils.showToastError(AdjustmentTransactionActivity.this, getResources().getString(R.string.new_transaction_warning_current_debit_is_smaller));
                    break;
                default:
                    return result;

            }
            result = false;
        }
        return result;
    }


    /**
     * Only keys 58 and 60 get a lookup key (58 becomes 59, 60 becomes 57); for any other key it
     * stays 0. Returns 1 when no oldest date is found for the related person before the
     * transaction date, so there is nothing to check. For example, amount 300 against an
     * outstanding 200 gives -3 for key 58 and -2 for key 60, while an equal amount passes.
     */
    public final int validateAmountAgainstBalance(int dictionaryKey) {
        int result = 1;
        TransactionDao transactionDao = new TransactionDao(AdjustmentTransactionActivity.this);
        int loanDebitItionKey = 0;
        if (dictionaryKey == 58) {
            loanDebitItionKey = 59;
        }
        if (dictionaryKey == 60) {
            loanDebitItionKey = 57;
        }

        String occurredDate = transactionDao.getOldestDebtRepaymentDate(getEntity().getRelatedPerson(), loanDebitItionKey, getEntity().getTransactionDate());
        if (occurredDate != null) {
            // When no counterpart entry in the entity's currency exists for this person, the check
            // returns -1 before any amount is compared.
            if (!transactionDao.checkExistCurrencyForDebtOrRepayment(getEntity().getCurrencyCode(), loanDebitItionKey, getEntity().getRelatedPerson(), getEntity().getTransactionDate(), getEntity().getTransactionID())) {
                return -1;
            }

            double currentAmount = transactionDao.getCurrentDebtLoanAmount(getEntity().getRelatedPerson(), getEntity().getIncomeExpenseCategoryType(), getEntity().getTransactionID(), occurredDate, getEntity().getCurrencyCode());
            if (dictionaryKey == 58) {
                // Both sides are compared as absolute values, so the sign of either the amount or
                // the outstanding figure does not matter.
                if (Math.abs(getEntity().getAmount()) > Math.abs(currentAmount)) {
                    result = -3;
                }
            } else if (dictionaryKey == 60) {
                if (Math.abs(getEntity().getAmount()) > Math.abs(currentAmount)) {
                    result = -2;
                }
            }
        }
        return result;
    }

    /**
     * A null date falls back to the current time. Each call builds a new fragment and replaces the
     * field, and the fragment reports back through onDateTimeSelected.
     */
    public final SwitchDateTimeDialogFragment createDateTimeDialog(Date date) {
        if (date == null) {
            date = Calendar.getInstance().getTime();
        }
        dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(this,
                getString(R.string.general_common_save),
                getString(R.string.general_common_OK),
                getString(R.string.general_common_close), date, this::onDateTimeSelected);

        return dateTimeDialog;
    }

    /**
     * Redraws the whole form from getEntity(); the parameter itself is not read, so callers that
     * pass another transaction still get the current entity drawn. Any exception stops the
     * remaining binding and is only logged.
     */
    @Override
    public void bindEntity(FinanceTransaction entity) {
        try {
            // The default description applies only when it is null; an empty description is kept
            // as it is.
            if (getEntity().getDescription() == null) {
                getEntity().setDescription(getString(R.string.adjust_amount));
            }
            CommonUtils.setAccountDefault(AdjustmentTransactionActivity.this, getEntity());
            // The balance tag has to be refreshed before applyClosingAmount runs further down,
            // because that call reads it.
            updateCurrentBalance();
            setupToolbar(toolbar);
            amountInput.setTextAmountColor(R.color.textColor2);
            amountInput.setCurrencyCode(getEntity().getCurrencyCode());
            // When the amount text holds an arithmetic operator (for example "100+50"), the
            // expression is still being typed and is not overwritten with the stored closing
            // amount.
            if (!(amountInput.editTextAmount.getText().toString().contains("+") || amountInput.editTextAmount.getText().toString().contains("-") || amountInput.editTextAmount.getText().toString().contains("*") || amountInput.editTextAmount.getText().toString().contains("/"))) {
                amountInput.setValue(getEntity().getClosingAmount());
            }

            accountInput.setValue(getEntity().getAccountName());
            accountInput.icon.setImageResource(AccountIconMapper.getIconResId(getEntity().getAccountCategoryID()));

            categoryInput.setValue(getEntity().getIncomeExpenseCategoryName());
            relatedPersonInput.setValueWithClearText(getEntity().getRelatedPerson());
            showCategoryIcon(categoryInput.icon);
            setTransactionDateTime(getEntity().getTransactionDate());
            // The dialog is rebuilt on every bind so it opens on the entity's current date.
            createDateTimeDialog(getEntity().getTransactionDate());
            giverInput.setValueWithClearText(getEntity().getGiver());
            payeeInput.setValueWithClearText(getEntity().getPayee());

            descriptionInput.setValue(getEntity().getDescription());
            eventInput.setValueWithClearText(getEntity().getEventName());

            accountInput.setHintTextColor(R.color.textColor3);
            categoryInput.setHintTextColor(R.color.textColor3);
            relatedPersonInput.setHintTextColor(R.color.textColor3);

            // A stored image name takes priority over an in-memory bitmap; with neither, the
            // attachment view is cleared.
            if (!CommonUtils.isNullOrEmpty(getEntity().getImageAttachName())) {
                String imagePath = ImageUtils.getImageUrl(getEntity().getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                attachImage.setImage(imagePath);
            } else if (getEntity().getImageAttachBitmap() != null) {
                attachImage.setImage(getEntity().getImageAttachBitmap());
            } else {
                attachImage.clearImage();
            }
            // Recomputes amount, category type and the description label on every bind, from the
            // balance tag refreshed above.
            applyClosingAmount(getEntity().getClosingAmount());

            //Thể hiện đúng loại mục thu
            if (getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                    || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
                // For the four debt/loan keys only the related-person row is shown; payee, giver
                // and event are hidden.
                relatedPersonInput.setVisibility(View.VISIBLE);
                payeeInput.setVisibility(View.GONE);
                giverInput.setVisibility(View.GONE);
                eventInput.setVisibility(View.GONE);
                String hint = "";
                // Keys 57 and 60 get the lend hint and 58 and 59 get the debt hint; the default
                // case leaves the hint empty.
                switch (getEntity().getDictionaryKey()) {
                    case 57:
                    case 60:
                        hint = getString(R.string.lend);
                        break;
                    case 58:
                    case 59:
                        hint = getString(R.string.debt);
                        break;
                    default:
                        break;
                }
                relatedPersonInput.setHintText(hint);
            } else if (getEntity().getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                payeeInput.setVisibility(View.GONE);
                giverInput.setVisibility(View.VISIBLE);
                eventInput.setVisibility(View.VISIBLE);
                relatedPersonInput.setVisibility(View.GONE);
                relatedPersonInput.setHintText(getString(R.string.lend));
            } else {
                eventInput.setVisibility(View.VISIBLE);
                payeeInput.setVisibility(View.VISIBLE);
                giverInput.setVisibility(View.GONE);
                relatedPersonInput.setVisibility(View.GONE);
                relatedPersonInput.setHintText(getString(R.string.debt));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AdjustmentTransactionActivity  fillDataToForm");
        }
    }

    /**
     * The computed balance is kept only as the tag of closingAmountText. applyClosingAmount and
     * onSelectIncomeExpenseComplete both read it from there, so it must be refreshed whenever the
     * account changes.
     */
    public final void updateCurrentBalance() {
        BalanceDatabase balanceDatabase = new BalanceDatabase(AdjustmentTransactionActivity.this);
        double currentBalance = balanceDatabase.calculateAdjustmentAmount(getEntity(), AdjustmentTransactionActivity.this);
        closingAmountText.setTag(currentBalance);
    }

    /**
     * With no category object on the entity, a temporary one is built from the stored type and
     * icon name so that an icon can still be loaded.
     */
    public void showCategoryIcon(ImageView incomeExpenseImage) {
        if (getEntity() != null) {
            IncomeExpenseCategory incomeExpenseObj = getEntity().getIncomeExpenseCategory();
            if (incomeExpenseObj == null) {
                incomeExpenseObj = new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getCategoryIconName());
            }
            incomeExpenseImage.setVisibility(View.VISIBLE);
            CommonUtils.loadCategoryIconFromAsset(this, incomeExpenseObj, incomeExpenseImage);
        } else {
            incomeExpenseImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_category));
        }

    }

    /**
     * When an account ID is set, the account is reloaded to copy its inactive flag onto the
     * entity. An inactive or view-only transaction hides the toolbar's center layout, and both
     * toolbar buttons are rewired on every call.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        if (!CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
            SqliteAccountDao accountDao = new SqliteAccountDao(AdjustmentTransactionActivity.this);
            Account accountObj = accountDao.getAccountWithBalance(getEntity().getAccountID());
            getEntity().setInactive(accountObj.isInactive());
        }

        if (getEntity().isInactive() || getEntity().isView()) {
            toolbar.setLayoutCenterVisible(false);
        } else {
            toolbar.setLayoutCenterVisible(true);
        }
        toolbar.setTitle(getString(R.string.adjust_amount));
        toolbar.setOnclickRightButton(onSaveListener);
        toolbar.setOnclickLeftButton(onBackListener);
    }

    /**
     * Clear icon handler. It empties both the view and the entity field for related person, payee,
     * event or giver; clear taps from the account or category rows match no case and change
     * nothing.
     */
    public final void clearFieldOnClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.inputRelatePerson:
                    relatedPersonInput.setValueWithClearText("");
                    getEntity().setRelatedPerson("");
                    break;
                case R.id.inputPayee:
                    payeeInput.setValueWithClearText("");
                    getEntity().setPayee("");
                    break;
                case R.id.inputEvent:
                    eventInput.setValueWithClearText("");
                    getEntity().setEventName("");
                    break;
                case R.id.inputGiver:
                    giverInput.setValueWithClearText("");
                    getEntity().setGiver("");
                    break;
            }
        } catch (Exception ex1) {
            CommonUtils.logException(ex1, "AdjustmentTransactionActivity.java  onClick");
        }

    }


    /**
     * Deletion runs from onNegativeClick and onPositiveClick does nothing, so the presenter is
     * only asked to delete from that callback.
     */
    public final void confirmDelete(FinanceTransaction obj) {
        try {
            MaterialConfirmDialog dialogConfirm = MaterialConfirmDialog.newInstance(getString(R.string.confirm_delete_transaction_in_detail), getString(R.string.general_common_cancel), getString(R.string.delete), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNegativeClick() {
                    presenter.onTransactionDeleted(obj);
                }
            });
            dialogConfirm.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity onDeleteTransaction");
        }
    }


    /**
     * The order matters: applyClosingAmount sets categoryType, applyCategoryToTransaction reads
     * it, and bindEntity then redraws the form, which also re-applies the stored closing amount.
     */
    @Override
    public void onAmountChanged(double value, CustomEditTextMoneyV2 customEditText) {
        try {
            applyClosingAmount(value);
            applyCategoryToTransaction();
            bindEntity(getEntity());
        } catch (Exception e) {
            CommonUtils.logException(e, "AdjustmentTransactionActivity changeData_Complated");
        }

    }

    /**
     * The description is copied from its view only here, because bindEntity writes only from
     * entity to view; a save that fails validation leaves the entity's description untouched.
     */
    public final void saveTransaction() {
        if (!this.validate()) {
            return;
        }
        getEntity().setDescription(descriptionInput.getValue());
        presenter.saveTransaction(originalTransaction, getEntity());
    }


    /**
     * Opens the category picker in BALANCE mode. When no category object is attached, a minimal
     * one is built from the entity's ID, type, name and key so the picker receives the current
     * choice.
     */
    public final void openCategorySelector() {
        CommonUtils.logEventFirebase("Chọn_hạng_mục");
        Intent intent = new Intent(this, SelectedTransactionCategoryActivity.class);
        Bundle bundle = new Bundle();
        CommonEnum.MenuTransactionType menuTransactionType = CommonEnum.MenuTransactionType.BALANCE;
        bundle.putInt("TransactionType", menuTransactionType.getValue());
        IncomeExpenseCategory categoryObj = getEntity().getIncomeExpenseCategory();

        if (categoryObj == null) {
            categoryObj = new IncomeExpenseCategory();
            categoryObj.setIncomeExpenseCategoryID(getEntity().getIncomeExpenseCategoryID());
            categoryObj.setIncomeExpenseCategoryType(getEntity().getIncomeExpenseCategoryType());
            categoryObj.setIncomeExpenseCategoryName(getEntity().getIncomeExpenseCategoryName());
            categoryObj.setDictionaryKey(getEntity().getDictionaryKey());
        }


        bundle.putSerializable("SelectedCategoryContent", categoryObj);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_INCOME_EXPENSE);

    }

    /**
     * Checks run in order and stop at the first failure: amount not below zero, maximum length,
     * account name, category name, related person for the four debt/loan keys, a date not in the
     * future, and finally the debt/loan balance check.
     */
    @Override
    public boolean validate() {

        if (!amountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
            return false;
        }
        if (!amountInput.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
            return false;
        }
        if (CommonUtils.isNullOrEmpty(getEntity().getAccountName())) {
            CommonUtils.showToastError(this, getString(R.string.account_not_select));
            accountInput.setHintTextColor(R.color.color_eb5b5f);
            return false;
        } else if (CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryName())) {
            CommonUtils.showToastError(this, getString(R.string.category_is_not_select));
            categoryInput.setHintTextColor(R.color.color_eb5b5f);
            return false;
        } else {
            if ((getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()
                    || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue())
                    && (CommonUtils.isNullOrEmpty(getEntity().getRelatedPerson()))) {
                String relatedPersonMsg = "";
                // Key 58 asks for a borrower, 57 for a receiver and 60 for a lender; any other of
                // the four keys gets the generic related-person message.
                switch (getEntity().getDictionaryKey()) {
                    case 58:
                        relatedPersonMsg = String.format(getString(R.string.please_select_borrower), getString(R.string.debt));
                        break;
                    case 57:
                        relatedPersonMsg = String.format(getString(R.string.please_select_receiver), getString(R.string.debt));
                        break;
                    case 60:
                        relatedPersonMsg = String.format(getString(R.string.please_select_lender), getString(R.string.lend));
                        break;
                    default:
                        relatedPersonMsg = getString(R.string.please_select_related_person);
                        break;
                }
                CommonUtils.showToastError(this, relatedPersonMsg);
                return false;
            } else if (getEntity().getTransactionDate().getTime() > CommonUtils.getCurrentDate().getTime()) {
                confirmDateReset();
                return false;
            }
            return validateAdjustment();
        }

    }

    /**
     * Passes the current account ID so the picker can mark it; the picked account comes back under
     * REQUEST_CODE_ACCOUNT.
     */
    public final void openAccountSelector() {
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getAccountID());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
    }

    public final void openDatePicker() {
        clearFocusView();
        // The isAdded check stops the same fragment from being shown twice, for example on a
        // double tap.
        if (!dateTimeDialog.isAdded()) {
            dateTimeDialog.setDateMode();
            dateTimeDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adjustment_money2;
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    @Override
    public TransactionEditListener createPresenter() {
        return new AdjustmentTransactionPresenter(this);
    }

    /**
     * After the account changes, the balance tag is recomputed first, so the stored closing amount
     * is measured against the new balance. For example, a closing amount of 800 that was +300
     * income against 500 becomes a 200 expense against a new balance of 1000.
     */
    @Override
    public void onAccountChanged() {

        updateCurrentBalance();
        applyClosingAmount(getEntity().getClosingAmount());
        applyCategoryToTransaction();
        bindEntity(getEntity());
    }


    public final void openEventSelector() {
        Intent intent = new Intent(this, SelectedEventActivity.class);
        // The current text goes to the picker under the same key it returns the result in,
        // "EventName".
        intent.putExtra("EventName", eventInput.getValue());
        startActivityForResult(intent, REQUEST_CODE_EVENT);
    }


    public final void openGiverSelector() {
        Intent intent = new Intent(this, SelectedGiverActivity.class);
        // The giver picker receives and returns its value under "GiverName".
        intent.putExtra("GiverName", giverInput.getValue());
        startActivityForResult(intent, REQUEST_CODE_GIVER);
    }

    /**
     * On success the screen finishes 200 ms after the success toast is shown; on failure it stays
     * open with an error toast.
     */
    @Override
    public void onDeleteTransactionComplete(boolean isSuccess) {
        if (isSuccess) {
            CommonUtils.showToastSuccess(this, getString(R.string.general_delete_successful_message));
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                finish();
            }, 200);
        } else {
            CommonUtils.showToastError(this, getString(R.string.general_common_delete_error_message));
        }
    }

    @Override
    public void onCategoryChanged() {
        // Remembers the category so that later amount changes can keep it while its type matches
        // the adjustment direction.
        selectedCategory = getEntity().getIncomeExpenseCategory();
        bindEntity(getEntity());
    }

    /**
     * Sets the amount input to the tagged balance minus the report total for expense, or plus it
     * for income. For example, a balance of 1000 and a total of 250 gives 750 or 1250; any other
     * transaction type leaves the input unchanged before the form is rebound.
     */
    @Override
    public void onSelectIncomeExpenseComplete(DebtLoanReportEntity totalObj) {
        try {
            double curentAmout;
            if (closingAmountText.getTag() != null) {

                String currentAmountStr = closingAmountText.getTag().toString();
                curentAmout = Double.parseDouble(currentAmountStr);
            } else {
                curentAmout = 0;
            }
            if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                amountInput.setValue(curentAmout - totalObj.getTotalAmount());
            } else if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                amountInput.setValue(curentAmout + totalObj.getTotalAmount());
            }
            amountInput.setInputByKeyboard(false);
            bindEntity(getEntity());
        } catch (Exception ex2) {
            CommonUtils.logException(ex2, "AdjustmentTransactionActivity onSelectIncomeExpenseComplete");
        }
    }

    @Override
    public void onEventChanged() {
        // Only the matching row is refreshed here; the rest of the form is not rebound.
        eventInput.setValueWithClearText(getEntity().getEventName());
    }

    @Override
    public void onGiverChanged() {
        giverInput.setValueWithClearText(getEntity().getGiver());
    }

    @Override
    public void onPayeeChanged() {
        payeeInput.setValueWithClearText(getEntity().getPayee());
    }

    @Override
    public void showAmountSuggestions(List<ObjectSuggestionAmount> listSuggestion) {
        // Suggestions are handed straight to the amount input, which was set not to show them in
        // initData.
        amountInput.setListAmountSuggestion(listSuggestion);
    }

    /**
     * In Add mode, a missing account ID, a missing category ID or a negative amount exits without
     * asking; otherwise a dialog appears whose onNegativeClick finishes. Edit mode always exits
     * without asking.
     */
    public final void confirmExit() {
        if (editMode == CommonEnum.AddEditMode.Add) {
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID()) ||
                    CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryID()) ||
                    getEntity().getAmount() < 0) {
                finish();
            } else {
                MaterialConfirmDialog dialogConfirm = MaterialConfirmDialog.newInstance(getString(R.string.confirm_exit_transaction_detail_when_add),
                        getString(R.string.general_common_cancel), getString(R.string.general_common_agree), new MaterialConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onNegativeClick() {
                                finish();
                            }
                        });
                dialogConfirm.show(getSupportFragmentManager(), null);
            }
        } else {
            finish();
        }
    }

    /**
     * Resets the transaction date to the current date and updates the labels and the dialog
     * default; it does not save.
     */
    public void confirmDateReset() {
        MaterialConfirmDialog dialogConfirm = MaterialConfirmDialog.newInstance(getString(R.string.moor_transaction_date_confirm),
                getString(R.string.general_common_cancel),
                getString(R.string.general_common_agree),
                new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        getEntity().setTransactionDate(CommonUtils.getCurrentDate());
                        setTransactionDateTime(getEntity().getTransactionDate());
                        dateTimeDialog.setDefaultDateTime(getEntity().getTransactionDate());
                    }
                });
        dialogConfirm.show(getSupportFragmentManager(), null);
    }

    /**
     * Sends the current name, the whole entity and the paying flag to the picker; onActivityResult
     * reads the returned name back under the same "RatalePersonName" key.
     */
    public final void openRelatePersonSelector(int reqCode, String value, boolean relatePersonPaying) {
        Intent intent = new Intent(this, SelectedRelatePersonActivity.class);
        intent.putExtra("RatalePersonName", value);
        getEntity().setDictionaryKey(getEntity().getDictionaryKey());
        intent.putExtra("FinanceTransactionContent", getEntity());
        intent.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", relatePersonPaying);
        startActivityForResult(intent, reqCode);
    }

    /**
     * Formats the time as 24-hour HH:mm in the English locale and also writes the date into the
     * entity, so calling it changes the data, not just the display.
     */
    public void setTransactionDateTime(Date date) {
        timeText.setText(CommonUtils.convertDateToString("HH:mm", date, Locale.ENGLISH));
        dateText.setText(CommonUtils.formatDateLabel(this, date));
        getEntity().setTransactionDate(date);
    }

    public final void openPayeeSelector() {
        Intent intent = new Intent(this, SelectedPayeeActivity.class);
        intent.putExtra("PayeeName", payeeInput.getValue());
        startActivityForResult(intent, REQUEST_CODE_PAYEE);
    }

    /**
     * The icon tap is routed to onClick as if the row itself had been tapped, and the clear tap to
     * clearFieldOnClick; both switch on the view's id.
     */
    public final CustomViewInputDetail.ValueClickListener createInputClickListener(CustomViewInputDetail input) {
        return new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onIconClick(View view) {
                onClick(input);
            }

            @Override
            public void onClearClick(View view) {
                clearFieldOnClick(input);
            }
        };
    }

    /**
     * For an inactive or view-only transaction, editing is locked, the bottom buttons are hidden
     * and no click handlers are registered, so no picker can be opened.
     */
    public final void setupInputListeners() {
        if (getEntity().isInactive() || getEntity().isView()) {
            amountInput.lockEditText();
            descriptionInput.lockEditing();
            attachImage.setReadOnly();
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Register a single callback per input for both icon and clear actions.
            accountInput.setOnValueClick(createInputClickListener(accountInput));
            categoryInput.setOnValueClick(createInputClickListener(categoryInput));
            payeeInput.setOnValueClick(createInputClickListener(payeeInput));
            eventInput.setOnValueClick(createInputClickListener(eventInput));
            giverInput.setOnValueClick(createInputClickListener(giverInput));
            relatedPersonInput.setOnValueClick(createInputClickListener(relatedPersonInput));

            accountInput.setOnClickListener(this);
            categoryInput.setOnClickListener(this);
            payeeInput.setOnClickListener(this);
            eventInput.setOnClickListener(this);
            giverInput.setOnClickListener(this);
            dateLayout.setOnClickListener(this);
            relatedPersonInput.setOnClickListener(this);
            dateText.setOnClickListener(this);
            timeText.setOnClickListener(this);
            descriptionInput.setShowAlertWhenClear(true);
            btnSave.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }
    }

    public final void openTimePicker() {
        clearFocusView();
        if (!dateTimeDialog.isAdded()) {
            dateTimeDialog.setTimeMode();
            dateTimeDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
            // executePendingTransactions makes the show complete right away, so the fragment's
            // views exist before updateTimeView runs.
            getSupportFragmentManager().executePendingTransactions();
            dateTimeDialog.updateTimeView();
        }
    }

    /**
     * Keeps the selected category only when its type matches categoryType; otherwise the category
     * is cleared and the dictionary key is set to categoryType. For example, an income category is
     * dropped once the closing amount falls below the balance, and validate then reports that no
     * category is selected.
     */
    public final void applyCategoryToTransaction() {
        if (selectedCategory != null && selectedCategory.getIncomeExpenseCategoryType() == categoryType) {
            getEntity().setIncomeExpenseCategory(selectedCategory);
            getEntity().setIncomeExpenseCategoryName(selectedCategory.getIncomeExpenseCategoryName());
            getEntity().setIncomeExpenseCategoryID(selectedCategory.getIncomeExpenseCategoryID());
            getEntity().setDictionaryKey(selectedCategory.getDictionaryKey());
        } else {
            getEntity().setIncomeExpenseCategory(null);
            getEntity().setIncomeExpenseCategoryName("");
            getEntity().setIncomeExpenseCategoryID("");
            getEntity().setDictionaryKey(categoryType);
        }
        getEntity().setIncomeExpenseCategoryType(categoryType);
    }

    @Override
    public void onSaveTransactionComplete(boolean isSuccess, FinanceTransaction transactionObj) {
        try {
            CommonUtils.hideKeyboard(AdjustmentTransactionActivity.this);
            if (isSuccess) {
                CommonUtils.showToastSuccess(this, getString(R.string.save_image_success));

                //If User saving and continue add new transaction
                if (saveRequested && editMode == CommonEnum.AddEditMode.Add) {
                    bindEntity(transactionObj);
                    scrollView.requestChildFocus(titleText, titleText);
                } else {
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        finish();
                    }, 200);
                }
            } else {
                CommonUtils.showToastError(this, getString(R.string.send_mail_fail_mess));
            }

        } catch (Exception ex1) {
            CommonUtils.logException(ex1, "TransactionDetailActivity onSaveTransactionComplete");
        }

    }

    /*
     * lấy Result khi back về từ các Activty
     *
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including those for the image view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ACCOUNT:
                    if (data.getExtras() != null) {
                        Account accountObj = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (accountObj != null) {
                            presenter.onAccountSelected(getEntity(), accountObj);
                        }
                    }
                    break;
                case REQUEST_CODE_INCOME_EXPENSE:
                    if (data.getExtras() != null) {
                        // The category is forwarded to the presenter even when the extra is
                        // missing and the cast yields null.
                        IncomeExpenseCategory incomeExpenseObj = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        presenter.onCategorySelected(getEntity(), incomeExpenseObj);
                    }
                    break;
                case REQUEST_CODE_GIVER:
                    Bundle bundle4 = data.getExtras();
                    if (bundle4 != null) {
                        String giverName = bundle4.getString("GiverName");
                        presenter.onGiverSelected(getEntity(), giverName);
                    }
                    break;
                case REQUEST_CODE_PAYEE:
                    Bundle bundle5 = data.getExtras();
                    if (bundle5 != null) {
                        String payedName = bundle5.getString("PayeeName");
                        presenter.onPayeeSelected(getEntity(), payedName);
                    }
                    break;
                case REQUEST_CODE_EVENT:
                    Bundle bundle6 = data.getExtras();
                    if (bundle6 != null) {
                        String eventName = bundle6.getString("EventName");
                        presenter.onEventSelected(getEntity(), eventName);
                    }
                    break;
                case REQUEST_CODE_RELATE_PERSON:
                    Bundle bundle7 = data.getExtras();
                    if (bundle7 != null) {
                        String relatePersonName = bundle7.getString("RatalePersonName");
                        relatedPersonInput.setValueWithClearText(relatePersonName);
                        getEntity().setRelatedPerson(relatePersonName);
                    }
                    break;
                default:
                    // Any code not handled above is treated as an image request and passed to the
                    // attachment view.
                    attachImage.handleActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While the amount calculator is showing, back only posts an event to hide it and does not
        // exit; the flag is read from CustomEditTextMoneyV2, not from this activity.
        if (CustomEditTextMoneyV2.calculatorShowing) {
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
            return;
        }
        confirmExit();
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {
                case R.id.inputChooseAccount:

                    openAccountSelector();
                    break;

                case R.id.inputChooseCategory:

                    openCategorySelector();
                    break;


                case R.id.inputEvent:

                    openEventSelector();
                    break;


                case R.id.inputPayee:

                    openPayeeSelector();

                    break;
                case R.id.inputGiver:

                    openGiverSelector();
                    break;
                case R.id.btnDelete:
                    confirmDelete(getEntity());
                    break;
                case R.id.inputRelatePerson:
                    // The paying flag is true whenever the category type is not INCOME, which
                    // includes a type still 0.
                    openRelatePersonSelector(REQUEST_CODE_RELATE_PERSON, relatedPersonInput.getValue(), getEntity().getIncomeExpenseCategoryType() != CommonEnum.CategoryKind.INCOME.getValue());
                    break;
                case R.id.btnSave:
                    // Setting the flag before saving keeps an Add-mode screen open after a
                    // successful save, ready for the next entry.
                    saveRequested = true;
                    saveTransaction();
                    break;
                case R.id.txtDate:
                case R.id.linearLayoutDate:
                    openDatePicker();
                    break;
                case R.id.txtDateTime:
                    openTimePicker();
                    break;
                default:
                    break;
            }
        } catch (Exception ex1) {
            CommonUtils.logException(ex1, "AdjustmentTransactionActivity.java  onClick");
        }
    }

}
