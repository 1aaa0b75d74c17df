package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The focal shape of a HelpDialog prompt: the highlighted area around the target, drawn over the
 * prompt background, with an optional ripple that HelpDialog animates while the prompt is idle.
 */
public abstract class AnimatedShape {
    public boolean rippleEnabled = true;
    public int rippleAlpha;

    public void setRippleEnabled(boolean rippleEnabled) {
        this.rippleEnabled = rippleEnabled;
    }

    public void setRippleAlpha(int rippleAlpha) {
        this.rippleAlpha = rippleAlpha;
    }

    public abstract void setColor(int color);

    /** The area the shape takes at its full size, in prompt view coordinates. */
    public abstract RectF getBounds();

    public abstract Path getPath();

    public abstract boolean contains(float x, float y);

    public abstract void draw(Canvas canvas);

    /** Places the shape around a point, in prompt view coordinates. */
    public abstract void setCenter(PromptBuilder builder, float x, float y);

    /** Places the shape around a view; startLocation is the prompt view's place in the window. */
    public abstract void centerOnView(PromptBuilder builder, View view, int[] startLocation);

    /** Sizes the shape for the reveal (0 to 1) and sets its alpha for the fade (0 to 1). */
    public abstract void start(PromptBuilder builder, float percentComplete, float percentMainComplete);

    /** Sizes and fades the ripple, each from 0 to 1. */
    public abstract void setProgress(float percentComplete, float percentMainComplete);
}
