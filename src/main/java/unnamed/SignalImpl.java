/*
 * Holds one name, set through the Builder and read by getName. build hands the builder to the
 * private constructor, which copies the name, so later setName calls on the builder do not change
 * a signal already built.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.Signal.builder() returns; instances are made only by its Builder.
 */
final class SignalImpl extends FileUtils.Session.Event2.Signal {
    private final String name;

    private SignalImpl(Builder builder) {
        this.name = builder.name;
    }

    @Override
    public String getName() {
        return name;
    }

    static final class Builder extends FileUtils.Session.Event2.Signal.Builder {
        private String name;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.Signal build() {
            return new SignalImpl(this);
        }
    }
}
