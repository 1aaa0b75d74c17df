package unnamed;

import java.util.Date;

/**
 * Posted on the event bus when a voucher moved the end date of the user's premium period.
 */
public class UserEndDateEvent {
    public final Date endDate;

    public UserEndDateEvent(Date endDate) {
        this.endDate = endDate;
    }
}
