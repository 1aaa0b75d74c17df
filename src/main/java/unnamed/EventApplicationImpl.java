/*
 * Immutable holder for the application part of a session event: a list of background entries and a
 * single background, an in-background flag, a status, UI info and two lists of users. The
 * constructor takes each value from a Builder and toBuilder hands them back, so copies are made by
 * editing a builder rather than the instance. The lists are stored as given, not copied, so
 * changes made to a list after passing it in show up through the getters of every instance built
 * from it.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.builder() returns; instances are made only by its Builder.
 */
final class EventApplicationImpl extends FileUtils.Session.Event2.EventApplication {
    private final List<FileUtils.Session.Event2.EventApplication.Background> backgrounds;
    private final FileUtils.Session.Event2.EventApplication.Background background;
    /**
     * Boxed, so it stays null when never set, which is distinct from false.
     */
    private final Boolean inBackground;
    /**
     * A plain int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    private final int status;
    private final FileUtils.Session.Event2.EventApplication.UiInfo uiInfo;
    private final List<FileUtils.User2> secondaryUsers;
    private final List<FileUtils.User2> users;

    private EventApplicationImpl(Builder builder) {
        this.backgrounds = builder.backgrounds;
        this.background = builder.background;
        this.inBackground = builder.inBackground;
        this.status = builder.status;
        this.uiInfo = builder.uiInfo;
        this.secondaryUsers = builder.secondaryUsers;
        this.users = builder.users;
    }

    @Override
    public List<FileUtils.Session.Event2.EventApplication.Background> getBackgrounds() {
        // Returns the stored list itself, so a caller that changes it changes what every sharing
        // instance and builder sees.
        return backgrounds;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication.Background getBackground() {
        return background;
    }

    @Override
    public Boolean getInBackground() {
        return inBackground;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication.UiInfo getUiInfo() {
        return uiInfo;
    }

    @Override
    public List<FileUtils.User2> getSecondaryUsers() {
        return secondaryUsers;
    }

    @Override
    public List<FileUtils.User2> getUsers() {
        return users;
    }

    @Override
    public Builder toBuilder() {
        Builder builder = new Builder();
        // Both lists pass by reference to the new builder, which shares them with this instance
        // until a setter replaces them.
        builder.backgrounds = backgrounds;
        builder.background = background;
        builder.inBackground = inBackground;
        builder.status = status;
        builder.uiInfo = uiInfo;
        builder.secondaryUsers = secondaryUsers;
        builder.users = users;
        return builder;
    }

    static final class Builder extends FileUtils.Session.Event2.EventApplication.Builder {
        private List<FileUtils.Session.Event2.EventApplication.Background> backgrounds;
        private FileUtils.Session.Event2.EventApplication.Background background;
        private Boolean inBackground;
        /**
         * Defaults to 0 in a new builder, while every object field defaults to null.
         */
        private int status;
        private FileUtils.Session.Event2.EventApplication.UiInfo uiInfo;
        private List<FileUtils.User2> secondaryUsers;
        private List<FileUtils.User2> users;

        @Override
        public Builder setBackgrounds(List<FileUtils.Session.Event2.EventApplication.Background> backgrounds) {
            this.backgrounds = backgrounds;
            return this;
        }

        @Override
        public Builder setBackground(FileUtils.Session.Event2.EventApplication.Background background) {
            this.background = background;
            return this;
        }

        @Override
        public Builder setInBackground(Boolean inBackground) {
            this.inBackground = inBackground;
            return this;
        }

        @Override
        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        @Override
        public Builder setUiInfo(FileUtils.Session.Event2.EventApplication.UiInfo uiInfo) {
            this.uiInfo = uiInfo;
            return this;
        }

        @Override
        public Builder setSecondaryUsers(List<FileUtils.User2> secondaryUsers) {
            this.secondaryUsers = secondaryUsers;
            return this;
        }

        @Override
        public Builder setUsers(List<FileUtils.User2> users) {
            this.users = users;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication build() {
            // No field is required or checked, so a builder with nothing set yields an instance
            // whose getters return null, except getStatus, which returns 0.
            return new EventApplicationImpl(this);
        }
    }
}
