package com.cyretro.finance.model;

/**
 * A user an account is shared with, by e-mail or by user id.
 */
public class ShareAccountUserParam {
    private String ShareEmail;
    private String ShareUserID;

    public ShareAccountUserParam(String shareEmail, String shareUserID) {
        ShareEmail = shareEmail;
        ShareUserID = shareUserID;
    }

    public String getShareEmail() {
        return ShareEmail;
    }

    public String getShareUserID() {
        return ShareUserID;
    }

    public void setShareEmail(String shareEmail) {
        ShareEmail = shareEmail;
    }

    public void setShareUserID(String shareUserID) {
        ShareUserID = shareUserID;
    }
}
