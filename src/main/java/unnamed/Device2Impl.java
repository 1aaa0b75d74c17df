/*
 * Holds nine device readings (model type, core count, emulator flag, memory and disk totals,
 * locale, battery level, time zone and language). Values are collected on a mutable Builder and
 * then copied into final fields when build is called. After that the object cannot change. The
 * getters only return the stored values and never compute or convert them.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Device2.builder() returns; instances are made only by its Builder.
 */
final class Device2Impl extends FileUtils.Session.Device2 {
    /**
     * Each field is final and set only in the constructor, so a built instance never changes after
     * build returns.
     */
    private final int modelType;
    private final int coreCount;
    private final boolean emulator;
    private final long memoryTotal;
    private final long diskTotal;
    private final String locale;
    private final int batteryLevel;
    private final String timezone;
    private final String language;

    /**
     * Copies every builder field once. Setter calls made on the same builder after build do not
     * reach this instance.
     */
    private Device2Impl(Builder builder) {
        this.modelType = builder.modelType;
        this.coreCount = builder.coreCount;
        this.emulator = builder.emulator;
        this.memoryTotal = builder.memoryTotal;
        this.diskTotal = builder.diskTotal;
        this.locale = builder.locale;
        this.batteryLevel = builder.batteryLevel;
        this.timezone = builder.timezone;
        this.language = builder.language;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public int getCoreCount() {
        return coreCount;
    }

    @Override
    public boolean isEmulator() {
        return emulator;
    }

    @Override
    public long getMemoryTotal() {
        return memoryTotal;
    }

    @Override
    public long getDiskTotal() {
        return diskTotal;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    /**
     * Returned exactly as set, with no range check, so any int value, including negatives, passes
     * through.
     */
    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String getTimezone() {
        return timezone;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    /**
     * A Builder is mutable and not synchronized, so one Builder should not be shared across
     * threads while it is being filled. A field that is never set keeps its Java default of 0,
     * false or null, and build does not reject it.
     */
    static final class Builder extends FileUtils.Session.Device2.Builder {
        private int modelType;
        private int coreCount;
        private boolean emulator;
        private long memoryTotal;
        private long diskTotal;
        private String locale;
        private int batteryLevel;
        private String timezone;
        private String language;

        /**
         * Each setter narrows its return type to this Builder and returns this, so calls can be
         * chained before build.
         */
        @Override
        public Builder setModelType(int modelType) {
            this.modelType = modelType;
            return this;
        }

        @Override
        public Builder setCoreCount(int coreCount) {
            this.coreCount = coreCount;
            return this;
        }

        @Override
        public Builder setEmulator(boolean emulator) {
            this.emulator = emulator;
            return this;
        }

        @Override
        public Builder setMemoryTotal(long memoryTotal) {
            this.memoryTotal = memoryTotal;
            return this;
        }

        @Override
        public Builder setDiskTotal(long diskTotal) {
            this.diskTotal = diskTotal;
            return this;
        }

        @Override
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public Builder setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        @Override
        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public FileUtils.Session.Device2 build() {
            // Can be called more than once. Each call makes a separate instance holding the
            // builder's values at that moment.
            return new Device2Impl(this);
        }
    }
}
