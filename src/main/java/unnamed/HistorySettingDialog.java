/*
 * Shows four checkboxes filled from the stored account-history display setting. Save copies their
 * states back into that same setting object, writes it through UserSettings, closes the dialog and
 * then calls onSave. Cancel closes the dialog and calls onCancel without writing anything. Both
 * default button actions are null, and the save and cancel logic lives in the layout's own
 * buttons.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Lets the user choose what the account history rows show (balance, description, the day's total
 * expense and income). Save stores the choice in UserSettings and then tells the listener.
 */
public class HistorySettingDialog extends BaseButtonDialogFragment {

    public interface Listener {
        void onSave();

        void onCancel();
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    public Listener settingListener;

    /**
     * The listener is kept in a field, not in the arguments bundle, so a dialog that the system
     * recreates from its no-argument constructor has no listener.
     */
    public static HistorySettingDialog newInstance(Listener listener) {
        HistorySettingDialog dialog = new HistorySettingDialog();
        dialog.settingListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_history_setting;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        return null;
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return null;
    }

    @Override
    public void bindContent(View view) {
        // The setting read here is the object that Save edits and stores; the checkboxes are read
        // only when Save is tapped.
        SettingDisplayHistoryAccount setting = UserSettings.getHistoryAccountSetting();
        CheckBox balance = view.findViewById(R.id.historySettingBalance);
        CheckBox description = view.findViewById(R.id.historySettingDescription);
        CheckBox totalExpense = view.findViewById(R.id.historySettingTotalExpense);
        CheckBox totalIncome = view.findViewById(R.id.historySettingTotalIncome);
        balance.setChecked(setting.isShowBalance());
        description.setChecked(setting.isShowDescription());
        totalExpense.setChecked(setting.isShowTotalExpense());
        totalIncome.setChecked(setting.isShowTotalIncome());
        view.findViewById(R.id.historySettingSave).setOnClickListener(v -> {
            // If any step throws, the exception is logged, the dialog stays open and onSave is not
            // called.
            try {
                setting.setShowBalance(balance.isChecked());
                setting.setShowDescription(description.isChecked());
                setting.setShowTotalExpense(totalExpense.isChecked());
                setting.setShowTotalIncome(totalIncome.isChecked());
                UserSettings.setHistoryAccountSetting(setting);
                // Dismissal comes after the setting is stored and before onSave, so the listener
                // runs with the new choice already saved.
                dismiss();
                if (settingListener != null) {
                    settingListener.onSave();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "HistorySettingDialog save");
            }
        });
        // Cancel leaves the stored setting as it was.
        view.findViewById(R.id.historySettingCancel).setOnClickListener(v -> {
            dismiss();
            if (settingListener != null) {
                settingListener.onCancel();
            }
        });
    }
}
