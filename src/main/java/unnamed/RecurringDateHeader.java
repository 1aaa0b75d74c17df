package unnamed;

import com.cyretro.finance.model.Recurring;

import java.util.Date;

/**
 * The date row (view type 0) that leads the due records of one day in the record dialog.
 */
public class RecurringDateHeader extends Recurring {
    public RecurringDateHeader(Date date) {
        setNextExcuteDate(date);
        setViewType(0);
    }
}
