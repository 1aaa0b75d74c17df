/*
 * Decides per view when a swipe starts or finishes, and exposes a touch helper.
 */
package unnamed;

import android.view.View;

public interface SwipeActionHandler {
    void reset();

    boolean shouldStartSwipe(View view);

    boolean shouldFinishSwipe(View view);

    SwipeTouchHelper getTouchHelper();
}
