/*
 * Immutable snapshot of one execution's figures: a Builder collects duration, foreground flag,
 * process and thread counts, memory used and CPU usage through chained setters, and build() copies
 * them into the final fields of a new instance whose getters return them unchanged. Each setter
 * returns the same Builder, so calls chain in any order, and a later call to the same setter
 * overwrites the earlier value.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.Execution.builder() returns; instances are made only by its Builder.
 */
final class ExecutionImpl extends FileUtils.Session.Event2.Execution {
    private final long duration;
    private final boolean foreground;
    private final int processCount;
    private final int threadCount;
    private final long memoryUsed;
    /**
     * The only field that can be null; it stays null when setCpuUsage is never called.
     */
    private final Double cpuUsage;

    /**
     * Reads the builder's fields once, so setting values on the same builder afterwards does not
     * change this instance.
     */
    private ExecutionImpl(Builder builder) {
        this.duration = builder.duration;
        this.foreground = builder.foreground;
        this.processCount = builder.processCount;
        this.threadCount = builder.threadCount;
        this.memoryUsed = builder.memoryUsed;
        this.cpuUsage = builder.cpuUsage;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public int getProcessCount() {
        return processCount;
    }

    @Override
    public int getThreadCount() {
        return threadCount;
    }

    @Override
    public long getMemoryUsed() {
        return memoryUsed;
    }

    @Override
    public Double getCpuUsage() {
        return cpuUsage;
    }

    static final class Builder extends FileUtils.Session.Event2.Execution.ExecutionBuilder {
        private long duration;
        private boolean foreground;
        private int processCount;
        private int threadCount;
        private long memoryUsed;
        private Double cpuUsage;

        @Override
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public Builder setForeground(boolean foreground) {
            this.foreground = foreground;
            return this;
        }

        @Override
        public Builder setProcessCount(int processCount) {
            this.processCount = processCount;
            return this;
        }

        @Override
        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        @Override
        public Builder setMemoryUsed(long memoryUsed) {
            this.memoryUsed = memoryUsed;
            return this;
        }

        @Override
        public Builder setCpuUsage(Double cpuUsage) {
            this.cpuUsage = cpuUsage;
            return this;
        }

        /**
         * Does no checks: unset fields come through as 0, false or null, and each call makes a new
         * instance from the builder's current values.
         */
        @Override
        public FileUtils.Session.Event2.Execution build() {
            return new ExecutionImpl(this);
        }
    }
}
