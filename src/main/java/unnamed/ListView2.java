package unnamed;

/**
 * Callbacks for the start, end and failure of a load.
 */
public interface ListView2 extends BaseListener {

    void onLoadStarted();

    void onLoadFinished();

    void onLoadFailed();

}
