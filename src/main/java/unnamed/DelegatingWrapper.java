/*
 * Wraps a WrappedObject, adding nothing to what BaseWrapper does.
 */
package unnamed;

public class DelegatingWrapper extends BaseWrapper {
    public DelegatingWrapper(WrappedObject wrapped) {
        super(wrapped);
    }
}
