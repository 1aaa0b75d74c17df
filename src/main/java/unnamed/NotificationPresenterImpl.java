package unnamed;

import com.cyretro.finance.model.NotificationItem;

import java.util.Date;
import java.util.List;

/**
 * Reads the stored notifications a page at a time and marks them read, through
 * SQLiteNotification.
 */
public class NotificationPresenterImpl extends BasePresenter<NotificationView, BaseModel> implements NotificationPresenter {

    public NotificationPresenterImpl(NotificationView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void markAsRead(long notificationId) {
        new SQLiteNotification(context).setNotificationRead(notificationId);
    }

    /**
     * Loads, off the main thread, the page of notifications created before lastDate. The view
     * receives the page with the CreateDate of its oldest item, which is where the next page starts;
     * an empty page keeps lastDate. loadingMore needs no handling here: lastDate already tells the
     * first page from the next ones.
     */
    @Override
    public void loadNotifications(boolean loadingMore, Date lastDate) {
        new Thread(() -> {
            List<NotificationItem> items = new SQLiteNotification(context).getListNotification(context, lastDate);
            Date nextDate = items.isEmpty() ? lastDate : items.get(items.size() - 1).getCreateDate();
            view.showNotifications(items, nextDate);
        }).start();
    }
}
