package unnamed;

import com.google.firebase.perf.util.Timer;

/**
 * A Factory of {@link Timer}.
 */
public class TimerFactory {

  public Timer newTimer() {
    return new Timer();
  }
}
