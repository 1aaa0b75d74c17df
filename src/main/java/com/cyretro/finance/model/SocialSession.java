package com.cyretro.finance.model;

import java.util.Date;

/**
 * The Class SocialSession.
 */
public class SocialSession extends SocialSessionLite {

    /**
     * The ExpireDate.
     */
    private Date ExpireDate;

    /**
     * Gets the ExpireDate.
     *
     * @return the ExpireDate
     */
    public Date getExpireDate() {
        // Adds an expiry date to the session fields inherited from SocialSessionLite.
        return ExpireDate;
    }

    /**
     * Sets the ExpireDate.
     *
     * @param ExpireDate the new ExpireDate
     */
    public void setExpireDate(Date ExpireDate) {
        // The Date reference is stored as given, so later changes to the caller's object show
        // through here.
        this.ExpireDate = ExpireDate;
    }
}
