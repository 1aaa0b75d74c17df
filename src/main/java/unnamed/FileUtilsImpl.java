/*
 * Immutable record of six identity strings, a level, a tag, a files payload, a session and a
 * storage location. The Builder gathers these through chained setters, and build() copies them
 * into final fields. toBuilder() goes the other way: it seeds a fresh Builder from an existing
 * instance, so one field can be changed without touching the others. The getters only return the
 * stored values.
 */
package unnamed;

/**
 * The value class that FileUtils.builder() returns; instances are made only by its Builder.
 */
final class FileUtilsImpl extends FileUtils {
    private final String name;
    private final String deviceId;
    private final String sdkVersion;
    private final String appId;
    private final String versionName;
    private final String packageName;
    private final FileUtils.FilesPayload payload;
    /**
     * A plain int, so an unset level reads as 0 rather than null.
     */
    private final int level;
    private final FileUtils.Session session;
    private final String tag;
    private final FileUtils.StorageLocation storageLocation;

    /**
     * Each field is read once here, so the Builder can be reused afterwards without changing this
     * instance.
     */
    private FileUtilsImpl(Builder builder) {
        this.name = builder.name;
        this.deviceId = builder.deviceId;
        this.sdkVersion = builder.sdkVersion;
        this.appId = builder.appId;
        this.versionName = builder.versionName;
        this.packageName = builder.packageName;
        this.payload = builder.payload;
        this.level = builder.level;
        this.session = builder.session;
        this.tag = builder.tag;
        this.storageLocation = builder.storageLocation;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public FileUtils.FilesPayload getPayload() {
        return payload;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public FileUtils.Session getSession() {
        return session;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public FileUtils.StorageLocation getStorageLocation() {
        return storageLocation;
    }

    /**
     * Fills a new Builder with every current field, so toBuilder().setTag(t).build() yields a new
     * instance equal to this one except for its tag, while this instance keeps its old tag. The
     * payload and session objects themselves are shared with the new instance, not copied.
     */
    @Override
    public Builder toBuilder() {
        // A new Builder is made on each call, so two calls never share builder state.
        Builder builder = new Builder();
        builder.name = name;
        builder.deviceId = deviceId;
        builder.sdkVersion = sdkVersion;
        builder.appId = appId;
        builder.versionName = versionName;
        builder.packageName = packageName;
        builder.payload = payload;
        builder.level = level;
        builder.session = session;
        builder.tag = tag;
        builder.storageLocation = storageLocation;
        return builder;
    }

    /**
     * Its private fields are written directly by toBuilder(), which only the enclosing class can
     * do; each setter overwrites a field and returns this Builder.
     */
    static final class Builder extends FileUtils.Builder {
        private String name;
        private String deviceId;
        private String sdkVersion;
        private String appId;
        private String versionName;
        private String packageName;
        private FileUtils.FilesPayload payload;
        private int level;
        private FileUtils.Session session;
        private String tag;
        private FileUtils.StorageLocation storageLocation;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        @Override
        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        @Override
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public Builder setPayload(FileUtils.FilesPayload payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        @Override
        public Builder setSession(FileUtils.Session session) {
            this.session = session;
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public Builder setStorageLocation(FileUtils.StorageLocation storageLocation) {
            this.storageLocation = storageLocation;
            return this;
        }

        /**
         * Makes a new instance on each call, with no checks: strings, payload, session and
         * location left unset come through as null, and the level as 0.
         */
        @Override
        public FileUtils build() {
            return new FileUtilsImpl(this);
        }
    }
}
