/*
 * Counts calls, successes and errors on separate counters and records the clock time of the latest
 * call. FACTORY builds trackers on the system clock, while tests or callers can inject another
 * TimeSource.
 */
package unnamed;

public final class RequestStatsTracker {
   public static final RequestStatsTracker.Factory FACTORY = new RequestStatsTracker.Factory() {
      @Override
      public RequestStatsTracker create() {
         return new RequestStatsTracker(TimeSource.SYSTEM);
      }
   };
   public final LongCounter callCounter = LongCounters.create();
   public final TimeSource clock;
   public final LongCounter errorCounter = LongCounters.create();
   /**
    * Volatile so other threads read the latest timestamp. Only recordCall updates it, and
    * recording a result does not.
    */
   public volatile long lastUpdateTime;
   public final LongCounter successCounter = LongCounters.create();

   public RequestStatsTracker(TimeSource clock) {
      this.clock = clock;
   }

   public void recordCall() {
      this.callCounter.add(1L);
      this.lastUpdateTime = this.clock.now();
   }

   public void recordResult(boolean success) {
      if (success) {
         this.successCounter.add(1L);
      } else {
         this.errorCounter.add(1L);
      }

   }

   public interface Factory {
      RequestStatsTracker create();
   }
}
