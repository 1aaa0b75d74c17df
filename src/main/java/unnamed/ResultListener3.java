/*
 * Callback that receives a ResultEvent through its single method.
 */
package unnamed;

public interface ResultListener3 {
    void onResult(ResultEvent event);
}
