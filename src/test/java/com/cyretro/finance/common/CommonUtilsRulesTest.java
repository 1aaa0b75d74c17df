/*
 * Each test starts from cleared preferences and a fixed user id, then drives one CommonUtils rule
 * with fixed input and checks the exact figures it returns.
 */
package com.cyretro.finance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.Recurring;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Debt and loan totals per person, the next reminder of a recurring transaction, and the
 * upgrade popup that holds premium features for a user without premium.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsRulesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MISAApplication.appContext = app;
        // Clearing the preferences and dropping the SettingsCache instance keeps values stored by
        // an earlier test from leaking into this one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        SettingsCache.Instance = null;
        UserSettings.setUserId("user-1");
    }

    /**
     * Builds one report row with only person, currency and amount set.
     */
    private static DebtLoanReportEntity row(String person, String currency, double amount) {
        DebtLoanReportEntity entity = new DebtLoanReportEntity();
        entity.setRelatedPerson(person);
        entity.setCurrencyCode(currency);
        entity.setAmount(amount);
        return entity;
    }

    @Test
    public void borrowedMoneyIsGroupedPerPersonLessWhatWasRepaid() {
        List<DebtLoanReportEntity> borrowed = new ArrayList<>();
        borrowed.add(row("An", "VND", 100));
        borrowed.add(row("an", "VND", 50));
        borrowed.add(row("Binh", "VND", 70));
        List<DebtLoanReportEntity> repaid = new ArrayList<>();
        repaid.add(row("An", "VND", 30));
        repaid.add(row("Chi", "VND", 10));

        // The repaid list goes first and the borrowed list second. Traced: An's rows of 100 and
        // "an" of 50 merge despite the letter case into 150 borrowed, and less 30 repaid that
        // gives a total of 120. Binh stays at 70. Chi was repaid but never borrowed and gets no
        // row, so two rows remain.
        List<DebtLoanReportEntity> result = CommonUtils.groupDebtLoanReport(repaid, borrowed, "");

        assertEquals(2, result.size());
        assertEquals(150, result.get(0).getDebtLoanAmount(), 0.001);
        assertEquals(120, result.get(0).getTotalAmount(), 0.001);
        assertEquals(CommonEnum.LoanType.Debt.getValue(), result.get(0).getDebitStatementType());
        assertEquals(70, result.get(1).getTotalAmount(), 0.001);
        // Given the same borrowed rows and a null repaid list, groupLoanReport marks its rows as
        // Loan where groupDebtLoanReport marked them as Debt.
        assertEquals(CommonEnum.LoanType.Loan.getValue(),
                CommonUtils.groupLoanReport(null, borrowed, "").get(0).getDebitStatementType());
    }

    @Test
    public void monthlyReminderMovesToTheNextDueDateStillAhead() {
        Calendar due = Calendar.getInstance();
        // The due date lies three days in the past, so the rule must move it forward.
        due.add(Calendar.DAY_OF_MONTH, -3);
        Recurring recurring = new Recurring();
        recurring.setNextExcuteDate(due.getTime());
        recurring.setRecurringType(CommonEnum.RecurringType.Bymonthly.getValue());
        recurring.setReminderType(CommonEnum.NotifyBeforeOption.OneDay.getValue());

        CommonUtils.buildReminderDateForRecurring(RuntimeEnvironment.getApplication(), recurring);

        // Expected: one month after the old due date, which is again ahead of now. The reminder
        // falls one day before it, 24 × 60 × 60 × 1000 = 86,400,000 ms, as the OneDay option asks.
        Calendar expected = (Calendar) due.clone();
        expected.add(Calendar.MONTH, 1);
        assertEquals(expected.getTime(), recurring.getNextExcuteDate());
        assertEquals(expected.getTimeInMillis() - 24L * 60 * 60 * 1000, recurring.getReminderDate().getTime());
    }

    @Test
    public void premiumFeatureIsHeldOnlyWithoutPremium() {
        // showUpgradePopupIfNeeded takes an Activity, so a started one is built here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // True means the feature is held. The setup left premium unset, so the user counts as free
        // here.
        assertTrue(CommonUtils.showUpgradePopupIfNeeded(activity, CommonEnum.PopupUpdateTarget.SpeechToTransaction));
        // without the server's lock option a free user may still add accounts
        assertFalse(CommonUtils.showUpgradePopupIfNeeded(activity, CommonEnum.PopupUpdateTarget.Account));
        // Once premium is set, the same target no longer returns true.
        UserSettings.setPremium(true, "test");
        assertFalse(CommonUtils.showUpgradePopupIfNeeded(activity, CommonEnum.PopupUpdateTarget.SpeechToTransaction));
    }
}
