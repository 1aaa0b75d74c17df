/*
 * Wraps a remote custom tabs service connection together with a callback, a component name and an
 * optional pending intent. Each outgoing call first builds a fresh extras bundle that copies the
 * caller's extras and, when the pending intent is set, adds it under the session-id key. A
 * RemoteException from the service becomes a failure value: false for the boolean calls and -2 for
 * sendCommand. Only postMessage calls are serialized, through the shared lock object.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public final class CustomTabsSessionWrapper {
   public final ICustomTabsService service;
   public final Object lock = new Object();
   public final ICustomTabsCallback callback;
   public final ComponentName componentName;
   public final PendingIntent pendingIntent;

   public CustomTabsSessionWrapper(ICustomTabsService service, ICustomTabsCallback callback, ComponentName componentName, PendingIntent pendingIntent) {
      this.service = service;
      this.callback = callback;
      this.componentName = componentName;
      this.pendingIntent = pendingIntent;
   }

   /**
    * Copies into a new bundle so the caller's bundle is left unchanged; a null argument gives a
    * bundle that holds only the session id, or nothing when there is no pending intent.
    */
   public final Bundle buildExtras(Bundle extras) {
      Bundle result = new Bundle();
      if (extras != null) {
         result.putAll(extras);
      }

      this.addSessionId(result);
      return result;
   }

   public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
      extras = this.buildExtras(extras);

      try {
         boolean launched = this.service.mayLaunchUrl(this.callback, url, extras, otherLikelyBundles);
         return launched;
      } catch (RemoteException e) {
         return false;
      }
   }

   public int sendCommand(String message, Bundle extras) {
      extras = this.buildExtras(extras);

      int result;
      // Concurrent sendCommand calls on one wrapper reach the service one at a time; the -2 on
      // RemoteException is returned from inside the lock.
      synchronized (this.lock) {
         try {
            result = this.service.postMessage(this.callback, message, extras);
         } catch (RemoteException e) {
            return -2;
         }
      }

      return result;
   }

   public boolean preloadUrl(Uri url) {
      boolean result;
      try {
         // With a pending intent the extras variant is used so the session id travels with the
         // request; without one the plain call sends no extras at all.
         if (this.pendingIntent != null) {
            Bundle extras = this.buildExtras((Bundle)null);
            result = this.service.requestPostMessageChannelWithExtras(this.callback, url, extras);
            return result;
         }

         result = this.service.requestPostMessageChannel(this.callback, url);
         return result;
      } catch (RemoteException e) {
         return false;
      }
   }

   public final void addSessionId(Bundle extras) {
      // When pendingIntent is null the bundle is left unchanged, so extras then carry no session
      // id.
      if (this.pendingIntent != null) {
         extras.putParcelable("android.support.customtabs.extra.SESSION_ID", this.pendingIntent);
      }

   }

   public IBinder getBinder() {
      return this.callback.asBinder();
   }

   public ComponentName getComponentName() {
      return this.componentName;
   }

   public PendingIntent getPendingIntent() {
      return this.pendingIntent;
   }
}
