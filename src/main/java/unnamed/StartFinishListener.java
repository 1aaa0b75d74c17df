/*
 * Callback pair signalling the start and the finish of an operation.
 */
package unnamed;

public interface StartFinishListener {
    void onStart();

    void onFinish();
}
