/*
 * Picks a ghost-view implementation by API level and forwards to it. Only API 28 exactly uses
 * GhostViewApi28; every other level, lower or higher, uses GhostViewApiDefault. addGhost returns a
 * controller for the ghost's visibility.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class GhostViewUtils {

    public static ViewVisibilityController addGhost(View view, ViewGroup viewGroup, Matrix matrix) {
        // The check is equality, not >=, so API 29 and newer also fall back to the default
        // implementation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return GhostViewApi28.addGhost(view, viewGroup, matrix);
        } else {
            return GhostViewApiDefault.addGhost(view, viewGroup, matrix);
        }
    }

    public static void removeGhost(View view) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GhostViewApi28.removeGhost(view);
        } else {
            GhostViewApiDefault.removeGhost(view);
        }
    }
}
