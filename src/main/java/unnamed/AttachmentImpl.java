/*
 * An immutable value holding an attachment's content, MIME type, offset and size. The nested
 * Builder collects the four values through chained setters, and build copies them into a new
 * instance. A field never set stays null for the strings and 0 for the numbers.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.Attachment.builder() returns; instances are made only by its Builder.
 */
final class AttachmentImpl extends FileUtils.Session.Event2.EventApplication.UiInfo.Attachment {
    private final String content;
    private final String mimeType;
    private final long offset;
    private final long size;

    /**
     * Values are copied when build is called, so later setter calls on the same Builder do not
     * change instances already built.
     */
    private AttachmentImpl(Builder builder) {
        this.content = builder.content;
        this.mimeType = builder.mimeType;
        this.offset = builder.offset;
        this.size = builder.size;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public long getSize() {
        return size;
    }

    /**
     * No setter checks its argument, so null strings and negative numbers are kept as given.
     */
    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Attachment.Builder {
        private String content;
        private String mimeType;
        private long offset;
        private long size;

        @Override
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        @Override
        public Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo.Attachment build() {
            // Each call returns a new instance, so one Builder can produce several attachments.
            return new AttachmentImpl(this);
        }
    }
}
