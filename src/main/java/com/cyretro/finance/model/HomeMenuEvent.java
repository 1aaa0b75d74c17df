package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

/**
 * Lớp hiển thị menu ở màn hình home (các sự kiện)
 */
public class HomeMenuEvent {
    /**
     * Tên bảng menu
     */
    private String titleItem;

    /**
     * Tên hiển thị ở màn hình home
     */
    private String titlePlanning;

    /**
     * Same shape as HomeMenu, but its tab type is CommonEnum.TransactionType, for event menus.
     */
    public String getTitleItem() {
        return titleItem;
    }

    /**
     * Id background hiển thị ở màn hình home
     */
    private int backgroundItem;

    public String getTitlePlanning() {
        return titlePlanning;
    }

    public void setTitlePlanning(String titlePlanning) {
        this.titlePlanning = titlePlanning;
    }

    public int getBackgroundItem() {
        return backgroundItem;
    }

    public void setBackgroundItem(int backgroundItem) {
        this.backgroundItem = backgroundItem;
    }

    public void setTitleItem(String titleItem) {
        this.titleItem = titleItem;
    }

    /**
     * Differs from HomeMenu only in this enum type.
     */
    public CommonEnum.TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(CommonEnum.TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Kiểu tab
     */
    private CommonEnum.TransactionType transactionType;

}
