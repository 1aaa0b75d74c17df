/*
 * Callback that reports progress as a ResultListener2 value, a count and a percent.
 */
package unnamed;

public interface ProgressListener {

    void onProgressChanged(ResultListener2 data, int count, float percent);

}
