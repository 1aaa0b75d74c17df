/*
 * Resources wrapper whose getDrawable loads through DrawableManager with the stored context while
 * that context is still reachable, and otherwise uses the wrapped resources' own lookup. The
 * static flag is only stored and read.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextDrawableResources extends BaseResourcesWrapper {
    public static boolean cachedFlag;
    /**
     * Held weakly so this wrapper never keeps the context alive; get() returns null once it has
     * been collected.
     */
    public final WeakReference<Context> contextRef;

    public ContextDrawableResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int resId) {
        Context context = this.contextRef.get();
        return context != null ? DrawableManager.getInstance().loadDrawable(context, this, resId) : getBaseDrawable(resId);
    }

    public static boolean isFlagDisabled() {
        isFlagSet();
        return false; // the flag is read but the result is always false
    }

    public static boolean isFlagSet() {
        return cachedFlag;
    }
}
