/*
 * Callback pair reporting a string value that was inserted or deleted.
 */
package unnamed;

public interface ItemChangeListener {
    void onInsert(String value);

    void onDelete(String value);
}
