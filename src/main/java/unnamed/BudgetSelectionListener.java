/*
 * Callback contract through which a caller learns which Budget was chosen.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

public interface BudgetSelectionListener {
    void onBudgetSelected(Budget budget);
}
