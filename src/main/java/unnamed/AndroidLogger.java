/*
 * Routes debug, error and warning log calls straight to android.util.Log, passing the same tag,
 * message and optional throwable, and returns the int that Log returns.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger implements AppSettings {
   @Override
   public int d(String tag, String msg) {
      return Log.d(tag, msg);
   }

   @Override
   public int e(String tag, String msg) {
      return Log.e(tag, msg);
   }

   @Override
   public int e(String tag, String msg, Throwable tr) {
      return Log.e(tag, msg, tr);
   }

   @Override
   public int w(String tag, String msg) {
      return Log.w(tag, msg);
   }

   @Override
   public int w(String tag, String msg, Throwable tr) {
      return Log.w(tag, msg, tr);
   }
}
