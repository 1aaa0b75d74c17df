package unnamed;

/**
 * One choice in the start-of-period list: its title, the value it stands for, and whether it is
 * the chosen one. type (which list it belongs to) can be set but has no getter here.
 */
public class TimeStartItem {

    public String title;
    public int value;
    public boolean checked;
    public int type;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setType(int type) {
        this.type = type;
    }
}
