/*
 * drawOffset hands the target the scale with a zero offset; isAnimating always reports false.
 */
package unnamed;

public class OffsetHelper {
    public void drawOffset (float scale, float offsetX, float offsetY, OffsetTarget target) {
        target.setOffset(scale, 0);
    }

    public boolean isAnimating() {
        return false;
    }
}
