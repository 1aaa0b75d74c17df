package unnamed;

import android.view.View;

/**
 * An event listener for listening the view that has been loaded
 */
public interface ViewListener {
    // An event occurs when the view has finished loading
    void onViewReady(View view);
}
