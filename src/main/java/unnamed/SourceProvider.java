/*
 * Supplies an AppServices instance through getSourceFlow.
 */
package unnamed;

public interface SourceProvider {
    AppServices getSourceFlow();
}
