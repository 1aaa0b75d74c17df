/*
 * Runs a purchase query on a BillingConnection when called and hands the outcome to a
 * PurchasesCallback, so the query can be run by an executor and report back through the callback.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzaf;

import java.util.concurrent.Callable;

public final class BillingTaskCallable implements Callable {

    public final BillingConnection helper;
    public final String key;
    public final PurchasesCallback callback;

    public BillingTaskCallable(BillingConnection helper, String key, PurchasesCallback callback) {
        this.helper = helper;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        BillingPurchaseResult result = BillingConnection.queryPurchases(helper, key, 9);
        if (result.getPurchases() != null) {
            callback.onResult(result.getBillingResult(), result.getPurchases());
        } else {
            // When the result has no purchase list, the callback still gets the billing result,
            // paired with the value from zzaf.zzk() instead of a null list.
            callback.onResult(result.getBillingResult(), zzaf.zzk());
        }
        // The return value is always null; the callback is the only output.
        return null;
    }
}
