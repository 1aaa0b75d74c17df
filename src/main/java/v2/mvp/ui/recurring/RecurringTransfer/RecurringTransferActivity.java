/*
 * Drives the screen that creates or edits a recurring transfer between two accounts, with an
 * optional fee, a cross-currency amount, a repeat schedule and reminders. initData looks up the
 * views, registers listeners and resolves both accounts; bindEntity then fills the form along
 * separate Add and Edit paths. Picker screens are started with request codes 10001 to 10005, and
 * onActivityResult passes account and category choices to the presenter while applying repeat and
 * reminder choices to the entity directly. Saving copies the form into the entity, validates it
 * and calls presenter.saveRecurring, and the presenter reports back through view callbacks such as
 * onToAccountChanged, showFeeCategory and showExchangeAmount. The Recurring returned by getEntity
 * is the shared state that most methods read and change.
 */
package v2.mvp.ui.recurring.RecurringTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AccountIconMapper;
import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialog;
import unnamed.MaterialConfirmDialog;
import unnamed.RecurringCacheHelper;
import unnamed.RecurringTransferPresenter;
import unnamed.RecurringTransferPresenterContract;
import unnamed.RecurringTransferView;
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
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import v2.mvp.ui.recurring.notification_remind.NotificationOptionActivity;
import v2.mvp.ui.recurring.option_repeat.RecurringRepeatActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RecurringTransferActivity extends BaseDetailActivity<Recurring, RecurringTransferPresenterContract>
        implements RecurringTransferView, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Its measured height is the distance scrollToBottom scrolls, so the view jumps to the end of
     * the form after reminder rows are added.
     */
    public LinearLayout contentLayout;
    public CustomViewInputEditTextDetail descriptionInput;

    /**
     * Created by initAccountDao and used by initAccount to look up both accounts;
     * loadDefaultAccount builds its own local DAO instead.
     */
    public SqliteAccountDao accountDao;

    /**
     * setListeners registers this activity as the change listener of all three inputs, so
     * onAmountChanged receives whichever one changed; toAmountInput only matters when
     * isCrossCurrency is true.
     */
    public CustomEditTextMoneyV2 amountInput, feeAmountInput, toAmountInput;
    public CustomViewInputDetail accountInput,
            toAccountInput, feeCategoryInput,
            repeatInput;

    public SwitchCompat feeSwitch;

    public LinearLayout saveButton, deleteButton;

    /**
     * Filled by initAccount and replaced with an empty Account when the lookup returns null, so
     * setIconFromAccount and setIconToAccount can always copy entity fields into them before
     * loading the bank image.
     */
    public Account fromAccount, toAccount;
    public LinearLayout toAmountLayout;
    public LinearLayout feeLayout, notificationLayout;

    public LinearLayout reminderContainer;
    /**
     * Set to true only in the 10004 result branch; once true, updateReminderInfo schedules a
     * scroll to the bottom after rebuilding the reminder rows.
     */
    public boolean reminderChanged;

    public MISANonFoucsingScrollView scrollView;

    public CustomTextView exchangeRateText;


    public TextView excludeReportHint;

    public LinearLayout excludeReportLayout;
    public SwitchCompat excludeReportSwitch;
    /**
     * Exclude-report flags of the source and destination accounts; if either is true, initAccount
     * marks the entity so the exclude-report toggle is hidden.
     */
    public boolean fromExcludeReport;
    public boolean toExcludeReport;

    /**
     * Extra keys read in initData; their boolean values are copied into static fields of
     * RecurringExpenseIncomeActivity rather than into this activity.
     */
    public static String KEY_FROM_DIALOG = "Key_FromDialog";
    public static String KEY_FROM_RECORD = "Key_FromRecord";
    public static String KEY_FROM_RECURRING = "Key_FromRecurring";

    @Override
    public int getLayoutId() {
        return R.layout.activity_recurring_transfer;
    }

    /**
     * The presenter is handed this activity as its view, which is how the callbacks further down,
     * such as onToAccountChanged and showExchangeAmount, get invoked.
     */
    @Override
    public RecurringTransferPresenterContract createPresenter() {
        return new RecurringTransferPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferMonthly;
    }

    public final void initAccountDao() {
        accountDao = new SqliteAccountDao(this);
    }

    /**
     * After the default back handling, the translucent light status bar is applied again when
     * exactly two fragments remain, the same styling onResume applies.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getFragments().size() == 2) {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        }
    }

    /**
     * Runs after returning from each picker screen as well, so the status bar styling is
     * re-applied every time the activity comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(this, true);
        CommonUtils.setLightStatusBar(this);
    }

    /**
     * Order matters: the DAO must exist before initAccount, and every view must be looked up
     * before setListeners dereferences them. The launching intent must carry extras, since
     * getExtras() is used without a null check.
     */
    @Override
    public void initData() {
        initAccountDao();
        // getBoolean returns false when a key is absent, and because these are static fields they
        // stay set for RecurringExpenseIncomeActivity until the next screen overwrites them.
        RecurringExpenseIncomeActivity.isFromDialog = getIntent().getExtras().getBoolean(KEY_FROM_DIALOG);
        RecurringExpenseIncomeActivity.isFromRecord = getIntent().getExtras().getBoolean(KEY_FROM_RECORD);
        RecurringExpenseIncomeActivity.isFromRecurring = getIntent().getExtras().getBoolean(KEY_FROM_RECURRING);
        contentLayout = findViewById(R.id.contentLayout);
        CustomTextView titleView = findViewById(2131298722);
        amountInput = findViewById(R.id.amountInput);
        toAmountInput = findViewById(R.id.toAmountInput);
        accountInput = findViewById(R.id.accountInput);
        toAccountInput = findViewById(R.id.toAccountInput);
        feeSwitch = findViewById(R.id.feeSwitch);
        saveButton = findViewById(R.id.saveButton);
        deleteButton = findViewById(R.id.deleteButton);
        feeAmountInput = findViewById(R.id.feeAmountInput);
        feeCategoryInput = findViewById(R.id.feeCategoryInput);
        toAmountLayout = findViewById(R.id.toAmountLayout);

        exchangeRateText = findViewById(R.id.exchangeRateText);
        descriptionInput = findViewById(R.id.descriptionInput);
        scrollView = findViewById(R.id.scrollView);
        excludeReportHint = findViewById(R.id.excludeReportHint);
        feeLayout = findViewById(R.id.feeLayout);

        repeatInput = findViewById(R.id.repeatInput);
        notificationLayout = findViewById(R.id.notificationLayout);

        reminderContainer = findViewById(R.id.reminderContainer);

        excludeReportLayout = findViewById(R.id.excludeReportLayout);
        excludeReportSwitch = findViewById(R.id.excludeReportSwitch);


        // setListeners runs before initAccount, so the exclude-report switch listener is already
        // active when initAccount calls updateExcludeReportToggle.
        setListeners();

        initAccount();


    }

    /**
     * Resolves both accounts from the entity's account IDs and decides whether the exclude-report
     * option is offered. Example: source excluded and destination not gives hideExcludeReport
     * true, so the toggle row is hidden.
     */
    public final void initAccount() {
        try {
            fromAccount = accountDao.getAccountWithBankLogo(getEntity().getAccountID());
            toAccount = accountDao.getAccountWithBankLogo(getEntity().getToAccountID());
            // A missing account becomes an empty Account so that later code, including the icon
            // setters, can work on it without null checks.
            if (fromAccount == null){
                fromAccount = new Account();
            }
            if (toAccount == null){
                toAccount = new Account();
            }
            fromExcludeReport = fromAccount.isExcludeReport();
            toExcludeReport = toAccount.isExcludeReport();

            if (fromExcludeReport || toExcludeReport) {
                getEntity().setHideExcludeReport(true);
            }else {
                getEntity().setHideExcludeReport(false);
            }
            // Any exception above is only logged, so the form still opens with the toggle in
            // whatever state the layout gives it.
            updateExcludeReportToggle(getEntity().isHideExcludeReport(), getEntity().isExcludeReport());
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringTransferActivity initAccount");
        }
    }

    /**
     * When hidden by an account, the row is removed and the method returns without touching the
     * switch or the entity. Otherwise the hint follows currentExclude and the entity's flag is
     * copied back from the switch.
     */
    public final void updateExcludeReportToggle(boolean isHiddenByAccount, boolean currentExclude) {
        try {
            if (isHiddenByAccount) {
                excludeReportLayout.setVisibility(View.GONE);
                return;
            }

            excludeReportLayout.setVisibility(View.VISIBLE);
            if (currentExclude) {
                excludeReportHint.setVisibility(View.VISIBLE);
            } else {
                excludeReportHint.setVisibility(View.GONE);
            }
            // setChecked fires onCheckedChanged only when the state really changes; that call may
            // also write the entity flag, and the next line writes it again from the switch, so
            // both end up equal.
            excludeReportSwitch.setChecked(currentExclude);
            getEntity().setExcludeReport(excludeReportSwitch.isChecked());
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity updateToggleExcludeReport");
        }
    }

    /**
     * Both toolbar buttons report to onClick, which handles them through the imgSave and imgClose
     * ids.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(this);
        toolbar.setTitle(getString(R.string.menu_recurring_transfer));
        toolbar.setOnclickLeftButton(this);
        toolbar.centerTitle();
    }

    /**
     * Rebinds the whole form from the current entity by going through bindEntity again.
     */
    @Override
    public void refreshForm() {
        bindEntity(getEntity());
    }

    /**
     * Add mode fills in defaults (currency, default account, start date, daily repeat, an
     * on-the-hour recording time) and hides delete. Edit mode shows the stored amounts, currency
     * symbols, fee and reminders. Both paths then set the shared fields below, and any exception
     * is logged, leaving the form partly bound.
     */
    @Override
    public void bindEntity(Recurring item) {
        try {
            switch (getEditMode()) {
                case Add:
                    // A missing currency code falls back to the user's default currency;
                    // loadDefaultAccount on the next line can still replace it with the default
                    // account's currency.
                    if (CommonUtils.isNullOrEmpty(item.getCurrencyCode())) {
                        item.setCurrencyCode(UserSettings.getCurrencyCode());
                    }

                    loadDefaultAccount();


                    getEntity().setStartDate(CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));
                    getEntity().setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                    getEntity().setRecurringType(CommonEnum.RecurringType.Bydayly.getValue());
                    Calendar calendar = Calendar.getInstance();
                    // The hour comes from AppConstants.maxListItems, and minutes, seconds and
                    // milliseconds are zeroed, so a new transfer's recording time falls exactly on
                    // the hour.
                    calendar.set(Calendar.HOUR_OF_DAY, AppConstants.maxListItems);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    getEntity().setRecordingDate(calendar.getTime());

                    deleteButton.setVisibility(View.GONE);
                    if (CommonUtils.isNullOrEmpty(item.getCurrencyCode())) {
                        item.setCurrencyCode(UserSettings.getCurrencyCode());
                    }
                    // Until a destination is chosen, the destination row shows a generic bank
                    // placeholder icon.
                    toAccountInput.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_bank_bottom));
                    if (!CommonUtils.isNullOrEmpty(item.getAccountName())) {
                        accountInput.setValue(item.getAccountName());
                        setIconFromAccount();
                    }
                    // Amount and fee share one symbol because the fee is charged in the source
                    // account's currency.
                    String symbolAdd = CommonUtils.getCurrencySymbolByCode(this, item.getCurrencyCode());
                    amountInput.symbolView.setText(symbolAdd);
                    feeAmountInput.symbolView.setText(symbolAdd);
                    amountInput.setCurrencyCode(item.getCurrencyCode());
                    feeAmountInput.setCurrencyCode(item.getCurrencyCode());
                    toAmountInput.setCurrencyCode(item.getToCurrencyCode());
                    // A stored fee is shown as its absolute value. Turning the switch on here
                    // makes feeCheckedListener show the fee rows.
                    if (Math.abs(item.getFeeAmount()) > 0) {
                        feeAmountInput.editTextAmount.setText(CommonUtils.formatCurrency(Math.abs(item.getFeeAmount())));
                        feeSwitch.setChecked(true);
                    } else {
                        feeSwitch.setChecked(false);
                    }
                    feeCategoryInput.setValue(item.getFeeCategoryName());
                    break;

                case Edit:
                    deleteButton.setVisibility(View.VISIBLE);
                    amountInput.setCurrencyCode(getEntity().getCurrencyCode());
                    toAmountInput.setCurrencyCode(getEntity().getToCurrencyCode());

                    exchangeRateText.setVisibility(View.VISIBLE);
                    toAmountLayout.setVisibility(View.VISIBLE);


                    // The tag keeps the original absolute amount next to the editable value.
                    amountInput.setValue(Math.abs(item.getAmount()));
                    amountInput.setTag(Math.abs(getEntity().getAmount()));
                    toAmountInput.setValue(getEntity().getFCAmount());

                    String currencySymbol1 = CommonUtils.getCurrencySymbolByCode(this, getEntity().getCurrencyCode());
                    String currencySymbol3 = CommonUtils.getCurrencySymbolByCode(this, getEntity().getToCurrencyCode());
                    toAccountInput.setValue(getEntity().getToAccountName());
                    // When two different currency codes share a symbol, such as two currencies
                    // both shown as "$", the codes are shown instead so the user can tell the
                    // amounts apart. If either symbol is empty, the symbol views are left
                    // unchanged.
                    if (!CommonUtils.isNullOrEmpty(currencySymbol1) && !CommonUtils.isNullOrEmpty(currencySymbol3)) {
                        if (currencySymbol1.equalsIgnoreCase(currencySymbol3) && !getEntity().getCurrencyCode().equalsIgnoreCase(getEntity().getToCurrencyCode())) {
                            amountInput.symbolView.setText(getEntity().getCurrencyCode());
                            toAmountInput.symbolView.setText(getEntity().getToCurrencyCode());
                        } else {
                            amountInput.symbolView.setText(currencySymbol1);
                            toAmountInput.symbolView.setText(currencySymbol3);
                        }
                    }
                    setIconToAccount();

                    // The fee symbol uses the source currency, matching Add mode, and
                    // setFeeFromRecurring then decides whether the fee rows are shown.
                    feeAmountInput.symbolView.setText(currencySymbol1);
                    setFeeFromRecurring(getEntity());


                    updateReminderInfo();


                    break;
                default:
                    break;
            }

            // Opened from a recurring entry, the repeat, reminder and delete controls are all
            // hidden; this runs after the mode switch, so it also overrides the visible delete
            // button that Edit mode set.
            if (RecurringExpenseIncomeActivity.isFromRecurring) {
                repeatInput.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                repeatInput.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);
            }
            // getRepeatDescription also sets recordByTime on the entity as a side effect.
            String reapetString = getRepeatDescription();
            repeatInput.setValue(reapetString);

            descriptionInput.setValue(getEntity().getDescription());
            accountInput.setValue(getEntity().getAccountName());
            setIconFromAccount();
            setIconToAccount();
            // Runs in both modes after both accounts are set, so the to-amount row and exchange
            // rate only appear for a cross-currency pair.
            updateAmountState(true, getEntity());


            updateExcludeReportToggle(getEntity().isHideExcludeReport(), getEntity().isExcludeReport());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  fillDataToForm");
        }
    }

    /**
     * Builds the repeat summary from the entity: weekday text for the Other type, otherwise the
     * title resource of the repeat type, then the start date and optionally the end date, with the
     * HH:mm recording time appended to the last date. Any exception is logged and the empty string
     * is returned.
     */
    public String getRepeatDescription() {
        String reapetString = "";
        try {

            String noEndDate = getString(R.string.starting_on_date);
            String hasEndDate = getString(R.string.starting_on_date_ending_date);

            String frequency = "";
            if (getEntity().getRecurringType() == CommonEnum.RecurringType.Other.getValue()) {
                frequency = RecurringCacheHelper.getWeekDayText(this, getEntity().getListTypeOtherAsList()) + " " + getString(R.string.occurred);
            } else {
                // The lookup is called only for its side effect: it sets the static resTitleID
                // that the next line reads, so the two lines must stay in this order.
                CommonEnum.RecurringType.getRecurringTypeEnum(getEntity().getRecurringType());
                frequency = getString(CommonEnum.RecurringType.resTitleID);
            }
            String startDate = CommonUtils.formatDateToDisplay(CommonUtils.parseDate(getEntity().getStartDate()));
            String endDate = null;
            if (!TextUtils.isEmpty(getEntity().getEndDate())) {
                endDate = CommonUtils.formatDateToDisplay(CommonUtils.parseDate(getEntity().getEndDate()));
            }
            // Marks the entity as recorded at a set time every time the description is built,
            // which then flows into selectRepeat.
            getEntity().setRecordByTime(true);
            if (!TextUtils.isEmpty(endDate)) {
                // The end-date format takes three values (frequency, start, end plus time) and the
                // no-end-date format takes two, so the time is always attached to the final
                // argument.
                reapetString = String.format(hasEndDate, frequency, startDate, endDate + getString(R.string.line_space)
                        + CommonUtils.formatDate("HH:mm", getEntity().getRecordingDate()));
            } else {
                reapetString = String.format(noEndDate, frequency, startDate + getString(R.string.line_space)
                        + CommonUtils.formatDate("HH:mm", getEntity().getRecordingDate()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  getRepeateDescription");
        }

        return reapetString;
    }

    /**
     * Only runs when the entity has no source account. It reads the stored default account ID from
     * SettingsCache, asks the DAO for that account or a fallback, and copies the first result's
     * ID, name, category, currency and icon fields into the entity. An empty or null result leaves
     * the entity untouched.
     */
    public void loadDefaultAccount() {
        try {
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                String dafaultID = SettingsCache.getInstance().getString("AccountID");
                SqliteAccountDao accountDao = new SqliteAccountDao(this);
                List<Account> accounts = accountDao.getAccountOrDefault(dafaultID);
                if (accounts != null && !accounts.isEmpty()) {
                    Account account = accounts.get(0);
                    getEntity().setAccountID(account.getAccountID());
                    getEntity().setAccountName(account.getAccountName());
                    getEntity().setAccountCategoryID(account.getAccountCategoryID());
                    getEntity().setCurrencyCode(account.getCurrencyCode());
                    getEntity().setBankLogoFromAccount(account.getBankLogo());
                    getEntity().setUploadPhotoFromAccount(account.isUploadPhoto());
                    getEntity().setIconNameFromAccount(account.getIconName());
                    // Only the source account is known here, so the exclude-report row is hidden
                    // purely on that account's flag.
                    getEntity().setHideExcludeReport((account.isExcludeReport()));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringTransferActivity  loadAccountDefault");
        }
    }


    /**
     * Builds a throwaway category from the entity's category type and icon name purely to load its
     * icon. The fallback image is used only when there is no entity, and in that branch visibility
     * is left unchanged.
     */
    public void loadFeeCategoryIcon(ImageView imageView) {
        if (getEntity() != null) {
            imageView.setVisibility(View.VISIBLE);
            IncomeExpenseCategory category = new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getCategoryIconName());
            CommonUtils.loadCategoryIcon(RecurringTransferActivity.this, category, imageView);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.category_other));
        }
    }

    /**
     * Wires click handlers, amount listeners and switch listeners in one pass. Any exception is
     * logged, so a failure part way leaves the later listeners unregistered.
     */
    public final void setListeners() {
        try {
            accountInput.setOnClickListener(this);
            toAccountInput.setOnClickListener(this);
            feeCategoryInput.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);

            // Each amount input gets its own type value (0, 1, 3) and the same listener, so
            // onAmountChanged can tell them apart through the input it is passed.
            amountInput.amountChangeListener = this;
            amountInput.setType(0);
            toAmountInput.amountChangeListener = this;
            toAmountInput.setType(1);
            feeAmountInput.amountChangeListener = this;
            feeAmountInput.setType(3);

            // Each amount input is given the scroll view used by the rest of the form.
            feeAmountInput.setScrollView(scrollView);
            amountInput.setScrollView(scrollView);
            toAmountInput.setScrollView(scrollView);

            descriptionInput.setShowAlertWhenClear(true);
            repeatInput.setOnClickListener(this);

            // The fee switch has its own listener, while the exclude-report switch goes through
            // this activity's onCheckedChanged.
            feeSwitch.setOnCheckedChangeListener(feeCheckedListener);

            excludeReportSwitch.setOnCheckedChangeListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  setListener");
        }
    }

    /**
     * Shows or hides the fee category and fee amount rows together. When the fee is turned on and
     * the entity has no fee category yet, the category last saved under categoryTransferKey
     * (written in the 10003 result branch) is read back from JSON and passed to the presenter.
     */
    public CompoundButton.OnCheckedChangeListener feeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            feeCategoryInput.setVisibility(b ? View.VISIBLE : View.GONE);
            feeLayout.setVisibility((b ? View.VISIBLE : View.GONE));
            if (b) {
                // fall back to the last used transfer fee category
                if (CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())
                        && !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().
                        getString(AppConstants.categoryTransferKey))) {
                        Gson jsonParser = new Gson();
                        IncomeExpenseCategory obj = jsonParser.fromJson(SettingsCache.getInstance().
                                getString(AppConstants.categoryTransferKey), IncomeExpenseCategory.class);
                        presenter.setFeeCategory(getEntity(), obj);
                }
            }
        }
    };

    /**
     * Returns true when CommonUtils.checkFeatureEnabled reports true for either the source or the
     * destination account ID; validate runs it last and stops saving when it does.
     */
    public final boolean hasInvalidAccount() {
        boolean isInvalidAccount = CommonUtils.checkFeatureEnabled(this, CommonEnum.PopupUpdateTarget.Account, getEntity().getAccountID());
        boolean isInvalidToAccount = CommonUtils.checkFeatureEnabled(this, CommonEnum.PopupUpdateTarget.Account, getEntity().getToAccountID());

        if (isInvalidAccount) {
            return true;
        }

        if (isInvalidToAccount) {
            return true;
        }

        return false;
    }


    /**
     * Checks in a fixed order: amount, source chosen, destination chosen, accounts different, then
     * fee amount and category only when all account checks pass. A cross-currency to-amount check
     * and the account feature check follow. An exception is logged and the current isValid value
     * is returned.
     */
    @Override
    public boolean validate() {
        Boolean isValid = true;
        try {
            isValid = amountInput.validateAmount();
            if (!isValid) return false;

            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(this, getString(R.string.mgs_not_selected_account));
                accountInput.setHintTextColor(R.color.red);
            } else if (CommonUtils.isNullOrEmpty(getEntity().getToAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(this, getString(R.string.mgs_not_selected_toAccount));
                toAccountInput.setHintTextColor(R.color.red);
            } else if (getEntity().getAccountID().equalsIgnoreCase(getEntity().getToAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(this, getString(R.string.mgs_account_and_toAccount));
            } else if (feeSwitch.isChecked()) {
                isValid = feeAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!isValid) return false;
                // A fee category is only required for a positive fee, so a switched-on fee of 0
                // still passes.
                if (feeAmountInput.getAmontValue() > 0) {
                    if (CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())) {
                        isValid = false;
                        CommonUtils.showWarningDialog(this, getString(R.string.mgs_select_fee_category));
                    }
                }
            }
            // Only a cross-currency pair must have a destination amount that is not below zero.
            if (isValid && !getEntity().getCurrencyCode().equalsIgnoreCase(getEntity().getToCurrencyCode())) {
                isValid = toAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!isValid) return false;
            }

            if (hasInvalidAccount())  return false;

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  checkValidate");
        }
        return isValid;
    }

    /**
     * Hides the keyboard and closes the screen; if closing throws, the error is logged and closing
     * is tried once more.
     */
    @Override
    public void onSaveRecurringSuccess() {
        CommonUtils.hideKeyboard(this);
        try {
            onBack();

        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  doUpdateSaveRecurringSuccess");
            onBack();
        }
    }

    /**
     * setDataSelectedItem must run before validation because validate and hasInvalidAccount read
     * the entity, not only the inputs.
     */
    public void saveData() {
        try {
            CommonUtils.hideKeyboard(this);
            setDataSelectedItem();
            if (canSave()) {
                presenter.saveRecurring(getEntity(), getEditMode());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringTransferActivity  saveData");
        }
    }

    public final boolean canSave() {
        return validate();
    }

    /**
     * Called by the presenter after a delete; the screen simply closes.
     */
    @Override
    public void onDeleteRecurringSuccess() {
        onBack();
    }

    /**
     * Shows the to-amount row only for a cross-currency pair and then has the presenter compute
     * the rate from the current source amount; otherwise the row is hidden and no rate is
     * computed.
     */
    public final void updateAmountState(boolean isEditMode, Recurring entity) {
        if (isCrossCurrency()) {
            toAmountLayout.setVisibility(View.VISIBLE);
            updateAmountInfo(isEditMode, amountInput.getAmontValue(), entity);
        } else {
            toAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when both account IDs and both currency codes are present and the codes differ
     * ignoring case. Example: a VND source and a USD destination give true, while "USD" and "usd"
     * give false.
     */
    public final boolean isCrossCurrency() {
        return !CommonUtils.isNullOrEmpty(getEntity().getAccountID()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getToAccountID()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getCurrencyCode()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getToCurrencyCode()) &&
                !getEntity().getCurrencyCode().equalsIgnoreCase(getEntity().getToCurrencyCode());
    }

    /**
     * Called after the presenter applies a newly picked destination account. The fee is reset
     * first; if the entity has no fee category, the default transfer fee is loaded and may turn
     * the fee back on. The to-amount row and exclude-report toggle are then refreshed for the new
     * pair.
     */
    @Override
    public void onToAccountChanged() {
        feeSwitch.setChecked(false);
        toAccountInput.setValue(getEntity().getToAccountName());
        setIconToAccount();
        toAmountInput.setSymbol(getEntity().getToCurrencySymbol());
        toAccountInput.showValue();
        updateAmountState(false, getEntity());
        if (CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())) {
            // set fee data from default setting
            setDefaultTransferFee();
        }
        updateExcludeReportToggle(getEntity().isHideExcludeReport(), getEntity().isExcludeReport());
    }

    /**
     * Presenter callback that shows the entity's fee category name and icon once a category is
     * set.
     */
    @Override
    public void showFeeCategory() {
        feeCategoryInput.setValue(getEntity().getFeeCategoryName());
        loadFeeCategoryIcon(feeCategoryInput.icon);
    }

    /**
     * Copies the source account's upload flag, bank logo, bank ID, icon name and ID from the
     * entity into fromAccount, then loads its image into the bold icon slot, with the account
     * category's icon as the fallback resource.
     */
    public final void setIconFromAccount() {
        try {
            fromAccount.setUploadPhoto(getEntity().isUploadPhotoFromAccount());
            fromAccount.setBankLogo(getEntity().getBankLogoFromAccount());
            fromAccount.setBankID(getEntity().getBankID());
            fromAccount.setIconName(getEntity().getIconNameFromAccount());
            fromAccount.setAccountID(getEntity().getAccountID());
            accountInput.setIconBolder(true);
            accountInput.setIconSmall();
            CommonUtils.loadBankImage(fromAccount, accountInput.ivIconBolder, this, AccountIconMapper.getIconResId(getEntity().getAccountCategoryID()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity setIconFromAccount");
        }
    }

    /**
     * Same as setIconFromAccount for the destination, using the entity's to-account fields and the
     * destination account category for the fallback icon.
     */
    public final void setIconToAccount() {
        try {
            toAccount.setUploadPhoto(getEntity().isUploadPhotoToAccount());
            toAccount.setBankLogo(getEntity().getBankLogoToAccount());
            toAccount.setBankID(getEntity().getBankID());
            toAccount.setIconName(getEntity().getIconNameToAccount());
            toAccount.setAccountID(getEntity().getToAccountID());
            toAccountInput.setIconBolder(true);
            toAccountInput.setIconSmall();
            CommonUtils.loadBankImage(toAccount, toAccountInput.ivIconBolder, this, AccountIconMapper.getIconResId(getEntity().getToAccountCategoryID()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity setIconFromAccount");
        }
    }

    /**
     * The parameter shadows the field: amountInput is the input that changed, and this.amountInput
     * is the source amount field. The presenter receives the changed value and input plus both
     * main inputs to recompute related values, then the changed input's text size is adjusted to
     * the new length.
     */
    @Override
    public void onAmountChanged(double newAmount, CustomEditTextMoneyV2 amountInput) {
        try {
            presenter.changeAmount(newAmount, amountInput, getEntity(), this.amountInput, toAmountInput
            );


            CommonUtils.setTextSizeAmount(this, amountInput);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  changeData_Complated");
        }
    }

    /**
     * Writes the formatted destination amount directly into the edit text and shows the rate text
     * above it.
     */
    @Override
    public void showExchangeAmount(String rate, double toAmount) {
        exchangeRateText.setText(rate);
        toAmountInput.editTextAmount.setText(CommonUtils.formatCurrency(toAmount));

    }

    @Override
    public void showExchangeRate(String rateText) {

        exchangeRateText.setText(rateText);
    }

    /**
     * Routes every click on the form and toolbar. After opening an account or category picker, the
     * description loses focusability so it does not grab focus when the user comes back.
     * Exceptions are logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.accountInput:
                    selectAccount();
                    descriptionInput.setFocusable(false);
                    break;
                case R.id.toAccountInput:
                    selectToAccount();
                    descriptionInput.setFocusable(false);
                    break;
                case R.id.feeCategoryInput:
                    selectCategory();
                    descriptionInput.setFocusable(false);
                    break;

                case R.id.repeatInput:
                    selectRepeat();
                    break;
                case R.id.saveButton:
                    saveData();
                    break;

                case R.id.deleteButton:
                    confirmDelete();
                    break;

                case R.id.notificationLayout:
                    openNotificationOption();
                    break;

                case R.id.imgSave:
                    saveData();
                    break;

                case R.id.imgClose:
                    CommonUtils.hideKeyboard(this);
                    onBack();
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  onClick");
        }
    }

    /**
     * Opens the account picker with the current source account preselected; the choice returns
     * through onActivityResult as request 10001.
     */
    public final void selectAccount() {
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getAccountID());
        bundle.putInt("Key_EDITMODE", getEditMode().getValue());

        intent.putExtras(bundle);
        startActivityForResult(intent, 10001);
    }

    /**
     * Same picker for the destination, returning as request 10002 so onActivityResult can tell the
     * two apart.
     */
    public final void selectToAccount() {
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getToAccountID());
        bundle.putInt("Key_EDITMODE", getEditMode().getValue());

        intent.putExtras(bundle);
        startActivityForResult(intent, 10002);
    }

    /**
     * Opens the category picker with transaction type 4 and the current fee category, returning as
     * request 10003. When the entity holds only a fee category ID, a minimal category is built
     * from the entity fields so the picker still has a selection; otherwise null may be passed.
     */
    public final void selectCategory() {
        Intent intent = new Intent(this, SelectedTransactionCategoryActivity.class);
        Bundle b = new Bundle();
        b.putInt("TransactionType", 4);
        IncomeExpenseCategory data = getEntity().getIncomeExpenseCategory();
        if (data == null && !CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID())) {
            data = new IncomeExpenseCategory();
            data.setIncomeExpenseCategoryID(getEntity().getFeeCategoryID());
            data.setIncomeExpenseCategoryType(getEntity().getIncomeExpenseCategoryType());
            data.setIncomeExpenseCategoryName(getEntity().getIncomeExpenseCategoryName());
            data.setDictionaryKey(getEntity().getDictionaryKey());
        }
        b.putSerializable("SelectedCategoryContent", data);
        intent.putExtras(b);
        startActivityForResult(intent, 10003);
    }

    /**
     * Packs the current schedule into a RepeatObject for the repeat screen: dates truncated to the
     * day, the repeat type enum, the recording time flag and date, and the Other-type weekday list
     * parsed from its JSON string. The result returns as request 10005.
     */
    public final void selectRepeat() {
        try {
            RepeatObject repeatObject = new RepeatObject();
            repeatObject.startDate = CommonUtils.truncateToDay(CommonUtils.parseDate(getEntity().getStartDate()));
            if (getEntity().getEndDate() == null) {
                repeatObject.endDate = null;
            } else {
                repeatObject.endDate = CommonUtils.truncateToDay(CommonUtils.parseDate(getEntity().getEndDate()));
            }

            repeatObject.repeatTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(getEntity().getRecurringType());
            repeatObject.isRecordByTime = getEntity().isRecordByTime();
            repeatObject.recordDate = getEntity().getRecordingDate();

            Gson jsonParser = new Gson();
            Type itemsListType = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            repeatObject.listOtherValue = (ArrayList<Integer>)
                    jsonParser.fromJson(getEntity().getListTypeOther(), itemsListType);


            RecurringRepeatActivity recurringRepeatActivity = new RecurringRepeatActivity();
            Intent intent = new Intent(this, RecurringRepeatActivity.class);
            intent.putExtra(RecurringRepeatActivity.KEY_REPEAT, repeatObject);
            startActivityForResult(intent, 10005);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  selectRepeat");
        }
    }

    /**
     * Applies a schedule returned by the repeat screen. The last execution date is cleared
     * whenever the repeat type or the formatted start date differs from what was stored. Example:
     * same type but a later start date resets it, while an identical type and start keep it.
     */
    public final void setDataRepeat(RepeatObject repeatObject) {
        try {
            if (!(getEntity().getRecurringType() == repeatObject.repeatTypeEnum.getValue() &&
                    CommonUtils.formatDateTime(repeatObject.startDate).compareTo(getEntity().getStartDate()) == 0)) {
                getEntity().setLastExcuteDate(null);
            }

            getEntity().setStartDate(CommonUtils.formatDateTime(repeatObject.startDate));
            if (repeatObject.endDate == null) {
                getEntity().setEndDate(null);
            } else {
                getEntity().setEndDate(CommonUtils.formatDateTime(repeatObject.endDate));
            }
            getEntity().setRecurringType(repeatObject.repeatTypeEnum.getValue());
            getEntity().setRecordByTime(repeatObject.isRecordByTime);
            getEntity().setRecordingDate(repeatObject.recordDate);
            // The weekday list is stored as JSON only for the Other type; every other type stores
            // an empty string.
            if (getEntity().getRecurringType() == CommonEnum.RecurringType.Other.getValue()) {
                Gson gS = new Gson();
                String listTypeOther = gS.toJson(repeatObject.listOtherValue);
                getEntity().setListTypeOther(listTypeOther);
            } else {
                getEntity().setListTypeOther("");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  setDataRepeat");
        }
    }

    /**
     * Passes the current reminder list JSON to the notification screen when one exists; the result
     * returns as request 10004.
     */
    public final void openNotificationOption() {
        try {
            Intent intent = new Intent(this, NotificationOptionActivity.class);
            String remindValue = getEntity().getListRemindValue();
            if (remindValue != null) {
                intent.putExtra(NotificationOptionActivity.KEY_NOTIFY_PARAM, remindValue);
            }
            startActivityForResult(intent, 10004);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectCreditReminder");
        }
    }

    /**
     * Only RESULT_OK results are handled, and data is assumed non-null for them. Account picks go
     * through the presenter, which later calls back onToAccountChanged for the destination; repeat
     * and reminder results are applied here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 10001:
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            presenter.setFromAccount(getEntity(), account);
                        }
                    }
                    break;
                case 10002:
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            presenter.setToAccount(getEntity(), account);
                        }
                    }
                    break;
                // setFeeCategory runs even for a null category, but only a non-null one is saved
                // as JSON under categoryTransferKey, which feeCheckedListener reads back as the
                // last used fee category.
                case 10003:
                    if (data.getExtras() != null) {
                        IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        presenter.setFeeCategory(getEntity(), category);
                        if (category != null) {
                            Gson gS = new Gson();
                            SettingsCache.getInstance().saveString(AppConstants.categoryTransferKey, gS.toJson(category));
                        }
                    }
                    break;

                // After applying the new schedule, the repeat text is rebuilt through
                // updateRepeatText, and reminders are switched on only when the end date is now or
                // later.
                case 10005:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        RepeatObject repeatObjectBack = (RepeatObject) bundle.getSerializable(RecurringRepeatActivity.KEY_REPEAT);
                        setDataRepeat(repeatObjectBack);
                        updateRepeatText(repeatObjectBack.repeatTypeEnum, repeatObjectBack.listOtherValue, CommonUtils.formatDateToDisplay(repeatObjectBack.startDate),
                                CommonUtils.formatDateToDisplay(repeatObjectBack.endDate), CommonUtils.formatTime(repeatObjectBack.recordDate));
                        if (!isEndDateInFuture()) {
                            getEntity().setReminder(false);
                        } else {
                            getEntity().setReminder(true);

                        }
                    }
                    break;


                // An empty list, or one holding only the None option, turns reminders off. Any
                // other list turns them on only when the end date is not past. Example: [None]
                // gives reminder false, yet the list is still stored as JSON and redrawn.
                case 10004:
                    Bundle bundle1 = data.getExtras();
                    if (bundle1 != null) {
                        reminderChanged = true;
                        ArrayList<Integer> r = (ArrayList<Integer>) bundle1.getSerializable(NotificationOptionActivity.KEY_NOTIFY_PARAM);

                        Gson jsonParser = new Gson();
                        String listRemindValue = jsonParser.toJson(r);

                        boolean invalidRemindValue = r.isEmpty() || (r.size() == 1 && r.get(0) == CommonEnum.NotifyBeforeOption.None.getValue());
                        if (invalidRemindValue) {
                            getEntity().setReminder(false);
                        } else {
                            if (isEndDateInFuture()) {
                                getEntity().setReminder(true);
                            }else {
                                getEntity().setReminder(false);
                            }
                        }

                        getEntity().setListRemindValue(listRemindValue);
                        updateReminderInfo();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the reminder rows from the entity's list, one inflated row per option. When
     * reminderChanged is set, the scroll is delayed 300 ms so it happens after the new rows are
     * laid out.
     */
    public final void updateReminderInfo() {
        try {
            ArrayList<Integer> lst = getEntity().getListRemindValueAsList();
            reminderContainer.removeAllViews();
            reminderContainer.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            for (Integer item : lst) {

                // The lookup sets the static resTitleID that the next line reads, so the two calls
                // must stay in this order inside the loop.
                CommonEnum.NotifyBeforeOption.getOptionNotifyEnum(item);
                String title = MISAApplication.getAppContext().getString(CommonEnum.NotifyBeforeOption.resTitleID);
                View rowView = inflater.inflate(R.layout.row_remider, null, false);
                final CustomTextView textView = rowView.findViewById(R.id.apTextview);
                textView.setText(title);
                reminderContainer.addView(rowView);
            }

            if (reminderChanged) {
                new Handler().postDelayed(() -> scrollToBottom(), 300);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  updateCreditReminderInfo");
        }
    }


    /**
     * Scrolling by the full measured content height takes the view to the end of the form, where
     * the reminder rows sit.
     */
    private void scrollToBottom() {
        try {
            int y = contentLayout.getMeasuredHeight();
            scrollView.smoothScrollBy(0, y);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  run");
        }
    }

    /**
     * Parses the stored end date with the yyyy-MM-dd HH:mm:ss pattern and returns true when it is
     * the same as or after the current date.
     */
    public final boolean isEndDateInFuture() {
        return CommonUtils.compareDates(CommonUtils.parseDateWithFormat("yyyy-MM-dd HH:mm:ss", getEntity().getEndDate()), CommonUtils.getCurrentDate()) >= 0;
    }

    /**
     * Copies the form into the entity before saving. The amount is stored negated, so typing 500
     * stores -500; the foreign-currency amount is kept only for a cross-currency pair and is 0
     * otherwise. With the fee switch off, the fee amount becomes 0 and the fee category ID empty.
     */
    public final void setDataSelectedItem() {
        getEntity().setAmount(0 - amountInput.getAmontValue());
        if (isCrossCurrency()) {
            getEntity().setFCAmount(toAmountInput.getAmontValue());
        } else {
            getEntity().setFCAmount(0);
            toAmountLayout.setVisibility(View.GONE);
        }
        getEntity().setFeeTransfer(feeSwitch.isChecked());
        getEntity().setAccountName(accountInput.getValue());
        getEntity().setToAccountName(toAccountInput.getValue());
        getEntity().setDescription(descriptionInput.getValue());
        getEntity().setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        if (feeSwitch.isChecked()) {
            getEntity().setFeeAmount(feeAmountInput.getAmontValue());
        } else {
            getEntity().setFeeAmount(0);
            getEntity().setFeeCategoryID("");
        }
    }

    /**
     * The presenter loads the transfer fee data first. The fee rows stay visible only when the fee
     * is positive and the entity is marked as a fee transfer; in every other case the switch is
     * off, the amount is cleared and the rows are hidden.
     */
    public final void setFeeFromRecurring(Recurring recurring) {
        presenter.loadTransferFee(recurring);
        if (recurring.getFeeAmount() > 0) {
            if(getEntity().isFeeTransfer()) {
                feeAmountInput.setValue(Math.abs(recurring.getFeeAmount()));
                feeCategoryInput.setValue(recurring.getFeeCategoryName());
                getEntity().setFeeCategoryID(recurring.getFeeCategoryID());
                feeSwitch.setChecked(true);
                loadFeeCategoryIcon(feeCategoryInput.icon);
                feeLayout.setVisibility(View.VISIBLE);
            } else {
                feeSwitch.setChecked(false);
                feeAmountInput.setValue(null);
                feeLayout.setVisibility(View.GONE);
            }
        } else {
            feeSwitch.setChecked(false);
            feeAmountInput.setValue(null);
            feeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the repeat text from values returned by the repeat screen, joining frequency, start
     * date, optional end date and time with ". " separators. The Other type uses the weekday text;
     * the others use the repeat type's title resource.
     */
    public final void updateRepeatText(CommonEnum.RecurringType type, ArrayList<Integer> listOther, String fromDate, String toDate, String timeStart) {
        try {
            // Called only for its side effect of setting the static resTitleID used in the else
            // branch below.
            CommonEnum.RecurringType.getRecurringTypeEnum(type.getValue());
            if (type.getValue() == CommonEnum.RecurringType.Other.getValue()) {
                String otherConvert = RecurringCacheHelper.getWeekDayText(this, listOther);
                if (!TextUtils.isEmpty(toDate)) {
                    repeatInput.setValue(otherConvert + ". " + getString(R.string.start_date) + " " + fromDate + " "
                            + getString(R.string.end_date) + " " + toDate + ". " + timeStart);
                } else {
                    repeatInput.setValue(otherConvert + ". " + getString(R.string.start_date) + " " + fromDate + ". " + timeStart);
                }
            } else {
                // Uses the static resTitleID set by the getRecurringTypeEnum lookup above. If it is
                // 0 or less, the repeat text is left unchanged.
                if (CommonEnum.RecurringType.resTitleID > 0) {
                    if (!TextUtils.isEmpty(toDate)) {
                        repeatInput.setValue(getString(CommonEnum.RecurringType.resTitleID) + ". " + getString(R.string.start_date) + " "
                                + fromDate + " " + getString(R.string.end_date) + " " + toDate + ". " + timeStart);
                    } else {
                        repeatInput.setValue(getString(CommonEnum.RecurringType.resTitleID) + ". " + getString(R.string.start_date) + " "
                                + fromDate + ". " + timeStart);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  setTextFrequency");
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button calls the presenter, which
     * later calls onDeleteRecurringSuccess to close the screen.
     */
    public final void confirmDelete() {
        try {
            MaterialConfirmDialog confirmDialog = MaterialConfirmDialog.newInstance(getString(R.string.msg_detele_recurring),
                    getString(R.string.delete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            presenter.deleteRecurring(getEntity());
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
            confirmDialog.show(getSupportFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  showDialogDeleteTransfer");
        }
    }

    /**
     * Resets the fee UI, then has the presenter fill the entity with the default transfer fee. A
     * positive default fills the amount, turns the switch on and shows the category; otherwise
     * only the category name and icon are updated and the switch stays off. Exceptions are logged.
     */
    public final void setDefaultTransferFee() {
        try {
            feeSwitch.setChecked(false);
            feeAmountInput.editTextAmount.setText(String.valueOf(0));
            feeCategoryInput.setValue(null);

            presenter.loadDefaultTransferFee(getEntity());

            if (getEntity().getFeeAmount() > 0) {
                feeAmountInput.setValue(getEntity().getFeeAmount());

                if (!CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID()))
                    feeCategoryInput.setValue(getEntity().getFeeCategoryName());

                feeSwitch.setChecked(true);
                loadFeeCategoryIcon(feeCategoryInput.icon);


            } else {
                if (!CommonUtils.isNullOrEmpty(getEntity().getFeeCategoryID()))
                    feeCategoryInput.setValue(getEntity().getFeeCategoryName());

                loadFeeCategoryIcon(feeCategoryInput.icon);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferActivity  setDefaultTranferFee");
        }
    }

    /**
     * The presenter computes the rate and answers through showExchangeRate or showExchangeAmount.
     */
    public final void updateAmountInfo(boolean isEditMode, double amount, Recurring entity) {
        presenter.calculateExchangeRate(isEditMode, amount, entity);
    }

    /**
     * Turning the exclude-report switch off, or any change while the entity is already excluded,
     * is applied straight to the entity. Turning it on from a not-excluded state first shows a
     * warning dialog and leaves the entity unchanged until the user confirms.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            int id = compoundButton.getId();
            if (id == R.id.excludeReportSwitch) {
                if (getEntity().isExcludeReport() || !isChecked) {
                    getEntity().setExcludeReport(isChecked);
                    excludeReportHint.setVisibility(View.VISIBLE);
                } else {
                    showWarningExcludeReport(isChecked);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  onCheckedChanged");
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so one of its buttons must be chosen. Confirming
     * applies the switch state through updateExcludeReportToggle. Declining sets the switch back
     * to off, which runs onCheckedChanged again with false so the entity is not marked excluded.
     */
    public final void showWarningExcludeReport(final boolean isChecked) {
        try {
            BaseButtonDialogFragment.BaseDialogListener baseDialogListener = new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        updateExcludeReportToggle(getEntity().isHideExcludeReport(), isChecked);
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        excludeReportSwitch.setChecked(false);
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }
            };
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.account_msg_warning_exclude_report), baseDialogListener);

            confirmDialog.setCancelable(false);
            confirmDialog.setGravity(Gravity.CENTER);
            confirmDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

}
