/*
 * Declares one method that builds a BaseNamedValue from a HashCalculator.
 */
package unnamed;

public interface Loggable {
    BaseNamedValue createObject(HashCalculator c);
}
