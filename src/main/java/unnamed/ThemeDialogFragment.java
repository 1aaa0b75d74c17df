package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.SettingsCache;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Lets the user pick the app theme. The pick is saved under KEY_THEME, which the application
 * reads at start, becomes the theme of the screens opened from now on, and the current screen is
 * recreated with it.
 */
public class ThemeDialogFragment extends DialogFragment {

    public static final int[] THEMES = {R.style.AppThemeBlue, R.style.AppTheme, R.style.AppThemeDark};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = {getString(R.string.theme_blue), getString(R.string.theme_light), getString(R.string.theme_dark)};
        int checked = 0;
        for (int i = 0; i < THEMES.length; i++) {
            if (THEMES[i] == AppConstants.dialogThemeResId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_theme)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    SettingsCache.getInstance().saveInt("KEY_THEME", THEMES[which]);
                    AppConstants.dialogThemeResId = THEMES[which];
                    dismiss();
                    if (getActivity() != null) {
                        getActivity().recreate();
                    }
                })
                .create();
    }
}
