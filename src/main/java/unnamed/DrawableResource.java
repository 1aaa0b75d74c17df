/*
 * Wraps a Drawable as a Resource whose size is estimated from its intrinsic dimensions; wrap
 * returns null for a null drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResource extends ResourceBase<Drawable> {
    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    public static Resource<Drawable> wrap(Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getByteSize() {
        // Estimates four bytes per pixel with a floor of 1: 10x20 gives 800, and a drawable
        // reporting -1 width with height 20 gives -80, which is clamped to 1.
        return Math.max(1,
                drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {}
}
