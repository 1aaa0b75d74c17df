package unnamed;

/**
 * A pair of int values.
 */
public class IntPair {

    /**
     * Fields are mutable, and equality is by identity, not by value.
     */
    public int first;

    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
