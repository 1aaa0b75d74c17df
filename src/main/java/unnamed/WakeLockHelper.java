package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.stats.WakeLock;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

/**
 * Shares one reference-counted partial wake lock across intents. An extra on each intent ensures
 * it holds at most one count.
 */
public final class WakeLockHelper {

    /**
     * Mutex for the shared wake lock.
     */
    public static final Object lock = new Object();

    /**
     * The wake lock used by this helper.
     */
    public static WakeLock wakeLock;

    /**
     * The amount of time for which to hold the wake lock. The wake lock should be released after
     * this time has elapsed.
     */
    public static final long WAKE_LOCK_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1L);

    /**
     * Intent extra marking an intent as holding the wake lock.
     */
    private static final String WAKEFUL_INTENT_EXTRA =
            "com.google.firebase.iid.WakeLockHolder.wakefulintent";


    /**
     * Creates the lock lazily. Callers must hold lock, because the null check and the assignment
     * are not atomic.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            wakeLock =
                    new WakeLock(context, PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
            // With reference counting, every acquire needs its own release.
            wakeLock.setReferenceCounted(true);
        }
    }

    public static void completeWakefulIntent(Intent intent) {
        synchronized (lock) {
            // Only intents that are still flagged release a count. Clearing the flag first makes a
            // repeated call for the same intent a no-op.
            if (wakeLock != null && isWakefulIntent(intent)) {
                setWakefulFlag(intent, false);
                wakeLock.release();
            }
        }
    }

    public static boolean isWakefulIntent(Intent intent) {
        return intent.getBooleanExtra(WAKEFUL_INTENT_EXTRA, false);
    }

    /**
     * Sends the intent while holding the wake lock; the lock is released when the returned task
     * completes.
     */
    public static void sendWakefulIntent(Context context, com.google.firebase.messaging.g sender, Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            // The flag is read before it is set, so an intent that is already wakeful does not
            // take a second count.
            boolean isWakefulIntent = isWakefulIntent(intent);
            setWakefulFlag(intent, true);
            if (!isWakefulIntent) {
                wakeLock.acquire(WAKE_LOCK_TIMEOUT_MILLIS);
            }

            // Runnable::run runs the listener on the completing thread. Completion releases this
            // intent's count.
            sender.c(intent).addOnCompleteListener(Runnable::run, task -> onTaskComplete(intent, task));
        }
    }

    public static void onTaskComplete(Intent intent, Task task) {
        completeWakefulIntent(intent);
    }

    /**
     * Starts the service with the intent while holding the wake lock. Callers release it with
     * {@link #completeWakefulIntent}.
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            boolean isWakefulIntent = isWakefulIntent(intent);
            setWakefulFlag(intent, true);
            ComponentName compName = context.startService(intent);
            // If the service is not found, the method returns without acquiring a count.
            if (compName == null) {
                return null;
            }

            // A count is taken only after the service has started.
            if (!isWakefulIntent) {
                wakeLock.acquire(WAKE_LOCK_TIMEOUT_MILLIS);
            }

            return compName;
        }
    }

    /**
     * Set the specified wake flag on the intent.
     */
    public static void setWakefulFlag(Intent intent, boolean hasWakefulIntent) {
        intent.putExtra(WAKEFUL_INTENT_EXTRA, hasWakefulIntent);
    }
}
