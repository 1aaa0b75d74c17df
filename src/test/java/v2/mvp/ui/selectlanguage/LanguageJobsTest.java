/*
 * Robolectric tests that drive the language screens through StartProgram helpers: each screen is
 * opened from the intent the previous one started, and views are clicked as a user would. Both
 * tests change process-wide state, namely the stored language in UserSettings and the default
 * Locale. The fields capture these before each test, and the @After method writes them back once
 * the screens are closed. row lays out a ListView before searching its rows, and switchTo runs one
 * full pass through the general settings and returns a view of the main tabs it leads to.
 */
package v2.mvp.ui.selectlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Locale;

import start.StartProgram;
import unnamed.SelectLanguageFragment;
import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsActivity;
import vn.com.cyretro.misafinancialbook.R;

// The intro's language row opens the language list with the app's language marked; done keeps it, a tap on Tiếng Việt switches to it. From the general settings, the main tabs follow a switch to Vietnamese and back to English.
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {
    /**
     * JUnit builds a new instance for each test, so this reads the stored language under
     * "Key_Language" before every test body runs.
     */
    String language = SettingsCache.getInstance().getString("Key_Language");
    /**
     * Saved because the first test overwrites the default with Locale.US.
     */
    Locale locale = Locale.getDefault();

    /**
     * Runs after every test, even a failed one, so the next test starts from the captured language
     * and locale.
     */
    @After
    public void putLanguageBack() throws Exception {
        StartProgram.closeScreens();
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
        // Taking the intent removes it from the shadow's queue; the same intent is reused below to
        // open the list a second time.
        Intent next = shadowOf(intro).getNextStartedActivity();
        SelectLanguageActivity select = (SelectLanguageActivity) StartProgram.open(next);
        ListView list = select.findViewById(R.id.lv_languages);
        // Only the marked row shows its checkbox image; the others hide it with GONE.
        assertEquals(View.VISIBLE, row(list, "English").findViewById(R.id.imv_checkbox1).getVisibility());
        assertEquals(View.GONE, row(list, "Tiếng Việt").findViewById(R.id.imv_checkbox1).getVisibility());
        select.languageToolbar.findViewById(R.id.btnRight).performClick();
        assertTrue("done leaves the list", select.isFinishing());
        assertEquals("en", UserSettings.getLanguage());

        // The first list has finished, so a new instance is opened from the saved intent.
        select = (SelectLanguageActivity) StartProgram.open(next);
        list = select.findViewById(R.id.lv_languages);
        View vietnamese = row(list, "Tiếng Việt");
        // The list is laid out from the top with no scroll, so a row's child index equals its
        // adapter position, e.g. the second row is position 1.
        list.performItemClick(vietnamese, list.indexOfChild(vietnamese), 0);
        assertEquals("vi", UserSettings.getLanguage());
        // awaitNext gives the intent the list starts after the tap; the intro opened from it shows
        // the new language.
        intro = (FinanceIntroActivity) StartProgram.open(StartProgram.awaitNext(select));
        assertEquals("Tiếng Việt", intro.tvLanguage.getText().toString());
    }

    @Test
    public void mainTabsFollowTheLanguageBackToEnglish() throws Exception {
        // Starting from English makes the first switch a real change of language.
        UserSettings.setLanguage("en");
        assertEquals("Khác", switchTo("Tiếng Việt").getText().toString());
        assertEquals("More", switchTo("English").getText().toString());
    }

    /** Picks the language on the general settings' language screen and agrees; returns the new main tabs' More tab's title. */
    private static TextView switchTo(String name) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity settings = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), GeneralSettingsActivity.class));
        settings.findViewById(R.id.lnLanguage).performClick();
        // Two seconds of the main looper let the click's posted work add the language fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The language screen is the second fragment in the settings activity's manager.
        SelectLanguageFragment screen = (SelectLanguageFragment) ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(1);
        // The screen's own title, not the name it is logged under.
        assertEquals(settings.getString(R.string.activity_init_language_header_initialize), screen.toolbar.titleText.getText().toString());
        // Linear search by display name with no bound: a name not in the list ends in an exception
        // from get rather than an assertion.
        int i = 0;
        while (!name.equals(screen.adapter.getItems().get(i).getName())) {
            i++;
        }
        screen.listView.performItemClick(screen.listView.getChildAt(i), i, 0);
        // Lets the confirmation dialog fragment be added before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) screen.getChildFragmentManager().getFragments().get(0)).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(shadowOf(settings).getNextStartedActivity());
        // Child 1 of the tab view is read as its title TextView.
        return (TextView) tabs.bottomBar.getTabWithId(R.id.tab_more).getChildAt(1);
    }

    private static View row(ListView list, String name) {
        // Without a measure and layout pass, the ListView has no child rows and getChildCount is
        // 0; the fixed 1080x1920 frame gives it room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_language_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test and names the row that was not found.
        throw new AssertionError("no row " + name);
    }
}
