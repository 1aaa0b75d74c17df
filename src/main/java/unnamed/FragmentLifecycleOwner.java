/*
 * Acts as lifecycle, saved-state and ViewModel-store owner on behalf of a Fragment. The lifecycle
 * registry and the saved-state controller are created lazily by initialize, which a null check
 * makes run at most once. Each of the three owner getters calls it first. handleLifecycleEvent,
 * setCurrentState, performRestore and performSave do not, so initialize must have run before any
 * of them. getDefaultViewModelCreationExtras packs the application, the fragment, this owner and
 * the fragment's arguments into extras.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.p;

public class FragmentLifecycleOwner implements androidx.lifecycle.c, SavedStateOwner, ViewModelStoreOwner {
    public final Fragment fragment;
    public final ViewModelStore viewModelStore;
    public androidx.lifecycle.g lifecycleRegistry = null;
    public SavedStateRegistryController savedStateRegistryController = null;

    public FragmentLifecycleOwner(
            @NonNull Fragment fragment,
            @NonNull ViewModelStore viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    /**
     * The controller is attached right after it is created and before any restore or save can use
     * it.
     */
    public void initialize() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.g(this);
            savedStateRegistryController = SavedStateRegistryController.create(this);
            savedStateRegistryController.performAttach();
        }
    }

    public boolean isInitialized() {
        return lifecycleRegistry != null;
    }

    /**
     * Relies on initialize having run, because lifecycleRegistry is null until then.
     */
    public void handleLifecycleEvent(@NonNull androidx.lifecycle.d.a event) {
        lifecycleRegistry.h(event);
    }

    public void setCurrentState(@NonNull androidx.lifecycle.d.b maxState) {
        lifecycleRegistry.n(maxState);
    }

    public void performRestore(@Nullable Bundle savedState) {
        savedStateRegistryController.performRestore(savedState);
    }

    public void performSave(@NonNull Bundle outBundle) {
        savedStateRegistryController.performSave(outBundle);
    }

    @NonNull
    @Override
    public androidx.lifecycle.d getLifecycle() {
        initialize();
        return lifecycleRegistry;
    }

    @NonNull
    @Override
    public androidx.savedstate.a getSavedStateRegistry() {
        initialize();
        return savedStateRegistryController.getSavedStateRegistry();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        initialize();
        return viewModelStore;
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        Context context = fragment.requireContext().getApplicationContext();
        Application application = null;
        // Try to find the Application object from the Context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Application) {
                application = (Application) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        MutableCreationExtras extras = new MutableCreationExtras();
        if (application != null) {
            extras.set(p.a.h, application);
        }
        extras.set(androidx.lifecycle.m.a, fragment);
        extras.set(androidx.lifecycle.m.b_3, this);
        // The arguments key is set only when the fragment has arguments, so consumers must handle
        // its absence.
        if (fragment.getArguments() != null) {
            extras.set(androidx.lifecycle.m.c_3, fragment.getArguments());
        }

        return extras;
    }
}
