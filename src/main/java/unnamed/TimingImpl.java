/*
 * Holds an immutable kind, name, count and enabled flag that the nested Builder collects through
 * chained setters and hands over in build(). The values are read back only through the four
 * overridden getters. Fields never set on the builder keep Java defaults: null strings, a zero
 * count and false.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Timing.builder() returns; instances are made only by its Builder.
 */
final class TimingImpl extends FileUtils.Session.Timing {
    private final String kind;
    private final String name;
    private final int count;
    private final boolean enabled;

    /**
     * Copies each value once, so changing the builder after build() leaves this instance as it is.
     */
    private TimingImpl(Builder builder) {
        this.kind = builder.kind;
        this.name = builder.name;
        this.count = builder.count;
        this.enabled = builder.enabled;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    static final class Builder extends FileUtils.Session.Timing.Builder {
        private String kind;
        private String name;
        private int count;
        private boolean enabled;

        @Override
        public Builder setKind(String kind) {
            this.kind = kind;
            return this;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public FileUtils.Session.Timing build() {
            // Each call makes a new instance, so one builder can produce several snapshots.
            return new TimingImpl(this);
        }
    }
}
