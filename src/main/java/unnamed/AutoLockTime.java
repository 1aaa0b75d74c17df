package unnamed;

/**
 * The chosen auto-lock delay, kept in SettingsCache: the text shown for it and the delay in
 * milliseconds (a CommonEnum.AutoLockDelay value).
 */
public class AutoLockTime {
    public String name;
    public long value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
