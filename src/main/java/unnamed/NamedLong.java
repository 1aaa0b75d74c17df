package unnamed;

/**
 * Pairs a non-null name with a nullable Long, compared by value.
 */
public class NamedLong {
    public String name;
    public Long value;
    /**
     * Stores true as 1 and false as 0.
     */
    public NamedLong(String name, boolean value) {
        this(name, value ? 1L : 0L);
    }

    public NamedLong(String name, long value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NamedLong)) {
            return false;
        }
        NamedLong lhs = (NamedLong) obj;
        // name must be non-null, because both equals and hashCode dereference it.
        if (!name.equals(lhs.name)) {
            return false;
        }
        // Null-safe: two null values are equal, and null never equals a set value.
        if (value != null ? !value.equals(lhs.value) : lhs.value != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return 31 * name.hashCode()
                + (value == null ? 0 : value.hashCode());
    }
}
