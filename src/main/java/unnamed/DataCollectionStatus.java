package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Immutable value holding the collection state for performance and for crash reporting, together
 * with a session sampling rate. The mask constructor replaces any argument whose bit is set with a
 * default. Equality and hashing compare all three fields.
 */
public final class DataCollectionStatus {
    public final DataCollectionState performance;
    public final DataCollectionState crashlytics;
    public final double sessionSamplingRate;

    public DataCollectionStatus(DataCollectionState performance, DataCollectionState crashlytics, double sessionSamplingRate) {
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    public final DataCollectionState getCrashlyticsStatus() {
        return this.crashlytics;
    }

    public final DataCollectionState getPerformanceStatus() {
        return this.performance;
    }

    public final double getSessionSamplingRate() {
        return this.sessionSamplingRate;
    }

    public DataCollectionStatus(DataCollectionState performance, DataCollectionState crashlytics, double sessionSamplingRate, int mask, DefaultConstructorMarker marker) {
        // Each mask bit selects a default in place of the argument passed. Bit 1 sets performance
        // and bit 2 sets crashlytics to COLLECTION_SDK_NOT_INSTALLED, and bit 4 sets the rate to
        // 1.0. For example, mask 4 keeps both states and forces the rate to 1.0, while mask 3
        // keeps the rate and replaces both states.
        this((mask & 1) != 0 ? DataCollectionState.COLLECTION_SDK_NOT_INSTALLED : performance, (mask & 2) != 0 ? DataCollectionState.COLLECTION_SDK_NOT_INSTALLED : crashlytics, (mask & 4) != 0 ? 1.0d : sessionSamplingRate);
    }

    public DataCollectionStatus() {
        // Mask 7 sets all three bits, so the nulls and the 0.0 passed here are discarded: the
        // result is NOT_INSTALLED for both states with a rate of 1.0.
        this((DataCollectionState) null, (DataCollectionState) null, 0.0d, 7, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataCollectionStatus)) {
            return false;
        }
        DataCollectionStatus dataCollectionStatus = (DataCollectionStatus) obj;
        // The states are enum values, so comparing references is enough.
        if (this.performance != dataCollectionStatus.performance) {
            return false;
        }
        if (this.crashlytics != dataCollectionStatus.crashlytics) {
            return false;
        }
        // Double.compare counts NaN as equal to NaN and counts 0.0 and -0.0 as different, unlike
        // ==.
        if (Double.compare(this.sessionSamplingRate, dataCollectionStatus.sessionSamplingRate) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash combines the three fields with multiplier 31, in the same order that equals
        // checks them.
        return (((this.performance.hashCode() * 31) + this.crashlytics.hashCode()) * 31) + Double.hashCode(this.sessionSamplingRate);
    }

    public String toString() {
        return "DataCollectionStatus(performance=" + this.performance + ", crashlytics=" + this.crashlytics + ", sessionSamplingRate=" + this.sessionSamplingRate + ')';
    }
}
