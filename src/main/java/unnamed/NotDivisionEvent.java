package unnamed;

/**
 * Event-bus signals about which trip members are left out of the money division.
 */
public class NotDivisionEvent {

    /** Posted when members were taken into or out of the division; the member lists reload. */
    public static class Changed {
    }
}
