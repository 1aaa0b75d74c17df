/*
 * Callback for the result of a Google Play Billing purchase and for losing the billing connection.
 */
package unnamed;

public interface PurchaseListener {
    void onPurchaseResult(com.android.billingclient.api.BillingResult result);
    void onDisconnected();
}
