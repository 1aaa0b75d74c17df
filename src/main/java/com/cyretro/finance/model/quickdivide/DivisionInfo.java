/*
 * Holds the input of a quick expense split: the number of members, whether advances are used, the
 * member list and the total to divide. Values are stored as given, and this class does not keep
 * memberQuantity in step with the size of listMember.
 */
package com.cyretro.finance.model.quickdivide;

import java.util.List;

public class DivisionInfo {
    // số người
    private int memberQuantity;
    private boolean isAdvance;
    /**
     * The list reference is stored and returned as is, so callers share the same list and see each
     * other's changes.
     */
    private List<Member> listMember;
    private double totalAmount;

    public List<Member> getListMember() {
        return listMember;
    }

    public int getMemberQuantity() {
        return memberQuantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public boolean isAdvance() {
        return isAdvance;
    }

    public void setAdvance(boolean advance) {
        isAdvance = advance;
    }

    public void setListMember(List<Member> listMember) {
        this.listMember = listMember;
    }

    public void setMemberQuantity(int memberQuantity) {
        this.memberQuantity = memberQuantity;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
