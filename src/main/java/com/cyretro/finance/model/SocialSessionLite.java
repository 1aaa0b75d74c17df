package com.cyretro.finance.model;

/**
 * The Class SocialSessionLite.
 */
public class SocialSessionLite {

    /**
     * The AccessToken.
     */
    private String AccessToken;

    /**
     * The DisplayName.
     */
    private String DisplayName;

    /**
     * The Email.
     */
    private String Email;

    /**
     * The Id.
     */
    private String Id;

    /**
     * The Provider.
     */
    private String Provider;

    /**
     * The RefreshAccessToken.
     */
    private String RefreshAccessToken;

    /**
     * Gets the AccessToken.
     *
     * @return the AccessToken
     */
    public String getAccessToken() {
        // Plain holder for social login session data; every getter may return null until its
        // setter has been called.
        return AccessToken;
    }

    /**
     * Gets the DisplayName.
     *
     * @return the DisplayName
     */
    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * Gets the Email.
     *
     * @return the Email
     */
    public String getEmail() {
        return Email;
    }

    /**
     * Gets the Id.
     *
     * @return the Id
     */
    public String getId() {
        return Id;
    }

    /**
     * Gets the Provider.
     *
     * @return the Provider
     */
    public String getProvider() {
        return Provider;
    }

    /**
     * Gets the RefreshAccessToken.
     *
     * @return the RefreshAccessToken
     */
    public String getRefreshAccessToken() {
        return RefreshAccessToken;
    }

    /**
     * Sets the AccessToken.
     *
     * @param AccessToken the new AccessToken
     */
    public void setAccessToken(String AccessToken) {
        // Stored as given with no checks, so null and empty strings are accepted.
        this.AccessToken = AccessToken;
    }

    /**
     * Sets the DisplayName.
     *
     * @param DisplayName the new DisplayName
     */
    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    /**
     * Sets the Email.
     *
     * @param Email the new Email
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }

    /**
     * Sets the Id.
     *
     * @param Id the new Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Sets the Provider.
     *
     * @param Provider the new Provider
     */
    public void setProvider(String Provider) {
        this.Provider = Provider;
    }

    /**
     * Sets the RefreshAccessToken.
     *
     * @param RefreshAccessToken the new RefreshAccessToken
     */
    public void setRefreshAccessToken(String RefreshAccessToken) {
        // Stored as given with no checks, so null and empty strings are accepted.
        this.RefreshAccessToken = RefreshAccessToken;
    }
}
