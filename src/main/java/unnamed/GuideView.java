package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Box holding a screen's usage guide. setVisibility hides the whole box; setGuideVisible shows or
 * hides the guide's content inside it, so a box hidden by the screen stays hidden.
 */
public class GuideView extends LinearLayout {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuideVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
