package unnamed;

import android.graphics.Canvas;

/**
 * Item that can be hit-tested at a point, drawn, and sized for the reveal animation.
 */
public interface Touchable {
    boolean hitTest(float x, float y);

    void draw(Canvas canvas);

    /** Sizes the item for the reveal (0 to 1) and fades it by alphaFraction (0 to 1). */
    void drawAt(PromptBuilder builder, float value, float alphaFraction);
}
