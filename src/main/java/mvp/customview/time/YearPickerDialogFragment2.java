/*
 * Shows a dialog for choosing a start year and an end year, each on its own wheel bounded to 1970
 * through 2100, with two tabs that switch which wheel is visible. The factory methods reuse or
 * create the fragment and attach a listener. The wheels write into startYear and endYear as they
 * scroll, and the OK button, rewired in onResume, checks that the end is not before the start
 * before dismissing and reporting both years. currentPage records the active tab, and after
 * creation only switchPage changes it. The static isRange flag, set by newRangeInstance, chooses
 * only the wording of the warning.
 */
package mvp.customview.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.util.Locale;

import unnamed.BaseDialogFragment;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class YearPickerDialogFragment2 extends BaseDialogFragment {

    public ListPickerYearView startYearPicker;
    public ListPickerYearView endYearPicker;
    public ImageView endYearArrow;
    public ImageView startYearArrow;
    public CustomTextViewV2 startYearTab;
    public CustomTextViewV2 endYearTab;
    public CustomTextView startYearLabel;
    public CustomTextView endYearLabel;
    public int startYear;
    public int endYear;
    public int currentPage;
    /**
     * Static, so the mode set by the latest newRangeInstance call applies to every instance,
     * including ones obtained through getInstance.
     */
    public static boolean isRange;

    public OnYearsSelectedListener listener;

    /**
     * Reuses a fragment registered under "TAG_YEAR_FRAGMENT" when one exists, otherwise builds one
     * with empty arguments; either way the listener is replaced with the one given.
     */
    public static YearPickerDialogFragment2 newRangeInstance(boolean _isRange, FragmentActivity context, OnYearsSelectedListener listener) {
        isRange = _isRange;
        YearPickerDialogFragment2 yearFragment = (YearPickerDialogFragment2) context.getSupportFragmentManager().findFragmentByTag("TAG_YEAR_FRAGMENT");
        if (yearFragment == null) {
            yearFragment = YearPickerDialogFragment2.createInstance();
        }

        yearFragment.listener = listener;
        return yearFragment;
    }

    public static YearPickerDialogFragment2 getInstance(FragmentActivity context, OnYearsSelectedListener listener) {
        Locale language = UserSettings.getLanguage().equalsIgnoreCase("vi") ? new Locale("vi") : Locale.ENGLISH;
        YearPickerDialogFragment2 yearFragment = (YearPickerDialogFragment2) context.getSupportFragmentManager().findFragmentByTag("TAG_YEAR_FRAGMENT");
        if (yearFragment == null) {
            yearFragment = YearPickerDialogFragment2.createInstance();
        }

        yearFragment.listener = listener;
        return yearFragment;
    }

    /**
     * Arguments are an empty Bundle; all selection state lives in fields.
     */
    public static YearPickerDialogFragment2 createInstance() {
        Bundle args = new Bundle();
        YearPickerDialogFragment2 fragment = new YearPickerDialogFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        LayoutInflater lf = LayoutInflater.from(getActivity());
        getActivity().getTheme().applyStyle(R.style.IQC_DialogMaterialTheme, false);
        View view = lf.inflate(R.layout.dialog_picker_year_popup2, (ViewGroup) getActivity().findViewById(R.id.yearPickerRoot));
        startYearPicker = view.findViewById(R.id.startYearPicker);
        endYearArrow = ((ImageView) view.findViewById(R.id.endYearArrow));
        startYearArrow = ((ImageView) view.findViewById(R.id.startYearArrow));
        startYearLabel = ((CustomTextView) view.findViewById(R.id.startLabel));
        endYearLabel = ((CustomTextView) view.findViewById(R.id.endLabel));
        endYearPicker = view.findViewById(R.id.endYearPicker);
        startYearTab = view.findViewById(R.id.tab_start_yaer);
        endYearTab = view.findViewById(R.id.tab_end_year);
        RelativeLayout endYearTabLayout = view.findViewById(R.id.end_year_layout);
        RelativeLayout startYearTabLayout = view.findViewById(R.id.start_year_layout);

        startYearTabLayout.setOnClickListener((View v) -> onStartTabClick(v));
        endYearTabLayout.setOnClickListener((View v) -> onEndTabClick(v));
        startYearTab.setText(Integer.toString(startYear));
        endYearTab.setText(Integer.toString(endYear));
        // Set before switchPage, so that call finds page 0 already current and applies only the
        // alpha reset at its top, leaving wheel and arrow visibility as inflated.
        currentPage = 0;
        switchPage(0, true);
        // Both wheels share the same 1970 to 2100 span, so either end of a range can take any year
        // the other can.
        startYearPicker.setMaxYear(2100);
        startYearPicker.setMinYear(1970);
        endYearPicker.setMaxYear(2100);
        endYearPicker.setMinYear(1970);
        startYearPicker.setDatePickerListener((datePicker, year) -> onStartYearSelected(datePicker, year));
        endYearPicker.setDatePickerListener((datePicker, year) -> onEndYearSelected(datePicker, year));
        endYearPicker.invalidate();
        startYearPicker.invalidate();

        // Done after the bounds and listeners are in place, so the wheels open on the years held
        // in endYear and startYear.
        endYearPicker.scrollToYear(endYear);
        startYearPicker.scrollToYear(startYear);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(view);
        // The positive listener given here is replaced in onResume, so confirming goes through
        // onConfirmClick; the negative button keeps AlertDialog's default of closing the dialog
        // after its handler runs.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), (DialogInterface dialog, int id) -> onPositiveClick(dialog, id));
        alertDialogBuilder.setNegativeButton(getString(R.string.common_cancel), (DialogInterface dialog, int id) -> onNegativeClick(dialog, id));
        AlertDialog alertDialog = alertDialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_date_picker_dialog, getContext().getTheme()));
        }
        return alertDialog;
    }

    public static void onPositiveClick(DialogInterface dialog, int id) {
    }

    public static void onNegativeClick(DialogInterface dialog, int id) {

    }

    /**
     * Each tab is briefly disabled through CommonUtils.disableViewAfterDelay and switches only
     * from the other page, so tapping the active tab changes nothing.
     */
    private void onStartTabClick(View view) {
        CommonUtils.disableViewAfterDelay(view);
        if (currentPage == 1) {
            switchPage(0, true);
        }
    }

    private void onEndTabClick(View view) {
        CommonUtils.disableViewAfterDelay(view);
        if (currentPage == 0) {
            switchPage(1, true);
        }
    }

    /**
     * Each wheel callback just stores its year; no check runs until confirm, so while scrolling
     * the start may pass the end.
     */
    private void onStartYearSelected(View view, int year) {
        try {
            startYear = year;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "YearPickerDialogFragment onYearSelected");
        }
    }

    private void onEndYearSelected(View view, int year) {
        try {
            endYear = year;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "YearPickerDialogFragment onYearSelected");
        }
    }

    /**
     * Both modes reject an end before the start and differ only in the warning text. Example:
     * start 2021 and end 2019 shows the warning and leaves the dialog open; start 2019 and end
     * 2019 passes, dismisses, then calls the listener. With no listener a valid choice does
     * nothing and the dialog stays open.
     */
    private void onConfirmClick(View view) {
        if (isRange) {
            if (endYear < startYear) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.input_end_year_must_be_equal_or_greater_than_start_year));
            } else if (listener != null) {
                // Dismiss is requested before the callback, so the listener runs after the dialog
                // has been asked to close.
                dismiss();
                listener.onYearsSelected(startYear, endYear);
            }
        } else {
            if (endYear < startYear) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.input_select_year_large_from_start_year));
            } else if (listener != null) {
                dismiss();
                listener.onYearsSelected(startYear, endYear);
            }
        }
    }

    /**
     * Resets alphas to the start-side look first, so page 0 always ends highlighted on the start
     * side; then, only when pageIndex differs from currentPage, it swaps wheel and arrow
     * visibility and, for page 1, moves the highlight. Example: currentPage 0 and switchPage(1)
     * shows the end wheel and arrow, hides the start ones, sets end label and tab to full opacity
     * and start ones to 0.7, and makes currentPage 1. Any index other than 0 or 1 leaves only the
     * reset.
     */
    public final void switchPage(int pageIndex, boolean animate) {
        startYearLabel.setAlpha(1f);
        endYearLabel.setAlpha(.7f);
        endYearTab.setAlpha(.7f);
        startYearTab.setAlpha(1f);

        switch (pageIndex) {
            case 0:
                if (currentPage != pageIndex) {
                    startYearArrow.setVisibility(View.VISIBLE);
                    endYearArrow.setVisibility(View.GONE);
                    startYearLabel.setAlpha(1f);
                    endYearTab.setAlpha(.7f);
                    startYearTab.setAlpha(1f);
                    endYearLabel.setAlpha(.7f);
                    currentPage = pageIndex;
                    startYearPicker.setVisibility(View.VISIBLE);
                    endYearPicker.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (currentPage != pageIndex) {
                    endYearPicker.setVisibility(View.VISIBLE);
                    startYearPicker.setVisibility(View.GONE);
                    startYearArrow.setVisibility(View.GONE);
                    endYearArrow.setVisibility(View.VISIBLE);
                    currentPage = pageIndex;
                    startYearLabel.setAlpha(.7f);
                    endYearLabel.setAlpha(1f);
                    endYearTab.setAlpha(1f);
                    startYearTab.setAlpha(.7f);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.blue_004D93));
            negativeButton.setTextColor(getResources().getColor(R.color.gray_424242));
            // The font is loaded from the app's assets again on every onResume.
            Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
            positiveButton.setTypeface(robotoRegular);
            negativeButton.setTypeface(robotoRegular);

            // Setting the listener on the Button itself bypasses AlertDialog's automatic dismiss,
            // so the dialog stays open when onConfirmClick rejects the years and closes only
            // through its dismiss call.
            positiveButton.setOnClickListener((View v) -> onConfirmClick(v));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the show when the fragment is already added, so a reused instance is not added
        // twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * Called only after onConfirmClick has checked that endYear is not less than startYear.
     */
    public interface OnYearsSelectedListener {
        void onYearsSelected(int startYear, int endYear);
    }
}
