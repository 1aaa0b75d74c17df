/*
 * Callback for ZoomEvent progress updates and a separate completion notice.
 */
package unnamed;

public interface ProcessListener {

    void onProgress (ZoomEvent event);

    void onComplete ();


}
