package unnamed;

/**
 * Told when a saved transaction needs the budget notifications rebuilt, and when that build is done.
 */
public interface BudgetCallback {
    void onBuildNotifiBudget();

    void onBuildBudgetCompleted();
}
