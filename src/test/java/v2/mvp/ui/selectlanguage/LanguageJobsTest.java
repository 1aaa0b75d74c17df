package v2.mvp.ui.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import start.StartProgram;
import v2.mvp.ui.introview.FinanceIntroActivity;
import vn.com.cyretro.misafinancialbook.R;

// The intro's language row opens the language list with the app's language marked; done keeps it, a tap on Tiếng Việt switches to it.
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {
    String language = SettingsCache.getInstance().getString("Key_Language");
    Locale locale = Locale.getDefault();

    @After
    public void putLanguageBack() {
        UserSettings.setLanguage(language);
        Locale.setDefault(locale);
    }

    @Test
    public void chosenLanguageIsMarkedAndStored() throws Exception {
        // A device in English, as a new install starts (an earlier screen may have applied another language).
        Locale.setDefault(Locale.US);
        FinanceIntroActivity intro = (FinanceIntroActivity) StartProgram.launch(FinanceIntroActivity.class.getName());
        assertEquals("English", intro.tvLanguage.getText().toString());
        intro.findViewById(R.id.tv_Language).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        SelectLanguageActivity select = (SelectLanguageActivity) StartProgram.open(next);
        ListView list = select.findViewById(R.id.lv_languages);
        assertEquals(View.VISIBLE, row(list, "English").findViewById(R.id.imv_checkbox1).getVisibility());
        assertEquals(View.GONE, row(list, "Tiếng Việt").findViewById(R.id.imv_checkbox1).getVisibility());
        select.toolbar5.findViewById(R.id.btnRight).performClick();
        assertTrue("done leaves the list", select.isFinishing());
        assertEquals("en", UserSettings.getLanguage());

        select = (SelectLanguageActivity) StartProgram.open(next);
        list = select.findViewById(R.id.lv_languages);
        View vietnamese = row(list, "Tiếng Việt");
        list.performItemClick(vietnamese, list.indexOfChild(vietnamese), 0);
        assertEquals("vi", UserSettings.getLanguage());
        intro = (FinanceIntroActivity) StartProgram.open(StartProgram.awaitNext(select));
        assertEquals("Tiếng Việt", intro.tvLanguage.getText().toString());
    }

    private static View row(ListView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_language_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
