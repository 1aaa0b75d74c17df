/*
 * Adapts a ViewGroup's overlay to OverlayHelper: the overlay is fetched once in the constructor,
 * and each add or remove call passes its drawable or view straight to it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class ViewGroupOverlayHelper implements OverlayHelper {

    public final ViewGroupOverlay overlay;

    public ViewGroupOverlayHelper(ViewGroup viewGroup){
        overlay = viewGroup.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }
}
