/*
 * Describes one bank and implements BankListItem so it can appear in the bank list. The id and
 * name map to the JSON keys BankID and BankName; every other field is read under its own name.
 */
package com.cyretro.finance.model.bank;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.BankListItem;

/**
 * A bank of the bank list, stored in the Bank table under the same names; a bank typed into an
 * account by hand carries only its name.
 */
public class Bank implements Serializable, BankListItem {
    /**
     * Id and Name are renamed for Gson; the other fields match their keys, so renaming those
     * fields would change the JSON they read.
     */
    @SerializedName("BankID")
    private String Id;
    @SerializedName("BankName")
    private String Name;
    private String ShortName;
    private String Logo;
    /**
     * Kind, Weight, WalletType and UserType are int codes that this class gives no meaning to;
     * they are 0 when unset.
     */
    private int Kind;
    private int Weight;
    private int WalletType;
    private int UserType;
    private boolean NeedPremium;
    /**
     * False by default; setAdded changes only this object.
     */
    private boolean Added;
    private boolean MostUser;

    public String getId() {
        return Id;
    }

    public int getKind() {
        return Kind;
    }

    public String getLogo() {
        return Logo;
    }

    public String getName() {
        return Name;
    }

    public String getShortName() {
        return ShortName;
    }

    public int getWeight() {
        return Weight;
    }

    public boolean isAdded() {
        return Added;
    }

    public boolean isNeedPremium() {
        return NeedPremium;
    }

    public void setAdded(boolean added) {
        Added = added;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKind(int kind) {
        Kind = kind;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setMostUser(boolean mostUser) {
        MostUser = mostUser;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNeedPremium(boolean needPremium) {
        NeedPremium = needPremium;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public void setWalletType(int walletType) {
        WalletType = walletType;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }
}
