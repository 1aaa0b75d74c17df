/*
 * Keeps view models by string key in insertion order. It clears a model when another one replaces
 * it under the same key, or when the whole store is cleared.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ViewModelStore {
    public final Map<String, ManagedViewModel> viewModels = new LinkedHashMap<>();

    public final void clear() {
        for (ManagedViewModel viewModel : this.viewModels.values()) {
            // Each model is cleared before the map is emptied, so none is dropped without being
            // told.
            viewModel.clear();
        }
        this.viewModels.clear();
    }

    public final void put(String key, ManagedViewModel viewModel) {
        ManagedViewModel oldViewModel = this.viewModels.put(key, viewModel);
        if (oldViewModel != null) {
            // Only a model that was already stored under the key is cleared; the new one is kept.
            oldViewModel.onCleared();
        }
    }

    public final ManagedViewModel get(String key) {
        return this.viewModels.get(key);
    }

    public final Set<String> keys() {
        // Returns a copy, so a caller can go through the keys while the store changes.
        return new HashSet<>(this.viewModels.keySet());
    }
}
