/*
 * Reads and writes rows of the Notification table on the database opened by the parent helper.
 * Rows are loaded newest first, 20 at a time by creation date, and each is mapped through
 * fromCursor. Writes go through insertNotification, which updates by id and inserts only when no
 * row matched; the list variant parses ISO creation dates first. The remaining methods count
 * unread rows, mark one row read and delete by type, and each of them catches and logs exceptions
 * instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.NotificationItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLiteNotification extends FinanceDatabaseHelper {
    public SQLiteNotification(Context context) {
        super(context);
    }

    /**
     * Pages backwards through notifications. Pass null for the first page, then the CreateDate of
     * the last item returned to get up to 20 older ones. Rows whose local schedule time is still
     * in the future are left out. If no database is open the list is empty, and on an error it
     * holds the rows read so far.
     */
    public List<NotificationItem> getListNotification(Context mContext, Date lastCreateDate) {
        List<NotificationItem> listResult = new ArrayList<>();
        NotificationItem current;
        try {
            if (sqliteDatabase==null ){
                return listResult;
            }
            // A null date is replaced by the maximum date, so the first call starts from the
            // newest row.
            String sql = String.format( "SELECT * FROM Notification where CreateDate < '%s' And LocalScheduleDate <= datetime('now','localtime') order by CreateDate DESC Limit 20", CommonUtils.formatDateTime(lastCreateDate == null ? CommonUtils.getMaxDate() : lastCreateDate));
            Cursor cursor = sqliteDatabase.rawQuery(sql,null);
            try {
                while (cursor.moveToNext()) {
                    current = fromCursor(cursor);
                    listResult.add(current);
                }
            } finally {
                // Closed in finally, so the cursor is released even when mapping a row throws.
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"SQLiteNotification getListNotification");
        }
        return listResult;
    }

    /**
     * Each of the first five columns is set only when the cursor contains it. Hadread and
     * IsLocalNotify are read as integers, and any value above zero means true.
     */
    public final NotificationItem fromCursor(Cursor cursor) {
        NotificationItem result = new NotificationItem();

        if(cursor.getColumnIndex("NotificationID")> -1)
            result.setNotificationID(cursor.getLong(cursor.getColumnIndex("NotificationID")));

        if(cursor.getColumnIndex("NotificationType") > -1)
            result.setNotificationType(cursor.getInt(cursor.getColumnIndex("NotificationType")));

        if(cursor.getColumnIndex("Body") > -1)
            result.setBody(cursor.getString(cursor.getColumnIndex("Body")));

        if(cursor.getColumnIndex("CreateDate") > -1)
            result.setCreateDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("CreateDate"))));

        if(cursor.getColumnIndex("LocalScheduleDate") > -1)
            result.setLocalScheduleDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("LocalScheduleDate"))));

        if(cursor.getInt(cursor.getColumnIndex("Hadread")) > 0)
            result.setHadread(true);
        else
            result.setHadread(false);

        if(cursor.getInt(cursor.getColumnIndex("IsLocalNotify")) > 0)
            result.setLocalNotify(true);
        else
            result.setLocalNotify(false);

        return result;
    }

    /**
     * Upserts one notification. A missing creation or schedule date defaults to the current time,
     * so getListNotification shows a row saved this way right away.
     */
    public void insertNotification(NotificationItem notificationResposity) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("NotificationID", notificationResposity.getNotificationID());
            contentValues.put("Body", notificationResposity.getBody());
            if (notificationResposity.getCreateDate() != null)
                contentValues.put("CreateDate", CommonUtils.formatDateTime(notificationResposity.getCreateDate()));
            else
                contentValues.put("CreateDate",CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));

            if (notificationResposity.getLocalScheduleDate() != null)
                contentValues.put("LocalScheduleDate", CommonUtils.formatDateTime(notificationResposity.getLocalScheduleDate()));
            else
                contentValues.put("LocalScheduleDate", CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));

            contentValues.put("Hadread", notificationResposity.isHadread());
            contentValues.put("IsLocalNotify", notificationResposity.isLocalNotify());
            contentValues.put("NotificationType", notificationResposity.getNotificationType());

            // Updates first and inserts only when no row matched the id, so saving the same
            // notification twice leaves a single row.
            int result = sqliteDatabase.update("Notification", contentValues,  "NotificationID= '" + notificationResposity.getNotificationID() + "'", null);
            if (result < 1)
                sqliteDatabase.insert("Notification",null, contentValues);

        } catch (Exception e) {
            CommonUtils.logException(e,"SQLiteNotification insertNotification");
        }
    }

    /**
     * Saves each item in order. When an item carries a non-empty ISO creation date string, it is
     * parsed into CreateDate before saving. A null or empty list saves nothing.
     */
    public boolean insertNotifications(List<NotificationItem> listMisaNotification) {
        try {
            if ( listMisaNotification !=null && listMisaNotification.size() > 0) {
                for (NotificationItem notificationRespository : listMisaNotification) {
                    if (!TextUtils.isEmpty(notificationRespository.getIsoCreateDate()))
                        notificationRespository.setCreateDate(CommonUtils.parseDateOrMinimum(notificationRespository.getIsoCreateDate()));
                    insertNotification(notificationRespository);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"SQLiteNotification insertNotification");
        }
        return true;
    }

    /**
     * The number of notifications not read yet, which the badge shows.
     */
    public int getCountUnread() {
        int count = 0;
        try {
            // Unlike the other methods, this one opens the database itself before querying.
            openDatabase();
            // Counts rows whose Hadread is stored as 0. setNotificationRead stores true, which
            // removes a row from this count.
            Cursor cursor = sqliteDatabase.rawQuery("SELECT COUNT(*) FROM Notification WHERE Hadread = ?", new String[]{"0"});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteNotification getCountUnread");
        }
        return count;
    }

    /**
     * Marks the notification with this id as read. Does nothing when no database is open.
     */
    public void setNotificationRead(long notificationId) {
        try {
            if (sqliteDatabase == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("Hadread", true);
            // The id is passed as a bound argument. An id with no matching row updates nothing and
            // raises no error.
            sqliteDatabase.update("Notification", contentValues, "NotificationID = ?", new String[]{String.valueOf(notificationId)});
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteNotification setNotificationRead");
        }
    }

    public void deleteNotifyByType(int notifyType) {
        try {
            if (sqliteDatabase ==null){
                return;
            }
            sqliteDatabase.delete( "Notification", "NotificationType = '" + notifyType + "'",null);
        } catch (Exception e) {
            CommonUtils.logException(e,"SQLiteNotification deleteNotifyByType");
        }
    }
}
