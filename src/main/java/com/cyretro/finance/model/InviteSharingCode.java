/*
 * Holds one share invitee as four strings, with plain getters and setters and no checks.
 */
package com.cyretro.finance.model;

/**
 * A user a share code is sent to, by e-mail or by user id.
 */
public class InviteSharingCode {
    /**
     * The invitee may be named by this id or by ShareEmail; nothing here requires either to be
     * set, so both can be null.
     */
    private String ShareUserID;
    private String ShareEmail;
    private String ShareUserEmailLogin;
    private String ShareUserAvatarName;

    public String getShareEmail() {
        return ShareEmail;
    }

    public String getShareUserAvatarName() {
        return ShareUserAvatarName;
    }

    public String getShareUserEmailLogin() {
        return ShareUserEmailLogin;
    }

    public String getShareUserID() {
        return ShareUserID;
    }

    public void setShareEmail(String shareEmail) {
        ShareEmail = shareEmail;
    }

    public void setShareUserAvatarName(String shareUserAvatarName) {
        ShareUserAvatarName = shareUserAvatarName;
    }

    public void setShareUserEmailLogin(String shareUserEmailLogin) {
        ShareUserEmailLogin = shareUserEmailLogin;
    }

    public void setShareUserID(String shareUserID) {
        ShareUserID = shareUserID;
    }
}
