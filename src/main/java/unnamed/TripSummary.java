/*
 * Read-only summary of a trip: title, total, member count, start time, recurrence.
 */
package unnamed;

public interface TripSummary {
    String getTitle();
    double getTotalAmount();
    int getMemberCount();
    long getStartTime();
    boolean isRecurring();
}
