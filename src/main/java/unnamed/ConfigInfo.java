/*
 * Abstract value type pairing a ConfigTarget with a Platform. Instances come from builder(), which
 * returns ConfigInfoImpl.Builder; callers set the target and platform on it and then call build().
 */
package unnamed;

public abstract class ConfigInfo {
    public abstract ConfigTarget getTarget();
    public abstract Platform getPlatform();
    public enum Platform {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);
        private final int value;
        Platform(int value) {
            this.value = value;
        }
    }

    public abstract static class Builder {
        public abstract Builder setTarget(ConfigTarget value);
        public abstract Builder setPlatform(Platform value);
        public abstract ConfigInfo build();
    }

    public static ConfigInfo.Builder builder() {
        return new ConfigInfoImpl.Builder();
    }
}
