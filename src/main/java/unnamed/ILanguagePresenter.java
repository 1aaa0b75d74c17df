package unnamed;

import com.cyretro.finance.model.Language;

/**
 * What the screen asks of its presenter; LanguagePresenter carries it out.
 */
public interface ILanguagePresenter {
    void onLanguageSelected(Language language);
}
