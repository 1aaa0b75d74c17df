/*
 * Groups several Member objects under one name with a count and a total, and builds a
 * comma-separated list of their names on request. The list starts empty rather than null, but
 * setLstMember may replace it with any list, including null.
 */
package com.cyretro.finance.model.quickdivide;

import com.cyretro.finance.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberTemp extends BaseEntity {

    private String nameMember;
    /**
     * countMember and totalMember are stored separately and are not derived from lstMember.
     */
    private int countMember;
    private double totalMember;
    private List<Member> lstMember=new ArrayList<>();

    /**
     * Joins the members' names in list order with ", " between them and nothing after the last;
     * for example, the names A, B, C give "A, B, C". A null or empty list yields "", and a null
     * name is appended as the text null.
     */
    public String getDescription(){
        StringBuilder builder = new StringBuilder();
        if (lstMember!=null){
            for (int i = 0; i < lstMember.size(); i++) {
                builder.append(lstMember.get(i).getName());
                if (i!=lstMember.size()-1){
                    builder.append(", ");
                }
            }
        }
        return builder.toString();
    }
    public int getCountMember() {
        return countMember;
    }

    public List<Member> getLstMember() {
        return lstMember;
    }

    public String getNameMember() {
        return nameMember;
    }

    public double getTotalMember() {
        return totalMember;
    }

    public void setCountMember(int countMember) {
        this.countMember = countMember;
    }

    public void setLstMember(List<Member> lstMember) {
        this.lstMember = lstMember;
    }

    public void setNameMember(String nameMember) {
        this.nameMember = nameMember;
    }

    public void setTotalMember(double totalMember) {
        this.totalMember = totalMember;
    }
}
