/*
 * Declares a single no-argument callback method, onComplete, for implementers to receive.
 */
package unnamed;

public interface CompleteCallback {

    void onComplete();
}
