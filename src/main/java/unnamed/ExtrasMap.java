package unnamed;

/**
 * An implementation of [ValueStore3] that is backed by a [Map]. This is a mutable version of
 * [ValueStore3] for situations where the underlying data can change.
 *
 * @param initialExtras The extras to copy into this class.
 */
public final class ExtrasMap extends ValueStore3 {

    public ExtrasMap(ValueStore3 initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");

        // Entries are copied once, so later changes to initialExtras are not seen here.
        this.getValues().putAll(initialExtras.getValues());
    }

    public ExtrasMap(ValueStore3 initialExtras, int mask, KotlinDefaultMarker marker) {
        // Bit 0 of mask replaces initialExtras with EMPTY, so the passed value is then ignored.
        this((mask & 1) != 0 ? ValueStore3.Companion.EMPTY : initialExtras);
    }

    public ExtrasMap() {
        this((ValueStore3)null, 1, (KotlinDefaultMarker)null);
    }

    @Override
    public <T> T get(ValueStore3.Key<T> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Unchecked cast. Typed keys keep it consistent with the values stored by set().
        return (T) this.getValues().get(key);
    }

    public final <T> void set(ValueStore3.Key<T> key, T value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.getValues().put(key, value);
    }
}
