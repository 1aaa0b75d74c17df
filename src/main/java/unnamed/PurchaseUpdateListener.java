/*
 * Callback that receives a billing result together with the list of purchases it refers to.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases);
}
