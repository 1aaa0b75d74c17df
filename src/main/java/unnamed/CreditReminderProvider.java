package unnamed;

import com.cyretro.finance.model.CreditReminder;

import java.util.ArrayList;
import java.util.List;

public interface CreditReminderProvider {
    /**
     * Fetches the credit reminders that match the given ids.
     */
    ArrayList<CreditReminder> getRemindersByIds(ArrayList<Integer> reminderIds);

    /**
     * Xây dựng Summary
     *
     * @param reminders Danh sách nhắc nợ
     * @return Chuỗi summary
     */
    String buildReminderSummary(List<CreditReminder> reminders);
}
