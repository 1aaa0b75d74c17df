/*
 * Describes a request by name, timestamp, size, network, timeout and a string-to-string map. Typed
 * getters parse entries of that map, and a Builder's put helpers write into the builder's own map.
 * Concrete instances come from the generated AutoValue_RequestMetadata.Builder. newBuilder and
 * toBuilder both install a fresh HashMap, which the put helpers need in place before they are
 * used.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestMetadata {
    public abstract String getName();

    public abstract long getTimestamp();

    public abstract Map<String, String> getValues();

    public abstract Integer getSize();

    public abstract NetworkInfo getNetwork();

    public abstract long getTimeout();

    /**
     * The values map is copied, so edits made through the returned builder leave this instance's
     * map unchanged.
     */
    public Builder toBuilder() {
        return new AutoValue_RequestMetadata.Builder()
                .setName(getName())
                .setSize(getSize())
                .setNetwork(getNetwork())
                .setTimeout(getTimeout())
                .setTimestamp(getTimestamp())
                .setValues(new HashMap<>(getValues()));
    }

    public static Builder newBuilder() {
        return new AutoValue_RequestMetadata.Builder().setValues(new HashMap<>());
    }

    /**
     * A read-only view backed by the current map; writes through it throw
     * UnsupportedOperationException.
     */
    public final Map<String, String> getValuesView() {
        return Collections.unmodifiableMap(getValues());
    }

    /**
     * A missing key yields the empty string rather than null.
     */
    public final String getString(String key) {
        String value = getValues().get(key);
        return value == null ? "" : value;
    }

    /**
     * A missing key yields 0; a present value must parse as an int, so "12" gives 12 while "abc"
     * throws NumberFormatException.
     */
    public final int getInt(String key) {
        String value = getValues().get(key);
        return value == null ? 0 : Integer.valueOf(value).intValue();
    }

    public final long getLong(String key) {
        String value = getValues().get(key);
        return value == null ? 0 : Long.valueOf(value).longValue();
    }

    public static abstract class Builder {
        public abstract Builder setName(String name);

        public abstract Builder setTimestamp(long timestamp);

        public abstract Builder setValues(Map<String, String> values);

        public abstract Map<String, String> getValues();

        public abstract Builder setSize(Integer size);

        public abstract Builder setNetwork(NetworkInfo network);

        public abstract Builder setTimeout(long timeout);

        public abstract RequestMetadata build();

        public final Builder putString(String key, String value) {
            getValues().put(key, value);
            return this;
        }

        public final Builder putInt(String key, int value) {
            // Numbers are stored as decimal strings, so putInt(k, 3) stores "3" and getInt(k)
            // reads 3 back.
            getValues().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putLong(String key, long value) {
            getValues().put(key, String.valueOf(value));
            return this;
        }
    }
}
