/*
 * Lets the user pick a goal-saving term from a list, or a custom date, and returns the choice to
 * the caller as an activity result. initData reads the current position and text from the intent
 * extras and builds the date picker. loadData asks the presenter for the rows and shows the
 * custom-date row only when the item at the Other index is custom. A row tap, the toolbar's right
 * button or a picked date each end in finishWithSelection. It puts the position and either the
 * row's time value or the shown date text under one key, then closes the screen. selectedPosition,
 * timeOptions and tvValue are the state these paths share.
 */
package v2.mvp.ui.account.GoalSaving.Add.timegoalsaving;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AddGoalSavingAccountPresenter;
import com.cyretro.finance.common.AppConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.GoalSavingTimeItem;
import unnamed.AddGoalSavingAccountView;
import unnamed.GoalSavingTimeAdapter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.time.DatePickerDialogFragment;

import vn.com.cyretro.misafinancialbook.R;

public class SelectTimeGoalSavingActivity extends BaseListActivity<GoalSavingTimeItem, AddGoalSavingAccountPresenter> implements AddGoalSavingAccountView, View.OnClickListener {

    public String currentValue = "";
    public DatePickerDialogFragment datePicker;
    public List<GoalSavingTimeItem> timeOptions;
    public LinearLayout layoutContainer;
    public CustomTextView tvValue;
    /**
     * Extra keys shared with the caller: the caller sends the shown text under timeKey and the
     * selected index under positionKey, and gets its answer back under the same two keys.
     */
    public static String timeKey = "Key_GoalSaving_Time";
    public static String positionKey = "Key_GoalSaving_Position";
    /**
     * Used only until initData reads the position extra; it is passed to the presenter and later
     * used as an index into timeOptions.
     */
    public int selectedPosition = 10;
    public GoalSavingTimeItem selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_time_option_list;
    }

    @Override
    public String getScreenName() {
        return AppConstants.SCREEN_SELECT_TIME_GOAL_SAVING;
    }

    @Override
    public BaseRecyclerAdapter<GoalSavingTimeItem> createAdapter() {
        return new GoalSavingTimeAdapter(this);
    }

    @Override
    public AddGoalSavingAccountPresenter createPresenter() {
        return new AddGoalSavingAccountPresenter(this);
    }

    @Override
    public void onSelectedFromAccount() {
    }

    @Override
    public void initData() {
        try {
            layoutContainer = findViewById(R.id.layoutContainer);
            layoutContainer.setOnClickListener(this);
            tvValue = findViewById(R.id.tvValue);
            // Both extras must be present; a missing bundle throws, the exception is logged and
            // the remaining steps, including createDatePicker, are skipped.
            selectedPosition = getIntent().getExtras().getInt(positionKey);
            currentValue = getIntent().getExtras().getString(timeKey);
            tvValue.setText(currentValue);
            // Must come after currentValue is read, because the picker's starting date is parsed
            // from that text.
            createDatePicker();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeGoalSavingActivity activityGettingStarted");
        }
    }

    @Override
    public void onViewDetail(GoalSavingTimeItem item, int position) {
        try {
            // Tapping an unselected row returns it at once. Tapping Other or the row already
            // marked selected opens the date picker instead.
            if (!item.isSelected() && position != CommonEnum.GoalSavingTerm.Other.getValue()) {
                finishWithSelection(item, position);
            } else {
                showDatePicker();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeGoalSavingActivity showFormDetail");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        customToolbar.setOnClickListener(this::onBackClicked);
        customToolbar.setOnclickRightButton(rightButtonListener);
    }

    public View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Positions above the Other index are rejected with an error toast; any other
                // position returns the row at that index, so selectedPosition must be a valid
                // index into timeOptions when this runs.
                if (selectedPosition > CommonEnum.GoalSavingTerm.Other.getValue()) {
                    CommonUtils.showToastError(SelectTimeGoalSavingActivity.this, getString(R.string.invalid_date_to_save_goal));
                } else {
                    selectedItem = timeOptions.get(selectedPosition);
                    finishWithSelection(selectedItem, selectedPosition);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectTimeGoalSavingActivity  onClick");
            }
        }
    };

    @Override
    public void loadData() {
        try {
            // The returned list is kept in timeOptions because the toolbar button, date callback
            // and finishWithSelection all look rows up in it by position.
            this.showItems(timeOptions = presenter.getItems(selectedPosition));
            // The list must hold an item at the Other index; the custom-date row is shown only
            // when that item is flagged custom, and hidden otherwise or when the list is null.
            if (timeOptions != null && timeOptions.get(CommonEnum.GoalSavingTerm.Other.getValue()).isCustom()) {
                layoutContainer.setVisibility(View.VISIBLE);
            } else {
                layoutContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeGoalSavingActivity executeLoadData");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutContainer:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the initial date from the shown text. Empty text or the "select" label gives the
     * current time. The "today" label gives CommonUtils.getCurrentDate. Any other text is parsed
     * with the user's display format, falling back to dd/MM/yyyy;
     * text that reads as no date, such as the form's prompt, gives the current time.
     */
    public final void showDatePicker() {
        try {
            Date date = new Date();
            currentValue = tvValue.getText().toString();
            if (!currentValue.isEmpty() &&
                    !currentValue.equalsIgnoreCase(getString(R.string.select))) {
                if (currentValue.equalsIgnoreCase(getString(R.string.today))) {
                    date = CommonUtils.getCurrentDate();
                } else {
                    UserSettingInfo item = UserSettings.getSettingInfo();
                    String datePattern = !CommonUtils.isNullOrEmpty(item.DateFormatDisplay) ? item.DateFormatDisplay : "dd/MM/yyyy";
                    date = CommonUtils.parseDate(datePattern, currentValue);
                }
            }
            // isAdded stops the same dialog fragment from being shown twice, for example on a
            // quick double tap, since showing a fragment that is already added throws.
            if (!datePicker.isAdded()) {
                // parseDate can yield null for text that is not a date, so the current time is
                // used instead.
                datePicker.setDate(date != null ? date : new Date());
                datePicker.show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeGoalSavingActivity showDialogChooseDayOfWeek");
        }
    }

    public final DatePickerDialogFragment createDatePicker() {
        Date date = new Date();
        // Unlike showDatePicker, the today label gets no special case here; it goes to parseDate
        // like any other text.
        if (!currentValue.isEmpty() &&
                !currentValue.equalsIgnoreCase(getString(R.string.select))) {
            UserSettingInfo item = UserSettings.getSettingInfo();
            String datePattern = !CommonUtils.isNullOrEmpty(item.DateFormatDisplay) ? item.DateFormatDisplay : "dd/MM/yyyy";
            date = CommonUtils.parseDate(datePattern, currentValue);
        }
        // The callback sends every picked date to onDateSelected, which both updates this screen
        // and returns the result.
        datePicker = DatePickerDialogFragment.newInstance(this, date, (dt, locale) -> {
            onDateSelected(dt, locale);
        });
        return datePicker;
    }

    private void onDateSelected(Date dt, Locale locale) {
        try {
            String result = CommonUtils.formatDateToDisplay(dt);
            if (!CommonUtils.isNullOrEmpty(result)) {
                layoutContainer.setVisibility(View.VISIBLE);
                tvValue.setText(result);
            }
            // Reference comparison marks only the row at the Other index as selected and clears
            // every other row, so the list shows the custom choice.
            for (GoalSavingTimeItem timeItem :
                    timeOptions) {
                if (timeItem == timeOptions.get(CommonEnum.GoalSavingTerm.Other.getValue())) {
                    timeItem.setSelected(true);
                } else {
                    timeItem.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            // Because the Other row was just marked selected, finishWithSelection sends the
            // formatted date text rather than a time value. For example, with the display format
            // dd/MM/yyyy, the caller gets the date string under timeKey and the Other index under
            // positionKey.
            selectedPosition = CommonEnum.GoalSavingTerm.Other.getValue();
            selectedItem = timeOptions.get(selectedPosition);
            finishWithSelection(selectedItem, selectedPosition);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  onSaveClickListener");
        }
    }

    private void onBackClicked(View view) {
        this.onBack();
    }

    public final void finishWithSelection(GoalSavingTimeItem item, int position) {
        try {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putInt(positionKey, position);
            // An unselected row sends its int time value; a selected row sends the shown text as a
            // String under the same key, so the caller must read timeKey with the type that
            // matches.
            if (!item.isSelected()) {
                mBundle.putInt(timeKey, timeOptions.get(position).getTimeValue());
            } else {
                mBundle.putString(timeKey, tvValue.getText().toString());
            }

            intent.putExtras(mBundle);
            // setResult must run before the activity finishes for the caller to receive this
            // intent.
            setResult(Activity.RESULT_OK, intent);
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeGoalSavingActivity handleChooseSaveTimeSelected");
        }
    }
}
