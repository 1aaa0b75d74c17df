/*
 * Holds a mutable map from string keys to integer counts, starting empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class IntegerCounts {
    public final Map<String, Integer> counts;

    public IntegerCounts() {
        this.counts = new HashMap<>();
    }
}
