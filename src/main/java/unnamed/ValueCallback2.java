/*
 * Callback that receives one value of type S.
 */
package unnamed;

public interface ValueCallback2<S> {
    public void onValue(S value);
}
