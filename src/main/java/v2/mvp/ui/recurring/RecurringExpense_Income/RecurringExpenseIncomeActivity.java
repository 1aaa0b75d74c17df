/*
 * Creates or edits a recurring income or expense item, using BaseDetailActivity with a
 * RecurringCategoryPresenter behind it. initData binds the views and listeners and loads linked
 * persons. bindEntity then fills the form from the Recurring entity returned by getEntity(). Each
 * field tap opens a picker, and its result returns through onActivityResult under its own request
 * code, where the presenter or the activity writes it into the entity. Saving runs validate,
 * copies the inputs into the entity with setDataSelectedItem and passes the entity to
 * presenter.setRepeatOption. Debt and loan categories replace the contact chips with a single
 * related-person field and hide the exclude-from-report toggle.
 */
package v2.mvp.ui.recurring.RecurringExpense_Income;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;
import com.cyretro.finance.model.WithPerson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseButtonDialogFragment;
import unnamed.AccountIconMapper;
import unnamed.FragmentConstants;
import unnamed.BaseDialog;
import unnamed.ChipImageRenderer;
import unnamed.ConfirmDialog;
import unnamed.MaterialConfirmDialog;
import unnamed.RecurringCacheHelper;
import unnamed.RecurringCallback;
import unnamed.RecurringView;
import unnamed.RecurringCategoryPresenter;
import unnamed.SqliteAccountDao;
import unnamed.StatusBarCompat;
import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.recurring.notification_remind.NotificationOptionActivity;
import v2.mvp.ui.recurring.option_repeat.RecurringRepeatActivity;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;
import v2.mvp.ui.transaction.withperson.WithPersonActivity;
import app.mvp.ui.transaction.withperson.chips.ChipsShowLayout;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RecurringExpenseIncomeActivity extends BaseDetailActivity<Recurring, RecurringCallback> implements RecurringView, View.OnClickListener, ChipsShowLayout.OnClickTextViewListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Main amount field. Its change listener, set in initData, writes each new value into the
     * entity as it changes, and setDataSelectedItem reads the field again just before saving.
     */
    public CustomEditTextMoneyV2 amountInput;
    public CustomViewInputDetail categoryInput;
    public CustomViewInputDetail accountInput;
    public CustomViewInputDetail eventInput;
    public CustomViewInputEditTextDetail descriptionInput;

    /**
     * Repeat summary row; its text comes either from getRepeatDescription, built from the entity,
     * or from updateRepeatText, built from the picker's returned values.
     */
    public CustomViewInputDetail repeatInput;
    public LinearLayout btnDelete, btnSave;
    public MISANonFoucsingScrollView scrollView;
    /**
     * reminderContainer holds one inflated row per selected reminder option and is rebuilt from
     * scratch by updateReminderInfo, while tapping notificationLayout opens the reminder picker.
     */
    public LinearLayout contentLayout, excludeReportLayout, notificationLayout, reminderContainer;
    public SwitchCompat excludeReportSwitch;
    public View dividerView;
    /**
     * Repeat settings passed by the caller under the KEY_REPEAT2 extra; null when none were
     * passed. In Add mode bindEntity copies them into the entity and sets isRepeatSet.
     */
    public RepeatObject repeatObject;
    /**
     * Scratch Account used only by setIconAccount to carry logo and icon fields to loadBankImage;
     * it is not the account the user selected.
     */
    public Account account;
    /**
     * Persons linked to this recurring item, cleared and refilled by the contacts result and by
     * setDataSelectedItem before being set on the entity.
     */
    public List<WithPerson> withPersons;
    public LinearLayout contactLayout;
    /**
     * Chips for the selected persons; setDataSelectedItem treats its selected chips as the source
     * of the linked-person list.
     */
    public ChipsShowLayout chipsLayout;
    public CustomViewInputDetail personInput;
    public CustomViewInputDetail feeCategoryInput;
    /**
     * Fee controls are offered only for expenses: updateViewByType hides feeSwitch for other
     * types, and feeLayout, holding the fee amount and fee category, expands while the switch is
     * on.
     */
    public SwitchCompat feeSwitch;
    public CustomEditTextMoneyV2 feeAmountInput;
    public LinearLayout feeLayout;
    /**
     * isRepeatSet is true only when the caller supplied repeat settings in Add mode, and it
     * chooses the toast-and-delay close in onSaveRecurringSuccess. reminderChanged becomes true
     * after the first reminder result and from then on makes updateReminderInfo scroll to the
     * bottom.
     */
    public boolean isRepeatSet, reminderChanged;
    /**
     * These flags are static, so they belong to the class rather than to one screen; each launch
     * overwrites them in initData from its own extras. isFromRecurring hides the repeat, reminder
     * and delete controls in bindEntity.
     */
    public static boolean isFromDialog, isFromRecord, isFromRecurring;
    /**
     * Request code for the fee category picker. Because it is a final field with a constant
     * initializer, Java accepts it as a case label in onActivityResult.
     */
    public final int feeCategoryRequestCode = 20;
    /**
     * Extra keys read in initData with Bundle.getBoolean, so a key the caller leaves out reads as
     * false.
     */
    public static String KEY_FROM_DIALOG = "Key_FromDialog", KEY_FROM_RECORD = "Key_FromRecord", KEY_FROM_RECURRING = "Key_FromRecurring";
    /**
     * The fee switch gets its own listener, so the shared onCheckedChanged below only has to
     * handle the exclude-from-report switch.
     */
    public CompoundButton.OnCheckedChangeListener feeCheckedListener = (buttonView, isChecked) -> onFeeTransferChecked(buttonView, isChecked);


    /**
     * Called by the amount field's listener. It resizes the amount text through
     * CommonUtils.setTextSizeAmount and stores the value, so the entity is current even before
     * setDataSelectedItem runs.
     */
    private void updateAmount(double amount, CustomEditTextMoneyV2 caller) {
        CommonUtils.setTextSizeAmount(this, caller);
        getEntity().setAmount(amount);
    }

    /**
     * Fee counterpart of updateAmount: it resizes the fee text and stores the fee amount on the
     * entity on each change.
     */
    private void updateFeeAmount(double amount, CustomEditTextMoneyV2 caller) {
        CommonUtils.setTextSizeAmount(this, caller);
        getEntity().setFeeAmount(amount);
    }

    /**
     * Hides the soft keyboard before leaving, so it does not stay open over the previous screen.
     */
    private void onToolbarLeftClick(View v) {
        CommonUtils.hideKeyboardInputDevice(v);
        onBack();
    }

    /**
     * Handles the fee switch. It logs an analytics event carrying the new state as the text true
     * or false, expands or collapses the fee fields, then records the flag on the entity. A
     * failure is logged, and the switch keeps its new position either way.
     */
    private void onFeeTransferChecked(CompoundButton buttonView, boolean isChecked) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Tr\u1ea1ng_th\u00e1i", String.valueOf(isChecked));
            CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_ph\u00ed_chuy\u1ec3n_kho\u1ea3n_r\u00fat_ti\u1ec1n", bundle);
            updateFeeTransferView(isChecked);
            getEntity().setFeeTransfer(isChecked);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpanseFragment  onCheckFeeAmount");
        }
    }

    /**
     * Scrolls by the full measured height of the content so reminder rows added at the bottom come
     * into view. updateReminderInfo posts it with a delay, after the rows have been added.
     */
    private void scrollToBottom() {
        try {
            scrollView.smoothScrollBy(0, contentLayout.getMeasuredHeight());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  run");
        }
    }

    @Override
    public void onSelectedCategoryTransfer() {
        try {
            feeCategoryInput.setValue(getEntity().getFeeCategoryName());
            loadFeeCategoryIcon(feeCategoryInput.icon);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity onSelectedCategoryTranfer");
        }
    }

    /**
     * Registers every click and toggle listener on the form. All these views must already be
     * bound, which is why initData calls this only after finding contactLayout and chipsLayout.
     * The fee switch goes to feeCheckedListener, the exclude switch to onCheckedChanged, and chip
     * text taps to onClickTextView.
     */
    public final void setListeners() {
        try {
            accountInput.setOnClickListener(this);
            categoryInput.setOnClickListener(this);
            feeCategoryInput.setOnClickListener(this);
            feeSwitch.setOnCheckedChangeListener(feeCheckedListener);
            excludeReportSwitch.setOnCheckedChangeListener(this);
            eventInput.setOnClickListener(this);
            personInput.setOnClickListener(this);
            repeatInput.setOnClickListener(this);
            descriptionInput.setShowAlertWhenClear(true);
            btnSave.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
            chipsLayout.setOnClickTextViewListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  setListener");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        updateToolbarTitle(toolbar);
        if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
            toolbar.setTitle(getString(R.string.Main_Recurring_Expense));
        } else if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
            toolbar.setTitle(getString(R.string.Main_CreateIncomeTransaction));
        } else {
            toolbar.setTitle(getString(R.string.RecurringTransferTitle));
        }
        toolbar.setOnclickLeftButton(v -> onToolbarLeftClick(v));
        toolbar.setOnclickRightButton(v -> onSaveClick(v));
        toolbar.centerTitle();
    }

    @Override
    public void initData() {
        try {
            toolbar.setTitle(getEntity().getIncomeExpenseCategoryName());
            Intent intent = getIntent();
            isFromDialog = intent.getExtras().getBoolean(KEY_FROM_DIALOG);
            isFromRecord = intent.getExtras().getBoolean(KEY_FROM_RECORD);
            isFromRecurring = intent.getExtras().getBoolean(KEY_FROM_RECURRING);
            repeatObject = (RepeatObject) intent.getSerializableExtra("KEY_REPEAT2");
            account = new Account();
            scrollView = findViewById(R.id.nested_scrollview);
            contentLayout = findViewById(R.id.content_layout);
            amountInput = findViewById(R.id.edtAmount);
            feeCategoryInput = findViewById(R.id.edtFeeCategory);
            feeSwitch = findViewById(R.id.chkSwitchFee);
            feeAmountInput = findViewById(R.id.edtFeeAmount);
            feeLayout = findViewById(R.id.lnFee);
            accountInput = findViewById(R.id.edtAccount);
            categoryInput = findViewById(R.id.edtCategory);
            personInput = findViewById(R.id.edtRelatePerson);
            eventInput = findViewById(R.id.edtEvent);
            repeatInput = findViewById(R.id.edtRepeat);
            descriptionInput = findViewById(R.id.edtDescription);
            btnSave = findViewById(R.id.btnSave);
            btnDelete = findViewById(R.id.btnDelete);
            excludeReportLayout = findViewById(R.id.ll_exclude_in_report);
            excludeReportSwitch = findViewById(R.id.tgl_exclude_in_report);
            dividerView = findViewById(R.id.view_divider);
            notificationLayout = findViewById(R.id.ll_credit_reminder);
            reminderContainer = findViewById(R.id.ll_credit_reminder_info);

            // Both money fields receive the scroll view before use, and their listeners send each
            // new value into the entity through updateAmount and updateFeeAmount.
            amountInput.setScrollView(scrollView);
            feeAmountInput.setScrollView(scrollView);
            amountInput.amountChangeListener = (amount, caller) -> updateAmount(amount, caller);
            feeAmountInput.amountChangeListener = (amount, caller) -> updateFeeAmount(amount, caller);
            // Reads feeSwitch, so it must stay after the findViewById calls above.
            updateViewByType();
            contactLayout = findViewById(R.id.ln_contact);
            chipsLayout = findViewById(R.id.ll_chip_layout);
            setListeners();
            // A new item starts with an empty list. For an existing recurring ID the presenter
            // supplies the saved persons. Either list is set on the entity, so bindEntity can
            // build chips from it in Edit mode.
            withPersons = new ArrayList<>();
            chipsLayout.setImageRenderer(new ChipImageRenderer());
            if (!CommonUtils.isNullOrEmpty(getEntity().getRecurringID())) {
                withPersons = presenter.searchPersons(getEntity().getRecurringID());
            }
            getEntity().setWithPersonList(withPersons);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity activityGettingStarted");
        }
    }

    /**
     * Builds the repeat field text straight from picker values, without reading the entity. For
     * the Other type the weekday text from otherDates leads; other types take their title from
     * CommonEnum.RecurringType.resTitleID. With an end date the text reads period, From start To
     * end, then the time; without one it reads period, From start, then the time, using the
     * localized From and To strings.
     */
    public final void updateRepeatText(CommonEnum.RecurringType repeatPeriod, ArrayList<Integer> otherDates, String startDateText, String endDateText, String recordTime) {
        try {
            // The lookup's return value is discarded, and the branch below reads the static
            // resTitleID instead, so this call has to stay directly before it. When resTitleID is
            // not positive and the type is not Other, the field is left unchanged.
            CommonEnum.RecurringType.getRecurringTypeEnum(repeatPeriod.getValue());
            if (repeatPeriod.getValue() == CommonEnum.RecurringType.Other.getValue()) {
                String otherPeriod = RecurringCacheHelper.getWeekDayText(this, otherDates);
                if (!TextUtils.isEmpty(endDateText)) {
                    repeatInput.setValue(otherPeriod + ". " + getString(R.string.RecurringFrom) + " " + startDateText + " " + getString(R.string.RecurringTo) + " " + endDateText + ". " + recordTime);
                } else {
                    repeatInput.setValue(otherPeriod + ". " + getString(R.string.RecurringFrom) + " " + startDateText + ". " + recordTime);
                }
            } else if (CommonEnum.RecurringType.resTitleID > 0) {
                if (!TextUtils.isEmpty(endDateText)) {
                    repeatInput.setValue(getString(CommonEnum.RecurringType.resTitleID) + ". " + getString(R.string.RecurringFrom) + " " + startDateText + " " + getString(R.string.RecurringTo) + " " + endDateText + ". " + recordTime);
                } else {
                    repeatInput.setValue(getString(CommonEnum.RecurringType.resTitleID) + ". " + getString(R.string.RecurringFrom) + " " + startDateText + ". " + recordTime);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  setTextFrequency");
        }
    }

    /**
     * Shows the fee switch only when an entity exists and is an expense; income, transfer and a
     * null entity all hide it.
     */
    public final void updateViewByType() {
        try {
            if (getEntity() != null && getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                feeSwitch.setVisibility(View.VISIBLE);
            } else {
                feeSwitch.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity setViewbyType");
        }
    }

    /**
     * Asks for confirmation with delete and cancel buttons. Only the positive button acts, and it
     * passes the current entity to presenter.onRecurringUpdated. Cancel just closes the dialog.
     */
    public final void confirmDelete() {
        try {
            MaterialConfirmDialog confirmDialog = MaterialConfirmDialog.newInstance(getString(R.string.RecurringDeleteConfirmMessage), getString(R.string.label_delete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    presenter.onRecurringUpdated(getEntity());
                }

                @Override
                public void onNegativeClick() {

                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  deleteRecurring");
        }
    }

    /**
     * Opens the reminder picker under request 10002. When a saved reminder JSON exists it goes
     * along under KEY_NOTIFY_PARAM so the picker starts from it. The result is handled in
     * onActivityResult.
     */
    public final void openNotificationOption() {
        try {
            Intent creditReminderIntent = new Intent(RecurringExpenseIncomeActivity.this, NotificationOptionActivity.class);
            String previouslySelectedRemindValue = getEntity().getListRemindValue();
            if (previouslySelectedRemindValue != null) {
                creditReminderIntent.putExtra(NotificationOptionActivity.KEY_NOTIFY_PARAM, previouslySelectedRemindValue);
            }
            startActivityForResult(creditReminderIntent, 10002);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectCreditReminder");
        }
    }

    /**
     * Warns before the item is excluded from reports. The dialog cannot be cancelled, so one of
     * the buttons must be chosen. Negative unchecks the switch, which re-enters onCheckedChanged
     * with false and clears the entity flag. Positive passes the entity's exclude flag and the new
     * state to updateExcludeReportVisibility. onCheckedChanged opens this dialog only while that
     * flag is false, so the row stays visible and both the switch and the entity end up true.
     */
    public final void showExcludeReportWarning(boolean isChecked) {
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.exclude_report_warning_message), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment dialogFragment) {
                    try {
                        excludeReportSwitch.setChecked(false);
                        dialogFragment.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment dialogFragment) {
                    try {
                        updateExcludeReportVisibility(getEntity().isExcludeReport(), isChecked);
                        dialogFragment.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialogFragment) {
                }
            });
            confirmDialog.setCancelable(false);
            confirmDialog.setGravity(Gravity.CENTER);
            confirmDialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

    /**
     * Adapts the form to the chosen category. For debt and loan keys the contact chips give way to
     * a single related-person field with a key-specific hint, and the event field is hidden.
     * Otherwise the chips and event field are shown, the person field is hidden, and the entity's
     * category kind is forced to match the transaction type, income or expense.
     */
    public final void updateFormByDictionaryKey() {
        updateToolbarTitle(toolbar);
        updateViewByType();
        if (isDebtLoan()) {
            contactLayout.setVisibility(View.GONE);
            personInput.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            eventInput.setVisibility(View.GONE);
            String hint = "";
            // Keys 57 and 60 get the income hint and 58 and 59 the expense hint; any other key
            // would keep the empty hint.
            switch (getEntity().getDictionaryKey()) {
                case 57:
                case 60:
                    hint = getString(R.string.RepeatIncomeIncome);
                    break;
                case 58:
                case 59:
                    hint = getString(R.string.RepeatIncomeExpense);
                    break;
            }
            personInput.setHintText(hint);
            // Amount colour follows the transaction type: income uses colorBackgroundIncome, and
            // every other type uses colorNegativeTotal.
            if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                amountInput.setTextAmountColor(R.color.colorBackgroundIncome);
            } else {
                amountInput.setTextAmountColor(R.color.colorNegativeTotal);
            }
            // Runs on every call, including each rebind through bindEntity, so a debt or loan item
            // always ends up with an empty linked-person list and empty payee and giver.
            getEntity().setWithPersonList(new ArrayList<>());
            getEntity().setPayee("");
            getEntity().setGiver("");
        } else {
            dividerView.setVisibility(View.GONE);
            if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                contactLayout.setVisibility(View.VISIBLE);
                eventInput.setVisibility(View.VISIBLE);
                personInput.setVisibility(View.GONE);
                amountInput.setTextAmountColor(R.color.colorBackgroundIncome);
                personInput.setHintText(getString(R.string.RepeatIncomeIncome));
                getEntity().setIncomeExpenseCategoryType(CommonEnum.CategoryKind.INCOME.getValue());
            } else {
                eventInput.setVisibility(View.VISIBLE);
                amountInput.setTextAmountColor(R.color.colorNegativeTotal);
                contactLayout.setVisibility(View.VISIBLE);
                personInput.setVisibility(View.GONE);
                personInput.setHintText(getString(R.string.RepeatIncomeExpense));
                getEntity().setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
            }
        }
    }


    @Override
    public void bindEntity(Recurring recurring) {
        try {
            updateToolbarTitle(toolbar);
            updateViewByType();
            String repeatDescription;
            switch (getEditMode()) {
                case Add:
                    btnDelete.setVisibility(View.GONE);
                    // A new item without a currency takes the user's default. loadDefaultAccount
                    // may then replace it with the default account's currency when no account is
                    // set yet.
                    if (CommonUtils.isNullOrEmpty(recurring.getCurrencyCode())) {
                        recurring.setCurrencyCode(UserSettings.getCurrencyCode());
                    }
                    loadDefaultAccount();
                    // New items start today with the Bydayly repeat type, and record at a whole
                    // hour with minutes, seconds and milliseconds zeroed; the hour value is taken
                    // from AppConstants.maxListItems.
                    getEntity().setStartDate(CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));
                    getEntity().setTransactionType(getEntity().getTransactionType());
                    getEntity().setRecurringType(CommonEnum.RecurringType.Bydayly.getValue());
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, AppConstants.maxListItems);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    getEntity().setRecordingDate(calendar.getTime());
                    amountInput.symbolView.setText(CommonUtils.getCurrencySymbolByCode(this, recurring.getCurrencyCode()));
                    amountInput.setCurrencyCode(recurring.getCurrencyCode());
                    amountInput.setValue(recurring.getAmount());
                    accountInput.setValue(getEntity().getAccountName());
                    // The account icon is loaded only when an account name is present; otherwise
                    // the field keeps its default icon.
                    if (!CommonUtils.isNullOrEmpty(getEntity().getAccountName())) {
                        setIconAccount();
                    }
                    // Settings passed by the caller override the defaults above: type, start,
                    // record-by-time flag and recording time come from repeatObject, and
                    // isRepeatSet later selects the success toast. The text written here is
                    // replaced by getRepeatDescription after the switch, which is why null weekday
                    // values are passed.
                    if (repeatObject != null) {
                        updateRepeatText(repeatObject.repeatTypeEnum, null, CommonUtils.formatDateToDisplay(repeatObject.startDate), CommonUtils.formatDateToDisplay(repeatObject.endDate), CommonUtils.formatTime(repeatObject.recordDate));
                        getEntity().setStartDate(CommonUtils.formatDateTime(repeatObject.startDate));
                        getEntity().setRecurringType(repeatObject.repeatTypeEnum.getValue());
                        getEntity().setRecordByTime(repeatObject.isRecordByTime);
                        getEntity().setRecordingDate(repeatObject.recordDate);
                        isRepeatSet = true;
                    }
                    break;
                case Edit:
                    btnDelete.setVisibility(View.VISIBLE);
                    // Edit mode shows the stored amount without its sign, so a stored -250 is
                    // displayed as 250.
                    amountInput.setValue(Math.abs(getEntity().getAmount()));
                    loadDefaultAccount();
                    accountInput.setValue(getEntity().getAccountName());
                    if (getEntity().getAccountName() != null) {
                        setIconAccount();
                    }
                    if (getEntity().getCurrencyCode() != null) {
                        amountInput.symbolView.setText(CommonUtils.getCurrencySymbolByCode(this, getEntity().getCurrencyCode()));
                    }
                    eventInput.setValueWithClearText(getEntity().getEventName());

                    // Chips are rebuilt from the entity's linked-person list; a null or empty list
                    // gives an empty chip row.
                    List<Person> personChips = new ArrayList<>();
                    if (getEntity().getWithPersonList() != null && getEntity().getWithPersonList().size() > 0) {
                        personChips = CommonUtils.convertToPersonList(getEntity().getWithPersonList());
                    }
                    chipsLayout.setSelectedChipList(personChips);
                    updateReminderInfo();
                    // Fee fields are restored only for an expense flagged as a fee transfer;
                    // otherwise the switch is cleared and the fee category text emptied. Any
                    // change of switch state here also fires feeCheckedListener, which logs the
                    // analytics event and updates the view and flag again.
                    if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() && getEntity().isFeeTransfer()) {
                        feeSwitch.setChecked(true);
                        updateFeeTransferView(true);
                        feeAmountInput.setValue(getEntity().getFeeAmount());
                        feeCategoryInput.setValue(getEntity().getFeeCategoryName());
                    } else {
                        feeSwitch.setChecked(false);
                        updateFeeTransferView(false);
                        feeCategoryInput.setValue("");
                    }
                    loadFeeCategoryIcon(feeCategoryInput.icon);
                    break;
                default:
                    break;
            }
            // In every mode the repeat text is rebuilt from the entity, replacing any text written
            // earlier in this method.
            repeatDescription = getRepeatDescription();
            repeatInput.setValue(repeatDescription);
            categoryInput.setValue(getEntity().getIncomeExpenseCategoryName());
            loadCategoryIcon(categoryInput.icon);
            eventInput.setValueWithClearText(getEntity().getEventName());
            // A shopping-list name left in SettingsCache under this key takes the place of the
            // stored description once. It is removed right after use, so the next bind shows the
            // entity's own description.
            if (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("LocalBroadcast_ShoppingListName"))) {
                descriptionInput.setValue(SettingsCache.getInstance().getString("LocalBroadcast_ShoppingListName"));
                SettingsCache.getInstance().removeKey("LocalBroadcast_ShoppingListName");
            } else {
                descriptionInput.setValue(getEntity().getDescription());
            }
            personInput.setValueWithClearText(getEntity().getRelatedPerson());

            // When opened with the recurring flag, the repeat, reminder and delete controls are
            // hidden. Otherwise repeat and reminder are shown, and delete keeps the visibility
            // that the edit mode gave it.
            if (isFromRecurring) {
                repeatInput.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            } else {
                repeatInput.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);
            }

            updateFormByDictionaryKey();
            updateExcludeReportVisibility(getEntity().isHideExcludeReport(), getEntity().isExcludeReport());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  fillDataToForm");
        }
    }

    /**
     * Rebuilds the reminder rows from the entity's saved values, one inflated row per value. Old
     * rows are removed first, so repeated calls do not duplicate them; an empty list leaves the
     * container visible but empty.
     */
    public final void updateReminderInfo() {
        try {
            ArrayList<Integer> selectedRemindValues = getEntity().getListRemindValueAsList();
            reminderContainer.removeAllViews();
            reminderContainer.setVisibility(View.VISIBLE);
            String reminderValue;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (Integer notifyValue : selectedRemindValues) {
                // Same pattern as the repeat text: the lookup's result is discarded and the row
                // label is read from the static NotifyBeforeOption.resTitleID, so the two calls
                // must stay together and in this order.
                CommonEnum.NotifyBeforeOption.getOptionNotifyEnum(notifyValue);
                reminderValue = MISAApplication.getAppContext().getString(CommonEnum.NotifyBeforeOption.resTitleID);
                View itemView = inflater.inflate(R.layout.item_info_option_notify_new, null, false);
                CustomTextView tvRemindOption = itemView.findViewById(R.id.tv_credit_option_item_name);
                tvRemindOption.setText(reminderValue);
                reminderContainer.addView(itemView);
            }
            // The view scrolls only once the user has changed reminders. The 300 ms delay lets the
            // new rows be laid out, so the measured content height includes them.
            if (reminderChanged) {
                new Handler().postDelayed(
                        this::scrollToBottom,
                        300
                );
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  updateCreditReminderInfo");
        }
    }

    /**
     * Builds the repeat summary from the entity with the RepeatFormatString templates. The period
     * is the weekday text plus the daily-hour label for the Other type, and the type's title
     * otherwise. The recording time, formatted as HH:mm, is attached to the end date when there is
     * one, and to the start date otherwise; for a 7:05 recording with no end date the second
     * argument becomes the start text, the at-time label and 07:05. Any failure returns an empty
     * string.
     */
    public String getRepeatDescription() {
        String result = "";
        try {
            String repeateFormat = getString(R.string.RepeatFormatString);
            String repeatToFormat = getString(R.string.RepeatFormatStringTo);
            String repeatType = "";
            if (getEntity().getRecurringType() == CommonEnum.RecurringType.Other.getValue()) {
                ArrayList<Integer> otherDates = getEntity().getListTypeOtherAsList();
                repeatType = RecurringCacheHelper.getWeekDayText(this, otherDates) + " " + getString(R.string.DailyRepeatHour);
            } else {
                CommonEnum.RecurringType.getRecurringTypeEnum(getEntity().getRecurringType());
                repeatType = getString(CommonEnum.RecurringType.resTitleID);
            }

            Date startDate = CommonUtils.parseDate(getEntity().getStartDate());
            String startDateText = CommonUtils.formatDateToDisplay(startDate);
            String endDateText = null;
            if (!TextUtils.isEmpty(getEntity().getEndDate())) {
                Date endDate = CommonUtils.parseDate(getEntity().getEndDate());
                endDateText = CommonUtils.formatDateToDisplay(endDate);
            }
            // Side effect: each call marks the entity as recorded by time, and that includes the
            // call made from bindEntity.
            getEntity().setRecordByTime(true);


            if (!TextUtils.isEmpty(endDateText)) {
                endDateText += getString(R.string.txt_lunch_time_at) + CommonUtils.formatDate("HH:mm", getEntity().getRecordingDate());
                // The end-date template takes three arguments (period, start, end with time) and
                // the open-ended template takes two (period, start with time).
                result = String.format((repeatToFormat.toString()), repeatType, startDateText, endDateText);
            } else {
                result = String.format((repeateFormat), repeatType, startDateText + getString(R.string.txt_lunch_time_at) + CommonUtils.formatDate("HH:mm", getEntity().getRecordingDate()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  getRepeateDescription");
            result = "";
        }
        return result;
    }

    /**
     * Writes the toolbar title text for expense and income only; any other type leaves it
     * unchanged. It is called both from setupToolbar and from every bind.
     */
    public final void updateToolbarTitle(CustomToolbarV2 toolbar) {
        CommonEnum.MenuTransactionType transactionType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(getEntity().getTransactionType());
        switch (transactionType) {
            case EXPENSE:
                toolbar.titleText.setText(R.string.Main_Recurring_Expense);
                break;
            case INCOME:
                toolbar.titleText.setText(R.string.Main_CreateIncomeTransaction);
                break;
            default:
                break;
        }
    }

    // Dictionary keys 57 to 60 are the debt/loan categories
    public final boolean isDebtLoan() {
        return getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ||
                getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() ||
                getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue();
    }

    /**
     * Decides the exclude-from-report row. Debt and loan items hide it and are never excluded. A
     * true hide flag only hides the row and keeps the entity's value. Otherwise the switch is set
     * to isExclude and the entity takes the switch's state. setChecked fires onCheckedChanged when
     * the state actually changes.
     */
    public final void updateExcludeReportVisibility(boolean hideExcludeReport, boolean isExclude) {
        try {
            if (isDebtLoan()) {
                excludeReportLayout.setVisibility(View.GONE);
                getEntity().setExcludeReport(false);
            } else if (hideExcludeReport) {
                excludeReportLayout.setVisibility(View.GONE);
            } else {
                excludeReportLayout.setVisibility(View.VISIBLE);
                excludeReportSwitch.setChecked(isExclude);
                getEntity().setExcludeReport(excludeReportSwitch.isChecked());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity updateToggleExcludeReport");
        }
    }

    /**
     * Expands or collapses the fee fields. When expanding with no fee category set, the last fee
     * category cached in SettingsCache by the fee category result is applied through the presenter
     * as a default. The layout is forced to GONE first, so the animated expand runs every time the
     * fee is turned on. Collapsing animates only when the layout is visible. The entity's final
     * fee flag is set from the switch in setDataSelectedItem before saving.
     */
    public final void updateFeeTransferView(boolean isVisible) {
        try {
            if (isVisible) {
                if (CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID()) &&
                        !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString(AppConstants.CATEGORY_TRANSFER_KEY))) {
                    IncomeExpenseCategory category = new Gson().fromJson(SettingsCache.getInstance().getString(AppConstants.CATEGORY_TRANSFER_KEY), IncomeExpenseCategory.class);
                    presenter.applyFeeCategory(getEntity(), category);
                }
                feeLayout.setVisibility(View.GONE);
                if (feeLayout.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(feeLayout, true);
                    getEntity().setFeeTransfer(true);
                }
            } else {
                if (feeLayout.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(feeLayout, false);
                    getEntity().setFeeTransfer(true);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpanseFragment  viewMoreDetailTransfer");
        }
    }


    @Override
    public RecurringCallback createPresenter() {
        return new RecurringCategoryPresenter(this);
    }


    @Override
    public boolean validate() {
        Boolean valid = true;
        try {

            valid = amountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
            if (!valid) return false;

            if (categoryInput.getValue().length() == 0) {
                String errorMsg = getResources().getString(R.string.RepeatIncomeIncomeTitle);
                categoryInput.setHintTextColor(R.color.negative_color);
                CommonUtils.showWarningDialog(this, errorMsg);
                valid = false;

            } else if (getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ||
                    getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() ||
                    getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                    getEntity().getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) {
                if (CommonUtils.isNullOrEmpty(personInput.getValue())) {
                    String warningMessagePerson;
                    // Keys 57, 58 and 60 get formatted messages naming the income or expense side,
                    // and every other debt or loan key, 59 included, gets the plain lend message.
                    switch (getEntity().getDictionaryKey()) {
                        case 57:
                            warningMessagePerson = String.format(getString(R.string.message_person_debt_detail), getString(R.string.RepeatIncomeIncome));
                            break;
                        case 58:
                            warningMessagePerson = String.format(getString(R.string.message_person_debt_loan), getString(R.string.RepeatIncomeExpense));
                            break;
                        case 60:
                            warningMessagePerson = String.format(getResources().getString(R.string.message_person_borrow_detail), getString(R.string.RepeatIncomeIncome));
                            break;
                        default:
                            warningMessagePerson = getString(R.string.message_person_lend_detail);
                            break;
                    }
                    personInput.setHintTextColor(R.color.negative_color);
                    CommonUtils.showWarningDialog(this, warningMessagePerson);
                    valid = false;
                }
            } else {
                if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.MoreAccountCheckMess));
                    valid = false;
                }
            }

            // A true result from checkFeatureEnabled for the entity's account ends validation with
            // false at once.
            if (CommonUtils.checkFeatureEnabled(this, CommonEnum.PopupUpdateTarget.Account, getEntity().getAccountID())) {
                return false;
            }

            if (feeSwitch.isChecked() && (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || getEntity().getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue())) {
                valid = feeAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!valid) return false;
                // A fee above zero needs a fee category. A zero fee may have none, and
                // setDataSelectedItem then drops the fee entirely.
                if (feeAmountInput.getAmontValue() > 0 && CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())) {
                    CommonUtils.showWarningDialog(this, getString(R.string.message_feecategory_empty));
                    feeCategoryInput.setHintTextColor(R.color.negative_color);
                    return false;
                }
            } else {
                getEntity().setFeeAmount(0.0);
                getEntity().setFeeCategoryID("");
                getEntity().setFeeCategoryName("");
                getEntity().setFeeCategoryIconName("");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  checkValidate");
        }
        return valid;
    }

    @Override
    public void onDeleteRecurringSuccess() {
        onBack();
    }

    @Override
    public void onClickTextView() {
        selectContact();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recurring_expense_income;
    }

    @Override
    public void onSaveRecurringSuccess() {
        try {
            CommonUtils.hideKeyboard(this);
            if (isRepeatSet) {
                CommonUtils.showToastSuccess(this, getResources().getString(R.string.RecurringSuccessCreateMessage));
                new Handler().postDelayed(() -> onBack(), 800);
            } else {
                onBack();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  doUpdateSaveRecurringSuccess");
            onBack();
        }
    }

    /**
     * Income gets the new-income title; every other type, transfer included, gets the new-expense
     * title.
     */
    public String getAddTitle() {
        if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
            return getString(R.string.NewIncomeTitle);
        } else {
            return getString(R.string.NewExpenseTitle);
        }

    }

    /**
     * Fills the account from the default only when the entity has none. The cached AccountID is
     * passed to getAccountOrDefault, and the first account returned supplies ID, name, category,
     * currency and logo. A null or empty result leaves the entity unchanged.
     */
    public void loadDefaultAccount() {
        try {
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                String accountID = SettingsCache.getInstance().getString("AccountID");
                SqliteAccountDao accountDao = new SqliteAccountDao(this);
                List<Account> accounts = accountDao.getAccountOrDefault(accountID);
                if (accounts != null && !accounts.isEmpty()) {
                    Account account = accounts.get(0);
                    getEntity().setAccountID(account.getAccountID());
                    getEntity().setAccountName(account.getAccountName());
                    getEntity().setAccountCategoryID(account.getAccountCategoryID());
                    getEntity().setCurrencyCode(account.getCurrencyCode());
                    getEntity().setBankLogoFromAccount(account.getBankLogo());
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  loadAccountDefault");
        }
    }

    /**
     * Shows the main category icon when a category name is set. It uses the entity's category
     * object or, when that is null, one built from the category kind and icon name. Without a
     * name, the theme's default category icon is shown instead.
     */
    public void loadCategoryIcon(ImageView icon) {
        try {
            if (getEntity() != null && !CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryName())) {
                IncomeExpenseCategory incomeExpenseCategory = getEntity().getIncomeExpenseCategory();
                if (incomeExpenseCategory == null) {
                    incomeExpenseCategory = new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getCategoryIconName());
                }

                icon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIconFromAsset(this, incomeExpenseCategory, icon);
            } else {
                icon.setImageDrawable(obtainStyledAttributes(new int[]{R.attr.iconDefaultCategory}).getDrawable(0));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  loadCategoryIcon");
        }
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.periodicIncomeExpense;
    }

    /**
     * After a category change the field text and icon are refreshed, then the form is adapted,
     * since a debt or loan category changes which fields are shown.
     */
    @Override
    public void onIncomeExpenseCategoryChanged() {
        categoryInput.setValue(getEntity().getIncomeExpenseCategoryName());
        loadCategoryIcon(categoryInput.icon);
        updateFormByDictionaryKey();
    }

    /**
     * Fee version of loadCategoryIcon: the icon is built from the main category kind and the fee
     * icon name. Only Resources.NotFoundException is caught here; other exceptions reach the
     * caller.
     */
    public final void loadFeeCategoryIcon(ImageView icon) {
        try {
            if (getEntity() != null && !CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryName())) {
                icon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIcon(getApplicationContext(), new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getFeeCategoryIconName()), icon);

            } else {
                icon.setImageDrawable(obtainStyledAttributes(new int[]{R.attr.iconDefaultCategory}).getDrawable(0));
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.logException(e, "TransactionExpenseFragment loadCategoryIconTransfer");
        }

    }


    /**
     * Nothing is saved when validate returns false. Otherwise the inputs are copied into the
     * entity, and the entity goes with the edit mode to presenter.setRepeatOption.
     */
    public final void saveData() {
        try {
            if (validate()) {
                setDataSelectedItem();
                presenter.setRepeatOption(getEntity(), getEditMode());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  saveData");
        }
    }

    /**
     * Opens the category picker under request 12, with TransactionType 5 for expense and 6 for
     * income; other types send no TransactionType. When the entity has category fields but no
     * category object, one is rebuilt from ID, kind, name and dictionary key and passed as
     * SelectedCategoryContent. With no category ID set it stays null. The related person name and
     * the currency go along too.
     */
    public final void selectCategory() {
        Intent categoryIntent = new Intent(this, SelectedTransactionCategoryActivity.class);
        Bundle bundle = new Bundle();
        if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
            bundle.putInt("TransactionType", 5);
        } else {
            if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                bundle.putInt("TransactionType", 6);
            }
        }
        IncomeExpenseCategory category = getEntity().getIncomeExpenseCategory();

        if (category == null && !CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryID())) {
            category = new IncomeExpenseCategory();
            category.setIncomeExpenseCategoryID(getEntity().getIncomeExpenseCategoryID());
            category.setIncomeExpenseCategoryType(getEntity().getIncomeExpenseCategoryType());
            category.setIncomeExpenseCategoryName(getEntity().getIncomeExpenseCategoryName());
            category.setDictionaryKey(getEntity().getDictionaryKey());
        }
        bundle.putString("RatalePersonName", personInput.getValue());
        bundle.putString("CurrencyCode", getEntity().getCurrencyCode());
        bundle.putSerializable("SelectedCategoryContent", category);
        categoryIntent.putExtras(bundle);
        startActivityForResult(categoryIntent, 12);
    }

    /**
     * Opens the fee category picker under feeCategoryRequestCode with TransactionType 4. The
     * current fee category, typed as EXPENSE, goes along only when a fee category ID is set.
     * Failures are logged.
     */
    public final void selectFeeCategory() {
        try {
            CommonUtils.logEventFirebase("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c");
            Intent categoryIntent = new Intent(getApplicationContext(), SelectedTransactionCategoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TransactionType", 4);
            if (!CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())) {
                IncomeExpenseCategory feeCategory = new IncomeExpenseCategory();
                feeCategory.setIncomeExpenseCategoryID(getEntity().getFeeCategoryID());
                feeCategory.setIncomeExpenseCategoryType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                feeCategory.setIncomeExpenseCategoryName(getEntity().getFeeCategoryName());
                bundle.putSerializable("SelectedCategoryContent", feeCategory);
            }
            categoryIntent.putExtras(bundle);
            startActivityForResult(categoryIntent, feeCategoryRequestCode);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectCategory");
        }
    }

    /**
     * Converts the current chips to PersonChipParamObject entries and opens the person picker
     * under request 19; the picker's selection comes back in onActivityResult.
     */
    public final void selectContact() {
        try {
            List<PersonChipParamObject> contactSelectedChipParamObjects = CommonUtils.convertPersonsToChips((List<Person>) chipsLayout.getSelectedChips());
            Intent intent = new Intent(this, WithPersonActivity.class);
            intent.putExtra("Key_List_Person", (Serializable) contactSelectedChipParamObjects);
            startActivityForResult(intent, 19);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity selectContact");
        }
    }

    /**
     * Packs the entity's repeat settings into a RepeatObject for the repeat picker under request
     * 17. Start and end are truncated to the day, and end stays null when unset. The type,
     * record-by-time flag and recording time go along too, with the Other-type weekday list parsed
     * from its JSON, so a stored [2,4] becomes a list of 2 and 4.
     */
    public final void selectRepeat() {
        try {
            RepeatObject repeatParams = new RepeatObject();
            Date startDate = CommonUtils.parseDate(getEntity().getStartDate());
            repeatParams.startDate = CommonUtils.truncateToDay(startDate);
            Date endDate;
            if (getEntity().getEndDate() == null) {
                endDate = null;
            } else {
                endDate = CommonUtils.parseDate(getEntity().getEndDate());
                endDate = CommonUtils.truncateToDay(endDate);
            }

            repeatParams.endDate = endDate;
            repeatParams.repeatTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(getEntity().getRecurringType());
            repeatParams.isRecordByTime = getEntity().isRecordByTime();
            repeatParams.recordDate = getEntity().getRecordingDate();
            Gson parser = new Gson();
            Type collectionType = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            repeatParams.listOtherValue = parser.fromJson(getEntity().getListTypeOther(), collectionType);

            RecurringRepeatActivity recurringRepeatActivity = new RecurringRepeatActivity();
            Intent intent = new Intent(this, RecurringRepeatActivity.class);
            intent.putExtra(RecurringRepeatActivity.KEY_REPEAT, repeatParams);
            startActivityForResult(intent, 17);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  selectRepeat");
        }
    }


    @Override
    public void onSelectDebtLoanComplete(DebtLoanReportEntity debtLoanReport) {
        try {
            descriptionInput.setValue(getEntity().getDescription());
            categoryInput.setValue(getEntity().getFeeCategoryName());
            loadCategoryIcon(categoryInput.icon);
            if (amountInput.getAmontValue() == 0 ||
                    !amountInput.isInputByKeyboard()) {
                amountInput.setValue(debtLoanReport.getTotalAmount());
                amountInput.setInputByKeyboard(false);
            }
            updateFormByDictionaryKey();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailActivity onSelectIncomeExpenseComplete");
        }
    }

    /**
     * Opens the account picker under request 11 with the current account ID and the numeric edit
     * mode; the chosen account returns through presenter.applyAccount.
     */
    public final void selectAccount() {
        Intent accountIntent = new Intent(this, SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getAccountID());
        bundle.putInt("Key_EDITMODE", getEditMode().getValue());
        accountIntent.putExtras(bundle);
        startActivityForResult(accountIntent, 11);
    }

    /**
     * Opens the event picker under request 15 with the current event text; the returned name goes
     * to presenter.setEventName.
     */
    public final void selectEvent() {
        Intent intent = new Intent(this, SelectedEventActivity.class);
        intent.putExtra("EventName", eventInput.getValue());
        startActivityForResult(intent, 15);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle;
            switch (requestCode) {
                // Contacts result: the chips and the entity's person list are rebuilt from the
                // returned selection. A null conversion leaves the chips as they were and does not
                // set the entity list.
                case 19:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            List<PersonChipParamObject> personChipParamObjects = (List<PersonChipParamObject>) bundle.getSerializable("Key_List_Person");
                            List<Person> selectedPersonList = CommonUtils.convertFromPersonChip(personChipParamObjects);
                            withPersons.clear();
                            if (selectedPersonList != null) {
                                chipsLayout.setSelectedChipList(selectedPersonList);
                                for (Person itemPerson : selectedPersonList) {
                                    WithPerson withPerson = CommonUtils.createWithPersonFromRecurring(itemPerson, getEntity());
                                    withPersons.add(withPerson);
                                }
                                getEntity().setWithPersonList(withPersons);
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity onActivityResult");
                    }
                    break;
                // Account result: a returned account is applied through the presenter, and a null
                // one is ignored.
                case 11:
                    try {
                        if (data.getExtras() != null) {
                            Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                            if (account != null) {
                                presenter.applyAccount(getEntity(), account);
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                case 15:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String event = bundle.getString("EventName");
                            presenter.setEventName(getEntity(), event);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Giver and payee names returned under requests 13 and 14 are handed to the
                // presenter as they come.
                case 13:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String giver = bundle.getString("GiverName");
                            presenter.setGiver(getEntity(), giver);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }

                    break;
                case 14:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String payee = bundle.getString("PayeeName");
                            presenter.setPayee(getEntity(), payee);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Related-person result: the name is stored, then the inputs are copied into the
                // entity before bindEntity, so rebinding from the entity does not lose what the
                // user typed.
                case 16:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String ratalePersonName = bundle.getString("RatalePersonName");
                            personInput.setValueWithClearText(ratalePersonName);
                            getEntity().setRelatedPerson(ratalePersonName);
                            setDataSelectedItem();
                            bindEntity(getEntity());
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Category result. With a debt or loan report, the presenter applies the category
                // and report together. Otherwise the typed description is saved first and the
                // plain category applied. The description field is then emptied before
                // setDataSelectedItem, so the description ends up empty, or for keys 57 to 60
                // becomes the generated text; choosing key 58 with related person X gives
                // message_description_repayment_detail formatted with X.
                case 12:
                    try {
                        if (data.getExtras() != null) {
                            IncomeExpenseCategory incomeExpenseCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                            DebtLoanReportEntity debtLoanReport = (DebtLoanReportEntity) data.getExtras().getSerializable("SelectedDebtLoanPeople");
                            if (debtLoanReport != null) {
                                presenter.applyDebtLoanCategory(getEntity(), incomeExpenseCategory, debtLoanReport);
                            } else {
                                getEntity().setDescription(descriptionInput.getValue());
                                presenter.applyIncomeExpenseCategory(getEntity(), incomeExpenseCategory);
                            }
                            String ratalePersonName = data.getExtras().getString("RatalePersonName");
                            personInput.setValueWithClearText(ratalePersonName);
                            getEntity().setRelatedPerson(ratalePersonName);
                            descriptionInput.setValue("");
                            setDataSelectedItem();
                            bindEntity(getEntity());
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Repeat result: the settings go into the entity and the field text is rebuilt.
                // The reminder flag is turned off only when an end date exists and is already
                // before now; no end date, or one not yet passed, turns it on.
                case 17:
                    try {
                        bundle = data.getExtras();

                        if (bundle != null) {
                            RepeatObject repeatParams = (RepeatObject) bundle.getSerializable(RecurringRepeatActivity.KEY_REPEAT);
                            if (repeatParams != null) {
                                setDataRepeat(repeatParams);
                                updateRepeatText(repeatParams.repeatTypeEnum, repeatParams.listOtherValue, CommonUtils.formatDateToDisplay(repeatParams.startDate), CommonUtils.formatDateToDisplay(repeatParams.endDate), CommonUtils.formatTime(repeatParams.recordDate));
                                if (!isEndDateInFuture() && getEntity().getEndDate() != null) {
                                    getEntity().setReminder(false);
                                } else {
                                    getEntity().setReminder(true);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Reminder result: the chosen values are stored as JSON, such as [1,3]. The
                // reminder is off for an empty list or a list holding only None; otherwise it is
                // on unless an end date exists and has passed. Setting reminderChanged makes
                // updateReminderInfo scroll the new rows into view.
                case 10002:
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            reminderChanged = true;
                            ArrayList<Integer> remindValue = (ArrayList<Integer>) bundle.getSerializable(NotificationOptionActivity.KEY_NOTIFY_PARAM);
                            Gson parser = new Gson();
                            String noticationValue = parser.toJson(remindValue);
                            if (remindValue.isEmpty() || (remindValue.size() == 1 && remindValue.get(0) == CommonEnum.NotifyBeforeOption.None.getValue())) {
                                getEntity().setReminder(false);
                            } else {
                                if (isEndDateInFuture() || getEntity().getEndDate() == null) {
                                    getEntity().setReminder(true);
                                } else {
                                    getEntity().setReminder(false);
                                }
                            }
                            getEntity().setListRemindValue(noticationValue);
                            updateReminderInfo();
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }
                    break;
                // Fee category result: applied through the presenter and, when not null, cached as
                // JSON under CATEGORY_TRANSFER_KEY. updateFeeTransferView reads that cache as the
                // default the next time the fee is turned on with no category.
                case feeCategoryRequestCode:
                    try {
                        if (data.getExtras() != null) {
                            IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                            presenter.applyFeeCategory(getEntity(), category);
                            if (category != null) {
                                Gson categoryJsonParser = new Gson();
                                SettingsCache.getInstance().saveString(AppConstants.CATEGORY_TRANSFER_KEY, categoryJsonParser.toJson(category));
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  onActivityResult");
                    }

                default:
                    break;
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getFragments().size() == 2) {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (buttonView.getId() == R.id.tgl_exclude_in_report) {
                if (!getEntity().isExcludeReport() && isChecked) {
                    showExcludeReportWarning(isChecked);
                } else {
                    getEntity().setExcludeReport(isChecked);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  onCheckedChanged");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.edtEvent:
                    selectEvent();
                    break;
                case R.id.edtRelatePerson:
                    // The related-person picker uses request 16; its last argument is true for any
                    // category kind other than EXPENSE.
                    selectRelatePerson(16, personInput.getValue(), getEntity().getIncomeExpenseCategoryType() != CommonEnum.CategoryKind.EXPENSE.getValue());
                    break;
                case R.id.edtRepeat:
                    selectRepeat();
                    break;
                case R.id.btnSave:
                    saveData();
                    break;
                case R.id.btnDelete:
                    confirmDelete();
                    break;
                case R.id.edtAccount:
                    selectAccount();
                    break;
                case R.id.edtCategory:
                    selectCategory();
                    break;
                case R.id.edtFeeCategory:
                    selectFeeCategory();
                    break;
                case R.id.ll_credit_reminder:
                    openNotificationOption();
                    break;
                case R.id.ln_contact:
                    selectContact();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  onClick");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(this, true);
        CommonUtils.setLightStatusBar(this);
    }


    /**
     * Opens the related-person picker with the current name, the whole entity under Key_Recurring
     * and the given flag. The result returns under the request code passed in, 16 from onClick.
     */
    public final void selectRelatePerson(int request, String personName, boolean isDivayDeTraKhoanNay) {
        Intent personIntent = new Intent(this, SelectedRelatePersonActivity.class);
        personIntent.putExtra("RatalePersonName", personName);
        personIntent.putExtra("Key_Recurring", getEntity());
        personIntent.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", isDivayDeTraKhoanNay);
        startActivityForResult(personIntent, request);
    }

    /**
     * Copies picker settings into the entity. The last execute date is cleared when the repeat
     * type or the formatted start date differs from the stored one; changing only the end date or
     * the recording time keeps it. The Other type stores its weekday list as JSON, and every other
     * type stores an empty string.
     */
    public final void setDataRepeat(RepeatObject repeatParams) {
        try {
            Recurring recurring = getEntity();
            String startDate = CommonUtils.formatDateTime(repeatParams.startDate);
            if (recurring.getRecurringType() != repeatParams.repeatTypeEnum.getValue() || startDate.compareTo(recurring.getStartDate()) != 0) {
                recurring.setLastExcuteDate(null);
            }
            recurring.setStartDate(startDate);
            if (repeatParams.endDate == null) {
                recurring.setEndDate(null);
            } else {
                recurring.setEndDate(CommonUtils.formatDateTime(repeatParams.endDate));
            }


            recurring.setRecurringType(repeatParams.repeatTypeEnum.getValue());
            recurring.setRecordByTime(repeatParams.isRecordByTime);
            recurring.setRecordingDate(repeatParams.recordDate);
            if (recurring.getRecurringType() == CommonEnum.RecurringType.Other.getValue()) {
                Gson parser = new Gson();
                recurring.setListTypeOther(parser.toJson(repeatParams.listOtherValue));
            } else {
                recurring.setListTypeOther("");
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  setDataRepeat");
        }
    }

    /**
     * Copies the form into the entity before saving or rebinding. An empty description for keys 57
     * to 60 is replaced by a template naming the related person. The chips rebuild the
     * linked-person list, and the first person becomes the payee of an expense or the giver
     * otherwise: chips A and B on an expense give payee A and an empty giver. No chips clears
     * payee, giver and the list.
     */
    public final void setDataSelectedItem() {
        try {
            getEntity().setAmount(amountInput.getAmontValue());
            getEntity().setDescription(descriptionInput.getValue());
            String description = getEntity().getDescription();
            if (CommonUtils.isNullOrEmpty(description)) {
                switch (getEntity().getDictionaryKey()) {
                    case 57:
                        description = String.format(getResources().getString(R.string.message_description_debt_detail), getEntity().getRelatedPerson());
                        break;
                    case 58:
                        description = String.format(getResources().getString(R.string.message_description_repayment_detail), getEntity().getRelatedPerson());
                        break;
                    case 59:
                        description = String.format(getResources().getString(R.string.message_description_lend_detail), getEntity().getRelatedPerson());
                        break;
                    case 60:
                        description = String.format(getResources().getString(R.string.message_description_borrow_detail), getEntity().getRelatedPerson());
                        break;
                    default:
                        break;
                }
            }
            getEntity().setDescription(description);
            withPersons.clear();
            List<Person> selectedPersonList = chipsLayout.getSelectedChips();
            if (selectedPersonList != null) {
                for (Person itemPerson : selectedPersonList) {
                    WithPerson withPerson = CommonUtils.createWithPersonFromRecurring(itemPerson, getEntity());
                    withPersons.add(withPerson);
                }
                getEntity().setWithPersonList(withPersons);
                if (selectedPersonList.size() > 0) {
                    if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        getEntity().setPayee(withPersons.get(0).getPersonName());
                        getEntity().setGiver("");
                    } else {
                        getEntity().setGiver(withPersons.get(0).getPersonName());
                        getEntity().setPayee("");
                    }
                } else {
                    getEntity().setPayee("");
                    getEntity().setGiver("");
                    getEntity().setWithPersonList(new ArrayList<>());
                }
            } else {
                getEntity().setGiver("");
                getEntity().setPayee("");
                getEntity().setWithPersonList(new ArrayList<>());
            }
            // The fee is kept only for an expense with the switch on and a non-zero amount. A zero
            // amount turns the fee flag off and clears the fee category, and any other case clears
            // the fee amount and category.
            getEntity().setFeeTransfer(feeSwitch.isChecked());
            if (getEntity().getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() && feeSwitch.isChecked()) {
                getEntity().setFeeAmount(feeAmountInput.getAmontValue());
                if (feeAmountInput.getAmontValue() == 0) {
                    getEntity().setFeeTransfer(false);
                    getEntity().setFeeCategoryIconName("");
                    getEntity().setFeeCategoryID("");
                    getEntity().setFeeCategoryName("");
                }
            } else {
                getEntity().setFeeAmount(0d);
                getEntity().setFeeCategoryIconName("");
                getEntity().setFeeCategoryID("");
                getEntity().setFeeCategoryName("");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  setDataSelectedItem");
        }
    }

    /**
     * Fills the scratch account with the entity's upload, logo, bank and icon fields, then loads
     * the bank image into the account field's bold icon, with a fallback icon resource chosen by
     * account category.
     */
    public final void setIconAccount() {
        try {
            account.setUploadPhoto(getEntity().isUploadPhotoFromAccount());
            account.setBankLogo(getEntity().getBankLogoFromAccount());
            account.setBankID(getEntity().getBankID());
            account.setIconName(getEntity().getIconNameFromAccount());
            account.setAccountID(getEntity().getAccountID());
            accountInput.setIconBolder(true);
            accountInput.setIconSmall();
            CommonUtils.loadBankImage(account, accountInput.ivIconBolder, this, AccountIconMapper.getIconResId(getEntity().getAccountCategoryID()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity setIconAccount");
        }
    }

    @Override
    public void refreshForm() {
        bindEntity(getEntity());
    }

    @Override
    public void onEventNameChanged() {
        eventInput.setValueWithClearText(getEntity().getEventName());
    }

    @Override
    public void onGiverChanged() {

    }

    @Override
    public void onPayeeChanged() {

    }

    private void onSaveClick(View v) {
        saveData();
    }

    /**
     * True when the stored end date, parsed as yyyy-MM-dd HH:mm:ss, is on or after now, since
     * compareDates then returns zero or more. Callers check separately whether the end date is
     * null.
     */
    public final boolean isEndDateInFuture() {
        Date endDate = CommonUtils.parseDateWithFormat("yyyy-MM-dd HH:mm:ss", getEntity().getEndDate());
        Date currentDate = CommonUtils.getCurrentDate();
        return CommonUtils.compareDates(endDate, currentDate) >= 0;
    }
}
