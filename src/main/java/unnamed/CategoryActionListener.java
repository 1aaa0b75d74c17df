/*
 * Callbacks for category rows: a plain click, a named action on a category, and a named action on
 * one debt/loan entry under a category.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;

public interface CategoryActionListener {
	void onCategoryClick(IncomeExpenseCategory group);
	void onCategoryAction(IncomeExpenseCategory group, String action);
	void onDebtLoanAction(IncomeExpenseCategory category, DebtLoanReportEntity debtLoan, String action);
}
