/*
 * Arguments for inviting users into a share by code: the sending user's id, the share code and a
 * single string of users. It extends BaseEntity and has only a three-argument constructor, so it
 * cannot be built with no arguments.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.BaseEntity;

public class IniteFriendParamObject extends BaseEntity {
    private String listUser;
    private String shareCode;
    private String userId;

    /**
     * The parameters arrive as userID, shareCode, listUser, and listUser is held as one String
     * rather than a collection.
     */
    public IniteFriendParamObject(String userID, String shareCode, String listUser) {
        this.userId = userID;
        this.shareCode = shareCode;
        this.listUser = listUser;
    }

    public String getListUser() {
        return this.listUser;
    }

    public String getShareCode() {
        return this.shareCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setListUser(String listUser) {
        this.listUser = listUser;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
