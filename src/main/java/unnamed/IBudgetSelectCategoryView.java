package unnamed;

/**
 * What is shown on the screen; the budget category pickers implement it. Its presenter answers
 * through the callbacks it is given and calls nothing on it yet.
 */
public interface IBudgetSelectCategoryView {
}
