package unnamed;

/**
 * The goal-saving screens as AddGoalSavingAccountPresenter reports to them.
 */
public interface AddGoalSavingAccountView {
    /**
     * The source account of the periodic deposit was copied into the goal; show it.
     */
    void onSelectedFromAccount();
}
