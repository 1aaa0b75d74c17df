/*
 * Caps a RecyclerView's measured height at maxHeight, which is read from the MaxHeightRecyclerView
 * styleable or set later through setMaxHeight. A value of 0, the default, leaves measuring
 * unchanged.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.com.cyretro.misafinancialbook.R;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0, in pixels; a missing attribute gives 0, which means no cap.
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    /** @see View#measure(int, int) */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Every mode becomes AT_MOST with the capped size, so the list can still shrink to fit its
        // content. With maxHeight 600, AT_MOST 1000 becomes AT_MOST 600 and UNSPECIFIED becomes
        // AT_MOST 600. EXACTLY 400 becomes AT_MOST 400, so even an exact height turns into an
        // upper bound.
        if (maxHeight > 0) {
            int height = heightSize;

            if (heightMode == MeasureSpec.EXACTLY) {
                height = Math.min(height, maxHeight);
            }
            // So we also check UNSPECIFIED.
            // We don't want the view to be bigger than our limit.
            else if (heightMode == MeasureSpec.UNSPECIFIED ||
                    // At most means basically the same as unspecified, with that we also have the maximum size.
                    heightMode == MeasureSpec.AT_MOST) {
                height = heightMode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(height, maxHeight);
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight)
    {
        this.maxHeight = maxHeight;
        // Remeasures so the new cap takes effect; 0 or a negative value removes the cap.
        requestLayout();
    }
}
