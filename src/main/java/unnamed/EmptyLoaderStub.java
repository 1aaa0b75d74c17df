/*
 * Implements StubContract and declares no members of its own.
 */
package unnamed;

public class EmptyLoaderStub implements StubContract {
}
