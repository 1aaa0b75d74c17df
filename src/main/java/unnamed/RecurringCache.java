package unnamed;

import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;

/**
 * Recurring entries held in memory between screens: the due entries shown in the record dialog,
 * and the entries of a record being edited.
 */
public class RecurringCache {
    /** Due entries, each with its own temporary ID; built by RecurringListFragment. */
    public static ArrayList<Recurring> cachedRecurringList = new ArrayList<>();
    /** Entries edited from a record. */
    public static ArrayList<Recurring> cachedRecords = new ArrayList<>();
}
