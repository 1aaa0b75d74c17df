/*
 * Requires implementers to supply a PerformanceMonitor through a single accessor.
 */
package unnamed;

public interface ItemPayloadProvider {
    PerformanceMonitor getPerformanceMonitor();
}
