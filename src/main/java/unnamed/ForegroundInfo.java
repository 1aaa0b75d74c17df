/*
 * Immutable value holding a notification id, a Notification and a foreground service type, with
 * value equality over all three. equals requires exactly the same class, so a subclass instance
 * never equals a ForegroundInfo. equals and hashCode both call the notification's own methods, so
 * both need a non-null notification.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
   public final int foregroundServiceType;
   public final int notificationId;
   public final Notification notification;

   public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
      this.notificationId = notificationId;
      this.notification = notification;
      this.foregroundServiceType = foregroundServiceType;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && ForegroundInfo.class == object.getClass()) {
         ForegroundInfo other = (ForegroundInfo)object;
         if (this.notificationId != other.notificationId) {
            return false;
         } else if (this.foregroundServiceType != other.foregroundServiceType) {
            return false;
         } else {
            return this.notification.equals(other.notification);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Combines the fields with multiplier 31. For example, id 2 and type 1 give (2 * 31 + 1) *
      // 31 = 1953, plus the notification's hash.
      return (this.notificationId * 31 + this.foregroundServiceType) * 31 + this.notification.hashCode();
   }

   @Override
   public String toString() {
      return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + '}';
   }

   public int getForegroundServiceType() {
      return this.foregroundServiceType;
   }

   public Notification getNotification() {
      return this.notification;
   }

   public int getNotificationId() {
      return this.notificationId;
   }
}
