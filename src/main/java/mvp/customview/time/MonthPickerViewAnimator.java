/*
 * Extends ViewAnimator so a child can be shown without playing its animations. The non-animated
 * path saves the in and out animations, clears them, switches, then puts them back, so later calls
 * still animate.
 */
package mvp.customview.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * Switches between the month pickers of a dialog, with or without the switch animation.
 */
public class MonthPickerViewAnimator extends ViewAnimator {

    public MonthPickerViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedChild(int whichChild, boolean animate) {
        if (animate) {
            setDisplayedChild(whichChild);
            return;
        }
        Animation in = getInAnimation();
        Animation out = getOutAnimation();
        setInAnimation(null);
        setOutAnimation(null);
        setDisplayedChild(whichChild);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
