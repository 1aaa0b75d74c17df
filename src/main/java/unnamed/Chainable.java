/*
 * Declares a link to a following Chainable, read through getNext.
 */
package unnamed;

public interface Chainable {
    Chainable getNext();
}
