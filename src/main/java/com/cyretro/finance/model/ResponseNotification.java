/*
 * Serializable container for a notification fetch: the number of unread notifications, the time of
 * the last fetch, the notification items themselves and a service result object. All four fields
 * are only stored and returned; no counts are derived from the list.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ResponseNotification implements Serializable {
    /**
     * Kept as its own value, not recomputed from the list, so it can differ from the number of
     * unread entries in ListNotification.
     */
    private int CounNotificationUnRead;

    /**
     * Typed as Date, so whatever fills this object has to supply a Date rather than the ISO text
     * its name suggests.
     */
    private Date IsoLastDateGetNotify;

    private List<NotificationItem> ListNotification;

    private ResponseServiceResult ResponseResult;

    public int getCounNotificationUnRead() {
        return CounNotificationUnRead;
    }

    public Date getIsoLastDateGetNotify() {
        return IsoLastDateGetNotify;
    }

    public List<com.cyretro.finance.model.NotificationItem> getListNotification() {
        return ListNotification;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setCounNotificationUnRead(int counNotificationUnRead) {
        CounNotificationUnRead = counNotificationUnRead;
    }

    public void setIsoLastDateGetNotify(Date isoLastDateGetNotify) {
        IsoLastDateGetNotify = isoLastDateGetNotify;
    }

    public void setListNotification(List<NotificationItem> listNotification) {
        ListNotification = listNotification;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }


}
