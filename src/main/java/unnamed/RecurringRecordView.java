package unnamed;

import com.cyretro.finance.model.Recurring;

import java.util.HashMap;
import java.util.List;

/**
 * What RecurringRecordPresenter tells the screens of due recurring records.
 */
public interface RecurringRecordView {
    void onRecurringLoaded(List<Recurring> recurrings, HashMap<String, List<Recurring>> allRecurring);

    void onDataChanged();
}
