package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * A goal-saving term option: the string id of its title and whether it is picked. The last row is
 * the custom end date.
 */
public class GoalSavingTimeItem {
    private final int timeValue;
    private boolean selected;
    private boolean lastItem;

    /**
     * Takes the title that the getTimeGoalSaving call which returned term has just set.
     */
    public GoalSavingTimeItem(CommonEnum.GoalSavingTerm term) {
        this.timeValue = CommonEnum.GoalSavingTerm.resTitle;
    }

    public int getTimeValue() {
        return timeValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * The custom end date is in use when the last row, Other, is the picked one.
     */
    public boolean isCustom() {
        return lastItem && selected;
    }
}
