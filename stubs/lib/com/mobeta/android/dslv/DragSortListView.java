// Stand-in for com.mobeta.android.dslv.DragSortListView (DragSortListView, not served): a list
// whose rows are moved by a long press and a drag; the listener hears each move and the drop.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private DragSortListener listener;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A long press starts the drag here, and no floating copy of the row follows the finger,
        // unlike the library, which draws one.
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragFrom = position;
            dragTo = position;
            return true;
        });
    }

    public void setDragSortListener(DragSortListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragTo) {
                    if (listener != null) {
                        listener.drag(dragTo, position);
                    }
                    dragTo = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.drop(dragFrom, dragTo);
                }
                dragFrom = INVALID_POSITION;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }

    public interface DragSortListener {
        void drag(int from, int to);

        void drop(int from, int to);

        /**
         * Never called in this stub; the library calls it when a row is removed by a fling or a
         * click, if removing is enabled.
         */
        void remove(int which);
    }
}
