/*
 * List row for the "include transfer" option, holding a single flag that starts out false.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class SelectTransferItem implements ListItem {
    private boolean includeTransfer;

    @Override
    public int getItemType() {
        // Fixed view type that lets the list choose this row's layout.
        return CommonEnum.ViewType.VIEW_TYPE_INCLUDE_TRANSFER.getValue();
    }

    public boolean isIncludeTransfer() {
        return includeTransfer;
    }

    public void setIncludeTransfer(boolean includeTransfer) {
        this.includeTransfer = includeTransfer;
    }
}
