package unnamed;

import com.cyretro.finance.model.event.EventTransaction;

/**
 * A sponsor shown under a trip event transaction: the sponsor's transaction and name.
 */
public class SponsorItem {
    public EventTransaction transaction;
    public String name;
    public boolean paid;

    public EventTransaction getTransaction() {
        return transaction;
    }

    public String getName() {
        return name;
    }

    public boolean isPaid() {
        return paid;
    }
}
