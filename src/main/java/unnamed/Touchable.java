package unnamed;

import android.graphics.Canvas;

/**
 * Item that can be hit-tested at a point, drawn, and moved.
 */
public interface Touchable {
    boolean hitTest(float x, float y);

    void draw(Canvas canvas);

    void move(PromptBuilder resize, float dx, float dy);
}
