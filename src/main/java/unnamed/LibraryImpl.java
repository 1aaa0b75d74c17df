/*
 * Holds a library's name, path and version. Builder collects the three values through chained
 * setters, and build copies them into a new LibraryImpl with final fields.
 */
package unnamed;

/**
 * The value class that FileUtils.StorageLocation.Library.builder() returns; instances are made only by its Builder.
 */
final class LibraryImpl extends FileUtils.StorageLocation.Library {
    private final String name;
    private final String path;
    private final String version;

    /**
     * Values are copied at build time, so later setter calls on the same Builder do not change an
     * instance already built.
     */
    private LibraryImpl(Builder builder) {
        this.name = builder.name;
        this.path = builder.path;
        this.version = builder.version;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getVersion() {
        return version;
    }

    static final class Builder extends FileUtils.StorageLocation.Library.Builder {
        private String name;
        private String path;
        private String version;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        @Override
        public FileUtils.StorageLocation.Library build() {
            // No field is checked here, so any value never set is null in the built instance.
            return new LibraryImpl(this);
        }
    }
}
