/*
 * Abstract CacheProvider base holding a list of EntryWrapper values, built from a given list or
 * from one value wrapped in an immutable single-element list; toString prints "values=[…]", or an
 * empty string when empty.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class MultiValue<V, O> implements CacheProvider<V, O> {
    public final List<EntryWrapper<V>> values;

    public MultiValue(List<EntryWrapper<V>> list) {
        this.values = list;
    }

    public MultiValue(V v) {
        this(Collections.singletonList(new EntryWrapper<>(v)));
    }

    @Override //from: java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!this.values.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(this.values.toArray()));
        }
        return sb.toString();
    }
}
