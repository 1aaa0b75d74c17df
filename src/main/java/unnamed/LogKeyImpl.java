/*
 * Immutable name and value pair used as the key of a log record, made only through the nested
 * Builder. Each build() copies the current name and value into a new instance; unset fields stay
 * null, since nothing is checked.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.Log2.Key.builder() returns; instances are made only by its Builder.
 */
final class LogKeyImpl extends FileUtils.Session.Event2.Log2.Key {
    private final String name;
    private final String value;

    private LogKeyImpl(Builder builder) {
        this.name = builder.name;
        this.value = builder.value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Setters return this so calls chain, as in setName(n).setValue(v).build().
     */
    static final class Builder extends FileUtils.Session.Event2.Log2.Key.Builder {
        private String name;
        private String value;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.Log2.Key build() {
            return new LogKeyImpl(this);
        }
    }
}
