package unnamed;

/**
 * The debt/loan category lists (DebtLoanListFragment, DebtLoanExpandableListFragment); they take their
 * categories from the category screen, so their presenter tells them nothing.
 */
public interface DebtLoanListView {
}
