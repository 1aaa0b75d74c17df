/*
 * Callback through which a view receives notification items together with a time.
 */
package unnamed;

import com.cyretro.finance.model.NotificationItem;

import java.util.Date;
import java.util.List;

public interface NotificationView extends BaseListener {
    void showNotifications(List<NotificationItem> notificationItems, Date setTime);
}
