/*
 * Holds the fields for signing in with an external account: an access token, app version, provider
 * name and display name, persistence and relogin flags, and an operating-system name. Each field
 * except the OS name has a plain getter and setter that store and return the value unchanged. The
 * OS name is set to "Android" in every instance.
 */
package com.cyretro.finance.model;

/**
 *Thông tin đăng nhập bằng tài khoản ngoài
 */
public class LoginExternal {
    private String accesstoken;
    private int appVersion;
    private String provider;
    /**
     * Kept as text rather than a boolean, and any string, including null, is stored unchanged.
     */
    private String isPersistent;
    /**
     * Stays false until setIsRelogin is called.
     */
    private boolean isRelogin;
    private String osName = "Android";
    private String providerDisplayName;


    public String getAccesstoken() {
        return accesstoken;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getIsPersistent() {
        return isPersistent;
    }

    public boolean getIsRelogin() {
        return isRelogin;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderDisplayName() {
        return providerDisplayName;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setIsPersistent(String isPersistent) {
        this.isPersistent = isPersistent;
    }

    public void setIsRelogin(boolean isRelogin) {
        this.isRelogin = isRelogin;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderDisplayName(String providerDisplayName) {
        this.providerDisplayName = providerDisplayName;
    }
}
