/*
 * Callback that receives the chosen Language together with a Context.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.model.Language;

public interface LanguageSelectionListener {
    void onLanguageSelected(Language language, Context context);
}
