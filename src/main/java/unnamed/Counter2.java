/*
 * Holds a public mutable int count, starting at zero, with a getter.
 */
package unnamed;

public class Counter2 {
    public int count = 0;

    public int getCount() {
        return count;
    }
}
