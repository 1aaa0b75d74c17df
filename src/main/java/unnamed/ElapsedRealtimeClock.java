package unnamed;

import android.os.SystemClock;

/** Implementation of {@link ApiService} that delegates to {@link SystemClock}. */
public class ElapsedRealtimeClock implements ApiService {
    public ElapsedRealtimeClock() {
    }

    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
