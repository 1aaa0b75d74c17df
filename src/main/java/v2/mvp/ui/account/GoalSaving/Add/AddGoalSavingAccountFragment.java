/*
 * Adds or edits a goal-saving account. The form is filled from the bound Account entity. The user
 * picks an icon, currency, start date, target term, frequency, record time and source account
 * through pickers and activities started for result, and each choice is written back into the
 * entity as it arrives. Any change to the period, amount or frequency calls getAmountRecurring,
 * which splits the target amount into a per-period recurring amount and sets noRecurrenceInPeriod
 * when the period is shorter than one frequency unit. Saving runs saveFromToolbar, canSave,
 * onDelete, readValuesFromView and saveData, in that order. The entity, repeatObject,
 * selectedWeekdays, recordHour and recordMinute are shared state that these handlers read and
 * update.
 */
package v2.mvp.ui.account.GoalSaving.Add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.IconCategory;
import com.cyretro.finance.model.RepeatObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BaseButtonDialogFragment;
import unnamed.AccountIconMapper;
import unnamed.AddGoalSavingAccountPresenter;
import unnamed.AddGoalSavingAccountView;
import unnamed.BaseDialog;
import unnamed.BaseMvpFragment;
import unnamed.ChooseIconCategoryFragment;
import unnamed.ConfirmDialog;
import unnamed.MaterialConfirmDialog;
import unnamed.SqliteAccountDao;
import unnamed.StatusBarCompat;
import unnamed.TransactionsChangedEvent;
import unnamed.WeekTypeModel;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import mvp.customview.time.DateTimePickerDialogFragment;
import v2.mvp.ui.account.GoalSaving.Add.frequency.SelectFrequenceGoalSavingActivityV2;
import v2.mvp.ui.account.GoalSaving.Add.timegoalsaving.SelectTimeGoalSavingActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.more.persontax.PersonTaxFragmentV2;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Serves as the MVP view for AddGoalSavingAccountPresenter and as the one click listener for the
 * form rows, so onClick dispatches every row tap through a single switch on the view id.
 */
public class AddGoalSavingAccountFragment extends BaseMvpFragment<Account, AddGoalSavingAccountPresenter> implements AddGoalSavingAccountView, View.OnClickListener {

    @BindView(R.id.view_input_start_date)
    public CustomViewInputDetail cvStartDate;

    @BindView(R.id.img_icon_goal_save)
    public ImageView imgIconGoalSave;

    @BindView(R.id.ln_amount_goal_save)
    public LinearLayout lnAmountGoalSave;

    @BindView(R.id.switch_create_recurring)
    public SwitchCompat switchCreateRecurring;

    @BindView(R.id.switch_create_report)
    public SwitchCompat switchCreateReport;

    @BindView(R.id.view_input_repeat)
    public CustomViewInputDetail viewSelectRepeat;

    @BindView(R.id.view_input_from_account)
    public CustomViewInputDetail viewSelectFromAccount;

    @BindView(R.id.select_time_goal_saving)
    public LinearLayout lnTimeGoalSaving;

    @BindView(R.id.ln_recurring_record)
    public LinearLayout lnRecurringRecord;

    @BindView(R.id.scroll_main)
    public MISANonFoucsingScrollView scrollMain;

    @BindView(R.id.full_layout_content)
    public LinearLayout lnMainContent;

    @BindView(R.id.money_edit_text)
    public CustomEditTextMoneyV2 viewEditTextMoney;

    @BindView(R.id.amount_money_repuring)
    public CustomEditTextMoneyV2 viewEditTextMoneyRecurring;
    @BindView(R.id.amount_money_time)
    public CustomTextView tvMoneyTime;

    @BindView(R.id.tv_title_due_date)
    public CustomTextView tvTitleDueDate;

    @BindView(R.id.tv_value_due_date)
    public CustomTextView tvValueDueDate;

    @BindView(R.id.tv_time_saving)
    public CustomTextView tvTimeSaving;

    @BindView(R.id.select_time)
    public CustomViewInputDetail viewSelectTime;

    @BindView(R.id.btn_delete_bottom)
    public LinearLayout btnDelete;

    @BindView(R.id.ln_main_goal_saving)
    public LinearLayout llGoalSaveName;

    @BindView(R.id.btn_save_goal_save)
    public LinearLayout btnSaveBottom;

    @BindView(R.id.ln_amount_recurring)
    public LinearLayout lnAmountRecurring;

    @BindView(R.id.img_navigate_time_goal_saving)
    public ImageView imgNavigateTimeGoalSaving;

    @BindView(R.id.img_clear_goal_name)
    public ImageView imgClearGoalName;

    @BindView(R.id.cv_currency_name)
    public CustomViewInputDetail cvCurencyName;

    @BindView(R.id.edt_value_goal_save)
    public CustomEdittext tvValue;

    @BindView(R.id.ll_watch_goal_save)
    public Button btnWatch;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields must not be used
     * after the unbind.
     */
    public Unbinder unbinder;
    /**
     * Built by createStartDateDialog from the entity's start date and shown by selectStartDate, so
     * selectStartDate depends on createStartDateDialog having run in initData.
     */
    public DatePickerDialogFragment startDatePicker;
    /**
     * Built once in createRecordTimeDialog; onClick resets its date to repeatObject.recordDate
     * before each show, so the picker opens on the current record time rather than the initial
     * one.
     */
    public DateTimePickerDialogFragment recordTimePicker;
    /**
     * Holds the record date and time that is copied into the entity. createRecordTimeDialog
     * creates it when it is null, and initData, setHourMinute and onStartDateSelected dereference
     * it without a null check.
     */
    public RepeatObject repeatObject;
    /**
     * Stays null until selectRepeat or updateRepeat sets it. getAmountRecurring counts only the
     * chosen weekdays when this list is non-empty, and otherwise counts every day.
     */
    public List<WeekTypeModel> selectedWeekdays;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_goal_saving_account;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public AddGoalSavingAccountPresenter createPresenter() {
        return new AddGoalSavingAccountPresenter(this);
    }

    /**
     * Ignores the varargs and always passes true as the third argument to bindArguments, whatever
     * the caller supplies.
     */
    public void openWithAccount(Account accounts, CommonEnum.AddEditMode editMode, Boolean... args) {
        super.bindArguments(accounts, editMode, true);
    }


    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Wires the right toolbar button to the save chain and the left button to close without
        // saving; a failure here is logged and the toolbar keeps its base setup.
        try {
            toolbar.setOnclickRightButton(v -> {
                onSaveToolbarClick(v);
            });
            toolbar.setOnclickLeftButton(view -> {
                onCloseClick(view);
            });
            toolbar.centerTitle();
            toolbar.setLeftIconDrawable(getContext(), R.drawable.ic_close_white);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  initialCustomToolbar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout, so every @BindView field is usable
        // from here until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the base teardown; any callback that reaches a bound view after this point
        // would touch a released reference.
        unbinder.unbind();
    }

    @Override
    public void initView(View rootView) {
        try {
            // Both amount fields get the same suggestion mode, hint and scroll container, so the
            // target amount and the recurring amount behave alike while typing.
            viewEditTextMoney.setSuggestion(true);
            viewEditTextMoney.setTitleAndHintText(getResources().getString(R.string.add_account_amount_hint_goal_saving));
            viewEditTextMoney.setScrollView(scrollMain);
            viewEditTextMoneyRecurring.setSuggestion(true);
            viewEditTextMoneyRecurring.setTitleAndHintText(getResources().getString(R.string.add_account_amount_hint_goal_saving));
            viewEditTextMoneyRecurring.setScrollView(scrollMain);
            // Creates repeatObject before anything reads it; initData dereferences
            // repeatObject.recordDate and would throw without this call.
            createRecordTimeDialog();
            if (editMode == CommonEnum.AddEditMode.Edit) {
                toolbar.setTitle(getString(R.string.update_goal_saving_account));
                // In Edit mode the bottom buttons depend on the account's state: with a zero
                // initial balance and existing use, delete and save are hidden and only the watch
                // button shows.
                boolean isAccountUsed = presenter.isAccountUsed(entity);
                if (entity.getAccountInitialBalance() == 0 && isAccountUsed) {
                    btnDelete.setVisibility(View.GONE);
                    btnSaveBottom.setVisibility(View.GONE);
                    btnWatch.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    btnSaveBottom.setVisibility(View.VISIBLE);
                    btnWatch.setVisibility(View.GONE);
                }
            } else {
                // Add mode never shows the delete or watch buttons; the save button keeps its
                // layout default.
                toolbar.setTitle(getString(R.string.add_goal_saving_account));
                btnDelete.setVisibility(View.GONE);
                btnWatch.setVisibility(View.GONE);
            }

            // setListeners, called a few lines below, assigns amountChangeListener again with
            // onAmountChanged.
            viewEditTextMoney.amountChangeListener = (amount, moneyEdittext) -> {
                showAmountHelp(amount, moneyEdittext);
            };
            setListeners();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  initView");
        }
    }

    @Override
    public void initData() {
        try {
            // The field shows the magnitude of the stored balance, so a stored -500 displays as
            // 500.
            viewEditTextMoney.setValue(Math.abs(entity.getAccountInitialBalance()));
            viewEditTextMoney.setCurrencyCode(entity.getCurrencyCode());
            tvValue.setText(entity.getAccountName());
            cvCurencyName.setValue(entity.getCurrencyCode());
            // Besides building the picker, this writes the start and create dates into the entity,
            // defaulting to now when the entity has none, so later date math always has a start
            // date.
            createStartDateDialog(entity.getStartDate());
            // The repeat row label is built from the entity's recurring type through the
            // FrequencyType lookup, in both Add and Edit modes.
            CommonEnum.FrequencyType termOption = CommonEnum.FrequencyType.getFrequenTypeEnum(entity.getRecurringType());
            viewSelectRepeat.setValue(String.format(getString(R.string.title_repeat_goal_saving), getActivity().getString(termOption.resTitleID)));
            if (editMode == CommonEnum.AddEditMode.Add) {
                // In Add mode the record time defaults to the start date's day at
                // AppConstants.defaultRecordHour with zero minutes, seconds and milliseconds. It
                // is written to both repeatObject and the entity.
                Calendar cal = Calendar.getInstance();
                cal.setTime(entity.getStartDate());
                cal.set(Calendar.HOUR_OF_DAY, AppConstants.defaultRecordHour);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                repeatObject.recordDate = cal.getTime();
                entity.setRecordTime(repeatObject.recordDate);
            } else {
                // In Edit mode a missing record time, or one equal to CommonUtils.getMinDate,
                // counts as unset and gets the same default. Otherwise the stored record time is
                // kept, but it is not written back to the entity here.
                if (entity.getRecordTime() == null || entity.getRecordTime().compareTo(CommonUtils.getMinDate()) == 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(entity.getStartDate());
                    cal.set(Calendar.HOUR_OF_DAY, AppConstants.defaultRecordHour);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    repeatObject.recordDate = cal.getTime();
                } else {
                    repeatObject.recordDate = entity.getRecordTime();

                }
                // Edit mode shows the saved due date in the normal text colour, replacing the
                // placeholder that canSave and chooseTimeGoalSaving test for.
                tvValueDueDate.setText(CommonUtils.formatDate(entity.getEndDate()));
                tvValueDueDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_334764));
                // A custom end date (term Other) has no preset term to name, so the term label is
                // hidden; any other term shows its title.
                if (entity.getRangeType() == CommonEnum.GoalSavingTerm.Other.getValue()) {
                    tvTimeSaving.setVisibility(View.GONE);
                } else {
                    tvTimeSaving.setVisibility(View.VISIBLE);
                }
                CommonEnum.GoalSavingTerm timeGoalSaving = CommonEnum.GoalSavingTerm.getTimeGoalSaving(entity.getRangeType());
                tvTimeSaving.setText(String.format(getString(R.string.title_time_goal_saving), getActivity().getString(timeGoalSaving.resTitle)));
                //kiemr tra có từ tai khoan thanh toan khong
                boolean isSwitch = updateFromAccount();
                if (!isSwitch) {
                    switchCreateRecurring.setChecked(entity.isCreatRecurring());
                } else {
                    switchCreateRecurring.setChecked(false);
                }
                // The recurring section is shown or hidden to match the switch state set just
                // above.
                int visiRecord = switchCreateRecurring.isChecked() ? View.VISIBLE : View.GONE;
                lnRecurringRecord.setVisibility(visiRecord);

                //Ngoại trừ trên báo cáo
                switchCreateReport.setChecked(entity.isExcludeReport());
                // The recurring amount and its currency are restored only in Edit mode; in Add
                // mode the field keeps its empty state until getAmountRecurring fills it.
                viewEditTextMoneyRecurring.setValue(Math.abs(entity.getRecurringAmount()));
                viewEditTextMoneyRecurring.setCurrencyCode(entity.getCurrencyCode());
            }
            Drawable d;
            // The icon name is an asset path, the same one onIconSelected stores, and it is
            // decoded from the app assets. Without a name the default target drawable is used.
            if (!CommonUtils.isNullOrEmpty(entity.getIconName())) {
                d = Drawable.createFromStream(getActivity().getAssets().open(entity.getIconName()), null);
            } else {
                d = getActivity().getTheme().getDrawable(R.drawable.ic_set_target_goal_saving);
            }
            imgIconGoalSave.setImageDrawable(d);
            // A frequency title of exactly two words, such as "Per week", puts "/week" after the
            // amount. Titles of any other word count leave the label unchanged.
            CommonEnum.FrequencyType frequencyType = CommonEnum.FrequencyType.getFrequenTypeEnum(entity.getRecurringType());
            String title = getContext().getString(frequencyType.resTitleID);
            String[] appName = title.split(" ");
            if (appName.length == 2) {
                tvMoneyTime.setText("/" + appName[1]);
            }
            // recordHour and recordMinute are seeded from the record date so that
            // onStartDateSelected can reapply the same time of day to a newly picked start date.
            Calendar cal = Calendar.getInstance();
            cal.setTime(repeatObject.recordDate);
            recordHour = cal.get(Calendar.HOUR_OF_DAY);
            recordMinute = cal.get(Calendar.MINUTE);
            viewSelectTime.setValue(CommonUtils.formatTime(repeatObject.recordDate));
            // The clear button starts hidden for an empty name and visible otherwise; the text
            // watcher in setListeners shows it again on any edit.
            if (CommonUtils.isNullOrEmpty(tvValue.getText().toString())) {
                imgClearGoalName.setVisibility(View.GONE);
            } else {
                imgClearGoalName.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  fillDataToForm");
        }
    }

    /**
     * Handles the currency picker result (request 19). It copies the new code and symbol into the
     * entity and both amount fields, then recomputes the recurring amount.
     */
    public final void updateCurrency(Bundle data) {
        try {
            ExchangeRate exchangeRate = (ExchangeRate) data.getSerializable(CurrencyActivity.currencyKey);
            String currencyCodeTemp = entity.getCurrencyCode();
            if (exchangeRate != null) {
                cvCurencyName.setValue(exchangeRate.getMainCurrency());
                entity.setCurrencyCode(exchangeRate.getMainCurrency());
                entity.setSymbol(exchangeRate.getCurrencySymbol());
                viewEditTextMoney.symbolView.setText(entity.getSymbol());
                viewEditTextMoneyRecurring.symbolView.setText(entity.getSymbol());
                getAmountRecurring();
                // A source account must share the goal's currency (onActivityResult only accepts
                // such accounts), so a real currency change clears the chosen source account and
                // resets its row to the default large icon. If the previous code was null, nothing
                // is cleared.
                if (currencyCodeTemp != null && !currencyCodeTemp.equalsIgnoreCase(exchangeRate.getMainCurrency())) {
                    // ngay nay thuc hien dang thuong thi set gia tri cho no bang rong
                    entity.setRecurringFromAccount(null);
                    viewSelectFromAccount.setValue("");
                    viewSelectFromAccount.icon.setImageResource(R.drawable.ic_default_account);
                    viewSelectFromAccount.icon.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.icon_size_44);
                    viewSelectFromAccount.icon.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.icon_size_44);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  updateCurrency");
        }
    }

    /**
     * ham hien thi tai khoan nguon, tra ve true neu khong co tai khoan nguon hop le
     */
    public final boolean updateFromAccount() {
        boolean isSiwtchRecurringFrom = false;
        try {
            // The presenter lookup result counts as missing when its account ID is empty. In that
            // case the stale reference is removed from the entity as well as from the row.
            if (!CommonUtils.isNullOrEmpty(entity.getRecurringFromAccount())) {
                Account currentAccount = presenter.getAccountById(entity.getRecurringFromAccount());
                if (!CommonUtils.isNullOrEmpty(currentAccount.getAccountID())) {
                    isSiwtchRecurringFrom = false;
                    viewSelectFromAccount.setValue(currentAccount.getAccountName());
                    viewSelectFromAccount.icon.setImageResource(AccountIconMapper.getIconResId(currentAccount.getAccountCategoryID()));
                    viewSelectFromAccount.setIconSmall();
                } else {
                    entity.setRecurringFromAccount(null);
                    viewSelectFromAccount.setValue("");
                    viewSelectFromAccount.icon.setImageResource(R.drawable.ic_default_account);
                    viewSelectFromAccount.setIconLarge();
                    isSiwtchRecurringFrom = true;
                }

            } else {
                isSiwtchRecurringFrom = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  updateFromAccount");
        }
        return isSiwtchRecurringFrom;
    }

    /**
     * Set gia tri sau khi chạm vao log
     */
    private void onRecordDateSelected(Date date, Locale locale) {

        // A null date from the picker is ignored and leaves the current record time unchanged.
        if (date != null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                recordHour = cal.get(Calendar.HOUR_OF_DAY);
                recordMinute = cal.get(Calendar.MINUTE);
                repeatObject.recordDate = date;
                entity.setRecordTime(date);
                // recordDate already equals the picked date, so this call reapplies the same hour
                // and minute. Its real effect is setting isRecordByTime to true and refreshing the
                // time label.
                setHourMinute(recordHour, recordMinute, true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RecurringRepeatActivity  onSaveClickListener");
            }
        }
    }

    /**
     * ham set gia tri cho time
     */
    public final void setHourMinute(int hour, int minute, boolean isRecordByTime) {
        // Keeps the day, seconds and milliseconds of repeatObject.recordDate and replaces only the
        // hour and minute. For example, a record date of 08:00 with hour 21 and minute 30 becomes
        // 21:30 on the same day.
        try {
            repeatObject.isRecordByTime = isRecordByTime;
            Calendar cal = Calendar.getInstance();
            cal.setTime(repeatObject.recordDate);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            repeatObject.recordDate = cal.getTime();
            viewSelectTime.setValue(CommonUtils.formatTime(repeatObject.recordDate));
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  setHourMinute");
        }
    }

    public final DateTimePickerDialogFragment createRecordTimeDialog() {
        // The first call builds repeatObject from the entity's start date, with record-by-time on
        // and a monthly repeat type. Later calls keep the existing object and only rebuild the
        // picker.
        try {
            if (repeatObject == null) {
                repeatObject = new RepeatObject();
                repeatObject.startDate = entity.getStartDate();
                repeatObject.recordDate = repeatObject.startDate;
                repeatObject.isRecordByTime = true;
                repeatObject.repeatTypeEnum = CommonEnum.RecurringType.Bymonthly;
            }
            // The picker is seeded with the entity's record time as it is now. onClick overrides
            // that date with repeatObject.recordDate before each show.
            recordTimePicker = DateTimePickerDialogFragment.getInstance(getActivity(), entity.getRecordTime(), (date, locale) -> {
                this.onRecordDateSelected(date, locale);
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  createTimeDialog");
        }
        return recordTimePicker;
    }

    /**
     * Ham lay gia tri bang amount
     */
    public final void getAmountRecurring() {
        // Does nothing until an end date exists. It then derives the number of payments for the
        // current frequency and writes target ÷ payments into the recurring field. When the period
        // is shorter than one unit, it copies the whole target amount instead and sets
        // noRecurrenceInPeriod.
        try {
            int rangeTime = 0;
            if (entity.getEndDate() != null) {
                // The span is measured inclusively in seconds by adding one day. For example, an
                // end date 89 days after the start gives 90 days, so numQuy = 1, numMount = 3,
                // numWeek = 12 and numDay = 90.
                long diff = (entity.getEndDate().getTime() - entity.getStartDate().getTime() + 24L * 60L * 60L * 1000L) / 1000L;
                // Units are fixed 365-, 90-, 30- and 7-day blocks and the divisions truncate, so a
                // 59-day inclusive span counts as 1 month. numYear divides the long, while the
                // other counts cast diff to int before dividing.
                int numYear = (int) (diff / (365 * 24 * 60 * 60));
                int numQuy = (int) diff / (90 * 24 * 60 * 60);
                int numMount = (int) diff / (30 * 24 * 60 * 60);
                int numWeek = (int) diff / (7 * 24 * 60 * 60);
                int numDay = (int) diff / (24 * 60 * 60);

                // Daily and weekday frequencies never set noRecurrenceInPeriod. With chosen
                // weekdays they count only those days; otherwise they use numDay + 1, so the
                // 90-day example gives 91 payments.
                if (entity.getRecurringType() == CommonEnum.FrequencyType.Bydayly.getValue()
                        || entity.getRecurringType() == CommonEnum.FrequencyType.Byweekday.getValue()) {
                    if (selectedWeekdays != null && selectedWeekdays.size() > 0) {
                        rangeTime = getNumerDayNeedPayment();
                    } else {
                        rangeTime = numDay + 1;
                    }
                    noRecurrenceInPeriod = false;
                } else if (entity.getRecurringType() == CommonEnum.FrequencyType.Byweekly.getValue()) {
                    // A span shorter than one week means no weekly payment fits. The full target
                    // is shown as the single recurring amount, and onSave or onDelete will ask for
                    // confirmation.
                    if (numWeek <= 0) {
                        noRecurrenceInPeriod = true;
                        double amount = viewEditTextMoney.getAmontValue();
                        viewEditTextMoneyRecurring.setValue(Math.abs(amount));
                        return;
                    } else {
                        noRecurrenceInPeriod = false;
                        rangeTime = numWeek;
                    }

                } else if (entity.getRecurringType() == CommonEnum.FrequencyType.Bymonthly.getValue()) {
                    if (numMount <= 0) {
                        noRecurrenceInPeriod = true;
                        double amount = viewEditTextMoney.getAmontValue();
                        viewEditTextMoneyRecurring.setValue(Math.abs(amount));
                        return;
                    } else {
                        noRecurrenceInPeriod = false;
                        rangeTime = numMount;
                    }
                } else if (entity.getRecurringType() == CommonEnum.FrequencyType.Byquarterly.getValue()) {
                    if (numQuy <= 0) {
                        noRecurrenceInPeriod = true;
                        double amount = viewEditTextMoney.getAmontValue();
                        viewEditTextMoneyRecurring.setValue(Math.abs(amount));
                        return;
                    } else {
                        noRecurrenceInPeriod = false;
                        rangeTime = numQuy;
                    }
                } else {
                    if (numYear <= 0) {
                        noRecurrenceInPeriod = true;
                        double amount = viewEditTextMoney.getAmontValue();
                        viewEditTextMoneyRecurring.setValue(Math.abs(amount));
                        return;
                    } else {
                        noRecurrenceInPeriod = false;
                        rangeTime = numYear;
                    }
                }
                // Using the 90-day example with a monthly frequency, a target of 1200 gives 1200 ÷
                // 3 = 400 per month.
                double value = viewEditTextMoney.getAmontValue() / rangeTime;
                // Amounts in PersonTaxFragmentV2.currency are rounded to a whole number. Other
                // currencies keep their fractions.
                if (entity.getCurrencyCode().equals(PersonTaxFragmentV2.currency)) {
                    viewEditTextMoneyRecurring.setValue((double) Math.round(Math.abs(value)));
                } else {
                    viewEditTextMoneyRecurring.setValue(Math.abs(value));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  getAmountRecurring");
        }
    }

    /**
     * Phương pháp tính số buổi trong tuần
     */
    public final int getNumerDayNeedPayment() {
        // Walks day by day from the start date up to, but not including, the end instant, tallying
        // each weekday. It then sums the tallies for the chosen weekdays. For example, a span from
        // one Monday to the next Monday counts each weekday once, so choosing two weekdays returns
        // 2.
        int result = 0;
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(entity.getStartDate());
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(entity.getEndDate());
            int dayOfWeek[] = new int[]{0, 0, 0, 0, 0, 0, 0};
            // The comparison uses full instants, so the times of day on the start and end dates
            // decide whether the last day is counted.
            while (startCalendar.before(endCalendar)) {
                // Date.getDay returns 0 for Sunday through 6 for Saturday; adding 1 maps Sunday to
                // slot 0 and Saturday to slot 6.
                switch (startCalendar.getTime().getDay() + 1) {
                    case 1:
                        dayOfWeek[0] = dayOfWeek[0] + 1;
                        break;
                    case 2:
                        dayOfWeek[1] = dayOfWeek[1] + 1;
                        break;
                    case 3:
                        dayOfWeek[2] = dayOfWeek[2] + 1;
                        break;
                    case 4:
                        dayOfWeek[3] = dayOfWeek[3] + 1;
                        break;
                    case 5:
                        dayOfWeek[4] = dayOfWeek[4] + 1;
                        break;
                    case 6:
                        dayOfWeek[5] = dayOfWeek[5] + 1;
                        break;
                    case 7:
                        dayOfWeek[6] = dayOfWeek[6] + 1;
                        break;
                }
                startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // A week type value is used as a 1-based index, so it must be 1 to 7, with 1 reading
            // the Sunday tally; any other value throws and is logged, leaving the partial sum.
            for (WeekTypeModel week : selectedWeekdays) {
                result = result + dayOfWeek[week.getWeekTypeValue() - 1];
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  getNumerDayNeedPayment");
        }
        return result;
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a warning: target
     * amount, goal name, duplicate name, end date, date order, recurring amount against target,
     * then the recurring-only checks. It reads the amounts from the views, since
     * readValuesFromView runs only after this passes.
     */
    @Override
    public boolean canSave() {
        try {
            hideKeyboard();
            // kiểm tra số tiền
            if (viewEditTextMoney.getAmontValue() == 0) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_value_goal_saving_is_required));
                viewEditTextMoney.requestFocus();
                return false;
            }
            // A non-zero amount still has to pass the field's NOT_BELLOW_ZERO rule, which reports
            // its own message.
            if (!viewEditTextMoney.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                viewEditTextMoney.requestFocus();
                return false;
            }
            if (CommonUtils.isNullOrEmpty(tvValue.getText().toString())) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_name_goal_saving_is_required));
                tvValue.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                return false;
            }
            // The name check asks the presenter about the trimmed name together with this
            // account's ID; a false answer blocks saving.
            if (!validateConflictAccountName(getEntity())) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.conflict_account_name_message));
                return false;
            }

            // The due date counts as missing when the entity has no end date or the label still
            // shows the choose-day placeholder.
            if (entity.getEndDate() == null || tvValueDueDate.getText().toString().contains(getActivity().getString(R.string.title_choose_day_goal_saving))) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_time_goal_saving_is_required));
                tvValueDueDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                return false;
            }
            // Dates are formatted as year, month and day digits and parsed to an int, so the
            // comparison follows calendar days and ignores time of day. An end date on the same
            // day as the start passes.
            SimpleDateFormat format = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
            int timeStart = Integer.parseInt(format.format(entity.getStartDate()));
            int timeEnd = Integer.parseInt(format.format(entity.getEndDate()));
            if (timeEnd < timeStart) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_time_goal_saving_is_true));
                return false;
            }

            // The recurring amount may not exceed the target, and this check applies even when the
            // recurring switch is off.
            if (viewEditTextMoney.getAmontValue() < viewEditTextMoneyRecurring.getAmontValue()) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_amount_is_true));
                viewEditTextMoneyRecurring.requestFocus();
                return false;
            }
            // The remaining checks apply only to recurring saving: a non-zero amount that passes
            // the ZERO rule, a chosen source account, and a source account that is still active.
            if (switchCreateRecurring.isChecked()) {
                if (viewEditTextMoneyRecurring.getAmontValue() == 0) {
                    CommonUtils.showToastWarning(getActivity(), getString(R.string.validate_amount_recurring_is_greather_zero));
                    viewEditTextMoneyRecurring.requestFocus();
                    return false;
                }
                if (!viewEditTextMoneyRecurring.validateAmount(CommonEnum.AmountValidationType.ZERO)) {
                    viewEditTextMoneyRecurring.requestFocus();
                    return false;
                }
                if (CommonUtils.isNullOrEmpty(entity.getRecurringFromAccount())) {
                    CommonUtils.showToastWarning(getActivity(), getString(R.string.validateFromAccountIsNotEmpty));
                    viewSelectFromAccount.setHintTextColor(R.color.color_red);
                    // The delay gives the warning time to appear before the page scrolls down to
                    // the source account row.
                    new Handler().postDelayed(this::scrollToBottom, 300);
                    return false;
                }
                //TH2: Kiểm tra xem nó có còn từ tài khoản không
                SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(getActivity());
                // The source account is read straight from SQLite at save time, so an account that
                // was stopped after being picked is still caught here.
                Account selectedAccount = sqliteAccountDao.getAccountSummary(entity.getRecurringFromAccount());
                //Nếu có thì kiểm tra xem tài khoản có trường dừng sử dụng không, đang dừng sử dụng thì k cho thêm
                if (selectedAccount.isInactive()) {
                    CommonUtils.showToastWarning(getActivity(), Html.fromHtml(String.format(getString(R.string.cannotUsedAnyAccount), selectedAccount.getAccountName())).toString());
                    return false;
                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  checkValidate");
        }
        return true;
    }

    /**
     * The request codes match the activities this fragment starts: 18 is the source account, 19
     * the currency, 112 the frequency and 111 the goal term. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    if (data.getExtras() != null) {
                        Account fragmentAccount = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        String currencyCodeCurrent = entity.getCurrencyCode();
                        // Only a returned account in the goal's own currency is accepted, compared
                        // without regard to case; any other pick is dropped without a message.
                        if (fragmentAccount != null && fragmentAccount.getCurrencyCode().equalsIgnoreCase(currencyCodeCurrent)) {
                            presenter.onSelectedFromAccount(entity, fragmentAccount);
                        }
                    }
                    break;
                case 19:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        updateCurrency(bundle);
                    }
                    break;
                case 112:
                    if (data != null) {
                        try {
                            // The frequency must be stored before the recurring amount is
                            // recomputed, because getAmountRecurring branches on
                            // entity.getRecurringType.
                            updateRepeat(data);
                            getAmountRecurring();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "AddGoalSavingAccountFragment onActivityResult");
                        }
                    }
                    break;
                case 111:
                    try {
                        if (data != null) {
                            // The recurring amount is recomputed even when the term screen returns
                            // no data, using whatever end date the entity already has.
                            updateUserChooseTime(data);
                        }
                        getAmountRecurring();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AddGoalSavingAccountFragment onActivityResult");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so that pickers and activities open over the full form.
        try {
            CommonUtils.hideKeyboardFromView(v);
            switch (v.getId()) {
                case R.id.imgIconGoalSave:
                    selectIcon();
                    break;
                case R.id.cvStartDate:
                    selectStartDate();
                    break;
                case R.id.cvCurencyName:
                    selectCurrency();
                    break;
                case R.id.viewSelectTime:
                    // isAdded prevents showing the same dialog fragment twice on a quick double
                    // tap.
                    if (!recordTimePicker.isAdded()) {
                        recordTimePicker.setDate(repeatObject.recordDate);
                        recordTimePicker.show(getChildFragmentManager(), "");
                    }
                    break;
                case R.id.viewSelectFromAccount:
                    selectFromAccount();
                    break;
                case R.id.viewSelectRepeat:
                    selectRepeat();
                    break;
                case R.id.imgNavigateTimeGoalSaving:
                    selectStartDate();
                    break;
                case R.id.imgClearGoalName:
                    tvValue.setText("");
                    imgClearGoalName.setVisibility(View.GONE);
                    break;
                case R.id.lnTimeGoalSaving:
                    chooseTimeGoalSaving();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  onClick");
        }

    }

    /**
     * Chọn tài khoản có gửi kiểm cho tính toán
     */
    public final void selectFromAccount() {
        try {
            // Opens the account picker, passing this account's ID and currency, with the
            // ByCurrency group mode. The result comes back as request 18.
            Intent intent = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("SelectedAccountID", getEntity().getAccountID());
            bundle.putString("SelectedCurrency", getEntity().getCurrencyCode());
            bundle.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());
            intent.putExtras(bundle);
            startActivityForResult(intent, 18);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectedFromAccount");
        }


    }

    /**
     * Bật dialog các loại tiền tệ
     */
    public final void selectCurrency() {
        try {
            // Opens the currency list, marking the current code; the chosen ExchangeRate returns
            // as request 19 under CurrencyActivity.currencyKey.
            Intent itent = new Intent(getContext(), CurrencyActivity.class);
            itent.putExtra(CurrencyActivity.currencyKey, entity.getCurrencyCode());
            startActivityForResult(itent, 19);//intent de nhan ket qua
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  selectedCurrency");
        }
    }

    /**
     * Mở màn hình chọn tần suất
     */
    public final void selectRepeat() {
        try {
            // Opens the frequency screen with the current type and weekday list; the result comes
            // back as request 112 and is applied by updateRepeat.
            SelectFrequenceGoalSavingActivityV2 selectFrequenceGoalSavingActivity = new SelectFrequenceGoalSavingActivityV2();
            Intent intent = new Intent(getActivity(), selectFrequenceGoalSavingActivity.getClass());
            intent.putExtra("Key_Frequency_Type", entity.getRecurringType());
            // The weekday list is cleared unless the current type is by weekday, so an old weekday
            // choice is only sent back when that mode is still active.
            if (entity.getRecurringType() != CommonEnum.FrequencyType.Byweekday.getValue())
                selectedWeekdays = new ArrayList<>();
            intent.putExtra("Key_Frequency_Time", (Serializable) selectedWeekdays);

            startActivityForResult(intent, 112);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  selectRepeat");
        }
    }

    /**
     * ham thay doi lai tan suat
     */
    public final void updateRepeat(Intent data) {
        // The "Key_Frequency_Time" extra carries an int string-resource ID for ordinary
        // frequencies and a serialized WeekTypeModel list for the by-weekday type.
        try {
            viewSelectRepeat.setTitle(getActivity().getString(R.string.update_goal_saving_transaction));
            int frequent = data.getExtras().getInt("Key_Frequency_Type");
            entity.setRecurringType(frequent);
            if (frequent != CommonEnum.FrequencyType.Byweekday.getValue()) {
                int contentId = data.getExtras().getInt("Key_Frequency_Time");

                viewSelectRepeat.setValue(String.format(getString(R.string.title_repeat_goal_saving), getContext().getString(contentId)));
                String title = getContext().getString(contentId);
                String[] appName = title.split(" ");
                // The last part of the label shows the second word of the frequency title, as
                // initData does, but here it is applied without checking the word count.
                tvMoneyTime.setText("/" + appName[1]);
            } else {
                // For weekdays the selection is kept in selectedWeekdays for later amount counts,
                // and its week type values are stored on the entity as a JSON array.
                selectedWeekdays = new ArrayList<>();
                selectedWeekdays = (List<WeekTypeModel>) data.getExtras().getSerializable("Key_Frequency_Time");
                String listSelectedWeek = CommonUtils.getWeekDaysText(getActivity(), selectedWeekdays);
                List<Integer> weekIds = CommonUtils.getWeekTypeValues(selectedWeekdays);
                //pick weekIds to json
                Gson jsonConverter = new Gson();
                entity.setListOtherValue(jsonConverter.toJson(weekIds));
                ///lay ra phan strinh goi ngay
                viewSelectRepeat.setValue(String.format(getString(R.string.value_repeat_goal_saving), listSelectedWeek));
                tvMoneyTime.setText(getContext().getString(R.string.title_day_goal_saving));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  updateRepeat");
        }
    }

    /**
     * Scrolls by the full content height so that the source account row at the bottom comes into
     * view.
     */
    private void scrollToBottom() {
        try {
            int height = lnMainContent.getMeasuredHeight();
            scrollMain.smoothScrollBy(0, height);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringExpenseIncomeActivity  run");
        }

    }

    /**
     * Runs from saveFromToolbar once canSave has passed. It is blocked in Add mode when
     * hasGoalSavingPermission returns true.
     */
    @Override
    public void onDelete() {
        try {
            if (hasGoalSavingPermission()) {
                return;
            }
            readValuesFromView();
            // When the period holds no full recurrence, the user must confirm before saving.
            // Declining leaves the screen open with the entity already updated by
            // readValuesFromView.
            if (noRecurrenceInPeriod) {
                MaterialConfirmDialog.newInstance(
                        getString(R.string.dialog_confirm_save_edit_title),
                        getString(R.string.dialog_save_button_title),
                        getString(R.string.dialog_do_not_save_title),
                        new MaterialConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                saveData();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        }).show(getChildFragmentManager(), null);
            } else {
                saveData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  executeSaveOnNavigation");
        }

    }

    /**
     * Follows the same read-then-confirm-then-save path as onDelete, but without the feature-limit
     * check and without running canSave itself.
     */
    @Override
    public void onSave() {
        try {
            readValuesFromView();
            if (noRecurrenceInPeriod) {
                MaterialConfirmDialog.newInstance(
                        getString(R.string.dialog_confirm_save_edit_title),
                        getString(R.string.dialog_save_button_title),
                        getString(R.string.dialog_do_not_save_title),
                        new MaterialConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                saveData();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        }).show(getChildFragmentManager(), null);
            } else {
                saveData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  executeSave");
        }
    }

    @Override
    public void onDeleteClick() {
        // The delete button only starts the confirm dialog; the actual deletion happens in
        // onDeleteConfirmed.
        showDeleteGoalSavingConfirm();
    }

    /**
     * The toolbar save button path: stop on the feature limit, validate with canSave, then hand
     * over to onDelete to read the form and save.
     */
    public final void saveFromToolbar() {
        if (hasGoalSavingPermission()) {
            return;
        }
        if (canSave()) {
            onDelete();
        }
    }

    public final void chooseTimeGoalSaving() {
        try {

            Intent intent = new Intent(getContext(), SelectTimeGoalSavingActivity.class);
            // While the due date still shows the placeholder, position 10 is sent. Otherwise the
            // entity's range type is sent so the term screen opens on the current choice.
            if (tvValueDueDate.getText().toString().equalsIgnoreCase(getContext().getString(R.string.title_choose_day_goal_saving))) {
                intent.putExtra(SelectTimeGoalSavingActivity.positionKey, 10);
            } else {
                intent.putExtra(SelectTimeGoalSavingActivity.positionKey, entity.getRangeType());
            }
            // The current due-date text is passed along, so a custom date can be prefilled.
            intent.putExtra(SelectTimeGoalSavingActivity.timeKey, tvValueDueDate.getText().toString());
            startActivityForResult(intent, 111);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment chooseTimeGoalSaving");
        }
    }

    @Override
    public void onSaveClick() {
        // Applies the same feature-limit stop as the toolbar path before handing over to the base
        // save handling.
        if (hasGoalSavingPermission()) {
            return;
        }
        super.onSaveClick();
    }

    public final boolean hasGoalSavingPermission() {
        // Returns true only in Add mode when CommonUtils.checkFeatureLimit reports the goal-saving
        // limit. Every caller treats true as a reason to stop without saving; Edit mode is never
        // blocked.
        return editMode == CommonEnum.AddEditMode.Add && CommonUtils.checkFeatureLimit(getActivity(), CommonEnum.PopupUpdateTarget.GoalSavingAccount);
    }

    public final void saveData() {
        try {
            boolean isSuccess = false;
            // A new goal is saved through presenter.saveGoalSaving, and an edited goal goes
            // through presenter.checkAccountValid. A false result from either leaves the screen
            // open with no message from this method.
            if (editMode == CommonEnum.AddEditMode.Add) {
                isSuccess = presenter.saveGoalSaving(entity);
            } else if (editMode == CommonEnum.AddEditMode.Edit) {
                isSuccess = presenter.checkAccountValid(entity);
            }

            if (isSuccess) {
                String title;
                if (editMode == CommonEnum.AddEditMode.Add) {
                    title = getString(R.string.save_goal_save_success);
                    CommonUtils.showToastSuccess(getActivity(), title);
                } else {
                    title = getString(R.string.save_goal_update_success);
                    CommonUtils.showToastSuccess(getActivity(), title);
                }
                CommonUtils.hideKeyboardFromView(tvValue);
                // The short delay lets the success toast and the keyboard hiding start before the
                // activity finishes.
                new Handler().postDelayed(this::closeScreen, 200);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  saveData");
        }
    }

    private void closeScreen() {
        getActivity().finish();
    }

    /**
     * Stores the asset path as the entity's icon name, which initData later decodes from the
     * assets. A path that cannot be opened is logged and leaves the previous icon and name in
     * place.
     */
    private void onIconSelected(IconCategory selectedItem) {
        try {
            String iconCategoryPath = selectedItem.getPath();

            Drawable d = Drawable.createFromStream(getActivity().getAssets().open(iconCategoryPath), null);
            imgIconGoalSave.setImageDrawable(d);
            entity.setIconName(selectedItem.getPath());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment selectedIcon");

        }
    }

    public final void selectIcon() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // The icon chooser is shown as content inside the host activity, which must be a
            // MISAFragmentActivity; the cast throws otherwise and the failure is logged.
            ChooseIconCategoryFragment dialog = ChooseIconCategoryFragment.newInstance(CommonEnum.IconCategoryType.Purcharse, this::onIconSelected);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(dialog);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  selectedIcon");
        }
    }

    public DatePickerDialogFragment createStartDateDialog(Date initDate) {
        try {
            // A null start date becomes the current moment, and it is written to the entity's
            // start and create dates so they match.
            if (initDate == null) {
                initDate = new Date();
            }
            cvStartDate.setValue(CommonUtils.formatDisplayDate(getActivity(), initDate));
            entity.setStartDate(initDate);
            entity.setCreateDate(initDate);
            startDatePicker = DatePickerDialogFragment.newInstance(getActivity(), initDate, (date, locale) -> {
                onStartDateSelected(date, locale);
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment setSpecialDateToForm");
        }
        return startDatePicker;
    }

    private void onStartDateSelected(Date date, Locale locale) {
        try {
            // A date whose display text comes out empty is ignored, leaving the start date
            // unchanged.
            boolean is = CommonUtils.isNullOrEmpty(CommonUtils.formatDisplayDate(getActivity(), date));
            if (!is) {
                cvStartDate.setValue(CommonUtils.formatDate(date));
                entity.setStartDate(date);
                entity.setCreateDate(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(entity.getStartDate());
                // The new start day keeps the previously chosen time of day from recordHour and
                // recordMinute. For example, a start moved to a new day with 21:30 chosen earlier
                // gives a record date of that day at 21:30:00.000.
                cal.set(Calendar.HOUR_OF_DAY, recordHour);
                cal.set(Calendar.MINUTE, recordMinute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                repeatObject.recordDate = cal.getTime();
                entity.setRecordTime(repeatObject.recordDate);
                // With an end date already set, moving the start means a preset term no longer
                // describes the span, so the range type becomes Other and the term label is
                // hidden.
                if (entity.getEndDate() != null) {
                    tvTimeSaving.setVisibility(View.GONE);
                    entity.setRangeType(CommonEnum.GoalSavingTerm.Other.getValue());

                }
                // The recurring amount is recomputed because the span between the start and end
                // dates has changed.
                getAmountRecurring();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onSaveClickListener");
        }
    }

    public final void selectStartDate() {
        try {
            hideKeyboard();
            // Relies on startDatePicker having been built by createStartDateDialog; without it the
            // call throws and the failure is only logged.
            startDatePicker.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment selectedDate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The status bar styling is reapplied each time the screen resumes.
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
            CommonUtils.updateStatusBarColor(getActivity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment onResume");
        }
    }

    public final void setListeners() {
        try {
            cvCurencyName.setOnClickListener(this);
            lnTimeGoalSaving.setOnClickListener(this);
            cvStartDate.setOnClickListener(this);
            viewSelectRepeat.setOnClickListener(this);
            viewSelectTime.setOnClickListener(this);
            viewSelectFromAccount.setOnClickListener(this);
            imgIconGoalSave.setOnClickListener(this);
            imgClearGoalName.setOnClickListener(this);
            // The two switches use field listeners, so their behaviour lives in
            // recurringCheckedListener and reportCheckedListener.
            switchCreateRecurring.setOnCheckedChangeListener(recurringCheckedListener);
            switchCreateReport.setOnCheckedChangeListener(reportCheckedListener);
            // The clear button is shown on every text change, including a change that empties the
            // field.
            tvValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    imgClearGoalName.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // This replaces the amountChangeListener set in initView; editing the target amount
            // now recomputes the recurring amount.
            viewEditTextMoney.amountChangeListener = (amount, moneyEdittext) -> {
                onAmountChanged(amount, moneyEdittext);
            };
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  setListener");
        }
    }

    private void onAmountChanged(double amount, CustomEditTextMoneyV2 moneyEdittext) {
        // Without an end date there is no period to divide, so nothing is recomputed.
        if (entity.getEndDate() != null) {
            getAmountRecurring();
        }


    }

    /**
     * Shows or hides the recurring section and stores the flag on the entity, then recomputes so
     * the recurring field matches the current state.
     */
    public CompoundButton.OnCheckedChangeListener recurringCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                int visiRecord = isChecked ? View.VISIBLE : View.GONE;
                lnRecurringRecord.setVisibility(visiRecord);
                entity.setCreatRecurring(isChecked);
                getAmountRecurring();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddGoalSavingAccountFragment  onCheckedChanged");
            }
        }
    };

    /**
     * Set by getAmountRecurring when the span holds no whole week, month, quarter or year; onSave
     * and onDelete use it to ask for confirmation.
     */
    public boolean noRecurrenceInPeriod = false;
    /**
     * The time of day that onStartDateSelected applies to a new start date; it is updated by
     * initData and onRecordDateSelected.
     */
    public int recordHour = AppConstants.defaultRecordHour;
    public int recordMinute = 0;

    /**
     * Turning exclusion on from off first shows a warning dialog, and the dialog decides the final
     * state. Turning it off, or any change while it is already on, is written to the entity
     * directly.
     */
    public CompoundButton.OnCheckedChangeListener reportCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Neu nguoi dung bat len thi can thong bao
            if (!getEntity().isExcludeReport() && isChecked) {
                showWarningExcludeReport(isChecked);
            } else {
                // Neu khong thi update la duoc
                getEntity().setExcludeReport(isChecked);
            }
        }
    };

    /**
     * Closes both amount calculators and the soft keyboard.
     */
    public final void hideKeyboard() {
        viewEditTextMoney.hideCalculator();
        viewEditTextMoneyRecurring.hideCalculator();
        CommonUtils.hideKeyboard(getActivity());
    }

    private void onCloseClick(View view) {
        // Closes without reading or saving the form, so any unsaved edits are dropped.
        CommonUtils.hideKeyboard(getActivity());
        getActivity().finish();
    }

    // Set trang thai len truoc
    public final void updateToggleExcludeReport(boolean isSameValue, boolean checked) {
        // The first argument receives the entity's current flag; the switch and the entity are
        // updated only when that flag is false.
        if (!isSameValue) {
            try {
                switchCreateReport.setChecked(checked);
                getEntity().setExcludeReport(switchCreateReport.isChecked());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailAcitvity updateToggleExcludeReport");
            }
        }
    }

    public final void readValuesFromView() {
        try {
            // Copies the form into the entity just before saving, resetting the current balance to
            // 0 and the last execute date to null. With recurring off, the recurring type and
            // amount are stored as 0 whatever the fields show.
            entity.setAccountInitialBalance(viewEditTextMoney.getAmontValue());
            entity.setAccountName(tvValue.getText().toString().trim());
            entity.setRecurringAmount(viewEditTextMoneyRecurring.getAmontValue());
            entity.setAccountCurrentBalance(0.0);
            entity.setLastExcuteDate(null);
            if (!entity.isCreatRecurring()) {
                entity.setRecurringType(0);
                entity.setRecurringAmount(0);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  getValueFromView");
        }
    }

    public final boolean validateConflictAccountName(Account entity) {
        boolean isvalidConflict = true;
        try {
            // The presenter receives the trimmed name and this account's ID; its answer is
            // returned as is, and true lets canSave continue.
            isvalidConflict = presenter.checkAccountExists(tvValue.getText().toString().trim(), entity.getAccountID());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment validateConflictAccountName");
        }
        return isvalidConflict;
    }

    private void onSaveToolbarClick(View view) {
        saveFromToolbar();
    }

    private void showAmountHelp(double amount, CustomEditTextMoneyV2 moneyEdittext) {
        // Passes only the edited field to the suggestion helper; the amount argument is not used.
        CommonUtils.showAmountSuggestion(getActivity(), moneyEdittext);
    }

    public final void showWarningExcludeReport(boolean isChecked) {
        try {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.message_warning_exclude_report), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment cc) {
                    try {
                        // Cancelling turns the switch back off, which fires reportCheckedListener
                        // with false and stores false on the entity.
                        switchCreateReport.setChecked(false);
                        cc.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment cc) {
                    try {
                        // Confirming passes the entity's current flag, false at this point, so
                        // updateToggleExcludeReport applies the checked state to the switch and
                        // the entity.
                        updateToggleExcludeReport(getEntity().isExcludeReport(), isChecked);
                        cc.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment cc) {

                }
            });
            dialog.setCustomButtons(true);
            // The dialog cannot be dismissed from outside, so the switch is never left on without
            // a confirm or a cancel.
            dialog.setCancelable(false);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

    public final void setEndDate(int rangeType, int timeString) {
        try {
            // The end date comes from CommonUtils.calculateEndDate using the range type and the
            // current start date. timeString is a string resource ID used for the term label.
            Date endDate = CommonUtils.calculateEndDate(getActivity(), rangeType, entity.getStartDate());
            entity.setEndDate(endDate);
            tvValueDueDate.setText(CommonUtils.formatDate(endDate));
            tvTimeSaving.setText(String.format(getString(R.string.title_time_goal_saving), getContext().getString(timeString)));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  setEndDate");
        }

    }

    public final void updateUserChooseTime(Intent data) {
        try {
            tvTitleDueDate.setVisibility(View.VISIBLE);
            tvValueDueDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_334764));
            // The same timeKey extra holds an int resource ID for preset terms and a "dd/MM/yyyy"
            // date string for the Other term.
            int rangeTime = data.getExtras().getInt(SelectTimeGoalSavingActivity.positionKey);
            entity.setRangeType(rangeTime);
            if (rangeTime != CommonEnum.GoalSavingTerm.Other.getValue()) {
                tvTimeSaving.setVisibility(View.VISIBLE);
                int timeString = data.getExtras().getInt(SelectTimeGoalSavingActivity.timeKey);
                setEndDate(rangeTime, timeString);
            } else {
                // For a custom term the typed date is parsed for the entity, and the label shows
                // the string exactly as returned.
                String dateUser = data.getExtras().getString(SelectTimeGoalSavingActivity.timeKey);
                Date dateEnd = CommonUtils.parseDate("dd/MM/yyyy", dateUser);
                entity.setEndDate(dateEnd);
                tvValueDueDate.setText(dateUser);
                tvTimeSaving.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  updateUserChooseTime");
        }
    }

    @Override
    public void onSelectedFromAccount() {
        try {
            // Fills the source row from the name and category ID held on the entity; the icon is
            // chosen by AccountIconMapper and drawn with CommonUtils.setAccountIcon.
            viewSelectFromAccount.setValue(entity.getRecurringFromAccountName());
            viewSelectFromAccount.setIconBolder(true);
            viewSelectFromAccount.setIconSmall();
            int iconId = AccountIconMapper.getIconResId(entity.getRecurringFromAccountCategoryID());
            CommonUtils.setAccountIcon(entity, viewSelectFromAccount.ivIconBolder, getContext(), iconId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddGoalSavingAccountFragment  onSelectedFromAccount");
        }
    }

    public final void showDeleteGoalSavingConfirm() {
        try {
            // The confirm text for deleting a goal-saving account is passed to showConfirmDelete.
            String title = getString(R.string.message_delete_goal_save_account);

            showConfirmDelete(title);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  createDialogConfirmDelete");
        }
    }

    public final void showConfirmDelete(String title) {
        try {
            // The dialog is shown only while the fragment is visible; otherwise the request is
            // dropped.
            if (isVisible()) {
                ConfirmDialog dialog = ConfirmDialog.newInstance(title, new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onNegative(BaseButtonDialogFragment cc) {
                        try {
                            cc.dismiss();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "PersonalInformationActivity onNegativeButtonListener");
                        }
                    }

                    @Override
                    public void onPositive(BaseButtonDialogFragment cc) {
                        try {
                            // Deletion runs before the dialog is dismissed; if it throws, the
                            // failure is logged and the dialog stays open.
                            onDeleteConfirmed();
                            cc.dismiss();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "PersonalInformationActivity onPositveButtonListener");
                        }
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment cc) {
                    }
                });
                dialog.setCustomButtons(true);
                dialog.setGravity(Gravity.CENTER);
                dialog.show(getChildFragmentManager(), "");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  showConfirmDelete");
        }
    }

    @Override
    public void onDeleteConfirmed() {
        try {
            // The delete goes through presenter.validateAccount. On success the screen closes and
            // a TransactionsChangedEvent is posted so that subscribers can refresh; on failure an
            // error toast is shown and the screen stays open.
            boolean isSuccess = presenter.validateAccount(entity);
            if (isSuccess) {
                CommonUtils.hideKeyboardFromView(tvValue);
                getActivity().finish();
                EventBus.getDefault().post(new TransactionsChangedEvent());
            } else {
                CommonUtils.showToastError(getActivity(), getResources().getString(R.string.message_account_valid));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountFragment  executeDelete");
        }
    }

    @Override
    public String getDialogTitle() {
        // Picks the title that mentions transactions when the account has any, and the plain title
        // otherwise, based on the presenter's transaction list for this account ID.
        int size = presenter.getTransactions(entity.getAccountID()).size();
        if (size > 0) {
            return getString(R.string.delete_goal_saving_account_num);
        } else {
            return getString(R.string.delete_goal_saving_account_none);
        }
    }

    @Override
    public void onPause() {
        try {
            // Both calculators and the keyboard are closed before the base pause handling runs.
            hideKeyboard();
            super.onPause();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onPause");
        }
    }

}
