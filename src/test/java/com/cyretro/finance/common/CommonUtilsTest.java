/*
 * Pins CommonUtils and UserSettings output to exact strings and values from an empty settings
 * store. Number formats switch with the language setting. Dates use one English text pattern both
 * to write and to read. Premium status follows a stored end date as well as the premium flag.
 */
package com.cyretro.finance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * The rules of money and date text, stored credentials and settings defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * The Robolectric application, used as the Context for the formatting calls.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MISAApplication.appContext = app;
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        SettingsCache.Instance = null;
        UserSettings.setUserId("user-1");
    }

    /**
     * clear() before set() drops the current time's milliseconds, so two calls with equal
     * arguments give equal Dates.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void moneyIsWrittenInVietnameseMarksWithTheCurrencySymbol() {
        UserSettings.setLanguage("vi");
        // In Vietnamese, dots group thousands and a comma marks decimals. VND is written with no
        // decimals, so 1234567.5 rounds up to 1.234.568, while USD keeps the half as ",5".
        assertEquals("1.234.568 ₫", CommonUtils.convertDoubleToCurrencyWithSymbol(app, 1234567.5, "VND"));
        assertEquals("1.234.567,5", CommonUtils.formatCurrencyByCode(1234567.5, "USD"));
    }

    @Test
    public void moneyIsWrittenInEnglishMarks() {
        UserSettings.setLanguage("en");
        assertEquals("1,234,567.25", CommonUtils.formatCurrencyByCode(1234567.25, "USD"));
        // A negative amount keeps its minus sign in front.
        assertEquals("-1,000", CommonUtils.formatCurrencyByCode(-1000, "VND"));
    }

    @Test
    public void typedAmountsAreReadInTheUsersMarks() {
        UserSettings.setLanguage("vi");
        assertEquals(1234567.5, CommonUtils.parseLocalizedNumber("1.234.567,5"), 0);
        UserSettings.setLanguage("en");
        assertEquals(1234567.5, CommonUtils.parseLocalizedNumber("1,234,567.5"), 0);
        // Empty text reads as 0 instead of throwing.
        assertEquals(0, CommonUtils.parseLocalizedNumber(""), 0);
    }

    @Test
    public void datesExchangedWithTheServerReadBackTheSame() {
        Date when = date(2024, Calendar.FEBRUARY, 29, 13, 5, 9);
        String text = CommonUtils.formatEnglishDateTime(when);
        // The 12-hour pattern writes 13:05:09 as 01:05:09 PM, with the month first.
        assertEquals("02/29/2024 01:05:09 PM", text);
        assertEquals(when, CommonUtils.parseDateOrMinimum(text));
        assertEquals(when, CommonUtils.parseDate("2024-02-29 13:05:09"));
        // Unreadable text gives getMinDate(), not null or an exception.
        assertEquals(CommonUtils.getMinDate(), CommonUtils.parseDateOrMinimum("not a date"));
    }

    @Test
    public void periodsFollowTheCalendar() {
        // Counted by calendar date, not elapsed time: 29 days and 3 hours pass, but Jan 31 to Mar
        // 1 in leap-year 2024 is 30 dates apart.
        assertEquals(30, CommonUtils.countDaysBetween(date(2024, Calendar.JANUARY, 31, 22, 0, 0), date(2024, Calendar.MARCH, 1, 1, 0, 0)));
        Date[] february = CommonUtils.getMonthRange(date(2024, Calendar.FEBRUARY, 10, 8, 0, 0));
        assertEquals(date(2024, Calendar.FEBRUARY, 1, 0, 0, 0), february[0]);
        // The range runs from the first day at 00:00:00 to the last at 23:59:59. Since 2024 is a
        // leap year, February ends on the 29th.
        assertEquals(date(2024, Calendar.FEBRUARY, 29, 23, 59, 59), february[1]);
        // The time of day is ignored, so 01:00 and 23:00 on one date compare as equal.
        assertEquals(0, CommonUtils.compareDates(date(2024, Calendar.MAY, 1, 1, 0, 0), date(2024, Calendar.MAY, 1, 23, 0, 0)));
    }

    @Test
    public void settingsHaveTheirDefaults() {
        assertEquals("VND", UserSettings.getCurrencyCode());
        // Robolectric's default locale is English, so the language default reads "en".
        assertEquals("the device's language", "en", UserSettings.getLanguage());
        assertEquals("21:00", UserSettings.getAlarmTime());
        assertFalse(UserSettings.isPremium());
        assertFalse(CommonUtils.isUserPremium());
    }

    @Test
    public void premiumEndsOnItsEndDate() {
        UserSettings.setPremium(true, "test");
        // The end date is written in the same English text format. Two days ahead keeps premium
        // on. Two days back ends it, although the premium flag stays set.
        UserSettings.setIsoEndDateSilently(CommonUtils.formatEnglishDateTime(CommonUtils.addDays(CommonUtils.getToday(), 2, true)));
        assertTrue(CommonUtils.isUserPremium());
        UserSettings.setIsoEndDateSilently(CommonUtils.formatEnglishDateTime(CommonUtils.addDays(CommonUtils.getToday(), -2, true)));
        assertFalse(CommonUtils.isUserPremium());
    }

    @Test
    public void storedCredentialsReadBack() {
        // The stored password is Base64 text that decrypt turns back. The Vietnamese marks check
        // that non-ASCII text survives the round trip.
        UserSettings.setPasswordCrypt(CommonUtils.encodeBase64("mật khẩu 1"));
        assertEquals("mật khẩu 1", CommonUtils.decrypt(UserSettings.getPasswordCrypt()));
        assertEquals("", CommonUtils.decrypt(null));
    }
}
