package unnamed;

/**
 * What is shown on the screen; SavingDepositsActivity implements it. Its presenter calls nothing on it yet.
 */
public interface SavingDepositsView {
}
