/*
 * Binder stub that handles only transaction code 2, reading a Bundle from the parcel and passing
 * it to onResult.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class InAppReviewCallbackStub extends BinderStub implements ReviewServiceCallbackInterface {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int i) {
        if (code != 2) {
            // Returning false reports the code as unhandled to the binder layer.
            return false;
        }
        Bundle bundle = (Bundle) ParcelUtils.createTypedObject(parcel, Bundle.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onResult(bundle);
        return true;
    }
}
