/*
 * Dialog for choosing which debt or loan report figures to show. createListItems reads the stored
 * setting for the dialog's loan type and builds two checkable rows for Loan or Debt;
 * DisplayItemAdapter draws each row's checkbox tint and background from its checked flag, and taps
 * toggle that flag in memory. The positive button writes a fresh setting from the checked rows
 * through cacheSettings, then notifies the listener and dismisses, while the negative button only
 * notifies and dismisses. newInstance supplies the listener, loan type and time option the other
 * methods read.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayDebtLoanReport;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class SettingDisplayDebtLoanReportDialog extends BaseDialogFragment {

    /**
     * May be null; both button handlers check it before calling.
     */
    public DialogActionListener listener;
    /**
     * Chooses which stored setting is read and written and which two rows appear; types other than
     * Loan and Debt give an empty list and save nothing.
     */
    public CommonEnum.LoanType debtLoanType;
    /**
     * Only copied into the saved setting by cacheSettings.
     */
    public CommonEnum.TimeRangeOption timeOption;
    public DisplayItemAdapter adapter;
    public ListView listView;
    public CustomTextViewV2 negativeButton, positiveButton;

    public interface DialogActionListener {
        void onPositive();

        void onNegative();
    }


    /**
     * One row: value is the key cacheSettings maps back to a setting flag, label is the text
     * shown, and checked is the current unsaved choice.
     */
    public static class DisplayItem {
        public String label;
        public Integer value;
        public boolean checked;

        public Integer getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public static boolean isItemChecked(DisplayItem item) {
            return item.checked;
        }

        public static String getItemLabel(DisplayItem item) {
            return item.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Binds DisplayItem rows, reusing convertView when the list passes one so a layout is inflated
     * only for new rows.
     */
    public class DisplayItemAdapter extends BaseListAdapter<DisplayItem> {

        public Context context;

        public DisplayItemAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(DisplayItem item, View convertView, int position) {
            View v = convertView;

            if (v == null) {
                v = this.inflater.inflate(2131493592, null);
            }
            AppCompatCheckBox checkBox = v.findViewById(R.id.checkbox);
            TextView tvLabel = v.findViewById(R.id.tvLabel);
            LinearLayout linearLayout = v.findViewById(R.id.li);
            // Theme attributes at indexes 1 and 2 are resolved with resource colors as fallbacks,
            // and the TypedArray is recycled once both are read.
            TypedArray ta = context.obtainStyledAttributes(new int[]{2130970113, 2130970108, 2130968957});
            int colorPrimary = context.getResources().getColor(2131099924);
            int backgroundRow1 = ta.getColor(1, context.getResources().getColor(2131100479));
            int backgroundRow0 = ta.getColor(2, context.getResources().getColor(2131099939));
            ta.recycle();

            // ColorStateList uses the first matching state set, so the empty set must come last as
            // the catch-all: checked boxes get backgroundRow1 and all others colorPrimary.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int[] colors;
            colors = new int[]{
                    backgroundRow1,
                    colorPrimary
            };

            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
            checkBox.setChecked(DisplayItem.isItemChecked(item));

            // The row background must be a GradientDrawable, or a container whose current drawable
            // is one, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground().getCurrent();
            // Checked rows get the themed color; unchecked rows get the same resource color used
            // as that color's fallback above.
            if (DisplayItem.isItemChecked(item)) {
                drawable.setColor(backgroundRow0);
            } else {
                drawable.setColor(context.getResources().getColor(2131099939));
            }

            tvLabel.setText(DisplayItem.getItemLabel(item));
            return v;
        }
    }

    /**
     * Saves before notifying so the listener sees the new setting; cacheSettings logs its own
     * failures, so the listener still runs after a failed save. An exception from the listener
     * skips dismiss and is logged.
     */
    private void onPositiveClick(View view) {
        try {
            cacheSettings(debtLoanType, timeOption);
            if (listener != null) {
                listener.onPositive();
            }
            dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment PositiveButton onClick");
        }
    }

    /**
     * Stored settings stay unchanged; rows toggled since opening are dropped with the dialog.
     */
    private void onNegativeClick(View view) {
        try {
            if (listener != null) {
                listener.onNegative();
            }
            dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment NegativeButton onClick");
        }
    }

    /**
     * Flips the tapped row's flag in memory and redraws through notifyDataSetChanged; nothing is
     * stored until the positive button.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DisplayItem item = (DisplayItem) listView.getItemAtPosition(position);
            item.setChecked(!DisplayItem.isItemChecked(item));
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment setOnItemClickListener");
        }
    }

    /**
     * Creates the dialog with the values the other methods read; listener may be null.
     */
    public static SettingDisplayDebtLoanReportDialog newInstance(DialogActionListener listener, CommonEnum.LoanType debtLoanType, CommonEnum.TimeRangeOption timeOption) {
        SettingDisplayDebtLoanReportDialog instance = new SettingDisplayDebtLoanReportDialog();
        instance.listener = listener;
        instance.debtLoanType = debtLoanType;
        instance.timeOption = timeOption;
        return instance;
    }

    /**
     * Builds a new setting rather than editing the stored one: each checked row sets its flag by
     * value (0 loan, 2 collected, 3 borrow, 4 paid), other values are ignored, and unchecked rows
     * leave their flags as the new object starts them. Rows are read back through listView, so it
     * has effect only after onCreateDialog has set the adapter; earlier, the failure is logged.
     */
    public final void cacheSettings(CommonEnum.LoanType type, CommonEnum.TimeRangeOption timeOption){
        try {
            SettingDisplayDebtLoanReport debtLoanReport = new SettingDisplayDebtLoanReport();
            for (int i = 0; i < listView.getCount(); i++) {
                DisplayItem item = (DisplayItem) listView.getItemAtPosition(i);
                if (DisplayItem.isItemChecked(item)) {
                switch (item.getValue()) {
                    case 0:
                        debtLoanReport.setShowLoan(true);
                        break;
                    case 2:
                        debtLoanReport.setShowCollected(true);
                        break;
                    case 3:
                        debtLoanReport.setShowBorrow(true);
                        break;
                    case 4:
                        debtLoanReport.setShowPaid(true);
                        break;
                    default:
                        break;

                }
            }
            }
            // These two flags are set true on every save, whatever the rows say.
            debtLoanReport.setShowNeedCollect(true);
            debtLoanReport.setShowHaveToPay(true);
            debtLoanReport.setDebtLoanType(type);
            debtLoanReport.setTimeOptionEnum(timeOption);


            // Loan and Debt use separate stored settings; any other type builds the object but
            // stores nothing.
            if (type == CommonEnum.LoanType.Loan){
                UserSettings.setDebtLoanReportSetting(debtLoanReport);

            }
            else if (type == CommonEnum.LoanType.Debt){
                UserSettings.setDebtReportSetting(debtLoanReport);

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment cacheSettingDisplay");
        }
    }

    /**
     * Returns the rows for the current loan type, checked from the stored setting; each row's
     * value must match the case in cacheSettings that writes the same flag. The list stays empty
     * when the type has no setting, or when an exception is logged before the rows are added.
     */
    public final ArrayList<DisplayItem> createListItems() {
        ArrayList<DisplayItem> items = new ArrayList<>();
        try {
            SettingDisplayDebtLoanReport mSetting;
            if (this.debtLoanType == CommonEnum.LoanType.Debt)  mSetting = UserSettings.getDebtReportSetting();
            else if (this.debtLoanType == CommonEnum.LoanType.Loan) mSetting = UserSettings.getDebtLoanReportSetting();
            else mSetting = null;
            if (mSetting != null) {
            DisplayItem debtItem = new DisplayItem();
            debtItem.setValue(0);
                debtItem.setLabel(getResources().getString(2131886479));
                if(mSetting.isShowLoan())
                    debtItem.setChecked(true);
                else
                    debtItem.setChecked(false);

            DisplayItem needToCollectItem = new DisplayItem();
            needToCollectItem.setValue(2);
                needToCollectItem.setLabel(getResources().getString(2131887177));
                if(mSetting.isShowCollected())
                    needToCollectItem.setChecked(true);
                else
                    needToCollectItem.setChecked(false);

            DisplayItem collectedAmountItem = new DisplayItem();
            collectedAmountItem.setValue(1);
                collectedAmountItem.setLabel(getResources().getString(2131888185));
                if(mSetting.isShowNeedCollect())
                    collectedAmountItem.setChecked(true);
                else
                    collectedAmountItem.setChecked(false);

            DisplayItem loanItem = new DisplayItem();
            loanItem.setValue(3);
                loanItem.setLabel(getResources().getString(2131886138));
                if(mSetting.isShowBorrow())
                    loanItem.setChecked(true);
                else
                    loanItem.setChecked(false);

            DisplayItem loanPaidItem = new DisplayItem();
            loanPaidItem.setValue(4);
                loanPaidItem.setLabel(getResources().getString(2131888351));
                if(mSetting.isShowPaid())
                    loanPaidItem.setChecked(true);
                else
                    loanPaidItem.setChecked(false);

            DisplayItem needToPayItem = new DisplayItem();
            needToPayItem.setValue(5);
                needToPayItem.setLabel(getResources().getString(2131888362));
                if(mSetting.isShowHaveToPay())
                    needToPayItem.setChecked(true);
                else
                    needToPayItem.setChecked(false);
                // Only these two pairs reach the list, so cacheSettings only ever sees values 0,
                // 2, 3 and 4.
                if (this.debtLoanType == CommonEnum.LoanType.Loan) {
                    items.add(debtItem);
                    items.add(needToCollectItem);

                } else if (this.debtLoanType == CommonEnum.LoanType.Debt) {
                    items.add(loanItem);
                    items.add(loanPaidItem);
                }
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment createListItem");
        }

        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the dialog view by hand instead of using onCreateView; the theme style is applied
     * before inflating so the inflated layout resolves its attributes against it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        getActivity().getTheme().applyStyle(2131952411, false);
        View dialogView = inflater.inflate(2131493164, null, false);
        this.listView = dialogView.findViewById(R.id.listView);
        this.negativeButton = dialogView.findViewById(R.id.negativeButton);
        this.positiveButton = dialogView.findViewById(R.id.positiveButton);
        CustomTextView titleTextView =  dialogView.findViewById(R.id.titleTextView);
        titleTextView.setText(getResources().getString(2131888770));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogView);

        positiveButton.setOnClickListener(view -> onPositiveClick(view));

        negativeButton.setOnClickListener(view -> onNegativeClick(view));

        // Rows are rebuilt from stored settings each time the dialog is created, so earlier
        // unsaved toggles are not kept.
        ArrayList<DisplayItem> items = this.createListItems();

        this.adapter = new DisplayItemAdapter(getContext());
        this.adapter.setItems(items);

        this.listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        this.listView.setAdapter(adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView);

        AlertDialog dialog = builder.create();
        // Replaces the window background; getWindow is non-null once the dialog has been created.
        dialog.getWindow().setBackgroundDrawableResource(2131231529);

        return dialog;
    }
}
