/*
 * Holds five nullable session settings in final fields: whether sessions are enabled, a sampling
 * rate, a restart timeout, a cache duration and a cache update time. equals compares all five
 * fields through Intrinsics.areEqual, stopping at the first mismatch. hashCode folds the same
 * fields in the same order with a factor of 31, using 0 for null.
 */
package unnamed;

public final class SessionConfigs {
    public final Integer cacheDuration;
    public final Long cacheUpdatedTime;
    public final Boolean sessionEnabled;
    public final Integer sessionRestartTimeout;
    public final Double sessionSamplingRate;

    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getSessionRestartTimeout() {
        return this.sessionRestartTimeout;
    }

    public final Double getSessionSamplingRate() {
        return this.sessionSamplingRate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs otherPojo = (SessionConfigs) other;
        if (!Intrinsics.areEqual(this.sessionEnabled, otherPojo.sessionEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionSamplingRate, otherPojo.sessionSamplingRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionRestartTimeout, otherPojo.sessionRestartTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheDuration, otherPojo.cacheDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheUpdatedTime, otherPojo.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        int i = 0;
        // With every field null, each step adds 0, so the hash is 0. With only sessionEnabled
        // true, result2 is 1231 * 31 = 38161, and it is multiplied by 31 at each of the three
        // later steps.
        int result2 = ((this.sessionEnabled == null ? 0 : this.sessionEnabled.hashCode()) * 31) + (this.sessionSamplingRate == null ? 0 : this.sessionSamplingRate.hashCode());
        Integer num = this.sessionRestartTimeout;
        // result is reused as scratch for both Integer fields. The Long field uses i instead,
        // which starts at 0, so a null cacheUpdatedTime adds nothing.
        if (num == null) {
            result = 0;
        } else {
            result = num.hashCode();
        }
        int result3 = (result2 * 31) + result;
        Integer num2 = this.cacheDuration;
        if (num2 == null) {
            result = 0;
        } else {
            result = num2.hashCode();
        }
        int result4 = (result3 * 31) + result;
        Long l = this.cacheUpdatedTime;
        if (l != null) {
            i = l.hashCode();
        }
        return (result4 * 31) + i;
    }

    @Override
    public String toString() {
        // Lists the fields with their names in constructor order.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
