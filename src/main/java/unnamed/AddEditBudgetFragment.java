/*
 * Drives the screen that creates or edits a budget. It fills a form from the Budget entity, lets
 * the user set the amount, name, categories, accounts, repeat period, dates and close date, then
 * validates the input and saves through the presenter. onReleaseResources fills the form through
 * setFormAdd or setFormEdit. The click listeners open pickers whose callbacks write back into
 * repeatType, fromDate, toDate and the entity. On save, trySave calls saveData, which validates
 * the form and in edit mode copies it into the entity; for repeating budgets it asks through a
 * dialog how widely the change applies and stores the answer in applyToAll before starting a
 * SaveTask. doSave picks insertBudget or updateBudget by mode.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.IncomeExpenseCategory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.budget.AddEditBudgetActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Besides the detail-form contract, this class receives category choices through onSelected from
 * the BudgetSelectCategoryFragment that openCategorySelect opens.
 */
public class AddEditBudgetFragment extends BaseDetailFragment<Budget, BudgetService> implements BankDataCallback, BudgetSelectCategoryFragment.SelectionListener {

    public CustomEditTextMoneyV2 amountInput;
    public CustomViewInputEditTextDetail nameInput;
    public TextView categoryText;
    public CustomViewInputDetail accountInput;
    public CustomViewInputDetail repeatInput;
    public CustomViewInputDetail fromDateInput;
    public CustomViewInputDetail closeDateInput;
    public CustomViewInputDetail toDateInput;
    public SwitchCompat moveNextSwitch;
    public CustomTextView moveNextLabel;
    public CircleImageView categoryIcon1;
    public CircleImageView categoryIcon2;
    public CircleImageView categoryIcon3;
    public CustomTextView hintView;

    /**
     * Created lazily in setFormAdd, setFormEdit and insertBudget. getLastRepeatDate, isBudgetUsed
     * and the edit path of saveData use it without a null check, so they depend on the form having
     * been filled first.
     */
    public SqliteBudget budgetDao;
    /**
     * The current repeat choice. setFormAdd sets it to THIS_MONTH, setFormEdit reads it from the
     * entity, and the repeat dialog changes it. It is compared with RepeatTypeDialog constants in
     * some places and with CommonEnum.BudgetRepeatType.NoRepeat values in others, and it reaches
     * the entity only when saving.
     */
    public int repeatType;
    public SqliteAccountDao accountDao;
    public SQLiteIncomeExpenseCategory categoryDao;
    /**
     * The stored copy of the budget read in setFormEdit. saveData compares it with the edited
     * entity to choose a confirm dialog. It stays null in add mode, which sends edits straight to
     * a save with applyToAll false.
     */
    public Budget originalBudget;
    /**
     * Set just before each SaveTask in the edit flow, then passed unchanged to
     * presenter.updateBudget by updateBudget.
     */
    public boolean applyToAll;
    /**
     * The period shown on the form. It is kept apart from the entity until insertBudget or
     * saveData copies it in with the time of day truncated. toDate only counts for the custom
     * repeat type.
     */
    public Date fromDate;
    public Date toDate;
    /**
     * Built without a date in bindViews. The click listeners set the current fromDate or toDate on
     * the picker before each show, so one instance is reused.
     */
    public DatePickerDialogFragment fromDatePicker;
    public DatePickerDialogFragment toDatePicker;
    /**
     * Each method-reference listener forwards to a private handler that logs its own exceptions,
     * so a failing click is logged and the screen stays open.
     */
    public View.OnClickListener backClickListener = view -> onBackClick(view);
    public View.OnClickListener saveClickListener = view -> onSaveClick(view);

    /**
     * Opens a date picker for the budget's close date. A picked date goes to setCloseDateValue,
     * which also decides whether the close date counts as set.
     */
    public View.OnClickListener closeDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CommonUtils.disableViewTemporarily(closeDateInput, 1000L);
                CommonUtils.hideKeyboard(getActivity());
                amountInput.hideCalculator();
                // A budget with no close date yet opens the picker on today.
                Date reportDateEnd = getEntity().getCloseDate();
                if (reportDateEnd == null) {
                    reportDateEnd = CommonUtils.getCurrentDate();
                }
                DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.newInstance(getActivity(), reportDateEnd, (date, locale) -> {
                    try {
                        setCloseDateValue(date);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ReportTimeOptionFragment.java  onDateSet");
                    }
                });
                dialogFragment.show(getChildFragmentManager(), null);
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEditBudgetFragment click_to_date");
            }
        }
    };
    /**
     * Opens the account picker with the entity's current account IDs, then hands the selected list
     * to setSelectedAccounts. The picker is shown only while an activity is attached.
     */
    public View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                amountInput.hideCalculator();
                AccountTypeFragment dialogPick = AccountTypeFragment.newInstance(getEntity().getListAccountID(), false);
                dialogPick.setOnSelectedListener(lstAccountSelect -> {
                    try {
                        setSelectedAccounts(lstAccountSelect);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AddEditBudgetFragment.java");
                    }
                });
                if (getActivity() != null) {
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(dialogPick);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEditBudgetFragment.java clickSelectAccount");
            }
        }
    };
    public View.OnClickListener categoryClickListener = view -> onCategoryClick(view);
    public View.OnClickListener repeatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                amountInput.hideCalculator();
                // The dialog opens with the current repeatType preselected. Its callback replaces
                // repeatType and recomputes the period from the current time.
                RepeatTypeDialog dialogPick = RepeatTypeDialog.newInstance(repeatType);
                dialogPick.setOnSelectedListener((optionValue, optionString) -> {
                    try {
                        repeatType = optionValue;
                        repeatInput.setValue(optionString);
                        // This placeholder array is replaced by a helper's result in most
                        // branches. The length check below stops a null or malformed result from
                        // overwriting the current dates.
                        Date[] timeRanges = new Date[2];
                        Calendar calendar = Calendar.getInstance();
                        // A custom period shows the end-date row and starts from the month range
                        // around now. Hiding the carry-over switch through setMoveNextVisible also
                        // unchecks it.
                        if (repeatType == RepeatTypeDialog.CUSTOM) {
                            toDateInput.setVisibility(View.VISIBLE);
                            timeRanges = CommonUtils.getBudgetMonthRange(calendar.getTime());
                            setMoveNextVisible(false);
                        } else {
                            toDateInput.setVisibility(View.GONE);
                            setMoveNextVisible(true);
                            // For the today option, both ends are the same instant; insertBudget
                            // truncates the start to the day.
                            if (repeatType == RepeatTypeDialog.TODAY) {

                                timeRanges[0] = calendar.getTime();
                                timeRanges[1] = calendar.getTime();
                            } else if (repeatType == RepeatTypeDialog.THIS_WEEK) {
                                timeRanges = CommonUtils.getDatesOfWeek(calendar.getTime());
                            } else if (repeatType == RepeatTypeDialog.THIS_MONTH) {
                                timeRanges = CommonUtils.getBudgetMonthRange(CommonUtils.getNow());
                            } else if (repeatType == RepeatTypeDialog.THIS_QUARTER) {
                                timeRanges = CommonUtils.getQuarterDates(calendar.getTime());
                            } else {
                                timeRanges = CommonUtils.getYearRange(calendar.getTime());
                            }
                        }

                        // The dates are replaced only when a helper returned exactly two values;
                        // otherwise the previous fromDate, toDate and row texts stay as they were.
                        if (timeRanges != null && timeRanges.length == 2) {
                            fromDate = timeRanges[0];
                            toDate = timeRanges[1];
                            fromDateInput.setValue(CommonUtils.formatDateToDisplay(fromDate));
                            toDateInput.setValue(CommonUtils.formatDateToDisplay(toDate));
                        }
                        // Called because the close-date row's visibility and text depend on the
                        // new repeatType.
                        updateCloseDateRow();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AddEditBudgetFragment onAlertDialogClick");
                    }
                });
                if (getActivity() != null) {
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(dialogPick);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEditBudgetFragment click_Select_time");
            }
        }
    };
    public View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CommonUtils.disableViewTemporarily(fromDateInput, 1000L);
                CommonUtils.hideKeyboard(getActivity());
                amountInput.hideCalculator();
                // If the picker failed to build in bindViews, it is rebuilt here on first use.
                if (fromDatePicker == null) {
                    initFromDatePicker();
                }

                // The reused picker is reset to the current start date on every open, so an
                // earlier pick made in the dialog does not stay.
                fromDatePicker.setDate(fromDate);
                fromDatePicker.show(getChildFragmentManager(), null);
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEditBudgetFragment click_from_date");
            }
        }
    };
    public View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CommonUtils.disableViewTemporarily(toDateInput, 1000L);
                CommonUtils.hideKeyboard(getActivity());
                amountInput.hideCalculator();
                if (toDatePicker == null) {
                    initToDatePicker();
                }

                toDatePicker.setDate(toDate);
                toDatePicker.show(getChildFragmentManager(), null);
            } catch (Exception e) {
                CommonUtils.logException(e, "AddEditBudgetFragment click_to_date");
            }
        }
    };


    public AddEditBudgetFragment() {
    }

    /**
     * Builds the form with the given model and mode. The mode selects the add or edit path in
     * onReleaseResources and doSave.
     */
    public static AddEditBudgetFragment newInstance(Budget budgetModel, int addEditMode) {
        AddEditBudgetFragment addEditBudgetFragment = new AddEditBudgetFragment();
        addEditBudgetFragment.bindArguments(budgetModel, addEditMode);
        return addEditBudgetFragment;
    }

    /**
     * A null selection is ignored. The picked time is copied into the existing fromDate object
     * rather than replacing the reference, so fromDate must already be set by setFormAdd,
     * setFormEdit or the repeat dialog.
     */
    private void onFromDatePicked(Date selectedDate, Locale locale) {
        try {
            if (selectedDate != null) {
                fromDate.setTime(selectedDate.getTime());
                fromDateInput.setValue(CommonUtils.formatDateToDisplay(fromDate));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment setFromDate");
        }
    }

    /**
     * Updates toDate in place, the same way onFromDatePicked does. Any exception, including one
     * from a null date or a null toDate, is logged and the row keeps its old text.
     */
    private void onToDatePicked(Date selectedDate, Locale locale) {
        try {
            toDate.setTime(selectedDate.getTime());
            toDateInput.setValue(CommonUtils.formatDateToDisplay(toDate));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment setToDate");
        }
    }

    /**
     * Resets the close date to today. setCloseDateValue marks the date as set only when it is
     * strictly after today, so this leaves checkClose false and the row shows the unlimited label.
     */
    private void onClearCloseDate() {
        try {
            setCloseDateValue(CommonUtils.getCurrentDate());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment onClearValue");
        }
    }

    /**
     * Only resizes the amount text to fit. The amount value itself is read from the input at save
     * time.
     */
    private void onAmountChanged(double amount, CustomEditTextMoneyV2 editText) {
        CommonUtils.setTextSizeAmount(getActivity(), editText);
    }

    private void onBackClick(View view) {
        try {
            ((AddEditBudgetActivity) getActivity()).closeScreen();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment click_back");
        }
    }

    private void onSaveClick(View view) {
        try {
            trySave();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment click_save");
        }
    }

    private void onCategoryClick(View view) {
        try {
            openCategorySelect();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment click_Select_Category");
        }
    }

    /**
     * Closes the screen only while an activity is attached. onSaveResult calls this after a delay,
     * when the fragment may already be detached.
     */
    private void goBack() {
        if (getActivity() != null && ((AddEditBudgetActivity) getActivity()) != null) {
            ((AddEditBudgetActivity) getActivity()).closeScreen();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget_new_and_edit;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BudgetService createPresenter() {
        return new BudgetPresenter(this);
    }

    /**
     * Sets the title for Add and Edit modes; any other mode leaves the toolbar title unchanged.
     * Both toolbar buttons are wired on every call.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        if (getEditMode() == CommonEnum.AddEditMode.Add) {
            toolbar.setTitle(getActivity().getResources().getString(R.string.budget_title_new));
        } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
            toolbar.setTitle(getActivity().getResources().getString(R.string.budget_title_edit));
        }
        toolbar.setOnclickLeftButton(backClickListener);
        toolbar.setOnclickRightButton(saveClickListener);
        toolbar.invalidate();
    }

    /**
     * All view lookups and listener wiring sit in one try block. If one step throws, the steps
     * after it are skipped and the error is logged, which can leave some rows without click
     * handlers.
     */
    @Override
    public void bindViews(View view) {
        try {
            amountInput = view.findViewById(R.id.amount_text_view);
            nameInput = view.findViewById(R.id.name_text_view);
            categoryText = view.findViewById(R.id.category_text_view);
            accountInput = view.findViewById(R.id.sub_category_layout);
            repeatInput = view.findViewById(R.id.custom_view_time_option);
            fromDateInput = view.findViewById(R.id.custom_view_start_date);
            closeDateInput = view.findViewById(R.id.custom_view_close_date);
            toDateInput = view.findViewById(R.id.custom_view_end_date);
            moveNextSwitch = view.findViewById(R.id.move_next_switch);
            moveNextLabel = view.findViewById(R.id.move_next_textview);
            LinearLayout categoryIconLayout = view.findViewById(R.id.category_icon_layout);
            categoryIcon1 = view.findViewById(R.id.category_icon_img_0);
            categoryIcon2 = view.findViewById(R.id.category_icon_img_1);
            categoryIcon3 = view.findViewById(R.id.category_icon_img_2);
            hintView = view.findViewById(R.id.custom_text_view_hint);

            MISANonFoucsingScrollView scroll_view = view.findViewById(R.id.scroll_view);
            amountInput.setScrollView(scroll_view);

            // The pickers are built here without a date; the click listeners supply one before
            // showing them.
            initFromDatePicker();
            initToDatePicker();

            categoryIconLayout.setOnClickListener(categoryClickListener);

            accountInput.setOnClickListener(accountClickListener);
            repeatInput.setOnClickListener(repeatClickListener);
            fromDateInput.setOnClickListener(fromDateClickListener);
            closeDateInput.setOnClickListener(closeDateClickListener);
            toDateInput.setOnClickListener(toDateClickListener);
            // Clearing the close date resets it to today
            closeDateInput.setClearValueListener(() -> onClearCloseDate());
            amountInput.amountChangeListener = (amount, input) -> onAmountChanged(amount, input);

        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment initView");
        }
    }

    /**
     * Fills the form only while the fragment is visible. Add mode loads defaults and Edit mode
     * loads the entity's stored values.
     */
    @Override
    public void onReleaseResources() {
        try {
            if (!isVisible())
                return;
            switch (getEditMode()) {
                case Add: {
                    setFormAdd();
                }
                break;
                case Edit: {
                    setFormEdit();
                }

                break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment  fillDataToForm");
        }
    }

    /**
     * Deletion is left entirely to the presenter; its boolean result is what onDeleteResult later
     * receives.
     */
    @Override
    public boolean doDelete() {
        return presenter.deleteBudget(getEntity());
    }

    /**
     * On success it starts a data sync, finishes the activity when one is attached, and posts a
     * delete event. The event is posted even when no activity is attached. On failure it shows an
     * error toast.
     */
    @Override
    public void onDeleteResult(boolean success) {
        try {
            if (success) {
                SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                EventBus.getDefault().post(new BudgetEvents.DeleteBudgetEvent());
            } else {
                CommonUtils.showToastError(getActivity(), getActivity().getResources().getString(R.string.message_no_budget_to_delete));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment onDeleteComplete");
        }
    }

    /**
     * Add and Edit return the presenter's result. Any other mode saves nothing and reports true.
     */
    @Override
    public boolean doSave() {
        switch (getEditMode()) {
            case Add: {
                return insertBudget();
            }
            case Edit: {
                return updateBudget();
            }
            default: {
                break;
            }
        }
        return true;
    }

    /**
     * On success it shows the toast for the mode and posts goBack 100 ms later through a Handler
     * bound to the current thread's looper. The sync call right after runs at once, so it starts
     * before the screen closes.
     */
    @Override
    public void onSaveResult(boolean success) {
        try {
            if (success) {
                if (getEditMode() == CommonEnum.AddEditMode.Add) {
                    CommonUtils.showToastSuccess(getActivity(), getActivity().getString(R.string.budget_save_success));
                } else {
                    CommonUtils.showToastSuccess(getActivity(), getActivity().getString(R.string.budget_edit_success));
                }
                new Handler().postDelayed(() -> {
                    goBack();
                }, 100);
                SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            } else {
                CommonUtils.showToastError(getActivity(), getActivity().getResources().getString(R.string.budget_update_error));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment onSaveComplate");
        }
    }

    /**
     * Returns the last day of the first period that starts at fromDate: the next repeat date minus
     * one day, truncated to the day. For example, if getNextRepeatDate returns 1 April for a start
     * of 1 March, the result is 31 March. A null fromDate returns null, which makes validateInput
     * skip the close-date check.
     */
    public Date getLastRepeatDate() {
        if (fromDate == null) return null;
        Date nextFromDate = CommonUtils.truncateToDay(fromDate);
        Date nextDateExecute = budgetDao.getNextRepeatDate(repeatType, nextFromDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(nextDateExecute);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        Date lastRepeatDate = CommonUtils.truncateToDay(cal.getTime());

        return lastRepeatDate;
    }

    /**
     * Checks run in this order: amount greater than zero, unique name, non-blank name, then the
     * period rules. The first two return false at once; the later ones clear isValid and fall
     * through to the final return. If an exception is thrown, it is logged and the value isValid
     * held at that point is returned.
     */
    @Override
    public boolean validateInput() {
        Boolean isValid = Boolean.TRUE;
        try {
            clearFocusView();
            isValid = amountInput.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO);
            if (!isValid) {
                amountInput.focusAmountInput();
                return false;
            } else {
                //Check trung ten
                if (!CommonUtils.isNullOrEmpty(nameInput.getValue())) {
                    // The duplicate check runs only for a non-empty name and passes the entity's
                    // budget ID together with the name.
                    boolean isNameTaken = presenter.isNameTaken(nameInput.getValue(), getEntity().getBudgetID());
                    if (isNameTaken) {
                        CommonUtils.showWarningDialog(getActivity(), getActivity().getResources().getString(R.string.budget_date_duplicate_budget_name_warning_message));
                        return false;
                    }

                }

                // Catches both an empty name and one made only of spaces. It focuses the name
                // field and opens the keyboard so the user can type one.
                if (nameInput.getValue().length() == 0 || nameInput.getValue().trim().equalsIgnoreCase("")) {
                    amountInput.hideCalculator();
                    CommonUtils.showWarningDialog(getActivity(), getActivity().getResources().getString(R.string.budget_name_missing_warning));
                    nameInput.getEditText().requestFocus();
                    CommonUtils.showKeyboard(getActivity(), nameInput.getEditText());
                    isValid = false;
                } else {
                    // A custom period fails only when the start is strictly after the end. Equal
                    // dates pass, and a null date on either side skips the check.
                    if (repeatType == RepeatTypeDialog.CUSTOM) {
                        if (fromDate != null && toDate != null && fromDate.compareTo(toDate) > 0) {
                            isValid = false;
                            CommonUtils.showWarningDialog(getActivity(), getActivity().getResources().getString(R.string.budget_time_range_warning));
                        }
                    } else if (repeatType != RepeatTypeDialog.CUSTOM) {
                        // 繰り返し検証
                        if (isCloseDateAfterToday()) {
                            Date lastRepeatDate = getLastRepeatDate();

                            if (lastRepeatDate != null) {
                                int dateCompare = CommonUtils.compareDates(getEntity().getCloseDate(), lastRepeatDate);
                                if (dateCompare <= 0) {
                                    isValid = false;
                                    String budgetRestoreDate = CommonUtils.formatDateToDisplay(lastRepeatDate);
                                    String message = String.format(getContext().getString(R.string.budget_date_repeat_on_date_warning_message), budgetRestoreDate);
                                    CommonUtils.showWarningDialog(getActivity(), message);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment checkValidate");
        }
        return isValid;

    }

    /**
     * Builds a new budget from the form and saves it. Each call assigns a fresh random ID and
     * clears OriginalBudgetID. StartDateExecute equals the truncated start date. Returns false
     * when any step throws.
     */
    public final boolean insertBudget() {
        Boolean flag = false;
        try {
            if (budgetDao == null) {
                budgetDao = new SqliteBudget(getActivity());
            }
            getEntity().setBudgetAmount(amountInput.getAmontValue());
            UUID budgetID = UUID.randomUUID();
            getEntity().setBudgetID(String.valueOf(budgetID));
            String budgetName = nameInput.getValue().length() > 0 ? nameInput.getValue().trim() : "";
            getEntity().setBudgetName(budgetName);
            getEntity().setIsMoveNextBudget(moveNextSwitch.isChecked());
            getEntity().setOriginalBudgetID(null);
            getEntity().setRepeatType(repeatType);
            getEntity().setStartDate(CommonUtils.truncateToDay(fromDate));
            getEntity().setStartDateExecute(getEntity().getStartDate());
            // The custom end is stored as the day after toDate. For example, a toDate of 31
            // January stores 1 February as EndDateExecute. setFormEdit subtracts that day again
            // for display. A null toDate leaves the calendar at now, so the end becomes tomorrow.
            if (repeatType == RepeatTypeDialog.CUSTOM) {
                Calendar cal = Calendar.getInstance();
                if (toDate != null) cal.setTime(toDate);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                getEntity().setEndDateExecute(CommonUtils.truncateToDay(cal.getTime()));
            } else {
                // A repeating budget ends its first execution period at the next repeat date after
                // its start.
                getEntity().setEndDateExecute(budgetDao.getNextRepeatDate(getEntity().getRepeatType(), getEntity().getStartDateExecute()));
            }
            getEntity().setInsertDate(CommonUtils.getNow());
            flag = presenter.saveBudget(getEntity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment editBudget");
        }
        return flag;
    }

    /**
     * The entity already holds the form values copied in by saveData. applyToAll chooses how
     * widely the presenter applies the change. An exception reports false.
     */
    public final boolean updateBudget() {
        Boolean flag;
        try {
            flag = presenter.updateBudget(getEntity(), applyToAll);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment editBudget");
            flag = false;
        }

        return flag;
    }

    /**
     * In add mode, showUpgradePopupIfNeeded can stop the save by returning true. Edit mode always
     * goes on to saveData.
     */
    @Override
    public void trySave() {
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                if (CommonUtils.showUpgradePopupIfNeeded(getActivity(), CommonEnum.PopupUpdateTarget.Budget))
                    return;
            }

            saveData();
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetNewAndEditFragment checkValidateSave");
        }
    }

    /**
     * Asks budgetDao whether the budget already has history. The confirm methods use this to
     * decide whether to ask the user before saving.
     */
    public final boolean isBudgetUsed() {
        return budgetDao.checkBudgetHasHistory(getEntity());
    }

    /**
     * Strictly after: a close date of today returns false. The result for a null close date
     * depends on compareDates.
     */
    public final boolean isCloseDateAfterToday() {
        Date closeDate = getEntity().getCloseDate();
        Date currentDate = CommonUtils.getCurrentDate();
        return (CommonUtils.compareDates(closeDate, currentDate) > 0);
    }

    /**
     * For a budget with history, a dialog asks how to apply the edit. Positive saves with
     * applyToAll true and negative saves with it false. The dialog is cancelable, and neutral or
     * cancel saves nothing. A budget without history saves at once with applyToAll false.
     */
    public final void confirmUpdateRepeat() {
        if (isBudgetUsed()) {
            BaseButtonDialogFragment.BaseDialogListener listener = new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment cc) {
                    try {
                        cc.dismiss();
                        applyToAll = false;
                        new SaveTask().execute();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AddEditBudgetFragment onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment cc) {
                    try {
                        cc.dismiss();
                        applyToAll = true;
                        new SaveTask().execute();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AddEditBudgetFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment cc) {

                }
            };
            ConfirmDialog alertDialogHelper = ConfirmDialog.newInstance(getActivity().getString(R.string.budget_message_dialog_confirm_change_repeated_budget), listener);

            alertDialogHelper.setCancelable(true);
            alertDialogHelper.show(getChildFragmentManager(), AddEditBudgetFragment.class.getSimpleName());
        } else {
            // 予算が使用されていない場合は、特別なアクションなしで保存することもできます
            applyToAll = false;
            new SaveTask().execute();
        }
    }

    /**
     * For a budget with history, only the positive button saves, with applyToAll true; negative
     * just closes the dialog without saving. A budget without history saves at once with
     * applyToAll true, unlike confirmUpdateRepeat.
     */
    public final void confirmUpdateSingle() {
        if (isBudgetUsed()) {
            BaseButtonDialogFragment.BaseDialogListener listener = new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment cc) {
                    try {
                        cc.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AddEditBudgetFragment onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment cc) {
                    try {
                        cc.dismiss();
                        applyToAll = true;
                        new SaveTask().execute();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AddEditBudgetFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment cc) {

                }
            };
            ConfirmDialog alertDialogHelper = ConfirmDialog.newInstance(getActivity().getString(R.string.budget_message_dialog_confirm_change_single_budget), listener);
            alertDialogHelper.show(getChildFragmentManager(), AddEditBudgetFragment.class.getSimpleName());

        } else {
            // 予算が使用されていない場合は、特別なアクションなしで保存することもできます
            applyToAll = true;
            new SaveTask().execute();
        }
    }

    /**
     * Validates first. Add mode starts a SaveTask directly because insertBudget copies the form
     * itself. Edit mode copies the form into the entity here, before any dialog, so
     * isBudgetChanged can compare the edited values with originalBudget.
     */
    public final void saveData() {
        try {
            boolean valid = validateInput();
            if (valid) {
                if (getEditMode() != CommonEnum.AddEditMode.Edit) {
                    new SaveTask().execute();
                } else {
                    double budgetAmount = amountInput.getAmontValue();
                    getEntity().setBudgetAmount(budgetAmount);
                    String budgetName = nameInput.getValue().length() > 0 ? nameInput.getValue().trim() : "";
                    getEntity().setBudgetName(budgetName);
                    getEntity().setIsMoveNextBudget(moveNextSwitch.isChecked());
                    getEntity().setRepeatType(repeatType);
                    getEntity().setStartDate(CommonUtils.truncateToDay(fromDate));
                    // The custom branch resets StartDateExecute to the new start date and stores
                    // the end as toDate plus one day, the same exclusive form that insertBudget
                    // uses.
                    if (repeatType == RepeatTypeDialog.CUSTOM) {
                        Calendar cal = Calendar.getInstance();
                        getEntity().setStartDateExecute(getEntity().getStartDate());
                        cal.setTime(toDate);
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        getEntity().setEndDateExecute(CommonUtils.truncateToDay(cal.getTime()));
                    } else {
                        // The repeating branch takes the end from the entity's existing
                        // StartDateExecute, which this path does not change.
                        getEntity().setEndDateExecute(budgetDao.getNextRepeatDate(getEntity().getRepeatType(), getEntity().getStartDateExecute()));
                    }

                    // When the stored budget repeats, a changed budget goes through
                    // confirmUpdateSingle and an unchanged one through confirmUpdateRepeat. A
                    // missing original or a NoRepeat original saves directly with applyToAll
                    // false.
                    if (originalBudget != null && originalBudget.getRepeatType() != CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {
                        boolean isChangeSore = CommonUtils.isBudgetChanged(getEntity(), originalBudget);
                        if (isChangeSore) {
                            confirmUpdateSingle();
                        } else {
                            confirmUpdateRepeat();
                        }
                    } else {
                        applyToAll = false;
                        //Cap nhat ngan sach khong phai moi
                        new SaveTask().execute();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetNewAndEditFragment saveData");
        }
    }

    /**
     * Passes the entity's current category ID string, or an empty string when none is set, so the
     * picker opens with the current choice. The result comes back through onSelected.
     */
    public final void openCategorySelect() {
        try {
            CommonUtils.hideSoftKeyboard(categoryText);
            amountInput.hideCalculator();
            String listOldCategory = "";
            if (getEntity().getListExpenseCategoryID() != null) {
                listOldCategory = getEntity().getListExpenseCategoryID();
            }
            BudgetSelectCategoryFragment dialog = BudgetSelectCategoryFragment.newInstance(listOldCategory, false);
            dialog.selectionListener = this;
            dialog.setExpenseType(true);
            if (getActivity() != null) {
                ((MISAFragmentActivity) getActivity()).putContentToFragment(dialog);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment selectCategory");
        }
    }

    /**
     * Stores the accounts on the entity and shows their built name string. An empty string shows
     * the all-accounts label instead.
     */
    public final void setSelectedAccounts(ArrayList<Account> lstAccountSelect) {

        getEntity().setListAccount(lstAccountSelect);

        String listAccount = getEntity().buildListAccountNameAndID(getContext());
        if (!CommonUtils.isNullOrEmpty(listAccount)) {
            accountInput.setValue(listAccount);
        } else {
            accountInput.setValue(getActivity().getString(R.string.budget_new_and_edit_all_expense_account));
        }
    }

    /**
     * Shows the chosen category names, or the all-categories label when the name string is empty.
     * When the budget name is still empty and exactly one category is chosen, that category's text
     * also becomes the name.
     */
    public final void setSelectedCategories(ArrayList<IncomeExpenseCategory> lstExpenseCategory) {
        try {
            getEntity().setListExpenseCategory(lstExpenseCategory);
            String listCategory = getEntity().buildListExpenseCategoryNameID(getContext());

            if (!CommonUtils.isNullOrEmpty(listCategory)) {
                categoryText.setText(listCategory);
                if (CommonUtils.isNullOrEmpty(nameInput.getValue()) && getEntity().getCountExpenseCategory() == 1) {
                    nameInput.setValue(listCategory);
                }
            } else {
                categoryText.setText(getActivity().getString(R.string.budget_new_and_edit_all_expense_category));
            }
            categoryText.setVisibility(View.VISIBLE);
            setCategoryIcons(lstExpenseCategory);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment SelectCategoryComplete");
        }
    }

    /**
     * A null or empty list loads every category, so the all-categories label still shows icons.
     * Icons 2 and 3 are hidden first and shown again only as items fill them. Icon 1 keeps its
     * previous state when no items exist.
     */
    public final void setCategoryIcons(ArrayList<IncomeExpenseCategory> items) {
        try {
            if (items == null || items.size() == 0) {
                SQLiteIncomeExpenseCategory cateDao = new SQLiteIncomeExpenseCategory(getContext());
                items = cateDao.getAllCategories();
            }
            categoryIcon2.setVisibility(View.GONE);
            categoryIcon3.setVisibility(View.GONE);
            // Shows at most three icons. For example, five categories fill icons 1 to 3 and then
            // break; one category shows only icon 1 because the other two were hidden above.
            for (int i = 0; i < items.size(); i++) {
                IncomeExpenseCategory item = items.get(i);
                if (i == 0) {
                    CommonUtils.loadCategoryIcon(getContext(), item, categoryIcon1);
                    categoryIcon1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    CommonUtils.loadCategoryIcon(getContext(), item, categoryIcon2);
                    categoryIcon2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    CommonUtils.loadCategoryIcon(getContext(), item, categoryIcon3);
                    categoryIcon3.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetNewAndEditFragment setCategoryIcon");
        }
    }

    /**
     * On failure the picker stays null and is rebuilt by fromDateClickListener on first use.
     */
    public final void initFromDatePicker() {
        try {
            fromDatePicker = DatePickerDialogFragment.newInstance(getActivity(), null, (date, locale) -> onFromDatePicked(date, locale));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment  createFromDatePickerDialog");
        }
    }

    public final void initToDatePicker() {
        try {
            toDatePicker = DatePickerDialogFragment.newInstance(getActivity(), null, (date, locale) -> onToDatePicked(date, locale));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment  createToDatePickerDialog");
        }
    }

    /**
     * Hiding also unchecks the switch, so a custom or non-repeating budget never saves a
     * carry-over value that the user cannot see.
     */
    public final void setMoveNextVisible(boolean visible) {
        if (visible) {
            moveNextSwitch.setVisibility(View.VISIBLE);
            moveNextLabel.setVisibility(View.VISIBLE);
        } else {
            moveNextSwitch.setVisibility(View.GONE);
            moveNextLabel.setVisibility(View.GONE);
            moveNextSwitch.setChecked(false);
        }
    }

    /**
     * Stores the picked date as the close date and sets checkClose only when it is strictly after
     * today. For example, picking today stores today with checkClose false, and the row then shows
     * the unlimited label.
     */
    public final void setCloseDateValue(Date date) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        toDateInput.setValue(CommonUtils.formatDateToDisplay(calDate.getTime()));
        getEntity().setCloseDate(calDate.getTime());
        if (isCloseDateAfterToday()) {
            getEntity().setCheckClose(true);
        } else {
            getEntity().setCheckClose(false);
        }
        updateCloseDateView();
    }

    /**
     * Fills the defaults for a new budget. The sort order is one past the current maximum, so a
     * maximum of 4 gives 5. The period defaults to the current month with the end-date row hidden.
     */
    public final void setFormAdd() {
        try {
            if (getEntity() == null) {
                setEntity(new Budget());
            }
            if (budgetDao == null) budgetDao = new SqliteBudget(getActivity());
            int budgetSortingOrder = budgetDao.getMaxBudgetSortOrder();
            getEntity().setBudgetSortingOrder(budgetSortingOrder + 1);
            // Default form values: repeat monthly over the current month
            repeatType = RepeatTypeDialog.THIS_MONTH;
            Date[] timeRanges = CommonUtils.getBudgetMonthRange(CommonUtils.getNow());
            fromDate = timeRanges[0];
            toDate = timeRanges[1];
            fromDateInput.setValue(CommonUtils.formatDateToDisplay(fromDate));
            toDateInput.setValue(CommonUtils.formatDateToDisplay(toDate));
            repeatInput.setValue(getActivity().getString(R.string.budget_new_and_edit_time_duration_option_six_this_month));
            hintView.setVisibility(View.VISIBLE);
            categoryText.setText(getActivity().getString(R.string.budget_new_and_edit_all_expense_category));
            setCategoryIcons(new ArrayList<>());
            toDateInput.setVisibility(View.GONE);
            setMoveNextVisible(true);
            moveNextSwitch.setChecked(false);

            // With no stored account IDs, the all-accounts label is set here; setSelectedAccounts
            // below still runs with the entity's list and may set the label again.
            if (CommonUtils.isNullOrEmpty(getEntity().getListAccountID())) {
                accountInput.setValue(getActivity().getString(R.string.budget_new_and_edit_all_expense_account));
            } else {
                if (accountDao == null) accountDao = new SqliteAccountDao(getActivity());
                ArrayList<Account> lstAccount = accountDao.getAccountsFromIdList(getEntity().getListAccountID());
                getEntity().setListAccount(lstAccount);
            }

            setSelectedAccounts(getEntity().getListAccount());
            // The close date starts as today with checkClose false, so the row shows the unlimited
            // label until a later date is picked.
            getEntity().setCloseDate(CommonUtils.getCurrentDate());
            getEntity().setCheckClose(false);
            updateCloseDateRow();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment setFromAdd");
        }
    }

    /**
     * Loads an existing budget into the form. originalBudget is re-read from the database by ID,
     * so later edits to the entity leave it unchanged for the comparison in saveData.
     */
    public final void setFormEdit() {
        try {
            if (budgetDao == null) budgetDao = new SqliteBudget(getActivity());

            originalBudget = budgetDao.getBudgetByBudgetId(getEntity().getBudgetID());

            if (getEntity() == null) {
                setEntity(new Budget());
            }
            nameInput.setValue(getEntity().getBudgetName());
            amountInput.setValue(getEntity().getBudgetAmount());
            // With no stored category IDs, the all-categories label is shown. Otherwise the
            // categories are loaded by ID, and setSelectedCategories fills the text, the icons and
            // possibly the name.
            if (CommonUtils.isNullOrEmpty(getEntity().getListExpenseCategoryID())) {
                // カテゴリーなし
                categoryText.setText(getActivity().getString(R.string.budget_new_and_edit_all_expense_category));
                categoryText.setVisibility(View.VISIBLE);
            } else {
                if (categoryDao == null)
                    categoryDao = new SQLiteIncomeExpenseCategory(getActivity());
                ArrayList<IncomeExpenseCategory> lstCategory = categoryDao.getCategoriesByIds(getEntity().getListExpenseCategoryID());
                getEntity().setListExpenseCategory(lstCategory);
            }
            setSelectedCategories(getEntity().getListExpenseCategory());

            if (CommonUtils.isNullOrEmpty(getEntity().getListAccountID())) {
                accountInput.setValue(getActivity().getString(R.string.budget_new_and_edit_all_expense_account));
            } else {
                if (accountDao == null) accountDao = new SqliteAccountDao(getActivity());
                ArrayList<Account> lstAccount = accountDao.getAccountsFromIdList(getEntity().getListAccountID());
                getEntity().setListAccount(lstAccount);
            }
            setSelectedAccounts(getEntity().getListAccount());

            repeatType = getEntity().getRepeatType();
            // The repeat label is looked up with repeatType used directly as an index into the
            // list of repeat names.
            String repeat = Budget.createListRepeatTypeName(getContext()).get(repeatType);
            repeatInput.setValue(repeat);

            fromDateInput.setValue(CommonUtils.formatDateToDisplay(getEntity().getStartDate()));
            fromDate = getEntity().getStartDate();
            // For a NoRepeat budget, the stored EndDateExecute is the day after the period ends,
            // so one day is subtracted in place for display. For example, a stored 1 February
            // shows 31 January. The carry-over switch is hidden and unchecked.
            if (repeatType == CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {
                toDateInput.setVisibility(View.VISIBLE);
                toDate = getEntity().getEndDateExecute();
                Calendar toDateCalendar = Calendar.getInstance();
                toDateCalendar.setTime(toDate);
                toDateCalendar.add(Calendar.DAY_OF_MONTH, -1);
                toDate.setTime(toDateCalendar.getTimeInMillis());
                toDateInput.setValue(CommonUtils.formatDateToDisplay(toDateCalendar.getTime()));
                setMoveNextVisible(false);
            } else {
                toDateInput.setVisibility(View.GONE);
                setMoveNextVisible(true);
                moveNextSwitch.setChecked(getEntity().isIsMoveNextBudget());
            }
            // A budget with no close date gets today, which displays as unlimited through
            // updateCloseDateView.
            if (getEntity().getCloseDate() == null) {
                getEntity().setCloseDate(CommonUtils.getCurrentDate());
            }
            updateCloseDateRow();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment setFormEdit");
        }
    }

    /**
     * The close-date row is hidden only for the NoRepeat value and shown for every other repeat
     * type. Its text is refreshed either way.
     */
    public final void updateCloseDateRow() {
        if (repeatType == CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {
            closeDateInput.setVisibility(View.GONE);
        } else {
            closeDateInput.setVisibility(View.VISIBLE);
        }
        updateCloseDateView();
    }

    /**
     * Shows the date only when checkClose is set and the date is strictly after today. A set close
     * date that is today or earlier shows the unlimited label with the clear icon hidden.
     */
    public final void updateCloseDateView() {
        if (getEntity().isCheckClose() && this.isCloseDateAfterToday()) {
            closeDateInput.setValue(CommonUtils.formatDateToDisplay(getEntity().getCloseDate()));
            closeDateInput.ivClear.setVisibility(View.VISIBLE);
        } else {
            closeDateInput.setValue(getActivity().getString(R.string.budget_new_and_edit_all_unlimited));
            closeDateInput.ivClear.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the delete confirmation text by the entity's stored repeat type, not by the form's
     * current repeatType.
     */
    @Override
    public String getConfirmMessage() {
        if (getEntity().getRepeatType() == CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {
            return getActivity().getResources().getString(R.string.budget_message_dialog_confirm_delete_single_budget);
        } else {
            return getActivity().getResources().getString(R.string.budget_message_dialog_confirm_delete_repeated_budget);
        }
    }

    /**
     * Only the selected list is used; the unselected list is ignored.
     */
    @Override
    public void onSelected(ArrayList<IncomeExpenseCategory> lstExpenseCategorySelected, ArrayList<IncomeExpenseCategory> lstExpenseCategoryUnSelect) {
        try {
            setSelectedCategories(lstExpenseCategorySelected);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEditBudgetFragment onSelectCategory");
        }
    }

    /**
     * Reapplies the translucent, light status bar each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());
    }
}
