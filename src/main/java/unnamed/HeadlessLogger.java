/*
 * Static logger under the FIAM.Headless tag. Only warning writes to Log; verbose does nothing, and
 * debug and info only query Log.isLoggable and discard the message.
 */
package unnamed;

import android.util.Log;

public class HeadlessLogger
{
  private static final String TAG = "FIAM.Headless";

  public static void verbose(String message)
  {
  }

  public static void debug(String message)
  {
    Log.isLoggable(TAG, Log.DEBUG);
  }

  public static void info(String message)
  {
    Log.isLoggable(TAG, Log.INFO);
  }

  public static void warning(String message)
  {
    Log.w(TAG, message);
  }
}
