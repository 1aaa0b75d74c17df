package unnamed;

/**
 * Posted on the event bus after a purchase or promotion upgraded the user to premium.
 */
public class PremiumUpgradedEvent {
}
