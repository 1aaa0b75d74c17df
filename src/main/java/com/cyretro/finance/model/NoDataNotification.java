package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 *Item hiển thị khi không có thông báo.
 */
public class NoDataNotification implements ListItem {
    @Override
    public int getItemType() {
        // Hard-coded 1; NotificationItem in the same list returns 2, so the two layouts must stay
        // distinct.
        return 1;
    }
}
