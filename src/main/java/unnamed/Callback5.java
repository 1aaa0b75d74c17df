/*
 * Declares one no-argument void method, onComplete, for completion notification.
 */
package unnamed;

public interface Callback5 {
    void onComplete();
}
