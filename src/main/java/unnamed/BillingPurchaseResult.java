/*
 * Pairs a billing result object with a list of purchases as one value. Both fields are final and
 * public, and each getter returns the stored reference.
 */
package unnamed;

import java.util.List;

public final class BillingPurchaseResult {
    public final com.android.billingclient.api.a billingResult;
    public final List purchases;

    public BillingPurchaseResult(com.android.billingclient.api.a billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    public final com.android.billingclient.api.a getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
