/*
 * Tests the credit reminder presenter's two calls: getRemindersByIds turns saved ids into the full
 * list of options with those ids ticked, and buildReminderSummary turns the ticked rows back into
 * a bracketed id list. The view's loading calls do nothing, so only the returned values are
 * checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyretro.finance.model.CreditReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Credit card reminders: one row per option, picked from the saved ids, and the summary of the
 * picked ones that goes back to the account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditReminderPresenterTest {

    private final CreditReminderPresenter presenter = new CreditReminderPresenter(new CreditReminderView() {
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    });

    @Test
    public void everyOptionIsListedAndTheSavedOnesArePicked() {
        // Ids 1 and 3 are saved out of five options. The rows stay in id order 0 to 4, so rows 1
        // and 3 are ticked and row 0 is not.
        List<CreditReminder> reminders = presenter.getRemindersByIds(new ArrayList<>(Arrays.asList(1, 3)));
        assertEquals(5, reminders.size());
        assertEquals(0, reminders.get(0).getId());
        assertEquals(4, reminders.get(4).getId());
        assertFalse(reminders.get(0).isCheck());
        assertTrue(reminders.get(1).isCheck());
        assertTrue(reminders.get(3).isCheck());
    }

    @Test
    public void theSummaryHoldsThePickedIdsInListOrder() {
        // The ids are saved as 3, 1, and row 4 is ticked by hand. The summary follows row order,
        // not saved order, so it reads [1,3,4].
        List<CreditReminder> reminders = presenter.getRemindersByIds(new ArrayList<>(Arrays.asList(3, 1)));
        reminders.get(4).setCheck(true);
        assertEquals("[1,3,4]", presenter.buildReminderSummary(reminders));
    }

    @Test
    public void nothingPickedGivesAnEmptyList() {
        // An empty saved list ticks no row, and the summary of no rows is the empty brackets.
        List<CreditReminder> reminders = presenter.getRemindersByIds(new ArrayList<>());
        assertEquals("[]", presenter.buildReminderSummary(reminders));
    }
}
