/*
 * Holds the five UI-info values (groups, attachments, link, section and storage location), which
 * are set through a Builder and read back through the overridden getters. The Builder collects
 * values in its own fields with chained setters. build() hands the Builder to the private
 * constructor, which copies each field once, so after that the object never changes which
 * references it holds.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.builder() returns; instances are made only by its Builder.
 */
final class UiInfoImpl extends FileUtils.Session.Event2.EventApplication.UiInfo {
    /**
     * The lists are stored as the references given to the builder, so changes made later to a
     * passed list show through getGroups and getAttachments.
     */
    private final List<FileUtils.Session.Event2.EventApplication.UiInfo.Group> groups;
    private final List<FileUtils.Session.Event2.EventApplication.UiInfo.Attachment> attachments;
    private final FileUtils.Session.Event2.EventApplication.UiInfo.Link link;
    private final FileUtils.Session.Event2.EventApplication.UiInfo.Section section;
    private final FileUtils.StorageLocation storageLocation;

    /**
     * Copies whatever the builder holds at this moment; a setter never called leaves its value
     * null, since nothing here checks or defaults it.
     */
    private UiInfoImpl(Builder builder) {
        this.groups = builder.groups;
        this.attachments = builder.attachments;
        this.link = builder.link;
        this.section = builder.section;
        this.storageLocation = builder.storageLocation;
    }

    @Override
    public List<FileUtils.Session.Event2.EventApplication.UiInfo.Group> getGroups() {
        return groups;
    }

    @Override
    public List<FileUtils.Session.Event2.EventApplication.UiInfo.Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication.UiInfo.Link getLink() {
        return link;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication.UiInfo.Section getSection() {
        return section;
    }

    @Override
    public FileUtils.StorageLocation getStorageLocation() {
        return storageLocation;
    }

    /**
     * A builder can be reused: each build() makes a new object from the current fields, so calling
     * setLink after one build changes only objects built later.
     */
    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Builder {
        private List<FileUtils.Session.Event2.EventApplication.UiInfo.Group> groups;
        private List<FileUtils.Session.Event2.EventApplication.UiInfo.Attachment> attachments;
        private FileUtils.Session.Event2.EventApplication.UiInfo.Link link;
        private FileUtils.Session.Event2.EventApplication.UiInfo.Section section;
        private FileUtils.StorageLocation storageLocation;

        /**
         * Each setter returns this so calls chain, and calling one twice keeps only the last
         * value.
         */
        @Override
        public Builder setGroups(List<FileUtils.Session.Event2.EventApplication.UiInfo.Group> groups) {
            this.groups = groups;
            return this;
        }

        @Override
        public Builder setAttachments(List<FileUtils.Session.Event2.EventApplication.UiInfo.Attachment> attachments) {
            this.attachments = attachments;
            return this;
        }

        @Override
        public Builder setLink(FileUtils.Session.Event2.EventApplication.UiInfo.Link link) {
            this.link = link;
            return this;
        }

        @Override
        public Builder setSection(FileUtils.Session.Event2.EventApplication.UiInfo.Section section) {
            this.section = section;
            return this;
        }

        @Override
        public Builder setStorageLocation(FileUtils.StorageLocation storageLocation) {
            this.storageLocation = storageLocation;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo build() {
            return new UiInfoImpl(this);
        }
    }
}
