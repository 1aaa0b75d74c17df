/*
 * Registration record whose transition methods each copy the current values through toBuilder,
 * change a few fields, and build a new instance. The status predicates compare getState with one
 * of the RegistrationStore.Status values. New instances come from RegistrationStateValue.Builder
 * through newBuilder.
 */
package unnamed;

public abstract class RegistrationState {
    /**
     * Built once, when the class is initialized, from newBuilder's defaults.
     */
    public static RegistrationState DEFAULT_STATE = newBuilder().build();

    public abstract String getDeviceId();

    public abstract String getRegisterToken();

    public abstract long getRegistrationTime();

    public abstract String getSecret();

    public abstract RegistrationStore.Status getState();

    public abstract String getToken();

    public abstract long getTimestamp();

    public abstract Builder toBuilder();

    public static Builder newBuilder() {
        // A fresh state starts in ATTEMPT_MIGRATION with a registration time and timestamp of
        // zero. The string fields are left at the builder's defaults.
        return new RegistrationStateValue.Builder().setRegistrationTime(0L).setState(RegistrationStore.Status.ATTEMPT_MIGRATION).setTimestamp(0L);
    }

    public RegistrationState clearToken() {
        return toBuilder().setToken(null).build();
    }

    public RegistrationState withNotGenerated() {
        return toBuilder().setState(RegistrationStore.Status.NOT_GENERATED).build();
    }

    public boolean needsRegistration() {
        // Both NOT_GENERATED and ATTEMPT_MIGRATION count as needing registration, so DEFAULT_STATE
        // needs registration.
        return getState() == RegistrationStore.Status.NOT_GENERATED || getState() == RegistrationStore.Status.ATTEMPT_MIGRATION;
    }

    /**
     * Only the token, the timestamp and the registration time change; the status is kept.
     */
    public RegistrationState withToken(String str, long j, long j2) {
        return toBuilder().setToken(str).setTimestamp(j).setRegistrationTime(j2).build();
    }

    public RegistrationState withRegisterError(String str) {
        // Records the register token together with the REGISTER_ERROR status.
        return toBuilder().setRegisterToken(str).setState(RegistrationStore.Status.REGISTER_ERROR).build();
    }

    /**
     * Argument order differs from the setter order: str is the device id, str2 the secret, j the
     * registration time, str3 the token and j2 the timestamp.
     */
    public RegistrationState withRegistered(String str, String str2, long j, String str3, long j2) {
        return toBuilder().setDeviceId(str).setState(RegistrationStore.Status.REGISTERED).setToken(str3).setSecret(str2).setTimestamp(j2).setRegistrationTime(j).build();
    }

    public RegistrationState withUnregistered(String str) {
        // Sets the device id and the UNREGISTERED status; every other field keeps its current
        // value.
        return toBuilder().setDeviceId(str).setState(RegistrationStore.Status.UNREGISTERED).build();
    }

    public boolean isRegisterError() {
        return getState() == RegistrationStore.Status.REGISTER_ERROR;
    }

    public boolean isRegistered() {
        return getState() == RegistrationStore.Status.REGISTERED;
    }

    public boolean isUnregistered() {
        return getState() == RegistrationStore.Status.UNREGISTERED;
    }

    public boolean isAttemptingMigration() {
        return getState() == RegistrationStore.Status.ATTEMPT_MIGRATION;
    }

    public static abstract class Builder {
        public abstract RegistrationState build();

        public abstract Builder setDeviceId(String str);

        public abstract Builder setRegisterToken(String str);

        public abstract Builder setRegistrationTime(long j);

        public abstract Builder setSecret(String str);

        public abstract Builder setState(RegistrationStore.Status status);

        public abstract Builder setToken(String str);

        public abstract Builder setTimestamp(long j);
    }
}
