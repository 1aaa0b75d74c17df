/*
 * Holds one linked sign-in: display name, provider, provider key, e-mail and an IsLink flag. The
 * two constructors fill different fields, so which one built the object decides whether Email or
 * IsLink carries data.
 */
package com.cyretro.finance.model;

/**
 * A social sign-in linked to the user, as the server lists it: the provider and its key for the user.
 */
public class LinkAccount {
    private String DisplayName;
    private String LoginProvider;
    private String ProviderKey;
    private String Email;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    private int IsLink;

    /**
     * Leaves IsLink at 0.
     */
    public LinkAccount(String displayName, String loginProvider, String providerKey, String email) {
        DisplayName = displayName;
        LoginProvider = loginProvider;
        ProviderKey = providerKey;
        Email = email;
    }

    /**
     * Leaves Email null.
     */
    public LinkAccount(String displayName, String loginProvider, String providerKey, int isLink) {
        DisplayName = displayName;
        LoginProvider = loginProvider;
        ProviderKey = providerKey;
        IsLink = isLink;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getEmail() {
        return Email;
    }

    public int getIsLink() {
        return IsLink;
    }

    public String getLoginProvider() {
        return LoginProvider;
    }

    public String getProviderKey() {
        return ProviderKey;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setLoginProvider(String loginProvider) {
        LoginProvider = loginProvider;
    }
}
