package unnamed;

import com.cyretro.finance.model.RecurringFrequency;
import com.cyretro.finance.model.WeekDayRecurring;
import java.util.ArrayList;

/**
 * What the screen asks of its presenter; RecurringOptionsPresenter carries it out.
 */
public interface RecurringPresenter {
    ArrayList<WeekDayRecurring> getWeekDays();

    ArrayList<RecurringFrequency> getRecurringFrequencies();
}
