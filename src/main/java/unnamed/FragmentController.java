/*
 * Holds one FragmentHostCallback and turns each call into a single call on that host's
 * mFragmentManager, returning its result where there is one. It keeps no state beyond the host and
 * checks no order among the dispatch calls.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards lifecycle and menu calls from a host to its fragment manager.
 */
public class FragmentController {
    public final androidx.fragment.app.FragmentHostCallback<?> host;

    public FragmentController(androidx.fragment.app.FragmentHostCallback<?> host) {
        this.host = host;
    }

    public View createView(View view, String name, Context context, AttributeSet attrs) {
        return host.mFragmentManager.y0().onCreateView(view, name, context, attrs);
    }

    /**
     * Factory that passes callbacks through NullChecks.checkNotNull, with the message "callbacks
     * == null", before wrapping it.
     */
    public static FragmentController createController(androidx.fragment.app.FragmentHostCallback<?> callbacks) {
        return new FragmentController(NullChecks.checkNotNull(callbacks, "callbacks == null"));
    }

    public void attachFragment(Fragment fragment) {
        host.mFragmentManager.n(host, host, fragment);
    }

    public void dispatchCreate() {
        host.mFragmentManager.z();
    }
    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return host.mFragmentManager.C(item);
    }

    public void dispatchPause() {
        host.mFragmentManager.D();
    }

    public void dispatchStop() {
        host.mFragmentManager.F();
    }

    public void dispatchDestroyView() {
        host.mFragmentManager.O();
    }

    public void dispatchDestroy() {
        host.mFragmentManager.S();
    }

    public void dispatchLowMemory() {
        host.mFragmentManager.T();
    }

    public void dispatchStart() {
        host.mFragmentManager.V();
    }

    public boolean dispatchResume() {
        return host.mFragmentManager.c0(true);
    }

    /**
     * Returns the host's manager itself, so work done through it acts on the same instance the
     * dispatch methods use.
     */
    public FragmentManager getSupportFragmentManager() {
        return host.mFragmentManager;
    }

    public void execPendingActions() {
        host.mFragmentManager.b1();
    }
}
