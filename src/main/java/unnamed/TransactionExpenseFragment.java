/*
 * Runs the expense/income entry form over one FinanceTransaction held in entity. initView finds
 * the views and wires the clicks, fillDataToForm copies entity into the views, and
 * collectDataFromView copies the typed amount and description back. Pickers are started for a
 * result, and onActivityResult either sets the pick on entity or hands it to the presenter. Saving
 * first reads any debt/loan balance, then passes the original and edited records to the presenter.
 * updateTransaction moves to the UI thread, then resets the form in add mode or leaves it in edit
 * mode. The static isTransferFeeShown and selectedDate on TransactionAddMainFragment are read and
 * written here, so their values outlive this form.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.TemplateTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.mvp.ui.transaction.event.SelectedEventActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.WithPerson;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import mvp.ui.transaction.giver.SelectedGiverActivity;
import v2.mvp.ui.transaction.payee.SelectedPayeeActivity;
import v2.mvp.ui.transaction.withperson.WithPersonActivity;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.budget.BudgetNotiIntentService;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The expense/income form hosted by TransactionAddMainFragment: amount, category, date, account and
 * the detail (description, payee or giver, event, persons, debt/loan person) of the transaction the
 * host shares with it. Saving goes through the presenter; after a
 * save the form is reset for the next entry.
 */
public class TransactionExpenseFragment extends BaseTransactionFragment<FinanceTransaction, TransactionAdjustmentPresenter>
        implements TransactionSuggestionView, TransactionAddMainFragment.UserVisibilityListener, View.OnClickListener, CustomEditTextMoneyV2.SuggestionListener, BudgetCallback {

    /**
     * Each picker's request code is matched in onActivityResult, so every code must differ from
     * the others for the results to be told apart.
     */
    public static final int REQUEST_ACCOUNT = 10;
    public static final int REQUEST_CATEGORY = 12;
    // As TransactionDetailActivity numbers its pickers; 19 as the other forms open WithPersonActivity.
    public static final int REQUEST_GIVER = 13;
    public static final int REQUEST_PAYEE = 14;
    public static final int REQUEST_EVENT = 15;
    public static final int REQUEST_RELATED_PERSON = 16;
    public static final int REQUEST_WITH_PERSON = 19;

    /** The transaction as it was before editing; the presenter compares it with the entity on save. */
    public FinanceTransaction originalTransaction;
    public LinearLayout layoutAmount, layoutCategory, layoutMoreDetail, layoutAccount;
    public CustomEditTextMoneyV2 amountInput;
    public EditText descriptionInput;
    public TextView currencyText, categoryText, accountText, dateText, payeeText, eventText, personText, relatedPersonText, showMoreText;
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public ImageView categoryIcon, accountIcon;
    public MISANonFoucsingScrollView scrollView;
    /**
     * hideDetail folds the detail rows behind the show-more row, and restricted makes onClick
     * ignore every tap. inTrash turns saving into a restore from the trash.
     */
    public boolean hideDetail, restricted, inTrash, keyboardVisible;
    public TransactionTransferFragment.GoalSavingListener goalSavingListener;
    /**
     * Told when a category pick changes the transaction type, so the host can switch its UI to the
     * new type.
     */
    public TransactionAddMainFragment.ValueCallback valueCallback;
    public ViewProvider viewProvider;

    /** Views of the host that guides and popups anchor to. */
    public interface ViewProvider {
        View getHistoryView();

        View getTypeView();
    }

    /**
     * Only stores the record and the mode and refills no views; after initView a caller must also
     * call fillDataToForm, as onTemplateSelected does.
     */
    public void initWithTransaction(FinanceTransaction transaction, CommonEnum.AddEditMode editMode) {
        this.entity = transaction;
        this.editMode = editMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_expense;
    }

    @Override
    public TransactionAdjustmentPresenter createPresenter() {
        return new TransactionAdjustmentPresenter(this);
    }

    @Override
    public void initView(View view) {
        layoutAmount = view.findViewById(R.id.layoutAmount);
        layoutCategory = view.findViewById(R.id.layoutCategory);
        layoutMoreDetail = view.findViewById(R.id.layout_more_detail);
        layoutAccount = view.findViewById(R.id.layoutAccount);
        amountInput = view.findViewById(R.id.edtAmount);
        // Its keyboard offers the templates of the record's type; a chosen one fills the form.
        amountInput.setTemplate(true);
        amountInput.suggestionListener = this;
        descriptionInput = view.findViewById(R.id.edtDescription);
        currencyText = view.findViewById(R.id.tvCurrency);
        categoryText = view.findViewById(R.id.tvCategory);
        accountText = view.findViewById(R.id.tvAccount);
        categoryIcon = view.findViewById(R.id.imgCategory);
        accountIcon = view.findViewById(R.id.imgAccount);
        dateText = view.findViewById(R.id.dateText);
        payeeText = view.findViewById(R.id.tvPayeeRecipient);
        eventText = view.findViewById(R.id.tvEvent);
        personText = view.findViewById(R.id.tvPerson);
        relatedPersonText = view.findViewById(R.id.tvDebtLoanObject);
        showMoreText = view.findViewById(R.id.showMoreLayout);
        layoutCategory.setOnClickListener(this);
        layoutAccount.setOnClickListener(this);
        // One listener serves all these rows, and onClick tells them apart by comparing the
        // clicked view with each field.
        for (View row : new View[]{dateText, payeeText, eventText, personText, relatedPersonText, showMoreText}) {
            row.setOnClickListener(this);
        }
        // Persons are read from storage only for a record that has an ID and no list yet, so a
        // list already edited in memory is not overwritten.
        if (entity != null && entity.getWithPersonList() == null && !CommonUtils.isNullOrEmpty(entity.getTransactionID())) {
            // A stored record opened again shows its persons.
            entity.setWithPersonList(new TransactionWithPersonRepository(getContext()).getWithPersonsByTransactionId(entity.getTransactionID()));
        }
        // Applies the hide-detail state before the first fill, so the rows start folded or open as
        // the host set them.
        refreshView();
    }

    @Override
    public void fillDataToForm() {
        // Before initView has run, amountInput is null and the call does nothing.
        if (entity == null || amountInput == null) {
            return;
        }
        // Zero shows an empty field so the hint appears; any other amount is shown unsigned with
        // two decimals, e.g. -12.5 is formatted from 12.5.
        amountInput.getEditTextAmount().setText(entity.getAmount() == 0 ? "" : CommonUtils.formatDouble(Math.abs(entity.getAmount()), 2));
        // Keeps the money field on the record's current type, which can change after a category
        // pick or a template.
        amountInput.setTransactionType(entity.getTransactionType());
        // As TransactionDetailActivity.bindEntity: a record without an account takes the last used one, or the first.
        CommonUtils.setAccountDefault(getContext(), entity);
        currencyText.setText(entity.getCurrencyCode());
        descriptionInput.setText(entity.getDescription());
        categoryText.setText(entity.getIncomeExpenseCategoryName());
        accountText.setText(entity.getAccountName());
        // A record without a date gets the current date written into entity itself, not only into
        // the label.
        if (entity.getTransactionDate() == null) {
            entity.setTransactionDate(CommonUtils.getCurrentDate());
        }
        dateText.setText(CommonUtils.formatDateLabel(getActivity(), entity.getTransactionDate()));
        // One row serves both: an income shows its giver and any other type its payee, and onClick
        // opens the matching picker by the same test.
        payeeText.setText(isIncome() ? entity.getGiver() : entity.getPayee());
        eventText.setText(entity.getEventName());
        // Names are joined with a comma and a space; a record with no persons shows an empty row.
        personText.setText(TextUtils.join(", ", personNames()));
        relatedPersonText.setText(entity.getRelatedPerson());
        // Rechecked on every fill, so the row appears or hides as soon as a category pick changes
        // the dictionary key.
        relatedPersonText.setVisibility(isDebtLoan() ? View.VISIBLE : View.GONE);
        resetIcon();
    }

    @Override
    public void collectDataFromView() {
        if (entity == null || amountInput == null) {
            return;
        }
        // Only these two values are typed by hand; every other value reaches entity straight from
        // a picker, so these are all that need copying back.
        entity.setAmount(readAmount());
        entity.setDescription(descriptionInput.getText().toString().trim());
    }

    public boolean isIncome() {
        return entity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue();
    }

    /** Lend, borrow, collect and repay (dictionary keys 57 to 60) name the other person. */
    public boolean isDebtLoan() {
        return entity.getDictionaryKey() >= 57 && entity.getDictionaryKey() <= 60;
    }

    public List<String> personNames() {
        List<String> names = new ArrayList<>();
        if (entity.getWithPersonList() != null) {
            for (WithPerson person : entity.getWithPersonList()) {
                names.add(person.getPersonName());
            }
        }
        return names;
    }

    /**
     * As AccountHistoryFragmentV2.checkDebtValidate: collect (58) and repay (60) hold the person's
     * outstanding debt or loan in amountDebtLoan, which the presenter splits the amount against.
     */
    public final void readDebtLoanAmount() {
        // Reset first, so a record whose key is no longer 58 or 60 carries no old balance into the
        // save.
        entity.amountDebtLoan = 0;
        int key = entity.getDictionaryKey();
        if (key != 58 && key != 60) {
            return;
        }
        TransactionDao transactionDao = new TransactionDao(getContext());
        // Key 58 looks at records of type 59, and key 60 at records of type 57.
        int transactionType = key == 58 ? 59 : 57;
        // Null when the related person has no such record up to the transaction date; the balance
        // then stays 0.
        String oldestDate = transactionDao.getOldestDebtRepaymentDate(entity.getRelatedPerson(), transactionType, entity.getTransactionDate());
        // A record in the same currency, other than this transaction by its ID, must also exist
        // before the balance is read.
        if (oldestDate != null && transactionDao.checkExistCurrencyForDebtOrRepayment(entity.getCurrencyCode(), transactionType,
                entity.getRelatedPerson(), entity.getTransactionDate(), entity.getTransactionID())) {
            // The balance is taken from the oldest date onward, in the record's currency, and
            // stored unsigned.
            entity.amountDebtLoan = Math.abs(transactionDao.getCurrentDebtLoanAmount(entity.getRelatedPerson(),
                    entity.getIncomeExpenseCategoryType(), null, oldestDate, entity.getCurrencyCode()));
        }
    }

    /** The amount as the money field's keyboard writes it, in the user's number marks. */
    public double readAmount() {
        return amountInput.getAmontValue();
    }

    @Override
    public boolean checkValidate() {
        // The checks run in order: amount, then category, then account. Only the first failure is
        // warned about, and it stops the save.
        if (entity.getAmount() <= 0) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_amount_hint));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryID())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_category_hint));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(entity.getAccountID())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_account_hint));
            return false;
        }
        return true;
    }

    @Override
    public void onSave() {
        try {
            // A trashed record skips validation and the presenter. Success is read only from
            // restoreTransaction's return value, since its callback does nothing, and on failure
            // the form stays open.
            if (inTrash) {
                // Opened from the trash, saving restores it: out of the trash and stored again.
                if (new v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler(data -> {
                }).restoreTransaction(getActivity(), entity)) {
                    // The same event as a delete is posted before the form closes.
                    EventBus.getDefault().post(new TransactionDeletedEvent());
                    onBack();
                }
                return;
            }
            // Must run before the save, so the presenter gets this record's current debt/loan
            // balance.
            readDebtLoanAmount();
            presenter.saveTransaction(originalTransaction, entity, this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onSave");
        }
    }

    @Override
    public void onDelete() {
        try {
            presenter.deleteTransaction(entity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onDelete");
        }
    }

    @Override
    public void onClick(View v) {
        // While restricted, every tap is ignored, whether on a picker row or the show-more row.
        if (restricted) {
            return;
        }
        if (v == layoutCategory) {
            selectCategory();
        } else if (v == layoutAccount) {
            selectAccount();
        } else if (v == dateText) {
            selectDate();
        } else if (v == showMoreText) {
            // The flag is static on the host, so once set the rows stay open wherever refreshView
            // reads it, not just in this form.
            TransactionAddMainFragment.isTransferFeeShown = true;
            refreshView();
        } else if (v == payeeText) {
            // Each picker branch first copies the typed amount and description into entity,
            // because the form is refilled from entity after the picker returns and would
            // otherwise lose them.
            collectDataFromView();
            if (isIncome()) {
                startPicker(SelectedGiverActivity.class, "GiverName", entity.getGiver(), REQUEST_GIVER);
            } else {
                startPicker(SelectedPayeeActivity.class, "PayeeName", entity.getPayee(), REQUEST_PAYEE);
            }
        } else if (v == eventText) {
            collectDataFromView();
            startPicker(SelectedEventActivity.class, "EventName", entity.getEventName(), REQUEST_EVENT);
        } else if (v == relatedPersonText) {
            collectDataFromView();
            Intent intent = new Intent(getContext(), SelectedRelatePersonActivity.class);
            intent.putExtra("RatalePersonName", entity.getRelatedPerson());
            // The whole record is sent along with the current person name.
            intent.putExtra("FinanceTransactionContent", entity);
            startActivityForResult(intent, REQUEST_RELATED_PERSON);
        } else if (v == personText) {
            collectDataFromView();
            // Each WithPerson becomes a selected Person that keeps its WithPersonID, and the list
            // goes to the picker as chips.
            List<Person> persons = new ArrayList<>();
            if (entity.getWithPersonList() != null) {
                for (WithPerson withPerson : entity.getWithPersonList()) {
                    Person person = new Person(withPerson.getPersonName(), true);
                    person.setWithPersonID(withPerson.getWithPersonID());
                    persons.add(person);
                }
            }
            Intent intent = new Intent(getContext(), WithPersonActivity.class);
            intent.putExtra("Key_List_Person", (Serializable) CommonUtils.convertPersonsToChips(persons));
            intent.putExtra("Key_Transaction_ID", entity.getTransactionID());
            startActivityForResult(intent, REQUEST_WITH_PERSON);
        }
    }

    /**
     * Shared by the single-value pickers: one string extra goes out, and the result comes back
     * under the given request code.
     */
    public final void startPicker(Class<?> picker, String key, String value, int requestCode) {
        Intent intent = new Intent(getContext(), picker);
        intent.putExtra(key, value);
        startActivityForResult(intent, requestCode);
    }

    public final void selectDate() {
        collectDataFromView();
        // Built once and reused; the lambda given at creation sends every later pick to
        // onDateSelected.
        if (dateTimeDialog == null) {
            dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(getActivity(), getString(2131886615), getString(2131886201),
                    getString(2131886787), entity.getTransactionDate(), (date, locale) -> onDateSelected(date));
        }
        // A second tap while the dialog is showing does nothing, since adding the same fragment
        // again would throw.
        if (dateTimeDialog.isAdded()) {
            return;
        }
        // The reused dialog gets the record's current date on every open, because the date it was
        // built with may be out of date.
        dateTimeDialog.setDefaultDateTime(entity.getTransactionDate());
        dateTimeDialog.setDateMode();
        dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
    }

    public final void onDateSelected(Date date) {
        // entity stores the normalized date, while the host's selectedDate keeps the raw pick.
        entity.setTransactionDate(CommonUtils.normalizeDate(date));
        // Only a new record passes its date on to the host; an edit leaves selectedDate unchanged.
        if (editMode == CommonEnum.AddEditMode.Add) {
            TransactionAddMainFragment.selectedDate = date;
        }
        // Refills every view, not only the date label.
        fillDataToForm();
    }

    public final void selectCategory() {
        collectDataFromView();
        Intent intent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TransactionType", entity.getTransactionType());
        bundle.putString("CurrencyCode", entity.getCurrencyCode());
        bundle.putString("RatalePersonName", entity.getRelatedPerson());
        // The current category is sent only when the record has one.
        if (entity.getIncomeExpenseCategory() != null) {
            bundle.putSerializable("SelectedCategoryContent", entity.getIncomeExpenseCategory());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    public final void selectAccount() {
        collectDataFromView();
        Intent intent = new Intent(getContext(), SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", entity.getAccountID());
        // editMode must be set before this runs, since getValue is called on it.
        bundle.putInt("Key_EDITMODE", editMode.getValue());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no extras, leaves the record unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CATEGORY) {
                IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                if (category != null) {
                    // The type is noted before the category is applied because applying it can
                    // change the type; the host is told only when it really did.
                    int typeBefore = entity.getTransactionType();
                    // The category picker also returns a debt/loan person, and it is set before
                    // the category is applied.
                    entity.setRelatedPerson(data.getExtras().getString("RatalePersonName"));
                    presenter.applyCategory(entity, category);
                    if (valueCallback != null && entity.getTransactionType() != typeBefore) {
                        valueCallback.onChangeUI(entity.getTransactionType());
                    }
                }
            } else if (requestCode == REQUEST_ACCOUNT) {
                Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                if (account != null) {
                    presenter.updateAccount(entity, account);
                }
            } else if (requestCode == REQUEST_PAYEE) {
                presenter.setPayee(entity, data.getExtras().getString("PayeeName"));
            } else if (requestCode == REQUEST_GIVER) {
                presenter.setGiver(entity, data.getExtras().getString("GiverName"));
            } else if (requestCode == REQUEST_EVENT) {
                presenter.setEventName(entity, data.getExtras().getString("EventName"));
            } else if (requestCode == REQUEST_RELATED_PERSON) {
                // The related person is set here directly and the form refilled, without going
                // through the presenter.
                entity.setRelatedPerson(data.getExtras().getString("RatalePersonName"));
                fillDataToForm();
            } else if (requestCode == REQUEST_WITH_PERSON) {
                List<Person> persons = CommonUtils.convertFromPersonChip((List<PersonChipParamObject>) data.getExtras().getSerializable("Key_List_Person"));
                List<WithPerson> withPersons = new ArrayList<>();
                // If the conversion gives null, the record gets an empty list, which clears its
                // persons.
                if (persons != null) {
                    for (Person person : persons) {
                        WithPerson withPerson = new WithPerson();
                        withPerson.setWithPersonID(person.getWithPersonID());
                        withPerson.setPersonName(person.getName());
                        // Each entry takes this record's current transaction ID.
                        withPerson.setTransactionID(entity.getTransactionID());
                        withPersons.add(withPerson);
                    }
                }
                entity.setWithPersonList(withPersons);
                // Removed persons are kept on the record in a list of their own, next to the kept
                // ones.
                entity.setWithPersonRemoveList((List<WithPerson>) data.getExtras().getSerializable("Key_List_Person_Remove"));
                fillDataToForm();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onActivityResult");
        }
    }

    /** Shows the detail rows where the host shows them, or once "More details" or the show-details setting opens them. */
    public void refreshView() {
        // Before initView the views are null and nothing happens; initView calls this again once
        // they exist.
        if (layoutMoreDetail != null) {
            // Open when details are not hidden or the static flag is set; e.g. hideDetail true
            // with the flag false shows only the show-more row.
            boolean shown = !hideDetail || TransactionAddMainFragment.isTransferFeeShown;
            layoutMoreDetail.setVisibility(shown ? View.VISIBLE : View.GONE);
            showMoreText.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The show-details setting changed, as TransactionTransferFragment follows it. */
    @Subscribe
    public void onEvent(GeneralSettingsFragmentV2.EmptyEvent event) {
        // The flag is overwritten from the setting, so an earlier show-more tap is undone when the
        // setting says to hide details.
        TransactionAddMainFragment.isTransferFeeShown = UserSettings.getSettingInfo().getShowTransactionDetailSettingType()
                == CommonEnum.IntroDisplayState.showTransactionDetail.getValue();
        refreshView();
    }

    /** A saved expense has the budgets checked for an overrun, as TransactionHistoryFragment starts it. */
    @Override
    public void onBuildNotifiBudget() {
        // The service finds this form through a static field, and onBuildBudgetCompleted clears
        // that field so the fragment is not held afterwards.
        BudgetNotiIntentService.budgetNotifier = this;
        // Started with the application context, so it does not depend on this fragment's activity.
        MISAApplication.getAppContext().startService(new Intent(MISAApplication.getAppContext(), BudgetNotiIntentService.class));
    }

    @Override
    public void onBuildBudgetCompleted() {
        BudgetNotiIntentService.budgetNotifier = null;
    }

    public void resetMoreDetail() {
        refreshView();
    }

    public void resetIcon() {
        // An icon loads only when there is a category or account to show; otherwise the view keeps
        // its old icon.
        if (categoryIcon != null && entity.getIncomeExpenseCategory() != null) {
            CommonUtils.loadCategoryIcon(getContext(), entity.getIncomeExpenseCategory(), categoryIcon);
        }
        if (accountIcon != null && !CommonUtils.isNullOrEmpty(entity.getAccountID())) {
            // A temporary Account is built from the account fields stored on the record, and the
            // account category's icon resource is passed to loadBankImage with it.
            Account account = new Account();
            account.setAccountID(entity.getAccountID());
            account.setBankID(entity.getBankID());
            account.setBankLogo(entity.getBankLogoFromAccount());
            account.setIconName(entity.getIconNameFromAccount());
            account.setUploadPhoto(entity.isUploadPhotoFromAccount());
            CommonUtils.loadBankImage(account, accountIcon, getContext(), AccountIconMapper.getIconResId(entity.getAccountCategoryID()));
        }
    }

    public void setScrollView(MISANonFoucsingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setHideDetail(boolean hideDetail) {
        // Applies at once; before initView the views are null and refreshView skips them.
        this.hideDetail = hideDetail;
        refreshView();
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setTransactionTrash(boolean inTrash) {
        this.inTrash = inTrash;
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public void setOnGoalSavingChanged(TransactionTransferFragment.GoalSavingListener listener) {
        this.goalSavingListener = listener;
    }

    public void setValueCallback(TransactionAddMainFragment.ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public void showKeyboard(boolean show) {
        // Before initView there is no money field to focus or hide the keyboard for.
        if (amountInput == null) {
            return;
        }
        if (show) {
            amountInput.focusAmountInput();
        } else {
            CommonUtils.hideKeyboard(getActivity());
        }
    }

    /** The presenter calls this once it has put the picked account on the transaction. */
    @Override
    public void showProgress() {
        fillDataToForm();
    }

    /** The presenter calls this once it has put the picked event on the transaction. */
    @Override
    public void hideProgress() {
        fillDataToForm();
    }

    @Override
    public void updateTransaction(boolean isReplace, FinanceTransaction financeTransaction) {
        // When the fragment is no longer attached to an activity, the result is dropped.
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread runs the step at once if already on the UI thread, and posts it otherwise.
        getActivity().runOnUiThread(() -> onSaved(isReplace));
    }

    private void onSaved(boolean success) {
        // A failed save leaves the form as it is and shows no message.
        if (!success) {
            return;
        }
        CommonUtils.showToastSuccess(getActivity(), getString(R.string.AMISAMessage_CrudSuccess));
        ((TransactionAddMainFragment) getParentFragment()).checkEventFromPopupGoalSaving();
        // A new record is reset for the next entry and the form stays open; an edited record
        // closes the form.
        if (editMode == CommonEnum.AddEditMode.Add) {
            presenter.refreshDefaultUI(entity);
            fillDataToForm();
        } else {
            onBack();
        }
    }

    /** The presenter calls this once it has put the picked payee on the transaction. */
    @Override
    public void showEmptyState() {
        fillDataToForm();
    }

    /** The presenter calls this once it has put the picked giver on the transaction. */
    @Override
    public void clearSuggestions() {
        fillDataToForm();
    }

    /** After a delete the presenter says whether it went through; a deleted transaction closes the form. */
    @Override
    public void setSaveEnabled(boolean enabled) {
        // A failed delete keeps the form open.
        if (enabled) {
            onBack();
        }
    }

    /** The presenter calls this once it has put the picked category on the transaction. */
    @Override
    public void showSuggestions() {
        fillDataToForm();
    }

    /** A template chosen on the amount keyboard: the form shows a new record made from it, dated now. */
    @Override
    public void onTemplateSelected(TemplateTransaction template) {
        // The form keeps its edit mode; only the record is replaced.
        initWithTransaction(FinanceTransaction.createTransactionFromTemplate(template), editMode);
        // The template keeps the account's id only: the account is put on the record as when it is picked.
        Account account = new SqliteAccountDao(getContext()).getAccountById(entity.getAccountID());
        // When no stored account matches the ID, the record keeps the account fields it took from
        // the template.
        if (account != null) {
            presenter.updateAccount(entity, account);
        }
        fillDataToForm();
    }

    @Override
    public void onSuggestionsHidden() {
    }

    @Override
    public void onTabChanged(int tabIndex) {
    }

    @Override
    public void onSuggestionsShown() {
    }

    @Override
    public void onSuggestionSelected(int index) {
    }

    /** This form shows no amount suggestions. */
    @Override
    public void showSuggestionAmounts(List<ObjectSuggestionAmount> suggestionAmounts) {
    }
}
