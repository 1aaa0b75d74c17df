/*
 * Keeps a view visually still while the IME insets animate, then lets it ease into its new
 * position. onPrepare records the view's screen Y before layout changes. onStart measures the new
 * Y and translates the view back by the difference. onProgress shrinks that offset toward zero
 * using the IME animation's interpolated fraction, and onEnd clears any leftover translation. The
 * callbacks share initialScreenY and currentOffset, so they depend on being called in this order.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import java.util.List;

// Moves the view along with the keyboard while the IME insets animate
public class KeyboardTranslationCallback extends WindowInsetsAnimationCompat.Callback {
    public final int[] screenLocation;
    public final View view;
    public int initialScreenY;
    public int currentOffset;

    public KeyboardTranslationCallback(View view) {
        // Dispatch mode 0 is DISPATCH_MODE_STOP, so views below this one don't get these animation
        // callbacks.
        super(0);
        this.screenLocation = new int[2];
        this.view = view;
    }

    @Override
    public void onPrepare(WindowInsetsAnimationCompat animation) {
        view.getLocationOnScreen(screenLocation);
        initialScreenY = screenLocation[1];
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> animations) {
        for (WindowInsetsAnimationCompat animation : animations) {
            if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // For example, if the view moved up by 300 px, currentOffset is 300 and at
                // fraction 0.5 the translation becomes 150.
                float translationY = AnimationUtils.lerp(this.currentOffset, 0, animation.getInterpolatedFraction());
                view.setTranslationY(translationY);
                break;
            }
        }
        return insets;
    }

    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        view.getLocationOnScreen(screenLocation);
        int newScreenY = screenLocation[1];
        currentOffset = initialScreenY - newScreenY;
        view.setTranslationY(currentOffset);
        return bounds;
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        view.setTranslationY(0f);
    }
}
