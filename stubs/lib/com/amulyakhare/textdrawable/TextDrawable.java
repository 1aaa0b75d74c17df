// Stand-in for TextDrawable (com.amulyakhare:com.amulyakhare.textdrawable, not served by Maven
// Central): a filled rectangle (or circle) in one colour with a short text drawn in white at its centre.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawable extends ShapeDrawable {

    public final String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text, int color) {
        super(new RectShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static IShapeBuilder builder() {
        return new IShapeBuilder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    /**
     * Here this is a class with only buildRect and buildRound; the library's IShapeBuilder is an
     * interface that also offers configuration and rounded rectangles.
     */
    public static class IShapeBuilder {
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color);
        }

        public TextDrawable buildRound(String text, int color) {
            TextDrawable drawable = new TextDrawable(text, color);
            drawable.setShape(new OvalShape());
            return drawable;
        }
    }
}
