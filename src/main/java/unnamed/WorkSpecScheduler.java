/*
 * Callback contract for a validity check, showing messages and binding ListItem values.
 */
package unnamed;

public interface WorkSpecScheduler {

    boolean isValid();

    void showMessage(String message);

    void bindItems(ListItem... items);

}
