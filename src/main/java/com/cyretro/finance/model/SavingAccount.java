/*
 * List row for a saving account, carrying the account and a status that marks whether it has data.
 * It reports the saving view type to the list that shows it.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class SavingAccount implements ListItem {
    /**
     * Public, static and not final, so code elsewhere can reassign these status codes.
     */
    public static int Saving_Status_have_data = 0;
    public static int Saving_Status_NoData = 1;
    private Account account;
    private int status;

    public Account getAccount() {
        return account;
    }

    @Override
    public int getItemType() {
        // Shares this view type with SavingBank, so both kinds of row use the same view type.
        return CommonEnum.EventViewType.VIEW_TYPE_SAVING.getValue();
    }

    public int getStatus() {
        return status;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
