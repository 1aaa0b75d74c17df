/*
 * Implements Loggable and Exportable without declaring any members of its own.
 */
package unnamed;

public class PlaceholderImpl implements Loggable, Exportable {
}
