/*
 * Passes touches that land outside a dialog's content area to the dialog, so it can react as it
 * would to an outside tap. The content bounds are worked out again on every touch from the frame
 * offset stored at construction, plus the content view's position and size. Touches inside the
 * bounds are left for the content to handle.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect frame) {
        this.dialog = dialog;
        this.left = frame.left;
        this.top = frame.top;
        // The window touch slop, scaled to the screen, is used below to place a rewritten event
        // just beyond that margin.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        // Bounds are in the touched view's coordinates. For example, frame left 20, content left
        // 10 and width 300 give l = 30 and r = 330.
        int l = left + decorView.getLeft();
        int r = l + decorView.getWidth();
        int t = top + decorView.getTop();
        int b = t + decorView.getHeight();
        boolean ignore = new RectF(l, t, r, b).contains(event.getX(), event.getY());
        if (!ignore) {
            // A copy is sent so that the event given to this listener is not changed.
            MotionEvent eventToDispatch = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eventToDispatch.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Before Android P the copy becomes a DOWN at (-slop-1, -slop-1), one pixel past the
            // slop margin outside the window. This replaces the OUTSIDE action set just above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                eventToDispatch.setAction(MotionEvent.ACTION_DOWN);
                eventToDispatch.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            // Each outside touch performs a click on the view. The dialog's onTouchEvent result is
            // then returned as whether the touch was consumed.
            view.performClick();
            return dialog.onTouchEvent(eventToDispatch);
        } else {
            // Returning false lets touches inside the content reach the content views as usual.
            return false;
        }
    }

}
