/*
 * Holds what is remembered about one user who signed in: id, name, avatar, sign-in provider, the
 * count of records not yet synced and a map of cached settings. Every field is a plain get/set
 * pair.
 */
package com.cyretro.finance.model;

import java.util.HashMap;

/**
 * A user who signed in on this device, kept for the switch-user list, with the user's cached settings.
 */
public class UserLoginInfo {
    private String UserID;
    private String UserName;
    private String AvatarName;
    /**
     * A field separate from AvatarName with its own accessors; setting one leaves the other
     * unchanged.
     */
    private String AvataName;
    private String LoginProvider;
    /**
     * A count set by the caller; nothing here keeps it in step with the pending data.
     */
    private int NumberDataNotSync;
    /**
     * The getter returns the stored map itself, so changes made through it change this object; it
     * is null until set.
     */
    private HashMap<String, Object> CacheUserSetting;

    public String getAvataName() {
        return AvataName;
    }

    public String getAvatarName() {
        return AvatarName;
    }

    public HashMap<String, Object> getCacheUserSetting() {
        return CacheUserSetting;
    }

    public String getLoginProvider() {
        return LoginProvider;
    }

    public int getNumberDataNotSync() {
        return NumberDataNotSync;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAvataName(String avataName) {
        AvataName = avataName;
    }

    public void setAvatarName(String avatarName) {
        AvatarName = avatarName;
    }

    public void setCacheUserSetting(HashMap<String, Object> cacheUserSetting) {
        CacheUserSetting = cacheUserSetting;
    }

    public void setLoginProvider(String loginProvider) {
        LoginProvider = loginProvider;
    }

    public void setNumberDataNotSync(int numberDataNotSync) {
        NumberDataNotSync = numberDataNotSync;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
