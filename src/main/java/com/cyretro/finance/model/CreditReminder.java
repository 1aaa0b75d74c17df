package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.ArrayList;

/**
 * A credit card reminder option (CommonEnum.CreditNotifyOption), the string id of its title and
 * whether it is picked.
 */
public class CreditReminder {
    private int id;
    private int name;
    private boolean check;

    /**
     * Picked when selectedIds holds the id.
     */
    public CreditReminder(int id, ArrayList<Integer> selectedIds) {
        this.id = id;
        CommonEnum.CreditNotifyOption.getCreditOptionNotification(id);
        this.name = CommonEnum.CreditNotifyOption.resTitleID;
        this.check = selectedIds != null && selectedIds.contains(id);
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
