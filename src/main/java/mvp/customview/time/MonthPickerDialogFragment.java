/*
 * Shows a dialog for choosing a month range, with one MonthYearPickerView for the "from" month and
 * one for the "to" month, and two tabs that switch an animator between them. Callers get an
 * instance from getInstance and may store starting dates with setFromDate and setToDate before
 * showing it. bindContent then finds the views, wires the tabs and pickers, and pushes the stored
 * dates into the pickers. Each picker change updates its label and the shared fromDate or toDate
 * field. The positive button checks the order of the two dates, widens them to month bounds and
 * hands them to rangeListener. The mode field is shared by the tab handlers, setMode and onResume,
 * so the visible tab is restored on every resume.
 */
package mvp.customview.time;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.ref.WeakReference;

import unnamed.BaseButtonDialogFragment;
import unnamed.ButtonConfig;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

@SuppressWarnings({"unused", "deprecation"})
public class MonthPickerDialogFragment extends BaseButtonDialogFragment {

    // Receives the final range. While it is null the positive button does nothing and the dialog
    // stays open.
    public MonthRangeListener rangeListener;
    // Both dates are read by onPositive and must be non-null by then; otherwise the comparison
    // throws and the exception is only logged.
    public CalendarDay fromDate, toDate;
    public MonthYearPickerView toMonthYearPicker;
    public CustomTextViewV2 fromText, toText;
    public ImageView monthArrow, yearArrow;
    // The mode values double as the animator child indexes: MODE_MONTH shows child 0 and MODE_YEAR
    // shows child 1.
    public final int MODE_MONTH = 0;
    public final int MODE_YEAR = 1;
    public MonthYearPickerView monthYearPicker;
    // Kept across pause and resume, because onResume calls setMode with it again.
    public int mode = MODE_MONTH;
    public MonthPickerViewAnimator monthPickerAnimator;
    public CustomTextView fromLabel,toLabel;

    public static MonthPickerDialogFragment getInstance(FragmentActivity context, MonthRangeListener monthRangeListener) {
        // get() is called at once, so the local holds an ordinary strong reference to the
        // activity.
        FragmentActivity weakReference = new WeakReference<>(context).get();
        // A fragment already registered under this tag is reused, so repeated calls return the
        // same instance while it is attached.
        MonthPickerDialogFragment dialogGettingStarted = (MonthPickerDialogFragment) weakReference
                .getSupportFragmentManager().findFragmentByTag("TAG_MONTH_FRAGMENT");
        if (dialogGettingStarted == null) {
            dialogGettingStarted = new MonthPickerDialogFragment();
        }

        // Assigned on every call, so a reused instance reports to the newest listener.
        dialogGettingStarted.rangeListener = monthRangeListener;
        return dialogGettingStarted;
    }

    private void onMonthTabClicked(View view) {
        CommonUtils.disableViewAfterDelay(view);
        // Only switches when the other tab is active, so repeated taps on the current tab do not
        // rerun the animation.
        if (mode == MODE_YEAR) {
            setMode(MODE_MONTH, true);
        }
    }

    private void onYearTabClicked(View view) {
        CommonUtils.disableViewAfterDelay(view);
        if (mode == MODE_MONTH) {
            setMode(MODE_YEAR, true);
        }
    }

    private void onFromDateChanged(CalendarDay date) {
        updateLabel(fromText, date);
        // The picked date is stored as is; onPositive later recomputes the month start from its
        // month and year.
        fromDate = date;
    }

    private void onToDateChanged(CalendarDay date) {
        updateLabel(toText, date);
        // The label shows the picked date, but the field stores element [1] of the range
        // CommonUtils returns for that date.
        toDate = CalendarDay.from(CommonUtils.getCalendarMonthRange(date.getDate())[1]);
    }


    @Override
    public void bindContent(View view) {
        // A failure at any step is logged, and the steps after it are skipped.
        try
        {
            monthYearPicker = view.findViewById(R.id.picker);
            yearArrow = (ImageView) view.findViewById(R.id.year_arrow);
            monthArrow = view.findViewById(R.id.month_arrow);
            fromLabel = view.findViewById(R.id.fromLabel);
            toLabel = view.findViewById(R.id.toLabel);
            toMonthYearPicker = view.findViewById(R.id.toPicker);
            monthPickerAnimator = view.findViewById(R.id.animator);
            fromText = view.findViewById(R.id.fromText);
            toText = view.findViewById(R.id.toText);

            RelativeLayout monthLayout = view.findViewById(R.id.month_layout);
            RelativeLayout yearLayout = view.findViewById(R.id.year_layout);
            monthLayout.setOnClickListener(v -> onMonthTabClicked(v));
            yearLayout.setOnClickListener(v -> onYearTabClicked(v));
            // Must run after the lookups above, because setMode touches every one of those views.
            setMode(mode, true);

            monthYearPicker.setOnUpdateMonthYearListener(date -> onFromDateChanged(date));
            toMonthYearPicker.setOnUpdateMonthYearListener(date -> onToDateChanged(date));

           // Pushes the dates stored through setFromDate and setToDate; if neither was called,
           // both are null.
           setDates(fromDate, toDate);
        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "MonthPickerDialogFragment  dialogGettingStarted");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.month_picker_dialog;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        // The theme attribute is read as a resource id, with -1 when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.textColorForBtnGray});
        int color = a.getResourceId(0, -1);
        a.recycle();
        // The text uses a literal resource id rather than an R constant, and the colour uses the
        // same themed grey as the negative button.
        return new ButtonConfig(2131887223, color);

    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.textColorForBtnGray});
        int color = a.getResourceId(0, -1);
        a.recycle();
        return new ButtonConfig(R.string.lblCancel, color);
    }

    // The alpha values are reset first so that any value other than 0 or 1 still leaves the "from"
    // side highlighted. In that case mode is left unchanged. This needs the views bound in
    // bindContent.
    public void setMode(int newMode, boolean animate) {
        fromText.setAlpha(1); fromLabel.setAlpha(1);
        toText.setAlpha(0.7f); toLabel.setAlpha(0.7f);
        switch (newMode) {
            case MODE_MONTH:
                // This call shows the first picker child; the alpha lines below highlight the
                // "from" side and dim the "to" side.
                monthPickerAnimator.setDisplayedChild(0, animate);
                monthArrow.setVisibility(View.VISIBLE);
                yearArrow.setVisibility(View.GONE);
                fromText.setAlpha(1); fromLabel.setAlpha(1);
                toText.setAlpha(0.7f); toLabel.setAlpha(0.7f);
                mode = newMode;
                break;

            case MODE_YEAR:
                monthPickerAnimator.setDisplayedChild(1, animate);
                monthArrow.setVisibility(View.GONE);
                yearArrow.setVisibility(View.VISIBLE);
                mode = newMode;
                fromText.setAlpha(0.7f);
                fromLabel.setAlpha(0.7f);
                toText.setAlpha(1); toLabel.setAlpha(1);
                break;
        }
    }

    // An exception from either picker is logged; if the first call throws, the second picker is
    // left unchanged.
    public void setDates(CalendarDay fromDate, CalendarDay toDate) {
        try {
            monthYearPicker.setDate(fromDate);
            toMonthYearPicker.setDate(toDate);
        } catch ( Exception e) {
            CommonUtils.logException(e, "MonthPickerDialogFragment setFromAndToDate");
        }
    }

    public void setFromDate(CalendarDay fromDate) {
        // Stores the start of the month for the given date. A null argument throws, because
        // getDate is called on it.
        this.fromDate = CalendarDay.from(CommonUtils.getStartOfMonth(fromDate.getDate()));
    }

    public void setToDate(CalendarDay toDate) {
       // Stored as the start of the month, but any later change on the "to" picker replaces it
       // through onToDateChanged.
       this.toDate = CalendarDay.from(CommonUtils.getStartOfMonth(toDate.getDate()));
    }


    public interface MonthRangeListener {
        void onRangeSelected(CalendarDay fromDate, CalendarDay toDate);
    }


    @Override
    public void onResume() {
        try
        {
            super.onResume();
            // Reapplies the stored mode, so the highlighted side matches the tab that was showing
            // before the pause.
            setMode(mode, true);
            final AlertDialog dialog = (AlertDialog) getDialog();
            // The cast assumes the base class builds an AlertDialog. Button styling is skipped
            // while the dialog or context is missing.
            if (dialog != null
                    && getContext() != null) {
                Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_btn_counter_cancel));
                Button btnYes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnYes.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.bg_btn_accept));

                // A single params object is applied to both buttons, giving each a height of 100
                // pixels and 8-pixel side margins.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nbutton.getLayoutParams();
                layoutParams.height = 100;
                layoutParams.setMargins(8, 0, 8, 0);
                nbutton.setLayoutParams(layoutParams);
                btnYes.setLayoutParams(layoutParams);
                btnYes.setPadding(10, 10, 10, 10);
                nbutton.setPadding(10, 10, 10, 10);
                TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.textColorForBtnGray});
                int color = a.getResourceId(0, -1);
                // If the theme attribute was missing, color is -1 and getColor throws; the catch
                // below logs the exception.
                nbutton.setTextColor(getResources().getColor(color));
                btnYes.setTextColor(Color.WHITE);
            }

        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "MonthPickerDialogFragmentV2 onResume");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Guards against adding the same instance twice, which a reused instance from getInstance
        // could otherwise cause.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }


    public final void updateLabel(CustomTextViewV2 tv, CalendarDay date) {
        // Renders the month and year of the date, without the day, in the format CommonUtils
        // produces.
        tv.setText(CommonUtils.formatWithoutDay(date.getDate()));
    }

    @Override
    public BaseDialogListener defaultListener() {
        return new BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                    // Equal times are allowed. For example, "from" May and "to" April of the same
                    // year show the warning, and the dialog stays open.
                    if (toDate.getDate().getTime() < fromDate.getDate().getTime()) {
                        CommonUtils.showToastWarning(getActivity(), getString(R.string.lbl_valid_date_pick_monthly));
                    } else {
                        if (rangeListener != null) {
                            // The month and year are turned into a month-of-year value and a
                            // range. Element [0] becomes the start of the range, and element [1]
                            // of the "to" month becomes its end.
                            CalendarDay fromDate1 = CalendarDay.from(CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnumFromSystem(fromDate.getMonth()), fromDate.getYear())[0]);
                            CalendarDay toDate1 = CalendarDay.from(CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnumFromSystem(toDate.getMonth()), toDate.getYear())[1]);
                            rangeListener.onRangeSelected(fromDate1, toDate1);
                            // The dialog is dismissed only after the listener has been called.
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "MonthPickerDialogFragment onPositveButtonListener");
                }
            }

            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                try {
                    // Dismisses through the dialog passed to the callback; the range listener is
                    // not called.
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
