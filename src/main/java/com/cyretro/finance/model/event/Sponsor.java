/*
 * Holds one sponsor's name, member id, amount and list of descriptions, with plain accessors. The
 * list reference is stored and returned as is, so callers share the same list.
 */
package com.cyretro.finance.model.event;

import java.util.List;

/**
 * The sponsor
 */
public class Sponsor {
    private String Name;
    private String memberId;
    private double Amount;
    /**
     * Null until setListDescription is called.
     */
    private List<String> listDescription;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<String> getListDescription() {
        return listDescription;
    }

    public void setListDescription(List<String> listDescription) {
        this.listDescription = listDescription;
    }
}
