package unnamed;

/**
 * Event bus events of planned transactions.
 */
public class PlanningEvents {
    /**
     * Posted when the planned transactions changed, so their lists reload.
     */
    public static class PlanningEvent {
    }
}
