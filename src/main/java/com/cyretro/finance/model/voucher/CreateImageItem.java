/*
 * List item whose getItemType always returns the create-image event view type. The int behind
 * getTypeDashBoard and setTypeDashBoard is stored but never read by getItemType.
 */
package com.cyretro.finance.model.voucher;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * Model tạo hình ảnh cho voucher
 */
public class CreateImageItem implements ListItem {
    private int type;

    public int getTypeDashBoard() {
        return type;
    }

    public void setTypeDashBoard(int typeDashBoard) {
        this.type = typeDashBoard;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_CREATE_IMAGE.getValue();
    }
}
