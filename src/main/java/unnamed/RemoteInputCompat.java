/*
 * Converts arrays of compat remote inputs into platform RemoteInput arrays and wraps the platform
 * calls that add results to an Intent and read them back.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

public final class RemoteInputCompat {
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputCompatArr) {
        // A null array yields null, not an empty array; otherwise the output keeps the input's
        // length and order, with one conversion per element.
        if (remoteInputCompatArr == null) {
            return null;
        }
        RemoteInput[] remoteInputArr = new RemoteInput[remoteInputCompatArr.length];
        for (int i = 0; i < remoteInputCompatArr.length; i++) {
            RemoteInputCompat remoteInputCompat = remoteInputCompatArr[i];
            remoteInputArr[i] = fromCompat(remoteInputCompat);
        }
        return remoteInputArr;
    }

    public static RemoteInput fromCompat(RemoteInputCompat remoteInputCompat) {
        return RemoteInputImpl.createRemoteInput(remoteInputCompat);
    }

    public static class RemoteInputImpl {
        public static RemoteInput createRemoteInput(RemoteInputCompat remoteInputCompat) {
            throw null;
        }

        /**
         * The Object argument must be a RemoteInput array, since it is cast before the platform
         * call.
         */
        public static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle bundle) {
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, bundle);
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }
    }
}
