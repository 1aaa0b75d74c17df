/*
 * A final BaseSubject that returns itself from getState, always reports ready, and prints as its
 * base class does.
 */
package unnamed;

public final class DefaultSubject extends BaseSubject implements Trackable {
    @Override
    public DefaultSubject getState() {
        return this;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
