/*
 * An IntCondition that rejects every request code, whatever its value.
 */
package unnamed;

public class NeverMatchFilter implements IntCondition {
    @Override
    public boolean accept(int requestCode) {
        return false;
    }
}
