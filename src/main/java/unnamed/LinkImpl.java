/*
 * Immutable value holding a link's length, url and title, made only through the nested Builder.
 * Each build() call copies the builder's current fields into a new instance, so a builder can be
 * reused and later setter calls leave links already built unchanged. Nothing is checked: an unset
 * length stays 0 and an unset url or title stays null. Setters return the builder so calls can be
 * chained.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.Link.builder() returns; instances are made only by its Builder.
 */
final class LinkImpl extends FileUtils.Session.Event2.EventApplication.UiInfo.Link {
    private final long length;
    private final String url;
    private final String title;

    private LinkImpl(Builder builder) {
        this.length = builder.length;
        this.url = builder.url;
        this.title = builder.title;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Link.Builder {
        private long length;
        private String url;
        private String title;

        @Override
        public Builder setLength(long length) {
            this.length = length;
            return this;
        }

        @Override
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo.Link build() {
            return new LinkImpl(this);
        }
    }
}
