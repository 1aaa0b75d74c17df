/*
 * Listener callbacks for a load starting, finishing or failing, extending BaseListener.
 */
package unnamed;

public interface SelectLanguageView extends BaseListener {

    void onLoadStarted();

    void onLoadFinished();

    void onLoadFailed();

}
