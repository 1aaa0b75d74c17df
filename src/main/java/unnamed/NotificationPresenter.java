package unnamed;

import java.util.Date;

/**
 * What the notification screen asks of its presenter; NotificationPresenterImpl carries it out.
 */
public interface NotificationPresenter {
    void markAsRead(long notificationId);

    void loadNotifications(boolean loadingMore, Date lastDate);
}
