package unnamed;

import com.cyretro.finance.model.Account;

/**
 * The data of a group in the goal-saving list: the total of its goals, or, for the blank last
 * group, only the bottom-space flag.
 */
public class GoalSavingGroupSummary extends Account {
    private double totalAmount;
    private boolean showViewBottom;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isShowViewBottom() {
        return showViewBottom;
    }

    public void setShowViewBottom(boolean showViewBottom) {
        this.showViewBottom = showViewBottom;
    }
}
