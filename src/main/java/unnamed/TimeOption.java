package unnamed;

/**
 * An auto-lock delay offered in the list, with whether it is the one chosen.
 */
public class TimeOption extends AutoLockTime {
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
