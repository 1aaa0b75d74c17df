package unnamed;

/**
 * A row of the goal-saving frequency list: a frequency option or a weekday under the by-weekday
 * option.
 */
public class FrequencyBase {
    private int viewType;
    private boolean enabled;
    private boolean expanded;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
