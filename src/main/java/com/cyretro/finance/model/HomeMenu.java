package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

/**
 * Lớp hiển thị menu ở màn hình home
 */
public class HomeMenu {
    /**
     * Tên bảng menu
     */
    private String titleItem;

    /**
     * Tên hiển thị ở màn hình home
     */
    private String titlePlanning;

    /**
     * Menu entry on the home screen: a table title, a display title, a background resource id and
     * a menu transaction type.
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
     * Uses MenuTransactionType, not TransactionType as HomeMenuEvent does, so the two menu classes
     * cannot be swapped.
     */
    public CommonEnum.MenuTransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(CommonEnum.MenuTransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Kiểu tab
     */
    private CommonEnum.MenuTransactionType transactionType;

}
