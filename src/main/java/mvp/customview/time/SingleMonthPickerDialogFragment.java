/*
 * Shows a dialog for choosing a single month, with one MonthYearPickerView, one label and a month
 * tab. Callers get an instance from getInstance and may store a start month with setSelectedDate
 * before showing it. bindContent finds the views, wires the tab and picker, and pushes that month
 * into the picker. Each picker change updates the label and selectedDate. The positive button
 * turns selectedDate into the start of its month and passes it to the listener. The mode field, 0
 * or 1, picks the animator child and is reapplied on resume; only the month tab is wired, so a tap
 * can only move from 1 to 0.
 */
package mvp.customview.time;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import unnamed.BaseButtonDialogFragment;
import unnamed.ButtonConfig;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

@SuppressWarnings({"unused", "deprecation"})
public class SingleMonthPickerDialogFragment extends BaseButtonDialogFragment {

    // While this is null, the positive button does nothing and the dialog stays open.
    public MonthSelectedListener listener;
    public CalendarDay selectedDate;
    public ImageView arrowView;


    public MonthYearPickerView monthYearPicker;
    public CustomTextViewV2 monthText;
    public MonthPickerViewAnimator monthPickerAnimator;
    public CustomTextView labelView;
    // A value of 0 shows the first child at full opacity; a value of 1 shows the second child and
    // dims the label.
    public int mode = 0;

    // Reuses any fragment already registered under the tag, and replaces its listener on each
    // call.
    public static SingleMonthPickerDialogFragment getInstance(FragmentActivity context, MonthSelectedListener monthRangeListener) {
        SingleMonthPickerDialogFragment dialogGettingStarted = (SingleMonthPickerDialogFragment)
                context.getSupportFragmentManager().findFragmentByTag("TAG_MONTH_FRAGMENT");
        if (dialogGettingStarted == null) {
            dialogGettingStarted = new SingleMonthPickerDialogFragment();
        }

        dialogGettingStarted.listener = monthRangeListener;
        return dialogGettingStarted;
    }

    private void onMonthTabClicked(View view) {
        CommonUtils.disableViewAfterDelay(view);
      // Only acts from mode 1, so tapping the month tab while it is already showing does nothing.
      if (mode == 1) {
            setMode(0, true);
        }
    }

    private void onDateChanged(CalendarDay date) {
        updateLabel(monthText, date);
       // Stored without normalising; onPositive recomputes the start of the month.
       selectedDate = date;
    }



    @Override
    public void bindContent(View view) {
        monthYearPicker = view.findViewById(R.id.picker);
        arrowView = view.findViewById(R.id.month_arrow);
        labelView = view.findViewById(R.id.fromLabel);
        monthPickerAnimator = view.findViewById(R.id.animator);
        monthText = view.findViewById(R.id.fromText);
        RelativeLayout monthLayout = view.findViewById(R.id.month_layout);
        monthLayout.setOnClickListener(v -> onMonthTabClicked(v));
        // There is no try block here, so a missing view throws out of bindContent. setMode must
        // follow the lookups because it uses them.
        setMode(mode, true);
        monthYearPicker.setOnUpdateMonthYearListener(date -> onDateChanged(date));
        setDate(selectedDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_month_picker_dialog;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
            // Unlike the range picker, this uses colour resources directly instead of a themed
            // attribute.
            return new ButtonConfig(R.string.lbl_accept, R.color.primary);
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
            return new ButtonConfig(R.string.lblCancel, R.color.gray);
    }

    public void setMode(int newMode, boolean animate) {
       // Opacity is reset first, so any value other than 0 or 1 leaves the label fully opaque and
       // mode unchanged.
       monthText.setAlpha(1); labelView.setAlpha(1);
        switch (newMode) {
            case 0:
                monthPickerAnimator.setDisplayedChild(0, animate);
                arrowView.setVisibility(View.VISIBLE);
                monthText.setAlpha(1); labelView.setAlpha(1);
                mode = newMode;
                break;

            case 1:
                monthPickerAnimator.setDisplayedChild(1, animate);
                arrowView.setVisibility(View.GONE);
                mode = newMode;
                monthText.setAlpha(0.7f);
                labelView.setAlpha(0.7f);
                break;
        }
    }

    public void setDate(CalendarDay fromDate) {
        try {
            // An exception from the picker, for example on a date it rejects, is logged rather
            // than thrown.
            monthYearPicker.setDate(fromDate);
        } catch ( Exception e) {
            CommonUtils.logException(e, "MonthPickerDialogFragment setFromAndToDate");
        }
    }

    // Stores the start of the month only; the picker reads it in bindContent. A null argument throws.
    public void setSelectedDate(CalendarDay fromDate) {
        this.selectedDate = CalendarDay.from(CommonUtils.getStartOfMonth(fromDate.getDate()));
    }

    public interface MonthSelectedListener {
        void onDateSelected(CalendarDay selectedDate);
    }


    @Override
    public void onResume() {
        try
        {
            super.onResume();
            // Restores the animator child and label opacity for the stored mode after a pause.
            setMode(mode, true);

        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "MonthPickerDialogFragmentV2 onResume");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the reused instance is already added.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }


    public final void updateLabel(CustomTextViewV2 tv, CalendarDay date) {
        tv.setText(CommonUtils.formatWithoutDay(date.getDate()));
    }

    @Override
    public BaseDialogListener defaultListener() {
        return new BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                        if (listener != null) {
                            // Element [0] of the month range for the selected month and year is
                            // passed on. A null selectedDate throws, the exception is logged, and
                            // the dialog stays open.
                            CalendarDay selectedDate1 = CalendarDay.from(CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnumFromSystem(selectedDate.getMonth()), selectedDate.getYear())[0]);
                            listener.onDateSelected(selectedDate1);
                            dismiss();
                        }
                } catch (Exception e) {
                    CommonUtils.logException(e, "MonthPickerDialogFragment onPositveButtonListener");
                }
            }

            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                try {
                    // Dismisses without notifying the listener.
                    dialog.dismiss();
                } catch (Exception e) {
                    CommonUtils.logException(e, "MonthPickerDialogFragment onPositveButtonListener");
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {
            }

        };
    }
}
