/*
 * Wraps the API 23 FingerprintManager to check for a sensor and for enrolled fingerprints, and to
 * run one fingerprint prompt at a time that reports to a FingerprintAuthCallback. Every direct use
 * of FingerprintManager sits in the nested FingerprintCompat, and the outer checks return false
 * below API 23 before reaching it. startListening cancels any earlier prompt through
 * stopListening, creates a new CancellationSignal and starts authentication; callback methods are
 * skipped when no callback is set. CryptoWrapper and the conversion helpers move a cipher, a
 * signature or a mac between the wrapper and FingerprintManager.CryptoObject.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Getting hardware information about fingerprint sensor and fingerprints
 * enrolled by the user.
 */

@Deprecated
public class FingerprintHelper {

    @NonNull
    public final Context appContext;

    public FingerprintHelper (@NonNull Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Builds a helper with no callback, so its prompts run but report nothing.
     */
    @NonNull
    public static FingerprintHelper create (@NonNull Context appContext) {
        return new FingerprintHelper(appContext);
    }

    /**
     * Receives the results of the prompt that startListening opens; stopListening cancels it.
     */
    @Nullable
    public FingerprintAuthCallback authCallback;
    /**
     * Holds the signal of the latest prompt until stopListening cancels and clears it; it is null
     * before any start and after a stop.
     */
    @Nullable
    public CancellationSignal cancellationSignal;

    @NonNull
    public static FingerprintHelper create (@NonNull Context context, @Nullable FingerprintAuthCallback callback) {
        FingerprintHelper helper = new FingerprintHelper(context);
        helper.authCallback = callback;
        return helper;
    }

    /**
     * Opens a fingerprint prompt when the device has a sensor and enrolled fingerprints; otherwise
     * nothing happens.
     */
    @TargetApi(23)
    public void startListening () {
        if (!isHardwareDetected() || !hasEnrolledFingerprints()) {
            return;
        }
        // Cancelling first keeps a single prompt open, so a second call restarts authentication
        // instead of stacking prompts.
        stopListening();
        cancellationSignal = new CancellationSignal();
        // Starts with no crypto object, no flags and a null handler; the callbacks below report to
        // authCallback.
        FingerprintCompat.authenticate(getFingerprintManager(appContext), null, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded (FingerprintManager.AuthenticationResult result) {
                        if (authCallback != null) {
                            // The crypto result is delivered before onAuthSucceeded, so the
                            // callback already has it when success is reported.
                            authCallback.onCryptoAuthenticated(FingerprintCompat.getCryptoObject(result));
                            authCallback.onAuthSucceeded();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed () {
                        if (authCallback != null) {
                            authCallback.onAuthFailed();
                        }
                    }

                    @Override
                    public void onAuthenticationError (int errorCode, CharSequence errString) {
                        if (authCallback != null) {
                            authCallback.onAuthError(errorCode, String.valueOf(errString));
                        }
                    }
                }, null);
        // onAuthStarted fires after authentication has been requested, and not at all when the
        // early return above is taken.
        if (authCallback != null) {
            authCallback.onAuthStarted();
        }
    }

    /**
     * Calling this again, or before any start, does nothing, because the signal is cleared after
     * the cancel.
     */
    public void stopListening () {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Nullable
    public static FingerprintManager getFingerprintManager (@NonNull Context context) {
        return FingerprintCompat.getFingerprintManager(context);
    }

    /**
     * Checks whether the user has enrolled fingerprints.
     *
     * @return True if a fingerprint manager is available and there are
     *         enrolled fingerprints.
     * @see #isHardwareDetected()
     */
    public boolean hasEnrolledFingerprints () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // FingerprintCompat is reached only at API 23 or above, so its SDK 23 classes are not used
        // on older devices.
        FingerprintManager manager = getFingerprintManager(appContext);
        return manager != null && FingerprintCompat.hasEnrolledFingerprints(manager);
    }

    /**
     * Checks presence of fingerprint sensor on the device.
     *
     * @return True if fingerprint sensor is available, false - if not
     */
    public boolean isHardwareDetected () {
        // Same API 23 guard as hasEnrolledFingerprints: older devices report no sensor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = getFingerprintManager(appContext);
        return manager != null && FingerprintCompat.isHardwareDetected(manager);
    }

    /**
     * Methods of this class use classes of SDK 23 and are encapsulated here
     * so they are only reached on devices that have them.
     */
    public static class FingerprintCompat {

        @TargetApi(23)
        @Nullable
        public static FingerprintManager getFingerprintManager (@NonNull Context context) {
            // At exactly API 23 the service is returned without a feature check; above it, only
            // devices that declare FEATURE_FINGERPRINT get one; below it, the result is null.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                return context.getSystemService(FingerprintManager.class);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_FINGERPRINT)) {
                    return context.getSystemService(FingerprintManager.class);
                }
            }
            return null;
        }

        @TargetApi(23)
        public static FingerprintManager.CryptoObject toCryptoObject (CryptoWrapper wrapper) {
            // Takes the first non-null of cipher, signature and mac, in that order; a null
            // wrapper, or one with all three null, gives null.
            if (wrapper == null) return null;
            if (wrapper.getCipher() != null) {
                return new FingerprintManager.CryptoObject(wrapper.getCipher());
            } else if (wrapper.getSignature() != null) {
                return new FingerprintManager.CryptoObject(wrapper.getSignature());
            } else if (wrapper.getMac() != null) {
                return new FingerprintManager.CryptoObject(wrapper.getMac());
            }
            return null;
        }

        @TargetApi(23)
        public static CryptoWrapper toCryptoWrapper (Object cryptoObject) {
            // A null argument casts to null and returns null, while an object of another type
            // throws ClassCastException.
            FingerprintManager.CryptoObject castObject = (FingerprintManager.CryptoObject) cryptoObject;
            if (castObject == null) return null;
            if (castObject.getCipher() != null) {
                return new CryptoWrapper(castObject.getCipher());
            } else if (castObject.getSignature() != null) {
                return new CryptoWrapper(castObject.getSignature());
            } else if (castObject.getMac() != null) {
                return new CryptoWrapper(castObject.getMac());
            }
            return null;
        }

        /**
         * The manager must be non-null; callers in the outer class check this first.
         */
        @TargetApi(23)
        public static boolean hasEnrolledFingerprints (Object manager) {
            FingerprintManager fpManager = (FingerprintManager) manager;
            return fpManager.hasEnrolledFingerprints();
        }

        @TargetApi(23)
        public static boolean isHardwareDetected (Object manager) {
            return ((FingerprintManager) manager).isHardwareDetected();
        }

        /**
         * Its arguments are plain Objects cast back to FingerprintManager types, so one of the
         * wrong type throws ClassCastException.
         */
        @TargetApi(23)
        public static void authenticate (Object manager, Object crypto,
                                   CancellationSignal signal, int flags, Object callback, Handler handler) {
            ((FingerprintManager) manager).authenticate(
                    (FingerprintManager.CryptoObject) crypto, signal, flags,
                    (FingerprintManager.AuthenticationCallback) callback,
                    handler);
        }

        @TargetApi(23)
        public static FingerprintManager.CryptoObject getCryptoObject (Object result) {
            return ((FingerprintManager.AuthenticationResult) result).getCryptoObject();
        }
    }

    /**
     * Holds one of a cipher, a signature or a mac; the other two are null.
     */
    public static class CryptoWrapper {
        @Nullable
        public final Cipher cipher;
        @Nullable
        public final Signature signature;
        @Nullable
        public final Mac mac;

        public CryptoWrapper (@NonNull Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CryptoWrapper (@NonNull Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoWrapper (@NonNull Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        @Nullable
        public Cipher getCipher () {
            return cipher;
        }

        @Nullable
        public Mac getMac () {
            return mac;
        }

        @Nullable
        public Signature getSignature () {
            return signature;
        }
    }
}
