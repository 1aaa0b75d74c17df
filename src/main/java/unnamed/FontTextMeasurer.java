/*
 * Measures text width with a TextPaint set up from a FontAppearance and caches the last width.
 * setFont applies the font's measure and draw state to the paint, marks the cache stale and
 * notifies the callback. The inner FontChangeListener does the same when the size changes or a
 * non-fallback typeface arrives. The callback is held weakly, so an owner that has been collected
 * stops getting updates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class FontTextMeasurer {
    public FontAppearance font;
    public final TextPaint paint;
    public final FontChangeListener fontCallback;
    /**
     * True whenever the cached width may be out of date, and getTextWidth only measures again
     * then.
     */
    public boolean needsMeasure;
    public float measuredWidth;
    public WeakReference<FontCallback> callbackRef;

    public FontTextMeasurer(FontCallback callback) {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fontCallback = new FontChangeListener() {
            @Override
            public void onSizeChanged(int size) {
                needsMeasure = true;

                FontCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFontUpdated();
                }
            }

            @Override
            public void onFontChanged(Typeface typeface, boolean isFallback) {
                // Fallback typefaces are ignored, so the cache is kept and no update is sent.
                if (isFallback) {
                    return;
                }

                needsMeasure = true;

                FontCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFontUpdated();
                }
            }
        };
        needsMeasure = true;
        callbackRef = new WeakReference<>(null);
        setCallback(callback);
    }

    public float getTextWidth(String text) {
        // The cache is not keyed by text: after measuring "ab", a call with "abcd" returns the
        // width of "ab" until needsMeasure is set again.
        if (!needsMeasure) {
            return measuredWidth;
        }

        measuredWidth = measureText(text);
        needsMeasure = false;

        return measuredWidth;
    }

    /**
     * Measure width of text without regard for cached values.
     *
     * @param text String to measure
     * @return width of text with current paint settings
     */
    public final float measureText(CharSequence text) {
        return (text == null ? 0f : paint.measureText(text, 0, text.length()));
    }

    public FontAppearance getFont() {
        return font;
    }

    public void setFont(FontAppearance font, Context context) {
        // Compares references, so passing the same instance again does nothing, not even a
        // notification.
        if (this.font != font){
            this.font = font;
            if (font != null) {
                font.updateMeasureState(context, paint, fontCallback);
                // react to state changes
                FontCallback callback = callbackRef.get();
                if (callback != null) {
                    // The callback's drawable state is copied into the paint before
                    // updateDrawState runs, so that call sees the current state.
                    paint.drawableState = callback.getState();
                }
                font.updateDrawState(context, paint, fontCallback);
                needsMeasure = true;
            }
            // Also runs when font is null, so clearing the font still notifies the callback while
            // the paint keeps its old settings.
            FontCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onFontUpdated();
                callback.onStateChange(callback.getState());
            }
        }
    }

    public TextPaint getPaint() {
        return  paint;
    }

    public void setCallback(FontCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void setNeedsMeasure(boolean needsMeasure) {
        this.needsMeasure = needsMeasure;
    }

    public void applyFontState(Context ctx) {
        // Needs setFont to have set a non-null font first.
        font.updateDrawState(ctx, paint, fontCallback);
    }


    public interface FontCallback {
        void onFontUpdated();
        int[] getState();
        boolean onStateChange(int[] state);
    }

}
