/*
 * Builds the list of credit reminder options and turns the checked ones back into JSON.
 * buildReminders makes one CreditReminder per notify option, in a fixed order from payment date to
 * two weeks, and gives each the same selectedIds list. serializeCheckedIds collects the IDs of
 * checked reminders in list order and writes them as a JSON array, which is empty when none are
 * checked.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.CreditReminder;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;

public class CreditReminderFactory extends BaseModel {
    public ArrayList<CreditReminder> buildReminders(ArrayList<Integer> selectedIds) {
        ArrayList<CreditReminder> list = new ArrayList<>();
        list.add(new CreditReminder(CommonEnum.CreditNotifyOption.PaymentDate.getValue(), selectedIds));
        list.add(new CreditReminder(CommonEnum.CreditNotifyOption.OneDay.getValue(), selectedIds));
        list.add(new CreditReminder(CommonEnum.CreditNotifyOption.TwoDay.getValue(), selectedIds));
        list.add(new CreditReminder(CommonEnum.CreditNotifyOption.OneWeek.getValue(), selectedIds));
        list.add(new CreditReminder(CommonEnum.CreditNotifyOption.TwoWeek.getValue(), selectedIds));
        return list;
    }

    public String serializeCheckedIds(List<CreditReminder> reminders) {
        ArrayList<Integer> ids = new ArrayList<>();

        for (CreditReminder reminder : reminders) {
            if (reminder.isCheck()) {
                ids.add(reminder.getId());
            }
        }

        return CommonUtils.createDateGson().toJson(ids);
    }
}
