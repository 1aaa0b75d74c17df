/*
 * Groups the totals of a division check with per-person Result rows and Sponsor rows. Every field
 * is stored as set. Nothing here sums listResult or listSponsor, or checks TotalExpense against
 * TotalDivideAmount or TotalSponsor.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.model.BaseEntity;

import java.util.List;

/**
 * The model use for check division
 */
public class ResultJson extends BaseEntity {
    /**
     * CountMember and CountMemberDivide are separate counts, each set on its own.
     */
    private int CountMember;
    private int AdvanceType;
    private int CountMemberDivide;
    private double TotalExpense; // tổng chi
    private double TotalSponsor; // tổng quyên góp
    private double TotalDivideAmount;
    /**
     * Stored as given, not derived from TotalDivideAmount and CountMemberDivide.
     */
    private double totalAmountPerson;
    /**
     * Null until setListResult is called. The setter keeps the list passed in, so later changes to
     * that list show here.
     */
    private List<Result> listResult;
    /**
     * Public unlike the other fields, so it can be replaced without setListSponsor.
     */
    public List<Sponsor> listSponsor;

    public int getCountMember() {
        return CountMember;
    }

    public void setCountMember(int countMember) {
        CountMember = countMember;
    }

    public int getAdvanceType() {
        return AdvanceType;
    }

    public void setAdvanceType(int advanceType) {
        AdvanceType = advanceType;
    }

    public int getCountMemberDivide() {
        return CountMemberDivide;
    }

    public void setCountMemberDivide(int countMemberDivide) {
        CountMemberDivide = countMemberDivide;
    }

    public double getTotalExpense() {
        return TotalExpense;
    }

    public void setTotalExpense(double totalExpense) {
        TotalExpense = totalExpense;
    }

    public double getTotalSponsor() {
        return TotalSponsor;
    }

    public void setTotalSponsor(double totalSponsor) {
        TotalSponsor = totalSponsor;
    }

    public double getTotalDivideAmount() {
        return TotalDivideAmount;
    }

    public void setTotalDivideAmount(double totalDivideAmount) {
        TotalDivideAmount = totalDivideAmount;
    }

    public double getTotalAmountPerson() {
        return totalAmountPerson;
    }

    public void setTotalAmountPerson(double totalAmountPerson) {
        this.totalAmountPerson = totalAmountPerson;
    }

    public List<Result> getListResult() {
        return listResult;
    }

    public void setListResult(List<Result> listResult) {
        this.listResult = listResult;
    }

    public List<Sponsor> getListSponsor() {
        return listSponsor;
    }

    public void setListSponsor(List<Sponsor> listSponsor) {
        this.listSponsor = listSponsor;
    }
}
