/*
 * List row that carries a Budget and an int level in public fields with plain accessors.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Budget;

public class BudgetItem implements ListItem {

	public static int TYPE_HEADER = 0;
	public static int TYPE_ITEM = 1;
	public static int TYPE_FOOTER = 2;

	public int level;

	public Budget budget;

	public Budget getBudget() {
		return budget;
	}

	public int getLevel() {
		return level;
	}

	public void setBudget(Budget budget) {
		this.budget = budget;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	@Override
	public int getItemType() {
		// Every instance reports the budget view type, whatever its level or budget.
		return CommonEnum.EventViewType.VIEW_TYPE_BUDGET.getValue();
	}
}
