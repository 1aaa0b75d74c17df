/*
 * Carries a notification's text and link; UrlWebsite has no setter, so only reflection-based
 * parsing fills it.
 */
package com.cyretro.finance.model;

/**
 * The data of a push notification.
 */
public class DataPushNotificationObject {
    private String Content;
    private String UrlWebsite;

    public String getContent() {
        return Content;
    }

    public String getUrlWebsite() {
        return UrlWebsite;
    }

    public void setContent(String content) {
        Content = content;
    }
}
