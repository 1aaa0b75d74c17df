/*
 * Pairs a user ID with an int create status, both set through the one constructor.
 */
package com.cyretro.finance.model.serviceresult;

public class CreateUserResult {

    private String UserId;// UserID sau khi create successfull
    /**
     * CreateStatus is an int code whose values are defined by callers, not here.
     */
    private int CreateStatus;

    public CreateUserResult(int createStatus, String userId) {
        CreateStatus = createStatus;
        UserId = userId;
    }

    public int getCreateStatus() {
        return CreateStatus;
    }

    public String getUserId() {
        return UserId;
    }

    public void setCreateStatus(int createStatus) {
        CreateStatus = createStatus;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
