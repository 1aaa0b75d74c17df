package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 * The loading footer of the notification list.
 */
public class LoadMoreNotification implements ListItem {
    @Override
    public int getItemType() {
        // NoDataNotification is 1 and NotificationItem is 2.
        return 3;
    }
}
