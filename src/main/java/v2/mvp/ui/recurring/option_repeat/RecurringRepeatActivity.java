/*
 * Edits a RepeatObject received under KEY_REPEAT: start date, optional end date, frequency and
 * record time. initData reads it, fills in a default record time, wires the inputs and creates
 * three pickers seeded from its dates. Each picker callback writes back into repeatObject and
 * refreshes the matching input text. Frequency is edited in SelecteTimeRecurringActivity, started
 * for result and applied in onActivityResult. Saving from the toolbar or repeatLayout returns the
 * same mutated object with RESULT_OK. Methods after initData dereference repeatObject without
 * checks, so the caller must pass one.
 */
package v2.mvp.ui.recurring.option_repeat;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.FragmentConstants;
import unnamed.RecurringCacheHelper;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.time.DatePickerDialogFragment;
import mvp.customview.time.DateTimePickerDialogFragment;
import v2.mvp.ui.recurring.option_repeat.frequency.SelecteTimeRecurringActivity;

public class RecurringRepeatActivity extends BaseDetailActivity implements View.OnClickListener {
    public static String KEY_REPEAT = "Key_Repeat";
    public Recurring recurring;
    /**
     * Used both to start the frequency screen and to recognise its result. onActivityResult's
     * parameter of the same name shadows it, hence this.requestCode there.
     */
    public int requestCode = 145;
    public CustomViewInputDetail startDateInput;
    public CustomViewInputDetail endDateInput;
    public CustomViewInputDetail frequencyInput;
    public CustomViewInputDetail timeInput;
    public LinearLayout repeatLayout;
    public DatePickerDialogFragment startDatePicker;
    public DatePickerDialogFragment endDatePicker;
    public DateTimePickerDialogFragment recordTimePicker;
    public RepeatObject repeatObject;
    /**
     * Set only when the user picks a time in this screen; saveClickListener reads it.
     */
    public boolean recordByTime;

    public final boolean hasEndDate() {
        // A null end date means the repetition has no limit.
        return (repeatObject.endDate != null);
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void initData() {
        repeatLayout = findViewById(R.id.repeatLayout);
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.repeatObject = (RepeatObject) getIntent().getExtras().getSerializable(KEY_REPEAT);
        }
        // When no record time was passed, the record date defaults to the start day at hour
        // AppConstants.maxListItems, with minutes, seconds and milliseconds zeroed.
        if (repeatObject != null && repeatObject.recordDate == null) {
            repeatObject.recordDate = repeatObject.startDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(repeatObject.recordDate);
            calendar.set(Calendar.HOUR_OF_DAY, AppConstants.maxListItems);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            repeatObject.recordDate = calendar.getTime();
        }
        startDateInput = findViewById(R.id.startDateInput);
        timeInput = findViewById(R.id.timeInput);
        endDateInput = findViewById(R.id.endDateInput);
        frequencyInput = findViewById(R.id.frequencyInput);
        startDateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        frequencyInput.setOnClickListener(this);
        // The clear icon on the end date resets it to no limit.
        endDateInput.setClearValueListener(this::clearEndDate);
        repeatLayout.setOnClickListener(saveClickListener);
        // The pickers are built after the defaults above because each one is seeded from
        // repeatObject's dates.
        initStartDatePicker();
        initEndDatePicker();
        initTimePicker();
        setTextCloseDate();
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.recurring_repeat_title));
        // Leaving through the left button skips setResult, so the caller gets Android's default
        // RESULT_CANCELED and none of the edits.
        toolbar.setOnclickLeftButton(this::onBackClicked);
        toolbar.setOnclickRightButton(saveClickListener);
        toolbar.setImageDrawableVisible(false);
    }

    /**
     * The day always comes from startDate, not the old recordDate; seconds and milliseconds also
     * carry over from startDate. For example, a start of 10 Mar 00:00 with hour 8 and minute 30
     * gives 10 Mar 08:30.
     */
    public final void setHourMinute(int hour, int minute, boolean recordByTime) {
        try {
            repeatObject.isRecordByTime = recordByTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(repeatObject.startDate);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            repeatObject.recordDate = calendar.getTime();
            timeInput.setValue(CommonUtils.formatTime(repeatObject.recordDate));
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  setHourMinute");
        }
    }

    /**
     * Besides the text, this toggles the clear icon so clearing is offered only when an end date
     * exists.
     */
    public final void setTextCloseDate() {
        try {
            if (!hasEndDate()) {
                endDateInput.setValue(this.getString(R.string.no_limit));
                endDateInput.ivClear.setVisibility(View.GONE);
            } else {
                this.endDateInput.setValue(CommonUtils.formatDateToDisplay(repeatObject.endDate));
                endDateInput.ivClear.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity setTextCloseDate");
        }
    }

    public final void setTextFrequency(CommonEnum.RecurringType recurringTypeEnum, ArrayList lstOrder) {
        try {
            // Types are compared by value; Other shows the weekday text built from lstOrder, and
            // any other type shows its enum title resource.
            if (recurringTypeEnum.getValue() == CommonEnum.RecurringType.Other.getValue()) {
                String result = RecurringCacheHelper.getWeekDayText(this, lstOrder);
                this.frequencyInput.setValue(result);
            } else {
                this.frequencyInput.setValue(this.getString(recurringTypeEnum.resTitleID));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  setTextFrequency");
        }
    }

    @Override
    public void bindEntity(BaseEntity entity) {
        ////Data Cũ
        startDateInput.setValue(CommonUtils.formatDateToDisplay(repeatObject.startDate));
        setTextCloseDate();
        setTextFrequency(repeatObject.repeatTypeEnum, repeatObject.listOtherValue);
        // Reapplying the stored time through setHourMinute rebuilds recordDate on the start day
        // and writes isRecordByTime back unchanged.
        Calendar cal = Calendar.getInstance();
        cal.setTime(repeatObject.recordDate);
        setHourMinute(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), repeatObject.isRecordByTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent decide whether the result is applied.
        if (requestCode == this.requestCode && data != null) {
            int timeTypePosition = data.getExtras().getInt(SelecteTimeRecurringActivity.keyRecurringTime);
            ArrayList lstOrder = (ArrayList) data.getExtras().getSerializable(SelecteTimeRecurringActivity.keyRecurringOrder);
            this.repeatObject.repeatTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(timeTypePosition);
            // The weekday list from the frequency screen is turned into int values before storing,
            // which reverses the conversion done in doRepeat.
            ArrayList tempOrder = new RepeatObject().converWeekDayToIntValue(lstOrder);
            this.repeatObject.listOtherValue = tempOrder;
            this.setTextFrequency(repeatObject.repeatTypeEnum, tempOrder);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.startDateInput: {
                    // The isAdded check stops a second tap from showing a dialog fragment that is
                    // already added, which the fragment manager rejects.
                    if (!startDatePicker.isAdded()) {
                        startDatePicker.setDate(repeatObject.startDate);
                        startDatePicker.show(getSupportFragmentManager(), "");
                    }
                }
                break;
                case R.id.endDateInput: {
                    if (!endDatePicker.isAdded()) {
                        // With no end date, the picker opens at the current date instead of the
                        // start date it was created with.
                        if (repeatObject.endDate == null) {
                            endDatePicker.setDate(CommonUtils.getCurrentDate());
                        } else {
                            endDatePicker.setDate(repeatObject.endDate);
                        }
                        endDatePicker.show(getSupportFragmentManager(), "");
                    }
                }
                break;
                case R.id.timeInput: {
                    if (!recordTimePicker.isAdded()) {
                        recordTimePicker.setDate(repeatObject.recordDate);
                        recordTimePicker.show(getSupportFragmentManager(), "");
                    }
                }
                break;
                case R.id.frequencyInput: {
                    doRepeat();
                }
                break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  onClick");
        }
    }

    private void onStartDatePicked(Date date, Locale locale) {
        try {
            String sDate = CommonUtils.formatDateDisplay(RecurringRepeatActivity.this, date);
            // startDate changes only when the picked date formats to non-empty text.
            if (!CommonUtils.isNullOrEmpty(sDate)) {
                startDateInput.setValue(sDate);
                repeatObject.startDate = date;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  onSaveClickListener");
        }
    }

    private void onEndDatePicked(Date date, Locale locale) {
        try {
            // Only a result of 1 from compareDates counts as valid. Any other result clears the
            // end date and warns the user.
            if (isEndDateValid(date)) {
                String sDate = CommonUtils.formatDateDisplay(RecurringRepeatActivity.this, date);
                if (!CommonUtils.isNullOrEmpty(sDate)) {
                    repeatObject.endDate = date;
                }
            } else {
                repeatObject.endDate = null;
                CommonUtils.showWarningDialog(this, getString(R.string.err_end_date_before_start_date));
            }
            // The text is refreshed in both branches, so a rejected date shows as no limit.
            setTextCloseDate();
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  onSaveClickListener");
        }
    }

    private void onRecordTimePicked(Date date, Locale locale) {
        if (date != null) {
            try {
                // Once a time is picked, recordByTime stays true for the rest of this activity.
                recordByTime = true;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // setHourMinute overwrites this right away, keeping the picked hour and minute but
                // moving them onto the start day.
                repeatObject.recordDate = date;
                setHourMinute(hour, minute, recordByTime);
            } catch (Exception e) {
                CommonUtils.logException(e, "RecurringRepeatActivity  onSaveClickListener");
            }
        }
    }

    public final boolean isEndDateValid(Date date) {
        return (CommonUtils.compareDates(date, repeatObject.startDate) == 1);
    }

    private void clearEndDate() {
        this.repeatObject.endDate = null;
        this.setTextCloseDate();
    }

    public final DatePickerDialogFragment initStartDatePicker() {
        return startDatePicker = DatePickerDialogFragment.newInstance(
                this,
                repeatObject.startDate,
                (date, locale) -> onStartDatePicked(date, locale)
        );
    }

    public final DatePickerDialogFragment initEndDatePicker() {
        // The picker opens at the existing end date, or at the start date when there is none.
        final Date date = repeatObject.endDate == null ? repeatObject.startDate : repeatObject.endDate;
        return endDatePicker = DatePickerDialogFragment.newInstance(
                this,
                date,
                (date1, locale) -> onEndDatePicked(date1, locale)
        );
    }

    public final DateTimePickerDialogFragment initTimePicker() {
        return recordTimePicker = DateTimePickerDialogFragment.getInstance(
                this,
                repeatObject.recordDate,
                (date, locale) -> onRecordTimePicked(date, locale)
        );
    }

    public final void doRepeat() {
        try {
            SelecteTimeRecurringActivity fragment = new SelecteTimeRecurringActivity();
            Intent intent = new Intent(RecurringRepeatActivity.this, SelecteTimeRecurringActivity.class);
            intent.putExtra(SelecteTimeRecurringActivity.keyRecurringTimePosition, repeatObject.repeatTypeEnum.getValue());
            // Stored int values are turned back into weekday objects for the frequency screen, and
            // onActivityResult turns them back again.
            intent.putExtra(SelecteTimeRecurringActivity.keyRecurringOrder, new RepeatObject().convertListOtherToWeekDay(repeatObject.listOtherValue));
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatActivity  doRepeat");
        }
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // A picked time has already set isRecordByTime to true through setHourMinute.
                // Otherwise it is forced true here, so the saved object carries true either way.
                if (!recordByTime)
                    repeatObject.isRecordByTime = true;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The object edited throughout the screen is serialized whole, including fields
                // this screen never touches.
                bundle.putSerializable(KEY_REPEAT, repeatObject);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                onBack();
            } catch (Exception e) {
                CommonUtils.logException(e, "RecurringRepeatActivity  onClick");
            }
        }
    };

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Recurring getEntity() {
        return recurring;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recurring_repeat;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.frequentRepeat;
    }

    private void onBackClicked(View view) {
        onBack();
    }
}
