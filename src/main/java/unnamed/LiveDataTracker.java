/*
 * Holds a set of LiveData compared by identity rather than equals, alongside the owner passed in
 * at construction.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class LiveDataTracker {
    public final Set<LiveData> observers;
    public final Provider3 owner;

    public LiveDataTracker(Provider3 owner) {
        this.observers = Collections.newSetFromMap(new IdentityHashMap<>());
        this.owner = owner;
    }
}
