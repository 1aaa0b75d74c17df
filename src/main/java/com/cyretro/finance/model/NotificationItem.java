/*
 * A list row for one notification. It holds the notification's numeric type and long ID, a
 * creation date plus a separate ISO creation-date string, a local schedule date, read and local
 * flags, and a body string. Accessors store and return values unchanged.
 */
package com.cyretro.finance.model;

import java.util.Date;

import unnamed.ListItem;

public class NotificationItem implements ListItem {
    private int NotificationType;
    private long NotificationID;
    private Date CreateDate;
    private Date LocalScheduleDate;
    /**
     * Both boolean fields default to false, so a new item counts as unread and not local until a
     * setter changes it.
     */
    private boolean Hadread;
    private String Body;
    private boolean IsLocalNotify;
    /**
     * Kept apart from CreateDate; setting either one does not update the other.
     */
    private String IsoCreateDate;


    public String getBody() {
        return Body;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public String getIsoCreateDate() {
        return IsoCreateDate;
    }

    /**
     * Fixed at 2, which differs from the value 1 used by NoDataNotification.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public Date getLocalScheduleDate() {
        return LocalScheduleDate;
    }

    public long getNotificationID() {
        return NotificationID;
    }

    public int getNotificationType() {
        return NotificationType;
    }

    public boolean isHadread() {
        return Hadread;
    }

    public boolean isLocalNotify() {
        return IsLocalNotify;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public void setHadread(boolean hadread) {
        Hadread = hadread;
    }

    public void setIsoCreateDate(String isoCreateDate) {
        IsoCreateDate = isoCreateDate;
    }

    public void setLocalNotify(boolean localNotify) {
        IsLocalNotify = localNotify;
    }

    public void setLocalScheduleDate(Date localScheduleDate) {
        LocalScheduleDate = localScheduleDate;
    }

    public void setNotificationID(long notificationID) {
        NotificationID = notificationID;
    }

    public void setNotificationType(int notificationType) {
        NotificationType = notificationType;
    }


}
