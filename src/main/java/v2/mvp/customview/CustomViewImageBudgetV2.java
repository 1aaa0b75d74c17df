/*
 * Draws the layout and its children into an offscreen bitmap, then draws a cached alpha mask over
 * it with a clearing paint, and copies the result to the real canvas. The mask starts fully opaque
 * and has a circle of the given radius cleared at its top-left. init fixes the radius at 0 and
 * enables drawing for this ViewGroup.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import vn.com.cyretro.misafinancialbook.R;

/***
 * custom layout icon budget
 */
public class CustomViewImageBudgetV2 extends LinearLayout {
    public Paint clearPaint;

    public Paint bitmapPaint;

    public float radius;

    public Bitmap maskBitmap;

    public CustomViewImageBudgetV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CustomViewImageBudgetV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Example: radius 20 clears a circle of 40 pixels diameter centered at (20, 20); radius 0
     * clears nothing, so the mask stays fully opaque.
     */
    public final Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(radius, radius, radius, paint);
        return mask;
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewImageBudget, defStyle, 0);
            try {
                // The radius is 0 whatever the attributes hold; the array is recycled in finally.
                radius = 0;
            } finally {
                a.recycle();
            }
        }
        // ViewGroups skip their own drawing by default; clearing that flag makes the view draw
        // itself as well as its children.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new full-size bitmap is made for every draw, and the children render into it instead
        // of onto the screen.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The mask is built on the first draw and kept, so it keeps the size of the first canvas
        // even if the view is later resized.
        if (maskBitmap == null) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, bitmapPaint);
    }
}
