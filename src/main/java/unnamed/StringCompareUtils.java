/*
 * Static facade that forwards string comparisons and match counts to one shared, replaceable
 * StringComparer. The IfEnabled variants first consult a static FlagSet, which starts empty.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class StringCompareUtils {

    public static FlagSet enabledFlags = new FlagSet();
    /**
     * Mutable and static, so replacing it changes the result of every method here.
     */
    public static StringComparer comparer = new DefaultStringComparer();

    public static int compareStrings(String a, String b) {
        return comparer.compare(a, b);
    }

    public static int compareStringsIfEnabled(String a, String b, int flag) {
        if (enabledFlags.isEnabled(flag)) {
            return compareStrings(a, b);
        }
        // A disabled flag returns 0, the same value an equal comparison would give.
        return 0;
    }

    public static int compareStringsIgnoreCase(String a, String b) {
        return comparer.compareIgnoreCase(a, b);
    }

    public static int countMatches(String a, String b) {
        return comparer.countMatches(a, b);
    }

    public static int countMatchesIfEnabled(String a, String b, int flag) {
        if (enabledFlags.isEnabled(flag)) {
            return countMatches(a, b);
        }
        // As with comparisons, a disabled flag yields 0, which callers cannot tell apart from zero
        // matches.
        return 0;
    }

    public static int compareWeighted(String a, String b) {
        return comparer.compareWeighted(a, b);
    }

    public static class FlagSet {
        public Set<Integer> flags;

        public FlagSet() {
            flags = new HashSet<>();
        }

        public boolean isEnabled(int flag) {
            return flags.contains(flag);
        }
    }
}
