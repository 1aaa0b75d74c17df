/*
 * Immutable pairing of a Play Billing BillingResult with an integer code. Both values are readable
 * through the public final fields or through the matching getters.
 */
package unnamed;

public final class PurchaseInfo {
    public final com.android.billingclient.api.BillingResult details;
    public final int code;

    public PurchaseInfo(com.android.billingclient.api.BillingResult details, int code) {
        this.details = details;
        this.code = code;
    }

    public final com.android.billingclient.api.BillingResult getDetails() {
        return this.details;
    }

    public final int getCode() {
        return this.code;
    }
}
