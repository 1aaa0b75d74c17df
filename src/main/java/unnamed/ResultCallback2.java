/*
 * Callback that receives one result value of type O.
 */
package unnamed;

public interface ResultCallback2<O> {
    public void onResult(O result);
}
