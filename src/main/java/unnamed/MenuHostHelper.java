/*
 * Keeps an ordered list of menu providers and forwards menu creation, preparation, item selection
 * and closing to each one in registration order. Every add or remove runs the invalidate callback
 * so the host rebuilds its menu. Providers can be tied to a Lifecycle: addMenuProvider adds a
 * provider at once and drops it on ON_DESTROY. addMenuProviderWithState adds it when the lifecycle
 * reaches the given state, takes it off the list when the lifecycle falls below that state, and
 * drops it fully on destroy. providerLifecycleMap holds at most one observer per provider, and
 * registering again clears the old one first.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot, and providers can be added or removed
     * during a callback.
     */
    public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();

    public final Map<MenuProvider, LifecycleObserverEntry> providerLifecycleMap = new HashMap<>();
    public final Runnable invalidateMenuCallback;

    public static class LifecycleObserverEntry {

        public final Lifecycle lifecycle;

        public LifecycleEventObserver observer;

        public LifecycleObserverEntry(
                Lifecycle lifecycle,
                LifecycleEventObserver observer
        ) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            // Observation starts at once. A LifecycleRegistry also replays events up to its
            // current state to a new observer, so a state-bound provider shows up immediately when
            // the owner is already past the target state.
            lifecycle.addObserver(observer);
        }

        public void clearObserver() {
            lifecycle.removeObserver(observer);
            observer = null;
        }
    }

    public MenuHostHelper(Runnable invalidateMenuCallback) {
        this.invalidateMenuCallback = invalidateMenuCallback;
    }

    private void onLifecycleStateChanged(final Lifecycle.State state,
                                 final MenuProvider menuProvider,
                                 final LifecycleOwner lifecycleOwner,
                                 final Lifecycle.Event event) {
        // upTo(RESUMED) is ON_RESUME and downFrom(RESUMED) is ON_PAUSE. The destroy check comes
        // before downFrom, so for state CREATED the ON_DESTROY event removes the provider fully
        // instead of only taking it off the list.
        if (event == Lifecycle.Event.upTo(state)) {
            addProvider(menuProvider);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            removeProvider(menuProvider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            // The observer stays registered, so the provider comes back on the next upTo event.
            menuProviders.remove(menuProvider);
            invalidateMenuCallback.run();
        }
    }

    private void onLifecycleDestroy(MenuProvider menuProvider,
                            LifecycleOwner lifecycleOwner,
                            Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeProvider(menuProvider);
        }
    }

    public void addProvider(MenuProvider provider) {
        menuProviders.add(provider);
        invalidateMenuCallback.run();
    }

    public void addMenuProvider(final MenuProvider provider, LifecycleOwner owner){
        addProvider(provider);

        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleObserverEntry entry = providerLifecycleMap.remove(provider);
        if (entry != null) {
            entry.clearObserver();
        }

        LifecycleEventObserver newObserver = (lifecycleOwner, event) -> onLifecycleDestroy(provider, lifecycleOwner, event);

        providerLifecycleMap.put(provider, new LifecycleObserverEntry(lifecycle, newObserver));
    }

    public void addMenuProviderWithState(
            final MenuProvider provider,
            LifecycleOwner owner,
            final Lifecycle.State state
    ) {
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleObserverEntry entry = providerLifecycleMap.remove(provider);
        if (entry != null) {
            entry.clearObserver();
        }

        LifecycleEventObserver newObserver =
                (lifecycleOwner, event) -> onLifecycleStateChanged(state, provider, lifecycleOwner, event);

        providerLifecycleMap.put(provider, new LifecycleObserverEntry(lifecycle, newObserver));
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onCreateMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(Menu menu) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onPrepareMenu(menu);
        }
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        for (MenuProvider menuProvider : menuProviders) {
            // The first provider that handles the item ends the loop, and later providers never
            // see it.
            if (menuProvider.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(Menu menu) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onMenuClosed(menu);
        }
    }

    public void removeProvider(MenuProvider provider) {
        menuProviders.remove(provider);
        // The lifecycle observer is detached as well, so later lifecycle events cannot add a
        // removed provider back.
        LifecycleObserverEntry entry = providerLifecycleMap.remove(provider);
        if (entry != null) {
            entry.clearObserver();
        }
        invalidateMenuCallback.run();
    }
}
