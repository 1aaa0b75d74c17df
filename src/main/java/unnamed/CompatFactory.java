/*
 * Returns a LongAdderCounter if LongAdderCounter.isAvailable(), else a SynchronizedCounter.
 */
package unnamed;

public final class CompatFactory {

    public static Counter createImplementation() {
        return LongAdderCounter.isAvailable() ? new LongAdderCounter() : new SynchronizedCounter();
    }

}
