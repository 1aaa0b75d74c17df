/*
 * Lays out the prompt's primary and secondary text as StaticLayouts, places them in contentBounds
 * and draws them there. prepare must run after the animator's focal bounds are set and before
 * draw, since draw uses the layouts and bounds that prepare fills. update then scales both paint
 * alphas on each frame, starting from the alphas that prepare saved. contains lets the caller test
 * a touch against the text block.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The text block of a HelpDialog prompt: the primary text over the secondary one, placed below the
 * focal shape when there is room and above it otherwise, and faded in with the reveal.
 */
public class AnimationOptions {
    /**
     * Filled by prepare. getContentBounds returns this same instance, so callers see the values of
     * later prepare calls.
     */
    public RectF contentBounds = new RectF();
    public TextPaint primaryPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public TextPaint secondaryPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public StaticLayout primaryLayout;
    public StaticLayout secondaryLayout;
    /**
     * The full alpha of each paint, read after layout, which update scales from on each frame.
     */
    public int primaryAlpha;
    public int secondaryAlpha;

    public RectF getContentBounds() {
        return contentBounds;
    }

    /** Lays the texts out for the focal bounds already set on the builder's animator. */
    public void prepare(PromptBuilder builder, Rect clipBounds) {
        RectF focal = builder.getAnimator().getBounds();
        // Example: with a clip width of 1080, padding of 40 and a maximum of 800, the width is
        // 800. A clip width of 600 gives 520.
        float width = Math.min(builder.getMaxTextWidth(), clipBounds.width() - 2 * builder.getTextPadding());
        primaryLayout = layout(builder.getPrimaryText(), primaryPaint, builder.getPrimaryTextColour(),
                builder.getPrimaryTextSize(), builder.getPrimaryTypeface(), (int) width);
        secondaryLayout = layout(builder.getSecondaryText(), secondaryPaint, builder.getSecondaryTextColour(),
                builder.getSecondaryTextSize(), builder.getSecondaryTypeface(), (int) width);
        primaryAlpha = primaryPaint.getAlpha();
        secondaryAlpha = secondaryPaint.getAlpha();

        // Example: heights of 60 and 40 with a separation of 16 give 116. With no secondary text
        // the height is 60.
        float height = height(primaryLayout) + height(secondaryLayout)
                + (primaryLayout != null && secondaryLayout != null ? builder.getTextSeparation() : 0);
        // Centres the block on the focal centre, then clamps it inside the padded clip edges.
        // Example: a clip from 0 to 1080, padding of 40, width of 520 and focal centre at 100 give
        // -160, which is raised to 40.
        float left = Math.max(clipBounds.left + builder.getTextPadding(),
                Math.min(focal.centerX() - width / 2, clipBounds.right - builder.getTextPadding() - width));
        float top = focal.bottom + builder.getFocalToTextPadding();
        // The text moves above the focal area only when it overflows the bottom and fits above. If
        // it fits in neither place, it stays below and overflows.
        if (top + height > clipBounds.bottom && focal.top - builder.getFocalToTextPadding() - height >= clipBounds.top) {
            top = focal.top - builder.getFocalToTextPadding() - height;
        }
        contentBounds.set(left, top, left + width, top + height);
    }

    public void update(float alphaFraction) {
        // alphaFraction runs from 0 to 1. For example, 0.5 with a saved alpha of 255 gives 127.
        primaryPaint.setAlpha((int) (primaryAlpha * alphaFraction));
        secondaryPaint.setAlpha((int) (secondaryAlpha * alphaFraction));
    }

    public void draw(Canvas canvas, float textSeparation) {
        canvas.save();
        canvas.translate(contentBounds.left, contentBounds.top);
        if (primaryLayout != null) {
            primaryLayout.draw(canvas);
            // Steps down by the primary height, plus the separation only when secondary text
            // follows, which matches the height summed in prepare.
            canvas.translate(0, primaryLayout.getHeight() + (secondaryLayout != null ? textSeparation : 0));
        }
        if (secondaryLayout != null) {
            secondaryLayout.draw(canvas);
        }
        canvas.restore();
    }

    public boolean contains(float x, float y) {
        return contentBounds.contains(x, y);
    }

    private static StaticLayout layout(CharSequence text, TextPaint paint, int colour, float size,
                                       android.graphics.Typeface typeface, int width) {
        if (text == null) {
            return null;
        }
        // The paint is set up before layout, so the layout draws with these settings. A null
        // typeface keeps the paint's current one.
        paint.setColor(colour);
        paint.setTextSize(size);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // A clip narrower than twice the padding gives a zero or negative width, so the width is
        // raised to 1 before layout.
        return new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    private static float height(StaticLayout layout) {
        return layout == null ? 0 : layout.getHeight();
    }
}
