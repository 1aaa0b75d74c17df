/*
 * Counts requests, retries, successes, failures and bytes, and stamps the latest times from the
 * TimeSource given at construction. Factory builds trackers that share one clock.
 */
package unnamed;

public final class MetricsTracker {

	public static final Factory DEFAULT_FACTORY = new Factory(TimeSource.SYSTEM);

	public static MetricsTracker.Factory getDefault() {
		return DEFAULT_FACTORY;
	}


	public interface Listener {
	}

	public static final class Factory {

		public final TimeSource clock;

		public Factory(TimeSource clock) {
			this.clock = clock;
		}

		public MetricsTracker create() {
			return new MetricsTracker(clock);
		}
	}


	public final TimeSource clock;


	public long requestCount;

	public long successCount;

	public long failureCount;

	public long lastRequestTime;

	public long retryCount;


	public long bytesTotal;

	public long lastBytesTime;


	public final TickListener rateCounter = CompatFactory.createImplementation();
	/**
	 * Unlike the other fields, this is volatile, so a write in recordTick is visible to other
	 * threads that read it.
	 */
	public volatile long lastEventTime;


	public Listener listener;

	public MetricsTracker() {
		this(TimeSource.SYSTEM);
	}

	public MetricsTracker(TimeSource clock) {
		this.clock = clock;
	}

	public void setListener(MetricsTracker.Listener metricsListener) {
		listener = ListUtils.checkNotNull(metricsListener);
	}


	public void recordRequest() {
		requestCount++;
		lastRequestTime = clock.now();
	}

	public void recordRetry() {
		retryCount++;
	}

	/**
	 * Each call adds to exactly one of the two counters, so their sum counts recorded outcomes
	 * apart from requestCount.
	 */
	public void recordOutcome(boolean success) {
		if (success) {
			successCount++;
		} else {
			failureCount++;
		}
	}


	public void addBytes(int n) {
		// Returning early on zero means lastBytesTime moves only when n is nonzero; a negative n
		// still lowers bytesTotal.
		if (n == 0) {
			return;
		}
		bytesTotal += n;
		lastBytesTime = clock.now();
	}

	public void recordTick() {
		rateCounter.onTick(1L);
		lastEventTime = clock.now();
	}
}
