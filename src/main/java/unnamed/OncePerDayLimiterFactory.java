/*
 * Builds a DurationRecord labelled with the foreground limiter key, starting at 1 ms and ending at
 * one day, which is 86,400,000 ms.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class OncePerDayLimiterFactory {
  public DurationRecord create() {
    return DurationRecord.builder()
        .setStartMillis(1L)
        .setLabel("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY")
        .setEndMillis(TimeUnit.DAYS.toMillis(1))
        .build();
  }
}
