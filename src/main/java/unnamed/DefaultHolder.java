/*
 * Lazily creates a DefaultHolderImpl on the first getInstance() call and returns that stored
 * instance on later calls.
 */
package unnamed;

public abstract class DefaultHolder {

    public static DefaultHolder getInstance() {
        if (instance == null) {
            instance = new DefaultHolderImpl();
        }
        return instance;
    }

    public static DefaultHolder instance;
}
