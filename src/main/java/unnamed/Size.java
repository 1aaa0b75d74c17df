/*
 * Serializable pair of float width and height; the public fields stay writable alongside the
 * getters.
 */
package unnamed;

import java.io.Serializable;

public final class Size implements Serializable {

    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

}
