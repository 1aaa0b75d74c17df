package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that measures all its rows instead of scrolling, so it can sit inside a scroll
 * view or be captured whole as a picture.
 */
public class NonScrollRecycleView extends RecyclerView {

    public NonScrollRecycleView(Context context) {
        super(context);
    }

    public NonScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
