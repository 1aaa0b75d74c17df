package unnamed;

/**
 * Result of a background service call run through CommonUtils.postInBackground.
 */
public interface ServiceCallback {
    void onSuccess();

    void onFailure();
}
