package unnamed;

/**
 * Holds a value together with its expected hash code to detect mutation.
 */
public final class ImmutableDataHolder<T> extends StoreBase<T> {

	public final T value;
	public final int expectedHashCode;

	public ImmutableDataHolder(T value, int expectedHashCode) {
		this.value = value;
		this.expectedHashCode = expectedHashCode;
	}

	public final void checkNotMutated() {
		// A null value counts as hash 0, so a holder for null must be created with 0. Only
		// mutations that change hashCode are detected.
		if ((value != null ? value.hashCode() : 0) != expectedHashCode) {
			throw new IllegalStateException(
				("Data in DataStore was mutated but DataStore is only compatible with Immutable types.").toString());
		}
	}

	public final T getValue() {
		return value;
	}
}
