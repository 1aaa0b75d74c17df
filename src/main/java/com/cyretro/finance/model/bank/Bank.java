package com.cyretro.finance.model.bank;

import java.io.Serializable;

/**
 * A bank as listed from the bank data or typed into an account by hand (then only the name is set).
 */
public class Bank implements Serializable {
    private String Id;
    private String Name;
    private String Logo;
    private boolean Added;
    private boolean MostUser;

    public String getId() {
        return Id;
    }

    public String getLogo() {
        return Logo;
    }

    public String getName() {
        return Name;
    }

    public boolean isAdded() {
        return Added;
    }

    public void setAdded(boolean added) {
        Added = added;
    }

    public void setId(String id) {
        Id = id;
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
}
