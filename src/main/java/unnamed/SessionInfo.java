package unnamed;

/**
 * Immutable value holder. equals, hashCode and toString all cover the same six fields.
 */
public final class SessionInfo {
    public final DataCollectionStatus dataCollectionStatus;
    public final long eventTimestampUs;
    public final String firebaseInstallationId;
    public final String firstSessionId;
    public final String sessionId;
    public final int sessionIndex;

    /**
     * The four reference arguments must be non-null. hashCode relies on this, since it calls
     * hashCode on them directly. sessionIndex and eventTimestampUs accept any value.
     */
    public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, DataCollectionStatus dataCollectionStatus, String firebaseInstallationId) {
        ValueChecks.requireNonNullParam(sessionId, "sessionId");
        ValueChecks.requireNonNullParam(firstSessionId, "firstSessionId");
        ValueChecks.requireNonNullParam(dataCollectionStatus, "dataCollectionStatus");
        ValueChecks.requireNonNullParam(firebaseInstallationId, "firebaseInstallationId");
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
        this.dataCollectionStatus = dataCollectionStatus;
        this.firebaseInstallationId = firebaseInstallationId;
    }

    public final DataCollectionStatus getDataCollectionStatus() {
        return this.dataCollectionStatus;
    }

    public final long getEventTimestampUs() {
        return this.eventTimestampUs;
    }

    public final String getFirebaseInstallationId() {
        return this.firebaseInstallationId;
    }

    public final String getFirstSessionId() {
        return this.firstSessionId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) obj;
        // A difference in any one field makes the two instances unequal.
        if (!ValueChecks.isEqual(this.sessionId, sessionInfo.sessionId) || !ValueChecks.isEqual(this.firstSessionId, sessionInfo.firstSessionId) || this.sessionIndex != sessionInfo.sessionIndex || this.eventTimestampUs != sessionInfo.eventTimestampUs || !ValueChecks.isEqual(this.dataCollectionStatus, sessionInfo.dataCollectionStatus) || !ValueChecks.isEqual(this.firebaseInstallationId, sessionInfo.firebaseInstallationId)) {
            return false;
        }
        return true;
    }

    public final int getSessionIndex() {
        return this.sessionIndex;
    }

    public int hashCode() {
        // Folds the fields with multiplier 31, in the same order as equals. Keep the field set and
        // order here in step with equals.
        return (((((((((this.sessionId.hashCode() * 31) + this.firstSessionId.hashCode()) * 31) + this.sessionIndex) * 31) + Long.hashCode(this.eventTimestampUs)) * 31) + this.dataCollectionStatus.hashCode()) * 31) + this.firebaseInstallationId.hashCode();
    }

    public String toString() {
        return "SessionInfo(sessionId=" + this.sessionId + ", firstSessionId=" + this.firstSessionId + ", sessionIndex=" + this.sessionIndex + ", eventTimestampUs=" + this.eventTimestampUs + ", dataCollectionStatus=" + this.dataCollectionStatus + ", firebaseInstallationId=" + this.firebaseInstallationId + ')';
    }
}
