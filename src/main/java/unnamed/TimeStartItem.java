package unnamed;

/**
 * Plain data holder; position can be set but has no getter here.
 */
public class TimeStartItem {

    public String name;
    public int size;
    public boolean enabled;
    public int position;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
