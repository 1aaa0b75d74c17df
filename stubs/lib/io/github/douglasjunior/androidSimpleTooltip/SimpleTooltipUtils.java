// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils (android-simple-tooltip,
// served only by JitPack): the dp conversion the app calls.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.res.Resources;

public final class SimpleTooltipUtils {
    private SimpleTooltipUtils() {
    }

    public static float pxFromDp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
