/*
 * Immutable pair of a file name and its bytes, filled in by chained Builder setters and fixed when
 * build() runs.
 */
package unnamed;

/**
 * The value class that FileUtils.FilesPayload.File2.builder() returns; instances are made only by its Builder.
 */
final class File2Impl extends FileUtils.FilesPayload.File2 {
    private final String filename;
    private final byte[] content;

    /**
     * Keeps the array reference that was given to setContent; no copy is made, so getContent
     * returns that same array.
     */
    private File2Impl(Builder builder) {
        this.filename = builder.filename;
        this.content = builder.content;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    static final class Builder extends FileUtils.FilesPayload.File2.Builder {
        private String filename;
        private byte[] content;

        @Override
        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        @Override
        public Builder setContent(byte[] content) {
            this.content = content;
            return this;
        }

        /**
         * Nothing is checked, so fields left unset arrive as null.
         */
        @Override
        public FileUtils.FilesPayload.File2 build() {
            return new File2Impl(this);
        }
    }
}
