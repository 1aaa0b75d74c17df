/*
 * Applies a chosen language. It stores the supported language code and a changed flag, logs the
 * locale, saves it as both the app and the user locale, then applies it to the context. Any
 * exception is passed to CommonUtils.handleException and reported as false.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Language;

public class LanguageSyncHelper extends BaseModel {

    public boolean applyLanguage(Language language) {
        try {
            UserSettings.setLanguageCode(CommonUtils.getSupportedLanguage(language.getLocale()));
            UserSettings.setLanguageChanged(true);
            NoOpLogger.log("TestLog", " doSyncUserWhenAcceptLanguage: " + language.getLocale());

            UserSettings.setAppLocale(language.getLocale());
            UserSettings.setUserLocale(language.getLocale());
            CommonUtils.applyLocale(context, language.getLocale());
            return true;
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            return false;
        }
    }
}
