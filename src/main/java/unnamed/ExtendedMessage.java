/*
 * Subclass of Request that adds no members and inherits all its behavior unchanged.
 */
package unnamed;

public class ExtendedMessage extends Request {
}
