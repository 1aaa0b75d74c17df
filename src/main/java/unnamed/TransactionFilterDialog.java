/*
 * Builds a single-choice list from every TransactionFilterScope value, titled by each scope's
 * getStringTitle, with the scope passed to newInstance pre-checked. Tapping an item closes the
 * dialog and hands the matching scope to the listener. newInstance sets both fields directly on
 * the instance, and onCreateDialog reads them.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyretro.finance.common.CommonEnum;

/**
 * Lets the user pick which transactions a list shows: all, only those left out of reports, or only
 * those counted in them. Picking one closes the dialog and tells the listener.
 */
public class TransactionFilterDialog extends DialogFragment {

    public interface FilterListener {
        void onFilterClicked(CommonEnum.TransactionFilterScope filterScope);
    }

    public FilterListener listener;
    public CommonEnum.TransactionFilterScope selectedScope;

    public static TransactionFilterDialog newInstance(FilterListener listener, CommonEnum.TransactionFilterScope selectedScope) {
        TransactionFilterDialog dialog = new TransactionFilterDialog();
        dialog.listener = listener;
        dialog.selectedScope = selectedScope;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonEnum.TransactionFilterScope[] scopes = CommonEnum.TransactionFilterScope.values();
        String[] titles = new String[scopes.length];
        // Stays 0 when selectedScope is null or matches no value, so the first scope is
        // pre-checked.
        int checked = 0;
        for (int i = 0; i < scopes.length; i++) {
            titles[i] = scopes[i].getStringTitle(requireContext());
            if (scopes[i] == selectedScope) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    dismiss();
                    if (listener != null) {
                        // which indexes the same values() array that built titles, so it maps
                        // straight back to the tapped scope.
                        listener.onFilterClicked(scopes[which]);
                    }
                })
                .create();
    }
}
