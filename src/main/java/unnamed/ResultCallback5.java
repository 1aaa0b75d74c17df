/*
 * Callback receiving a ResultData together with an ErrorListener through onResult.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(ResultData result, ErrorListener error);
}
