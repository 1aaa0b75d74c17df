/*
 * Shows a dialog for choosing one year from a ListPickerYearView limited to 1970 through 2100.
 * onCreateDialog inflates the layout, themes the picker, scrolls it to selectedYear and builds an
 * AlertDialog. onResume restyles the buttons and replaces the click handling of the positive and
 * neutral buttons. Scrolling the picker updates selectedYear. OK dismisses the dialog and reports
 * the year to the listener, while the neutral button scrolls the picker back to selectedYear.
 * currentMode records whether the picker is shown or hidden.
 */
package mvp.customview.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseDialogFragment;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

@SuppressWarnings("unused")
public class YearPickerDialogFragment extends BaseDialogFragment {

    public ListPickerYearView yearPicker;
    public YearSelectedListener listener;
    /**
     * STATE_IDLE shows the year picker and STATE_ACTIVE hides it; see setMode.
     */
    final public int STATE_IDLE = 0;
    public final int STATE_ACTIVE = 1;
    /**
     * Defaults to 0 unless a caller sets it before the dialog is created. The picker scrolls to it
     * in onCreateDialog.
     */
    public int selectedYear;
    /**
     * Built once in onCreateDialog from the theme's primary colour.
     */
    public Drawable selectedBackground;
    public int currentMode;

    public static YearPickerDialogFragment getInstance(FragmentActivity context, YearSelectedListener yearSelectedListener) {
        // Reuses a fragment already registered under the year tag; otherwise a new one is created
        // through newInstance.
        YearPickerDialogFragment dialogGettingStarted = (YearPickerDialogFragment)
        context.getSupportFragmentManager().findFragmentByTag("TAG_YEAR_FRAGMENT");

        if (dialogGettingStarted == null) {
            dialogGettingStarted = YearPickerDialogFragment.newInstance();
        }
        dialogGettingStarted.listener = yearSelectedListener;
        return dialogGettingStarted;
    }

    private void onYearSelected(View view, int year) {
        try
        {
          // Only stores the year; the listener is told when OK is pressed.
          selectedYear = year;
        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "YearPickerDialogFragment onYearSelected");
        }
    }

    public interface YearSelectedListener
    {
        void onYearPicked(int year);
    }

    private void onOkClicked(View view)
    {
        // onResume replaces the default OK handling, so with a null listener the OK button neither
        // dismisses nor reports.
        if(listener != null)
        {
           // The dialog is dismissed before the year is reported.
           dismiss();
           listener.onYearPicked(selectedYear);
        }
    }

    private void onCancelClicked(View view)
    {
       if(listener != null)
       {
           // Scrolls the picker to selectedYear without dismissing the dialog.
           applyCurrentYear();
       }
    }

    public static YearPickerDialogFragment newInstance() {
        YearPickerDialogFragment fragment = new YearPickerDialogFragment();
        // Attaches an empty arguments bundle; this class reads no arguments from it.
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    public final Drawable createSelectedYearBackground() {
        GradientDrawable drawable = new GradientDrawable();
        try
        {
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is 8 pixels. The colour comes from the theme's primaryColor,
            // falling back to R.color.primary, and any failure is logged while a plain rectangle
            // is still returned.
            drawable.setCornerRadius(8);
            TypedArray typedArray =  getContext().getTheme().obtainStyledAttributes(new int[]{
                    R.attr.primaryColor });
            drawable.setColor(typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.primary)));
            typedArray.recycle();
        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "OneYearPickerDialogFragment createSelectedYearBackground");
        }
        return  drawable;
    }

    public final void applyCurrentYear()
    {
        try
        {
            yearPicker.scrollToYear(selectedYear);
            yearPicker.invalidate();
        }
        catch (Exception e)
        {
            CommonUtils.logException(e, "SwitchDateTimeDialogFragment  setCurrentDate");
        }
    }

    /**
     * Visibility changes only when the mode actually changes, and values other than the two states
     * are ignored. For example, onCreateDialog sets currentMode to STATE_IDLE before calling
     * setMode with that same value, so the picker keeps its inflated visibility.
     */
    public final void setMode(int mode, boolean animate) {
        switch (mode) {
            case STATE_ACTIVE:
                if(currentMode != mode)
                {
                    yearPicker.setVisibility(View.GONE);
                    currentMode = mode;
                }

                break;
            case STATE_IDLE:
                if(currentMode != mode)
                {
                    currentMode = mode;
                    yearPicker.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        getActivity().getTheme().applyStyle(R.style.FilterPickerDialogTheme, false);
        View view = inflater.inflate(R.layout.filter_picker_dialog, (ViewGroup) getActivity().findViewById(R.id.filter_picker_container));
        yearPicker = view.findViewById(R.id.yearPicker);
        currentMode = STATE_IDLE;
        setMode(currentMode, true);
        // Limits the selectable years to 1970 through 2100.
        yearPicker.setMaxYear(2100);
        yearPicker.setMinYear(1970);

        selectedBackground = createSelectedYearBackground();

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{
                R.attr.primaryTextColorInverted,
                R.attr.primaryColor,
                R.attr.normalColor
        });

        // Unselected years use the theme's inverted text colour, falling back to lightBlue.
        int normalYearColor = typedArray.getColor(0,
                ContextCompat.getColor(getContext(), R.color.lightBlue));
        int selectedYearColor = typedArray.getColor(1,
                ContextCompat.getColor(getContext(), R.color.primary));
        typedArray.getColor(2,
                ContextCompat.getColor(getContext(), R.color.bg_service_item));
        typedArray.recycle();
        try
        {
            // The selected year is drawn in white over the primary colour background.
            yearPicker.setSelectedYearColor(Color.WHITE);
            yearPicker.setNormalYearColor(normalYearColor);
            yearPicker.setSelectedYearBackgroundColor(selectedYearColor);
        }
        catch (Exception e)
        {
            CommonUtils.logException(e,
                    "OneYearPickerDialogFragment style setup");
        }

        yearPicker.setDatePickerListener((view1, year) -> onYearSelected(view1,year));
        yearPicker.invalidate();
        // Scrolls to selectedYear once the listener is attached; when no year was set,
        // selectedYear is 0.
        yearPicker.scrollToYear(selectedYear);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        // The builder handlers are empty, so both buttons keep the default dismissing behaviour
        // until onResume replaces the positive one.
        builder.setPositiveButton(getString(R.string.lbl_accept), (dialog, which) ->
                onPositiveButtonClick(dialog, which));
        builder.setNegativeButton(getString(R.string.lblCancel), (dialog, which) ->
                onNegativeButtonClick(dialog, which));
        final AlertDialog alertDialog = builder.create();

        // The rounded background is applied only when the dialog has a window.
        if(alertDialog.getWindow() != null) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.rounded_bg, getContext().getTheme());
            alertDialog.getWindow().setBackgroundDrawable(drawable);
        }
        return alertDialog;
    }

    public static void onPositiveButtonClick(DialogInterface dialog, int which) {
    }


    public static void onNegativeButtonClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the styling and click handlers are reapplied each time.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button btnYes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnNetural = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btnYes.setTextColor(getResources().getColor(R.color.primary));
            nbutton.setTextColor(getResources().getColor(R.color.gray));
            btnNetural.setTextColor(getResources().getColor(R.color.bg_toolbar));
            // Loads the font from the app's assets on every resume.
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
            btnYes.setTypeface(face);
            nbutton.setTypeface(face);
            btnNetural.setTypeface(face);
            // Replacing the listener stops AlertDialog from dismissing automatically, so
            // onOkClicked controls dismissal.
            btnYes.setOnClickListener(v -> onOkClicked(v));
            btnNetural.setOnClickListener(v -> onCancelClicked(v));
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the reused instance from getInstance is already added.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
