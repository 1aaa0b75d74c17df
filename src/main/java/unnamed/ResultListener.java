/*
 * Single-method callback that hands a SwipeActionHandler value to its implementer.
 */
package unnamed;

public interface ResultListener {
    void onResult(SwipeActionHandler reportValuesHolder);
}
