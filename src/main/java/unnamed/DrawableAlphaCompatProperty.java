/*
 * Exposes a Drawable's alpha as an Integer animation Property, reading it through getAlpha and
 * writing it through setAlpha; DRAWABLE_ALPHA is one shared instance.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

/**
 * {@link Property} for animating the alpha for a Drawable
 */
public class DrawableAlphaCompatProperty extends Property<Drawable, Integer> {
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaCompatProperty();
    public final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap<>();

    public DrawableAlphaCompatProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable object) {
        return object.getAlpha();
    }

    @Override
    public void set(Drawable object, Integer value) {
        // Drawable alpha runs from 0 (transparent) to 255 (opaque), and a null value fails when it
        // is unboxed.
        object.setAlpha(value);
    }
}
