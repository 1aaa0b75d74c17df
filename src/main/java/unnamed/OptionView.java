package unnamed;

/**
 * What is shown on the screen; NotificationOptionActivity implements it. Its presenter calls nothing on it yet.
 */
public interface OptionView {
}
