/*
 * Holds ChangeListener objects in a LinkedHashSet, so duplicates are dropped and insertion order
 * is kept; adding, checking and removing each synchronize on the registry instance.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry {
    public final Set<ChangeListener> listeners = new LinkedHashSet<>();

    public synchronized void addListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    public synchronized boolean hasListener(ChangeListener listener) {
        return this.listeners.contains(listener);
    }

    public synchronized void removeListener(ChangeListener listener) {
        this.listeners.remove(listener);
    }
}
