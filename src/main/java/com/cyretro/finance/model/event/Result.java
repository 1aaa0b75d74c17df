/*
 * Holds one person's row of a division result: name, advance, sponsor, added and total amounts,
 * balance, role flags and a count of members who left. Every value is stored exactly as set.
 * Nothing here computes TotalAmount or BalanceAmount from the other amounts.
 */
package com.cyretro.finance.model.event;

/**
 * Person divide list
 */

public class Result {
    private String Name;
    private double AdvanceAmount;
    private double SponsorAmount;
    private double AddMoreAmount;
    private double TotalAmount;
    /**
     * Read and written only through getBanlanceAmount and setBanlanceAmount, whose names are
     * spelled differently from the field.
     */
    private double BalanceAmount;
    /**
     * IsSponsor, IsCompensator and IsMemberLeft are independent flags; setting one does not clear
     * another.
     */
    private boolean IsSponsor;
    private boolean IsCompensator;
    private boolean IsMemberLeft;
    /**
     * Stored as given; nothing keeps it in step with IsMemberLeft.
     */
    private int CountMemberLeft;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getAdvanceAmount() {
        return AdvanceAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        AdvanceAmount = advanceAmount;
    }

    public double getSponsorAmount() {
        return SponsorAmount;
    }

    public void setSponsorAmount(double sponsorAmount) {
        SponsorAmount = sponsorAmount;
    }

    public double getAddMoreAmount() {
        return AddMoreAmount;
    }

    public void setAddMoreAmount(double addMoreAmount) {
        AddMoreAmount = addMoreAmount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public double getBanlanceAmount() {
        return BalanceAmount;
    }

    public void setBanlanceAmount(double balancAmount) {
        BalanceAmount = balancAmount;
    }

    public boolean isSponsor() {
        return IsSponsor;
    }

    public void setSponsor(boolean sponsor) {
        IsSponsor = sponsor;
    }

    public boolean isCompensator() {
        return IsCompensator;
    }

    public void setCompensator(boolean compensator) {
        IsCompensator = compensator;
    }

    public boolean isMemberLeft() {
        return IsMemberLeft;
    }

    public void setMemberLeft(boolean memberLeft) {
        IsMemberLeft = memberLeft;
    }

    public int getCountMemberLeft() {
        return CountMemberLeft;
    }

    public void setCountMemberLeft(int countMemberLeft) {
        CountMemberLeft = countMemberLeft;
    }
}
