/*
 * Keeps an identifier and a name set through chained Builder setters. build() passes the builder
 * to the private constructor, which copies both fields, so an unset field stays null and a builder
 * reused after build() does not change objects already made.
 */
package unnamed;

/**
 * The value class that FileUtils.User2.builder() returns; instances are made only by its Builder.
 */
final class User2Impl extends FileUtils.User2 {
    private final String identifier;
    private final String name;

    private User2Impl(Builder builder) {
        this.identifier = builder.identifier;
        this.name = builder.name;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    static final class Builder extends FileUtils.User2.Builder {
        private String identifier;
        private String name;

        @Override
        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public FileUtils.User2 build() {
            return new User2Impl(this);
        }
    }
}
