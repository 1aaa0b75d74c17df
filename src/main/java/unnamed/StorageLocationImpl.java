/*
 * Holds one set of storage and device values (path, locale, library list, density, orientation,
 * CPU count, total, free and used space) behind the getters of FileUtils.StorageLocation. A caller
 * sets values on the nested Builder through chained setters, then calls build(), whose private
 * constructor copies each builder field once into the final fields. Fields never set keep the Java
 * defaults, 0 for numbers and null for strings and the list, because nothing checks them before
 * building.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.StorageLocation.builder() returns; instances are made only by its Builder.
 */
final class StorageLocationImpl extends FileUtils.StorageLocation {
    private final int cpuCount;
    private final int density;
    private final long freeSpace;
    private final long totalSize;
    private final String locale;
    /**
     * Null if setLibraries was never called; getLibraries returns this same reference.
     */
    private final List<FileUtils.StorageLocation.Library> libraries;
    private final String path;
    private final int orientation;
    private final long usedSpace;

    /**
     * Reads the builder's fields at this moment, so setters called on that builder afterwards
     * affect only later builds, not this instance.
     */
    private StorageLocationImpl(Builder builder) {
        this.cpuCount = builder.cpuCount;
        this.density = builder.density;
        this.freeSpace = builder.freeSpace;
        this.totalSize = builder.totalSize;
        this.locale = builder.locale;
        // Only the reference is stored, so this instance and the builder point at the same List
        // object.
        this.libraries = builder.libraries;
        this.path = builder.path;
        this.orientation = builder.orientation;
        this.usedSpace = builder.usedSpace;
    }

    @Override
    public int getCpuCount() {
        return cpuCount;
    }

    @Override
    public int getDensity() {
        return density;
    }

    @Override
    public long getFreeSpace() {
        return freeSpace;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public List<FileUtils.StorageLocation.Library> getLibraries() {
        return libraries;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public long getUsedSpace() {
        return usedSpace;
    }

    /**
     * Each setter overwrites one field and returns this, so calls chain as
     * setPath(p).setFreeSpace(n).build(); setting a field twice keeps the last value.
     */
    static final class Builder extends FileUtils.StorageLocation.Builder {
        private int cpuCount;
        private int density;
        private long freeSpace;
        private long totalSize;
        private String locale;
        private List<FileUtils.StorageLocation.Library> libraries;
        private String path;
        private int orientation;
        private long usedSpace;

        @Override
        public Builder setCpuCount(int cpuCount) {
            this.cpuCount = cpuCount;
            return this;
        }

        @Override
        public Builder setDensity(int density) {
            this.density = density;
            return this;
        }

        @Override
        public Builder setFreeSpace(long freeSpace) {
            this.freeSpace = freeSpace;
            return this;
        }

        @Override
        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        @Override
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public Builder setLibraries(List<FileUtils.StorageLocation.Library> libraries) {
            this.libraries = libraries;
            return this;
        }

        @Override
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        @Override
        public Builder setUsedSpace(long usedSpace) {
            this.usedSpace = usedSpace;
            return this;
        }

        @Override
        public FileUtils.StorageLocation build() {
            return new StorageLocationImpl(this);
        }
    }
}
