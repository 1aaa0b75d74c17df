/*
 * View callbacks for error and warning codes, loaded string items, and completion.
 */
package unnamed;

import java.util.List;

public interface ViewCallback {

    void onError(String code);

    void onWarning(String errorCode);

    void onItemsLoaded(List<String> list);

    void onComplete();
}
