/*
 * Report-screen list item that holds the selected accounts together with display text built from
 * them by CommonUtils.buildAccountListDisplay; its item type is whatever setType stored.
 */
package com.cyretro.finance.model;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

import unnamed.ListItem;

public class ChooseAccountReportItem implements ListItem{
    private int type;

    private ArrayList<Account> listSelectedAccount;

    private String strListAccount;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Rebuilds strListAccount in the same call, so the text matches the list only while the list
     * is replaced through this setter and not changed in place.
     */
    public void setListSelectedAccount(ArrayList<Account> listSelectedAccount, Context context) {
        this.listSelectedAccount = listSelectedAccount;
        this.strListAccount = CommonUtils.buildAccountListDisplay(context, listSelectedAccount);
    }

    public ArrayList<Account> getListSelectedAccount() {
        return listSelectedAccount;
    }

    public String getStrListAccount() {
        return strListAccount;
    }
}
