package unnamed;

/**
 * Interface view của MVP
 */
public interface CreditReminderView extends BaseListener {
}
