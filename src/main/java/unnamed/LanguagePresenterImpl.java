package unnamed;

import android.content.Context;

import com.cyretro.finance.model.Language;

/**
 * Applies the language picked on the language screen and, when that succeeds, sends the user
 * back to the main tabs so every screen is built again in the new language.
 */
public class LanguagePresenterImpl extends BasePresenter<LanguageView, LanguageSyncHelper> implements LanguageSelectionListener {

    public LanguagePresenterImpl(LanguageView view) {
        super(view);
    }

    @Override
    public LanguageSyncHelper createModel() {
        return new LanguageSyncHelper();
    }

    @Override
    public void onLanguageSelected(Language language, Context context) {
        model.setContext(context);
        if (model.applyLanguage(language)) {
            view.gotoMainTab();
        }
    }
}
