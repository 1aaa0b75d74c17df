/*
 * Holds a request code together with a planning ID. The two-argument constructor sets both, and
 * the no-argument one leaves the ID null and the code 0 until the setters run.
 */
package com.cyretro.finance.model;

public class PlanningCodeObject {
    private String planningID;
    private int requestCode;

    /**
     * Arguments come in the order code then ID, the reverse of the field order, so swapping them
     * at a call site fails only for the ID's type.
     */
    public PlanningCodeObject(int requestCode, String planningID) {
        this.requestCode = requestCode;
        this.planningID = planningID;
    }

    public PlanningCodeObject() {
    }

    public String getPlanningID() {
        return planningID;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setPlanningID(String planningID) {
        this.planningID = planningID;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
