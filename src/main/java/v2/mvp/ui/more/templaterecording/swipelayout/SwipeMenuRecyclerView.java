package v2.mvp.ui.more.templaterecording.swipelayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list whose rows open a menu when swiped; the screens turn swiping off while rows are being
 * selected (delete mode, search) and on again afterwards.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public boolean disableSwipe;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisableSwipe(boolean disableSwipe) {
        this.disableSwipe = disableSwipe;
    }
}
