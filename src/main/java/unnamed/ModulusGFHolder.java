/*
 * Immutable holder for a single Trackable reference that is set once at construction.
 */
package unnamed;

public final class ModulusGFHolder {

    public final Trackable source;

    public ModulusGFHolder(Trackable source) {
        this.source = source;
    }
}
