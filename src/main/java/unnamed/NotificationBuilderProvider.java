/*
 * Supplies a Notification.Builder to code that needs one to build notifications.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderProvider {
    Notification.Builder getNotificationBuilder();
}
