/*
 * Copies the builder's one string into a final field at build time, so later setValue calls on the
 * builder leave objects already built unchanged.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Metadata.builder() returns; instances are made only by its Builder.
 */
final class MetadataImpl extends FileUtils.Session.Metadata {
    private final String value;

    private MetadataImpl(Builder builder) {
        this.value = builder.value;
    }

    @Override
    public String getValue() {
        return value;
    }

    static final class Builder extends FileUtils.Session.Metadata.Builder {
        private String value;

        @Override
        public Builder setValue(String value) {
            // Returns this so calls can chain. If setValue is never called, build still succeeds
            // and the value is null.
            this.value = value;
            return this;
        }

        @Override
        public FileUtils.Session.Metadata build() {
            return new MetadataImpl(this);
        }
    }
}
