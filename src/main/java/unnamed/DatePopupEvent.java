package unnamed;

import java.util.Date;

/**
 * Asks the personal-information screen, through the event bus, to open its date picker at date.
 */
public class DatePopupEvent {
    public final Date date;

    public DatePopupEvent(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
