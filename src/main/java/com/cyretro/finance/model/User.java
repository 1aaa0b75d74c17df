package com.cyretro.finance.model;

/**
 * The signed-in user with the profile, as queued for upload.
 */
public class User extends BaseEntity {
    private String UserId;
    private UserInfo userInfo;

    public String getUserId() {
        return UserId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
