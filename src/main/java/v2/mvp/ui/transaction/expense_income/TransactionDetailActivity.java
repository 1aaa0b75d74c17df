/*
 * Runs a form activity that creates, edits, views and deletes one FinanceTransaction. It covers
 * plain expense and income entries as well as the debt and loan kinds picked out by the entity's
 * dictionary key. initData finds the widgets, builds the date-time dialog and calls
 * bindFormListeners. bindEntity copies the entity into the widgets and decides which person,
 * payee, giver and event fields are visible. Field pickers are separate activities started with
 * request codes 11 to 17, and onActivityResult feeds their answers back through the presenter or
 * straight into the entity. Saving runs validate, fills a default description and hands the
 * original and edited entity to the presenter, whose callbacks either close the screen or rebind
 * the form for another entry.
 */
package v2.mvp.ui.transaction.expense_income;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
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
import unnamed.MaterialConfirmDialog;
import unnamed.FinanceTransactionPresenter;
import unnamed.ImageUtils;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.TransactionReportView;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.AttachImageView;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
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
 * màn hình nhập khoản thu, chi, cho vay, đi vay, trả nợ, thu nợ
 */

public class TransactionDetailActivity extends BaseDetailActivity<FinanceTransaction, FinanceTransactionPresenter> implements TransactionReportView, View.OnClickListener, EasyPermissions.PermissionCallbacks, AttachImageView.ChooseImageListener {
    public TextView dateTextView, timeTextView;
    public CustomEditTextMoneyV2 amountInput;
    public CustomButtonV2 saveButton;
    public SwitchCompat borrowSwitch;
    public LinearLayout addOnlyLayout, dateLayout;
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public CustomViewInputEditTextDetail descriptionInput;
    public AttachImageView attachImageView;
    public LinearLayout footerLayout;
    public CustomButtonV2 deleteButton;
    /**
     * Deep copy of the entity, taken in initData before any user change, but only in Edit mode. In
     * Add mode it stays null. Either way it is passed to presenter.replaceTransaction as the prior
     * state.
     */
    public FinanceTransaction originalTransaction;
    /**
     * Gates presenter.updateAmount in onAmountChanged. bindEntity clears it in Edit mode and
     * onCancel clears it. A successful footer save in Add mode turns it back on.
     */
    public boolean autoSuggestEnabled = true;
    /**
     * Hidden view that the scroll view is asked to focus after a successful footer save in Add
     * mode, so the form moves back to that spot for the next entry.
     */
    public TextView focusTargetView;
    /**
     * True when the footer save button started the save and false when the toolbar button did.
     * showTransactionDetail keeps the screen open only when this is true and the mode is Add.
     */
    public boolean saveRequested;
    public MISANonFoucsingScrollView formScrollView;
    public CustomViewInputDetail accountField;
    public CustomViewInputDetail categoryField;
    public CustomViewInputDetail payeeField;
    public CustomViewInputDetail eventField;
    public CustomViewInputDetail giverField;
    public CustomViewInputDetail relatedPersonField;
    public CustomViewInputDetail borrowPersonField;
    /**
     * Installed as the amount widget's calculatorResultListener in initData, so each calculator
     * result reaches onAmountChanged.
     */
    public CustomEditTextMoneyV2.CalculatorResultListener amountChangeListener = this::onAmountChanged;
    public View.OnClickListener leftButtonListener = this::onLeftToolbarClick;
    public View.OnClickListener rightButtonListener; //nút lưu
    public CompoundButton.OnCheckedChangeListener borrowCheckListener; //đi vay

    public TransactionDetailActivity() {
        rightButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toolbar saves clear the flag, so a successful save finishes the screen even
                    // in Add mode, unlike the footer button handled in onClick.
                    saveRequested = false;
                    saveTransaction();
                } catch (Exception e) {
                    CommonUtils.logException(e, "TransactionDetailActivity.java onClickSsaveToolbar");
                }
            }
        };
        borrowCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
                // The borrow flag is written to
                // the entity here, so validate() will then require a borrow person.
                borrowPersonField.setVisibility(checked ? View.VISIBLE : View.GONE);
                getEntity().setBorrow(checked);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_detail;
    }

    /**
     * First sends the current entity to the presenter through refreshTransactionData. Then, only
     * when auto-suggest is on, it passes the new amount to presenter.updateAmount. Exceptions are
     * logged rather than thrown.
     */
    private void onAmountChanged(double value, CustomEditTextMoneyV2 source) {
        try {
            refreshTransactionData();
            if (autoSuggestEnabled) {
                this.presenter.updateAmount(getEntity(), value);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseActivity onLoadCategorySuggesstion");
        }
    }

    /**
     * Uses the same exit check as the hardware back key when no calculator is showing, so both
     * routes share the unsaved-entry confirmation in handleBackAction.
     */
    private void onLeftToolbarClick(View v) {
        try {
            handleBackAction();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity.java onClickSsaveToolbar");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public FinanceTransactionPresenter createPresenter() {
        return new FinanceTransactionPresenter(this);
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    /**
     * A null bitmap means the attachment was removed. The stored name and path are also blanked,
     * because bindEntity prefers the stored name and would otherwise show the old image again on
     * the next bind.
     */
    @Override
    public void onImageChosen(Bitmap bmp) {
        getEntity().setImageAttachBitmap(bmp);
        if (bmp == null) {
            getEntity().setImageAttachName("");
            getEntity().setImagePath("");
        }
    }

    /**
     * Refreshes the entity's inactive flag from the account's stored state when an account ID is
     * set. That flag, together with view mode, decides whether the toolbar's centre layout shows;
     * bindFormListeners checks the same flag to lock the inputs. Both toolbar buttons are wired
     * here to the listeners built in the constructor and field initializers.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        if (!CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
            Account account = new SqliteAccountDao(this).getAccountWithBalance(getEntity().getAccountID());
            getEntity().setInactive(account.isInactive());
        }
        updateToolbarTitle(toolbar);
        // Inactive-account and view-only entries hide the toolbar's centre layout; every other
        // entry shows it.
        if (getEntity().isInactive() || getEntity().isView()) {
            toolbar.setLayoutCenterVisible(false);
        } else {
            toolbar.setLayoutCenterVisible(true);
        }
        toolbar.setOnclickRightButton(rightButtonListener);
        toolbar.setOnclickLeftButton(leftButtonListener);
    }

    /**
     * Only the expense and income types set a title here. Any other type returns without touching
     * the title text, so whatever was set before stays.
     */
    public final void updateToolbarTitle(CustomToolbarV2 toolbar) {
        int transactionType = getEntity().getTransactionType();
        switch (CommonEnum.MenuTransactionType.getTransactionTypeEnum(transactionType)) {
            case EXPENSE:
                toolbar.titleText.setText(R.string.title_FinancialNotebook_AddExpense_v2);
                return;
            case INCOME:
                toolbar.titleText.setText(R.string.title_thu);
                return;
            default:
                return;
        }
    }

    /**
     * Hiển thị Icon category
     */
    public void showCategoryIcon(ImageView imageView) {
        IncomeExpenseCategory category;
        if (getEntity() != null) {
            category = getEntity().getIncomeExpenseCategory();
            if (category == null) {
                category = new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getCategoryIconName());
            }
            imageView.setVisibility(View.VISIBLE);
            CommonUtils.loadCategoryIconFromAsset(this, category, imageView);
            return;
        }
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_category_default_v2));
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: amount range, account,
     * category, related person for debt and loan kinds, borrow person when borrowing is on, the
     * attached image, and finally the debt limits in validateRelatedPerson. Failures show a toast,
     * and for picker fields they also turn the hint to the error colour. bindEntity resets those
     * colours.
     */
    @Override
    public boolean validate() {
        // Both amount checks must pass. If either fails, the method falls through to the final
        // false without a toast of its own.
        if (this.amountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO) && this.amountInput.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountName())) {
                CommonUtils.showToastError(this, getString(R.string.text_please_select_account));
                this.accountField.setHintTextColor(R.color.colorError);
                return false;
            }
            this.descriptionInput.setOnValueChangeListener(value -> {

            });
            if (CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryName())) {
                CommonUtils.showToastError(this, getString(R.string.text_please_select_category));
                this.categoryField.setHintTextColor(R.color.colorError);
                return false;
            } else if ((getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue()) || !CommonUtils.isNullOrEmpty(getEntity().getRelatedPerson())) {
                // The borrow person is required only while the borrow flag, written by the switch
                // listener, is true.
                if (!getEntity().isBorrow() || !CommonUtils.isNullOrEmpty(getEntity().getBorrowPerson())) {
                    // The size and network checks apply only to a bitmap held in memory. An
                    // attachment known only by its stored name is not checked here.
                    if (getEntity().getImageAttachBitmap() != null) {
                        if (!isImageAttachSizeValid()) {
                            CommonUtils.showToastError(this, getString(R.string.text_image_size_not_allow));
                            return false;
                        } else if (!CommonUtils.isNetworkConnected()) {
                            CommonUtils.showToastError(this, getString(R.string.text_network_error_can_not_use_image_attach));
                            return false;
                        }
                    }
                    return validateRelatedPerson();
                }
                CommonUtils.showToastError(this, String.format(getResources().getString(R.string.text_type_pay_bf_borrow), getString(R.string.text_giver_option_bf_edit_text)));
                this.borrowPersonField.setHintTextColor(R.color.colorError);
                return false;
            } else {
                String content;
                // The message depends on the raw key. Keys 57, 58 and 60 each format their own
                // wording with a field label, and any other debt kind gets the default message.
                switch (getEntity().getDictionaryKey()) {
                    case 57:
                        content = String.format(getString(R.string.text_type_pay_bf_collect_debt), getString(R.string.text_giver_option_bf_edit_text));
                        break;
                    case 58:
                        content = String.format(getString(R.string.text_type_pay_bf_diff_type), getString(R.string.text_payee_option_bf_edit_text));
                        break;
                    case 60:
                        content = String.format(getResources().getString(R.string.text_type_pay_bf_pay_the_debt), getString(R.string.text_giver_option_bf_edit_text));
                        break;
                    default:
                        content = getString(R.string.text_type_pay_bf_ensure_day_being_greater_borrow_day);
                        break;
                }
                this.relatedPersonField.setHintTextColor(R.color.colorError);
                CommonUtils.showToastError(this, content);
                return false;
            }
        }
        return false;
    }

    /**
     * Measures the attachment by encoding the bitmap as JPEG. A size exactly equal to
     * AppConstants.maxFileBytes still passes.
     */
    public final boolean isImageAttachSizeValid() {
        return ImageUtils.getJpegSize(getEntity().getImageAttachBitmap()) <= AppConstants.maxFileBytes;
    }

    /**
     * Turns the status code from checkDebtLimit into a toast and a result. Code 1 passes; -1 fails
     * with wording that depends on whether the key is ThuNo; -2 and -3 fail with their own
     * messages; any other code passes. Only key 58 and the TraNo key run the check, so every other
     * key keeps the initial code 1 and passes.
     */
    public final boolean validateRelatedPerson() {
        int dicKey = getEntity().getDictionaryKey();
        boolean result = true;
        int validationResult = 1;
        if (dicKey == 58 || getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
            validationResult = checkDebtLimit(getEntity().getDictionaryKey());
        }
        if (validationResult != 1) {
            if (validationResult != -1) {
                if (validationResult != -2) {
                    result = true;
                    if (validationResult == -3) {
                        CommonUtils.showToastError(this, getResources().getString(R.string.text_validate_loan_pay_exceed));
                        result = false;
                    }
                } else {
                    CommonUtils.showToastError(this, getResources().getString(R.string.text_validate_borrow_collected));
                    result = false;
                }
            } else if (getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.text_validate_loan_pay));
                result = false;
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.text_validate_debt_recover));
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns a status code for the entity's amount against what is outstanding with the related
     * person. The criteria picks the counterpart type for the lookups: 58 maps to 59, 60 maps to
     * 57, and anything else to 0. No counterpart record before the transaction date gives 1. No
     * record in the entity's currency gives -1. Otherwise the absolute amount is compared with the
     * absolute current debt or loan amount.
     */
    public final int checkDebtLimit(int criteria) {
        int result;
        int resultType;
        String oldestDate;
        TransactionDao transactionDao = new TransactionDao(this);
        result = 1;
        resultType = criteria == 58 ? 59 : 0;
        if (criteria == 60) {
            resultType = 57;
        }
        oldestDate = transactionDao.getOldestDebtRepaymentDate(getEntity().getRelatedPerson(), resultType, getEntity().getTransactionDate());
        // No earlier counterpart record for this person means there is nothing to limit against,
        // so the status stays 1.
        if (oldestDate == null) {
            return result;
        }
        if (transactionDao.checkExistCurrencyForDebtOrRepayment(getEntity().getCurrencyCode(), resultType, getEntity().getRelatedPerson(), getEntity().getTransactionDate(), getEntity().getTransactionID())) {
            double debtAmount = transactionDao.getCurrentDebtLoanAmount(getEntity().getRelatedPerson(), getEntity().getIncomeExpenseCategoryType(), getEntity().getTransactionID(), oldestDate, getEntity().getCurrencyCode());
            // Key 58 over the limit returns -3. For example, an amount of 700 against a current
            // amount of -500 compares 700 with 500 and fails.
            if (criteria == 58) {
                if (Math.abs(getEntity().getAmount()) > Math.abs(debtAmount)) {
                    return -3;
                }
                return 1;
            } else if (criteria != 60) {
                return 1;
            } else {
                // Key 60 over the limit returns -2. An amount equal to the outstanding amount
                // still passes, because the test is strictly greater than.
                if (Math.abs(getEntity().getAmount()) > Math.abs(debtAmount)) {
                    return -2;
                }
                return 1;
            }
        }
        return -1;
    }

    /**
     * Decides whether leaving needs confirmation. Any mode other than Add closes at once. In Add
     * mode, an entry without an account ID or category ID, or with a negative amount, also closes
     * at once. Otherwise a dialog asks first.
     */
    public final void handleBackAction() {
        if (this.editMode != CommonEnum.AddEditMode.Add) {
            finish();
        } else if (CommonUtils.isNullOrEmpty(getEntity().getAccountID()) || CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryID()) || getEntity().getAmount() < 0.0d) {
            finish();
        } else {
            // The exit label is passed in the negative position, and that callback finishes the
            // activity. The positive back callback does nothing, so the form keeps its input.
            MaterialConfirmDialog.newInstance(getString(R.string.text_dialog_title_exit_not_save), getString(R.string.action_back), getString(R.string.action_exit), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                    TransactionDetailActivity.this.finish();
                }
            }).show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Called from a field's clear icon. The view's ID chooses which widget and which entity
     * property are blanked together, keeping form and entity in step. Account and category have no
     * case, so clearing them does nothing.
     */
    public final void clearFieldValue(View target) {
        try {
            switch (target.getId()) {
                case R.id.ipRelatePerson:
                    this.relatedPersonField.setValueWithClearText("");
                    getEntity().setRelatedPerson("");
                    return;
                case R.id.ipBorrowPerson:
                    this.borrowPersonField.setValueWithClearText("");
                    getEntity().setBorrowPerson("");
                    return;
                case R.id.ipEvent:
                    this.eventField.setValueWithClearText("");
                    getEntity().setEventName("");
                    return;
                case R.id.ipGiver:
                    this.giverField.setValueWithClearText("");
                    getEntity().setGiver("");
                    return;
                case R.id.ipTransactionPayee:
                    this.payeeField.setValueWithClearText("");
                    getEntity().setPayee("");
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity.java  onClick");
        }

    }

    /**
     * Deletion runs in the negative callback, which matches the delete label passed third. The
     * presenter reports the outcome through onDeleteTransactionComplete.
     */
    public final void confirmDeleteTransaction(final FinanceTransaction transaction) {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.text_dialog_title_confirm_delete), getString(R.string.action_back), getString(R.string.delete), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                    TransactionDetailActivity.this.presenter.deleteTransaction(transaction);
                }
            }).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "Tran\u00f3sactionDetailActivity onDeleteTransaction");
        }
    }

    /**
     * Does nothing when validate fails. Otherwise it copies the description from its input. If
     * that is empty, keys 57 to 60 get a generated text formatted with the related person's name,
     * and other keys keep the empty text. The event name is read from the event widget, then the
     * presenter replaces originalTransaction with the edited entity.
     */
    public final void saveTransaction() {
        if (validate()) {
            String description;
            getEntity().setDescription(this.descriptionInput.getValue());
            description = getEntity().getDescription();
            if (CommonUtils.isNullOrEmpty(description)) {
                switch (getEntity().getDictionaryKey()) {
                    case 57:
                        description = String.format(getResources().getString(R.string.text_return_debt_for_people), getEntity().getRelatedPerson());
                        break;
                    case 58:
                        description = String.format(getResources().getString(R.string.text_lend_money_for_people), getEntity().getRelatedPerson());
                        break;
                    case 59:
                        description = String.format(getResources().getString(R.string.text_payment_of_loan), getEntity().getRelatedPerson());
                        break;
                    case 60:
                        description = String.format(getResources().getString(R.string.text_borrowed_for_people), getEntity().getRelatedPerson());
                        break;
                }
            }
            getEntity().setDescription(description);

            getEntity().setEventName(this.eventField.getValue());
            this.presenter.replaceTransaction(this.originalTransaction, getEntity());
        }
    }

    /**
     * On success, the activity finishes 200 ms after the success toast, through a Handler on the
     * current thread's looper. On failure the screen stays open with an error toast.
     */
    @Override
    public void onDeleteTransactionComplete(boolean isSuccess) {
        if (isSuccess) {
            CommonUtils.showToastSuccess(this, getString(R.string.text_delete_success));
            new Handler().postDelayed(this::finish, 200);
        } else {
            CommonUtils.showToastError(this, getString(R.string.text_delete_error));
        }
    }

    /**
     * Restores the category icon and switches auto-suggest off, so later amount changes skip
     * presenter.updateAmount. Then it rebinds the whole form from the entity.
     */
    @Override
    public void onCancel() {
        showCategoryIcon(categoryField.icon);
        autoSuggestEnabled = false;
        bindEntity(getEntity());
    }

    /**
     * Receives the date chosen in the dialog built by setupDateTimeDialog.
     */
    private void onDateSelected(Date date, Locale locale) {
        showTransactionDate(date);
    }

    /**
     * Uses request code 11. onActivityResult reads the chosen account from the
     * SelectedAccountContent extra.
     */
    public final void openAccountPicker() {
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getAccountID());
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);
    }

    /**
     * Expense maps to TransactionType 0 and income to 1; other types send no TransactionType
     * extra. When the entity has a category ID but no category object, one is rebuilt from its ID,
     * type, name and key. With neither, null is sent. The answer returns under request code 12.
     */
    public final void openCategoryPicker() {
        Intent intent = new Intent(this, SelectedTransactionCategoryActivity.class);
        Bundle bundle = new Bundle();
        if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
            bundle.putInt("TransactionType", 0);
        } else if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
            bundle.putInt("TransactionType", 1);
        }

        IncomeExpenseCategory category = getEntity().getIncomeExpenseCategory();
        if (category == null && !CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryID())) {
            category = new IncomeExpenseCategory();
            category.setIncomeExpenseCategoryID(getEntity().getIncomeExpenseCategoryID());
            category.setIncomeExpenseCategoryType(getEntity().getIncomeExpenseCategoryType());
            category.setIncomeExpenseCategoryName(getEntity().getIncomeExpenseCategoryName());
            category.setDictionaryKey(getEntity().getDictionaryKey());
        }

        bundle.putString("CurrencyCode", getEntity().getCurrencyCode());
        bundle.putSerializable("SelectedCategoryContent", category);
        intent.putExtras(bundle);
        startActivityForResult(intent, 12);
    }

    /**
     * Hides the keyboard first. On success it either finishes after 200 ms or, for a footer save
     * in Add mode, re-enables auto-suggest, rebinds the form and moves focus to the hidden target
     * view so another entry can begin. On failure it keeps the form and shows an error toast.
     */
    @Override
    public void showTransactionDetail(boolean isSuccess, FinanceTransaction transaction) {
        try {
            CommonUtils.hideKeyboard(this);
            if (isSuccess) {
                CommonUtils.showToastSuccess(this, getString(R.string.text_update_success));
                if (!this.saveRequested || this.editMode != CommonEnum.AddEditMode.Add) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TransactionDetailActivity.this.finish();
                        }
                    }, 200);
                } else {
                    this.autoSuggestEnabled = true;
                    bindEntity(transaction);
                    this.formScrollView.requestChildFocus(this.focusTargetView, this.focusTargetView);
                }
            } else {
                CommonUtils.showToastError(this, getString(R.string.text_transaction_update_error));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity onSaveTransactionComplete");
        }

    }

    /**
     * The isAdded check stops a repeated tap from showing the same dialog instance while it is
     * already attached.
     */
    public final void showDatePicker() {
        clearFocusView();
        if (!this.dateTimeDialog.isAdded()) {
            this.dateTimeDialog.setDateMode();
            this.dateTimeDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
        }
    }

    /**
     * executePendingTransactions commits the show at once, so updateTimeView runs on a dialog that
     * has already been added instead of one still pending.
     */
    public final void showTimePicker() {
        clearFocusView();
        if (!this.dateTimeDialog.isAdded()) {
            this.dateTimeDialog.setTimeMode();
            this.dateTimeDialog.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
            getSupportFragmentManager().executePendingTransactions();
            this.dateTimeDialog.updateTimeView();
        }
    }

    /**
     * The giver, payee and event pickers each pass the current field text. They return under
     * request codes 13, 14 and 15 respectively.
     */
    public final void openGiverPicker() {
        Intent intent = new Intent(this, SelectedGiverActivity.class);
        intent.putExtra("GiverName", this.giverField.getValue());
        startActivityForResult(intent, 13);
    }

    public final void openEventPicker() {
        Intent intent = new Intent(this, SelectedEventActivity.class);
        intent.putExtra("EventName", this.eventField.getValue());
        startActivityForResult(intent, 15);
    }

    public final void openPayeePicker() {
        Intent intent = new Intent(this, SelectedPayeeActivity.class);
        intent.putExtra("PayeeName", this.payeeField.getValue());
        startActivityForResult(intent, 14);
    }

    /**
     * One picker activity serves both person fields: request code 16 with a false flag for the
     * related person, and 17 with a true flag for the borrow person. The whole entity is sent as
     * an extra along with the current name.
     */
    public final void openRelatePersonPicker(int requestCode, String relatedPerson, boolean ngườiVay) {
        Intent intent = new Intent(this, SelectedRelatePersonActivity.class);
        intent.putExtra("RatalePersonName", relatedPerson);
        intent.putExtra("FinanceTransactionContent", getEntity());
        intent.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", ngườiVay);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Rebinds the form, then replaces the amount with the report's total unless a nonzero amount
     * was typed on the keyboard. Clearing the keyboard flag lets a later report overwrite it
     * again. For example, a typed 200 stays, while a typed 0 or a value set in code is replaced.
     */
    @Override
    public void showDebtLoanReport(DebtLoanReportEntity debtLoanEntity) {
        try {
            bindEntity(getEntity());
            if (this.amountInput.getAmontValue() == 0.0d || !this.amountInput.isInputByKeyboard()) {
                this.amountInput.setValue(debtLoanEntity.getTotalAmount());
                this.amountInput.setInputByKeyboard(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity onSelectIncomeExpenseComplete");
        }
    }

    /**
     * Refreshes only the payee widget from the entity.
     */
    @Override
    public void showEmptyState() {
        this.payeeField.setValueWithClearText(getEntity().getPayee());
    }

    /**
     * Refreshes only the event widget from the entity.
     */
    @Override
    public void hideLoading() {
        this.eventField.setValueWithClearText(getEntity().getEventName());
    }

    /**
     * Rebinds every widget from the current entity.
     */
    @Override
    public void reloadForm() {
        bindEntity(getEntity());
    }

    /**
     * Refreshes only the giver widget from the entity.
     */
    @Override
    public void onRefresh() {
        this.giverField.setValueWithClearText(getEntity().getGiver());
    }

    @Override
    public void showAmountSuggestions(List<ObjectSuggestionAmount> list) {
        this.amountInput.setListAmountSuggestion(list);
    }

    /**
     * Hands the suggested category to presenter.updateCategory with the entity, the same call a
     * manual pick makes in onActivityResult.
     */
    @Override
    public void onCategorySuggested(IncomeExpenseCategory category) {
        this.presenter.updateCategory(getEntity(), category);
    }

    /**
     * Copies the current entity into every widget, then sets field visibility and amount colour by
     * dictionary key and transaction type. It also sends the entity to presenter.saveTransaction
     * on each call. Exceptions are logged, so a bind that fails partway leaves the widgets as far
     * as it got.
     */
    @Override
    public void bindEntity(FinanceTransaction transaction) {
        try {
            // In Edit mode, auto-suggest is switched off before the amount is set further down.
            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                this.autoSuggestEnabled = false;
            }
            updateToolbarTitle(this.toolbar);
            CommonUtils.setAccountDefault(this, getEntity());
            // Savings-account entries cannot change account, and interest-payment transactions
            // below cannot change category.
            if (getEntity().getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                this.accountField.setClickable(false);
            }
            if (getEntity().isCreateForDebtLoanReport()) {
                configureDebtLoanReportForm();
            }
            if (new SqliteAccountDao(this).isTransactionInterestPayment(getEntity().getTransactionID())) {
                this.categoryField.setClickable(false);
            }
            this.amountInput.setCurrencyCode(getEntity().getCurrencyCode());
            // Stores the amount as an absolute value in both the entity and the widget, so a
            // stored -150000 shows and saves as 150000. The colour set below comes from the
            // transaction type, not the sign.
            Double absAmount = Double.valueOf(Math.abs(getEntity().getAmount()));
            getEntity().setAmount(absAmount.doubleValue());
            this.amountInput.setValue(absAmount);
            this.accountField.setValue(getEntity().getAccountName());
            this.accountField.icon.setImageResource(AccountIconMapper.getIconResId(getEntity().getAccountCategoryID()));

            this.borrowPersonField.setTextViewWithImage(getEntity().getBorrowPerson());
            this.categoryField.setValue(getEntity().getIncomeExpenseCategoryName());
            showCategoryIcon(this.categoryField.icon);
            this.relatedPersonField.setValueWithClearText(getEntity().getRelatedPerson());
            showTransactionDate(getEntity().getTransactionDate());
            setupDateTimeDialog(getEntity().getTransactionDate());
            this.giverField.setValueWithClearText(getEntity().getGiver());
            this.payeeField.setValueWithClearText(getEntity().getPayee());
            this.descriptionInput.setValue(getEntity().getDescription());
            this.eventField.setValueWithClearText(getEntity().getEventName());
            this.borrowSwitch.setChecked(getEntity().isBorrow());

            Typeface font = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");
            borrowSwitch.setTypeface(font);

            // Resets the hint colours that validate may have switched to the error colour.
            this.accountField.setHintTextColor(R.color.textColorPrimaryV2);
            this.categoryField.setHintTextColor(R.color.textColorPrimaryV2);
            this.relatedPersonField.setHintTextColor(R.color.textColorPrimaryV2);
            this.borrowPersonField.setHintTextColor(R.color.textColorPrimaryV2);

            // A stored attachment name takes priority over an in-memory bitmap. With neither, the
            // image view is cleared.
            if (!CommonUtils.isNullOrEmpty(getEntity().getImageAttachName())) {
                String imagePath = ImageUtils.getImageUrl(getEntity().getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                this.attachImageView.setImage(imagePath);
            } else if (getEntity().getImageAttachBitmap() != null) {
                this.attachImageView.setImage(getEntity().getImageAttachBitmap());
            } else {
                this.attachImageView.clearImage();
            }

            this.presenter.saveTransaction(getEntity());

            //Lấy ds thông tin màn hình chi theo type của chứng từ
            if (getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() && getEntity().getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
                if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    this.addOnlyLayout.setVisibility(View.GONE);
                    this.payeeField.setVisibility(View.GONE);
                    this.giverField.setVisibility(View.VISIBLE);
                    this.eventField.setVisibility(View.VISIBLE);
                    this.relatedPersonField.setVisibility(View.GONE);
                    this.amountInput.setTextAmountColor(R.color.mgreen_money_v2);
                    this.relatedPersonField.setHintText(getString(R.string.text_giver_option_bf_edit_text));
                } else {
                    this.eventField.setVisibility(View.VISIBLE);
                    this.amountInput.setTextAmountColor(R.color.mred_money_v2);
                    // Expenses show the add-only section in any mode other than Edit.
                    this.addOnlyLayout.setVisibility(this.editMode == CommonEnum.AddEditMode.Edit ? View.GONE : View.VISIBLE);
                    this.payeeField.setVisibility(View.VISIBLE);
                    this.giverField.setVisibility(View.GONE);
                    this.relatedPersonField.setVisibility(View.GONE);
                    this.relatedPersonField.setHintText(getString(R.string.text_payee_option_bf_edit_text));
                }
            } else {
                // Debt and loan kinds show only the related person among the person fields, with
                // hint wording chosen by key. Income-typed ones hide the add-only section and
                // return early.
                this.payeeField.setVisibility(View.GONE);
                this.giverField.setVisibility(View.GONE);
                this.relatedPersonField.setVisibility(View.VISIBLE);
                this.eventField.setVisibility(View.GONE);
                String relatedHint = "";
                switch (getEntity().getDictionaryKey()) {
                    case 57:
                        relatedHint = getString(R.string.text_giver_option_bf_edit_text);
                        break;
                    case 58:
                        relatedHint = getString(R.string.text_payee_option_bf_edit_text);
                        break;
                    case 59:
                        relatedHint = getString(R.string.text_payee_option_bf_edit_text);
                        break;
                    case 60:
                        relatedHint = getString(R.string.text_giver_option_bf_edit_text);
                        break;
                }
                this.relatedPersonField.setHintText(relatedHint);
                if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    this.addOnlyLayout.setVisibility(View.GONE);
                    this.amountInput.setTextAmountColor(R.color.mgreen_money_v2);
                    return;
                }
                this.amountInput.setTextAmountColor(R.color.mred_money_v2);
                this.addOnlyLayout.setVisibility(this.editMode == CommonEnum.AddEditMode.Edit ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity  fillDataToForm");
        }
    }

    /**
     * Looks up the widgets first, because the mode branch and bindFormListeners dereference them.
     * It configures the amount input and builds the date dialog from the entity's date. In Edit
     * mode it shows delete, labels save as finishing the edit, and takes the snapshot in
     * originalTransaction. In Add mode it labels save as save-and-continue. Other modes keep the
     * layout's default visibility for these sections.
     */
    @Override
    public void initData() {
        this.toolbar.setTitle(getEntity().getIncomeExpenseCategoryName());
        this.formScrollView = findViewById(R.id.scrollViewForm);
        this.saveButton = findViewById(R.id.btnSave5);
        this.footerLayout = findViewById(R.id.footerLayout);
        FrameLayout deleteCol = findViewById(R.id.frDeleteTransaction);
        FrameLayout deleteLayout = findViewById(R.id.deleteButtonLayout);
        this.deleteButton = findViewById(R.id.btnDeleteTransaction);
        this.amountInput = findViewById(R.id.txtAmount);
        this.amountInput.setSuggestion(true);
        this.focusTargetView = findViewById(R.id.txtFakeView);
        this.amountInput.setTitleAndHintText(getResources().getString(R.string.text_cst_amount));
        this.amountInput.setScrollView(this.formScrollView);

        this.amountInput.calculatorResultListener = this.amountChangeListener;
        this.borrowPersonField = findViewById(R.id.ipBorrowPerson);
        this.borrowSwitch = findViewById(R.id.cbTransactionLoan);
        this.accountField = findViewById(R.id.ipAccount);
        this.categoryField = findViewById(R.id.ipCategory);
        this.payeeField = findViewById(R.id.ipTransactionPayee);
        this.descriptionInput = findViewById(R.id.descriptionInput);
        this.eventField = findViewById(R.id.ipEvent);
        this.giverField = findViewById(R.id.ipGiver);
        this.relatedPersonField = findViewById(R.id.ipRelatePerson);
        this.dateTextView = findViewById(R.id.lbTransactionDate);
        this.timeTextView = findViewById(R.id.lbTransactionHours);
        this.addOnlyLayout = findViewById(R.id.addOnlyLayout);
        this.dateLayout = findViewById(R.id.datePickerLayout);
        this.attachImageView = findViewById(R.id.imageAttachView);
        this.attachImageView.setChooseImageListener(this);

        setupDateTimeDialog(getEntity().getTransactionDate());

        // Tại màn hình sửa thì ẩn phần lập tiếp
        if (this.editMode == CommonEnum.AddEditMode.Edit) {
            this.addOnlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            this.saveButton.setText(R.string.text_edit_complete_edit);
            this.originalTransaction = FinanceTransaction.cloneFullFinanceTransaction(getEntity());
        } else if (this.editMode == CommonEnum.AddEditMode.Add) {
            this.addOnlyLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            this.saveButton.setText(R.string.text_continue_save);
        }

        bindFormListeners();

    }

    /**
     * Turns on the touch layouts of the category and related person fields, as the read-only
     * branch of bindFormListeners does. bindEntity calls it for entries created from a debt-loan
     * report.
     */
    public final void configureDebtLoanReportForm() {
        try {
            this.categoryField.showTouchLayout();
            this.relatedPersonField.showTouchLayout();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity configFormForDebtLoanReport");
        }
    }

    /**
     * A null date falls back to the current time. Each call builds a new dialog that replaces the
     * previous one. Its callback sends the chosen date through onDateSelected to
     * showTransactionDate, which writes it into the entity.
     */
    public final SwitchDateTimeDialogFragment setupDateTimeDialog(Date date) {
        if (date == null) {
            date = Calendar.getInstance().getTime();
        }
        this.dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(this, getString(R.string.text_edit_complete_edit), getString(R.string.text_cst_transaction_day), getString(R.string.text_current_date), date, (dateValue, locale) -> onDateSelected(dateValue, locale));
        return this.dateTimeDialog;
    }

    /**
     * Tạo sự kiện khi user click vào một view bất kì trên form
     */
    public final void bindFormListeners() {
        if (getEntity().isInactive() || getEntity().isView()) {
            this.amountInput.lockEditText();
            this.descriptionInput.lockEditing();
            this.attachImageView.setReadOnly();
            this.footerLayout.setVisibility(View.GONE);
            this.borrowSwitch.setClickable(false);

            this.categoryField.showTouchLayout();
            this.payeeField.showTouchLayout();
            this.giverField.showTouchLayout();
            this.relatedPersonField.showTouchLayout();
            this.borrowPersonField.showTouchLayout();
            this.accountField.showTouchLayout();
            this.categoryField.showTouchLayout();
            this.eventField.showTouchLayout();

            this.dateLayout.setClickable(false);
            this.dateTextView.setClickable(false);
            this.timeTextView.setClickable(false);
            return;
        }

        this.accountField.setOnValueClick(createValueClickListener(this.accountField));
        this.categoryField.setOnValueClick(createValueClickListener(this.categoryField));
        this.payeeField.setOnValueClick(createValueClickListener(this.payeeField));
        this.eventField.setOnValueClick(createValueClickListener(this.eventField));
        this.giverField.setOnValueClick(createValueClickListener(this.giverField));
        this.relatedPersonField.setOnValueClick(createValueClickListener(this.relatedPersonField));
        this.borrowPersonField.setOnValueClick(createValueClickListener(this.borrowPersonField));

        this.accountField.setOnClickListener(this);
        this.categoryField.setOnClickListener(this);
        this.payeeField.setOnClickListener(this);
        this.eventField.setOnClickListener(this);
        this.giverField.setOnClickListener(this);
        this.dateLayout.setOnClickListener(this);
        this.dateTextView.setOnClickListener(this);
        this.timeTextView.setOnClickListener(this);
        this.relatedPersonField.setOnClickListener(this);
        this.borrowPersonField.setOnClickListener(this);
        this.borrowSwitch.setOnCheckedChangeListener(this.borrowCheckListener);
        this.descriptionInput.setShowAlertWhenClear(true);
        this.saveButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.amountInput.editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Copies the parsed amount into the entity after every text change, so validate
                // and handleBackAction see the on-screen value even without a calculator result.
                TransactionDetailActivity.this.getEntity().setAmount(TransactionDetailActivity.this.amountInput.getAmontValue());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Tạo sự kiện khi user click vào icon hoặc textview/config edittext
     * Nếu click vào textview thì mở màn hình tương ứng
     * Nếu click vào icon clear config lại trạng thái edittext và entity
     */
    public final CustomViewInputDetail.ValueClickListener createValueClickListener(final CustomViewInputDetail ipView) {
        return new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onIconClick(View v) {
                TransactionDetailActivity.this.onClick(ipView);
            }

            @Override
            public void onClearClick(View v) {
                TransactionDetailActivity.this.clearFieldValue(ipView);
            }
        };
    }

    /**
     * Time uses a 24-hour HH:mm pattern in English locale, such as 14:05. Writing the date into
     * the entity here makes the dialog's choice the value that gets saved.
     */
    public void showTransactionDate(Date date) {
        this.timeTextView.setText(CommonUtils.convertDateToString("HH:mm", date, Locale.ENGLISH));
        this.dateTextView.setText(CommonUtils.formatDateLabel(this, date));
        getEntity().setTransactionDate(date);
    }

    /**
     * Sends the current entity to presenter.saveTransaction. It is called after amount, account
     * and category changes.
     */
    public void refreshTransactionData() {
        this.presenter.saveTransaction(getEntity());
    }

    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity. Both of those forward to the attachment view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        this.attachImageView.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        this.attachImageView.onPermissionsDenied(requestCode, perms);
    }

    /**
     * Dispatches by view ID. The footer save sets saveRequested, so a successful Add keeps the
     * screen open. The date row and the date label both open the date picker, and the hour label
     * opens the time picker.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnDeleteTransaction:
                    confirmDeleteTransaction(getEntity());
                    return;
                case R.id.btnSave5:
                    this.saveRequested = true;
                    saveTransaction();
                    return;
                case R.id.datePickerLayout:
                    showDatePicker();
                    return;
                case R.id.ipAccount:
                    openAccountPicker();
                    return;
                case R.id.ipBorrowPerson:
                    openRelatePersonPicker(17, this.borrowPersonField.getValue(), true);
                    return;
                case R.id.ipCategory:
                    openCategoryPicker();
                    return;
                case R.id.ipEvent:
                    openEventPicker();
                    return;
                case R.id.ipGiver:
                    openGiverPicker();
                    return;
                case R.id.ipRelatePerson:
                    openRelatePersonPicker(16, this.relatedPersonField.getValue(), false);
                    return;
                case R.id.ipTransactionPayee:
                    openPayeePicker();
                    return;
                case R.id.lbTransactionDate:
                    showDatePicker();
                    return;
                case R.id.lbTransactionHours:
                    showTimePicker();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity.java  onClick");
        }
    }

    /**
     * Each request code matches one picker launched above, and every branch first requires
     * RESULT_OK and non-null extras. Account and category answers go through the presenter and
     * then refreshTransactionData. Giver, payee and event answers use a presenter update call
     * alone. The two person codes write the widget and entity directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Account myObject;
        Bundle bundle;
        Bundle bundle2;
        Bundle bundle3;
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    myObject = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                    if (myObject != null) {
                        this.presenter.updateAccount(getEntity(), myObject);
                        refreshTransactionData();
                        return;

                    }
                    return;
                }
                return;
            case 12:
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    IncomeExpenseCategory incomeExpenseCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                    // When the optional SelectedDebtLoanPeople extra is present, the combined
                    // presenter update is used, which also takes the person report.
                    DebtLoanReportEntity debtLoanReportEntity = (DebtLoanReportEntity) data.getExtras().getSerializable("SelectedDebtLoanPeople");
                    if (debtLoanReportEntity != null) {
                        this.presenter.updateCategoryAndEntity(getEntity(), incomeExpenseCategory, debtLoanReportEntity);
                    } else {
                        this.presenter.updateCategory(getEntity(), incomeExpenseCategory);
                    }
                    refreshTransactionData();
                    return;

                }
                return;
            case 13:
                if (resultCode == RESULT_OK && (bundle3 = data.getExtras()) != null) {
                    this.presenter.updateGiver(getEntity(), bundle3.getString("GiverName"));
                    return;
                }
                return;
            case 14:
                if (resultCode == RESULT_OK && (bundle2 = data.getExtras()) != null) {
                    // The payee name is applied through presenter.updateNote.
                    this.presenter.updateNote(getEntity(), bundle2.getString("PayeeName"));
                    return;
                }
                return;
            case 15:
                if (resultCode == RESULT_OK && (bundle = data.getExtras()) != null) {
                    this.presenter.updateEventName(getEntity(), bundle.getString("EventName"));
                    return;
                }
                return;
            case 16:
                if (resultCode == RESULT_OK) {
                    Bundle extraData = data.getExtras();
                    if (extraData != null) {
                        String ratalePersonName = extraData.getString("RatalePersonName");
                        this.relatedPersonField.setValueWithClearText(ratalePersonName);
                        getEntity().setRelatedPerson(ratalePersonName);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                if (resultCode == RESULT_OK) {
                    Bundle extraData = data.getExtras();
                    if (extraData != null) {
                        String ratalePersonName = extraData.getString("RatalePersonName");
                        // Choosing a borrow person also resets the related person hint to the
                        // giver wording.
                        this.relatedPersonField.setHintText(getString(R.string.text_giver_option_bf_edit_text));
                        this.borrowPersonField.setValueWithClearText(ratalePersonName);
                        getEntity().setBorrowPerson(ratalePersonName);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any other request code belongs to the attachment view's image picking and is
                // forwarded only on RESULT_OK.
                if (resultCode == RESULT_OK) {
                    this.attachImageView.handleActivityResult(requestCode, resultCode, data);
                }
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // trường hợp màn hình số đang hiển thị thì ẩn đi
        if (CustomEditTextMoneyV2.calculatorShowing) {
            // Posts a hide event on the default EventBus and stays on the screen. The calculator's
            // static showing flag decides this branch.
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
        } else {
            // Otherwise applies the same exit check as the toolbar's back button.
            handleBackAction();
        }

    }
}
