/*
 * Immutable holder for a type string and a list of files, built through chained setters and read
 * back through getters.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.FilesPayload.builder() returns; instances are made only by its Builder.
 */
final class FilesPayloadImpl extends FileUtils.FilesPayload {
    private final String type;
    /**
     * The list given to setFiles is kept as the same reference, not copied, and is null if
     * setFiles is never called.
     */
    private final List<FileUtils.FilesPayload.File2> files;

    private FilesPayloadImpl(Builder builder) {
        this.type = builder.type;
        this.files = builder.files;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public List<FileUtils.FilesPayload.File2> getFiles() {
        return files;
    }

    static final class Builder extends FileUtils.FilesPayload.Builder {
        private String type;
        private List<FileUtils.FilesPayload.File2> files;

        @Override
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public Builder setFiles(List<FileUtils.FilesPayload.File2> files) {
            this.files = files;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values.
         */
        @Override
        public FileUtils.FilesPayload build() {
            return new FilesPayloadImpl(this);
        }
    }
}
