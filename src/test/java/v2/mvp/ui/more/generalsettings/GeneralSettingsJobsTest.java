package v2.mvp.ui.more.generalsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// General settings: the date-format row lists the formats on rows that show, and the one tapped is stored; the security code row, tapped, opens the code screen; Hide details, tapped, carries the selected marker and, left with back, is stored and keeps the week start chosen before; Add transaction, tapped on its shown row, is the default screen, which its row then names; each of these screens and auto-lock shows one bar, its title beside its back, which closes it; the start-of-week row opens the list of days under its title, and the day tapped is stored; the start-of-month row the same with the days of the month, and the budget month and year lines then start on the day and month chosen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneralSettingsJobsTest {
    private UserSettingInfo before;

    @Before
    public void startOnMondayAndTheFirst() {
        before = UserSettings.getSettingInfo();
        UserSettingInfo info = UserSettings.getSettingInfo();
        info.StartOfWeek = 2;
        info.StartOfMonth = 1;
        info.StartOfYear = 1;
        info.DateFormatDisplay = CommonEnum.DateFormatType.DDMMYYYY.getFormat();
        info.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.showTransactionDetail.getValue());
        UserSettings.setSettingInfo(info);
    }

    @After
    public void putSettingsBack() throws Exception {
        StartProgram.closeScreens();
        UserSettings.setUsePasscode(false);
        SettingsCache.getInstance().saveString("Key_DefaultScreen" + UserSettings.getUserId(), "");
        UserSettings.setSettingInfo(before);
    }

    @Test
    public void weekStartsOnSundayAndMonthOnTheFifth() throws Exception {
        GeneralSettingsActivity settings = open();
        ViewGroup weekRow = settings.findViewById(R.id.lnStartOfWeek);
        assertEquals("Week starts on", ((TextView) weekRow.getChildAt(0)).getText().toString());
        assertEquals("Monday", ((TextView) weekRow.getChildAt(1)).getText().toString());
        View week = choose(settings, R.id.lnStartOfWeek, "Sunday");
        assertEquals("Week starts on", ((TextView) week.findViewById(R.id.title)).getText().toString());
        Bitmap shot = Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888);
        week.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-of-week.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(1, UserSettings.getSettingInfo().StartOfWeek);

        choose(settings, R.id.lnStartOfMonth, "5");
        assertEquals(5, UserSettings.getSettingInfo().StartOfMonth);
        assertEquals(1, UserSettings.getSettingInfo().StartOfWeek);

        // The budget month runs from the 5th, and the budget year, with April chosen, from the 1st of April.
        choose(settings, R.id.lnStartMonthOfYear, "April");
        LocalDate month = LocalDate.now().minusDays(4).withDayOfMonth(5), year = LocalDate.of(LocalDate.now().minusMonths(3).getYear(), 4, 1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        assertEquals("Budget month starts: " + month.format(format) + " - " + month.plusMonths(1).minusDays(1).format(format),
                ((TextView) settings.findViewById(R.id.tvStartMonthDescription)).getText().toString());
        assertEquals("Budget year starts: " + year.format(format) + " - " + year.plusYears(1).minusDays(1).format(format),
                ((TextView) settings.findViewById(R.id.tvStartMonthOfYearDescription)).getText().toString());
    }

    @Test
    public void dateFormatTappedOnItsShownRowIsStored() {
        View row = shownRow(open(), R.id.lnTimeFormat, R.id.llMMDDYYYY, R.id.tvTimeFormatMMDDYYYY, "MM/dd/yyyy");
        row.performClick();
        assertEquals(CommonEnum.DateFormatType.MMDDYYYY.getFormat(), UserSettings.getSettingInfo().DateFormatDisplay);
    }

    @Test
    public void hideDetailsTappedOnItsShownRowIsStored() {
        GeneralSettingsActivity settings = open();
        choose(settings, R.id.lnStartOfWeek, "Saturday");
        assertEquals("Show details", ((TextView) settings.findViewById(R.id.tvShowTransactionDetail)).getText().toString());
        assertEquals("the row shows its title", "Detail display settings", ((TextView) ((android.view.ViewGroup) settings.findViewById(R.id.lnShowTransactionDetail)).getChildAt(0)).getText().toString());
        View row = shownRow(settings, R.id.lnShowTransactionDetail, R.id.cv_hide_detail, R.id.tv_title_hide_detail, "Hide details");
        row.performClick();
        // The chosen row carries the selected marker, which the screen puts beside "Show details" when that is chosen.
        assertEquals(R.drawable.ic_view_detail, shadowOf(((ImageView) row.findViewById(R.id.iv_hide_detail)).getDrawable()).getCreatedFromResId());
        backFromBar((View) row.getParent(), "Detail display settings");
        assertFalse(((View) row.getParent()).isShown());
        assertEquals(CommonEnum.IntroDisplayState.notShowTransactionDetail.getValue(), UserSettings.getSettingInfo().getShowTransactionDetailSettingType());
        assertEquals("Hide details", ((TextView) settings.findViewById(R.id.tvShowTransactionDetail)).getText().toString());
        assertEquals("the week start chosen before is kept", 7, UserSettings.getSettingInfo().StartOfWeek);
    }

    @Test
    public void addTransactionTappedOnItsShownRowIsTheDefaultScreen() {
        GeneralSettingsActivity settings = open();
        assertEquals("Overview", ((TextView) settings.findViewById(R.id.tvScreen)).getText().toString());
        View row = shownRow(settings, R.id.lnDefaultDisplayScreen, R.id.cvTransaction, R.id.tvTitleTransaction, "Add transaction");
        row.performClick();
        backFromBar((View) row.getParent(), "Default screen");
        assertFalse(((View) row.getParent()).isShown());
        assertEquals("AddTransaction", SettingsCache.getInstance().getDefaultScreen().getTAG());
        assertEquals("Add transaction", ((TextView) open().findViewById(R.id.tvScreen)).getText().toString());
    }

    @Test
    public void autoLockAndSettingsCloseFromTheirTitledBars() {
        UserSettings.setUsePasscode(true);
        GeneralSettingsActivity settings = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        settings.findViewById(R.id.lnAutoLock).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView delays = settings.findViewById(R.id.recyclerView);
        assertEquals(delays.getWidth(), delays.getChildAt(0).getWidth());
        backFromBar((View) delays.getParent(), "Auto-lock");
        assertFalse(delays.isShown());
        backFromBar(settings.getWindow().getDecorView(), "General settings");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void securityCodeRowTappedOpensTheCodeScreen() {
        GeneralSettingsActivity settings = open();
        android.widget.CompoundButton code = settings.findViewById(R.id.switchSecurityCode);
        fingerTap(settings.findViewById(R.id.lnSecutityCode));
        android.content.Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity", next.getComponent().getClassName());
        assertEquals(CommonEnum.EntryEditAction.Add.getValue(), next.getIntExtra("PassCodeType", -1));
        assertFalse("the switch stays as no code is set", code.isChecked() || UserSettings.isUsePasscode());
    }

    /** A finger's tap on the middle of the view, scrolled onto the screen: the innermost clickable view under it takes it. */
    public static void fingerTap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The screen's one bar shows its title on the line of its back button, whose tap closes the screen. */
    public static void backFromBar(View screen, String title) {
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        screen.findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        titles.removeIf(view -> !view.isShown());
        assertEquals(1, titles.size());
        Rect shown = new Rect(), back = new Rect();
        assertTrue(titles.get(0).getGlobalVisibleRect(shown));
        View button = screen.findViewById(R.id.toolbar).findViewById(R.id.btnLeft);
        assertTrue(button.getGlobalVisibleRect(back) && back.top < shown.bottom && shown.top < back.bottom);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The settings screen on a device up for a while: the screens ignore a tap within a second of the last. */
    private static GeneralSettingsActivity open() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        return Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
    }

    /** Taps the settings entry and returns the choice row it opens, checked to be shown with its words. */
    private static View shownRow(GeneralSettingsActivity settings, int entry, int row, int title, String text) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        settings.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View shown = settings.findViewById(row);
        assertTrue(shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        assertEquals(text, ((TextView) shown.findViewById(title)).getText().toString());
        return shown;
    }

    /** Scrolls to the settings row and taps it as shown, then the list's row that reads choice; returns the list screen as it showed. */
    private static View choose(GeneralSettingsActivity settings, int row, String choice) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        View shown = settings.findViewById(row);
        ((ScrollView) shown.getParent().getParent()).scrollTo(0, shown.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = settings.findViewById(R.id.rcTimeStart);
        View screen = (View) list.getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (choice.equals(((TextView) item.findViewById(R.id.tvTitle)).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return screen;
            }
        }
        throw new AssertionError("no row " + choice);
    }

    @Test
    public void suggestionsSaveStoresTheVoiceAndChatChoicesUnderTheirOwnKeys() {
        SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_VOICE_TO_NOTE", true);
        SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_CHAT_TO_NOTE", true);
        try {
            GeneralSettingsActivity settings = open();
            settings.findViewById(R.id.lnAISuggestion).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.llChat).performClick();
            TextView save = dialog.findViewById(R.id.btnCancel);
            assertEquals(settings.getString(R.string.save), save.getText().toString());
            save.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(SettingsCache.getInstance().isVoiceToNoteEnabled());
            assertFalse(SettingsCache.getInstance().isChatToNoteEnabled());
        } finally {
            SettingsCache.getInstance().removeKey("KEY_CACHE_ON_VOICE_TO_NOTE");
            SettingsCache.getInstance().removeKey("KEY_CACHE_ON_CHAT_TO_NOTE");
        }
    }
}
