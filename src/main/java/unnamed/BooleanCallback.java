/*
 * Callback that receives a single boolean result from some operation.
 */
package unnamed;

public interface BooleanCallback {
   void onResult(boolean result);
}
