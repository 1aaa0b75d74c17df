package unnamed;

/**
 * The screens that pick a recurring option (frequency, weekdays) from RecurringOptionsPresenter;
 * the presenter only supplies lists, so it tells them nothing back.
 */
public interface RecurringOptionView {
}
