/*
 * Keeps one session record in final fields. The Builder collects the twelve values through chained
 * setters, build() passes itself to the private constructor, which copies each value once, and the
 * getters return them unchanged. toBuilder() goes the other way and seeds a new Builder with every
 * current value, so a changed copy can be built while this instance stays as it was. Neither the
 * setters nor the constructor check anything, so a value that was never set stays at its Java
 * default.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.builder() returns; instances are made only by its Builder.
 */
final class SessionImpl extends FileUtils.Session {
    private final String sessionId;
    /**
     * Holds the very List the builder was given, because the constructor assigns the reference.
     * Changes made to that list elsewhere show through getEvents().
     */
    private final List<FileUtils.Session.Event2> events;
    private final String identifier;
    private final FileUtils.Session.Device2 deviceInfo;
    private final boolean crashed;
    private final long startedAt;
    /**
     * Boxed, unlike startedAt, so an unset end stays null while an unset start reads as 0.
     */
    private final Long endedAt;
    private final String generator;
    private final int type;
    private final FileUtils.Session.Timing timing;
    private final FileUtils.Session.Device device;
    private final FileUtils.Session.Metadata metadata;

    /**
     * Reads the builder's fields at the moment build() is called, so later setter calls on the
     * same builder do not reach this instance.
     */
    private SessionImpl(Builder builder) {
        this.sessionId = builder.sessionId;
        this.events = builder.events;
        this.identifier = builder.identifier;
        this.deviceInfo = builder.deviceInfo;
        this.crashed = builder.crashed;
        this.startedAt = builder.startedAt;
        this.endedAt = builder.endedAt;
        this.generator = builder.generator;
        this.type = builder.type;
        this.timing = builder.timing;
        this.device = builder.device;
        this.metadata = builder.metadata;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public List<FileUtils.Session.Event2> getEvents() {
        return events;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public FileUtils.Session.Device2 getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public boolean isCrashed() {
        return crashed;
    }

    @Override
    public long getStartedAt() {
        return startedAt;
    }

    /**
     * Can return null when no end was set. Assigning the result to a long then throws
     * NullPointerException on unboxing.
     */
    @Override
    public Long getEndedAt() {
        return endedAt;
    }

    @Override
    public String getGenerator() {
        return generator;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public FileUtils.Session.Timing getTiming() {
        return timing;
    }

    @Override
    public FileUtils.Session.Device getDevice() {
        return device;
    }

    @Override
    public FileUtils.Session.Metadata getMetadata() {
        return metadata;
    }

    /**
     * Every field, including the events list reference, goes into a fresh Builder. Calling build()
     * on it with no further setters yields a session with the same values, and setters on it leave
     * this instance untouched.
     */
    @Override
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.sessionId = sessionId;
        builder.events = events;
        builder.identifier = identifier;
        builder.deviceInfo = deviceInfo;
        builder.crashed = crashed;
        builder.startedAt = startedAt;
        builder.endedAt = endedAt;
        builder.generator = generator;
        builder.type = type;
        builder.timing = timing;
        builder.device = device;
        builder.metadata = metadata;
        return builder;
    }

    /**
     * Each setter stores its argument as given and returns this, so calls chain. Fields that are
     * never set keep null, false or 0.
     */
    static final class Builder extends FileUtils.Session.Builder {
        private String sessionId;
        private List<FileUtils.Session.Event2> events;
        private String identifier;
        private FileUtils.Session.Device2 deviceInfo;
        private boolean crashed;
        private long startedAt;
        private Long endedAt;
        private String generator;
        private int type;
        private FileUtils.Session.Timing timing;
        private FileUtils.Session.Device device;
        private FileUtils.Session.Metadata metadata;

        @Override
        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public Builder setEvents(List<FileUtils.Session.Event2> events) {
            this.events = events;
            return this;
        }

        @Override
        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        @Override
        public Builder setDeviceInfo(FileUtils.Session.Device2 deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        @Override
        public Builder setCrashed(boolean crashed) {
            this.crashed = crashed;
            return this;
        }

        @Override
        public Builder setStartedAt(long startedAt) {
            this.startedAt = startedAt;
            return this;
        }

        @Override
        public Builder setEndedAt(Long endedAt) {
            this.endedAt = endedAt;
            return this;
        }

        @Override
        public Builder setGenerator(String generator) {
            this.generator = generator;
            return this;
        }

        @Override
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public Builder setTiming(FileUtils.Session.Timing timing) {
            this.timing = timing;
            return this;
        }

        @Override
        public Builder setDevice(FileUtils.Session.Device device) {
            this.device = device;
            return this;
        }

        @Override
        public Builder setMetadata(FileUtils.Session.Metadata metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Each call makes a new SessionImpl from the current values, so one builder can produce
         * several sessions, for example one before and one after setEndedAt.
         */
        @Override
        public FileUtils.Session build() {
            return new SessionImpl(this);
        }
    }
}
