/*
 * Applies a chosen language through LanguageSyncHelper. onLanguageSelected shows loading, then
 * calls onLoadStarted if applyLanguage returns true and onLoadFailed if it returns false.
 */
package unnamed;

import com.cyretro.finance.model.Language;

public class LanguagePresenter extends BasePresenter<SelectLanguageView,LanguageSyncHelper> implements ILanguagePresenter {

    public LanguagePresenter(SelectLanguageView view) {
        super(view);
    }
    @Override
    public LanguageSyncHelper createModel() {
        return new LanguageSyncHelper();

    }

    @Override
    public void onLanguageSelected(Language language) {
        view.showLoading();
        if (model.applyLanguage(language)) {
            view.onLoadStarted();
        } else {
            view.onLoadFailed();
        }
    }
}
