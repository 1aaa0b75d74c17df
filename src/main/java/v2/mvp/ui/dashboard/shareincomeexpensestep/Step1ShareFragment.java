/*
 * Sets the language of the share screens. On init it takes the code saved under
 * "LANGUAGE_CODE_SHARE", or else falls back on the app language, and stores it in the static
 * ShareIncomeExpenseActivityV2.LANGUAGE_CODE. It then switches the locale and refreshes the title,
 * the label and the flag icon. Tapping the language row opens a ShareOptionsMenu whose two actions
 * set, apply and save "vi" or "en". Step2ShareFragment reads the same static code, so the choice
 * made here carries into the next step.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import unnamed.BaseFragment;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;

public class Step1ShareFragment extends BaseFragment {

    @BindView(2131297597)
    public LinearLayout llLanguage;
    @BindView(2131298998)
    public CustomTextViewV2 tvLanguage;
    @BindView(2131299245)
    public CustomTextViewV2 tvTitle;
    @BindView(2131297366)
    public CircleImageView ivLanguage;

    @Override
    public void initViews(View view) {
        // Binding must come first, because the listener and changeLanguage below use the bound
        // fields, which stay null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        llLanguage.setOnClickListener(this::onLanguageClick);
        // A saved value wins over the app language. Any value other than "vi", compared
        // case-insensitively, becomes "en", so "VI" gives "vi" and "fr" gives "en".
        if (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("LANGUAGE_CODE_SHARE"))) {
            if (SettingsCache.getInstance().getString("LANGUAGE_CODE_SHARE").equalsIgnoreCase("vi")) {
                ShareIncomeExpenseActivityV2.LANGUAGE_CODE = "vi";
            } else {
                ShareIncomeExpenseActivityV2.LANGUAGE_CODE = "en";
            }
        } else {
            // No saved choice: fall back to English unless the app language is Vietnamese
            if (!UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                ShareIncomeExpenseActivityV2.LANGUAGE_CODE = "en";
            }
        }

        changeLanguage(ShareIncomeExpenseActivityV2.LANGUAGE_CODE);
    }


    /**
     * Switches both the JVM default locale and the resources' configuration, so every later
     * getString or setText with a resource id resolves in the chosen language. The title is set
     * only after the update for that reason.
     */
    public void changeLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
        tvTitle.setText(2131889022);
        // Only "vi" shows the VN label and its icon; any other code shows EN.
        if (lang.equalsIgnoreCase("vi")) {
            tvLanguage.setText("VN");
            ivLanguage.setImageResource(2131232287);

        } else {
            tvLanguage.setText("EN");
            ivLanguage.setImageResource(2131232286);
        }
    }

    /**
     * Any error while building or showing the menu is logged and swallowed, and the language stays
     * as it was.
     */
    public final void showLanguageMenu() {
        try {
            ShareOptionsMenu menu = new ShareOptionsMenu(getContext(), llLanguage);
            menu.setListener(new ShareOptionsMenu.ShareMenuListener() {


                @Override
                public void onPrimaryAction() {
                    ShareIncomeExpenseActivityV2.LANGUAGE_CODE = "vi";
                    changeLanguage("vi");
                    tvLanguage.setText("VN");
                    ivLanguage.setImageResource(2131232287);
                    // Saving the choice makes it win over the app language the next time initViews
                    // runs.
                    SettingsCache.getInstance().saveString("LANGUAGE_CODE_SHARE", "vi");
                }

                @Override
                public void onSecondaryAction() {
                    ShareIncomeExpenseActivityV2.LANGUAGE_CODE = "en";
                    changeLanguage("en");
                    tvLanguage.setText("EN");
                    ivLanguage.setImageResource(2131232286);
                    SettingsCache.getInstance().saveString("LANGUAGE_CODE_SHARE", "en");


                }

            });
            menu.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "Step1ShareFragment showMenu");
        }
    }


    @Override
    public int getLayoutId() {
        return 2131493354;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void onLanguageClick(View view) {
        showLanguageMenu();
    }

}
