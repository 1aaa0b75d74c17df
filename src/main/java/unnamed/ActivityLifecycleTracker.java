/*
 * Relays activity resume and pause events to one ActivityStateListener, shared by every user of
 * the class since listener and pendingResume are static. A resume that arrives while no listener
 * is set is remembered in pendingResume and replayed once, when setListener installs a listener;
 * pauses are not remembered. The other lifecycle callbacks only pass their arguments to th3.f.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();


    public static ActivityStateListener listener = null;

    // set when an activity resumed while no listener was registered
    public static boolean pendingResume;

    public final void setListener(ActivityStateListener listener) {
        ActivityLifecycleTracker.listener = listener;
        // Clearing the flag before calling onResume means a listener that calls setListener again
        // from inside onResume does not get the buffered resume twice; passing null leaves the
        // flag set for a later listener.
        if (listener != null && pendingResume) {
            pendingResume = false;
            listener.onResume();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        th3.f(activity, "activity");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        th3.f(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        th3.f(activity, "activity");
        // Reading the static field once keeps the null check and the call on the same listener.
        ActivityStateListener currentListener = listener;
        final ib7 unit;
        if (currentListener != null) {
            currentListener.onResume();
            unit = ib7.a;
        } else {
            unit = null;
        }
        if (unit == null) {
            pendingResume = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        th3.f(activity, "activity");
        ActivityStateListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        th3.f(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        th3.f(activity, "activity");
        th3.f(outState, "outState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        th3.f(activity, "activity");
    }
}
