/*
 * A Serializable record of a total of confirmed users, a coin count and a full name, with plain
 * getters and setters. The ints default to 0 and the name to null until they are set.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class NotifyConfirmCode implements Serializable {
    private int TotalUserConfirm;
    private int Coin;
    private String Fullname;


    public int getCoin() {
        return Coin;
    }

    public String getFullname() {
        return Fullname;
    }

    public int getTotalUserConfirm() {
        return TotalUserConfirm;
    }

    public void setCoin(int coin) {
        Coin = coin;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    public void setTotalUserConfirm(int totalUserConfirm) {
        TotalUserConfirm = totalUserConfirm;
    }
}
