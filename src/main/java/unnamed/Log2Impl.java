/*
 * Immutable log record with a message, source, key and timestamp, made only through the nested
 * Builder. build() copies the builder's current fields into a new instance, so a builder can be
 * reused and later setter calls leave records already built unchanged. Nothing is checked: unset
 * message, source and key stay null and an unset timestamp stays 0. Setters return the builder so
 * calls can be chained.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.Log2.builder() returns; instances are made only by its Builder.
 */
final class Log2Impl extends FileUtils.Session.Event2.Log2 {
    private final String message;
    private final String source;
    private final FileUtils.Session.Event2.Log2.Key key;
    /**
     * Kept exactly as passed to setTimestamp; no clock or unit is applied here.
     */
    private final long timestamp;

    private Log2Impl(Builder builder) {
        this.message = builder.message;
        this.source = builder.source;
        this.key = builder.key;
        this.timestamp = builder.timestamp;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public FileUtils.Session.Event2.Log2.Key getKey() {
        return key;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Holds values only until build(); it is never handed to the record itself, which copies the
     * fields.
     */
    static final class Builder extends FileUtils.Session.Event2.Log2.Builder {
        private String message;
        private String source;
        private FileUtils.Session.Event2.Log2.Key key;
        private long timestamp;

        @Override
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        @Override
        public Builder setKey(FileUtils.Session.Event2.Log2.Key key) {
            this.key = key;
            return this;
        }

        @Override
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.Log2 build() {
            return new Log2Impl(this);
        }
    }
}
