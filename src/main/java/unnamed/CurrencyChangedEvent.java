package unnamed;

/**
 * Posted on the event bus after the main currency setting changed.
 */
public class CurrencyChangedEvent {
}
