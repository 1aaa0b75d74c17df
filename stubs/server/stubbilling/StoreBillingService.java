// Stand-in for the app store's billing service (the store app can't be had here): the binder that the served
// billing library binds to, speaking version 3 of its protocol. It sells the products a caller lists with addProduct,
// answers each buy unpaid (the user cancelled) and keeps the products asked for.
package stubbilling;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreBillingService extends Binder {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final List<String> asked = new ArrayList<>();

    /** Puts a product on sale: type "subs" or "inapp", its price in millionths of the currency. */
    public void addProduct(String sku, String type, String title, long priceMicros, String currency) throws JSONException {
        products.put(sku, new JSONObject().put("productId", sku).put("type", type).put("title", title)
                .put("price", priceMicros / 1000000.0 + " " + currency).put("price_amount_micros", priceMicros)
                .put("price_currency_code", currency));
    }

    /** The products whose purchase was asked for, in order. */
    public List<String> asked() {
        return asked;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        data.readString();
        reply.writeNoException();
        Bundle answer = new Bundle();
        switch (code) {
            case 1: // isBillingSupported(apiVersion, packageName, type)
                reply.writeInt(apiVersion == 3 ? OK : BILLING_UNAVAILABLE);
                return true;
            case 2: { // getSkuDetails(apiVersion, packageName, type, {ITEM_ID_LIST})
                String type = data.readString();
                Bundle query = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                ArrayList<String> details = new ArrayList<>();
                for (String sku : query.getStringArrayList("ITEM_ID_LIST")) {
                    JSONObject product = products.get(sku);
                    if (product != null && type.equals(product.optString("type"))) {
                        details.add(product.toString());
                    }
                }
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                break;
            }
            default: // getBuyIntent(apiVersion, packageName, sku, type, developerPayload)
                asked.add(data.readString());
                answer.putInt("RESPONSE_CODE", USER_CANCELED);
                break;
        }
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }
}
