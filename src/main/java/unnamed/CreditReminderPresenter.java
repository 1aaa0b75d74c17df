package unnamed;

import com.cyretro.finance.model.CreditReminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for choosing when a credit card payment is reminded: builds the reminder rows and the
 * summary returned to the account screen.
 */
public class CreditReminderPresenter extends BasePresenter<CreditReminderView, CreditReminderFactory> implements CreditReminderProvider {

    public CreditReminderPresenter(CreditReminderView view) {
        super(view);
    }

    @Override
    public CreditReminderFactory createModel() {
        return new CreditReminderFactory();
    }

    @Override
    public ArrayList<CreditReminder> getRemindersByIds(ArrayList<Integer> reminderIds) {
        return model.buildReminders(reminderIds);
    }

    @Override
    public String buildReminderSummary(List<CreditReminder> reminders) {
        return model.serializeCheckedIds(reminders);
    }
}
