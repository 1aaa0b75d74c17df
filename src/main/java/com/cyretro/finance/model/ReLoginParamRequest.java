package com.cyretro.finance.model;

/**
 * Class chứa các param của API Relogin
 */
public class ReLoginParamRequest {
    /**
     * Every parameter is held as a String, including the persistence flag.
     */
    private String userId;
    /**
     * Provider của network
     */
    private String provider;
    /**
     * Key của network
     */
    private String providerKey;
    /**
     * True nếu bật tính đăng nhập dài hạn
     */
    private String isPersistent;

    public String getProvider() {
        return provider;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the String as stored, not a boolean. It may be null if never set.
     */
    public String isPersistent() {
        return isPersistent;
    }

    /**
     * Takes the flag as a String, so callers choose its text form.
     */
    public void setPersistent(String isPersistent) {
        this.isPersistent = isPersistent;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
